/*
 * Runs a device fingerprint check for a FIDO registration or authentication step and reports the
 * outcome through an OnFIDOListener. The constructor copies Intent extras into a BiometricModel.
 * resumeProc then sets up FidoUtil and picks one of three callback helpers: the framework
 * BiometricPrompt on API 28 and up, the androidx BiometricPrompt below 28, or FingerprintManager
 * when the biometric option is off. All helpers share one cancellationSignal and one
 * ignoringCallbacks flag. Failures are counted per user through FidoUtil against a maximum, and
 * after success the host calls afterOperationSuccess to reset that count and get the FIDO response
 * map.
 */
package com.fendetra.fidota.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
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
 * 지문을 제어하는 Manager class
 *
 */
public class FingerMgr implements BioInterface {

    private final String className = this.getClass().getSimpleName();

    private final int valueOne = 1;

    private final int valueZero = 0;

    private final int valueTwo = 2;

    //local activity context
    private Context context = null;

    /**
     * Set true while a helper is cancelling, so the error callback that the cancellation produces
     * is not turned into a failure report. It is set false again each time listening starts.
     */
    private boolean ignoringCallbacks;

    //Fingerprint model class
    private BiometricModel biometricModel;

    /**
     * One signal shared by whichever helper is active. startListening creates it when null, and
     * stopListening cancels it and clears it back to null, so the next attempt gets a fresh
     * signal.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Created in startAuthentication only on the FingerprintManager path, that is, when the
     * biometric option is off.
     */
    private FingerprintHelper fingerprintHelper;

    //android 9.0 미만 지문처리용 변수 (androidx)
    private BiometricPrompt biometricPrompt;
    /**
     * Prompt text for the androidx path. AndroidXBiometricHelper.startListening reads it, so it
     * must be built before that helper starts.
     */
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Created once and reused across attempts. The androidx prompt delivers its callbacks on this
     * single background thread, so listener calls from that path do not arrive on the main thread.
     */
    private ExecutorService executorService;

    //android 9.0 이상 지문처리용 변수
    private BiometricHelper biometricHelper;
    /**
     * Built in startAuthentication on API 28 and up. BiometricHelper.startListening calls
     * authenticate on it, so it must exist before that helper listens.
     */
    private android.hardware.biometrics.BiometricPrompt frameworkPrompt;

    //android 9.0 미만 지문처리용 콜백
    private AndroidXBiometricHelper androidXHelper;

    //FIDO Module
    private Fido fido = null;

    //Initialized variable for Fido kit
    private boolean initialized = false;

    /**
     * Created lazily in initialize. The error-count, device-model and enrolment calls all go
     * through it, so they need resumeProc to have run first.
     */
    private FidoUtil fidoUtil = null;
    /**
     * Read from FidoUtil only when the device model is 1. On such devices, zero is the only value
     * that lets listening, stopping or result building proceed.
     */
    private int swipeFingerprintState;

    //인증 오류 횟수 및 마지막 에러 코드
    private int appErrorCount;
    private int lastErrorCode;

    /**
     * Fido기반 지문처리를 위한 Manager class의 생성자
     */
    public FingerMgr( Context context, Intent i, OnFIDOListener onFIDOListener ) {
        this.context = context;
        this.biometricModel = new BiometricModel();

        // A missing TYPE extra reads as 0 and is skipped, so the model keeps its own default
        // operation type.
        if ( i.getIntExtra( "TYPE", 0) != 0 ) this.biometricModel.setOperationType( i.getIntExtra( "TYPE", 0) );

        // A missing extra reads as 5 and is stored. Only an explicit 0 is skipped, which leaves
        // the model's own default maximum.
        if ( i.getIntExtra( "MAX_AUTH_COUNT", 5 ) != 0 ) this.biometricModel.setMaxErrorCount( i.getIntExtra( "MAX_AUTH_COUNT", 5 ) );

        // Each string extra is copied only when present, so absent ones leave the model's values
        // untouched.
        if ( i.getStringExtra( "AUTH_TOKEN" ) != null ) this.biometricModel.setAuthToken( i.getStringExtra( "AUTH_TOKEN" ) );

        if ( i.getStringExtra( "USER_NAME" ) != null ) this.biometricModel.setUserName( i.getStringExtra( "USER_NAME" ) );

        if ( i.getStringExtra( "TITLE" ) != null ) this.biometricModel.setTitle( i.getStringExtra( "TITLE" ) );

        if ( i.getStringExtra( "SUB_TITLE" ) != null ) this.biometricModel.setSubTitle( i.getStringExtra( "SUB_TITLE" ) );

        if ( i.getStringExtra( "CANCEL_TEXT" ) != null ) this.biometricModel.setCancelText( i.getStringExtra( "CANCEL_TEXT" ) );

        if ( i.getStringExtra( "DESCRIPTION" ) != null ) this.biometricModel.setDescription( i.getStringExtra( "DESCRIPTION" ) );

        // Both boolean extras are always written and default to false. Unless the caller sets
        // them, this selects the FingerprintManager path and keeps the failure limit on.
        this.biometricModel.setUseBioMetric( i.getBooleanExtra( "USE_BIOMETRIC", false ) );

        this.biometricModel.setNotMaxAuthCount( i.getBooleanExtra( "NOT_MAX_AUTH_COUNT", false ) );

        // The listener can be replaced later through setOnFIDOListener. With none set, every
        // success and failure report is dropped.
        setOnFIDOListener( onFIDOListener );
    }

