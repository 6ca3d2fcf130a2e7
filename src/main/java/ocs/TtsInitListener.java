package ocs;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.pririra.launcher.paycoq.view.NFCTagActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/** Marks a screen's speech ready once it started (missing from the first commit). */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Activity activity;

    public TtsInitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        boolean ready = status == TextToSpeech.SUCCESS;
        if (activity instanceof NFCTagActivity) NFCTagActivity.setTtsInit((NFCTagActivity) activity, ready);
        else ((TapPayStandAloneActivity) activity).ttsReady = ready;
    }
}
