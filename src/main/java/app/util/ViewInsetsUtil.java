/*
 * Groups three static helpers: a blank-string test, an insets hook installed only on API 35 and
 * later, and a trigger for the Play in-app review, whose result handling continues in
 * ReviewCompleteListener.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.belrelor.shopping.SCWebViewActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import logging.AppLogger;

public final class ViewInsetsUtil {

    // string 값이 null, empty, blank, "null" 인지 확인
    public static boolean isBlank(String toCheck) {
        if (toCheck == null) {
            return true;
        }
        boolean isWhitespace = false;
        if (toCheck.length() == 0) {
            return true;
        }
        // Trims characters at or below the space code from both ends: i moves past leading ones,
        // then length steps back over trailing ones. For a space, tab, space input, i ends at 3,
        // past length 2, so the trimmed value is empty.
        int length = toCheck.length() - 1;
        boolean startFound = false;
        int i = 0;
        while (i <= length) {
            if (Intrinsics.compare(toCheck.charAt(!startFound ? i : length), 32) <= 0) {
                isWhitespace = true;
            } else {
                isWhitespace = false;
            }
            if (!startFound) {
                if (!isWhitespace) {
                    startFound = true;
                } else {
                    i++;
                }
            } else if (!isWhitespace) {
                break;
            } else {
                length--;
            }
        }

        String value = toCheck.subSequence(i, length + 1).toString();

        // The null test compares the untrimmed input and is case-sensitive, so "null" counts as
        // blank but " null " and "NULL" do not.
        return Intrinsics.areEqual("", value) || Intrinsics.areEqual("null", toCheck) || Intrinsics.areEqual("", new Regex(" ").replace(toCheck, ""));
    }

    /**
     *
     * android edge_to_edge
     *
     * @param setInsetsListener insets 이 변경되면 콜백 리스너에 등록한 결과가 리턴된다.
     */
    public static void setInsetsListener(View contentView, Function1 setInsetsListener) {
        Intrinsics.checkNotNullParameter(contentView, "contentView");
        // Below API 35 no listener is installed, and the callback never runs.
        if (Build.VERSION.SDK_INT >= 35) { // 안드로이드 15 이상 버전
            androidx.core.view.OnApplyWindowInsetsListener contactResultHandler = (view, insets) -> {
                setInsetsListener.invoke(view);
                // Returning the insets unconsumed lets them still reach child views. The callback
                // receives the view, not the insets.
                return insets;
            };
            ViewCompat.setOnApplyWindowInsetsListener(contentView, contactResultHandler);
        }
    }

    /**
     * 인 앱 리뷰
     */
    public static void requestInAppReview(SCWebViewActivity context) {

        Intrinsics.checkNotNullParameter(context, "context");


        // request in app review
        Context applicationContext = context.getApplicationContext();
        // The review manager is built from the application context when one exists. The activity
        // itself goes to the listener, because launching the flow needs an Activity.
        Context reviewContext = applicationContext == null ? context : applicationContext;
        // the review library's ReviewManagerFactory.create and requestReviewFlow (their bodies stood here inlined:
        // Play Store service connection, "Play Store app is either not installed or not the official version" error)
        ReviewManager manager = ReviewManagerFactory.create(reviewContext);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(task, "requestReviewFlow(...)");
        task.addOnCompleteListener(new ReviewCompleteListener(context, manager));
        // A failed request is logged here and again by ReviewCompleteListener, which also sees the
        // unsuccessful task.
        task.addOnFailureListener(e -> AppLogger.log("requestInAppReview failure : " + e.getMessage()));
    }

}
