package com.melvivio.nfilter.command.view;

/**
 * Stand-in for the nFilter secure-keypad SDK's exception listener (vendor code; the first commit only hands it on:
 * NFilter.setNFilterExceptionListener to the serial-number pad's configuration). KeypadController reports a key that
 * cannot be used to it.
 */
public interface NFilterExceptionListener {
    void onNFilterException(int errorCode);
}
