package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import app.stub.NFilterKeyServer;

import com.belrelor.shopping.R;
import com.melvivio.NSaferNative;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nFilter number pad shown in an activity through NFilter.onViewNFilter, typed on as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SecureKeypadTest {
    private final NFilterKeyServer keyServer = new NFilterKeyServer();

    @Test
    public void digitsDeleteAndDoneReportPlainLengthAndDataEncryptedForTheServer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout keypadView = new FrameLayout(activity);
        keypadView.setId(R.id.nf_num_view);
        keypadView.setVisibility(View.GONE);
        activity.setContentView(keypadView);
        List<NFilterTO> events = new ArrayList<>();
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey(keyServer.publicKey);
        nFilter.setFieldName("pin");
        nFilter.setMaxLength(4);
        nFilter.setOnClickListener(events::add);

        nFilter.onViewNFilter(NFilter.KEYPADNUM);

        assertEquals(View.VISIBLE, nFilter.isNFilterViewVisibility());
        TreeSet<String> digits = new TreeSet<>();
        collectDigits(keypadView, digits);
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 9]", digits.toString());
        for (String digit : new String[]{"7", "3", "9", "1", "5"}) digitKey(keypadView, digit).performClick();
        assertEquals(4, events.get(events.size() - 1).getPlainLength()); // the fifth digit is past the max length
        assertEquals(4, events.size());
        activity.findViewById(R.id.nf_key_delete).performClick();
        activity.findViewById(R.id.nf_key_done).performClick();

        NFilterTO done = events.get(events.size() - 1);
        assertEquals(NFilter.DONEFOCUS, done.getFocus());
        assertArrayEquals("pin".getBytes(), done.getFieldName());
        assertEquals(3, done.getPlainLength());
        assertEquals("739", new String(NFilterUtils.getInstance().nSaferDecryptWithBase64(done.getPlainData())));
        assertEquals("739", serverDecrypt(done.getEncData()));
        assertTrue(done.getEncData().endsWith(done.getAESEncData()));

        activity.findViewById(R.id.nf_key_clear).performClick();
        assertEquals(0, events.get(events.size() - 1).getPlainLength());
        assertEquals("", events.get(events.size() - 1).getEncData());
        nFilter.nFilterClose(View.GONE);
        assertEquals(View.GONE, nFilter.isNFilterViewVisibility());
    }

    @Test
    public void aKeyThatIsNoBase64ShowsNoKeypadAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout keypadView = new FrameLayout(activity);
        keypadView.setId(R.id.nf_serial_num_view);
        activity.setContentView(keypadView);
        List<Integer> errors = new ArrayList<>();
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey("*".repeat(72)); // 72 characters, not base64
        nFilter.setNFilterExceptionListener(errors::add);

        nFilter.onViewNFilter(NFilter.KEYPADSERIALNUM);

        assertEquals(List.of(NFilter.PUBLIC_KEY_IS_INVALID), errors);
        assertEquals(0, keypadView.getChildCount());
    }

    /** What the key server does with the E2E data: the client's public key leads, then the input encrypted. */
    private String serverDecrypt(String encData) {
        byte[] clientKey = Base64.getDecoder().decode(encData.substring(0, 44));
        byte[] serverKey = Base64.getDecoder().decode(keyServer.publicKey);
        byte[] peer = serverKey.clone();
        System.arraycopy(clientKey, 0, peer, 6, 32);
        byte[] key = NSaferNative.deriveKey(5, 16, peer, keyServer.keyPair.getPrivate().getEncoded());
        return new String(NSaferNative.decrypt(5, key, Base64.getDecoder().decode(encData.substring(44))), StandardCharsets.UTF_8);
    }

    private static Button digitKey(View view, String digit) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(digit)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = digitKey(((ViewGroup) view).getChildAt(i), digit);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collectDigits(View view, TreeSet<String> digits) {
        if (view instanceof Button && view.getId() == View.NO_ID) digits.add(((Button) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectDigits(((ViewGroup) view).getChildAt(i), digits);
        }
    }
}
