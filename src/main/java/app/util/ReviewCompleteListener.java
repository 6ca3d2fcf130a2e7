/*
 * Receives the result of an in-app review request. On success, it launches the review flow on the
 * stored context when that is an Activity; on failure, it logs the exception message.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import logging.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.belrelor.shopping.SCWebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final Context context;
    public final ReviewManager manager;

    public ReviewCompleteListener(SCWebViewActivity context, ReviewManager reviewManager) {
        this.context = context;
        this.manager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        ReviewManager manager = this.manager;
        Intrinsics.checkNotNullParameter(manager, "$manager");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Activity activity = null;
            // launchReviewFlow needs an Activity; for any other Context, the ReviewInfo is dropped
            // and no flow starts.
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                Task<Void> task2;
                // the review library's launchReviewFlow (its body stood here inlined: PlayCoreDialogWrapperActivity
                // with confirmation_intent, window_flags and result_receiver)
                task2 = manager.launchReviewFlow(activity, reviewInfo);
                // The flow's completion carries no outcome that is used here, so the listener is
                // empty and nothing follows the flow.
                task2.addOnCompleteListener(completed -> {
                });
                return;
            }
            return;
        }
        String str = null;
        // A failed task with no exception logs the message as null, because string concatenation
        // prints null references that way.
        Throwable exception = task.getException();
        if (exception != null) {
            str = exception.getMessage();
        }
        AppLogger.log("showInAppReviewPopup message : " + str);
    }
}
