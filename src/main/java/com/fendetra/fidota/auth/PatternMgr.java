/*
 * Manages a user's pattern credential for FIDO registration and authentication. It stores,
 * verifies, changes and deletes the pattern and tracks per-user failed attempts against a limit.
 * The constructor copies request options from an Intent into a PatternModel that every later step
 * reads. The pattern data mode in that model picks where the pattern lives: the "SECURE_PATTERN"
 * shared preference for 10001/10002, or a ".ccia" file under Constants.PATTERN_PERMANENT_PATH for
 * 10011/10012. It also decides whether the pattern is encrypted first (10001/10011). resumeProc
 * must run before the storage, counter and response methods because it is where fidoUtil and fido
 * are assigned; outcomes reach the caller through OnFIDOListener callbacks plus getFailResult and
 * getAppErrorCount.
 */
package com.fendetra.fidota.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.exception.USToolkitException;
import com.fendetra.fidota.Fido;
import com.belrelor.shopping.R;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.error.FidoErrorDefine;
import com.fendetra.fidota.error.FidoResult;
import com.fendetra.fidota.model.PatternModel;
import com.fendetra.fidota.util.FileUtil;

import java.security.KeyPair;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * Pattern Manage Class.
 *
 */
public class PatternMgr implements PatternInterface {

    /**
     * Runtime simple class name, used as the tag for every ZLog.exception call here, so a subclass
     * logs under its own name.
     */
    private final String logTag = this.getClass().getSimpleName();


    private Context context;
    /**
     * Count read back from storage by the last incrementFailedCount call; stays 0 until that runs
     * and is exposed through getAppErrorCount.
     */
    private int appErrorCount;
    /**
     * FidoResult of the last response build that did not report NO_ERROR (possibly null), kept so
     * a caller can see why afterOperationSuccess returned null.
     */
    private FidoResult failResult;
    /**
     * Created lazily in checkErrorLimit; every storage, encryption and counter call goes through
     * it, so those calls need resumeProc to have run first.
     */
    private FidoUtil fidoUtil;
    private PatternModel patternModel;
    /**
     * Singleton fetched in checkErrorLimit and used only by fetchResponseMap to build the response
     * message.
     */
    private Fido fido;

    private OnFIDOListener listener = null;

    public void setOnFIDOListener(OnFIDOListener listener) {
        this.listener = listener;
    }

    public PatternMgr(Context context, Intent intent, OnFIDOListener listener) {

        this.context = context;
        patternModel = new PatternModel();


        // Int extras equal to 0 are treated as absent, so the model keeps its own default for TYPE
        // and PATTERN_TYPE.
        if (intent.getIntExtra("TYPE", 0) != 0) {
            patternModel.setOperationType(intent.getIntExtra("TYPE", 0));
        }
        // A missing MAX_AUTH_COUNT yields 5, which is then stored; only an explicit 0 leaves the
        // model's default in place.
        if (intent.getIntExtra("MAX_AUTH_COUNT", 5) != 0) {
            patternModel.setMaxErrorCount(intent.getIntExtra("MAX_AUTH_COUNT", 5));
        }
        if (intent.getStringExtra("AUTH_TOKEN") != null) {
            patternModel.setAuthToken(intent.getStringExtra("AUTH_TOKEN"));
        }
        if (intent.getStringExtra("USER_NAME") != null) {
            patternModel.setUserName(intent.getStringExtra("USER_NAME"));
        }
        if (intent.getIntExtra("PATTERN_TYPE", 0) != 0) {
            patternModel.setPatternType(intent.getIntExtra("PATTERN_TYPE", 0));
        }
        // Any value other than 10002, including a missing extra or a file mode such as 10011,
        // becomes 10001, so this constructor only ever sets 10001 or 10002.
        if (intent.getIntExtra("PATTERN_DATA_MODE", 10001) == 10002) {
            patternModel.setPatternDataMode(10002);
        } else {
            patternModel.setPatternDataMode(10001);
        }
        // Both boolean flags are false when the extra is missing.
        patternModel.setPatternInDirectMode(intent.getBooleanExtra("PATTERN_INDIRECT_MODE", false));
        patternModel.setNotMaxAuthCount(intent.getBooleanExtra("NOT_MAX_AUTH_COUNT", false));


        setOnFIDOListener(listener);
    }

