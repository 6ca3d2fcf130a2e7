package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterExceptionListener;
import com.melvivio.nfilter.command.view.NFilterOnClickListener;

/**
 * Stand-in for the nFilter secure-keypad SDK's keypad configuration (vendor code, missing from the first commit;
 * com.melvivio.nfilter.NFilter fills it through setters, the Kotlin SCIDLoginActivity through the single-letter fields
 * of its R8-obfuscated copy of the SDK). KeypadController reads the fields below the first block; the other options
 * are kept as set.
 */
public class KeypadConfig {
    /** field name (bytes), public key (72 base64 characters), max length, keypad kind (NFilter.KEYPADCHAR...),
     * key XML URL, keypad view in the activity, result listener */
    public byte[] m;
    public byte[] G;
    public int k;
    public long L;
    public String E;
    public View o;
    public NFilterOnClickListener s;
    public boolean t, c, D, r, n, C, b, e, l, J, Z, Q, R, W, z, T, U, q, d0, b0;
    public int a, g, M, H, i, e0, d, y, B;
    public long p;
    public Object w, I, h, a0, u;

    public void setFieldName(byte[] value) { m = value; }
    public void setPublicKey(byte[] value) { G = value; }
    public void setMaxLength(int value) { k = value; }
    public void setKeypadType(long value) { L = value; }
    public void setXmlUrl(String value) { E = value; }
    public void setNFilterView(View value) { o = value; }
    public void setOnClickListener(NFilterOnClickListener value) { s = value; }

    public int bezelSize, bezelColor;
    public void setBezelSizeWithColor(int size, int color) { bezelSize = size; bezelColor = color; }
    public int addToolTipYPos;
    public void setAddToolTipYPos(int value) { addToolTipYPos = value; }
    public boolean anyDensity;
    public void setAnyDensity(boolean value) { anyDensity = value; }
    public boolean ascii;
    public void setAscii(boolean value) { ascii = value; }
    public boolean backgroundClickClose;
    public void setBackgroundClickClose(boolean value) { backgroundClickClose = value; }
    public boolean bottomDeleteButtonVisible;
    public void setBottomDeleteButtonVisible(boolean value) { bottomDeleteButtonVisible = value; }
    public boolean bottomDoneButtonVisible;
    public void setBottomDoneButtonVisible(boolean value) { bottomDoneButtonVisible = value; }
    public boolean bottomReplaceButtonVisible;
    public void setBottomReplaceButtonVisible(boolean value) { bottomReplaceButtonVisible = value; }
    public int buttonHeight;
    public void setButtonHeight(int value) { buttonHeight = value; }
    public int charKeyMode;
    public void setCharKeyMode(int value) { charKeyMode = value; }
    public int charKeyPadButtonHeight;
    public void setCharKeyPadButtonHeight(int value) { charKeyPadButtonHeight = value; }
    public int customDisplayHeight;
    public void setCustomDisplayHeight(int value) { customDisplayHeight = value; }
    public boolean customDisplaySize;
    public void setCustomDisplaySize(boolean value) { customDisplaySize = value; }
    public int customDisplayWidth;
    public void setCustomDisplayWidth(int value) { customDisplayWidth = value; }
    public boolean customTopToolbar;
    public void setCustomTopToolbar(boolean value) { customTopToolbar = value; }
    public String doneButtonLayout;
    public void setDoneButtonLayout(String value) { doneButtonLayout = value; }
    public String emptyButtonRes;
    public void setEmptyButtonRes(String value) { emptyButtonRes = value; }
    public String emptyClipDataMessage;
    public void setEmptyClipDataMessage(String value) { emptyClipDataMessage = value; }
    public boolean fakeButtonPress;
    public void setFakeButtonPress(boolean value) { fakeButtonPress = value; }
    public long functionBar;
    public void setFunctionBar(long value) { functionBar = value; }
    public int keypadMinHeight;
    public void setKeypadMinHeight(int value) { keypadMinHeight = value; }
    public int keypadMinWidth;
    public void setKeypadMinWidth(int value) { keypadMinWidth = value; }
    public int keypadPosition;
    public void setKeypadPosition(int value) { keypadPosition = value; }
    public int[] keypadPositions;
    public void setKeypadPositions(int[] value) { keypadPositions = value; }
    public int keypadWidthPosition;
    public void setKeypadWidthPosition(int value) { keypadWidthPosition = value; }
    public String locale;
    public void setLocale(String value) { locale = value; }
    public int marginHeight;
    public void setMarginHeight(int value) { marginHeight = value; }
    public int maxKeyPadHeight;
    public void setMaxKeyPadHeight(int value) { maxKeyPadHeight = value; }
    public NFilterExceptionListener nFilterExceptionListener;
    public void setNFilterExceptionListener(NFilterExceptionListener value) { nFilterExceptionListener = value; }
    public String nextButtonLayout;
    public void setNextButtonLayout(String value) { nextButtonLayout = value; }
    public boolean noPadding;
    public void setNoPadding(boolean value) { noPadding = value; }
    public int numKeyPadBackgroundColor;
    public void setNumKeyPadBackgroundColor(int value) { numKeyPadBackgroundColor = value; }
    public int numKeyPadButtonHeight;
    public void setNumKeyPadButtonHeight(int value) { numKeyPadButtonHeight = value; }
    public String numPadBackground;
    public void setNumPadBackground(String value) { numPadBackground = value; }
    public float numPadHeight;
    public void setNumPadHeight(float value) { numPadHeight = value; }
    public String numPadSrc;
    public void setNumPadSrc(String value) { numPadSrc = value; }
    public boolean okCancelChange;
    public void setOkCancelChange(boolean value) { okCancelChange = value; }
    public boolean originalKeyPad;
    public void setOriginalKeyPad(boolean value) { originalKeyPad = value; }
    public int padOption;
    public void setPadOption(int value) { padOption = value; }
    public boolean parentViewClickable;
    public void setParentViewClickable(boolean value) { parentViewClickable = value; }
    public boolean plainDataEnable;
    public void setPlainDataEnable(boolean value) { plainDataEnable = value; }
    public boolean plainNormalDataEnable;
    public void setPlainNormalDataEnable(boolean value) { plainNormalDataEnable = value; }
    public String preButtonLayout;
    public void setPreButtonLayout(String value) { preButtonLayout = value; }
    public String rootLayoutName;
    public void setRootLayoutName(String value) { rootLayoutName = value; }
    public boolean shiftDoubleTap;
    public void setShiftDoubleTap(boolean value) { shiftDoubleTap = value; }
    public boolean shiftNumber;
    public void setShiftNumber(boolean value) { shiftNumber = value; }
    public boolean showPopup;
    public void setShowPopup(boolean value) { showPopup = value; }
    public boolean supportCertKeypad;
    public void setSupportCertKeypad(boolean value) { supportCertKeypad = value; }
    public int topToolbarHeight;
    public void setTopToolbarHeight(int value) { topToolbarHeight = value; }
    public boolean useCharKeypad;
    public void setUseCharKeypad(boolean value) { useCharKeypad = value; }
    public boolean useResetInit;
    public void setUseResetInit(boolean value) { useResetInit = value; }
    public boolean useTalkbackViaSpeaker;
    public void setUseTalkbackViaSpeaker(boolean value) { useTalkbackViaSpeaker = value; }
    public boolean usingRootLinearLayout;
    public void setUsingRootLinearLayout(boolean value) { usingRootLinearLayout = value; }
    public boolean viewTopLayoutable;
    public void setViewTopLayoutable(boolean value) { viewTopLayoutable = value; }
}
