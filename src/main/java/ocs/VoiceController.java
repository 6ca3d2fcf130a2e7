package ocs;

import android.content.Intent;

/** Opens and closes a voice page for the web-voice service (missing from the first commit). */
public interface VoiceController {
    void start(Intent intent);

    void stop();
}