    /**
     * Resets the user's failed count before building the response, so the count is cleared even
     * when the build then fails and null is returned.
     */
    private HashMap buildResponseMap() {
        initFailedCount(patternModel.getUserName());
        HashMap _regMessage = fetchResponseMap(true);
        return _regMessage;
    }

    /**
     * Returns the response map built by Fido, or null with failResult set when the build fails.
     */
    @Override
    public HashMap<String, Object> afterOperationSuccess() {
        HashMap _regMessage = buildResponseMap();
        return _regMessage;
    }

    public void backPressedProc() {
        fetchResponseMap(false);
    }

    @Override
    public int getFidoOperationType() {
        return getOperationType();
    }

    @Override
    public int getMaxErrorCount() {
        return readMaxErrorCount();
    }

    @Override
    public String getPatternHash(byte[] pattern) {
        return hashPattern(pattern);
    }

    @Override
    public boolean getPatternInDirectMode() {
        return isPatternDirect();
    }

    @Override
    public int getPatternType() {
        return readPatternType();
    }

    /**
     * Resets the counter for the given name rather than the model's user name.
     */
    @Override
    public void initErrorCount(String user_name) {
        initFailedCount(user_name);
    }

    @Override
    public void onFIDOAuthenticationFailed(int errCode, String errMsg) {
        if (listener != null) {
            listener.onFIDOFail(errCode, errMsg);
        }
    }

    @Override
    public void onFIDOAuthenticationSuccess() {
        if (listener != null) {
            listener.onFIDOSuccess();
        }
    }

    /**
     * Wraps pattern verification in a FidoResult and fires the success callback on a match.
     */
    @Override
    public FidoResult patternAuthentication(byte[] patternData) {
        return authenticateWithPattern(patternData);
    }

    /**
     * Replaces any stored pattern and clears the failed count on success; see savePattern.
     */
    @Override
    public boolean patternCreation(byte[] patternData) {
        return savePattern(patternModel.getUserName(), patternData);
    }

    @Override
    public boolean patternDeletion() {
        return deletePattern();
    }

    @Override
    public boolean patternMatchCheck(byte[] oldPattern, byte[] newPattern) {
        return matchPatterns(oldPattern, newPattern);
    }

    @Override
    public boolean patternModification(byte[] oldPattern, byte[] newPattern) {
        return modifyPattern(patternModel.getUserName(), oldPattern, newPattern);
    }

    /**
     * Unlike patternCreation this neither deletes an existing pattern nor clears the failed count;
     * see registerPattern.
     */
    @Override
    public boolean patternRegistration(byte[] patternData) {
        return registerPattern(patternModel.getUserName(), patternData);
    }

    @Override
    public boolean patternVerification(byte[] patternData) {
        return verifyStoredPattern(patternModel.getUserName(), patternData);
    }

    /**
     * Must run before the other storage and counter operations, since it assigns fidoUtil and
     * fido.
     */
    @Override
    public void resumeProc() {
        checkErrorLimit();
    }

    /**
     * Increments the stored failed count for the given user, capped at the maximum.
     */
    @Override
    public void setErrorCount(String user_name) {
        incrementFailedCount(user_name);
    }

    @Override
    public void setPatternType(int patternType) {
        applyPatternType(patternType);
    }


    /**
     * These private readers return 0 or false only when no model exists; the constructor always
     * assigns one.
     */
    private int getOperationType() {
        if (patternModel != null) {
            return patternModel.getOperationType();
        }
        return 0;
    }

    private int readMaxErrorCount() {
        if (patternModel != null) {
            return patternModel.getMaxErrorCount();
        }
        return 0;
    }

    private boolean isPatternDirect() {
        if (patternModel != null) {
            return patternModel.isPatternInDirectMode();
        }
        return false;
    }

    /**
     * 현재 등록된 PATTERN 값, 즉 사용중인 PATTERN 값을 반환한다.
     */
    private int readPatternType() {
        if (patternModel != null) {
            return patternModel.getPatternType();
        }
        return 0;
    }

