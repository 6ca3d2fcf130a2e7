package com.belrelor.shopping;

/** Options of one API request: case 2 sets whether a progress indicator shows while it runs (code % 3041). */
public class RequestOptions {
    public boolean showProgress = true;

    public Object dispatch(int code, Object... args) {
        if (code % (0x91e813d0 ^ codec.KeyProvider.value()) == 2) {
            showProgress = (Boolean) args[0];
        }
        return this;
    }
}
