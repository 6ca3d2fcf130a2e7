package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrelor.shopping.R;

/**
 * View binding of activity_speech_recognition (missing from the first commit; written from its callers
 * SpeechRecognitionActivity and app.startup.SpeechRecognitionListener).
 */
public final class SpeechRecognitionBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView closeButton;
    public final TextView statusView;
    public final ProgressBar loadingView;
    public final ImageView voiceLevelView;
    public final LinearLayout retryView;
    public final TextView messageText;

    private SpeechRecognitionBinding(ConstraintLayout root, View[] views) {
        this.root = root;
        this.closeButton = (ImageView) views[0];
        this.statusView = (TextView) views[1];
        this.loadingView = (ProgressBar) views[2];
        this.voiceLevelView = (ImageView) views[3];
        this.retryView = (LinearLayout) views[4];
        this.messageText = (TextView) views[5];
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static SpeechRecognitionBinding inflate(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_speech_recognition, null, false);
        int[] ids = {R.id.btn_voice_close, R.id.tv_voice_status, R.id.pb_voice_loading, R.id.iv_voice_level,
                R.id.ll_voice_retry, R.id.tv_voice_message};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new SpeechRecognitionBinding((ConstraintLayout) rootView, views);
    }
}
