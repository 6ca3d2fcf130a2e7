/*
 * Base activity that runs pattern registration, verification, modification and deletion for a FIDO
 * flow, leaving the pattern screen and the result callbacks to subclasses. onCreate fills a
 * PatternModel from intent extras. onResume creates the FidoUtil helper and the Fido instance,
 * then reports a failure early when the stored failure count has reached the limit, so the pattern
 * methods need onResume to have run first. The pattern data mode decides whether a pattern lives
 * in a shared preference entry or in a file under PATTERN_PERMANENT_PATH, whether FidoUtil
 * encrypts it, and how matchPattern compares. Successful saves and afterOperationSuccess reset the
 * per-user failure counter, and sendResult returns a response message through setResult.
 */
package com.fendetra.fidota.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public abstract class PatternManager extends Activity implements BioInterface {

    /**
     * Tag passed to ZLog.exception in every catch block; it comes from the runtime class, so it
     * names the concrete subclass rather than PatternManager.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Created in checkAuthCountLimit during onResume, so it is null before the first onResume and
     * calls that use it before then throw NullPointerException.
     */
    public FidoUtil mFidoUtil;
    /**
     * Built fresh in onCreate from intent extras and later updated with the running error count;
     * the read helpers tolerate null, but most other methods dereference it directly.
     */
    private PatternModel patternModel;
    /**
     * Set to this activity in checkAuthCountLimit and used only to load the RSA key pair in
     * matchPattern.
     */
    private Context context;
    /**
     * Fetched in checkAuthCountLimit; sendResult needs it to build the registration or
     * authentication response messages.
     */
    private Fido fido;

    /**
     * 패턴 인증 성공 시 인증 카운터 초기화
     */
    private void resetFailedCount() {
        // sendResult runs first, so on a good response the result is set and finish() is requested
        // before the counter is cleared; finish() does not end this method, so the reset still
        // happens.
        sendResult(true);
        // Only fido types 0 and 1 reset a counter here; any other type leaves the stored count
        // unchanged.
        if (Constants.getFidoType() == 0) {
            mFidoUtil.initPatternAuthenticationFailedCount(patternModel.getUserName());
        } else if (Constants.getFidoType() == 1) {
            mFidoUtil.initPatternCertAuthenticationFailedCount(patternModel.getUserName());
        }
    }

    /**
     * Fido operation type(FIDO 타입) read from a patternModel
     *
     * @return operation type, 0 if there is no patternModel
     */
    private int readOperationType() {
        int operationType = 0;
        if (patternModel != null) {
            operationType = patternModel.getOperationType();
        }
        return operationType;
    }

    /**
     * Maximum error count (최대 인증 시도 횟수) read from a patternModel
     *
     * @return maximum error count, 0 if there is no patternModel
     */
    private int readMaxErrorCount() {
        int maxErrorCount = 0;
        if (patternModel != null) {
            maxErrorCount = patternModel.getMaxErrorCount();
        }
        return maxErrorCount;
    }

    /**
     * PatternInDirectMode read from a patternModel
     *
     * @return in-direct mode flag, false if there is no patternModel
     */
    private boolean readPatternInDirectMode() {
        boolean patternInDirectMode = false;
        if (patternModel != null) {
            patternInDirectMode = patternModel.isPatternInDirectMode();
        }
        return patternInDirectMode;
    }

    /**
     * Pattern type read from a patternModel
     *
     * @return pattern type, 0 if there is no patternModel
     */
    private int readPatternType() {
        int patternType = 0;
        if (patternModel != null) {
            patternType = patternModel.getPatternType();
        }
        return patternType;
    }

    /**
     * 패턴을 삭제한다
     *
     * @return 성공 : True / 실패 : False
     */
    private boolean deletePattern() {
        // Modes 10001 and 10002 write null to the SECURE_PATTERN preference and report true
        // without checking anything. Modes 10011 and 10012 return whatever FileUtil.deleteFile
        // gives for PATTERN_PERMANENT_PATH. Any other mode deletes nothing and returns false.
        int mode = patternModel.getPatternDataMode();

        if (mode == 10001 ||
                mode == 10002) {
            mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", null);
            return true;
        }
        if (mode == 10011 ||
                mode == 10012) {
            return FileUtil.deleteFile(Constants.PATTERN_PERMANENT_PATH);
        }
        return false;
    }

    /**
     * 현재 실패한 횟수를 가지고 오는 함수
     *
     * @return 현재 실패한 횟수
     */
    private int readFailedCount() {
        int failedCount;
        // Fido type 1 reads the cert counter; every other type, including 0, reads the plain
        // counter. Both are keyed by the model's user name.
        if (Constants.getFidoType() == 1) {
            failedCount = mFidoUtil.getPatternCertAuthenticationFailedCount(patternModel.getUserName());
        } else {
            failedCount = mFidoUtil.getPatternAuthenticationFailedCount(patternModel.getUserName());
        }
        return failedCount;
    }

    /**
     * Runs on every onResume: it recreates the helpers and then checks the limit. With a max of 5
     * and a stored count of 5, 5 >= 5 reports failure 113 before the user can try. With a stored
     * count of 4 nothing happens.
     */
    private void checkAuthCountLimit() {
        fido = Fido.getInstance();
        context = this;
        mFidoUtil = new FidoUtil(this);
        mFidoUtil.initPattern();

        //인증 또는 등록을 진행하기 전인 Resume 에서 조건을 실행
        if (patternModel.isPatternInDirectMode()) {
            //등록된 패턴이 있는 경우에만 조건 확인
            if (mFidoUtil.isRegisteredPattern(patternModel.getPatternDataMode())
                    && !patternModel.isNotMaxAuthCount()) {
                // The model's error count is refreshed from persistent storage, so the comparison
                // uses the stored value and not an in-memory one.
                patternModel.setErrorCount(readFailedCount());
                //패턴 인증 횟수 초과 확인
                if (patternModel.getErrorCount() >= getMaxErrorCount()) {
                    onFIDOAuthenticationFailed(113
                            , getString(R.string.message_authentication_failed_limit_out));
                }
            }
        } else {
            // In direct mode registration skips the check, so a user over the limit can still
            // register; NOT_MAX_AUTH_COUNT disables the check in both branches.
            if (!patternModel.isNotMaxAuthCount() && patternModel.getOperationType() != REGISTRATION) {
                patternModel.setErrorCount(readFailedCount());

                if (patternModel.getErrorCount() >= getMaxErrorCount()) {
                    onFIDOAuthenticationFailed(113
                            , getString(R.string.message_authentication_failed_limit_out));
                }
            }
        }
    }

    /**
     * Entry point for subclasses after a completed operation: it builds and sends the success
     * response, then clears the failure counter for fido types 0 and 1.
     */
    public void afterOperationSuccess() {
        resetFailedCount();
    }

    /**
     * These public getters expose the model; each returns 0 or false if onCreate has not built the
     * model yet.
     */
    public int getFidoOperationType() {
        return readOperationType();
    }

    public int getMaxErrorCount() {
        return readMaxErrorCount();
    }

    public boolean getPatternInDirectMode() {
        return readPatternInDirectMode();
    }

    public int getPatternType() {
        return readPatternType();
    }


    /**
     * Subclasses receive every failure here. This class passes 113 when the stored count reaches
     * the limit, 109 or 112 on a mismatch, 118 when registration throws, and the error code from
     * response generation in sendResult.
     */
    @Override
    public abstract void onFIDOAuthenticationFailed(int errCode, String errMsg);

    /**
     * Called by registerPattern after each store or indirect-mode registration and by
     * buildVerificationResult after a match; afterOperationSuccess is what sends the response and
     * resets the counter.
     */
    @Override
    public abstract void onFIDOAuthenticationSuccess();

    @Override
    public void onBackPressed() {
        // sendResult(false) has no effect, so no RESULT_OK is set before the default back
        // handling.
        sendResult(false);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The model is rebuilt on every onCreate, and its values come only from the launching
        // intent's extras.
        patternModel = new PatternModel();

        // A TYPE or PATTERN_TYPE of 0, or a missing extra, leaves the model's own default
        // untouched.
        if (getIntent().getIntExtra("TYPE", 0) != 0) {
            patternModel.setOperationType(getIntent().getIntExtra("TYPE", 0));
        }

        // MAX_AUTH_COUNT falls back to 5 when absent; an explicit 0 is ignored, so the limit
        // cannot be set to 0 through the intent.
        if (getIntent().getIntExtra("MAX_AUTH_COUNT", 5) != 0) {
            patternModel.setMaxErrorCount(getIntent().getIntExtra("MAX_AUTH_COUNT", 5));
        }

        // Null string extras are skipped, so AUTH_TOKEN and USER_NAME keep the model's defaults
        // when not supplied.
        if (getIntent().getStringExtra("AUTH_TOKEN") != null) {
            patternModel.setAuthToken(getIntent().getStringExtra("AUTH_TOKEN"));
        }

        if (getIntent().getStringExtra("USER_NAME") != null) {
            patternModel.setUserName(getIntent().getStringExtra("USER_NAME"));
        }

        if (getIntent().getIntExtra("PATTERN_TYPE", 0) != 0) {
            patternModel.setPatternType(getIntent().getIntExtra("PATTERN_TYPE", 0));
        }

        // Only 10002 is taken from the intent. Any other value, including 10011 and 10012, is
        // stored as 10001, so the file-backed modes are not selected here.
        int mode = getIntent().getIntExtra("PATTERN_DATA_MODE", 10001);

        if (mode == 10002) {
            patternModel.setPatternDataMode(10002);
        } else {
            patternModel.setPatternDataMode(10001);
        }
        // Indirect mode makes registerPattern report success without storing anything;
        // NOT_MAX_AUTH_COUNT turns off failure counting and the limit check.
        patternModel.setPatternInDirectMode(getIntent().getBooleanExtra("PATTERN_INDIRECT_MODE", false));
        patternModel.setNotMaxAuthCount(getIntent().getBooleanExtra("NOT_MAX_AUTH_COUNT", false));

        super.onCreate(savedInstanceState);
    }

    /**
     * Activity 가 다시 활성화 됐을때 불러지는 함수
     */
    @Override
    public void onResume() {
        super.onResume();
        //최대 ERROR COUNT 초과 확인
        checkAuthCountLimit();
    }

    public FidoResult patternAuthentication(byte[] pattern) {
        // The failure counting and the failure callback happen inside patternVerification; this
        // wrapper only turns the outcome into a FidoResult.
        return buildVerificationResult(pattern);
    }

    public boolean patternCreation(byte[] pattern) {
        // Overwrites any stored pattern without checking the old one and resets the failure
        // counter on success; unlike patternRegistration, it fires no success callback.
        return savePattern(patternModel.getUserName(), pattern);
    }

    public boolean patternDeletion() {
        return deletePattern();
    }

    public boolean patternMatchCheck(byte[] pattern1, byte[] pattern2) {
        // How the two patterns are compared depends on the data mode: plain hashes for 10001 and
        // 10011, hashes after RSA decryption for 10002 and 10012.
        return matchPattern(pattern1, pattern2);
    }

    public boolean patternModification(byte[] pattern, byte[] newPattern) {
        // Mode 10001 rejects the change unless oldPattern matches the stored pattern. Modes 10002
        // and 10012 require only a non-null oldPattern, and mode 10011 requires an existing ccia
        // file.
        return modifyPattern(patternModel.getUserName(), pattern, newPattern);

    }

    public boolean patternRegistration(byte[] pattern) {
        // Stores a pattern and fires onFIDOAuthenticationSuccess; unlike patternCreation, it
        // neither deletes an earlier pattern nor resets the counter.
        return registerPattern(patternModel.getUserName(), pattern);
    }

    public boolean patternVerification(byte[] pattern) {
        // Compares against the stored pattern and, on a mismatch, updates the failure counter and
        // reports the failure itself.
        return verifyStoredPattern(patternModel.getUserName(), pattern);
    }

    public void setPatternType(int patternType) {
        applyPatternType(patternType);
    }

    //패턴 등록
    private boolean registerPattern(String userName, byte[] pattern) {
        // If encryption, hashing or file writing throws, the method reports failure 118 and
        // returns false. A null from the encrypt or encode step returns false with no callback.
        String b64Pattern;
        boolean result = false;

        try {
            int mode = patternModel.getPatternDataMode();

            // Mode 10001 encrypts with FidoUtil and keeps the URL-safe Base64 text, with no
            // padding and no line wraps, under the SECURE_PATTERN preference.
            if (mode == 10001) {
                byte[] encPattern = mFidoUtil.setPatternEncrypt(pattern);
                // In indirect mode nothing is written: the method fires the success callback and
                // returns true even if encryption gave null.
                if (!patternModel.isPatternInDirectMode()) {
                    if (encPattern == null) return false;

                    b64Pattern = Base64.encodeToString(encPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    if (b64Pattern == null) return false;

                    mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64Pattern);
                    result = true;
                    onFIDOAuthenticationSuccess();
                } else {
                    onFIDOAuthenticationSuccess();
                    result = true;
                }
            } else if (mode == 10002) {
                // Mode 10002 stores the caller's bytes only Base64-encoded. matchPattern later
                // RSA-decrypts them, so they must already be encrypted with the pattern key pair.
                b64Pattern = Base64.encodeToString(pattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (b64Pattern == null) return false;

                if (!patternModel.isPatternInDirectMode()) {
                    mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64Pattern);
                    result = true;
                    onFIDOAuthenticationSuccess();
                } else {
                    onFIDOAuthenticationSuccess();
                    result = true;
                }
            } else if (mode == 10011) {
                // Mode 10011 writes the encrypted text to a file under PATTERN_PERMANENT_PATH
                // named by the hash of the plain pattern plus .ccia; success is reported only if
                // the write succeeds.
                byte[] encryptedPatternBytes = mFidoUtil.setPatternEncrypt(pattern);
                if (!patternModel.isPatternInDirectMode()) {
                    if (encryptedPatternBytes != null) {
                        String b64EncryptedPattern = Base64.encodeToString(
                                encryptedPatternBytes,
                                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                        if (b64EncryptedPattern != null) {

                            String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);
                            String patternFileName = pattern_hash + ".ccia";
                            result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, patternFileName, b64EncryptedPattern);
                            if (result) {
                                onFIDOAuthenticationSuccess();
                            }
                        }
                    }
                } else {
                    onFIDOAuthenticationSuccess();
                    result = true;
                }
            } else if (mode == 10012) {
                // Mode 10012 is the file counterpart of 10002: this class stores the bytes without
                // encrypting them, in the same hash-named file.
                b64Pattern = Base64.encodeToString(pattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (b64Pattern == null) return false;

                if (!patternModel.isPatternInDirectMode()) {
                    String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);
                    String patternFileName = pattern_hash + ".ccia";
                    result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, patternFileName, b64Pattern);
                    if (result) {
                        onFIDOAuthenticationSuccess();
                    }
                } else {
                    onFIDOAuthenticationSuccess();
                    result = true;
                }
            }
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
            onFIDOAuthenticationFailed(118, e.getMessage());
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
            onFIDOAuthenticationFailed(118, e.getMessage());
        }
        // An unknown mode falls through with result false and no callback.
        return result;
    }

    //등록된 패턴과 비교
    private boolean verifyStoredPattern(String userName, byte[] pattern) {

        boolean result = false;

        // Each mode loads the stored text, decodes it, and sets true only on a match. In modes
        // 10001 and 10011 any exception is logged and counts as a mismatch.
        int mode = patternModel.getPatternDataMode();

        if (mode == 10001) {
            try {
                // The stored value is decrypted back to the plain pattern and its hash compared
                // with the hash of the input; a missing entry leaves result false.
                String b64EncryptedPattern = mFidoUtil.getSharedPreferenceData("SECURE_PATTERN");
                if (b64EncryptedPattern != null) {
                    byte[] encryptedPatternBytes = Base64.decode(b64EncryptedPattern
                            , Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    byte[] plainPatternBytes = mFidoUtil.setPatternDecrypt(encryptedPatternBytes);

                    String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(plainPatternBytes);
                    String input_pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);

                    if ((pattern_hash != null && input_pattern_hash != null) &&
                            pattern_hash.equals(input_pattern_hash))
                        result = true;
                }
            } catch (USToolkitException e) {
                ZLog.exception(null, logTag, e.toString());
            } catch (Exception e) {
                ZLog.exception(null, logTag, e.toString());
            }
        } else if (mode == 10002) {
            String b64PatternInServer = mFidoUtil.getSharedPreferenceData("SECURE_PATTERN");
            if (b64PatternInServer != null) {
                byte[] patternInServer = Base64.decode(b64PatternInServer
                        , Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                // Both the stored bytes and the input bytes go to matchPattern, which RSA-decrypts
                // each before hashing.
                result = patternMatchCheck(patternInServer, pattern);
            }
        } else if (mode == 10011) {
            try {
                String filePath = Constants.PATTERN_PERMANENT_PATH;
                // The ccia extension matches the .ccia file names that registration writes under
                // PATTERN_PERMANENT_PATH.
                String b64EncryptedPattern = FileUtil.readFile(filePath, "ccia");
                if (b64EncryptedPattern != null) {
                    byte[] encryptedPatternBytes = Base64.decode(b64EncryptedPattern
                            , Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    byte[] plainPatternBytes = mFidoUtil.setPatternDecrypt(encryptedPatternBytes);

                    String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(plainPatternBytes);
                    String input_pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);

                    if ((pattern_hash != null && input_pattern_hash != null) &&
                            pattern_hash.equals(input_pattern_hash))
                        result = true;
                }
            } catch (USToolkitException e) {
                ZLog.exception(null, logTag, e.toString());
            } catch (Exception e) {
                ZLog.exception(null, logTag, e.toString());
            }
        } else if (mode == 10012) {
            String filePath = Constants.PATTERN_PERMANENT_PATH;
            String b64PatternInServer = FileUtil.readFile(filePath, "ccia");
            if (b64PatternInServer != null) {
                byte[] patternInServer = Base64.decode(b64PatternInServer
                        , Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                result = patternMatchCheck(patternInServer, pattern);
            }
        }

        //실패인 경우
        if (result == false) {
            //무기한 비교인 경우
            if (patternModel.isNotMaxAuthCount()) {
                // With counting off, a mismatch is reported as 112 and the stored count is not
                // touched.
                onFIDOAuthenticationFailed(112, "등록되지 않은 PATTERN 입니다.");
            }
            //최대 횟수를 사용하는 경우
            else {
                // Trace with a max of 5: a stored count of 3 fails 3 >= 4, so 4 is stored and 109
                // reported. The next miss sees 4 >= 4, stores 5 and reports 113, and the next
                // onResume rejects at once since 5 >= 5. Because of the minus one, the miss that
                // reaches the limit reports 113 directly.
                patternModel.setErrorCount(readFailedCount());

                if (patternModel.getErrorCount() >= getMaxErrorCount() - 1) {
                    storeFailedCount(userName, getMaxErrorCount());
                    onFIDOAuthenticationFailed(113
                            , getString(R.string.message_authentication_failed_limit_out));
                } else {
                    storeFailedCount(userName, patternModel.getErrorCount() + 1);
                    onFIDOAuthenticationFailed(109, "등록되지 않은 PATTERN 입니다.");
                }
            }
        }
        // A match does not reset the counter here; that happens through afterOperationSuccess or
        // savePattern.
        return result;
    }

    private FidoResult buildVerificationResult(byte[] pattern) {
        // Starts from a success result and replaces it only on a mismatch, when the result carries
        // the model's auth token. The failure callback has already fired inside
        // patternVerification, so a caller gets both the callback and this result.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", null);
        if (patternVerification(pattern)) {
            // The success callback fires here, but the failure counter is not reset.
            onFIDOAuthenticationSuccess();
        } else {
            if (patternModel != null)
                result = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(),
                        "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", patternModel.getAuthToken());
            else
                result = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(),
                        "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", null);
        }
        return result;
    }

    private boolean savePattern(String userName, byte[] pattern) {
        String b64Pattern;
        boolean result = false;

        try {
            // Modes 10001 and 10002 prepare the Base64 text before calling patternDeletion, so a
            // null at that stage keeps the old preference entry.
            int mode = patternModel.getPatternDataMode();

            if (mode == 10001) {
                byte[] encPattern = mFidoUtil.setPatternEncrypt(pattern);
                if (encPattern == null) return false;

                b64Pattern = Base64.encodeToString(encPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (b64Pattern == null) return false;

                patternDeletion();
                mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64Pattern);
                result = true;
            } else if (mode == 10002) {
                b64Pattern = Base64.encodeToString(pattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (b64Pattern == null) return false;
                patternDeletion();
                mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64Pattern);
                result = true;
            } else if (mode == 10011) {
                byte[] encryptedPatternBytes = mFidoUtil.setPatternEncrypt(pattern);
                if (encryptedPatternBytes == null) return false;

                patternDeletion();

                String b64EncryptedPattern = Base64.encodeToString(
                        encryptedPatternBytes,
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                if (b64EncryptedPattern == null) return false;

                String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);
                String patternFileName = pattern_hash + ".ccia";
                result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, patternFileName, b64EncryptedPattern);
            } else if (mode == 10012) {
                // Mode 10012 writes the caller's bytes without encrypting them, as registerPattern
                // does.
                byte[] encryptedPatternBytes = pattern;
                if (encryptedPatternBytes == null) return false;

                patternDeletion();

                String b64EncryptedPattern = Base64.encodeToString(
                        encryptedPatternBytes,
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

                String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern);
                String patternFileName = pattern_hash + ".ccia";
                result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, patternFileName, b64EncryptedPattern);
            }
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
        }

        // Only a stored pattern resets the counter: fido type 1 clears the cert counter and every
        // other type the plain one. Exceptions above are logged without a failure callback and
        // give false.
        if (result) {
            if (Constants.getFidoType() == 1) {
                mFidoUtil.initPatternCertAuthenticationFailedCount(userName);
            } else {
                mFidoUtil.initPatternAuthenticationFailedCount(userName);
            }
        }

        return result;
    }

    private boolean matchPattern(byte[] pattern1, byte[] pattern2) {
        boolean result = false;

        // In modes 10001 and 10011 neither argument is decrypted: equal hashes of the given bytes
        // mean a match, while a null hash or an exception means no match.
        int mode = patternModel.getPatternDataMode();

        // 해시 비교
        if (mode == 10001 ||
                mode == 10011) {
            try {
                String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern1);
                String input_pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattern2);

                if ((pattern_hash != null && input_pattern_hash != null) &&
                        pattern_hash.equals(input_pattern_hash))
                    result = true;
            } catch (USToolkitException e) {
                ZLog.exception(null, logTag, e.toString());
            } catch (Exception e) {
                ZLog.exception(null, logTag, e.toString());
            }
        }
        // 비대칭 키로 복호화 후 해시 비교
        else if (mode == 10002 ||
                mode == 10012) {
            try {
                // Modes 10002 and 10012 load the pattern key pair through KeyStoreUtil, decrypt
                // both arguments with the private key using RSA/ECB/PKCS1Padding, and compare
                // hashes of the plain bytes. A missing key, a decrypt error or a null hash leaves
                // false.
                KeyStoreUtil keyStoreUtil = new KeyStoreUtil();
                KeyPair keyPair = keyStoreUtil.getPatternNonSymmetricKey(context);
                if (keyPair != null && null != keyPair.getPrivate()) {
                    Cipher cipher;
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    if (cipher != null) {
                        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                        // The same Cipher serves both decryptions because doFinal returns it to
                        // its initialized state, so no second init is needed.
                        byte[] pattren1Decipher = cipher.doFinal(pattern1);
                        String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattren1Decipher);
                        byte[] pattren2Decipher = cipher.doFinal(pattern2);
                        String input_pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(pattren2Decipher);
                        return pattern_hash.equals(input_pattern_hash);
                    }
                }
            } catch (NullPointerException n) {
                ZLog.exception(null, logTag, n.toString());
            } catch (Exception e) {
                ZLog.exception(null, logTag, e.toString());
            }
        }
        return result;
    }

    private boolean modifyPattern(String userName, byte[] oldPattern, byte[] newPattern) {
        int mode = patternModel.getPatternDataMode();

        if (mode == 10001) {
            // Mode 10001 decrypts the stored preference, checks it against oldPattern by hash, and
            // only then encrypts and stores the new pattern; a missing entry or a decrypt error
            // returns false.
            String b64OldPattern = mFidoUtil.getSharedPreferenceData("SECURE_PATTERN");
            if (b64OldPattern != null) {
                try {
                    byte[] plainOldPattern = mFidoUtil.setPatternDecrypt(Base64.decode(b64OldPattern
                            , Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
                    if (!matchPattern(plainOldPattern, oldPattern)) return false;
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                    return false;
                }
                byte[] encNewPattern = mFidoUtil.setPatternEncrypt(newPattern);
                if (encNewPattern != null) {
                    String b64NewPattern = Base64.encodeToString(encNewPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    if (b64NewPattern != null) {
                        patternDeletion();
                        mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64NewPattern);
                        return true;
                    }
                }
            }
        } else if (mode == 10002) {
            if (oldPattern != null) {
                // newPattern is stored as given, Base64-encoded, replacing the SECURE_PATTERN
                // entry.
                String b64NewPattern = Base64.encodeToString(newPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                patternDeletion();
                mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", b64NewPattern);
                return true;
            }
        } else if (mode == 10011) {
            try {
                CertToolkitMgr.getInstance().cryptGenerateHASH(oldPattern);
                String filePath = Constants.PATTERN_PERMANENT_PATH;
                // A ccia file must already exist. It is deleted, and the encrypted new pattern is
                // written under a name taken from the new pattern's hash.
                String b64OldPattern = FileUtil.readFile(filePath, "ccia");
                if (b64OldPattern != null) {

                    patternDeletion();
                    byte[] encNewPattern = mFidoUtil.setPatternEncrypt(newPattern);
                    if (encNewPattern != null) {
                        String b64EncryptedPattern = Base64.encodeToString(encNewPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                        if (b64EncryptedPattern != null) {

                            String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(newPattern);
                            String patternFileName = pattern_hash + ".ccia";
                            boolean result = FileUtil.writeFile(filePath, patternFileName, b64EncryptedPattern);
                            if (result) return true;
                        }
                    }
                }
            } catch (USToolkitException e) {
                ZLog.exception(null, logTag, e.toString());
            } catch (Exception e) {
                ZLog.exception(null, logTag, e.toString());
            }
        } else if (mode == 10012) {
            if (oldPattern != null) {
                try {
                    // Mode 10012 deletes the old file and writes newPattern as given under its
                    // hash-based name.
                    patternDeletion();
                    String b64EncryptedPattern = Base64.encodeToString(newPattern, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    String pattern_hash = CertToolkitMgr.getInstance().cryptGenerateHASH(newPattern);
                    String patternFileName = pattern_hash + ".ccia";
                    boolean result = FileUtil.writeFile(Constants.PATTERN_PERMANENT_PATH, patternFileName, b64EncryptedPattern);
                    if (result) return true;
                } catch (USToolkitException e) {
                    ZLog.exception(null, logTag, e.toString());
                } catch (Exception e) {
                    ZLog.exception(null, logTag, e.toString());
                }
            }
        }
        // Any other mode, a failed check or a failed write returns false, with no callback and no
        // change to the failure counter.
        return false;
    }

    /**
     * Apply pattern type
     *
     * @param patternType patternType
     */
    private void applyPatternType(int patternType) {
        if (patternModel != null) {
            patternModel.setPatternType(patternType);
        }
    }

    /**
     * 등록 / 인증 성공 시 응답 메시지 생성
     */
    private void sendResult(boolean isSuccess) {
        // Only success builds a response. Fido type 1 uses the cert variants and other types the
        // plain ones, while the operation type picks registration or authentication. Passing false
        // does nothing.
        if (isSuccess) {
            FidoResult resultModel = null;
            if (Constants.getFidoType() == 1) {
                if (patternModel.getOperationType() == REGISTRATION) {
                    resultModel = fido.generateResponseMessageForRegistrationCert();
                } else {
                    resultModel = fido.generateResponseMessageForAuthenticationCert();
                }
            } else {
                if (patternModel.getOperationType() == REGISTRATION) {
                    resultModel = fido.generateResponseMessageForRegistration();
                } else {
                    resultModel = fido.generateResponseMessageForAuthentication();
                }
            }
            // On NO_ERROR the REG_RESPONSE_MSG map goes back as the RESPONSE extra with RESULT_OK,
            // and the activity finishes. Otherwise the result's error code, or UNKNOWN_ERROR when
            // there is no result, goes to onFIDOAuthenticationFailed.
            if (resultModel != null && resultModel.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                // The same REG_RESPONSE_MSG key is read for authentication responses as well.
                HashMap responseSparse =
                        (HashMap) resultModel.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());
                Intent intent = new Intent();
                intent.putExtra("RESPONSE", responseSparse);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                onFIDOAuthenticationFailed(resultModel != null ? resultModel.getErrCode() : FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value(),
                        resultModel != null ? resultModel.getErrMessage() : null);
            }
        }
    }

    private void storeFailedCount(String userName, int count) {
        // Writes the count to the cert counter when the fido type is 1 and to the plain counter
        // otherwise, so it matches readFailedCount.
        if (Constants.getFidoType() == 1) {
            mFidoUtil.setPatternCertAuthenticationFailedCount(userName, count);
        } else {
            mFidoUtil.setPatternAuthenticationFailedCount(userName, count);
        }
    }

}