    /**
     * Called from resumeProc, so it runs on every resume. It reacquires the Fido singleton,
     * refreshes the stored error count for non-registration operations, and then starts a new
     * attempt through startAuthentication, which rebuilds the prompt and helper.
     */
    private void initialize() {
        // Fido에서 Function을 가져와 사용한다.
        fido = Fido.getInstance();

        // Fido Kit의 초기화 여부 플래그를 반환하도록 한다.
        initialized = true;

        // Fido Util Class에서 기능을 가져와 사용한다.
        if( fidoUtil == null ) {
            // Created only on the first resume; later resumes reuse the same instance.
            fidoUtil = new FidoUtil( context );
        }

        // 디바이스 브랜드를 확인한다.
        fidoUtil.checkDeviceModel(Build.BRAND);

        // Only non-registration operations load the stored failure count. startAuthentication
        // compares it with the maximum before it starts listening.
        if(biometricModel != null) {
            // Opeartion Type이 FIDO Registration이 아닌 경우
            if(biometricModel.getOperationType() != BioInterface.REGISTRATION) {
                // 생체 인증 오류 횟수를 읽어들인다.
                biometricModel.setErrorCount(getAuthenticationErrorCount());   // 인증 오류 count를 구해오는 것
            }
        }

        // Device model 1 is the only case that depends on the swipe state; every other model goes
        // straight to startAuthentication.
        if(fidoUtil != null && fidoUtil.getDeviceModel() == 1) {
            // 지문센서 Swipe/Touch 방식을 결정한다.
            swipeFingerprintState = fidoUtil.getEnableSwipeFingerprint();
            // initialized was set to true just above, so only the swipe state decides here. A
            // value of 0 starts authentication, and any other value reports 117 with the
            // unsupported-device message.
            if (initialized && swipeFingerprintState == 0) {
                startAuthentication();
            } else {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            }
        } else {
            startAuthentication();
        }
    }

