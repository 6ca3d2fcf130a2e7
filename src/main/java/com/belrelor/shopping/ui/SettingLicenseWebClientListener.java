/*
 * Receives web client callbacks for the license screen and ignores them. Each callback forwards a
 * fixed id and its argument to handleMessage, which reduces the id modulo a seed-derived value.
 * Every case, including default, returns null.
 */
package com.belrelor.shopping.ui;

import decoder.SwitchKey;

import com.belrelor.shopping.hybrid.ShpWebClient;

public class SettingLicenseWebClientListener implements ShpWebClient.WebClientInterface {
    public final SettingLicenseActivity activity;

    public SettingLicenseWebClientListener(SettingLicenseActivity activity) {
        this.activity = activity;
    }

    // Routes the encoded call ids; every callback is a no-op here
    private Object handleMessage(int what, Object... args) {
        // Two cases cast their argument, so an argument of the wrong type there throws
        // ClassCastException even though the value is then dropped.
        switch (what % (0x91e813d0 ^ SwitchKey.seed())) {
            case 1489:
                return null;
            case 2080:
                String url = (String) args[0];
                return null;
            case 2665:
                return null;
            case 2735:
                boolean deepLink = (Boolean) args[0];
                return null;
            default:
                return null;
        }
    }

    @Override
    public void setPmsLoginStatus() {
        handleMessage(212494);
    }

    @Override
    public void showHeader(boolean deepLink) {
        handleMessage(24022, deepLink);
    }

    @Override
    public void onPageFinished(String url) {
        handleMessage(236237, url);
    }

    @Override
    public void goHome() {
        handleMessage(293425);
    }
    /**
     * Ids from outside go through the same switch and likewise yield null.
     */
    @Override
    public Object dispatch(int what, Object... args) {
        return handleMessage(what, args);
    }
}
