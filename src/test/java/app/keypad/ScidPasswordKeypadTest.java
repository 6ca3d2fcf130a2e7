package app.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.stub.NFilterKeyServer;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.SCIDLoginActivity;
import com.melvivio.nfilter.KeypadController;
import com.melvivio.nfilter.util.NFilterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        SCIDLoginActivity activity = Robolectric.buildActivity(SCIDLoginActivity.class).setup().get();
        ShpApplication.pendingUrl = keyServer.publicKey; // what NFilterCallback keeps from the API's init info
        activity.onKeypadKeyReady();
        EditText password = activity.binding.pwInput;

        password.requestFocus();

        View keypadView = activity.findViewById(R.id.nf_char_view);
        assertEquals(View.VISIBLE, keypadView.getVisibility());
        KeypadController controller = activity.loginHelper.g;
        // N_InitLicense refused: the licensed signature is null, reported with the licence error, no key gap follows
        assertNull(controller.permutation.crypto.signature);
        assertTrue(ShadowLog.getLogsForTag("nFilter").stream().anyMatch(log -> log.msg.endsWith("1001")));
        assertNull(controller.permutation.genKeyGap(1, 10));

        key(keypadView, "k").performClick();
        key(keypadView, "7").performClick();
        FilterData data = (FilterData) activity.loginHelper.editStates.get(password);
        assertEquals("・・", password.getText().toString());
        assertEquals(2, data.plainLength);
        assertEquals("k7", new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(data.plainData)));
        assertTrue(data.encData.length() > 44);

        activity.findViewById(R.id.nf_key_done).performClick();
        assertEquals(View.GONE, keypadView.getVisibility());
        assertNull(activity.loginHelper.g);
    }

    private static Button key(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
