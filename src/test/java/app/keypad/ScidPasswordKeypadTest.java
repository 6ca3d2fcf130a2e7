package app.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.keypad2.KeyPermutation;
import app.stub.NFilterKeyServer;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.SCIDLoginActivity;
import com.melvivio.nfilter.util.NFilterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** SCID login's password field opens the secure char pad (NFilterKeypad), under the refused nFilter licence. */
@RunWith(RobolectricTestRunner.class)
public class ScidPasswordKeypadTest {
    private final NFilterKeyServer keyServer = new NFilterKeyServer();

    @After
    public void forgetKey() {
        ShpApplication.pendingUrl = null;
        // the app's start picked OkHttp's platform under Robolectric's Conscrypt; later tests on the JDK's TLS need the JDK's
        okhttp3.internal.platform.Platform.Companion.resetForTests(okhttp3.internal.platform.Jdk9Platform.Companion.buildIfSupported());
    }

    @Test
    public void passwordFieldShowsTheKeypadAndTheRefusedLicenceIsReportedWithoutSignature() {
        ShpApplication.setup(); // server settings, as the app's start reads them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted on install
        SCIDLoginActivity activity = Robolectric.buildActivity(SCIDLoginActivity.class).setup().get();
        ShpApplication.pendingUrl = keyServer.publicKey; // what NFilterCallback keeps from the API's init info
        activity.onKeypadKeyReady();
        EditText password = activity.binding.pwInput;

        password.requestFocus();

        View keypadView = activity.findViewById(R.id.nf_char_view);
        assertEquals(View.VISIBLE, keypadView.getVisibility());
        // the char pad is the first commit's app.keypad2.ClassicKeypadView
        KeyPermutation permutation = activity.loginHelper.g.keypad.permutation;
        // N_InitLicense refused: the licensed signature is null, reported with the licence error, no key gap follows
        assertNull(permutation.crypto.signature);
        assertTrue(ShadowLog.getLogsForTag("nFilter").stream().anyMatch(log -> log.msg.endsWith("1001")));
        assertNull(permutation.genKeyGap(1, 10));

        type(keypadView, "k");
        type(keypadView, "7");
        FilterData data = (FilterData) activity.loginHelper.editStates.get(password);
        assertEquals("・・", password.getText().toString());
        assertEquals(2, data.plainLength);
        assertEquals("k7", new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(data.plainData)));
        assertTrue(data.encData.length() > 44);

        activity.findViewById(R.id.nf_key_done).performClick();
        assertEquals(View.GONE, keypadView.getVisibility());
        assertNull(activity.loginHelper.g);
    }

    /** touches the key showing the label, as a finger does */
    private static void type(View keypadView, String label) {
        for (int key = 1; key <= 36; key++) {
            View view = keypadView.findViewById(keypadView.getResources().getIdentifier("nf_char_key" + key, "id",
                    keypadView.getContext().getPackageName()));
            if (label.equals(view.getTag())) {
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
