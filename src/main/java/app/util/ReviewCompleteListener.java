package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ch.AppLogger;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.belrelor.shopping.SCWebViewActivity;

import d7.l_2;
import d7.v_2;

import ud.k_2;

public final class ReviewCompleteListener implements d7.d_2 {
    public final Context context;
    public final o8.f_2 manager;

    public ReviewCompleteListener(SCWebViewActivity context, o8.f_2 reviewManager) {
        this.context = context;
        this.manager = reviewManager;
    }

    @Override
    public final void onComplete(d7.i_2 task) {
        Context context = this.context;
        k_2.e(context, "$context");
        o8.f_2 manager = this.manager;
        k_2.e(manager, "$manager");
        k_2.e(task, "task");
        if (task.n()) {
            o8.b_2 reviewInfo = (o8.b_2) task.j();
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                v_2 task2;
                if (reviewInfo.c()) {
                    task2 = l_2.e(null);
                } else {
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.b());
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    d7.j_2 taskCompletionSource = new d7.j_2<>();
                    intent.putExtra("result_receiver", new o8.e_2(manager.b, taskCompletionSource));
                    activity.startActivity(intent);
                    task2 = taskCompletionSource.a;
                }
                task2.b(new com.fendetra.a_2());
                return;
            }
            return;
        }
        String str = null;
        Throwable exception = task.i();
        if (exception != null) {
            str = exception.getMessage();
        }
        AppLogger.log("showInAppReviewPopup message : " + str);
    }
}
