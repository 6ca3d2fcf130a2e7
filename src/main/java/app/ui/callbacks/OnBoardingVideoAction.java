/*
 * Injection entry point that fills in an OnBoardingVideoActivity.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.OnBoardingVideoActivity;

public interface OnBoardingVideoAction {
    void injectOnBoardingVideoActivity(OnBoardingVideoActivity onBoardingVideoActivity);
}
