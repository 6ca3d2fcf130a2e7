/*
 * Connects the app's login flow to a FIDO library so that it can register, authenticate and
 * deregister a user with fingerprint, pattern or passcode verification. A caller first runs
 * initialize(). That sets up the Retrofit LoginService, the Fido instance and FidoUtil, which most
 * other methods use. Each operation goes through startOperation, which allows only one request at
 * a time by means of state. It records operationType, authMethod, userName and the result
 * callback, then runs a start task. Helper classes reach back in through the companion dispatch
 * methods to post request messages, start user verification and finish. completeAuth always sets
 * state back to NONE before it reports to the stored callback.
 */
package app.startup

import android.content.Context
import android.content.Intent
import android.os.Handler
import app.config.FidoEndpoint
import app.dto.ApiClient
import app.dto.LoginService
import com.belrelor.shopping.R
import logging.AppLogger as LogUtil
import com.fendetra.fidota.Fido
import com.fendetra.fidota.auth.FingerMgr as BiometricMgr
import com.fendetra.fidota.auth.FidoUtil
import com.fendetra.fidota.auth.PasscodeMgr
import com.fendetra.fidota.auth.PatternMgr
import com.fendetra.fidota.common.CCFido
import com.fendetra.fidota.common.Constants
import com.fendetra.fidota.error.FidoErrorDefine
import com.fendetra.fidota.error.FidoResult
import com.fendetra.fidota.model.uafresponse.CertInfo
import com.google.gson.Gson
import okhttp3.OkHttpClient
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class FidoBridge(context: Context) : FidoComponent(context), CoroutineScope {
    /**
     * Stays null until initFidoLib runs, so every wrapper that uses it falls back to false, null
     * or 0 before initialization.
     */
    var fidoUtil: FidoUtil? = null
    private var retrofit: Retrofit? = null
    var userName: String? = null
    var patternMgr: PatternMgr? = null
    var fidoReady = false
    /**
     * Assigned only in initFidoLib; postMessage throws UninitializedPropertyAccessException if
     * initialize() has not run.
     */
    lateinit var loginService: LoginService
    var biometricMgr: BiometricMgr? = null
    var fido: Fido? = null
    var resultCallback: ((FidoCallbackData) -> Unit)? = null
    var passcodeMgr: PasscodeMgr? = null
    /**
     * Selects the request generator, response key and manager method. A null value falls into the
     * authentication branches everywhere it is switched on.
     */
    var operationType: Constants.OperationType? = null
    val job: CompletableJob = Job()
    val logTag: String = ""
    var authMethod: AuthMethod = AuthMethod.FINGERPRINT
    /**
     * NONE means idle. startOperation moves it to PROCESSING, and completeAuth, cancel or
     * setRequestState move it back; onResume and onPause act only while it is PROCESSING.
     */
    var state: RequestState = RequestState.NONE

    /**
     * Coroutines launched in this scope run on the main thread as children of job, so cancelling
     * job cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * The manager is stored in patternMgr before use so that onResume can resume it. The pattern
     * reaches the library as UTF-8 bytes, and deregistration falls into the authentication call.
     */
    private fun startPattern(pattern: String) {
        val context = getContext()
        val intent = Intent()
        patternMgr = PatternMgr(context, intent, PatternListener(this))
        val bytes = pattern.toByteArray(Charsets.UTF_8)
        when (operationType) {
            Constants.OperationType.REQ_REGISTRATION -> patternMgr?.patternRegistration(bytes)
            Constants.OperationType.REQ_AUTHENTICATION -> patternMgr?.patternAuthentication(bytes)
            else -> patternMgr?.patternAuthentication(bytes)
        }
    }

    /**
     * The server's raw answer goes to RequestMessageCallback, which receives the caller's callback
     * together with this bridge.
     */
    private fun sendRequestMessage(map: HashMap<String, String>?, callback: (FidoResult?) -> Unit) {
        postMessage(map, RequestMessageCallback(this, callback))
    }

    // Builds the request message for the current operation and sends it to the server.
    private fun requestMessage(callback: (FidoResult?) -> Unit) {
        // Deregistration gets its own generator; any other non-registration type uses the
        // authentication request.
        val result = when (operationType) {
            Constants.OperationType.REQ_REGISTRATION -> getRegistrationRequest()
            Constants.OperationType.REQ_AUTHENTICATION -> getAuthenticationRequest()
            Constants.OperationType.REQ_DEREGISTRATION -> getDeregistrationRequest()
            else -> getAuthenticationRequest()
        }
        // The key must name the same message type as the generator chosen above, because
        // resultSparse stores the message under that type's key.
        val key = when (operationType) {
            Constants.OperationType.REQ_REGISTRATION -> FidoResult.FidoResultKey.REG_REQUEST_MSG
            Constants.OperationType.REQ_AUTHENTICATION -> FidoResult.FidoResultKey.AUTH_REQUEST_MSG
            Constants.OperationType.REQ_DEREGISTRATION -> FidoResult.FidoResultKey.DEREG_REQUEST_MSG
            else -> FidoResult.FidoResultKey.AUTH_REQUEST_MSG
        }
        // A null result or any error code ends here with callback(null), and no network call is
        // made.
        if (result != null && result.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
            val message = result.resultSparse.get(key.value())
            // If the stored value is not a HashMap, the safe cast yields null and postMessage then
            // answers the callback with null.
            sendRequestMessage(message as? HashMap<String, String>, callback)
            return
        }
        callback(null)
    }

    /**
     * Sends the operation type (1 when operationType is null) and the current userName through
     * Intent extras. The manager is kept in biometricMgr so that onResume, onPause and cancel can
     * reach it.
     */
    private fun startBiometric() {
        val context = getContext()
        val intent = Intent()
        intent.putExtra("TYPE", operationType?.value() ?: 1)
        intent.putExtra("USER_NAME", userName)
        intent.putExtra("TITLE", "")
        intent.putExtra("MAX_AUTH_COUNT", 10030)
        intent.putExtra("SUB_TITLE", "")
        intent.putExtra("DESCRIPTION", "")
        BiometricMgr(context, intent, BiometricListener(this)).also { biometricMgr = it }.resumeProc()
    }

    /**
     * A second call made while a request is PROCESSING gets BUSY at once and does not replace the
     * stored callback or operation. Example: for userId "u1", deviceId "d9" and fido type 0,
     * userName becomes "u1_*d9" before verification is configured.
     */
    private fun startOperation(
        request: FidoRequest,
        operationType: Constants.OperationType,
        callback: (FidoCallbackData) -> Unit,
        start: () -> Unit
    ) {
        if (state == RequestState.NONE) {
            state = RequestState.PROCESSING
            // Must run before setUserVerification, which stores the setting under userName.
            buildUserName(request.userId, request.deviceId, "")
            this.operationType = operationType
            authMethod = request.authMethod
            resultCallback = callback
            // FIDO user verification method flags
            val userVerification = when (authMethod) {
                AuthMethod.FINGERPRINT -> 2
                AuthMethod.PATTERN -> 128
                AuthMethod.PASSCODE -> 4
            }
            setUserVerification(userVerification)
            // Runs the start task only after all shared fields are set, because the task and its
            // callbacks read them back from this bridge.
            start()
        } else {
            // State stays PROCESSING here, so the running request is left untouched.
            callback(FidoCallbackData(RequestState.BUSY))
        }
    }

    /**
     * A null map calls the callback with null at once. Otherwise the POST is enqueued
     * asynchronously, and ResponseCallback later delivers the server's string.
     */
    private fun postMessage(map: HashMap<String, String>?, callback: (String?) -> Unit) {
        if (map != null) {
            loginService.postFidoMessage(FidoEndpoint, map).enqueue(ResponseCallback(callback, this))
        } else {
            callback(null)
        }
    }

    /**
     * Works like startPattern, but passes the passcode as a String. It keeps passcodeMgr for
     * onResume.
     */
    private fun startPasscode(passcode: String) {
        val context = getContext()
        val intent = Intent()
        passcodeMgr = PasscodeMgr(context, intent, PasscodeListener(this))
        when (operationType) {
            Constants.OperationType.REQ_REGISTRATION -> passcodeMgr?.passcodeRegistration(passcode)
            Constants.OperationType.REQ_AUTHENTICATION -> passcodeMgr?.passcodeAuthentication(passcode)
            else -> passcodeMgr?.passcodeAuthentication(passcode)
        }
    }

    private fun sendResponseMessage(map: HashMap<String, String>?, callback: (FidoResult?) -> Unit) {
        postMessage(map, ResponseMessageCallback(this, callback))
    }

    /**
     * Reuses the Retrofit held in ApiClient if there is one. Otherwise it builds one with
     * 30-second connect and read timeouts and stores it back there, so later bridges share it.
     */
    private fun initFidoLib() {
        var retrofit = ApiClient.retrofit
        if (retrofit == null) {
            val retrofitBuilder = Retrofit.Builder()
            retrofitBuilder.baseUrl(getContext().getString(R.string.api_base_url))
            val clientBuilder = OkHttpClient.Builder()
            val unit = TimeUnit.SECONDS
            clientBuilder.connectTimeout(30, unit)
            clientBuilder.readTimeout(30, unit)
            retrofitBuilder.client(clientBuilder.build())
            val converterFactories = retrofitBuilder.converterFactories()
            // The scalars converter is added before Gson, and Retrofit uses the first converter
            // that accepts a type, so String bodies are handled by scalars.
            converterFactories.add(ScalarsConverterFactory.create())
            // Throws before build() when ApiClient.gson is null, which leaves ApiClient.retrofit
            // unset.
            val gson: Gson = ApiClient.gson ?: throw NullPointerException("")
            converterFactories.add(GsonConverterFactory.create(gson))
            retrofit = retrofitBuilder.build()
            ApiClient.retrofit = retrofit
        }
        this.retrofit = retrofit
        loginService = retrofit.create(LoginService::class.java)
        fido = Fido.getInstance()
        fidoUtil = FidoUtil(getContext())
        val result = fido?.initFidoLib(getContext(), "", null)
        val initialized = result != null && result.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()
        // fidoReady becomes true only when the library reports NO_ERROR. A null Fido instance or
        // any error code leaves it false.
        fidoReady = initialized
        LogUtil.logWithTag(logTag, "" + initialized + "" + result?.errCode)
        if (fidoReady) {
            val confInfo: CCFido? = fido?.confInfo
            LogUtil.logWithTag(logTag, "" + confInfo)
            // Sets the type globally in Constants. Type 0 selects the plain counters and response
            // generators in the getFidoType() branches.
            setFidoType(0)
        }
    }

    private fun completeAuth(code: RequestState, message: String = "") {
        // State is reset before the callback runs, so the callback can start a new operation
        // without getting BUSY.
        state = RequestState.NONE
        resultCallback?.invoke(FidoCallbackData(code, message))
    }

    // Checks that the server's licensed verification methods match one available on the device.
    private fun checkLicense(response: String): Boolean {
        // If either list is null or empty, the result is false and the request is ended as
        // NOT_SUPPORTED.
        val licenseList = getCompareResponseList(response)
        val availableList = getAvailableVerification()
        val supported = if (!licenseList.isNullOrEmpty() && !availableList.isNullOrEmpty()) {
            val matched = ArrayList<Int>()
            for (license in licenseList) {
                for (available in availableList) {
                    if (license == available.toInt()) {
                        matched.add(license)
                    }
                }
            }
            // A passcode request passes even when no method matches. Example: license [2],
            // available [4], FINGERPRINT gives matched empty, so false; license [2,4], available
            // [4] gives matched [4], so true.
            !(matched.size == 0 && authMethod != AuthMethod.PASSCODE)
        } else {
            false
        }
        if (!supported) {
            // Ends the request here, so a caller that gets false needs only to stop.
            completeAuth(RequestState.NOT_SUPPORTED)
        }
        return supported
    }

    override fun initialize() {
        initFidoLib()
    }

    /**
     * Fido type 0 resets the plain pattern counter and any other type resets the cert counter for
     * userName. The result is false when fidoUtil is null.
     */
    fun initPatternFailedCount(): Boolean {
        var done = false
        if (getFidoType() == 0) {
            fidoUtil?.let { done = it.initPatternAuthenticationFailedCount(userName) }
        } else {
            fidoUtil?.let { done = it.initPatternCertAuthenticationFailedCount(userName) }
        }
        return done
    }

    fun parseRequestMessage(message: String?, handler: Handler?, vidrHandler: Handler? = null) {
        // Passes the current operationType, so it must be called while the operation that produced
        // the message is still recorded.
        fido?.requestMessageResultParsing(message, operationType, handler, vidrHandler)
    }

    override fun authenticate(request: FidoRequest, callback: (FidoCallbackData) -> Unit) {
        // ConnectTask receives the request and this bridge as the start step for authentication.
        startOperation(request, Constants.OperationType.REQ_AUTHENTICATION, callback, ConnectTask(this, request))
    }

    fun isPasscodeRegistered(type: Int): Boolean {
        return fidoUtil?.isRegisteredPasscode(type) ?: false
    }

    fun setCallback(callback: ((FidoCallbackData) -> Unit)?) {
        // Replaces the callback that completeAuth invokes, including the one for a request already
        // running.
        resultCallback = callback
    }

    fun setFidoType(type: Int) {
        Constants.setFidoType(type)
    }

    fun deletePasscode(type: Int): Boolean {
        return fidoUtil?.passcodeDeletion(type) ?: false
    }

    /**
     * Checks only the current userName, so buildUserName must have run. A missing fidoUtil is
     * reported as not registered.
     */
    fun getRegistrationStatus(): FidoResult {
        val util = fidoUtil
        if (util != null && util.isFidoRegistered(userName)) {
            return FidoResult(FidoErrorDefine.ErrorCode.IS_ALREADY_REGISTERED_USER.value(), "")
        }
        return FidoResult(FidoErrorDefine.ErrorCode.IS_NOT_REGISTERED_USER.value(), "")
    }

    fun initAuthenticationFailedCount(): Boolean {
        var done = false
        if (getFidoType() == 0) {
            fidoUtil?.let { done = it.initAuthenticationFailedCount(userName) }
        } else {
            fidoUtil?.let { done = it.initCertAuthenticationFailedCount(userName) }
        }
        return done
    }

    fun deletePattern(type: Int): Boolean {
        return fidoUtil?.patternDeletion(type) ?: false
    }

    /**
     * Returns null when fidoUtil is null. The plain or cert counter is chosen by fido type, as in
     * the other failed-count methods.
     */
    fun getPatternFailedCount(): Int? {
        return if (getFidoType() == 0) {
            fidoUtil?.getPatternAuthenticationFailedCount(userName)
        } else {
            fidoUtil?.getPatternCertAuthenticationFailedCount(userName)
        }
    }

    fun setReady(ready: Boolean) {
        fidoReady = ready
    }

    fun getSignedDataP7(): String? {
        return fidoUtil?.signedDataP7
    }

    /**
     * Identical to register in this code; whether the cert variant is used depends on the global
     * fido type.
     */
    override fun registerWithCert(request: FidoRequest, callback: (FidoCallbackData) -> Unit) {
        startOperation(request, Constants.OperationType.REQ_REGISTRATION, callback, StartTask(this, request))
    }

    fun getCompareResponseList(jsonStr: String?): List<Int>? = fido?.getListByCompareLicenseWithResponse(jsonStr)

    fun deleteUserData(): Boolean {
        return fidoUtil?.deleteByUserName(userName) ?: false
    }

    fun getVIDR(): String? {
        return fidoUtil?.vidr
    }

    override fun isFingerprintRegistered(): Boolean {
        return fidoUtil?.isRegisteredFingerprint ?: false
    }

    override fun onResume() {
        // Resumes only the manager of the current authMethod; any manager not yet created is
        // skipped by the safe call.
        if (state == RequestState.PROCESSING) {
            when (authMethod) {
                AuthMethod.FINGERPRINT -> biometricMgr?.resumeProc()
                AuthMethod.PATTERN -> patternMgr?.resumeProc()
                AuthMethod.PASSCODE -> passcodeMgr?.resumeProc()
            }
        }
    }

    fun setUserVerification(userVerification: Int) {
        fidoUtil?.setUserVerification(userName, userVerification)
    }

    fun getFidoType(): Int = Constants.getFidoType()

    fun getFacetID(): String? {
        return fidoUtil?.facetID
    }

    override fun onDestroy() {
    }

    fun deRegisterUser(message: String?, handler: Handler) {
        fido?.deRegistrationExecute(message, handler)
    }

    fun getDeregistrationRequest(): FidoResult? {
        LogUtil.log("" + userName)
        return fido?.generateRequestMessageForDeRegistration(userName)
    }

    fun getCertificateInfo(): CertInfo? {
        return fido?.getCertificateInfo(userName)
    }

    override fun onPause() {
        // Only fingerprint verification is paused; pattern and passcode managers keep running.
        if (state == RequestState.PROCESSING) {
            when (authMethod) {
                AuthMethod.FINGERPRINT -> biometricMgr?.pauseProc()
                else -> {}
            }
        }
    }

    fun getCallback(): ((FidoCallbackData) -> Unit)? = resultCallback

    fun getAuthenticationRequest(): FidoResult? {
        LogUtil.log("" + userName)
        return fido?.generateRequestMessageForAuthentication(userName, null, null)
    }

    fun isPatternRegistered(type: Int): Boolean {
        return fidoUtil?.isRegisteredPattern(type) ?: false
    }

    fun getAvailableVerification(): List<Short>? = fidoUtil?.availableVerification

    fun setCheckFingerprintChanged(isChecked: Boolean) {
        fidoUtil?.setCheckFingerprintChanged(isChecked)
    }

    fun parseResponseMessage(message: String?, handler: Handler) {
        fido?.responseMessageResultParsing(message, operationType, handler)
    }

    fun getRegistrationRequest(): FidoResult? {
        LogUtil.log("" + userName + "" + operationType)
        return fido?.generateRequestMessageForRegistration(userName, null, operationType)
    }

    override fun isReady(): Boolean {
        return fidoReady
    }

    fun getPasscodeFailedCount(): Int? {
        return if (getFidoType() == 0) {
            fidoUtil?.getPasscodeAuthenticationFailedCount(userName)
        } else {
            fidoUtil?.getPasscodeCertAuthenticationFailedCount(userName)
        }
    }

    fun getAuthenticationFailedCount(): Int? {
        return if (getFidoType() == 0) {
            fidoUtil?.getAuthenticationFailedCount(userName)
        } else {
            fidoUtil?.getCertAuthenticationFailedCount(userName)
        }
    }

    /**
     * Segments are joined with "_*", and a null or empty deviceId or extra is omitted. Example:
     * "u1", "d9", "" with fido type 1 gives "u1_*d9_*KF".
     */
    fun buildUserName(userId: String, deviceId: String? = null, extra: String?): String {
        LogUtil.log("" + userId + "" + deviceId + "" + extra)
        val buffer = StringBuffer()
        buffer.append(userId)
        if (deviceId != null && deviceId.length != 0) {
            buffer.append("_*")
            buffer.append(deviceId)
        }
        if (extra != null && extra.length != 0) {
            buffer.append("_*")
            buffer.append(extra)
        }
        if (getFidoType() == 1) {
            buffer.append("_*KF")
        }
        userName = buffer.toString()
        // Publishes the name globally in Constants as well as in this bridge.
        Constants.setUserName(userName)
        return buffer.toString()
    }

    fun getFidoPublicKey(): String? {
        return fidoUtil?.fidoPublicKey
    }

    override fun deregister(request: FidoRequest, callback: (FidoCallbackData) -> Unit) {
        // DeregistrationStart gets only this bridge, so it works from the userName set just
        // before.
        startOperation(request, Constants.OperationType.REQ_DEREGISTRATION, callback, DeregistrationStart(this))
    }

    fun setRequestState(requestState: RequestState) {
        // Changes state without invoking the callback, unlike completeAuth.
        state = requestState
    }

    override fun onStop() {
    }

    fun getRequestState(): RequestState = state

    fun getUserVerification(): Int {
        // Returns 0 when fidoUtil is null.
        return fidoUtil?.getUserVerification(userName) ?: 0
    }

    fun getFidoVersion(): String? {
        return Fido.getFidoVersion()
    }

    override fun register(request: FidoRequest, callback: (FidoCallbackData) -> Unit) {
        startOperation(request, Constants.OperationType.REQ_REGISTRATION, callback, StartTask(this, request))
    }

    fun deleteAllData(): Boolean {
        return fidoUtil?.deleteAllData() ?: false
    }

    /**
     * Type 0 generates the plain response and any other type generates the cert response.
     */
    fun getAuthenticationResponse(): FidoResult? {
        LogUtil.log("" + getFidoType())
        return if (getFidoType() == 0) {
            fido?.generateResponseMessageForAuthentication()
        } else {
            fido?.generateResponseMessageForAuthenticationCert()
        }
    }

    fun initPasscodeFailedCount(): Boolean {
        var done = false
        if (getFidoType() == 0) {
            fidoUtil?.let { done = it.initPasscodeAuthenticationFailedCount(userName) }
        } else {
            fidoUtil?.let { done = it.initPasscodeCertAuthenticationFailedCount(userName) }
        }
        return done
    }

    /**
     * Follows the same type-0 versus other split as getAuthenticationResponse, for registration.
     */
    fun getRegistrationResponse(): FidoResult? {
        LogUtil.log("" + getFidoType())
        return if (getFidoType() == 0) {
            fido?.generateResponseMessageForRegistration()
        } else {
            fido?.generateResponseMessageForRegistrationCert()
        }
    }

    // True when fingerprint (verification method 2) is available on the device.
    override fun isFingerprintAvailable(): Boolean {
        val list = getAvailableVerification()
        // The Short values are converted to Int so that the comparison with the literal 2 is
        // between Ints.
        return list?.map { it.toInt() }?.contains(2) ?: false
    }

    /**
     * Same as the authentication request above, but names a certificate id in the third argument.
     */
    fun getAuthenticationRequest(certId: String): FidoResult? {
        LogUtil.log("" + userName + "" + certId)
        return fido?.generateRequestMessageForAuthentication(userName, null, certId)
    }

    // Called by the listeners and result callbacks of the FIDO steps (ConnectTask, BiometricListener, ResultCallback ...).

    /** Ends the running request with [status]; [message] is the server's login payload on success. */
    fun deliverResult(status: RequestState, message: String) {
        completeAuth(status, message)
    }

    /** Sends the verified user's response message ({"RESPONSE": json}) and hands the server's final result to [callback]. */
    fun dispatchRequestMap(map: HashMap<String, Any>, callback: (FidoResult) -> Unit) {
        // Each value is converted with toString(), so non-String values are sent in their string
        // form.
        val message = HashMap<String, String>()
        for ((key, value) in map) {
            message[key] = value.toString()
        }
        // A null server result ends the request as FAILURE. A non-null result goes to the
        // callback, which must then finish the request itself.
        sendResponseMessage(message) { result ->
            if (result != null) callback(result) else completeAuth(RequestState.FAILURE)
        }
    }

    override fun cancel() {
        // Only the fingerprint manager is cancelled. State goes back to NONE without invoking the
        // stored callback.
        biometricMgr?.cancelAuthenticationIdentify()
        state = RequestState.NONE
    }

    /**
     * Returns the signed PKCS#7 data from FidoUtil, or null before initialization.
     */
    override fun getData(): String? = getSignedDataP7()

    companion object {
        @JvmStatic
        fun dispatchRequestCallback(client: FidoBridge, callback: (FidoResult?) -> Unit) {
            // Gives helper classes access to the private requestMessage, so the generator and key
            // follow the current operationType.
            client.requestMessage(callback)
        }

        /** Posts the request message of the current operation and hands the server's raw answer to [callback]. */
        @JvmStatic
        fun dispatchRequestMessage(client: FidoBridge, callback: (String?) -> Unit) {
            // Always builds the deregistration request, whatever operationType holds.
            val result = client.getDeregistrationRequest()
            if (result != null && result.errCode == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
                @Suppress("UNCHECKED_CAST")
                val message = result.resultSparse.get(FidoResult.FidoResultKey.DEREG_REQUEST_MSG.value()) as? HashMap<String, String>
                client.postMessage(message, callback)
            } else {
                callback(null)
            }
        }

        @JvmStatic
        fun dispatchDeliverResult(client: FidoBridge, status: RequestState) {
            // Completes with the default message of completeAuth, so the callback gets only the
            // status.
            client.completeAuth(status)
        }

        @JvmStatic
        fun deliverResultStatic(client: FidoBridge, status: RequestState, message: String) {
            // Same as deliverResult, for callers that hold only a bridge reference.
            client.completeAuth(status, message)
        }

        /** Server request accepted: verify the user by fingerprint. */
        @JvmStatic
        fun dispatchInitFido(client: FidoBridge) {
            // Reaches the private startBiometric, which reads operationType and userName set by
            // startOperation.
            client.startBiometric()
        }

        /** Server request accepted: verify the user by the pattern in [alias]. */
        @JvmStatic
        fun dispatchNotifyResult(client: FidoBridge, alias: String?) {
            // A null alias is replaced before it reaches startPattern, so the manager is still
            // created.
            client.startPattern(alias ?: "")
        }

        /** Server request accepted: verify the user by the passcode in [alias]. */
        @JvmStatic
        fun dispatchSetUserName(client: FidoBridge, alias: String?) {
            // A null alias is replaced as in dispatchNotifyResult, but this path starts passcode
            // verification.
            client.startPasscode(alias ?: "")
        }
    }
}