    /**
     * Restarts listening on the helper chosen by the biometric option and the API level, and
     * silently skips a helper that was never created. On device model 1 it first repeats the gate
     * from initialize and reports 117 instead of listening when the swipe state is not 0.
     */
    private void startListening2() {

        if(fidoUtil.getDeviceModel() == 1){
            // Fido Kit이 초기화 되어 있지 않거나,
            // 지문센서가 Touch 방식이 아닌 경우 에러 처리
            if (initialized == false || swipeFingerprintState != 0) {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            } else {
                if (biometricModel.isUseBioMetric()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (biometricHelper != null) biometricHelper.startListening();
                    } else {
                        // 28미만
                        if (androidXHelper != null) androidXHelper.startListening();
                    }
                } else {
                    if (fingerprintHelper != null) fingerprintHelper.startListening();
                }
            }
        }else{
            if (biometricModel.isUseBioMetric()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (biometricHelper != null) biometricHelper.startListening();
                } else {
                    // 28미만
                    if (androidXHelper != null) androidXHelper.startListening();
                }
            } else {
                if (fingerprintHelper != null) fingerprintHelper.startListening();
            }
        }
    }

    /**
     * Checks hardware and enrolment for the selected path, builds the prompt and a new helper, and
     * starts listening unless the stored failure count has reached the maximum. Every refusal is
     * reported through the listener before the method returns.
     */
    private boolean startAuthentication() {
        boolean successed = false;
        // API level 28 and up uses the framework BiometricPrompt when the biometric option is on.
        // Below that level, the androidx library takes its place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (biometricModel.isUseBioMetric()) {
                // android 9.0 이상에서 BiometricPrompt를 이용하는 경우
                //인증 시스템 제공
                if (hasFingerprintFeature()) {
                    //핸드폰에 지문이 등록되어 있는지 확인한다.
                    if (!fidoUtil.isRegisteredFingerprint()) {
                        // No enrolled fingerprint reports 112, and the method returns before any
                        // prompt is built.
                        onFIDOAuthenticationFailed(112, null);
                        return true;
                    }

                    ImageDecoderAllocator.doNothing();
                    // The negative button callback runs on the main executor. It reads the
                    // biometricHelper field at click time, and that field is assigned just after
                    // this build.
                    frameworkPrompt = new android.hardware.biometrics.BiometricPrompt.Builder(context)
                            .setTitle(biometricModel.getTitle())
                            .setSubtitle(biometricModel.getSubTitle())
                            .setDescription(biometricModel.getDescription())
                            .setNegativeButton(biometricModel.getCancelText(), context.getMainExecutor(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Stopping first sets ignoringCallbacks, so the error callback
                                    // caused by this cancellation is not reported on top of the
                                    // 104 cancel result.
                                    biometricHelper.stopListening();

                                    onFIDOAuthenticationFailed(104, null);
                                }
                            }).build();

                    // A new helper, like a new prompt, is created on every attempt.
                    biometricHelper = new BiometricHelper();

                    // When the limit is off, or for registration, listening starts without looking
                    // at the count.
                    if (biometricModel.isNotMaxAuthCount()) {
                        biometricHelper.startListening();
                    } else {
                        if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
                            biometricHelper.startListening();
                        } else {
                            // For example, with a maximum of 5, a stored count of 5 reports 113
                            // and shows no prompt, while a stored count of 4 starts listening.
                            if (biometricModel.getErrorCount() >= getMaxErrorCount() ) {
                                onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                                successed = false;
                            } else {
                                biometricHelper.startListening();
                            }
                        }
                    }
                    successed = true;
                } else {
                    onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
                    return false;
                }
            } else {
                // With the biometric option off on API 28 and up, FingerprintManager is used
                // directly. A null service or undetected hardware reports 117.
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                //fingerprint 인증 시스템 제공 확인
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    // Check whether fingerprint is registered on Device
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        onFIDOAuthenticationFailed(112, null);
                        return false;
                    }
                    // The helper keeps the manager so that its startListening can recheck hardware
                    // and enrolment before each attempt.
                    fingerprintHelper = new FingerprintHelper(fingerprintManager);
                    // 인증 시작
                    if (biometricModel.isNotMaxAuthCount()) {
                        fingerprintHelper.startListening();
                        return false;
                    } else {
                        if (biometricModel.getErrorCount() >= getMaxErrorCount() ) {
                            onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                            successed = false;
                        } else {
                            fingerprintHelper.startListening();
                        }
                    }
                    successed = true;

                } else {
                    onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
                    return false;
                }
            }
        } else {
            // android 9.0 미만인 경우
            if (biometricModel.isUseBioMetric()) {
                // androidx BiometricPrompt Library를 이용하는 경우
                //인증 시스템 제공
                if(hasFingerprintFeature()) {
                    //핸드폰에 지문이 등록되어 있는지 확인한다.
                    if(!fidoUtil.isRegisteredFingerprint()) {
                        onFIDOAuthenticationFailed(112, null);
                        return true;
                    }

                } else {
                    onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
                    return false;
                }

                // The androidx prompt needs a FragmentActivity host, so on this path the
                // constructor's context must be one; any other Context fails this cast.
                FragmentActivity activity = (FragmentActivity)context;

                // Kept across resumes, so repeated attempts share the same callback thread.
                if (executorService == null) executorService = Executors.newSingleThreadExecutor();

                androidXHelper = new AndroidXBiometricHelper();

                // The prompt is recreated on every attempt, with a fresh helper as its callback.
                biometricPrompt = new BiometricPrompt( activity, executorService, androidXHelper );

                BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder();
                promptBuilder.setTitle(biometricModel.getTitle());
                promptBuilder.setSubtitle(biometricModel.getSubTitle());
                promptBuilder.setDescription(biometricModel.getDescription());
                promptBuilder.setNegativeButtonText(biometricModel.getCancelText());
                promptInfo = promptBuilder.build();


                // Same limit rule as the framework branch. The check is skipped when the limit is
                // off or the operation is registration; otherwise listening is refused once the
                // count reaches the maximum.
                if (biometricModel.isNotMaxAuthCount()) {
                    androidXHelper.startListening();
                } else {
                    if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
                        androidXHelper.startListening();
                    } else {
                        if (biometricModel.getErrorCount() >= getMaxErrorCount() ) {
                            onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                            successed = false;
                        } else {
                            androidXHelper.startListening();
                        }
                    }
                }
                successed = true;

            } else {
                // fingerprintManager를 이용하는 경우
                FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                //fingerprint 인증 시스템 제공 확인
                if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                    // Check whether fingerprint is registered on Device
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        onFIDOAuthenticationFailed(112, null);
                        return false;
                    }
                    fingerprintHelper = new FingerprintHelper(fingerprintManager);
                    // 인증 시작
                    if (biometricModel.isNotMaxAuthCount()) {
                        fingerprintHelper.startListening();
                    } else {
                        if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
                            fingerprintHelper.startListening();
                        } else {
                            if (biometricModel.getErrorCount() >= getMaxErrorCount() ) {
                                onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                                successed = false;
                            } else {
                                fingerprintHelper.startListening();
                            }
                        }
                    }
                    successed = true;

                } else {
                    onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
                    return false;
                }

            }

        }

        // Every branch that gets past the hardware and enrolment checks sets successed to true
        // last, whatever its limit check decided.
        return successed;

    }

    /**
     * Asks the package manager for the fingerprint system feature. The biometric branches use this
     * instead of FingerprintManager's hardware check.
     */
    private boolean hasFingerprintFeature() {
        boolean value = context.getPackageManager ().hasSystemFeature (PackageManager.FEATURE_FINGERPRINT);
        return value;
    }

    /**
     * Runs when a finger is read but not matched. Registration always reports 112. Authentication
     * rereads the stored count and, with the limit on, compares it with the maximum minus one.
     * With a maximum of 5, a stored 4 pins the stored count at 5 and reports 113, while a stored 3
     * reports 109. Apart from that pinning, the count is not changed here.
     */
    private void handleFailure() {
        // FIDO Registration인 경우
        if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
            // 에러 메시지를 보여주고 Callback을 호출한다.
            onFIDOAuthenticationFailed(112, context.getString(R.string.message_other_fingerprint_is_registered));
        }
        else    // FIDO Authentication인 경우
        {
            // 인증 오류 count를 구해온다.
            biometricModel.setErrorCount(getAuthenticationErrorCount());

            // 최대 인증 횟수 제한을 사용하지 않는 경우
            if (biometricModel.isNotMaxAuthCount())
            {
                // 에러 메시지를 보여주고 Callback을 호출한다.
                onFIDOAuthenticationFailed(112, context.getString(R.string.message_other_fingerprint_is_registered));
            }
            else
            {
                if (biometricModel.getErrorCount() >= getMaxErrorCount()-1) {
                    if (biometricModel != null) {
                        setAuthenticationErrorCount(biometricModel.getUserName(), getMaxErrorCount());
                    }

                    onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
                } else {
                    onFIDOAuthenticationFailed(109, context.getString(R.string.message_authentication_failed));
                }
            }
        }

    }

    /**
     * One overload per callback API's result type. Each ignores the result object and only reports
     * success.
     */
    private void onBiometricSuccess( FingerprintManager.AuthenticationResult result ) {
        //Fingerprint인식 성공시 Callback함수를 호출한다.
        onFIDOAuthenticationSuccess();
    }

    private void onBiometricSuccess( android.hardware.biometrics.BiometricPrompt.AuthenticationResult result ) {
        //Fingerprint인식 성공시 Callback함수를 호출한다.
        onFIDOAuthenticationSuccess();
    }

    private void onAndroidXSuccess( BiometricPrompt.AuthenticationResult result ) {
        //Fingerprint인식 성공시 Callback함수를 호출한다.
        onFIDOAuthenticationSuccess();
    }

    /**
     * 지문처리 결과에 따른 Fido결과값을 생성하는 메소드
     */
    private HashMap buildResponse() {

        // Passing true makes buildResult generate the FIDO response message; the call also clears
        // the active helper reference.
        return buildResult(true);
    }

    /**
     * Cancels the helper chosen by the biometric option and the API level. On device model 1 with
     * a non-zero swipe state, it reports 117 instead of stopping anything.
     */
    private void stopListeningAll() {
        if(fidoUtil.getDeviceModel() == 1){
            // Fido Kit이 비초기화된 상태이거나, 지문센서가 Touch 방식이 아닌 경우 에러 처리
            if (initialized == false || swipeFingerprintState != 0) {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            } else {
                if (biometricModel.isUseBioMetric()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if (biometricHelper != null) biometricHelper.stopListening();
                    } else {
                        // 28미만
                        if (androidXHelper != null) androidXHelper.stopListening();
                    }
                } else {
                    if (fingerprintHelper != null) fingerprintHelper.stopListening();
                }
            }
        }else {
            if (biometricModel.isUseBioMetric()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (biometricHelper != null) biometricHelper.stopListening();
                } else {
                    // 28미만
                    if (androidXHelper != null) androidXHelper.stopListening();
                }
            } else {
                if (fingerprintHelper != null) fingerprintHelper.stopListening();
            }
        }

    }

    /**
     * Unlike stopListeningAll, this stops whichever biometric helper exists regardless of API
     * level. It then drops the helper reference through buildResult(false), whose null result is
     * ignored, and reports 104 as a cancel.
     */
    private void stopAuthentication() {
        if (biometricModel.isUseBioMetric()) {
            if (biometricHelper != null) biometricHelper.stopListening();
            if (androidXHelper != null) androidXHelper.stopListening();
        } else {
            if (fingerprintHelper != null) fingerprintHelper.stopListening();
        }
        buildResult(false);
        onFIDOAuthenticationFailed(104, null);
    }

    /**
     * Fido type 1 keeps a separate certificate failure counter per user. Every read and write in
     * this class picks the counter with the same test.
     */
    private int readAuthenticationErrorCount() {
        if(Constants.getFidoType() == 1) {
            return fidoUtil.getCertAuthenticationFailedCount(biometricModel.getUserName());
        } else {
            return fidoUtil.getAuthenticationFailedCount(biometricModel.getUserName());
        }
    }

    /**
     * Each of these read helpers falls back to 0 or false when the model is null.
     */
    private int readOperationType() {
        int opType = 0;
        if ( this.biometricModel != null ) opType = this.biometricModel.getOperationType();
        return opType;
    }

    private int readMaxErrorCount() {
        int errorCount = 0;
        if ( this.biometricModel != null ) errorCount = this.biometricModel.getMaxErrorCount();
        return errorCount;
    }

    private boolean readUseBiometric() {
        boolean bioMetric = false;
        if ( this.biometricModel != null ) bioMetric = this.biometricModel.isUseBioMetric();
        return bioMetric;
    }

    /**
     * 비즈니스 처리를 위한 Activity에서는
     * Fido Authentication절차가 성공적으로 이루어 졌을 때 아래 function을 사용해야 한다.
     * @return
     */
    public HashMap<String, Object> afterOperationSuccess() {

        // The host calls this after the success callback. It resets the user's failure count and
        // returns the response map, or null when generation fails or the device gate reports 117.
        return prepareResult();
    }

    /**
     * Holds the value that saveErrorCount(String) last reread, so it means something only after
     * setErrorCount has run.
     */
    public int getAppErrorCount() {
        return appErrorCount;
    }

    //Interface
    @Override
    public void onFIDOAuthenticationFailed(int errCode, String msg) {
        // All outcomes go through these two methods, and with no listener they are dropped.
        if (listener != null) {
            listener.onFIDOFail(errCode, msg);
        }
    }

    @Override
    public void onFIDOAuthenticationSuccess() {
        if (listener != null) {
            listener.onFIDOSuccess();
        }
    }

    public int getFidoOperationType() {
        return readOperationType();
    }

    public int getMaxErrorCount() {
        return readMaxErrorCount();
    }

    public int getAuthenticationErrorCount() {
        return readAuthenticationErrorCount();
    }

    public boolean getUseBiometric() {
        return readUseBiometric();
    }

    /**
     * Restarts listening on helpers that already exist. It builds no prompt, so resumeProc must
     * have run startAuthentication first.
     */
    public void startAuthenticationIdentify() {
        startListening2();
    }

    /**
     * A back press counts as a user cancel: the helpers stop and 104 is reported.
     */
    public void backPressedProc() {
        stopAuthentication();
    }

    /**
     * Stops listening without a report, except for the 117 gate case on device model 1. The
     * helpers are kept for a later restart.
     */
    public void pauseProc() {
        cancelAuthenticationIdentify();
    }

    /**
     * Both the first start and every restart go through initialize, so each resume begins a new
     * attempt with newly built prompt and helper objects.
     */
    public void resumeProc() { initialize(); }

    public void cancelAuthenticationIdentify() {
        stopListeningAll();
    }

    /**
     * Writes the given count directly, choosing the certificate or plain counter by Fido type.
     */
    public void setAuthenticationErrorCount(String userId, int errorCount) {
        saveErrorCount(userId, errorCount);
    }

    /**
     * Increments the stored count instead of setting it, and leaves the reread value in
     * appErrorCount.
     */
    public void setErrorCount(String userId) {
        saveErrorCount(userId);
    }

    private void saveErrorCount(String userId, int errorCount) {
        // 인증 오류 count를 저장한다.
        if(Constants.getFidoType() == 1) {
            fidoUtil.setCertAuthenticationFailedCount(userId, errorCount);
        } else {
            fidoUtil.setAuthenticationFailedCount(userId, errorCount);
        }
    }

    /**
     * Fingerprint처리에 대한 콜백을 처리하기 위한 Inner class
     * Biometric library사용
     * - android 9.0이상에서 사용
     */
    public class BiometricHelper extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback {

        /**
         * Each callback forwards to FingerMgr through its static bridges; a finger that does not
         * match goes to handleFailure.
         */
        @Override
        public void onAuthenticationFailed() {

            handleAuthenticationFailed(FingerMgr.this);
        }

        @Override
        public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {

            handleBiometricSuccess(FingerMgr.this, result);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            handleHelp(FingerMgr.this, helpCode, helpString);
        }

        /**
         * Errors that arrive while ignoringCallbacks is true come from this class's own
         * cancellation and are dropped.
         */
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

            if (!isIgnoringCallbacks(FingerMgr.this)) {
                handleError(FingerMgr.this, errorCode, errString);
            }
        }

        /**
         * Creates the shared signal when none exists, clears the ignoring flag, and starts the
         * framework prompt with callbacks on the main executor. The cancel listener does nothing,
         * so cancellation is seen only through the error callback.
         */
        public void startListening() {

            if (getCancellationSignal(FingerMgr.this) == null) {
                setCancellationSignal(FingerMgr.this, new CancellationSignal());
                getCancellationSignal(FingerMgr.this).setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
            }

            setStopping(FingerMgr.this, false);

            getFrameworkPrompt(FingerMgr.this).authenticate( getCancellationSignal(FingerMgr.this), getContext(FingerMgr.this).getMainExecutor(), this );
        }

        /**
         * Sets the ignoring flag before cancelling so the resulting error callback is suppressed,
         * then clears the field so the next start makes a new signal. It does nothing when no
         * signal is held.
         */
        public void stopListening() {

            if (getCancellationSignal(FingerMgr.this)!= null) {
                setStopping(FingerMgr.this,true);
                getCancellationSignal(FingerMgr.this).cancel();
                setCancellationSignal(FingerMgr.this,null);
            }
        }
    }

    /**
     * Fingerprint처리에 대한 콜백을 처리하기 위한 Inner class
     * Androidx Biometric library사용
     * - android 9.0미만에서 사용
     *
     */
    public class AndroidXBiometricHelper extends BiometricPrompt.AuthenticationCallback {

        /**
         * This helper overrides no help callback, so handleHelpMessage is never reached from the
         * androidx path.
         */
        @Override
        public void onAuthenticationFailed() {

            handleAuthenticationFailed(FingerMgr.this);
        }

        @Override
        public void onAuthenticationSucceeded( BiometricPrompt.AuthenticationResult result) {

            handleAndroidXSuccess(FingerMgr.this, result);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

            super.onAuthenticationError(errorCode, errString);

            // Code 13 is reported as a cancel (104) without consulting the ignoring flag, so it is
            // reported even while stopping. All other codes go through the usual ignore check.
            if ( errorCode == 13 ) {
                // 취소로 처리한다.
                stopListening();
                FingerMgr.this.onFIDOAuthenticationFailed( 104, null );
            } else {
                if (!isIgnoringCallbacks(FingerMgr.this)) {
                    handleError(FingerMgr.this, errorCode, errString);
                }
            }
        }

        /**
         * The signal is created and flagged as in the framework helper, but this authenticate call
         * does not receive it; stopping relies on cancelAuthentication instead.
         */
        public void startListening() {

            if (getCancellationSignal(FingerMgr.this) == null) {
                setCancellationSignal(FingerMgr.this, new CancellationSignal());
                getCancellationSignal(FingerMgr.this).setOnCancelListener(new CancellationSignal.OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
            }

            setStopping(FingerMgr.this,false);

            getBiometricPrompt(FingerMgr.this).authenticate(
                    getPromptInfo(FingerMgr.this)
                    );
        }

        public void stopListening() {

            if (getCancellationSignal(FingerMgr.this)!= null) {
                setStopping(FingerMgr.this,true);
                getCancellationSignal(FingerMgr.this).cancel();
                setCancellationSignal(FingerMgr.this,null);
            }
            // cancelAuthentication is called whether or not a signal was held. It needs
            // biometricPrompt to exist, and startAuthentication builds it before it creates this
            // helper.
            getBiometricPrompt(FingerMgr.this).cancelAuthentication();
        }
    }

    /**
     * Static bridges that let the inner helpers read and write FingerMgr's private fields and call
     * its private handlers; each one simply returns a field or forwards a call.
     */
    public static Context getContext( FingerMgr fingerMgr ) {
        return fingerMgr.context;
    }

    public static void handleAuthenticationFailed( FingerMgr fingerMgr ) {
        fingerMgr.handleFailure();
    }

    public static void handleBiometricSuccess(FingerMgr fingerMgr, android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
        fingerMgr.onBiometricSuccess(result);
    }

    public static void handleBiometricSuccess(FingerMgr fingerMgr, FingerprintManager.AuthenticationResult result) {
        fingerMgr.onBiometricSuccess(result);
    }

    public static void handleAndroidXSuccess( FingerMgr fingerMgr, BiometricPrompt.AuthenticationResult result) {
        fingerMgr.onAndroidXSuccess( result );
    }

    /**
     * Only help ids 1 through 5 are forwarded, as code 105 with the platform's text; any other
     * help id is dropped.
     */
    private void handleHelpMessage( int helpMsgId, CharSequence helpString ) {
        if ( helpMsgId == 1 || helpMsgId == 2 || helpMsgId == 3 || helpMsgId == 4 || helpMsgId == 5  ) {
            onFIDOAuthenticationFailed( 105, helpString.toString() );
        }
    }

    public static void handleHelp(FingerMgr fingerMgr, int helpMsgId, CharSequence helpString) {
        fingerMgr.handleHelpMessage(helpMsgId, helpString);
    }

    public static void handleError(FingerMgr fingerMgr, int errorCode, CharSequence errString) {
        fingerMgr.handleErrorCode(errorCode, errString);
    }

    public static android.hardware.biometrics.BiometricPrompt getFrameworkPrompt (FingerMgr fingerMgr) {
        return fingerMgr.frameworkPrompt;
    }

    public static BiometricPrompt getBiometricPrompt(FingerMgr fingerMgr) {
        return fingerMgr.biometricPrompt;
    }

    public static BiometricHelper getBiometricHelper (FingerMgr fingerMgr ) {
        return fingerMgr.biometricHelper;
    }

    public static BiometricPrompt.PromptInfo getPromptInfo(FingerMgr fingerMgr) {
        return fingerMgr.promptInfo;
    }

    public static CancellationSignal getCancellationSignal(FingerMgr fingerMgr ) {
        return fingerMgr.cancellationSignal;
    }

    public static CancellationSignal setCancellationSignal( FingerMgr fingerMgr, CancellationSignal cancellationSignal ) {
        fingerMgr.cancellationSignal = cancellationSignal;
        return cancellationSignal;
    }

    public static boolean isIgnoringCallbacks( FingerMgr fingerMgr ) {
        return fingerMgr.ignoringCallbacks;
    }

    /**
     * Sets ignoringCallbacks to state and returns state. True suppresses the helpers' error
     * callbacks until the next startListening clears it.
     */
    public static boolean setStopping(FingerMgr fingerMgr, boolean state) {
        fingerMgr.ignoringCallbacks = state;
        return state;
    }

    /**
     * First drops the reference to the helper of the current mode. A later restart or stop then
     * finds no helper and does nothing until startAuthentication creates a new one. For a failure
     * it returns null without calling Fido.
     */
    private HashMap buildResult(boolean isSuccess) {
        if (biometricModel.isUseBioMetric()) {
            if (biometricHelper != null) biometricHelper = null;
        } else {
            if (fingerprintHelper != null) fingerprintHelper = null;
        }

        // On success, Fido type 1 selects the certificate variants and the operation type selects
        // registration or authentication, which gives four message generators.
        HashMap result = null;
        FidoResult fidoResult = null;

        if (isSuccess) {
            // 인증절차가 성공적으로 이루어 졌을 때
            // FIDO 메시지를 생성하도록 한다.
            if(Constants.getFidoType() == 1) {
                if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
                    // FIDO Registration인 경우
                    fidoResult = fido.generateResponseMessageForRegistrationCert();

                } else {
                    // FIDO Authentication인 경우
                    fidoResult = fido.generateResponseMessageForAuthenticationCert();

                }

            } else {
                if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
                    // FIDO Registration인 경우
                    fidoResult = fido.generateResponseMessageForRegistration();

                } else {
                    // FIDO Authentication인 경우
                    fidoResult = fido.generateResponseMessageForAuthentication();

                }

            }

            // For all four generators the map is read from resultSparse under the REG_RESPONSE_MSG
            // key. A null result, or any error code other than NO_ERROR, leaves the return value
            // null.
            if (fidoResult != null && fidoResult.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                // 생성된 FIDO 메시지를 만들어 객체에 저장한다.
                result = (HashMap) fidoResult.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());

            }

        }

        return result;
    }

    /**
     * 에러코드에 대한 에러처리를 수행한다.
     *
     * @param errorCode 에러코드
     * @param err 에러메시지
     */
    private void handleErrorCode(int errorCode, CharSequence err) {
        // Maps platform error codes to listener codes: 7 becomes 114 (or 113 once the
        // authentication limit is reached), 9 becomes 110, 10 becomes 104, 3 becomes 102, and the
        // listed remaining codes become 108. The platform text is passed on when it is non-empty,
        // otherwise null. In registration, any other code produces no report.
        if (biometricModel.getOperationType() == BioInterface.REGISTRATION) {
            //FIDO Registration
            if (errorCode == 7) {
                lastErrorCode = 114;

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(lastErrorCode, err.toString());
                } else {
                    onFIDOAuthenticationFailed(lastErrorCode, null);
                }
            }
            else if (errorCode == 9) {
                lastErrorCode = 110;

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(lastErrorCode, err.toString());
                } else {
                    onFIDOAuthenticationFailed(lastErrorCode, null);
                }
            }
            else if (errorCode == 10) {

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(104, err.toString());
                } else {
                    onFIDOAuthenticationFailed(104, null);
                }
            } else if (errorCode == 3) {

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(102, err.toString());
                } else {
                    onFIDOAuthenticationFailed(102, null);
                }

            } else if(errorCode == 2 || errorCode == 4 || errorCode == 5 ||
					errorCode == 4 || errorCode == 1) {
                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(108, err.toString());
                } else {
                    onFIDOAuthenticationFailed(108, null);
                }
            }

        } else { //FIDO Authentication
            // Authentication rereads the stored count before deciding. With a maximum of 5, a
            // stored 5 pins the count and reports 113, using a fixed Korean message when the
            // platform gives none, while a stored 2 reports 114.
            if (errorCode == 7) {
                // 인증 오류 count를 구해온다.
                biometricModel.setErrorCount(getAuthenticationErrorCount());

                // 최대 인증 횟수 제한을 사용하지 않는 경우
                if (biometricModel.isNotMaxAuthCount()) {
                    // 에러 메시지를 보여주고 Callback을 호출한다.
                    lastErrorCode = 114;

                    if (err != null && err.length() > 0) {
                        onFIDOAuthenticationFailed(lastErrorCode, err.toString());
                    } else {
                        onFIDOAuthenticationFailed(lastErrorCode, null);
                    }

                } else {
                    // 인증 오류횟수가 기 정의된 최대 인증 횟수보다 크거나 같을 경우입니다.
                    if (biometricModel.getErrorCount() >= getMaxErrorCount()) {
                        // 인증 오류횟수를 기 정의된 최대 시도 횟수만큼 지정한다.

                        if (biometricModel != null) {
                            // Writes the maximum back, so a stored count read higher, such as 7
                            // with a maximum of 5, is reset to 5.
                            setAuthenticationErrorCount(biometricModel.getUserName(), getMaxErrorCount());
                        }

                        if (err != null && err.length() > 0) {
                            onFIDOAuthenticationFailed(113, err.toString());
                        } else {
                            onFIDOAuthenticationFailed(113, "시도 횟수가 너무 많습니다. 나중에 다시 시도하세요.");
                        }

                    } else {
                        lastErrorCode = 114;

                        if (err != null && err.length() > 0) {
                            onFIDOAuthenticationFailed(lastErrorCode, err.toString());
                        } else {
                            onFIDOAuthenticationFailed(lastErrorCode, null);
                        }
                    }
                }

            } else if(errorCode == 9) {
                lastErrorCode = 110;

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(lastErrorCode, err.toString());
                } else {
                    onFIDOAuthenticationFailed(lastErrorCode, null);
                }

            }
            else if (errorCode == 10) {

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(104, err.toString());
                } else {
                    onFIDOAuthenticationFailed(104, null);
                }

            } else if (errorCode == 3) {
                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(102, err.toString());
                } else {
                    onFIDOAuthenticationFailed(102, null);
                }

            } else if(errorCode == 2 || errorCode == 4 || errorCode == BiometricPrompt.ERROR_HW_UNAVAILABLE
                    || errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS || errorCode == BiometricPrompt.ERROR_HW_NOT_PRESENT) {

                if (err != null && err.length() > 0) {
                    onFIDOAuthenticationFailed(108, err.toString());
                } else {
                    onFIDOAuthenticationFailed(108, null);
                }

            } else if (errorCode != 5) {
                // 그외의 오류(5 제외)에 관한 에러처리 시에는 다시 인식을 진행시킨다.
                if (biometricModel.isUseBioMetric()) {
                    // In authentication, any other code except 5 restarts listening on the
                    // framework helper or the FingerprintManager helper for the current mode, when
                    // one still exists. Code 5 produces no report at all.
                    if (biometricHelper != null) biometricHelper.startListening();
                } else {
                    if (fingerprintHelper != null) fingerprintHelper.startListening();
                }
            }

        }

    }

    /**
     * Fingerprint처리에 대한 콜백을 처리하기 위한 Inner class
     * fingerprintManager library사용
     *
     */
    public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

        /**
         * Kept so that startListening can check hardware and enrolment again before every attempt.
         */
        private final FingerprintManager fingerprintManager;

        public FingerprintHelper(FingerprintManager fingerprintManager) {

            this.fingerprintManager = fingerprintManager;
        }

        /**
         * All three checks must pass; a null manager gives false instead of a call on null.
         */
        public boolean isFingerprintAuthAvailable() {

            return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                    && fingerprintManager.hasEnrolledFingerprints();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            handleBiometricSuccess(FingerMgr.this, result);
        }

        @Override
        public void onAuthenticationFailed() {

            handleAuthenticationFailed(FingerMgr.this);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

            handleHelp(FingerMgr.this, helpCode, helpString);
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

            if (!isIgnoringCallbacks(FingerMgr.this)) {
                handleError(FingerMgr.this, errorCode, errString);
            }
        }

        /**
         * Does nothing when the availability check fails, so neither a callback nor a listener
         * report follows. Unlike the prompt helpers, it attaches no cancel listener to the signal.
         */
        public void startListening() {
            if (isFingerprintAuthAvailable()) {
                if (getCancellationSignal(FingerMgr.this) == null) {
                    FingerMgr.setCancellationSignal( FingerMgr.this, new CancellationSignal() );

                }

                FingerMgr.setStopping( FingerMgr.this, false );
                // Passes no crypto object, flags of 0 and a null handler, so FingerprintManager
                // delivers the callbacks on the main looper.
                fingerprintManager.authenticate(null, getCancellationSignal(FingerMgr.this), 0, this, null);
            }
        }

        /**
         * Same order as the prompt helpers: set the flag, then cancel, then clear the field.
         */
        public void stopListening() {

            if (getCancellationSignal(FingerMgr.this)!= null) {
                FingerMgr.setStopping( FingerMgr.this, true );
                getCancellationSignal(FingerMgr.this).cancel();
                FingerMgr.setCancellationSignal( FingerMgr.this, null );
            }
        }
    }

    /**
     * Raises the stored failure count for userId by one unless it has already reached the maximum,
     * then rereads it into appErrorCount. With a maximum of 5, a stored 3 becomes 4 and
     * appErrorCount is 4, while a stored 5 stays 5.
     */
    private void saveErrorCount(String userId) {

        if (Constants.getFidoType() == 1) {
            appErrorCount = fidoUtil.getCertAuthenticationFailedCount(userId);
            // The strict comparison keeps the stored count from going past the maximum.
            if (getMaxErrorCount() > appErrorCount ) {
                // 인증 오류횟수가 기 정의된 최대 인증 횟수보다 작을 경우입니다.
                fidoUtil.setCertAuthenticationFailedCount(userId, appErrorCount + 1);
            }

            appErrorCount = fidoUtil.getCertAuthenticationFailedCount(userId);
        } else {
            // 인증 오류 count를 구해온다.
            appErrorCount = fidoUtil.getAuthenticationFailedCount(userId);
            if (getMaxErrorCount() > appErrorCount ) {
                // 인증 오류횟수가 기 정의된 최대 인증 횟수보다 작을 경우입니다.
                fidoUtil.setAuthenticationFailedCount(userId, appErrorCount + 1);
            }

            appErrorCount = fidoUtil.getAuthenticationFailedCount(userId);
        }



    }

    /**
     * 비즈니스 처리를 위한 Activity에서는
     * Fido Authentication절차가 성공적으로 이루어 졌을 때 아래 function을 사용해야 한다.
     * @return
     */
    private HashMap<String, Object> prepareResult() {
        // The count is reset before the device gate, so even a call that ends in 117 and returns
        // null clears the user's failures.
        if(Constants.getFidoType() == 1) {
            fidoUtil.initCertAuthenticationFailedCount(biometricModel.getUserName());
        } else {
            fidoUtil.initAuthenticationFailedCount(biometricModel.getUserName());
        }

        // Fido Kit이 초기화 되어 있지 않거나
        // 지문센서가 Touch 방식이 아닌 경우 에러처리
        if(fidoUtil.getDeviceModel() == 1){
            // Same gate as in initialize: on device model 1, a non-zero swipe state reports 117
            // and the method returns null instead of a response.
            if (initialized == false || swipeFingerprintState != 0) {
                onFIDOAuthenticationFailed(117, context.getString(R.string.message_unsupport_device));
            } // If Initialized
            else {
                return buildResponse();
            }
        }else{
            return buildResponse();
        }

        return null;
    }

    /**
     * Replaces the listener used by both report methods; passing null silences them.
     */
    public void setOnFIDOListener(OnFIDOListener listener) {
        this.listener = listener;
    }

    /**
     * The null initializer runs before the constructor body, so the listener set in the
     * constructor through setOnFIDOListener is not overwritten.
     */
    private OnFIDOListener listener = null;

    /**
     * Fido Authentication결과를 알리기 위한 Callback Class
     */
    public interface Callback {
        void onAuthenticated();
        void onError();
    }
}
