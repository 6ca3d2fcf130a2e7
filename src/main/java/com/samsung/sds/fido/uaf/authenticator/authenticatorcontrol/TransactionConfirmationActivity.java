/*
 * Shows the transaction content sent in the intent, either as a PNG image or as text, and reports
 * whether the user confirmed it. The confirm button, the cancel button and the back key each call
 * responseResult. That method attaches the status and its encoded extended code, sets the activity
 * result and finishes.
 */
package com.samsung.sds.fido.uaf.authenticator.authenticatorcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.sds.fido.uaf.authenticator.R;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagNexsignErrorCode;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagNexsignErrorCodeResponse;

/**
 * The Class TransactionConfirmationActivity.
 * Authenticator UI 영역에서 Transaction 내역을 보여주기 위한 클래스이다.
 *
 */
public class TransactionConfirmationActivity extends Activity {
    private static final String TAG = TransactionConfirmationActivity.class.getSimpleName();

    /**
     * Uses the same mapping as the connector: status 0 and 2 get distinct codes, and any other
     * value gets the default.
     */
    private byte[] convertExtendedErrorCode(int i) {
        return TagNexsignErrorCodeResponse.newBuilder(
                i == 0 ? new TagNexsignErrorCode(Integer.valueOf(65538))
                        : 2 == i ? new TagNexsignErrorCode(Integer.valueOf(65539))
                        : new TagNexsignErrorCode(Integer.valueOf(65536))).encode();
    }

    /**
     * z is true only when the type extra is exactly image/png. bArr must be non-null, because its
     * length is read first.
     */
    private void initView(boolean z, byte[] bArr) {
        int length = bArr.length;
        if (z) {
            ((ImageView) findViewById(R.id.image_view)).setImageBitmap(BitmapFactory.decodeByteArray(bArr, 0, bArr.length));
            ((ImageView) findViewById(R.id.image_view)).setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            findViewById(R.id.image_view).setVisibility(View.GONE);
            findViewById(R.id.text_view).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text_view)).setText(new String(bArr));
        }
        Button button = (Button) findViewById(R.id.confirm_button);
        Button button2 = (Button) findViewById(R.id.cancel_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Confirm returns RESULT_OK with status 1, which falls to the default extended
                // code.
                TransactionConfirmationActivity.this.responseResult(-1, 1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancel returns RESULT_CANCELED with status 2, the same reply that back produces.
                TransactionConfirmationActivity.this.responseResult(0, 2);
            }
        });
    }

    private void responseResult(int i, int i2) {
        Intent intent = new Intent();
        intent.putExtra("statusCode", (short) i2);
        intent.putExtra("nexsignStatusCode", convertExtendedErrorCode(i2));
        setResult(i, intent);
        finish();
    }

    public void onBackPressed() {
        // The result is set before super runs, so back counts as a cancel. Because responseResult
        // has already finished the activity, super adds nothing further.
        responseResult(0, 2);
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(getApplicationInfo().theme);
        getTheme().applyStyle(R.style.BackgroundTransparent, true);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, or the call
        // throws.
        requestWindowFeature(1);
        overridePendingTransition(0, 0);
        setContentView(R.layout.abd_auth_activity_transactionconfirmation_main);
        initView("image/png".equals(getIntent().getStringExtra("type")), getIntent().getByteArrayExtra("content"));
    }
}
