package com.melvivio.nfilter.command.view;

/**
 * Stand-in for the nFilter secure-keypad SDK's result listener (vendor code; the first commit has only its
 * implementations and callers: app.keypad.KeypadEventListener, NFilter.setOnClickListener).
 */
public interface NFilterOnClickListener {
    void onNFilterClick(NFilterTO nFilterTO);
}
