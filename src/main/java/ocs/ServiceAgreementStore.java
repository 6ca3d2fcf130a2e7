package ocs;

import android.content.Context;
import android.content.SharedPreferences;

/** Writes the service agreement to the SDK's settings (missing from the first commit; written from LauncherPririRa). */
public final class ServiceAgreementStore {
    private static final ServiceAgreementStore INSTANCE = new ServiceAgreementStore();

    private SharedPreferences.Editor editor;
    private String first;
    private String second;
    private boolean flag;

    public static ServiceAgreementStore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        editor = PrefStore.open(context).edit();
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void save() {
        editor.putString(PrefStore.KEY_AGREEMENT_FIRST, first)
                .putString(PrefStore.KEY_AGREEMENT_SECOND, second)
                .putString(PrefStore.KEY_AGREEMENT_FLAG, flag ? "Y" : "N")
                .commit();
    }

    public void clear() {
        first = null;
        second = null;
        flag = false;
    }

    @Override
    public String toString() {
        return first + "/" + second + "/" + flag;
    }
}
