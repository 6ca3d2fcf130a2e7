/*
 * Runs a fingerprint or biometric check inside an activity and turns its outcome into a FIDO
 * response message or a numeric failure code. onCreate copies intent extras into a BiometricModel.
 * Each onResume builds a prompt and starts listening: the framework BiometricPrompt on API 28 and
 * above, the AndroidX BiometricPrompt below that, or FingerprintManager when USE_BIOMETRIC is
 * false. onPause stops listening. The three nested callback classes share one CancellationSignal
 * and the isCancelling flag, and they route results to handleError, handleAuthenticationFailure,
 * notifyHelpMessage or onFIDOAuthenticationSuccess. afterOperationSuccess then asks Fido for the
 * response, returns it in the RESPONSE extra and clears the stored failure count.
 */
package com.fendetra.fidota.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.fendetra.fidota.Fido;
import com.belrelor.shopping.R;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.error.FidoErrorDefine;
import com.fendetra.fidota.error.FidoResult;
import com.fendetra.fidota.model.BiometricModel;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All outcomes leave this class through onFIDOAuthenticationFailed with a numeric code, through
 * onFIDOAuthenticationSuccess, or through setResult plus finish in finishWithResult.
 */
public abstract class FingerManager extends FragmentActivity implements BioInterface {
    // UI
    private Context context;  // UI

    // Bio
    private BiometricPrompt.PromptInfo promptInfo; // AndroidX 프롬프트 정보
    /**
     * All three helpers share this signal. startListening creates it only when it is null, and
     * stopListening cancels it and sets it back to null, so each new session after a cancel gets a
     * fresh signal instead of one that is already cancelled.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set on every resume. The device model 1 branches need it true, together with
     * enableSwipeFingerprint being zero, before they will start, stop or finish.
     */
    private boolean isResumed;
    /**
     * Raised just before this activity cancels a session and cleared whenever listening starts.
     * The error callbacks check it so that the cancel error caused by our own stopListening is not
     * reported as a failure.
     */
    private boolean isCancelling;
    private BiometricModel biometricModel;

    // Finger
    private FingerprintHelper fingerprintHelper;
    private BiometricHelper biometricHelper;
    private BiometricPrompt androidXPrompt;
    private AndroidXBiometricHelper androidXHelper;
    private android.hardware.biometrics.BiometricPrompt platformPrompt;
    private ExecutorService executor;

    /**
     * Holds the last code that handleError chose for a lockout case, either 114 or 110. It is
     * public, so subclasses can read it after onFIDOAuthenticationFailed fires.
     */
    public int mFingerStatusCode;
    /**
     * Read from FidoUtil on each resume, but only for device model 1. On those devices only the
     * value zero lets authentication start, stop or finish; any other value reports 117.
     */
    private int enableSwipeFingerprint;
    public Fido mFido = null;
    public FidoUtil mFidoUtil = null;

    private final int valueOne = 1;
    private final int valueZero = 0;
    private final int valueTwo = 2;
    private final String tag = "FingerManager";

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The model is filled before super.onCreate runs. Each string extra is copied only when
        // present, so a missing extra leaves the model's own default in place.
        biometricModel = new BiometricModel();

        // A missing TYPE and an explicit TYPE of 0 both leave the model's operation type
        // unchanged.
        if (getIntent().getIntExtra("TYPE", valueZero) != valueZero) {
            biometricModel.setOperationType(getIntent().getIntExtra("TYPE", valueZero));
        }
        // A missing MAX_AUTH_COUNT reads as 5 and is stored as 5. An explicit 0 is skipped, so the
        // model keeps whatever maximum it already had.
        if (getIntent().getIntExtra("MAX_AUTH_COUNT", 5) != valueZero) {
            biometricModel.setMaxErrorCount(getIntent().getIntExtra("MAX_AUTH_COUNT", 5));
        }
        if (getIntent().getStringExtra("AUTH_TOKEN") != null) {
            biometricModel.setAuthToken(getIntent().getStringExtra("AUTH_TOKEN"));
        }

