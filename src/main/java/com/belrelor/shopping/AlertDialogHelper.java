package com.belrelor.shopping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Alert dialogs of the certificate screen, by code % 3041: 22 a message with OK; 23 a message whose OK runs a
 * listener; 14 a string resource whose OK runs a listener; 17 the same, not cancelable when asked.
 */
public final class AlertDialogHelper {
    private AlertDialogHelper() {
    }

    public static Object invoke(int code, Object... args) {
        Activity activity = (Activity) args[0];
        if (activity.isFinishing()) {
            return null;
        }
        String message = args[1] instanceof Integer ? activity.getString((Integer) args[1]) : String.valueOf(args[1]);
        DialogInterface.OnClickListener listener = args.length > 2 ? (DialogInterface.OnClickListener) args[2] : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener);
        switch (code % (0x91e813d0 ^ codec.KeyProvider.value())) {
            case 17:
                builder.setCancelable((Boolean) args[3]);
                break;
            case 14:
            case 22:
            case 23:
                break;
            default:
                return null;
        }
        return builder.show();
    }
}