    /**
     * 현재 사용중인 PATTERN 을 삭제한다.
     */
    @SuppressWarnings("deprecation")
    private boolean deletePattern() {
        // Both preference modes clear the single "SECURE_PATTERN" entry by writing null. Both file
        // modes delete Constants.PATTERN_PERMANENT_PATH as a whole, whatever hashed file name the
        // pattern was written under. An unknown mode changes nothing and returns false.
        switch (patternModel.getPatternDataMode()) {
            case 10001:
            case 10002:
                fidoUtil.setSharedPreferenceData("SECURE_PATTERN", null);
                return true;
            case 10011:
            case 10012:
                boolean delete = FileUtil.deleteFile(Constants.PATTERN_PERMANENT_PATH);
                return delete;
        }
        return false;
    }

    /**
     * 등록된 개체의 PATTERN 인증 실패 횟수
     */
    private int getAuthFailedCount() {
        // Fido type 1 selects the Cert counter in FidoUtil and every other type uses the plain
        // pattern counter. incrementFailedCount, setFailedCount and initFailedCount use the same
        // split, so all four must stay in step or reads and writes hit different counters.
        if (Constants.getFidoType() == 1) {
            return fidoUtil.getPatternCertAuthenticationFailedCount(patternModel.getUserName());
        } else {
            return fidoUtil.getPatternAuthenticationFailedCount(patternModel.getUserName());
        }
    }

    /**
     * 잠겨진 PATTERN 인증 횟수 확인
     */
    private void checkErrorLimit() {
        // Runs on each resume; it is the only place fido and fidoUtil are assigned, and
        // initPattern is called every time.
        fido = Fido.getInstance();
        if(fidoUtil == null) {
            fidoUtil = new FidoUtil(context);
        }
        fidoUtil.initPattern();
        // Outside in-direct mode the limit is checked unless limits are off or the operation is a
        // registration. In in-direct mode it is checked only when a pattern is already stored for
        // the current data mode, and registration is not excluded.
        if (!patternModel.isPatternInDirectMode()) {
            //인증실패에 대한 Count 제한을 두지 않겠다는 의미
            if (patternModel.isNotMaxAuthCount()) {
                return;
            }
            if (patternModel.getOperationType() == BioInterface.REGISTRATION) {
                return;
            }
            patternModel.setErrorCount(getAuthFailedCount());
            // Uses >= so a user already at the limit is rejected on resume; for example, with max
            // 5 and a stored count of 5 the listener gets code 113 before any pattern is entered.
            if (patternModel.getErrorCount() >= getMaxErrorCount()) {
                //인증실패  횟수 최대카운트 초과
                onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
            }


        } else {
            if (fidoUtil.isRegisteredPattern(patternModel.getPatternDataMode())) {
                //인증실패에 대한 Count 제한을 두지 않겠다는 의미
                if (patternModel.isNotMaxAuthCount()) {
                    return;
                }
                patternModel.setErrorCount(getAuthFailedCount());
                if (patternModel.getErrorCount() >= getMaxErrorCount()) {
                    //인증실패  횟수 최대카운트 초과
                    onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                }
            }
        }
    }

    /**
     * 생성기중 PATTERN 입력 명령이 실행되면 검증에 성공/실패에 따른 값 업데이트 및 에러 반환
     *
     * @param patternData - 사용자 입력 앱 암호
     * @return FidoResult 객체
     */
    private FidoResult authenticateWithPattern(byte[] patternData) {
        //<!- 패턴와 일치여부 확인
        FidoResult fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", null);

        // Goes through the public patternVerification, which already sends its own failure code to
        // the listener on a mismatch. This method adds only the success callback and the returned
        // FidoResult, and nothing here increments the failed count; callers use setErrorCount for
        // that.
        boolean reuslt = patternVerification(patternData);
        if (reuslt) {
            onFIDOAuthenticationSuccess();
        } else {
            if (patternModel != null) {
                // The failure result carries the request's auth token from the model.
                fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", patternModel.getAuthToken());
            } else {
                fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", null);
            }
        }

        return fidoResult;
    }

