package app.binding;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class VideoPlayerViews {
    public final ConstraintLayout root;
    public final ImageView imageView;
    public final TextView titleText;
    public final VideoView videoView;

    public VideoPlayerViews(ConstraintLayout root, ImageView imageView,
                            TextView titleText, VideoView videoView) {
        this.root = root;
        this.imageView = imageView;
        this.titleText = titleText;
        this.videoView = videoView;
    }
}
