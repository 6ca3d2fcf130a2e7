package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import crypto.CryptoUtils;

import app.launcher.TemporaryDataHolder;
import app.launcher.StringDecoder;

import app.launcher.util.StringUtils;

/**
 * ISP 내부에서 임시로 저장되어야 되는 데이터를 Launcher 에서 제어하기 위한 DataSource 클래스입니다.
 */
public class LauncherTemporaryData {

    private static final String TEMP_KEY_A = StringDecoder.decode("");
    private static final String TEMP_KEY_B = StringDecoder.decode("");
    private static final String TEMP_KEY_C = StringDecoder.decode("");
    private static final String TEMP_KEY_D = StringDecoder.decode("");
    private static final String TEMP_KEY_E = StringDecoder.decode("");


    public static LauncherTemporaryData getInstance() {
        return TemporaryDataHolder.getInstance();
    }

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * 지정된 키를 사용하여 저장되어 있는 String 값을 반환합니다.
     * @return    저장된 서버 값 / 없으면, null 리턴
     */
    public String getTempBoinenServer() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(StringDecoder.decode("tempBoinenServer"), null);
    }

    /**
     * 지정된 키를 사용하여 저장되어 있는 String 값을 반환합니다.
     * 지정된 접두어로 시작하지 않는 값은 CryptoUtils 로 변환하여 반환합니다.
     * @return    "삭제 예정인 MDN 번호" 값 반환
     */
    public String getTempDeleteMdn() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        String mdn = preferences.getString(StringDecoder.decode("tempDeleteMdn"), null);
        if (StringUtils.isEmpty(mdn) || mdn.startsWith(StringDecoder.decode("01"))) {
            return mdn;
        }

        String key = StringDecoder.decode("");
        String decMDN = CryptoUtils.decrypt(mdn, key, StringDecoder.decode(""), StringDecoder.decode(""));
        return decMDN;
    }

    /**
     * 지정된 키를 사용하여 저장되어 있는 String 값을 반환합니다.
     * @return    저장된 Launcher ID 값 / 없으면, null 리턴
     */
    public String getTempLauncherID() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(StringDecoder.decode("tempLauncherId"), null);
    }

    /**
     * 지정된 키를 사용하여 저장되어 있는 String 값을 반환합니다.
     * @return    저장된 PNS 토큰 값 / 없으면, null 리턴
     */
    public String getTempPNSToken() {
        if (preferencesEditor == null || preferences == null) {
            return null;
        }

        return preferences.getString(StringDecoder.decode("tempPnsToken"), null);
    }

    /**
     * API (LauncherTemporaryData) 를 사용하기 위해 초기 설정을 해줍니다.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }

        String pkgName = context.getApplicationContext().getPackageName();
        String preferencesName = new StringBuilder(pkgName)
            .append(StringDecoder.decode(".launcher"))
            .append(StringDecoder.decode(".temporary"))
            .toString();
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * SharedPreferences 를 사용한 PreferencesEditor 의 apply() 함수를 호출하여 저장된 값을 적용합니다.
     */
    public void saveData() {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.apply();
    }

    /**
     * 지정된 키를 사용하여 String 값을 설정합니다.
     * @param   ip    저장할 서버 값
     */
    public void setTempBoinenServer(String ip) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.putString(StringDecoder.decode("tempBoinenServer"), ip);
    }

    /**
     * 지정된 키를 사용하여 String 값을 설정합니다.
     * 지정된 접두어로 시작하는 값은 CryptoUtils 로 변환하여 설정합니다. (변환 결과가 비어 있으면 원래 값)
     * @param   deleteMdn    "삭제 예정인 MDN 번호"
     */
    public void setTempDeleteMdn(String deleteMdn) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        String mdn = deleteMdn;

        if (StringUtils.isEmpty(mdn) == false && mdn.startsWith(StringDecoder.decode("01"))) {
            String key = StringDecoder.decode("");
            String encMDN = CryptoUtils.encrypt(mdn, key, StringDecoder.decode(""), StringDecoder.decode(""), false);

            if (StringUtils.isEmpty(encMDN) == false) {
                mdn = encMDN;
            }
        }

        preferencesEditor.putString(StringDecoder.decode("tempDeleteMdn"), mdn);
    }

    /**
     * 지정된 키를 사용하여 String 값을 설정합니다.
     * @param   mdn    저장할 Launcher ID 값
     */
    public void setTempLauncherID(String mdn) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.putString(StringDecoder.decode("tempLauncherId"), mdn);
    }

    /**
     * 지정된 키를 사용하여 String 값을 설정합니다.
     * @param   pnsToken    저장할 PNS 토큰 값
     */
    public void setTempPNSToken(String pnsToken) {
        if (preferencesEditor == null || preferences == null) {
            return;
        }

        preferencesEditor.putString(StringDecoder.decode("tempPnsToken"), pnsToken);
    }
}
