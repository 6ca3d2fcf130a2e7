/*
 * Starts onboarding video playback when the MediaPlayer reports it is prepared, but only if the
 * fragment's wasStopped flag is set. About 100 ms later it hides the fragment's image view.
 */
package app.ui.callbacks;

import android.media.MediaPlayer;
import android.os.Handler;

import app.startup.VideoOnBoardingFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * 플레이어 준비 완료 시 비디오 재생을 시작함
 */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoOnBoardingFragment activity;

    public PlayerPreparedListener(VideoOnBoardingFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoOnBoardingFragment fragment = this.activity;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        // When wasStopped is false, the prepared player is left idle and the image stays visible.
        if (fragment.wasStopped) {
            mediaPlayer.start();
            // new Handler() binds to the calling thread's looper. The 100 ms delay lets the video
            // begin before the image on top of it is hidden.
            new Handler().postDelayed(() -> fragment.binding.imageView.setVisibility(android.view.View.GONE), 100L);
        }
    }
}
