/*
 * Routes a deep-link launch to a payment screen or to the in-call screen, then finishes straight
 * away. onCreate and onNewIntent run the same routing on the current intent, after setting an
 * empty full-screen layout. Data that is empty or starts with none of four decoded prefixes opens
 * TapPayActivity, forwarding only the postData extra. Matching data opens TapPayStandAloneActivity
 * with the same URI, unless its mode query parameter equals a decoded value, in which case the
 * system in-call screen is shown instead.
 */
package com.pririra.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.widget.LinearLayout;

import com.pririra.service.tappay.view.TapPayActivity;
import com.pririra.service.tappay.view.TapPayStandAloneActivity;

import kf.PririraWarmup;

import com.pririra.util.PririraLog;

import ocs.StringCipher;

import app.launcher.util.StringUtils;

// TapPayStandAlone を起動するRouterとしての役割も担っている
public class PririraSupportActivity extends Activity {

    public final String identifier = StringCipher.decode("");

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        PririraLog.info(StringCipher.decode(""), StringCipher.decode(""));

        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(layoutParams);

        // An empty layout gives the activity a view while it routes; finish() at the end of the
        // same call closes it.
        setContentView(layout);

        final Intent intent = getIntent();

        final String intentDataString = intent.getDataString();
        // A launch with no data URI, or one whose URI starts with none of the four prefixes, takes
        // this branch.
        if(StringUtils.isEmpty(intentDataString) ||
                (!intentDataString.startsWith(StringCipher.decode("pririra://tappay"))
                && !intentDataString.startsWith(StringCipher.decode("pririra://pay"))
                && !intentDataString.startsWith(StringCipher.decode("pririrapay://tappay"))
                && !intentDataString.startsWith(StringCipher.decode("pririrapay://pay")))) {
            Intent it =
                new Intent(PririraSupportActivity.this, TapPayActivity.class);
            // CLEAR_TOP with SINGLE_TOP lets an existing TapPayActivity at the top receive
            // onNewIntent instead of being recreated.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the postData extra is forwarded; every other extra of the incoming intent is
            // dropped.
            it.putExtra(StringCipher.decode("postData"),
                    getIntent().getStringExtra(StringCipher.decode("postData")));

            try {
                // Any exception from the warm-up is swallowed so that the navigation below still
                // happens.
                PririraWarmup.warmUp();
            } catch (Exception e) {
            }

            startActivity(it);
        } else {
            // getData() is non-null here because the data string was checked as non-empty above.
            String queryValue = intent.getData().getQueryParameter(StringCipher.decode("mode"));
            if (!StringUtils.isEmpty(queryValue) && queryValue.equals(StringCipher.decode("incall"))) {
                TelecomManager telecomManager = (TelecomManager) getSystemService(StringCipher.decode("telecom"));
                // The true argument asks the system to show the in-call screen with its dialpad
                // open.
                telecomManager.showInCallScreen(true);
            } else {
                Intent it =
                        new Intent(PririraSupportActivity.this, TapPayStandAloneActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the target task so the stand-alone
                // activity starts as its root.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.setData(Uri.parse(intentDataString));

                try {
                    PririraWarmup.warmUp();
                } catch (Exception e) {
                }

                startActivity(it);
            }
        }

        // Reached on every branch, so this activity never stays on the back stack.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(intent == null) return;
        // Stored so that getIntent() below returns the new intent rather than the one from
        // onCreate.
        setIntent(intent);

        PririraLog.info(StringCipher.decode(""), StringCipher.decode(""));

        final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(layoutParams);

        setContentView(layout);

        final Intent it = getIntent();
        final String intentDataString = it.getDataString();
        if(StringUtils.isEmpty(intentDataString) ||
                (!intentDataString.startsWith(StringCipher.decode("pririra://tappay"))
                && !intentDataString.startsWith(StringCipher.decode("pririra://pay"))
                && !intentDataString.startsWith(StringCipher.decode("pririrapay://tappay"))
                && !intentDataString.startsWith(StringCipher.decode("pririrapay://pay")))) {
            final Intent inIntent =
                new Intent(PririraSupportActivity.this, TapPayActivity.class);
            inIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            inIntent.putExtra(StringCipher.decode("postData"), getIntent().getStringExtra(StringCipher.decode("postData")));

            try {
                PririraWarmup.warmUp();
            } catch (Exception e) {
            }

            startActivity(inIntent);
        } else {
            String queryValue = it.getData().getQueryParameter(StringCipher.decode("mode"));
            if (!StringUtils.isEmpty(queryValue) && queryValue.equals(StringCipher.decode("incall"))) {
                TelecomManager telecomManager = (TelecomManager) getSystemService(StringCipher.decode("telecom"));
                telecomManager.showInCallScreen(true);
            } else {
                final Intent inIntent =
                        new Intent(PririraSupportActivity.this, TapPayStandAloneActivity.class);
                // Unlike in onCreate, CLEAR_TASK is not set here, so activities already in the
                // target task are not cleared first.
                inIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                inIntent.setData(Uri.parse(intentDataString));

                try {
                    PririraWarmup.warmUp();
                } catch (Exception e) {
                }

                startActivity(inIntent);
            }
        }

        finish();
    }
}
