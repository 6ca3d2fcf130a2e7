package app.base

import android.graphics.drawable.Drawable
import android.widget.ImageSwitcher
import com.belrelor.shopping.SCWebViewActivity

/**
 * Shows the loading image ImageLoader found (null: none stored) in the web shell's loading switcher
 * (missing from the first commit; written from SCWebViewActivity.onCreate).
 */
class LoadingImageCallback(private val activity: SCWebViewActivity) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        if (drawable != null) {
            (activity.binding.imageLoading as ImageSwitcher).setImageDrawable(drawable)
        }
    }
}
