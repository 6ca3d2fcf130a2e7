/*
 * Holds four views of a video player layout, which bind looks up once by id and keeps in final
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrelor.shopping.R;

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

    public static VideoPlayerViews bind(View rootView) {
        // The root must be a ConstraintLayout or the cast throws. findViewById returns null for an
        // id not under the root, so any of the three child fields may be null, and each call
        // searches again and returns a new holder.
        return new VideoPlayerViews((ConstraintLayout) rootView, (ImageView) rootView.findViewById(R.id.image_view),
                (TextView) rootView.findViewById(R.id.title_text), (VideoView) rootView.findViewById(R.id.video_view));
    }
}
