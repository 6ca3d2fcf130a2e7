package com.melvivio.nfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.stub.NFilterKeyServer;

import com.belrelor.shopping.R;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nFilter number pad (app.keypad2.SecureKeypadView) shown in an activity through NFilter.onViewNFilter, typed on as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SecureKeypadTest {
    private final NFilterKeyServer keyServer = new NFilterKeyServer();

    @Test
    public void digitsDeleteAndDoneReportPlainLengthAndDataTheKeyServerReadsAsTyped() {
        Activity activity = numPadScreen();
        FrameLayout keypadView = activity.findViewById(R.id.nf_num_view);
        keypadView.setVisibility(View.GONE);
        List<NFilterTO> events = new ArrayList<>();
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey(keyServer.publicKey);
        nFilter.setFieldName("pin");
        nFilter.setMaxLength(4);
        nFilter.setOnClickListener(events::add);

        nFilter.onViewNFilter(NFilter.KEYPADNUM);

        assertEquals(View.VISIBLE, nFilter.isNFilterViewVisibility());
        TreeSet<String> digits = new TreeSet<>();
        for (int key = 1; key <= 10; key++) digits.add(digitOf(keypadView.findViewById(id("nf_num_key" + key))));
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
        // the E2E data (this client's public key, then the keys' positions, each padded, encrypted): the key server reads the digits
        assertEquals("739", keyServer.typed(done.getEncData(), true));
        assertTrue(done.getEncData().endsWith(done.getAESEncData()));

        // holding delete deletes a key a message until the key is let go
        View delete = activity.findViewById(R.id.nf_key_delete);
        delete.performLongClick();
        for (int task = 0; task < 20 && events.get(events.size() - 1).getPlainLength() > 1; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.get(events.size() - 1).getPlainLength());
        nFilter.nFilterClose(View.GONE);
        assertEquals(View.GONE, nFilter.isNFilterViewVisibility());
    }

    @Test
    public void pasteEntersTheClipboardsDigitsAsTheKeyServerReadsThem() {
        Activity activity = numPadScreen();
        FrameLayout keypadView = activity.findViewById(R.id.nf_num_view);
        List<NFilterTO> events = new ArrayList<>();
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey(keyServer.publicKey);
        nFilter.setFieldName("pin");
        nFilter.setOnClickListener(events::add);
        nFilter.onViewNFilter(NFilter.KEYPADNUM);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("pin", "4 2-8"));

        activity.findViewById(id("nf_key_paste")).performClick();

        NFilterTO last = events.get(events.size() - 1);
        assertEquals(3, last.getPlainLength());
        assertEquals("428", new String(NFilterUtils.getInstance().decrypt(last.getPlainData())));
        assertEquals("428", keyServer.typed(last.getEncData(), true));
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

    @Test
    public void keypadIdCallWithACharKeyModeKeepsTheMaxLength() {
        Activity activity = numPadScreen();
        FrameLayout keypadView = activity.findViewById(R.id.nf_num_view);
        List<NFilterTO> events = new ArrayList<>();
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey(keyServer.publicKey);
        nFilter.setMaxLength(4);
        nFilter.setOnClickListener(events::add);

        nFilter.onNFilter(keypadView, 100, 2, "PIN", null, 7); // the number pad, char key mode 2
        assertEquals(NFilterNum.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nFilter.onViewNFilter(NFilter.KEYPADNUM);
        for (String digit : new String[]{"7", "3", "9", "1"}) digitKey(keypadView, digit).performClick();

        assertEquals(4, events.get(events.size() - 1).getPlainLength());
    }

    @Test
    public void theSingletonObtainedAgainAfterAClearWorksOnTheNewScreen() {
        Activity activity = numPadScreen();
        NFilter nFilter = NFilter.getInstance(activity);
        nFilter.setPublicKey(keyServer.publicKey);
        nFilter.onViewNFilter(NFilter.KEYPADNUM);
        nFilter.nFilterClear();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        NFilter again = NFilter.getInstance(next);
        again.setButtonHeight(40);

        assertSame(next, NFilter.getContext(again));
    }

    @Test
    public void aWebKeypadUrlWithoutAMaxLengthOpensTheKeypad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted on install
        NFilter nFilter = new NFilter(activity);
        nFilter.setPublicKey(keyServer.publicKey);

        assertTrue(nFilter.setOnViewNFilter(new WebView(activity), "http://localhost/nfilter?keypad=num", 0));
    }

    // a screen holding the number pad's view, with the permission the keypad needs
    private static Activity numPadScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted on install
        FrameLayout keypadView = new FrameLayout(activity);
        keypadView.setId(R.id.nf_num_view);
        activity.setContentView(keypadView);
        return activity;
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.belrelor.shopping");
    }

    /** the digit a key shows: its tag is its position, then the digit */
    private static String digitOf(View key) {
        String tag = key.getTag().toString();
        return tag.substring(tag.length() - 1);
    }

    private static View digitKey(View keypadView, String digit) {
        for (int key = 1; key <= 10; key++) {
            View view = keypadView.findViewById(id("nf_num_key" + key));
            if (digitOf(view).equals(digit)) return view;
        }
        return null;
    }
}
