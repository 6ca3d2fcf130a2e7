package com.melvivio.nfilter.command.view;

/**
 * Stand-in for the nFilter secure-keypad SDK's result event (vendor code; the first commit has only callers of it:
 * app.keypad.KeypadEventListener, LoginCertInputActivity). Carries what the keypad reports for one input field.
 */
public class NFilterTO {
    private final long focus;
    private final byte[] fieldName;
    private final int plainLength;
    private final String plainData;
    private final String encData;
    private final String aesEncData;

    public NFilterTO(long focus, byte[] fieldName, int plainLength, String plainData, String encData, String aesEncData) {
        this.focus = focus;
        this.fieldName = fieldName;
        this.plainLength = plainLength;
        this.plainData = plainData;
        this.encData = encData;
        this.aesEncData = aesEncData;
    }

    /** NEXTFOCUS / CLOSEFOCUS / DONEFOCUS / PREFOCUS of com.melvivio.nfilter.NFilter */
    public long getFocus() { return focus; }

    public byte[] getFieldName() { return fieldName; }

    public int getPlainLength() { return plainLength; }

    public String getPlainData() { return plainData; }

    public String getEncData() { return encData; }

    public String getAESEncData() { return aesEncData; }
}
