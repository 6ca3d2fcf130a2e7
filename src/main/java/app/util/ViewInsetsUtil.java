package app.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.Status;
import com.belrelor.shopping.SCWebViewActivity;

import d7.v_2;

import f5.ContactResultHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

import m0.h0_2;
import m0.t0_2;

import p8.q_2;

import td.l_2;

import ud.k_2;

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
        int length = toCheck.length() - 1;
        boolean startFound = false;
        int i = 0;
        while (i <= length) {
            if (k_2.f(toCheck.charAt(!startFound ? i : length), 32) <= 0) {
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

        return k_2.a("", value) || k_2.a("null", toCheck) || k_2.a("", new kg.d_2(" ").b(toCheck, ""));
    }

    /**
     *
     * android edge_to_edge
     *
     * @param setInsetsListener insets 이 변경되면 콜백 리스너에 등록한 결과가 리턴된다.
     */
    public static void setInsetsListener(View contentView, l_2 setInsetsListener) {
        k_2.e(contentView, "contentView");
        if (Build.VERSION.SDK_INT >= 35) { // 안드로이드 15 이상 버전
            ContactResultHandler contactResultHandler = new ContactResultHandler(7, setInsetsListener);
            WeakHashMap<View, t0_2> animatorMap = h0_2.a;
            h0_2.d_2.u(contentView, contactResultHandler);
        }
    }

    /**
     * 인 앱 리뷰
     */
    public static void requestInAppReview(SCWebViewActivity context) {

        k_2.e(context, "context");


        // request in app review
        Context applicationContext = context.getApplicationContext();
        Context reviewContext = applicationContext == null ? context : applicationContext;
        final o8.i_2 reviewManygar = new o8.i_2(reviewContext);

        o8.f_2 manager = new o8.f_2(reviewManygar);

        o8.i_2 service = manager.a;
        p8.g_2 logger = o8.i_2.c;
        logger.a("requestInAppReview (%s)", service.b);
        v_2 task;
        if (service.a == null) {
            Object[] emptyArgs = new Object[0];
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore",
                        p8.g_2.b(logger.a, "Play Store app is either not installed or not the official version", emptyArgs));
            }
            Locale locale = Locale.getDefault();
            Object[] formatArgs = new Object[2];
            formatArgs[0] = -1;
            HashMap errorMessages = q8.a_2.a;
            Integer errorCode = -1;
            formatArgs[1] = !errorMessages.containsKey(errorCode) ? ""
                    : (String) errorMessages.get(errorCode)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String) q8.a_2.b.get(errorCode) + ")";
            String message = String.format(locale, "Review Error(%d): %s", formatArgs);
            Status status = new Status(-1, message, null, null);
            task = d7.l_2.d(new o8.a_2(status));
        } else {
            d7.j_2 taskSource = new d7.j_2<>();
            q_2 connection = service.a;
            o8.g_2 request = new o8.g_2(service, taskSource, taskSource);
            synchronized (connection.f) {
                connection.e.add(taskSource);
                taskSource.a.b(new p8.i_2(connection, taskSource));
            }
            synchronized (connection.f) {
                if (connection.k.getAndIncrement() > 0) {
                    p8.g_2 connectionLogger = connection.b;
                    Object[] emptyArgs = new Object[0];
                    if (Log.isLoggable("PlayCore", 3)) {
                        Log.d("PlayCore", p8.g_2.b(connectionLogger.a, "Already connected to the service.", emptyArgs));
                    }
                }
            }
            p8.k_2 bindTask = new p8.k_2(connection, taskSource, request);
            connection.a().post(bindTask);
            task = taskSource.a;
        }
        k_2.d(task, "requestReviewFlow(...)");
        task.b(new ReviewCompleteListener(context, manager));
        task.d(new q9.c_2(6));
    }

}
