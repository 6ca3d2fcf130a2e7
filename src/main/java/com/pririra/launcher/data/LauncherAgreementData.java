package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's agreement to the call-gate service that the server requests carry (missing from the first commit;
 * written from app.payload): state, date of change and customer name, in "<package>.launcher.agreement".
 */
public class LauncherAgreementData {
    private SharedPreferences preferences;

    public static LauncherAgreementData getInstance() {
        return app.launcher.AgreementDataHolder.getAgreementData();
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        preferences = app.getSharedPreferences(app.getPackageName() + ".launcher.agreement", Context.MODE_PRIVATE);
    }

    public boolean exists() {
        return preferences != null && preferences.contains("agreeState");
    }

    public String getAgreeState() {
        return preferences.getString("agreeState", null);
    }

    public String getChangedDate() {
        return preferences.getString("changedDate", null);
    }

    public String getCustomerName() {
        return preferences.getString("customerName", null);
    }
}
