package com.belrelor.shopping.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.belrelor.shopping.R;

import java.util.ArrayList;

import app.base.BaseActivity;
import app.base.ClickDispatcher;
import app.binding.SpeechRecognitionBinding;
import app.startup.SpeechCloseAction;
import app.startup.SpeechRecognitionAction;
import app.startup.SpeechRecognitionListener;
import app.startup.StatusBarTintAction;
import app.util.ViewInsetsUtil;
import dialog.CommonDialog;

/**
 * Voice search screen (missing from the first commit; written from its caller mirenia.VoiceSearchRecognitionComponent
 * and the first commit's callbacks for it): the system SpeechRecognizer drives the screen through
 * app.startup.SpeechRecognitionListener (level icons, retry text); the best final match goes back as the
 * "SPEECH_RECOG_RESULT" extra (RESULT_OK). Without the microphone permission a dialog offers the app's settings
 * (SpeechRecognitionAction) or closing (SpeechCloseAction); the close button (ClickDispatcher) is a back-press.
 */
public final class SpeechRecognitionActivity extends BaseActivity {
    public static final int STATE = 0;
    public static final String EXTRA_RESULT = "SPEECH_RECOG_RESULT";

    public final String tag = "SpeechRecognition";
    public SpeechRecognitionBinding binding;
    public SpeechRecognizer speechRecognizer;
    /** When listening last started (System.currentTimeMillis): a no-match within 500 ms listens again. */
    public long listenStartTime;

    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) {
                    startListening();
                } else {
                    new CommonDialog(this, null, R.string.voice_search_permission, R.string.btn_go_setting_main,
                            new SpeechRecognitionAction(this), R.string.voice_search_close, new SpeechCloseAction(this),
                            false, true).show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SpeechRecognitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewInsetsUtil.setInsetsListener(binding.getRoot(), new StatusBarTintAction(this));
        binding.closeButton.setOnClickListener(new ClickDispatcher(11, this));
        binding.retryView.setOnClickListener(view -> startListening());
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    public void startListening() {
        binding.retryView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
            speechRecognizer.setRecognitionListener(new SpeechRecognitionListener(this));
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        listenStartTime = System.currentTimeMillis();
        speechRecognizer.startListening(intent);
    }

    /** Listening: the level icon in place of the loading and retry views. */
    public static void showSearching(SpeechRecognitionActivity activity) {
        activity.binding.loadingView.setVisibility(View.GONE);
        activity.binding.retryView.setVisibility(View.GONE);
        activity.binding.statusView.setVisibility(View.VISIBLE);
        activity.binding.voiceLevelView.setVisibility(View.VISIBLE);
    }

    /** A partial match is shown as it comes; the final best match goes back to the caller. */
    public static void handleResults(SpeechRecognitionActivity activity, Bundle results, boolean partial) {
        ArrayList<String> matches = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty() || matches.get(0) == null) {
            return;
        }
        if (partial) {
            activity.binding.statusView.setText(matches.get(0));
            return;
        }
        activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, matches.get(0)));
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }
}
