package ocs;

import android.content.Context;
import android.content.Intent;

import app.launcher.util.StringUtils;

/**
 * Hands the web-voice service's intent to its controller (missing from the first commit; written from
 * WVService): an intent with a page URL opens the page, any other closes it.
 */
public class VoiceDispatcher {
    public static final String EXTRA_URL = "url";

    private final Context context;
    private VoiceController controller;

    public VoiceDispatcher(Context context) {
        this.context = context;
    }

    public void setController(VoiceController controller) {
        this.controller = controller;
    }

    public void dispatch(Intent intent) {
        if (controller == null) {
            return;
        }
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra(EXTRA_URL))) {
            controller.start(intent);
        } else {
            controller.stop();
        }
    }
}
