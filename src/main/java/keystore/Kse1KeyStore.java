package keystore;

import android.content.Context;
import android.content.SharedPreferences;

import com.velderia.cellfie.entry.data.Config;
import com.velderia.cellfie.entry.util.Utils;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * The DUKPT client's key store: device id, key version, KEK and the future-key register, in the app's private
 * preferences. One store per process; DamoDUKPT's singleton is made before it has a context, so the store takes
 * its preferences from the first call that hands one in.
 */
public class Kse1KeyStore {
    private static final Kse1KeyStore INSTANCE = new Kse1KeyStore();

    public SharedPreferences preferences;

    public static Kse1KeyStore getInstance(Context context) throws IOException, GeneralSecurityException {
        if (context != null && INSTANCE.preferences == null) {
            INSTANCE.preferences = context.getApplicationContext().getSharedPreferences("kse1_keystore", Context.MODE_PRIVATE);
            if (INSTANCE.getString(Config.DEVICE_ID) == null) {
                INSTANCE.putString(Config.DEVICE_ID, Utils.setDeviceID());
            }
        }
        return INSTANCE;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }
}
