/*
 * Builds the views a ViewSwitcher flips between: each makeView call returns a fresh ImageView in
 * the web view activity's context that center-crops its picture and fills its parent.
 */
package app.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.belrelor.shopping.SCWebViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ImageViewFactory implements ViewSwitcher.ViewFactory {
    public final SCWebViewActivity activity;

    public ImageViewFactory(SCWebViewActivity sCWebViewActivity) {
        this.activity = sCWebViewActivity;
    }

    @Override
    public final View makeView() {
        SCWebViewActivity sCWebViewActivity = this.activity;
        Intrinsics.checkNotNullParameter(sCWebViewActivity, "this$0");
        ImageView imageView = new ImageView(sCWebViewActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT for both width and height, so each image fills the switcher's frame.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return imageView;
    }
}