    /**
     * Pattern 인증시 Pattern 암호 검증
     *
     * @param patternData - 사용자가 입력한 Pattern byte[]
     * @return 검증 성공여부
     */
    private boolean verifyStoredPattern(String user_name, byte[] patternData) {
        // result starts as true, and each case either breaks out early on a match, keeping true,
        // or reaches an assignment of false, so falling through a case body means a mismatch.
        boolean result = true;
        switch (patternModel.getPatternDataMode()) {
            case 10001: {
                try {
                    String encrypt_data = fidoUtil.getSharedPreferenceData("SECURE_PATTERN");
                    if (encrypt_data != null) {
                        // These decode flags (URL-safe, no wrap, no padding) match the ones used
                        // when saving; any other combination would not round-trip the stored
                        // string.
                        byte[] share_buf = Base64.decode(encrypt_data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                        // The stored ciphertext is decrypted back to the raw pattern and both
                        // sides are compared by hash; a null hash on either side counts as a
                        // mismatch.
                        String origin_pattern_hash = hashPattern(fidoUtil.setPatternDecrypt(share_buf));
                        String update_pattern_hash = hashPattern(patternData);

                        if (origin_pattern_hash != null && update_pattern_hash != null) {
                            if (origin_pattern_hash.equals(update_pattern_hash)) {
                                break;
                            }
                        }
                    }
                    result = false;
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                    result = false;
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                    result = false;
                }

                break;
            }
            case 10002: {
                String encrypt_data = fidoUtil.getSharedPreferenceData("SECURE_PATTERN");
                if (encrypt_data != null) {
                    byte[] share_buf = Base64.decode(encrypt_data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    // Comparison is delegated to patternMatchCheck, which uses its key-pair branch
                    // for 10002 and returns false on any exception. This case has no try/catch, so
                    // a malformed stored string makes Base64.decode throw IllegalArgumentException
                    // out of the method.
                    boolean ff = patternMatchCheck(share_buf, patternData);
                    if (ff == true) {
                        break;
                    }
                }
                result = false;
                break;
            }
            case 10011: {
                try {
                    // File modes read from Constants.PATTERN_PERMANENT_PATH with the "ccia"
                    // extension; otherwise the steps mirror 10001.
                    String encrypt_data = FileUtil.readFile(Constants.PATTERN_PERMANENT_PATH, "ccia");
                    if (encrypt_data != null) {
                        byte[] share_buf = Base64.decode(encrypt_data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                        String origin_pattern_hash = hashPattern(fidoUtil.setPatternDecrypt(share_buf));
                        String update_pattern_hash = hashPattern(patternData);

                        if (origin_pattern_hash != null && update_pattern_hash != null) {
                            if (origin_pattern_hash.equals(update_pattern_hash)) {
                                break;
                            }
                        }
                    }
                    result = false;
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                    result = false;
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                    result = false;
                }
                break;
            }
            case 10012: {
                // Same as 10002 but read from the pattern file, again without a try/catch around
                // the decode.
                String encrypt_data = FileUtil.readFile(Constants.PATTERN_PERMANENT_PATH, "ccia");
                if (encrypt_data != null) {
                    byte[] share_buf = Base64.decode(encrypt_data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    boolean ff = patternMatchCheck(share_buf, patternData);
                    if (ff == true) {
                        break;
                    }
                }
                result = false;
                break;
            }
            // An unknown data mode is always a failure and still runs the counter logic.
            default:
                result = false;
        }
        if (result == false) {
            // With limits off, every mismatch reports code 112 and the stored count is left alone.
            if (patternModel.isNotMaxAuthCount()) {
                //인증실패에 대한 Count 제한을 두지 않겠다는 의미
                onFIDOAuthenticationFailed(112, "등록되지 않은 PATTERN 입니다.");
            } else {

                // Reloads the stored count without incrementing it.
                patternModel.setErrorCount(getAuthFailedCount());
                // Compares against max - 1 because the current attempt is not yet counted. For
                // example, with max 5 a stored count of 4 is forced to 5 and code 113 is sent,
                // while a count of 3 gets code 109.
                if (patternModel.getErrorCount() >= getMaxErrorCount() - 1) {
                    //인증실패  횟수 최대카운트 초과
                    setFailedCount(user_name, getMaxErrorCount());
                    onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                } else {
                    //인증실패 사용자 불일치
                    onFIDOAuthenticationFailed(109, "등록되지 않은 PATTERN 입니다.");
                }

            }
        }
        return result;
    }

    /**
     * Pattern 해시값 생성
     *
     * @param pattern - Pattern 데이터
     */
    private String hashPattern(byte[] pattern) {
        // The hash comes from the CertToolkitMgr singleton. The same value is also the stored file
        // name in the file-based modes, so it must stay stable for a pattern.
        return CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);
    }

    /**
     * 패턴 최초 등록시 - 단말의 키스토어영역에 키로 설정하기
     *
     * @param user_name   - 사용자명
     * @param patternData - Pattern 데이터
     * @return 패턴 등록 성공여부
     */
    private boolean savePattern(String user_name, byte[] patternData) {
        // Removes whatever is stored for the mode, writes the new pattern, and clears the user's
        // failed count only when the write succeeded.
        boolean reuslt = false;
        String encrypt_data = null;
        try {
            switch (patternModel.getPatternDataMode()) {
                case 10001: {
                    byte[] encrypt_buf = fidoUtil.setPatternEncrypt(patternData);
                    if (encrypt_buf != null) {
                        encrypt_data = Base64.encodeToString(encrypt_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    }

                    // deletePattern runs only after encryption and encoding have succeeded, so a
                    // failure before this point leaves the old pattern in place.
                    if (encrypt_data != null) {
                        //<!-- 기존 패턴  삭제
                        deletePattern();
                        //<!-- 패턴  저장
                        fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                        reuslt = true;
                    }
                    break;
                }
                // In mode 10002 the raw pattern bytes are stored Base64-encoded, with no
                // encryption step.
                case 10002:
                    encrypt_data = Base64.encodeToString(patternData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                    if (encrypt_data != null) {
                        //<!-- 기존 패턴  삭제
                        deletePattern();
                        //<!-- 패턴  저장
                        fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                        reuslt = true;
                    }
                    break;
                case 10011: {
                    byte[] encrypt_buf = fidoUtil.setPatternEncrypt(patternData);
                    // In file mode the old file is deleted before the new one is written, so if
                    // writeFile fails no pattern remains and false is returned.
                    if (encrypt_buf != null) {
                        //<!-- 기존 패턴  삭제
                        deletePattern();
                        encrypt_data = Base64.encodeToString(encrypt_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        if(encrypt_data != null) {
                            String pattern_name = hashPattern(patternData);
                            // The file name is the pattern hash plus ".ccia"; for example, a hash
                            // "abc" gives "abc.ccia" under the permanent path.
                            reuslt = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", encrypt_data);
                        }
                    }
                    break;
                }
                case 10012:
                    // A null pattern leaves storage untouched and returns false.
                    if (patternData != null) {
                        //<!-- 기존 패턴  삭제
                        deletePattern();
                        encrypt_data = Base64.encodeToString(patternData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        String pattern_name = hashPattern(patternData);
                        reuslt = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", encrypt_data);
                    }
                    break;
            }
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
            reuslt = false;
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
            reuslt = false;
        }


        encrypt_data = null;

        if (reuslt) {
            initFailedCount(user_name);
        }

        return reuslt;
    }

    /**
     * 패턴 등록인터페이스 명령에 의한 패턴 등록
     *
     * @param patternData - Pattern 데이터
     */
    private boolean registerPattern(String user_name, byte[] patternData) {
        // Unlike savePattern, this never deletes an existing pattern or clears the failed count,
        // and it reports success through the listener itself. An unknown data mode returns false
        // with no callback.
        boolean result = false;
        try {
            //설정
            switch (patternModel.getPatternDataMode()) {
                case 10001: {
                    byte[] encrypt_buf = fidoUtil.setPatternEncrypt(patternData);
                    // In in-direct mode nothing is stored and success is reported at once. The
                    // pattern was still encrypted above, so an encryption exception ends in code
                    // 118 even here, but the encrypted bytes are discarded.
                    if (patternModel.isPatternInDirectMode()) {
                        onFIDOAuthenticationSuccess();
                        result = true;
                    } else {
                        if (encrypt_buf != null) {
                            String encrypt_data = Base64.encodeToString(encrypt_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            if (encrypt_data != null) {
                                fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                                encrypt_data = null;

                                onFIDOAuthenticationSuccess();
                                result = true;
                            }
                        }
                    }
                    break;
                }
                case 10002: {
                    // The encoded string is computed before the mode check and is discarded in
                    // in-direct mode.
                    String encrypt_data = Base64.encodeToString(patternData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    if (patternModel.isPatternInDirectMode()) {
                        onFIDOAuthenticationSuccess();
                        result = true;
                    } else {
                        if (encrypt_data != null) {
                            fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                            encrypt_data = null;

                            onFIDOAuthenticationSuccess();
                            result = true;
                        }
                    }

                    break;
                }
                case 10011: {
                    byte[] encrypt_buf = fidoUtil.setPatternEncrypt(patternData);

                    if (patternModel.isPatternInDirectMode()) {
                        onFIDOAuthenticationSuccess();
                        result = true;
                    } else {
                        if (encrypt_buf != null) {
                            String encrypt_data = Base64.encodeToString(encrypt_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            if (encrypt_data != null) {
                                String pattern_name = hashPattern(patternData);
                                // For the file modes, success depends on writeFile; when it
                                // returns false, neither callback fires and the caller gets false.
                                result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", encrypt_data);

                                if (result) {
                                    onFIDOAuthenticationSuccess();
                                }
                            }
                        }
                    }

                    break;
                }
                case 10012: {
                    String encrypt_data = Base64.encodeToString(patternData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                    if (patternModel.isPatternInDirectMode()) {
                        onFIDOAuthenticationSuccess();
                        result = true;
                    } else {
                        if (encrypt_data != null) {
                            String pattern_name = hashPattern(patternData);
                            result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", encrypt_data);

                            if (result) {
                                onFIDOAuthenticationSuccess();
                            }
                        }
                    }

                    break;
                }
            }
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
            onFIDOAuthenticationFailed(118, e.getMessage());
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
            onFIDOAuthenticationFailed(118, e.getMessage());
        }
        return result;
    }


    /**
     * Pattern 일치검출
     *
     * @param oldPattern - 기존 Pattern
     * @param newPattern - 신규 Pattern
     * @return 일치검출 boolean 값
     */
    private boolean matchPatterns(byte[] oldPattern, byte[] newPattern) {
        // Returns true only when both hashes are non-null and equal. Exceptions are logged and
        // yield false, as does an unknown mode.
        boolean result = false;

        //<!-- 기존 PATTERN 확인
        String origin_pattern_hash;
        String update_pattern_hash;
        switch (patternModel.getPatternDataMode()) {
            // For 10001/10011 both arguments are plaintext patterns hashed directly; modifyPattern
            // passes the decrypted stored pattern here.
            case 10001:
            case 10011:

                try {
                    origin_pattern_hash = hashPattern(oldPattern);
                    update_pattern_hash = hashPattern(newPattern);

                    if (origin_pattern_hash != null && update_pattern_hash != null) {
                        if (origin_pattern_hash.equals(update_pattern_hash)) {
                            result = true;
                        }
                    }
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                }
                break;
            case 10002:
            case 10012:

                try {
                    //<!-- 기존 KEYPAIR 불러오기
                    KeyStoreUtil keyStoreUtil = new KeyStoreUtil();
                    // For 10002/10012 both arguments are treated as RSA ciphertexts under the
                    // pattern key pair from KeyStoreUtil, decrypted with its private key and then
                    // hashed. A missing key pair or private key leaves result false.
                    KeyPair keyPair = keyStoreUtil.getPatternNonSymmetricKey(context);

                    Cipher encrypt_cipher;

                    if (keyPair != null && keyPair.getPrivate() != null) {
                        encrypt_cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                        if (encrypt_cipher != null) {
                            // One cipher is initialised once and reused for both inputs; doFinal
                            // resets it to that initialised state between calls, as the Cipher API
                            // specifies.
                            encrypt_cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                            //<!-- 기존 PATTERN 복호화
                            origin_pattern_hash = hashPattern(encrypt_cipher.doFinal(oldPattern));

                            //<!-- 신규 PATTERN 복호화
                            update_pattern_hash = hashPattern(encrypt_cipher.doFinal(newPattern));

                            if (origin_pattern_hash.equals(update_pattern_hash)) {
                                result = true;
                            } else {
                                result = false;
                            }
                        }
                    }

                } catch (NullPointerException e) {
                    ZLog.exception(null, logTag, e.toString());
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                }

                break;

        }


        return result;
    }

    /**
     * 등록된 개체의 PATTERN 인증 실패 횟수 증가
     */
    private void incrementFailedCount(String user_name) {
        // Reads the stored count, writes count + 1 only while it is below the maximum, then reads
        // it back into appErrorCount. For example, with max 5 a count of 4 becomes 5 while 5 stays
        // 5, so this path never pushes the count past the max.
        if (Constants.getFidoType() == 1) {
            appErrorCount = fidoUtil.getPatternCertAuthenticationFailedCount(user_name);

            if (getMaxErrorCount() > appErrorCount) {
                fidoUtil.setPatternCertAuthenticationFailedCount(user_name, appErrorCount + 1);
            }

            appErrorCount = fidoUtil.getPatternCertAuthenticationFailedCount(user_name);
        } else {

            appErrorCount = fidoUtil.getPatternAuthenticationFailedCount(user_name);

            if (getMaxErrorCount() > appErrorCount) {
                fidoUtil.setPatternAuthenticationFailedCount(user_name, appErrorCount + 1);
            }

            appErrorCount = fidoUtil.getPatternAuthenticationFailedCount(user_name);
        }
    }

    /**
     * 등록된 개체의 PATTERN 인증 실패 횟수 설정
     */
    private void setFailedCount(String user_name, int failed_count) {
        // Overwrites the count with no bound check; verifyStoredPattern uses it to pin the count
        // at the maximum.
        if (Constants.getFidoType() == 1) {
            fidoUtil.setPatternCertAuthenticationFailedCount(user_name, failed_count);

        } else {
            fidoUtil.setPatternAuthenticationFailedCount(user_name, failed_count);
        }
    }

    /**
     * 등록된 개체의 PATTERN 인증 실패 횟수 초기화
     */
    private void initFailedCount(String user_name) {
        // Called after a successful save and before building a response, so a completed operation
        // leaves the user with a cleared count.
        if (Constants.getFidoType() == 1) {
            fidoUtil.initPatternCertAuthenticationFailedCount(user_name);

        } else {
            fidoUtil.initPatternAuthenticationFailedCount(user_name);
        }
    }

    /**
     * Pattern 수정시 - 기존 PATTERN 비밀번호 일치검사 후, 동일시 새로운 암호로 수정할수 있도록한다.
     *
     * @param user_name  - 사용자명
     * @param oldPattern - 기존 Pattern Data
     * @param newPattern - 신규 Pattern Data
     */
    private boolean modifyPattern(String user_name, byte[] oldPattern, byte[] newPattern) {
        // Checks the old pattern as far as each mode allows, then replaces the stored pattern with
        // the new one. It returns false on any failure without calling the listener.
        boolean result = false;

        String encrypt_data = null;
        String pattern_name = null;

        switch (patternModel.getPatternDataMode()) {
            case 10001: {
                encrypt_data = fidoUtil.getSharedPreferenceData("SECURE_PATTERN");
                if (encrypt_data != null) {
                    try {
                        byte[] origin_pattern = fidoUtil.setPatternDecrypt(Base64.decode(encrypt_data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                        // A wrong old pattern or a decrypt exception breaks out with result still
                        // false, leaving the stored pattern untouched.
                        if (!matchPatterns(origin_pattern, oldPattern)) break;
                    } catch (Exception e) {
                        ZLog.exception(null, logTag, e.toString());
                        break;
                    }
                    // The new pattern is encrypted before the old one is deleted, so an encryption
                    // failure keeps the old pattern; this call is outside the try, so an exception
                    // from it leaves the method.
                    byte[] origin_buf = fidoUtil.setPatternEncrypt(newPattern);
                    if(origin_buf != null) {
                        encrypt_data = Base64.encodeToString(origin_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                        if (encrypt_data != null) {
                            //<!-- 기존 패턴  삭제
                            deletePattern();
                            //<!-- 패턴  저장
                            fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                            result = true;
                        }
                    }
                }

                break;
            }
            case 10002: {
                // Mode 10002 requires only a non-null oldPattern and then stores newPattern
                // Base64-encoded; the stored value is not read.
                if (oldPattern != null) {
                    encrypt_data = Base64.encodeToString(newPattern, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    //<!-- 기존 패턴  삭제
                    deletePattern();
                    //<!-- 패턴  저장
                    fidoUtil.setSharedPreferenceData("SECURE_PATTERN", encrypt_data);
                    result = true;
                }
                break;
            }
            case 10011: {
                try {
                    //<!-- 기존 PATTERN 확인
                    encrypt_data = hashPattern(oldPattern);
                    pattern_name = Constants.PATTERN_PERMANENT_PATH;

                    String origin_pattern = FileUtil.readFile(pattern_name, "ccia");
                    if (origin_pattern != null) {
                        //<!-- 신규 PATTERN 저장
                        byte[] encrypt_buf = fidoUtil.setPatternEncrypt(newPattern);
                        if (encrypt_buf != null) {
                            String new_data = Base64.encodeToString(encrypt_buf, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            if (new_data != null) {
                                // 기존 패턴 삭제
                                deletePattern();
                                pattern_name = hashPattern(newPattern);
                                result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", new_data);
                                if (!result) {
                                    FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, encrypt_data + ".ccia", origin_pattern);
                                }
                            }
                        }
                    }
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                }
                break;
            }
            case 10012: {
                try {
                    // Mode 10012 deletes first and writes afterwards with no restore, so a failed
                    // write leaves no stored pattern.
                    if (oldPattern != null) {
                        // 기존 패턴 삭제
                        deletePattern();

                        encrypt_data = Base64.encodeToString(newPattern, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

                        pattern_name = hashPattern(newPattern);


                        result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, pattern_name + ".ccia", encrypt_data);
                    }
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                }
                break;
            }
        }

        encrypt_data = null;

        return result;
    }

    /**
     * Pattern Type 값을 모델에 설정한다.
     *
     * @param patternType - Pattern Type(숫자타입, 도형타입)
     */
    private void applyPatternType(int patternType) {

        // Ignores the value when no model exists.
        if (patternModel != null) {
            patternModel.setPatternType(patternType);
        }
    }

    /**
     * Response Field Map 생성
     *
     * @param isRequired - Response Field Map 요청 여부
     * @return Response Field Map
     */
    private HashMap fetchResponseMap(boolean isRequired) {
        FidoResult fidoResult = null;

        if (isRequired == true) {
            // Picks one of four Fido response builders by two tests: Fido type 1 chooses the Cert
            // variants, and REGISTRATION versus any other operation chooses registration or
            // authentication.
            if (Constants.getFidoType() == 1) {
                if (patternModel.getOperationType() == BioInterface.REGISTRATION) {
                    fidoResult = fido.generateResponseMessageForRegistrationCert();
                } else {
                    fidoResult = fido.generateResponseMessageForAuthenticationCert();
                }
            } else {

                if (patternModel.getOperationType() == BioInterface.REGISTRATION) {
                    fidoResult = fido.generateResponseMessageForRegistration();
                } else {
                    fidoResult = fido.generateResponseMessageForAuthentication();
                }
            }

            // On NO_ERROR, the map stored under REG_RESPONSE_MSG is returned, even for
            // authentication responses. Otherwise the failing result, possibly null, is kept in
            // failResult and null is returned.
            if (fidoResult != null && fidoResult.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                return (HashMap) fidoResult.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());
            } else {
                failResult = fidoResult;
                return null;
            }
        } else {
            // With isRequired false, null is returned without calling Fido or changing failResult.
            return null;
        }
    }

    /**
     * Reflects only the last incrementFailedCount call, not a fresh read of the stored count.
     */
    public int getAppErrorCount() {
        return appErrorCount;
    }

    /**
     * Null until a response build fails.
     */
    public FidoResult getFailResult() {
        return failResult;
    }

}
