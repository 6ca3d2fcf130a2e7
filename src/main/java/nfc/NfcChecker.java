package nfc;

import android.app.Activity;
import android.nfc.NfcAdapter;

import com.velderia.cellfie.entry.payment.BaseActivity;

/**
 * Whether this device can take a tap payment (missing from the first commit; written from its callers): 200 when
 * NFC is on and the Cellfie payment SDK's terminal set-up (settingInit, with its TEE check) passes; else the
 * SDK's response code (113: no secure hardware), 404 without NFC, 403 with NFC off.
 */
public class NfcChecker {
    public final Activity activity;

    public NfcChecker(Activity activity) {
        this.activity = activity;
    }

    public int check() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) return 404;
        if (!adapter.isEnabled()) return 403;
        BaseActivity terminal = new BaseActivity();
        terminal.settingInit(activity);
        return terminal.responseCode == null ? 200 : terminal.responseCode.getCode();
    }
}
