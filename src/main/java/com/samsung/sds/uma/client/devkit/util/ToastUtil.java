/*
 * Shows a message as a short toast whose view comes from a custom layout, placed near the bottom
 * of the screen.
 */
package com.samsung.sds.uma.client.devkit.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.sds.uma.client.devkit.R;

/**
 * Toast 메시지를 화면에 띄우는 메소드.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String message) {

        // Only an Activity supplies the inflater and root lookup used here, so any other Context
        // shows nothing and the method returns silently.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_msg_layout, (ViewGroup) activity.findViewById(R.id.toast_root));

            TextView text = (TextView) layout.findViewById(R.id.toast_message);
            text.setText(message);

            Toast makeToast = new Toast(context);
            // A vertical offset of 120 raises the toast above the bottom edge, with no horizontal
            // shift.
            makeToast.setGravity(Gravity.BOTTOM, 0, 120);
            makeToast.setDuration(Toast.LENGTH_SHORT);
            makeToast.setView(layout);
            makeToast.show();

        }
    }
}
