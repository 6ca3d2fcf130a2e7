package listeners;

import android.content.Intent;
import android.view.View;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.view.OnBoardingVideoActivity;

/**
 * Kind-indexed click listener (R8-merged lambdas). Kind 11 is OnBoardingVideoActivity's start button; the
 * merged class of the first commit, app.base.ClickDispatcher, holds kinds 0-10 and the speech screen, not 11.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 11:
                // start: the intro is finished, go to the main web shell
                OnBoardingVideoActivity activity = (OnBoardingVideoActivity) this.target;
                activity.getAppPrefs().setIntroFinish(true);
                activity.startActivity(new Intent(activity, SCWebViewActivity.class));
                activity.finish();
                return;
            default:
                return;
        }
    }
}
