package com.belrelor.shopping.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stub.ApiStubServer;
import app.stub.NFilterKeyServer;

import com.belrelor.shopping.CertCipher;
import com.belrelor.shopping.CertInfo;
import com.belrelor.shopping.R;
import com.melvivio.nfilter.NFilter;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;
import com.soltato.magicxsign.MagicXSign;
import com.soltato.magicxsign.TestCerts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The certificate login screen on the MagicXSign stand-in, from its own intent, behind the toolkit and keypad licences. */
@RunWith(RobolectricTestRunner.class)
public class LoginCertInputActivityTest {
    static final long DONE = -5743565934200411539L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void writeCertificate() throws Exception {
        TestCerts.writeNpki(app.getFilesDir());
    }

    /** The toolkit's licence check refuses; the test sets the cipher's toolkit up past init and reloads the storage. */
    static CertCipher pastInit(CertCipher cipher, Application app) throws Exception {
        Field context = MagicXSign.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(cipher.toolkit, app);
        cipher.dispatch(0);
        return cipher;
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private LoginCertInputActivity open(ArrayList<CertInfo> certs) throws Exception {
        Intent intent = new Intent(app, LoginCertInputActivity.class).putExtra("", certs);
        LoginCertInputActivity activity = Robolectric.buildActivity(LoginCertInputActivity.class, intent).setup().get();
        pastInit((CertCipher) field(activity, "certCipher"), app);
        return activity;
    }

    /** What the secure keypad reports for one key or its done key, its plain data encrypted as the keypad does. */
    private static void keypad(LoginCertInputActivity activity, long focus, String field, String plain) throws Exception {
        NFilter keypad = (NFilter) field(activity, "nFilterView");
        keypad.onClickListener.onNFilterClick(new NFilterTO(focus, field.getBytes(), plain.length(),
                NFilterUtils.getInstance().nSaferEncryptWithBase64(plain.getBytes()), "", ""));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the condition holds (the API answers on its own thread), up to 5 s. */
    private static void await(java.util.function.BooleanSupplier waiting) throws Exception {
        for (int i = 0; i < 100 && waiting.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Object activityField(Object target, String name) {
        try {
            return field(target, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void refusedToolkitListsNothingAndPastInitTheStoredCertificateIsShown() throws Exception {
        assertEquals(0, new CertCipher(app).dispatch(0));
        @SuppressWarnings("unchecked")
        ArrayList<CertInfo> certs = (ArrayList<CertInfo>) pastInit(new CertCipher(app), app).dispatch(1);
        assertEquals(1, certs.size());

        NFilterKeyServer keyServer = new NFilterKeyServer();
        keyServer.start(Uri.parse(app.getString(R.string.nfilter_key_url)).getPort());
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        LoginCertInputActivity activity;
        try {
            activity = open(certs);
        } finally {
            keyServer.stop();
        }
        assertEquals("홍길동", ((TextView) activity.findViewById(R.id.tv_nm)).getText().toString());
        assertEquals(String.valueOf(0x1234ABCDL), ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_org)).getText().toString().endsWith("yessign"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().endsWith("2100.01.01"));
        // the char pad (app.keypad2.ClassicKeypadView) opened for the password, on the key from the key server
        assertEquals(View.VISIBLE, ((NFilter) field(activity, "nFilterView")).isNFilterViewVisibility());
    }

    @Test
    public void rightPasswordSignsAndTheSignedLoginReachesTheApi() throws Exception {
        ApiStubServer server = new ApiStubServer();
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        try {
            @SuppressWarnings("unchecked")
            ArrayList<CertInfo> certs = (ArrayList<CertInfo>) pastInit(new CertCipher(app), app).dispatch(1);
            LoginCertInputActivity activity = open(certs);
            // the screen asks for the server value its login is bound to (REQ_CERT_SSID) as it opens
            await(() -> activityField(activity, "serverValue") == null);
            keypad(activity, 0, "", TestCerts.PASSWORD);
            activity.findViewById(R.id.input_jumin).performClick();
            keypad(activity, 0, "jumin", TestCerts.JUMIN);
            // the first seven digits shown, the other six as hidden-character marks
            assertEquals("8001011", ((TextView) activity.findViewById(R.id.edit_jumin)).getText().toString());
            assertEquals(6, ((LinearLayout) activity.findViewById(R.id.edit_jumin2)).getChildCount());
            activity.findViewById(R.id.btn_ok).performClick();
            await(server.certLogin.logins::isEmpty);
            assertEquals(List.of("C=kr,O=yessign,OU=BANK,OU=personal4IB,CN=홍길동()0012345678901234"), server.certLogin.logins);
            await(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.alert_message_101), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithTheToolkitsError() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<CertInfo> certs = (ArrayList<CertInfo>) pastInit(new CertCipher(app), app).dispatch(1);
        LoginCertInputActivity activity = open(certs);
        keypad(activity, 0, "", "wrong-pw");
        assertEquals(8, ((LinearLayout) activity.findViewById(R.id.layout_pw)).getChildCount());
        keypad(activity, DONE, "", "wrong-pw");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.string_text_cert_alert_pw_invalid),
                shadowOf(dialog).getMessage().toString());
    }
}
