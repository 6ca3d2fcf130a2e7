package com.fendetra.fidota.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.androidustk;
import com.fendetra.exception.USToolkitException;
import com.fendetra.fidota.Fido;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.db.DBHelper;
import com.fendetra.fidota.util.FileUtil;
import com.fendetra.justoolkit;
import com.fendetra.pattern.util.Pattern;
import com.fendetra.pattern.util.PatternUtil;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class FidoUtil {

    public int errorCount;

    private Context context;

    private SharedPreferences preferences = null;

    private SharedPreferences.Editor preferencesEditor = null;

    private final String logTag = getClass().getSimpleName();

    private final String fingerprintAuthErrorCountKey = "FINGERPRINT_AUTH_ERROR_COUNT";
    private final String fingerprintCertAuthErrorCountKey = "FINGERPRINT_CERT_AUTH_ERROR_COUNT";
    private final String maxFingerprintAuthErrorCountKey = "MAX_FINGERPRINT_AUTH_ERROR_COUNT";
    private final String maxFingerprintCertAuthErrorCountKey = "MAX_FINGERPRINT_CERT_AUTH_ERROR_COUNT";
    private final String passcodeAuthErrorCountKey = "PASSCODE_AUTH_ERROR_COUNT";
    private final String passcodeCertAuthErrorCountKey = "PASSCODE_CERT_AUTH_ERROR_COUNT";
    private final String maxPasscodeAuthErrorCountKey = "MAX_PASSCODE_AUTH_ERROR_COUNT";
    private final String maxPasscodeCertAuthErrorCountKey = "MAX_PASSCODE_CERT_AUTH_ERROR_COUNT";
    private final String voiceAuthErrorCountKey = "VOICE_AUTH_ERROR_COUNT";
    private final String voiceCertAuthErrorCountKey = "VOICE_CERT_AUTH_ERROR_COUNT";
    private final String maxVoiceAuthErrorCountKey = "MAX_VOICE_AUTH_ERROR_COUNT";
    private final String maxVoiceCertAuthErrorCountKey = "MAX_VOICE_CERT_AUTH_ERROR_COUNT";
    private final String keyIdKey = "Key_Id";
    private final String preferenceName = "FingerInfo";

    // 지원하는 인증 방식 비트 값
    private final Short[] verificationTypes = new Short[]{(short) 1, (short) 2, (short) 4, (short) 8, (short) 16,
            (short) 32, (short) 64, (short) 128, (short) 256, (short) 512, (short) 1024};

    private KeyStoreUtil keyStoreUtil;
    private FingerUtil fingerUtil;
    private PatternUtil patternUtil;

    private KeyStore keyStore;

    private FidoUtil instance;

    private FidoUtil() {
    }

    /**
     * FIDO 관련 클래스 생성자
     *
     * @param context Application Context를 받아야 함.
     */
    public FidoUtil(Context context) {
        this.context = context;
        if (instance == null) {
            synchronized (FidoUtil.class) {
                if (instance == null) {
                    instance = new FidoUtil();
                }
            }
            fingerUtil = new FingerUtil(this.context);
            keyStoreUtil = new KeyStoreUtil();
        }
    }

    /**
     * 앱 버전을 반환합니다.
     *
     * @return 앱 버전, 조회 실패 시 "1.1.0"
     */
    public String getLicenseVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ZLog.exception(null, logTag, e.toString());
        }
        return "1.1.0";
    }

    /**
     * FIDO 사용자 등록 여부를 반환합니다.
     *
     * @param userName 해당 FIDO 사용자 이름
     * @return {@code Boolean} 형태로 반환하며 <li> {@code true} : 등록된 사용자 </li> <li> {@code false} :
     * 미등록 사용자 </li>
     */
    public boolean isFidoRegistered(String userName) {
        Fido fido = Fido.getInstance();
        fido.initFido(context);
        if (userName != null && !userName.isEmpty()) {
            Constants.setUserName(userName);
        }
        return fido.getUserInfo() != null;
    }

    /**
     * 패턴 등록 여부를 반환합니다.
     * 
     * @param op 패턴 등록 타입
     * 
     * <li> 10001, 10002 : SharedPreferences에 저장된 패턴 확인 </li> <li>
     * 10011, 10012 : 파일에 저장된 패턴 확인 </li>
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록한 상태 </li> <li>
     *         {@code false} : 미등록 상태 </li>
     */
    public boolean isRegisteredPattern(int op) {
        return checkPatternRegistered(op);
    }
    
    private boolean checkPatternRegistered(int op) {
        boolean result = false;
        String preferenceData;
        String filePath;
        String value;
        switch (op) {
            case 10001:
            case 10002:
                preferenceData = getSharedPreferenceData("SECURE_PATTERN");
                if (preferenceData != null) {
                    result = true;
                }
                break;
            case 10011:
            case 10012:
                filePath = Constants.PATTERN_PERMANENT_PATH;
                value = FileUtil.readFile(filePath, "ccia");
                if (value != null && value.length() != 0) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * 패턴을 삭제합니다.
     *
     * @param op 등록된 패턴 타입
     * 
     * <li> 10001, 10002 : SharedPreferences에 저장된 패턴 삭제 </li> <li>
     * 10011, 10012 : 파일에 저장된 패턴 삭제 </li>
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 삭제 성공 </li> <li> {@code false} 
     *         : 삭제 실패 </li>
     */
    public boolean patternDeletion(int op) {
        return removePatternByCode(op);
    }
    
    private boolean removePatternByCode(int op) {
        switch (op) {
            case 10001:
            case 10002:
                setSharedPreferenceData("SECURE_PATTERN", null);
                return true;
            case 10011:
            case 10012:
                return FileUtil.deleteFile(Constants.PATTERN_PERMANENT_PATH);
        }

        return false;
    }

    /**
     * 붙임 데이터 값을 설정합니다.
     * 
     * @param signedData 붙임 데이터값
     */
    public void setSignedData(String signedData) {
        saveSignedDataValue(signedData);
    }
    
    private void saveSignedDataValue(String signedData) {
        Constants.setSignedData(signedData);
    }

    /**
     * P7 붙임 데이터 값을 설정합니다.
     *
     * @see FidoUtil#setSignedData
     */
    @Deprecated
    public void setSignedDataP7(String signedDataP7) {
        saveSignedDataP7Value(signedDataP7);
    }
    
    private void saveSignedDataP7Value(String signedDataP7) {
        Constants.setSignedDataP7(signedDataP7);
    }

    /**
     * 붙임 데이터 값을 반환합니다.
     * 
     * @return {@code String} 형태로 붙임 데이터 값을 반환
     */
    public String getSignedData() {
        return readSignedData();
    }
    
    private String readSignedData() {
        return Constants.getSignedData();
    }

    /**
     * P7 붙임 데이터 값을 반환합니다.
     *
     * @see FidoUtil#getSignedData
     */
    @Deprecated
    public String getSignedDataP7() {
        return readSignedDataP7();
    }
    
    private String readSignedDataP7() {
        return Constants.getSignedDataP7();
    }

    /**
     * VIDR 값을 설정합니다.
     * 
     * @param vidr 설정할 VIDR 값
     */
    public void setVIDR(String vidr) {
        saveVidrValue(vidr);
    }
    
    private void saveVidrValue(String vidr) {
        Constants.setVIDR(vidr);
    }

    /**
     * VIDR 값을 반환합니다.
     * 
     * @return {@code String} 형태로 저장되었던 VIDR 값 반환
     */
    public String getVIDR() {
        return readVidr();
    }
    
    private String readVidr() {
        return Constants.getVIDR();
    }

    /**
     * 지문 등록 여부를 반환합니다.
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록된 상태 </li>
     *         <li> {@code false} : 미등록 상태 </li>
     */
    public boolean isRegisteredFingerprint() {
        return fingerUtil != null && fingerUtil.isRegisteredFingerprint();
    }

    /**
     * 패스코드 등록 여부를 반환합니다.
     * 
     * @param op 패스코드 등록 타입
     * 
     * <li> 10001, 10002 : SharedPreferences에 저장된 패스코드 확인 </li> <li>
     * 10011, 10012 : 파일에 저장된 패스코드 확인 </li>
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록한 상태 </li> <li>
     *         {@code false} : 미등록 상태 </li>
     */
    public boolean isRegisteredPasscode(int op) {
        return checkPasscodeRegistered(op);
    }

    private boolean checkPasscodeRegistered(int op) {
        boolean result = false;
        String preferenceData;
        String filePath;
        String value;
        switch (op) {
            case 10001:
            case 10002:
                preferenceData = getSharedPreferenceData("SECURE_PASSCODE");
                if (preferenceData != null) {
                    result = true;
                }
                break;
            case 10011:
            case 10012:
                filePath = Constants.PASSCODE_PERMANENT_PATH;
                value = FileUtil.readFile(filePath, "ccia");
                if (value != null && value.length() != 0) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * 패스코드를 삭제합니다.
     *
     * @param op 등록된 패스코드 타입
     *
     * <li> 10001, 10002 : SharedPreferences에 저장된 패스코드 삭제 </li> <li>
     * 10011, 10012 : 파일에 저장된 패스코드 삭제 </li>
     *
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 삭제 성공 </li> <li> {@code false}
     *         : 삭제 실패 </li>
     */
    public boolean passcodeDeletion(int op) {
        return removePasscodeByCode(op);
    }

    private boolean removePasscodeByCode(int op) {
        switch (op) {
            case 10001:
            case 10002:
                setSharedPreferenceData("SECURE_PASSCODE", null);
                return true;
            case 10011:
            case 10012:
                return FileUtil.deleteFile(Constants.PASSCODE_PERMANENT_PATH);
        }

        return false;
    }

    /**
     * Fido 사용자 해지(초기화) 처리.
     *
     * @param userName 해당 FIDO 사용자 이름
     * @return {@code Boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean deleteByUserName(String userName) {
        return deleteFidoUserData(userName);
    }

    private boolean deleteFidoUserData(String userName) {
        boolean result = false;
        Fido fido = Fido.getInstance();
        fido.initFido(context);
        String companyCode = fido.getCompanyCode();
        DBHelper dbHelper;
        if (companyCode == null) {
            return false;
        }
        dbHelper = new DBHelper(context);
        if (dbHelper.getFidoAuthInfoByUserName(userName, companyCode) != null) {
            // 해지
            if (dbHelper.deleteFidoAuthInfoByUserName(userName, companyCode)) {

                // 해지 확인
                if (dbHelper.getFidoAuthInfoByUserName(userName, companyCode) == null) {
                    // vidr, 붙임 데이터 제거
                    setVIDR(null);
                    setSignedDataP7(null);
                    setSignedData(null);
                    result = true;
                }
            }
        }
        dbHelper.close();
        return result;
    }

    /**
     * 저장된 모든 FIDO 인증 정보를 삭제한다.
     * 
     * @return {@code Boolean} 형태로 반환하며 <li> {@code true} : 삭제 성공 </li> <li> {@code
     *         false} : 삭제 실패 </li>
     */
    public boolean deleteAllData() {
        return clearAllFidoData();
    }

    private boolean clearAllFidoData() {
        boolean result = false;
        DBHelper dbHelper = new DBHelper(context);
        // delete all fidoInfo
        if (dbHelper.getFidoAuthInfoList() != null && dbHelper.deleteFidoAuthInfoAllData()) {
            if (dbHelper.getFidoAuthInfoList() == null || dbHelper.getFidoAuthInfoList().size() == 0) {
                // vidr, 붙임 데이터 제거
                setVIDR(null);
                setSignedDataP7(null);
                setSignedData(null);
                result = true;
            }
        }
        dbHelper.close();
        return result;
    }

    /**
     * 키 ID 값을 설정합니다.
     * 
     * @param Key 키 ID 값
     */
    public boolean setKeyId(String Key) {
        return saveKeyId(Key);
    }
    
    private boolean saveKeyId(String keyId) {
        setSharedPreferenceData(keyIdKey, keyId);
        return getSharedPreferenceData(keyIdKey) != null;
    }

    /**
     * 키 ID 값을 반환합니다.
     * 
     * @return {@code String} 형태로 설정된 키 ID 값을 반환
     */
    public String getKeyId() {
        return readKeyId();
    }
    
    private String readKeyId() {
        return getSharedPreferenceData(keyIdKey);
    }

    /**
     * FIDO 공개키 값을 반환합니다.
     *
     * @return {@code String} 형태로 저장된 공개키 값을 반환
     */
    public String getFidoPublicKey() {
        return readFidoPublicKey();
    }

    private String readFidoPublicKey() {
        return getSharedPreferenceData("FIDO_PUBLIC_KEY");
    }

    /**
     * 사용자 PIN번호로 인증서 Private Key의 비밀번호를 변경합니다.
     * 
     * @param pri 변경할 Private Key
     * @param pre Private Key 변경을 위한 사용자 PIN번호
     * 
     * @return {@code binary} 형태로 변경된 Private Key Stream 값 반환
     */
    public byte[] changeCertPassword(byte[] pri, byte[] pre) {
        return changeCertPrivateKeyPassword(pri, pre);
    }
    
    private byte[] changeCertPrivateKeyPassword(byte[] pri, byte[] pre) {
        byte[] decode = null;
        justoolkit justUsTK = null;
        try {
            justUsTK = new androidustk();
            String unisignKey = Constants.getFidoUnisignKey();
            justUsTK.init(unisignKey);
            decode = justUsTK.CERT_ChangePrikeyPassword(pri, "PLACEHOLDER_PASSWORD".getBytes(), pre);
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (justUsTK != null) {
                try {
                    justUsTK.finish();
                } catch (Exception ex) {
                    ZLog.exception(null, logTag, ex.toString());
                }
            }
        }
        return decode;
    }

    /**
     * 서명 알고리즘 코드를 이름으로 변환합니다.
     *
     * @param algorithm 서명 알고리즘 코드
     *
     * @return 알고리즘 이름, 알 수 없는 코드는 {@code null}
     */
    public String changeSignAlgorithmName(int algorithm) {
        return toSignAlgorithmName(algorithm);
    }

    private String toSignAlgorithmName(int algorithm) {
        String name;
        switch (algorithm) {
            case 1100:
                name = "USC_ALG_SIGN_CERTSIGN";
                break;
            case 1111:
                name = "USC_ALG_SIGN_MD5WithRSA_PKCS";
                break;
            case 1112:
                name = "USC_ALG_SIGN_SHA1WithRSA_PKCS";
                break;
            case 1113:
                name = "USC_ALG_SIGN_SHA256WithRSA_PKCS";
                break;
            case 1114:
                name = "USC_ALG_SIGN_SHA384WithRSA_PKCS";
                break;
            case 1115:
                name = "USC_ALG_SIGN_SHA512WithRSA_PKCS";
                break;
            case 1121:
                name = "USC_ALG_SIGN_MD5WithRSA_PSS";
                break;
            case 1122:
                name = "USC_ALG_SIGN_SHA1WithRSA_PSS";
                break;
            case 1123:
                name = "USC_ALG_SIGN_SHA256WithRSA_PSS";
                break;
            case 1124:
                name = "USC_ALG_SIGN_SHA384WithRSA_PSS";
                break;
            case 1125:
                name = "USC_ALG_SIGN_SHA512WithRSA_PSS";
                break;
            default:
                name = null;
                break;
        }
        return name;
    }

    /**
     * 해당 지문 모델 정보를 수동 설정합니다.
     * 
     * @param model 해당 지문모델 정보
     */
    public void checkDeviceModel(String model) {
        if (fingerUtil != null) {
            fingerUtil.checkDeviceModel(model);
        }
    }

    /**
     * 지문 Key 상태를 확인합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : Key가 사용 가능한 상태 </li> <li>
     *         {@code false} : Key가 사용 불가능한 상태 </li>
     */
    public boolean createKey(String keyName) {
        return fingerUtil != null && fingerUtil.checkFingerprintStatus(keyName);
    }

    /**
     * 키스토어에서 Key를 삭제합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : Key가 존재하던 상태 </li> <li>
     *         {@code false} : Key가 없거나 조회 실패 </li>
     */
    public boolean deleteKey(String keyName) {
        return deleteKeyEntry(keyName);
    }

    /**
     * 현재 지문이 여전히 사용자의 지문인지 확인합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 지문 불일치 상태 </li> <li>
     *         {@code false} : 지문 일치 상태 </li>
     */
    public boolean getCheckFingerprintChanged(String keyName) {
        return fingerUtil != null && fingerUtil.getCheckFingerprintChanged(keyName);
    }

    /**
     * 지문 변경 확인 여부를 설정합니다.
     * 
     * @param changed 지문 변경 확인 여부
     */
    public void setCheckFingerprintChanged(boolean changed) {
        fingerUtil.setCheckFingerprintChanged(changed);
    }

    /**
     * 키스토어의 Key를 삭제한 뒤 다시 생성합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return 작업 성공 유무
     */
    public boolean updateKey(String keyName) {
        return regenerateKey(keyName);
    }

    /**
     * 지문 센서 종류를 반환합니다.
     * 
     * @return {@code int} 형태의 지문 센서 종류
     */
    public int getDeviceModel() {
        return fingerUtil != null ? fingerUtil.getDeviceModel() : 0;
    }

    /**
     * 스와이프 지문 사용 가능 여부를 반환합니다.
     *
     * @return {@code int} 형태의 값
     */
    public int getEnableSwipeFingerprint() {
        return fingerUtil != null ? fingerUtil.getEnableSwipeFingerprint() : 0;
    }

    /**
     * 삼성 지문 센서 여부를 확인합니다.
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 지문센서 사용 가능 </li> <li>
     *         {@code false} : 지문센서 사용 불가 </li>
     */
    public boolean checkSamsungFingerprint() {
        return fingerUtil != null && fingerUtil.checkSamsungFingerprint();
    }

    /**
     * 지문 인증을 위한 Cipher를 생성합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code Cipher} 반환, 생성할 수 없으면 {@code null} 반환
     */
    public Cipher initCipher(String keyName) {
        return fingerUtil != null ? fingerUtil.initCipher(keyName) : null;
    }

    /**
     * 사용 가능한 인증 방식 목록을 반환합니다.
     *
     * @return 인증 방식 값 목록
     */
    public List<Short> getAvailableVerification() {
        return collectAvailableVerifications();
    }

    private List<Short> collectAvailableVerifications() {
        List<Short> list = new ArrayList<>();
        for (Short verification : verificationTypes) {
            if (verification.shortValue() == 4) {
                list.add(Short.valueOf((short) 4));
            } else if (verification.shortValue() == 128) {
                list.add(Short.valueOf((short) 128));
            } else if (verification.shortValue() == 8) {
                list.add(Short.valueOf((short) 8));
            } else if (verification.shortValue() == 2) {
                Short fingerVerification = fingerUtil.getAvailableVerification();
                if (fingerVerification != null) {
                    list.add(fingerVerification);
                }
            }
        }
        return list;
    }

    /**
     * 패턴 Key 생성 및 생성된 Key를 초기화합니다.
     */
    public void initPattern() {
        try {
            keyStoreUtil.initPatternNonSymmetricKey(context);
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }

        patternUtil = new PatternUtil(context);
    }

    /*******************************************************
     * USER VERIFICATION
     *******************************************************/

    /**
     * 사용자 인증 값을 저장합니다.
     * 
     * @param key 저장할 키
     * @param value 저장할 값
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록 성공 </li> <li> {@code false}
     *         : 등록 실패 </li>
     */
    public boolean setUserVerification(String key, int value) {
        return storeIntPreference(key, value);
    }
    
    private boolean storeIntPreference(String key, int value) {
        setSharedPreferenceData(key, String.valueOf(value));
        return getSharedPreferenceData(key) != null;
    }

    /**
     * 사용자 인증 값을 반환합니다.
     * 
     * @param key 반환할 키
     * 
     * @return {@code int} 형태의 값 반환, 없거나 숫자가 아니면 0
     */
    public int getUserVerification(String key) {
        return parsePreferenceInt(key);
    }
    
    private int parsePreferenceInt(String key) {
        int value = 0;
        try {
            String strValue = getSharedPreferenceData(key);
            if (strValue != null) {
                value = Integer.parseInt(strValue);
            }
        } catch (NumberFormatException nfex) {
            ZLog.exception(null, logTag, nfex.toString());
        }
        return value;
    }

    /**
     * 등록 가능한 최소 패턴갯수를 설정합니다.
     * 
     * @param data 등록할 최소 패턴 갯수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록 성공 </li> <li> {@code false}
     *         : 등록 실패 </li>
     */
    public boolean setPatternMinNode(Pattern data) {
        return storePatternMinNode(data);
    }
    
    private boolean storePatternMinNode(Pattern data) {
        if (patternUtil == null) {
            initPattern();
            return patternUtil.setPatternMinNode(data);
        }
        return patternUtil.setPatternMinNode(data);
    }

    /**
     * 등록 가능한 최대 패턴갯수를 설정합니다.
     * 
     * @param data 등록할 최대 갯수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 등록 성공 </li> <li> {@code false}
     *         : 등록 실패 </li>
     */
    public boolean setPatternMaxNode(Pattern data) {
        return storePatternMaxNode(data);
    }
    
    private boolean storePatternMaxNode(Pattern data) {
        if (patternUtil == null) {
            initPattern();
            return patternUtil.setPatternMaxNode(data);
        }
        return patternUtil.setPatternMaxNode(data);
    }

    /**
     * 설정된 최소 패턴수 값을 반환합니다.
     * 
     * @return {@code int} 형태의 설정된 값 반환
     */
    public int getPatternMinxNode() {
        return readPatternMinNode();
    }
    
    private int readPatternMinNode() {
        int result = 0;
        if (patternUtil == null) {
            initPattern();
            if (patternUtil != null) {
                result = patternUtil.getPatternMinNode();
            }
        } else {
            result = patternUtil.getPatternMinNode();
        }
        return result;
    }

    /**
     * 설정된 최대 패턴수 값을 반환합니다.
     * 
     * @return {@code int} 형태의 설정된 값 반환
     */
    public int getPatternMaxNode() {
        return readPatternMaxNode();
    }
    
    private int readPatternMaxNode() {
        int result = 0;
        if (patternUtil == null) {
            initPattern();
            if (patternUtil != null) {
                result = patternUtil.getPatternMaxNode();
            }
        } else {
            result = patternUtil.getPatternMaxNode();
        }
        return result;
    }

    /**
     * 패턴 데이터를 암호화합니다.
     * 
     * @param data {@code byte[]} 형태의 암호화 예정 데이터
     * 
     * @return {@code byte[]} 형태의 암호화된 데이터
     */
    public byte[] setPatternEncrypt(byte[] data) {
        return encryptPatternWithPublicKey(data);
    }
    
    private byte[] encryptPatternWithPublicKey(byte[] data) {
        byte[] encryptedData = null;
        try {
            KeyPair keyPair = keyStoreUtil.getPatternNonSymmetricKey(context);
            if (keyPair != null && keyPair.getPublic() != null) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

                encryptedData = cipher.doFinal(data);
            }
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return encryptedData;
    }

    /**
     * 패턴 데이터를 복호화합니다.
     * 
     * @param data {@code byte[]} 형태의 암호화된 데이터
     * 
     * @return {@code byte[]} 형태의 복호화 된 데이터
     */

    public byte[] setPatternDecrypt(byte[] data) {
        return decryptPatternData(data);
    }
    
    private byte[] decryptPatternData(byte[] data) {
        byte[] decryptedData = null;
        try {
            KeyPair keyPair = keyStoreUtil.getPatternNonSymmetricKey(context);
            if (keyPair != null && keyPair.getPrivate() != null) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

                decryptedData = cipher.doFinal(data);
            }
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return decryptedData;
    }

    /**
     * 패스코드 데이터를 암호화합니다.
     * 
     * @param keyName 암호화 키 이름
     * @param data 암호화 예정인 패스코드 데이터
     * 
     * @return {@code byte[]} 형태의 암호화된 데이터
     */
    public byte[] setPasscodeEncrypt(String keyName, String data) {
        return encryptWithKey(keyName, data);
    }
    
    private byte[] encryptWithKey(String keyName, String data) {
        byte[] encryptedData = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            encryptedData = cipher.doFinal(data.getBytes());
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return encryptedData;
    }

    /**
     * 패스코드 데이터를 복호화합니다.
     * 
     * @param keyName 복호화 키 이름
     * @param data 복호화 예정인 패스코드 데이터
     * 
     * @return {@code byte[]} 형태의 복호화된 데이터
     */
    public byte[] setPasscodeDecrypt(String keyName, byte[] data) {
        return decryptWithKey(keyName, data);
    }
    
    private byte[] decryptWithKey(String keyName, byte[] data) {
        byte[] decryptedData = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

            decryptedData = cipher.doFinal(data);
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return decryptedData;
    }

    /**************************************************************************************
     * 
     * USER VERIFICATION FINISH
     * 
     **************************************************************************************/

    /**
     * facetId 값을 돌려줍니다.
     * 
     * @return {@code String} 형태로 반환하며 <li> facetId </li> <li> {@code null} : 조회 실패 </li>
     */
    public String getFacetID() {
        return buildFacetId();
    }
    
    private String buildFacetId() {
        String result = null;
        try {
            PackageInfo packageInfo;
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES
                );
            }
            String packageName = context.getPackageName();
            if (packageName != null && packageName.length() > 0 && packageInfo != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    // API 28 이상에서는 APK 서명 인증서 목록을 사용
                    signatures = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatures = packageInfo.signatures;
                }
                // X.509 형태의 인증서
                ByteArrayInputStream byteStream = new ByteArrayInputStream(
                        signatures[0].toByteArray()
                );
                // STEP1. X509CertificateFactory 생성
                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                // STEP2. 파라미터로 전달된 Byte Stream 으로부터 Certificate Object 생성
                Certificate cert = certFactory.generateCertificate(byteStream);
                // STEP3 인증서의 해시값 추출(SHA - 1)
                // 3-1. MessageDigest 생성
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // 3-2. DER 인코딩된 인증서 정보로 해시 계산
                md.update(cert.getEncoded());
                String fingerprint = "android:apk-key-hash:"
                        + Base64.encodeToString(md.digest(), Base64.NO_PADDING | Base64.NO_WRAP);
                result = fingerprint;
            }
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return result;
    }

    /**
     * facetId 유효성 검증 사용 여부를 설정합니다.
     * 
     * @param enable
     * <li> {@code true} : facetId 유효성 검증 사용 </li>
     * <li> {@code false} : facetId 유효성 검증 사용안함 </li>
     */
    public void setCheckFacetId(boolean enable) {
        applyFacetIdCheck(enable);
    }
    
    private void applyFacetIdCheck(boolean enable) {
        Constants.setIsFacetIdCheckPass(!enable);
    }

    /**
     * facetId 유효 값 검증 결과를 반환합니다.
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : facetId 유효성 검증 성공 </li> <li>
     *         {@code false} : facetId 유효성 검증 실패 </li>
     */
    public boolean getFacetIdCheckPass() {
        return isFacetIdCheckPassed();
    }
    
    private boolean isFacetIdCheckPassed() {
        return Constants.isIsFacetIdCheckPass();
    }

    /**
     * facetId 유효성 검증 비활성화 처리합니다.
     */
    public void unEnableFacetIdCheck() {
        markFacetIdCheckPassed();
    }
    
    private void markFacetIdCheckPassed() {
        Constants.setIsFacetIdCheckPass(true);
    }

    private void savePreference(String prefKey, String strValue) {
        preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.putString(prefKey, strValue);
        preferencesEditor.apply();
    }

    /**
     * 라이선스 정보를 반환합니다.
     * 
     * @return {@code String} 형태의 licenseInformation 반환
     */
    public String getLicenseInfo() {
        return readLicenseInfo();
    }
    
    private String readLicenseInfo() {
        String license = null;
        try {
            license = CertToolkitMgr.getLicenseInfo();
        } catch (USToolkitException toolkitException) {
            ZLog.exception(null, logTag, toolkitException.toString());
        }
        return license;
    }

    /**
     * byte array형태의 인증서와 개인키를 SharedPreferences에 저장한다.
     * 기본 비밀번호가 아닌 경우 개인키 비밀번호를 변경한 뒤 저장한다.
     *
     * @param cert byte array형태의 인증서
     * @param pre 개인키
     * @param keyName 개인키 비밀번호
     * @return 작업 성공여부 리턴
     */
    public boolean setCertificate(byte[] cert, byte[] pre, byte[] keyName) throws Exception {
        return storeCertificateAndKey(cert, pre, keyName);
    }
    
    private boolean storeCertificateAndKey(byte[] cert, byte[] pre, byte[] keyName) throws Exception {
        boolean result = false;
        try {
            setSharedPreferenceData("SIGN_CERT",
                    CertToolkitMgr.getInstance().utilBinToHexString(cert));
            byte[] decodePri;
            String strkey = new String(keyName);
            if (!strkey.equalsIgnoreCase("PLACEHOLDER_PASSWORD")) {
                // Pre-defined key 가 아닌 경우에는 비밀번호를 변경해서 저장
                decodePri = changeCertPassword(pre, keyName);
                setSharedPreferenceData("SIGN_PRIVATE_KEY",
                        CertToolkitMgr.getInstance().utilBinToHexString(decodePri));
            } else
            {
                setSharedPreferenceData("SIGN_PRIVATE_KEY",
                        CertToolkitMgr.getInstance().utilBinToHexString(pre));
            }
            if (getSharedPreferenceData("SIGN_CERT") == null
                    || getSharedPreferenceData("SIGN_PRIVATE_KEY") == null) {
                setSharedPreferenceData("SIGN_CERT", "");
                setSharedPreferenceData("SIGN_PRIVATE_KEY", "");
            } else if (getSharedPreferenceData("SIGN_CERT").trim().length() > 0
                    && getSharedPreferenceData("SIGN_PRIVATE_KEY").trim().length() > 0) {
                result = true;
            }

        } catch (USToolkitException toolkitException) {
            ZLog.exception(null, logTag, toolkitException.toString());
        }
        return result;
    }

    /**
     * 지문 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setAuthenticationFailedCount(String keyName, int count) {
        return storeFingerprintAuthFailedCount(keyName, count);
    }

    /**
     * 패스코드 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setPasscodeAuthenticationFailedCount(String keyName, int count) {
        return storePasscodePureErrorCount(keyName, count);
    }
    
    private boolean storePasscodePureErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updatePasscodePureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 패스코드 인증서 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setPasscodeCertAuthenticationFailedCount(String keyName, int count) {
        return storePasscodeCertErrorCount(keyName, count);
    }
    
    private boolean storePasscodeCertErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updatePasscodeCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 패턴 인증서 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setPatternCertAuthenticationFailedCount(String keyName, int count) {
        return storePatternCertErrorCount(keyName, count);
    }
    
    private boolean storePatternCertErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updatePatternCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 음성 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setVoiceAuthenticationFailedCount(String keyName, int count) {
        return storeVoicePureErrorCount(keyName, count);
    }
    
    private boolean storeVoicePureErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updateVoicePureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 패턴 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setPatternAuthenticationFailedCount(String keyName, int count) {
        return storePatternPureErrorCount(keyName, count);
    }
    
    private boolean storePatternPureErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);
            dbHelper = new DBHelper(context);
            result = dbHelper.updatePatternPureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 음성 인증서 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setVoiceCertAuthenticationFailedCount(String keyName, int count) {
        return storeVoiceCertErrorCount(keyName, count);
    }
    
    private boolean storeVoiceCertErrorCount(String keyName, int errorCount) {
        boolean result = false;
        String sCount = String.valueOf(errorCount);
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);
            dbHelper = new DBHelper(context);
            result = dbHelper.updateVoiceCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 지문 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initAuthenticationFailedCount(String keyName) {
        return initFingerprintAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initPasscodeAuthenticationFailedCount(String keyName) {
        return initPasscodeAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증서 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initPasscodeCertAuthenticationFailedCount(String keyName) {
        return initPasscodeCertAuthFailedCount(keyName);
    }

    /**
     * 패턴 인증서 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initPatternCertAuthenticationFailedCount(String keyName) {
        return initPatternCertAuthFailedCount(keyName);
    }

    /**
     * 음성 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return <li> {@code true} : 초기화 성공 </li> <li> {@code false} : 초기화 실패 </li>
     */
    public boolean initVoiceAuthenticationFailedCount(String keyName) {
        return initVoiceAuthFailedCount(keyName);
    }

    /**
     * 음성 인증서 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initVoiceCertAuthenticationFailedCount(String keyName) {
        return initVoiceCertAuthFailedCount(keyName);
    }

    /**
     * 패턴 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initPatternAuthenticationFailedCount(String keyName) {
        return initPatternAuthFailedCount(keyName);
    }

    /**
     * 지문 인증서 인증 실패 횟수를 0으로 초기화합니다.
     * 
     * @param keyName 키 이름
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 초기화 성공 </li> <li> {@code
     *         false} : 초기화 실패 </li>
     */
    public boolean initCertAuthenticationFailedCount(String keyName) {
        return initFingerprintCertAuthFailedCount(keyName);
    }

    /**
     * 지문 인증서 인증 실패 횟수를 설정합니다.
     * 
     * @param keyName 키 이름
     * @param count 인증 실패한 횟수
     * 
     * @return {@code boolean} 형태로 반환하며 <li> {@code true} : 설정 성공 </li> <li>
     *         {@code false} : 설정 실패 </li>
     */
    public boolean setCertAuthenticationFailedCount(String keyName, int count) {
        return storeFingerprintCertAuthFailedCount(keyName, count);
    }
    
    private boolean storeFingerprintAuthFailedCount(String keyName, int errorCount) {
        boolean result = false;
        DBHelper dbHelper = null;
        String sCount = String.valueOf(errorCount);
        try {

            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (cipher == null) {
                return result;
            }
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updateFingerprintPureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }
    
    private boolean storeFingerprintCertAuthFailedCount(String keyName, int errorCount) {
        boolean result = false;
        DBHelper dbHelper = null;
        String sCount = String.valueOf(errorCount);
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            if (cipher == null) {
                return result;
            }
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(sCount.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.updateFingerprintCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * Key Alias 이름을 받고, keystore에서 키를 삭제하고 재생성
     *
     * @param keyName keystore의 키이름
     * @return 작업 성공 유무
     */
    private boolean regenerateKey(String keyName) {
        boolean result = false;
        try {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
            if (keyStore.isKeyEntry(keyName)) {
                keyStore.deleteEntry(keyName);
                result = createKey(keyName);
            } else {
                result = createKey(keyName);
            }
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return result;
    }

    /**
     * Key Alias 이름을 받고, keystore에서 키를 삭제
     *
     * @param keyName keystore의 키이름
     * @return 키 존재 유무
     */
    private boolean deleteKeyEntry(String keyName) {
        boolean result = false;
        try {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
            if (keyStore.isKeyEntry(keyName)) {
                try {
                    keyStore.deleteEntry(keyName);
                } catch (KeyStoreException e) {
                    ZLog.exception(null, logTag, e.toString());
                }
                result = true;
            }
        } catch (NullPointerException npex) {
            ZLog.exception(null, logTag, npex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return result;
    }

    /**
     * 지문 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getAuthenticationFailedCount(String keyName) {
        return readFingerprintAuthFailedCount(keyName);
    }

    /**
     * 지문 인증서 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getCertAuthenticationFailedCount(String keyName) {
        return readFingerprintCertAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getPasscodeAuthenticationFailedCount(String keyName) {
        return readPasscodeAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증서 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getPasscodeCertAuthenticationFailedCount(String keyName) {
        return readPasscodeCertAuthFailedCount(keyName);
    }

    /**
     * 패턴 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getPatternAuthenticationFailedCount(String keyName) {
        return readPatternAuthFailedCount(keyName);
    }

    /**
     * 패턴 인증서 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getPatternCertAuthenticationFailedCount(String keyName) {
        return readPatternCertAuthFailedCount(keyName);
    }

    /**
     * 음성 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getVoiceAuthenticationFailedCount(String keyName) {
        return readVoiceAuthFailedCount(keyName);
    }

    /**
     * 음성 인증서 인증 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 인증 실패 횟수
     */
    public int getVoiceCertAuthenticationFailedCount(String keyName) {
        return readVoiceCertAuthFailedCount(keyName);
    }

    private int readFingerprintAuthFailedCount(String keyName) {
        int count = 0;
        KeyPair keyPair;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getFingerprintPureErrorCount();

            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);

                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

                byte[] decrytedData = cipher.doFinal(cipherText);

                count = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

    private int readFingerprintCertAuthFailedCount(String keyName) {
        int errorCount = 0;
        KeyPair keyPair;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getFingerprintCertErrorCount();

            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] decrytedData = cipher.doFinal(cipherText);

                errorCount = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return errorCount;
    }

    private int readPasscodeAuthFailedCount(String keyName) {
        int count = 0;
        DBHelper dbHelper = null;
        try {
            if (keyName != null) {
                dbHelper = new DBHelper(context);
                String dataValue = dbHelper.getPasscodePureErrorCount();
                if (dataValue != null) {
                    byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                    KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

                    byte[] decrytedData = cipher.doFinal(cipherText);

                    count = Integer.parseInt(new String(decrytedData));
                }
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

    private int readPasscodeCertAuthFailedCount(String keyName) {
        int errorCount = 0;
        KeyPair keyPair;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getPasscodeCertErrorCount();

            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] decrytedData = cipher.doFinal(cipherText);

                errorCount = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return errorCount;
    }

    private int readPatternCertAuthFailedCount(String keyName) {
        int errorCount = 0;
        KeyPair keyPair;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getPatternCertErrorCount();

            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] decrytedData = cipher.doFinal(cipherText);

                errorCount = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return errorCount;
    }

    private int readPatternAuthFailedCount(String keyName) {
        int count = 0;
        DBHelper dbHelper = null;
        try {
            if (keyName != null) {
                dbHelper = new DBHelper(context);
                String dataValue = dbHelper.getPatternPureErrorCount();
                if (dataValue != null) {
                    KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                    byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                    byte[] decrytedData = cipher.doFinal(cipherText);

                    count = Integer.parseInt(new String(decrytedData));
                }
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

    private int readVoiceAuthFailedCount(String keyName) {
        KeyPair keyPair;
        int count = 0;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getVoicePureErrorCount();
            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] decrytedData = cipher.doFinal(cipherText);
                count = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }

    private int readVoiceCertAuthFailedCount(String keyName) {
        KeyPair keyPair;
        int errorCount = 0;
        DBHelper dbHelper = null;
        try {
            dbHelper = new DBHelper(context);
            String dataValue = dbHelper.getVoiceCertErrorCount();
            if (dataValue != null) {
                keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

                byte[] cipherText = CertToolkitMgr.getInstance().utilBase64Decode(dataValue);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                byte[] decrytedData = cipher.doFinal(cipherText);
                errorCount = Integer.parseInt(new String(decrytedData));
            }
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return errorCount;
    }

    /**
     * 지문 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxAuthenticationFailedCount(String keyName) {
        return readMaxFingerprintAuthFailedCount(keyName);
    }

    /**
     * 지문 인증서 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxCertAuthenticationFailedCount(String keyName) {
        return readMaxFingerprintCertAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxPasscodeAuthenticationFailedCount(String keyName) {
        return readMaxPasscodeAuthFailedCount(keyName);
    }

    /**
     * 패스코드 인증서 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxPasscodeCertAuthenticationFailedCount(String keyName) {
        return readMaxPasscodeCertAuthFailedCount(keyName);
    }

    /**
     * 음성 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxVoiceAuthenticationFailedCount(String keyName) {
        return readMaxVoiceAuthFailedCount(keyName);
    }

    /**
     * 음성 인증서 인증 최대 실패 횟수를 반환합니다.
     *
     * @param keyName 키 이름
     * @return 최대 실패 횟수, 조회 실패 시 5
     */
    public int getMaxVoiceCertAuthenticationFailedCount(String keyName) {
        return readMaxVoiceCertAuthFailedCount(keyName);
    }

    private int readMaxFingerprintAuthFailedCount(String keyName) {
        int value = 5;
        KeyPair keyPair;
        try {
            keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxFingerprintAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

            byte[] cipherText = cipher.doFinal(decodeText);

            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private int readMaxFingerprintCertAuthFailedCount(String keyName) {
        int value = 5;
        KeyPair keyPair;
        try {
            keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxFingerprintCertAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

            byte[] cipherText = cipher.doFinal(decodeText);

            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private int readMaxPasscodeAuthFailedCount(String keyName) {
        int value = 5;
        KeyPair keyPair;
        try {
            keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxPasscodeAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

            byte[] cipherText = cipher.doFinal(decodeText);

            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private int readMaxPasscodeCertAuthFailedCount(String keyName) {
        int value = 5;
        KeyPair keyPair;
        try {
            keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxPasscodeCertAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] cipherText = cipher.doFinal(decodeText);
            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private int readMaxVoiceAuthFailedCount(String keyName) {
        int value = 5;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxVoiceAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());

            byte[] cipherText = cipher.doFinal(decodeText);

            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private int readMaxVoiceCertAuthFailedCount(String keyName) {
        int value = 5;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String countText = getSharedPreferenceData(
                    maxVoiceCertAuthErrorCountKey
            );
            byte[] decodeText = CertToolkitMgr.getInstance().utilBase64Decode(countText);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] cipherText = cipher.doFinal(decodeText);
            value = Integer.parseInt(new String(cipherText));
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        }
        return value;
    }

    private boolean initFingerprintAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initFingerprintPureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initPasscodeAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initPasscodePureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initPasscodeCertAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initPasscodeCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initPatternCertAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initPatternCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initVoiceAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initVoicePureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initVoiceCertAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initVoiceCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initPatternAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);
            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initPatternPureErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    private boolean initFingerprintCertAuthFailedCount(String keyName) {
        boolean result = false;
        DBHelper dbHelper = null;
        try {
            KeyPair keyPair = keyStoreUtil.genNonSymmetricKey(context, keyName);

            String count = "0";

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.getPublic());

            byte[] cipherText = cipher.doFinal(count.getBytes());

            String dataValue = CertToolkitMgr.getInstance().utilBase64Encode(cipherText);

            dbHelper = new DBHelper(context);
            result = dbHelper.initFingerprintCertErrorCount(keyName, dataValue);
        } catch (NullPointerException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } catch (Exception ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return result;
    }

    /**
     * 비밀번호로 암호화된 개인키를 복호화합니다.
     *
     * @param prikey 암호화된 개인키
     * @param keyName 개인키 비밀번호
     * @return 복호화된 개인키
     */
    public byte[] decryptPriKey(byte[] prikey, byte[] keyName) throws Exception {
        return decryptPrivateKeyWithUnisign(prikey, keyName);
    }

    private byte[] decryptPrivateKeyWithUnisign(byte[] prikey, byte[] keyName) throws Exception {
        byte[] Result = null;
        justoolkit justUsTK = null;
        try {
            justUsTK = new androidustk();
            String unisignKey = Constants.getFidoUnisignKey();
            justUsTK.init(unisignKey);
            try {
                Result = justUsTK.CERT_DecryptPrikey(prikey, keyName);
            } catch (NullPointerException npex) {
                ZLog.exception(null, logTag, npex.toString());
            } catch (Exception ex) {
                ZLog.exception(null, logTag, ex.toString());
            }
        } catch (USToolkitException ex) {
            ZLog.exception(null, logTag, ex.toString());
        } finally {
            if (justUsTK != null) {
                justUsTK.finish();
            }
        }
        return Result;
    }

    /**
     * 해당 key와 value 값을 받아서 저장한다.
     *
     * @param key 해당키
     * @param strValue key에 해당하는 값
     */
    public void setSharedPreferenceData(String key, String strValue) {
        savePreference(key, strValue);
    }

    private String readSharedPreference(String keyName) {
        preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        return preferences.getString(keyName, null);
    }

    /**
     * {key}에 해당하는 문자열 값을 반환받는다.
     *
     * @param keyName 해당키
     * @return 리턴하는 문자열
     */
    public String getSharedPreferenceData(String keyName) {
        return readSharedPreference(keyName);
    }

}
