package app.startup

import android.graphics.Color
import android.view.View
import android.view.WindowInsetsController
import com.belrelor.shopping.view.OnBoardingVideoActivity

/**
 * (View) -> white background and light status bar, for OnBoardingVideoActivity (missing from the first commit;
 * the same lambda as StatusBarColorAction for Splash and StatusBarTintAction for the speech screen).
 */
class OnBoardingBackgroundAction(val activity: OnBoardingVideoActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        view.setBackgroundColor(Color.WHITE)
        activity.window.insetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }
}
