/*
 * Maps a numeric service code to a service string and keeps the two together, and also offers a
 * static XOR routine for strings. setServiceCode stores the code first and then picks the string
 * through a switch over the five code constants. The getters hand back whatever pair is currently
 * stored.
 */
package com.pririra.launcher;

import ocs.StringDecoder;
import ocs.KeypadConfig;

public class CallQuestServiceInfo {

    public static final int CQSERVICE_CODE_VDL_AP = 1000;

    public static final int CQSERVICE_CODE_IPP = 2000;

    public static final int CQSERVICE_CODE_IPE = 3000;

    public static final int CQSERVICE_CODE_VV = 4000;

    public static final int CQSERVICE_CODE_WV = 5000;

    private String serviceString;

    private int serviceCode;


    /**
     * Codes other than the five constants leave serviceString untouched, so it keeps the value
     * from an earlier matching call, or null if none has matched yet.
     */
    public void setServiceCode(int serviceCode)
    {
        this.serviceCode = serviceCode;


        switch(this.serviceCode)
        {
            case CQSERVICE_CODE_IPP:
                this.serviceString = KeypadConfig.decode("");
                break;

            case CQSERVICE_CODE_IPE:
                this.serviceString = StringDecoder.decode("");
                break;

            case CQSERVICE_CODE_VDL_AP:
                this.serviceString = StringDecoder.decode("");
                break;

            case CQSERVICE_CODE_VV:
                this.serviceString = KeypadConfig.decode("");
                break;

            case CQSERVICE_CODE_WV:
                this.serviceString = StringDecoder.decode("");
                break;
        }
    }

    public String getServiceString()
    {
        return this.serviceString;
    }

    public int getServiceCode()
    {
        return this.serviceCode;
    }

    // Walks the string from its end, XOR-ing characters alternately with 0x45 and 0x48.
    public static String decodeString(String baseString)
    {
        // The result has the same length as the input. An empty input skips the loop and yields an
        // empty string, while a null input fails on length(). Because XOR undoes itself, running
        // the output through again restores the input. Example: for "AB", 'B' (0x42) ^ 0x45 gives
        // 0x07 and 'A' (0x41) ^ 0x48 gives 0x09.
        char[] chars = new char[baseString.length()];

        int h = 0x48;
        int e = 0x45;
        int index = chars.length - 1;

        while(index >= 0)
        {
            char tmpChar;
            tmpChar = baseString.charAt(index);
            chars[index--] = (char)(tmpChar ^ e);

            // Checked after every write, so an odd-length string stops after its 0x45 step instead
            // of reading index -1.
            if(index < 0)
                break;

            tmpChar = baseString.charAt(index);
            chars[index--] = (char)(tmpChar ^ h);

            if(index < 0)
                break;
        }

        return new String(chars);
    }
}
