package app.keypad2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import app.stub.NFilterKeyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The serial-number pad behind the refused nFilter licence: its blank-key gaps need the licensed signature. */
@RunWith(RobolectricTestRunner.class)
public class PinKeypadViewTest {
    @Test
    public void withoutTheLicensedSignatureNoKeysAreLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        KeypadConfig config = new KeypadConfig();
        config.key = new NFilterKeyServer().publicKey.getBytes();
        config.maxLength = 13;
        PinKeypadView keypad = new PinKeypadView(activity, config);

        assertTrue(keypad.loadKey()); // the key loads and the input key is derived; N_Sign is refused
        assertNull(keypad.permutation.crypto.signature);
        assertNull(keypad.generateShuffledKeys());
    }
}
