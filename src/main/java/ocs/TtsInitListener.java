package ocs;

import android.speech.tts.TextToSpeech;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Marks the stand-alone tap-pay screen's speech ready once it started (missing from the first commit). */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final TapPayStandAloneActivity activity;

    public TtsInitListener(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        activity.ttsReady = status == TextToSpeech.SUCCESS;
    }
}
