package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import app.prefs.AppPrefs;
import app.startup.PreferenceSettings;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Backup restore as initialize runs it: the Block Store IV read, then the pending backup file back into the app's prefs through PreferenceSettings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBackupManagerTest {

    @Test
    public void initializeRestoresBackupPropertiesIntoPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] iv = new byte[12];
        for (int i = 0; i < iv.length; i++) iv[i] = (byte) (i + 1);
        context.getSharedPreferences("preference_backup", 0).edit()
                .putString("iv", Base64.encodeToString(iv, 0)).putBoolean("need_restore", true).commit();

        Properties saved = new Properties();
        saved.setProperty("k_is_use_marketing_push", "true");
        saved.setProperty("pref_user_id", "tester01");
        saved.setProperty("pref_login_type", "auto");
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        saved.store(plain, null);
        byte[] key = MessageDigest.getInstance("SHA-256").digest("com.belrelor.shopping.encrypt.key".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        File dir = new File(context.getFilesDir(), ".backup");
        dir.mkdirs();
        File file = new File(dir, "backup.properties");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(cipher.doFinal(plain.toByteArray()));
        }

        BaseBackupManager manager = new PreferenceSettings();
        manager.initialize(context);

        SharedPreferences backup = context.getSharedPreferences("preference_backup", 0);
        long deadline = System.currentTimeMillis() + 15000;
        while (backup.getBoolean("need_restore", true) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SharedPreferences restored = new AppPrefs(context).getPreferences();
        assertTrue(restored.getBoolean("k_is_use_marketing_push", false));
        assertFalse(restored.getBoolean("pref_auto_login", true));
        assertEquals("tester01", restored.getString("pref_user_id", null));
        assertEquals("auto", restored.getString("pref_login_type", null));
        assertFalse(backup.getBoolean("need_restore", true));
        assertFalse(file.exists());
        assertTrue(Base64.decode(backup.getString("iv", ""), 0).length == 12);
    }
}
