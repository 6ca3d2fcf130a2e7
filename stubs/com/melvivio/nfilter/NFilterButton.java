package com.melvivio.nfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for the nFilter secure-keypad SDK's key button (vendor code, missing from the first commit; the keypad2
 * views set these options on keys of this class): an ImageButton that keeps the talkback options.
 */
public class NFilterButton extends ImageButton {
    public boolean useTalkbackViaSpeaker;
    public boolean serialBlankButton;

    public NFilterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseTalkbackViaSpeaker(boolean value) {
        useTalkbackViaSpeaker = value;
    }

    public void setIsSerialBlankButton(boolean value) {
        serialBlankButton = value;
    }
}
