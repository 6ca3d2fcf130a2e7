/*
 * Forwards an authentication request to another authenticator screen chosen by the "type" extra,
 * then passes that screen's outcome back to whoever started this activity. onCreate reads the
 * request extras and launches the target for a result. onActivityResult hands the returned code
 * and id list to responseResult, which builds the reply intent, sets it as this activity's result
 * and finishes. If the type is unknown or the launch fails, the activity finishes without setting
 * any result.
 */
package com.samsung.sds.fido.uaf.authenticator.authenticatorcontrol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.sds.fido.uaf.authenticator.R;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagNexsignErrorCode;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagNexsignErrorCodeResponse;

import java.util.ArrayList;
import java.util.List;

import app.startup.DetectorManager;

public class FidoManagerConnectorActivity extends Activity {
    private static final String TAG = "FidoManagerConnectorActivity";

    /**
     * Maps a status code to an encoded extended error response: 0 and 2 each get their own code,
     * and any other value, such as 1, falls to the default code. TransactionConfirmationActivity
     * uses the same mapping.
     */
    private byte[] convertExtendedErrorCode(int i) {
        TagNexsignErrorCode errorCode;
        if (i == 0) {
            errorCode = new TagNexsignErrorCode(Integer.valueOf(65538));
        } else if (2 == i) {
            errorCode = new TagNexsignErrorCode(Integer.valueOf(65539));
        } else {
            errorCode = new TagNexsignErrorCode(Integer.valueOf(65536));
        }
        return TagNexsignErrorCodeResponse.newBuilder(errorCode).encode();
    }

    /**
     * i is the activity result code and i2 the status. i2 is narrowed to a short for the reply and
     * also picks the extended code, so both always agree. The id list is attached only when it is
     * non-null.
     */
    private void responseResult(int i, int i2, List<String> list) {
        Intent intent = new Intent();
        intent.putExtra("statusCode", (short) i2);
        if (list != null) {
            // The cast holds because the list comes from getStringArrayListExtra, which returns an
            // ArrayList.
            intent.putStringArrayListExtra("uniqueIdList", (ArrayList) list);
        }
        intent.putExtra("nexsignStatusCode", convertExtendedErrorCode(i2));
        setResult(i, intent);
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The caller always receives RESULT_OK (-1), and the launched authenticator's own result
        // code becomes the status. For example, a result of 0 yields statusCode 0 and the extended
        // code chosen for 0.
        responseResult(-1, i2, intent != null ? intent.getStringArrayListExtra("idList") : null);
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The transparent background style keeps this pass-through activity invisible while it
        // waits for the result.
        setTheme(getApplicationInfo().theme);
        getTheme().applyStyle(R.style.BackgroundTransparent, true);
        String stringExtra = getIntent().getStringExtra("method");
        String stringExtra2 = getIntent().getStringExtra("type");
        String stringExtra3 = getIntent().getStringExtra("vendor");
        String stringExtra4 = getIntent().getStringExtra("id");
        String stringExtra5 = getIntent().getStringExtra("appId");
        // Face, voice, combined and tisr types go out as a VIEW intent to the fido URI carrying
        // all five extras. The fingerprint types use named actions and pass only the method.
        if (stringExtra2 != null && (stringExtra2.equals("face") || stringExtra2.equals("voice") || stringExtra2.equals("faceandvoice") || stringExtra2.equals("tisr"))) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // String.valueOf turns a missing extra into the literal text "null" in the query
            // rather than dropping the parameter.
            intent.setData(Uri.parse("fido://fidoManagerlib").buildUpon()
                    .appendQueryParameter("method", String.valueOf(stringExtra))
                    .appendQueryParameter("type", String.valueOf(stringExtra2))
                    .appendQueryParameter("vendor", String.valueOf(stringExtra3))
                    .appendQueryParameter("id", String.valueOf(stringExtra4))
                    .appendQueryParameter("appId", String.valueOf(stringExtra5))
                    .build());
            // Any exception from the detector hook is ignored, so the launch still goes ahead.
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception e) {
            }
            try {
                startActivityForResult(intent, 0);
                // Zero enter and exit animations make the hand-off to the authenticator screen
                // appear seamless.
                overridePendingTransition(0, 0);
            } catch (SecurityException | ActivityNotFoundException e2) {
                e2.toString();
                finish();
            }
        } else if (stringExtra2 != null && stringExtra2.equals("fingerPrint_UID")) {
            Intent intent2 = new Intent("org.fidoalliance.intent.FINGERPRINT_SPASS_UID_AUTHENTICATOR");
            intent2.putExtra("method", stringExtra);
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception e3) {
            }
            try {
                startActivityForResult(intent2, 0);
                overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e6) {
                finish();
            }
        } else if (stringExtra2 != null && stringExtra2.equals("fingerPrint_NoUID")) {
            Intent intent3 = new Intent("org.fidoalliance.intent.FINGERPRINT_SPASS_NON_UID_AUTHENTICATOR");
            intent3.putExtra("method", stringExtra);
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception e4) {
            }
            try {
                startActivityForResult(intent3, 0);
                overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e7) {
                finish();
            }
        } else if (stringExtra2 != null && stringExtra2.equals("android_fingerprint")) {
            Intent intent4 = new Intent("org.fidoalliance.intent.FINGERPRINT_ANDROID_AUTHENTICATOR");
            intent4.putExtra("method", stringExtra);
            try {
                DetectorManager.onBeforeLaunch();
            } catch (Exception e5) {
            }
            try {
                startActivityForResult(intent4, 0);
                overridePendingTransition(0, 0);
            } catch (ActivityNotFoundException e8) {
                finish();
            }
        } else {
            // An unknown or missing type ends the activity at once, with no result set.
            finish();
        }
    }
}
