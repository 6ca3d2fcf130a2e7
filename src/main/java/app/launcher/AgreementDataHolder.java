package app.launcher;

import android.annotation.SuppressLint;

import com.pririra.launcher.data.LauncherAgreementData;

public class AgreementDataHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final LauncherAgreementData agreementData = new LauncherAgreementData();

    public static LauncherAgreementData getAgreementData() {
        return agreementData;
    }

    private AgreementDataHolder() {
    }
}