        if (getIntent().getStringExtra("USER_NAME") != null) {
            biometricModel.setUserName(getIntent().getStringExtra("USER_NAME"));
        }

        if (getIntent().getStringExtra("TITLE") != null) {
            biometricModel.setTitle(getIntent().getStringExtra("TITLE"));
        }

        if (getIntent().getStringExtra("SUB_TITLE") != null) {
            biometricModel.setSubTitle(getIntent().getStringExtra("SUB_TITLE"));
        }

        if (getIntent().getStringExtra("CANCEL_TEXT") != null) {
            biometricModel.setCancelText(getIntent().getStringExtra("CANCEL_TEXT"));
        }

        if (getIntent().getStringExtra("DESCRIPTION") != null) {
            biometricModel.setDescription(getIntent().getStringExtra("DESCRIPTION"));
        }
        // The two boolean extras are always written and default to false. With both missing, the
        // FingerprintManager path is used and the failure limit is enforced.
        biometricModel.setUseBioMetric(getIntent().getBooleanExtra("USE_BIOMETRIC", false));
        biometricModel.setNotMaxAuthCount(getIntent().getBooleanExtra("NOT_MAX_AUTH_COUNT", false));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt is rebuilt and listening restarts on every resume, so coming back from the
        // background shows a fresh prompt.
        initializeOnResume(); // 클래스 초기화
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the sensor session. Because isCancelling is set first, the cancel error
        // that follows produces no failure report.
        cancelAuthenticationIdentify();
    }

    @Override
    public void onDestroy() {
        // Only the AndroidX path creates the executor. Shutting it down here ends its thread, and
        // nulling the field lets a later startAuthentication create a new one.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called. Back stops the active helper, finishes with a null RESPONSE, and
        // then reports 104.
        cancelAuthentication();
    }

    /*------------------------------------------------------------Public------------------------------------------------------------*/
    public void afterOperationSuccess() {
        // Finishes with the FIDO response and clears the stored failure count, following the rules
        // in handleOperationSuccess.
        handleOperationSuccess();
    }

    public void cancelAuthenticationIdentify() {
        stopListeningByDevice(); // 지문 인식 중지
    }

    public void startAuthenticationIdentify() {
        startListeningByDevice(); // 지문 인식 시작
    }

    public void setAuthenticationErrorCount(String userName, int errorCount) {
        // The count goes to the certificate store or the plain store of FidoUtil, depending on
        // Constants.getFidoType().
        saveAuthenticationErrorCount(userName, errorCount);
    }

    public int getAuthenticationErrorCount() {
        return loadAuthenticationErrorCount();
    }

    public int getFidoOperationType() {
        return loadFidoOperationType();
    }

    public int getMaxErrorCount() {
        return loadMaxErrorCount();
    }

    public boolean getUseBiometric() {
        return loadUseBiometric();
    }

    /*------------------------------------------------------------Biometric------------------------------------------------------------*/
    public class BiometricHelper extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback {

        /**
         * This is the framework BiometricPrompt callback, used on API 28 and above. Any error that
         * arrives while this activity is cancelling is dropped.
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (!isCancelling) {
                handleError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            // Help hints are forwarded. Only codes 1 to 5 produce a report.
            notifyHelpMessage(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger that was read but not matched goes through the failure-count logic.
            handleAuthenticationFailure();
        }

        @Override
        public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
            onPlatformSuccess(result);
        }

        public void startListening() {
            // Reuses the existing shared signal, or creates one with an empty cancel listener. The
            // outcome of a cancel arrives through onAuthenticationError instead.
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // 취소 시 별도 처리 없음
                    }
                });
            }
            isCancelling = false;
            // Callbacks run on the main thread through getMainExecutor. platformPrompt must
            // already have been built by startAuthentication, or this call fails.
            platformPrompt.authenticate(cancellationSignal, getMainExecutor(), this);
        }

        public void stopListening() {
            // Does nothing when no session is active. Otherwise isCancelling is raised before
            // cancel() so the error callback that the cancel triggers is ignored.
            if (cancellationSignal != null) {
                isCancelling = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    public class AndroidXBiometricHelper extends BiometricPrompt.AuthenticationCallback {

        /**
         * This is the AndroidX callback, used below API 28. Its methods run on the single-thread
         * executor passed to the AndroidX prompt, not on the main thread.
         */
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // In AndroidX, 13 is ERROR_NEGATIVE_BUTTON, the prompt's cancel button. It stops
            // listening and reports 104 without checking isCancelling.
            if (errMsgId == 13) {
                stopListening();
                onFIDOAuthenticationFailed(104, null);
            } else {
                if (!isCancelling) {
                    handleError(errMsgId, errString);
                }
            }
        }

        @Override
        public void onAuthenticationFailed() {
            handleAuthenticationFailure();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            onAndroidXSuccess(result);
        }

        public void startListening() {
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
                cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // 취소 시 별도 처리 없음
                    }
                });
            }
            isCancelling = false;
            // The AndroidX prompt does not take the signal. The signal is kept only so that
            // stopListening and isCancelling behave as they do in the other helpers.
            androidXPrompt.authenticate(promptInfo);
        }

        public void stopListening() {
            if (cancellationSignal != null) {
                isCancelling = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
            // The AndroidX prompt is always dismissed here, even when no signal was active.
            androidXPrompt.cancelAuthentication();
        }
    }

    /*------------------------------------------------------------Finger------------------------------------------------------------*/
    public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

        private final FingerprintManager fingerprintManager;

        public FingerprintHelper(FingerprintManager manager) {
            fingerprintManager = manager;
        }

        public boolean isFingerprintAuthAvailable() {
            // Returns false when the manager is null, the sensor is missing or no finger is
            // enrolled. In that case startListening does nothing and reports nothing.
            return fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            if (!isCancelling) {
                handleError(errMsgId, errString);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            notifyHelpMessage(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            onFingerprintSuccess(result);
        }

        @Override
        public void onAuthenticationFailed() {
            handleAuthenticationFailure();
        }

        public void startListening() {
            if (isFingerprintAuthAvailable()) {
                if (cancellationSignal == null)
                    cancellationSignal = new CancellationSignal();
                isCancelling = false;
                // Called with no crypto object, flags 0 and no handler. A match therefore proves
                // only that an enrolled finger was presented, and nothing is signed here.
                fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
            }
        }

        public void stopListening() {
            if (cancellationSignal != null) {
                isCancelling = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    private void handleOperationSuccess() {
        // On device model 1, finishing needs the resumed flag and a swipe setting of zero,
        // otherwise 117 is reported. Other models finish straight away.
        if (mFidoUtil.getDeviceModel() == 1) {
            if (isResumed && enableSwipeFingerprint == valueZero) {
                finishAuthentication();
            } else {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            }
        } else {
            finishAuthentication();
        }
        // The failure count for the model's user is reset on every path, including when
        // finishWithResult reported an error instead of finishing. The store used depends on
        // getFidoType.
        if (Constants.getFidoType() == 1) {
            mFidoUtil.initCertAuthenticationFailedCount(biometricModel.getUserName());
        } else {
            mFidoUtil.initAuthenticationFailedCount(biometricModel.getUserName());
        }
    }

    // 지문 OK
    private void onFingerprintSuccess(FingerprintManager.AuthenticationResult result) {
        // The result and any crypto object in it are not used. All three sensor paths end in
        // onFIDOAuthenticationSuccess.
        onFIDOAuthenticationSuccess();
    }

    private void onPlatformSuccess(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
        onFIDOAuthenticationSuccess();
    }

    private void onAndroidXSuccess(BiometricPrompt.AuthenticationResult result) {
        onFIDOAuthenticationSuccess();
    }

    private int loadFidoOperationType() {
        // Returns 0 while the model is null. The other load methods below follow the same pattern.
        if (biometricModel != null)
            return biometricModel.getOperationType();
        else
            return valueZero;
    }

    private int loadAuthenticationErrorCount() {
        // Reads the persisted failure count for the model's user. It needs mFidoUtil, which is
        // only created in initializeOnResume.
        if (Constants.getFidoType() == 1) {
            return mFidoUtil.getCertAuthenticationFailedCount(biometricModel.getUserName());
        } else {
            return mFidoUtil.getAuthenticationFailedCount(biometricModel.getUserName());
        }
    }

    private void saveAuthenticationErrorCount(String userName, int errorCount) {
        if (Constants.getFidoType() == 1) {
            mFidoUtil.setCertAuthenticationFailedCount(userName, errorCount);
        } else {
            mFidoUtil.setAuthenticationFailedCount(userName, errorCount);
        }
    }

    private boolean loadUseBiometric() {
        if (biometricModel != null)
            return biometricModel.isUseBioMetric();
        else
            return false;
    }

    private int loadMaxErrorCount() {
        if (biometricModel != null)
            return biometricModel.getMaxErrorCount();
        else
            return valueZero;
    }

    private void cancelAuthentication() {
        // When USE_BIOMETRIC is on, both biometric helpers are stopped, because which one exists
        // depends on the API level.
        if (biometricModel.isUseBioMetric()) {
            if (biometricHelper != null)
                biometricHelper.stopListening();
            if (androidXHelper != null)
                androidXHelper.stopListening();
        } else {
            if (fingerprintHelper != null)
                fingerprintHelper.stopListening();
        }

        // The order matters: finishWithResult(false) sets RESULT_OK with a null RESPONSE and calls
        // finish() before 104 is reported.
        finishWithResult(false);
        onFIDOAuthenticationFailed(104, null);
    }

    private void finishAuthentication() {
        finishWithResult(true);
    }

    private void finishWithResult(boolean isSuccess) {
        // This stays null on the cancel path. A caller tells success from cancel by whether
        // RESPONSE holds a map.
        HashMap<String, Object> response = null;

        if (isSuccess) {
            FidoResult fidoResult = null;
            // FIDO type 1 selects the certificate versions of the response builders. REGISTRATION
            // selects the registration builder, and every other operation type selects the
            // authentication builder.
            if (Constants.getFidoType() == 1) {
                if (biometricModel.getOperationType() == REGISTRATION) {
                    fidoResult = mFido.generateResponseMessageForRegistrationCert();
                } else {
                    fidoResult = mFido.generateResponseMessageForAuthenticationCert();
                }
            } else {
                if (biometricModel.getOperationType() == REGISTRATION) {
                    fidoResult = mFido.generateResponseMessageForRegistration();
                } else {
                    fidoResult = mFido.generateResponseMessageForAuthentication();
                }
            }
            // Only a NO_ERROR result is returned. A null result is reported as UNKNOWN_ERROR, and
            // in either failure case the activity is not finished.
            if (fidoResult != null && fidoResult.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                // The cast is unchecked. If the value under REG_RESPONSE_MSG is not a HashMap, a
                // ClassCastException is thrown here.
                response = (HashMap<String, Object>) fidoResult.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());
            } else {
                onFIDOAuthenticationFailed(fidoResult != null ? fidoResult.getErrCode() : FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value(),
                        fidoResult != null ? fidoResult.getErrMessage() : null);
                return;
            }
        }

        // Only the framework or fingerprint helper reference is cleared. The AndroidX helper and
        // prompt are left as they are.
        if (biometricModel.isUseBioMetric()) {
            if (biometricHelper != null) {
                biometricHelper = null;
            }
        } else {
            if (fingerprintHelper != null) {
                fingerprintHelper = null;
            }
        }

        Intent intent = new Intent();
        // A null map is still put under RESPONSE, and the result code is RESULT_OK in both cases.
        intent.putExtra("RESPONSE", response);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void handleError(int errMsgId, CharSequence errString) {

        // Translates platform error codes into result codes, passing errString on only when it is
        // non-empty. Registration never reads or writes the failure count.
        if (biometricModel.getOperationType() == REGISTRATION) {
            // 7 is the platform lockout code. During registration it always gives 114.
            if (errMsgId == 7) {
                mFingerStatusCode = 114;
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(mFingerStatusCode, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(mFingerStatusCode, null);
                }
            } else if (errMsgId == 9) {
                // 9 is the permanent lockout code, and it maps to 110 for both operation types.
                mFingerStatusCode = 110;
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(mFingerStatusCode, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(mFingerStatusCode, null);
                }
            } else if (errMsgId == 10) {
                // 10 is a user cancel and maps to 104. Code 3 below is a timeout and maps to 102.
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(104, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(104, null);
                }
            } else if (errMsgId == 3) {
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(102, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(102, null);
                }
            } else if (errMsgId == 2 || errMsgId == 4 || errMsgId == 5
                    || errMsgId == 4 || errMsgId == 1) {
                // During registration, codes 1, 2, 4 and 5 give 108. Any other code reaches no
                // branch and is not reported at all.
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(108, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(108, null);
                }
            }
        } else {
            if (errMsgId == 7) {
                // The count is reloaded from storage before the comparison. Example with a maximum
                // of 5 and the limit on: a stored 5 gives 113 and writes 5 back, while a stored 3
                // gives 114.
                biometricModel.setErrorCount(getAuthenticationErrorCount());
                // With the limit disabled, lockout always reports 114, whatever the stored count.
                if (biometricModel.isNotMaxAuthCount()) {
                    mFingerStatusCode = 114;
                    if (errString != null && errString.length() > valueZero) {
                        onFIDOAuthenticationFailed(mFingerStatusCode, errString.toString());
                    } else {
                        onFIDOAuthenticationFailed(mFingerStatusCode, null);
                    }
                } else {
                    if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                        if (biometricModel != null) {
                            setAuthenticationErrorCount(biometricModel.getUserName(), getMaxErrorCount());
                        }
                        if (errString != null && errString.length() > valueZero) {
                            onFIDOAuthenticationFailed(113, errString.toString());
                        } else {
                            // A fixed Korean message is used when the platform supplies no text.
                            onFIDOAuthenticationFailed(113,
                                    "시도 횟수가 너무 많습니다. 나중에 다시 시도하세요.");
                        }
                    } else {
                        mFingerStatusCode = 114;
                        if (errString != null && errString.length() > valueZero) {
                            onFIDOAuthenticationFailed(mFingerStatusCode, errString.toString());
                        } else {
                            onFIDOAuthenticationFailed(mFingerStatusCode, null);
                        }
                    }
                }
            } else if (errMsgId == 9) {
                mFingerStatusCode = 110;
                if (errString != null && errString.length() > valueZero) {
                    onFIDOAuthenticationFailed(mFingerStatusCode, errString.toString());
                } else {
                    onFIDOAuthenticationFailed(mFingerStatusCode, null);
                }
            } else if (errMsgId != 5) {
                // 오류 코드 5는 별도로 처리하지 않는다
                if (errMsgId == 10) {
                    // Outside registration, codes 10 and 3 get the same mapping as during
                    // registration.
                    if (errString != null && errString.length() > valueZero) {
                        onFIDOAuthenticationFailed(104, errString.toString());
                    } else {
                        onFIDOAuthenticationFailed(104, null);
                    }
                } else if (errMsgId == 3) {
                    if (errString != null && errString.length() > valueZero) {
                        onFIDOAuthenticationFailed(102, errString.toString());
                    } else {
                        onFIDOAuthenticationFailed(102, null);
                    }
                } else if (errMsgId != 2 && errMsgId != 4 && errMsgId != BiometricPrompt.ERROR_HW_UNAVAILABLE
                        && errMsgId != BiometricPrompt.ERROR_NO_BIOMETRICS && errMsgId != BiometricPrompt.ERROR_HW_NOT_PRESENT) {
                    // Any code not handled above restarts listening instead of reporting. On the
                    // biometric path only the framework helper is restarted here, not the AndroidX
                    // helper.
                    if(biometricModel.isUseBioMetric()) {
                        if (biometricHelper != null)
                            biometricHelper.startListening();
                    } else {
                        if(fingerprintHelper != null)
                            fingerprintHelper.startListening();
                    }
                } else {
                    // Codes 2 and 4, plus hardware unavailable, no biometrics enrolled and
                    // hardware not present, report 108.
                    if (errString != null && errString.length() > valueZero) {
                        onFIDOAuthenticationFailed(108, errString.toString());
                    } else {
                        onFIDOAuthenticationFailed(108, null);
                    }
                }
            }
        }
    }

    private void notifyHelpMessage(int helpMsgId, CharSequence helpString) {
        // Help codes 1 to 5 are the platform's acquire hints, such as a partial or dirty read.
        // They are reported as 105 with the platform text; any other help code is silent.
        switch (helpMsgId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                onFIDOAuthenticationFailed(105, helpString.toString());
            }
        }
    }

    /**
     * Handles a finger that was read but not recognized. Every helper calls this, and the Korean
     * comments here say the fingerprint does not match.
     */
    private void handleAuthenticationFailure() {
        // -- 지문이 일치 하지 않습니다.
        if (biometricModel.getOperationType() == REGISTRATION) {
            // -- 지문이 일치 하지 않습니다.
            onFIDOAuthenticationFailed(112, getString(R.string.message_other_fingerprint_is_registered));
        } else {
            // Example with a maximum of 5 and the limit on: a stored count of 4 meets 4 (max minus
            // one), so 5 is written and 113 reported. A stored count of 3 reports 109.
            biometricModel.setErrorCount(getAuthenticationErrorCount());
            // With the limit disabled, every mismatch reports 112, as it also does during
            // registration.
            if (biometricModel.isNotMaxAuthCount()) {
                onFIDOAuthenticationFailed(112, getString(R.string.message_other_fingerprint_is_registered));
            } else {
                if (biometricModel.getErrorCount() >= getMaxErrorCount() - valueOne) {
                    if (biometricModel != null)
                        setAuthenticationErrorCount(biometricModel.getUserName(), getMaxErrorCount());
                    onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
                } else {
                    onFIDOAuthenticationFailed(109, getString(R.string.message_authentication_failed));
                }
            }
        }
    }

    private void startListeningByDevice() {
        // Chooses the helper the same way startAuthentication does. A helper that is still null is
        // skipped, so calling this before a prompt exists does nothing.
        if (mFidoUtil.getDeviceModel() == 1) {
            // On device model 1, listening starts only when resumed with a swipe setting of zero.
            // Otherwise this call reports 117 instead.
            if (isResumed && enableSwipeFingerprint == valueZero) {
                if (biometricModel.isUseBioMetric()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (biometricHelper != null)
                            biometricHelper.startListening();
                    } else {
                        if (androidXHelper != null) {
                            androidXHelper.startListening();
                        }
                    }
                } else {
                    if (fingerprintHelper != null) {
                        fingerprintHelper.startListening();
                    }
                }
            } else {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            }
        } else {
            if (biometricModel.isUseBioMetric()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (biometricHelper != null)
                        biometricHelper.startListening();
                } else {
                    if (androidXHelper != null) {
                        androidXHelper.startListening();
                    }
                }
            } else {
                if (fingerprintHelper != null) {
                    fingerprintHelper.startListening();
                }
            }
        }
    }

    private void stopListeningByDevice() {
        // Mirrors startListeningByDevice. On device model 1 with a non-zero swipe setting, even a
        // pause reports 117.
        if (mFidoUtil.getDeviceModel() == 1) {
            if (isResumed && enableSwipeFingerprint == valueZero) {
                if (biometricModel.isUseBioMetric()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (biometricHelper != null)
                            biometricHelper.stopListening();
                    } else {
                        if (androidXHelper != null) {
                            androidXHelper.stopListening();
                        }
                    }
                } else {
                    if (fingerprintHelper != null) {
                        fingerprintHelper.stopListening();
                    }
                }
            } else {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            }
        } else {
            if (biometricModel.isUseBioMetric()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (biometricHelper != null)
                        biometricHelper.stopListening();
                } else {
                    if (androidXHelper != null) {
                        androidXHelper.stopListening();
                    }
                }
            } else {
                if (fingerprintHelper != null) {
                    fingerprintHelper.stopListening();
                }
            }
        }
    }

    private void initializeOnResume() {
        // context and mFido are set here, not in onCreate. Anything that uses them, including
        // handleOperationSuccess, must run after the first resume.
        context = this;
        mFido = Fido.getInstance();

        isResumed = true;
        // FidoUtil is created once and reused across resumes. checkDeviceModel runs with the
        // device brand on every resume, before any getDeviceModel check.
        if (mFidoUtil == null)
            mFidoUtil = new FidoUtil(this);
        if (mFidoUtil != null) {
            mFidoUtil.checkDeviceModel(android.os.Build.BRAND);
        }
        // Registration does not load the stored count. For other operations the count is loaded so
        // startAuthentication can compare it with the maximum.
        if (biometricModel != null && biometricModel.getOperationType() != REGISTRATION) {
            biometricModel.setErrorCount(getAuthenticationErrorCount());
        }

        if (mFidoUtil != null && mFidoUtil.getDeviceModel() == 1) {
            // The swipe setting is read again on each resume. A non-zero value reports 117, and no
            // prompt is built or shown.
            enableSwipeFingerprint = mFidoUtil.getEnableSwipeFingerprint();
            if (isResumed && enableSwipeFingerprint == valueZero) {
                startAuthentication();
            } else {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            }
        } else {
            startAuthentication();
        }
    }

    private boolean hasFingerprintFeature() {
        // Used only on the biometric paths. The FingerprintManager paths check the hardware
        // through the manager instead.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    // 지문/생체 인증을 준비하고 시작한다.
    private boolean startAuthentication() {
        // Builds the prompt for the path chosen by API level and USE_BIOMETRIC, then starts
        // listening unless the failure limit has already been reached. initializeOnResume ignores
        // the boolean this returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (biometricModel.isUseBioMetric()) {
                if (hasFingerprintFeature()) {
                    if (mFidoUtil.isRegisteredFingerprint()) {
                        // The framework prompt needs a negative button. Its click handler stops
                        // listening and reports 104.
                        platformPrompt = new android.hardware.biometrics.BiometricPrompt.Builder(context)
                                .setTitle(biometricModel.getTitle())
                                .setSubtitle(biometricModel.getSubTitle())
                                .setDescription(biometricModel.getDescription())
                                .setNegativeButton(biometricModel.getCancelText(), getMainExecutor(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        biometricHelper.stopListening();
                                        onFIDOAuthenticationFailed(104, null);
                                    }
                                })
                                .build();
                        biometricHelper = new BiometricHelper();
                        // Listening always starts when the limit is disabled or for registration.
                        // Otherwise a stored count at or above the maximum reports 113 without
                        // showing the prompt; for example, a maximum of 5 with 5 stored gives 113.
                        if (biometricModel.isNotMaxAuthCount()) {
                            biometricHelper.startListening();
                        } else {
                            if (biometricModel.getOperationType() != REGISTRATION) {
                                if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                                    onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
                                } else {
                                    biometricHelper.startListening();
                                }
                            } else {
                                biometricHelper.startListening();
                            }
                        }
                        return true;
                    } else {
                        // -- 지문이 등록되어 있지 않습니다.
                        onFIDOAuthenticationFailed(112, null);
                        return true;
                    }
                } else {
                    // -- no feature
                    onFIDOAuthenticationFailed(117, getString(R.string.message_unsupport_device));
                }
            } else {
                // FingerprintManager is used directly when USE_BIOMETRIC is false on API 28 and
                // above. Here the limit check does not exempt registration, which compares the
                // model's own count because initializeOnResume does not load it.
                android.hardware.fingerprint.FingerprintManager fm = (android.hardware.fingerprint.FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fm != null && fm.isHardwareDetected()) {
                    if (fm.hasEnrolledFingerprints()) {
                        fingerprintHelper = new FingerprintHelper(fm);
                        if (biometricModel.isNotMaxAuthCount()) {
                            fingerprintHelper.startListening();
                            return false;
                        } else {

                            if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                                onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
                            } else {
                                fingerprintHelper.startListening();
                            }
                        }
                        return true;
                    } else {
                        // -- 지문이 등록되어 있지 않습니다.
                        onFIDOAuthenticationFailed(112, null);
                        return false;
                    }
                } else {
                    // -- no feature
                    onFIDOAuthenticationFailed(117, getString(R.string.message_unsupport_device));
                }
            }
        } else {
            if (biometricModel.isUseBioMetric()) {
                if (hasFingerprintFeature()) {
                    if (mFidoUtil.isRegisteredFingerprint()) {
                        // The single-thread executor is created once, reused across resumes and
                        // shut down in onDestroy. All AndroidX callbacks run on it.
                        if (executor == null)
                            executor = Executors.newSingleThreadExecutor();
                        androidXHelper = new AndroidXBiometricHelper();
                        // The AndroidX prompt is bound to this FragmentActivity and reports to the
                        // new helper.
                        androidXPrompt = new BiometricPrompt(this, executor, androidXHelper);
                        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                        builder.setTitle(biometricModel.getTitle());
                        builder.setSubtitle(biometricModel.getSubTitle());
                        builder.setDescription(biometricModel.getDescription());
                        // A press of the negative button comes back as error 13 and is handled in
                        // AndroidXBiometricHelper.onAuthenticationError.
                        builder.setNegativeButtonText(biometricModel.getCancelText());
                        promptInfo = builder.build();
                        if (biometricModel.isNotMaxAuthCount()) {
                            androidXHelper.startListening();
                        } else {
                            if (biometricModel.getOperationType() == REGISTRATION) {
                                androidXHelper.startListening();
                            } else {
                                if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                                    onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
                                } else {
                                    androidXHelper.startListening();
                                }
                            }
                        }
                        return true;
                    } else {
                        // -- 지문이 등록되어 있지 않습니다.
                        onFIDOAuthenticationFailed(112, null);
                        return true;
                    }
                } else {
                    // -- no feature
                    onFIDOAuthenticationFailed(117, getString(R.string.message_unsupport_device));
                }
            } else {
                // On the FingerprintManager path below API 28, registration is exempt from the
                // limit, as it is on the biometric paths.
                FingerprintManager fm = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fm != null && fm.isHardwareDetected()) {
                    if (fm.hasEnrolledFingerprints()) {
                        fingerprintHelper = new FingerprintHelper(fm);
                        if (biometricModel.isNotMaxAuthCount()) {
                            fingerprintHelper.startListening();
                        } else {
                            if (biometricModel.getOperationType() == REGISTRATION) {
                                fingerprintHelper.startListening();
                            } else {
                                if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                                    onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
                                } else {
                                    fingerprintHelper.startListening();
                                }
                            }
                        }
                        return true;
                    } else {
                        // -- 지문이 등록되어 있지 않습니다.
                        onFIDOAuthenticationFailed(112, null);
                        return false;
                    }
                } else {
                    // -- no feature
                    onFIDOAuthenticationFailed(117, getString(R.string.message_unsupport_device));
                }
            }
        }
        // Reached only when the sensor feature or hardware is missing, after 117 has been
        // reported.
        return false;
    }
}
