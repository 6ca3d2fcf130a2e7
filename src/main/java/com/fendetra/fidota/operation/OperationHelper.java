/*
 * Drives the client side of a UAF-style registration, authentication, transaction confirmation and
 * deregistration exchange with a server. Each flow runs in a fixed order on one instance. A
 * generate...Request method builds the JSON sent as REQUEST. A requestMessageResultParsing method
 * parses the server reply, keeps its first UafRequest in the static mUafRequest, and checks policy
 * and facet. A generateResponseMessage method signs a FinalChallenge and builds the RESPONSE JSON,
 * and a responseMessageResultParsing method records the outcome in the local database and shared
 * preferences. Key id, key handle, transaction text and the matched DB record pass between these
 * steps through instance fields, while mUafRequest is shared by every instance.
 */
package com.fendetra.fidota.operation;

import com.fendetra.ExceptionMessages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.fendetra.fidota.error.y_2;

import com.fendetra.android.core.Cert;
import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.androidustk;
import com.fendetra.ccfido.FidoClient;
import com.fendetra.ccfido.NonTaClient;
import com.fendetra.exception.USToolkitException;
import com.fendetra.fidota.Fido;
import com.fendetra.fidota.auth.FidoUtil;
import com.fendetra.fidota.common.CCFido;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.data.FidoKeyData;
import com.fendetra.fidota.data.RawKeyHandle;
import com.fendetra.fidota.db.DBHelper;
import com.fendetra.fidota.db.FidoAuthInfo;
import com.fendetra.fidota.error.FidoErrorDefine;
import com.fendetra.fidota.error.FidoResult;
import com.fendetra.fidota.model.uafrequest.RequestAuth;
import com.fendetra.fidota.model.uafrequest.RequestAuthContext;
import com.fendetra.fidota.model.uafrequest.RequestDeRegistration;
import com.fendetra.fidota.model.uafrequest.RequestDeRegistrationContext;
import com.fendetra.fidota.model.uafrequest.RequestRegistration;
import com.fendetra.fidota.model.uafrequest.RequestRegistrationContext;
import com.fendetra.fidota.model.uafrequest.RequestResultMsg;
import com.fendetra.fidota.model.uafrequest.RequestTC;
import com.fendetra.fidota.model.uafrequest.RequestTCContext;
import com.fendetra.fidota.model.uafrequest.UafRequest;
import com.fendetra.fidota.model.uafrequest.UafRequestHeader;
import com.fendetra.fidota.model.uafrequest.UafRequestPolicyAcceptedObj;
import com.fendetra.fidota.model.uafresponse.Assertion;
import com.fendetra.fidota.model.uafresponse.CertInfo;
import com.fendetra.fidota.model.uafresponse.ChannelBindings;
import com.fendetra.fidota.model.uafresponse.FinalChallenge;
import com.fendetra.fidota.model.uafresponse.OperationResult;
import com.fendetra.fidota.model.uafresponse.ResponseContext;
import com.fendetra.fidota.model.uafresponse.ResponseResult;
import com.fendetra.fidota.model.uafresponse.UafProtocolMessages;
import com.fendetra.fidota.tlv.FidoAssertion;
import com.fendetra.fidota.util.TokenGenerator;
import com.fendetra.fidota.util.Utils;
import com.fendetra.justoolkit;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperationHelper {
    /**
     * Simple class name used as the tag in every ZLog.exception call in this class.
     */
    private final String className = this.getClass().getSimpleName();

    private Context context;
    private FidoUtil mFidoUtil;
    /**
     * Static, so the request parsed by one instance is the one any instance signs next, and each
     * successful request parse overwrites it. The generate methods and isAppIdTrusted dereference
     * it directly, so a request parse must run before them.
     */
    private static UafRequest mUafRequest;
    /**
     * Database record chosen by findMatchingAuthInfo during an authentication or transaction
     * request parse. The authentication signers use its key id and key handle, and
     * parseAuthenticationResponse decrypts its key handle.
     */
    private FidoAuthInfo mFidoAuthInfo;
    /**
     * A new holder is created for each authentication signature and handed to
     * FidoAssertion.authAssertion; the field keeps the most recent one.
     */
    private OutSignature mOutSignature;

    /**
     * These four fixed strings are the values given to ChannelBindings in every FinalChallenge
     * built here; none of them is read from a live connection.
     */
    private final String TLS_UNIQUE = "tlsUnique";
    private final String SERVER_CERT = "tlsServerCertificate";
    private final String SERVER_END_POINT = "serverEndPoint";
    private final String CID_PUBKEY = "cid_pubkey";
    /**
     * Hex form of the key-handle access token from the latest signing call; each signer overwrites
     * it.
     */
    private String mKhAccessHex;

    /**
     * Raw transaction text from the last transaction-confirmation request. Only
     * buildTransactionConfirmationRequest sets it, so it keeps its value for later authentications
     * on the same instance until that method runs again.
     */
    private String mTransData;
    /**
     * SHA-256 of the raw key handle made during registration, so 32 bytes; mKeyId is its Base64URL
     * text.
     */
    private byte[] mKeyIdHash;
    /**
     * Client used for key-pair, key-handle and assertion work. Each signer replaces it with a new
     * instance built from CertToolkitMgr's FIDO info, and generateKeyId relies on the instance set
     * just before it is called.
     */
    private NonTaClient tempNonTaClient;
    /**
     * Base64URL text of mKeyIdHash without padding, so a 32-byte hash gives 43 characters;
     * parseRegistrationResponseResult stores it in the database.
     */
    private String mKeyId;
    /**
     * Hex text of the raw key handle from the last key-id generation; it is stored in the database
     * with mKeyId after the server accepts the registration.
     */
    private String mKeyHandleHex;

    private CCFido mCCFido;

    /**
     * Value placed into every request context through setCODE and into every ResponseContext.
     */
    private final String code;
    /**
     * Device description sent as deviceInfo in every request context.
     */
    private final String mVendorInfo;
    /**
     * Endpoint whose bytes are passed to every regAssertion and authAssertion call.
     */
    private final String mEndPoint;

    public OperationHelper(Context context, String code, String endPoint)
    {
        this.context = context;
        this.code = code;
        this.mEndPoint = endPoint;
        // Concatenated with no separators, so manufacturer X, brand Y, product Z and id 1234 give
        // "androidXYZ1234". ANDROID_ID is read once here, so the value reflects the setting at
        // construction time.
        mVendorInfo = "android" + Build.MANUFACTURER + Build.BRAND + Build.PRODUCT + Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public byte[] intToByteArray(int i, ByteOrder order){
        // Delegates to toBytesInOrder; the byte layout is traced there.
        return toBytesInOrder(i, order);
    }

    public String byteArrayToHex(byte[] arr) {
        // Delegates to toHexString; the formatting is traced there.
        return toHexString(arr);
    }

    public Map<String, String> generateRequestMessageForRegistration(Constants.OperationType opType, String accountName, String lang)
    {
        // Returns a one-entry map keyed "REQUEST" holding the JSON. It also replaces mFidoUtil, so
        // it must run before the later registration steps.
        return buildRegistrationRequest(opType, accountName, lang);
    }

    public Map<String, String> generateRequestMessageForAuthentication(Constants.OperationType opType, String accountName, String lang)
    {
        // Same map shape as registration. Its reply must go through the authentication parse so
        // that mUafRequest and mFidoAuthInfo are set.
        return buildAuthenticationRequest(opType, accountName, lang);
    }

    public Map<String, String> generateRequestMessageForTransactionConfirmation(Constants.OperationType opType, String accountName, String lang, String transactionContent)
    {
        // Also keeps the raw transaction text in mTransData, which the content parse returns and
        // the authentication signer hashes.
        return buildTransactionConfirmationRequest(opType, accountName, lang, transactionContent);
    }

    public Map<String, String> generateRequestMessageForDeRegistration(Constants.OperationType opType, String accountName)
    {
        // Same map shape; besides resetting mFidoUtil it clears VIDR and both signed-data values.
        return buildDeRegistrationRequest(opType, accountName);
    }

    public CertInfo getUserCertificate(String accountName, String origin) {
        // Returns null when the stored certificate is empty or cannot be parsed.
        return loadUserCertInfo(accountName, origin);
    }

    public List<Cert> getUserCertificateList(String accountName, String origin) {
        // Returns an empty list when nothing is stored, and null when parsing fails.
        return loadUserCertificateList(accountName, origin);
    }

    /** 요청 메시지 파싱 **/
    public FidoResult requestMessageResultParsingForRegistration(Context context, String json, Constants.OperationType opType) {
        // Replaces this.context with the given one before parsing, so later steps on this instance
        // use it.
        return parseRegistrationRequestResult(context, json, opType);
    }

    public FidoResult requestMessageResultParsingForAuthentication(String json, Constants.OperationType opType) {
        // On success also selects mFidoAuthInfo, which the authentication response builders need.
        return parseAuthenticationRequestResult(json, opType);
    }

    public FidoResult requestMessageResultParsingForTCContent(String json, Constants.OperationType opType) {
        // The returned content comes from mTransData, so the transaction request must have been
        // built on this instance.
        return parseTransactionContentResult(json, opType);
    }


    /** 응답 메시지 생성 및 파싱 **/
    public FidoResult generateResponseMessageForRegistration() throws NoSuchAlgorithmException {
        // Needs a prior successful registration request parse. It leaves mKeyId and mKeyHandleHex
        // set for responseMessageResultParsingForRegistration.
        return generateRegistrationResponse();
    }

    public FidoResult responseMessageResultParsingForRegistration(Context context, String json, String signGubun, Constants.OperationType opType) {
        // signGubun is stored with the new database record and is later the key for lookup and
        // deletion.
        return parseRegistrationResponseResult(context, json, signGubun, opType);
    }

    public FidoResult generateResponseMessageForAuthentication() throws NoSuchAlgorithmException {
        // Reads mUafRequest, mFidoAuthInfo and mTransData left by the request steps.
        return generateAuthenticationResponse();
    }

    public FidoResult responseMessageResultParsingForAuthentication(Context context, String json, Constants.OperationType opType) {
        // When the FIDO type is 1, this needs mFidoUtil and mFidoAuthInfo from earlier steps on
        // this instance.
        return parseAuthenticationResponse(context, json, opType);
    }

    public FidoResult deRegistrationExecute(String json, String account) {
        // account is passed on as the signGubun key used to find and delete the record.
        return processDeRegistrationResult(json, account);
    }


    /** 키 정보 생성 **/
    public byte[] genKeyID(FidoClient transTa, byte[] taKey, String account, byte[] khAccess) {
        // Returns the SHA-256 of the new raw key handle, or null when the handle cannot be made;
        // it also sets mKeyHandleHex.
        return generateKeyId(transTa, taKey, account, khAccess);
    }

    public byte[] genKeyIDCert(FidoClient transTa, byte[] taKey, String account, byte[] khAccess) {
        // Builds a type 2 key handle from a decrypted certificate private key instead. It returns
        // null on any failure.
        return generateCertKeyId(transTa, taKey, account, khAccess);
    }

    /** 키 생성 **/
    public FidoKeyData getKeyPair(FidoClient transTa, int typeOfKey) {
        // The cast means transTa must be a NonTaClient at runtime; any other FidoClient throws
        // ClassCastException.
        return ((NonTaClient) transTa).taGenKeyPair(typeOfKey);
    }




    /* 유틸 */
    private String toHexString(byte[] data) {
        // Each byte becomes two lower-case hex digits. Masking with 0xff stops negative bytes from
        // sign-extending, so (byte)-1 gives "ff" and {0x0A, (byte)0xFF} gives "0aff". An empty
        // array gives "".
        StringBuilder sb=new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private byte[] toBytesInOrder(int i, ByteOrder o) {
        // Writes the four bytes of the int in the chosen order. For example, 1 gives 00 00 00 01
        // in BIG_ENDIAN and 01 00 00 00 in LITTLE_ENDIAN, and 0x01020304 in little endian gives 04
        // 03 02 01.
        ByteBuffer bb=ByteBuffer.allocate(4);
        bb.order(o);
        bb.putInt(i);
        return bb.array();
    }

    // 검사 예외를 선언 없이 그대로 다시 던진다.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so the compiler sees that branch end.
        throw (T) thrown;
    }


    /* 비즈니스 로직 */

    private Map buildRegistrationRequest(Constants.OperationType opType, String account, String lang)
    {
        Gson gson = new Gson();
        RequestRegistrationContext fidoContext = new RequestRegistrationContext();
        // The context carries user name, device info and code; previousRequest is always empty for
        // these requests.
        fidoContext.setUserName(account);
        fidoContext.setDeviceInfo(mVendorInfo);
        fidoContext.setCODE(code);

        RequestRegistration fidoRequest = new RequestRegistration();
        fidoRequest.setOp(getOperationTypeName(opType));
        fidoRequest.setPreviousRequest("");
        fidoRequest.setContext(fidoContext);

        // extData is set only for a non-empty lang, so null or "" leaves it at its default.
        if(lang != null && lang.length() > 0)
        {
            fidoRequest.setExtData(lang);
        }

        Map<String, String> params = new HashMap<String, String>();
        String data = gson.toJson(fidoRequest);
        params.put("REQUEST", data);

        // A fresh FidoUtil is made for the later steps of this flow and its VIDR value is cleared,
        // so nothing left by an earlier authentication is reused.
        mFidoUtil = new FidoUtil(context);
        mFidoUtil.setVIDR(null);

        return params;
    }

    private Map buildAuthenticationRequest(Constants.OperationType opType, String account, String lang)
    {
        Gson gson = new Gson();
        RequestAuthContext fidoContext = new RequestAuthContext();
        fidoContext.setUserName(account);
        fidoContext.setDeviceInfo(mVendorInfo);
        fidoContext.setCODE(code);

        RequestAuth fidoRequest = new RequestAuth();
        fidoRequest.setOp(getOperationTypeName(opType));
        fidoRequest.setPreviousRequest("");
        fidoRequest.setContext(fidoContext);

        if(lang != null && lang.length() > 0) {
            fidoRequest.setExtData(lang);
        }

        Map<String, String> params = new HashMap<String, String>();
        String data = gson.toJson(fidoRequest);
        params.put("REQUEST", data);

        // Same reset as registration; the signed-data values are kept, unlike in the
        // deregistration request.
        mFidoUtil = new FidoUtil(context);
        mFidoUtil.setVIDR(null);

        return params;
    }

    private Map buildTransactionConfirmationRequest(Constants.OperationType opType, String account, String lang, String transactionContent)
    {
        // The raw text is kept for display after the server reply and for the transaction hash in
        // the authentication signature.
        mTransData = transactionContent;
        String trans = "";
        if(transactionContent != null && transactionContent.length() > 0)
        {
            // Encoded from the platform default charset as Base64URL with no padding or line
            // breaks, so "Pay 100" (7 bytes) gives 10 characters. Null or empty content sends "".
            trans = Base64.encodeToString(transactionContent.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }

        Gson gson = new Gson();
        RequestTCContext fidoContext = new RequestTCContext();
        fidoContext.setUserName(account);
        fidoContext.setDeviceInfo(mVendorInfo);
        fidoContext.setTransaction(trans);
        fidoContext.setCODE(code);

        RequestTC fidoRequest = new RequestTC();
        // A transaction confirmation uses the same "Auth" op name as authentication; only the
        // context's transaction field differs.
        fidoRequest.setOp(getOperationTypeName(opType));
        fidoRequest.setPreviousRequest("");
        fidoRequest.setContext(fidoContext);

        if(lang != null && lang.length() > 0)
        {
            fidoRequest.setExtData(lang);
        }

        Map<String, String> params = new HashMap<String, String>();
        String data = gson.toJson(fidoRequest);
        params.put("REQUEST", data);

        mFidoUtil = new FidoUtil(context);
        mFidoUtil.setVIDR(null);

        return params;
    }

    private Map buildDeRegistrationRequest(Constants.OperationType opType, String account)
    {
        Gson gson = new Gson();
        RequestDeRegistrationContext fidoContext = new RequestDeRegistrationContext();
        fidoContext.setUserName(account);
        fidoContext.setDeviceInfo(mVendorInfo);
        fidoContext.setCODE(code);

        RequestDeRegistration fidoRequest = new RequestDeRegistration();
        fidoRequest.setOp(getOperationTypeName(opType));
        fidoRequest.setPreviousRequest("");
        fidoRequest.setContext(fidoContext);

        Map<String, String> params = new HashMap<String, String>();
        String data = gson.toJson(fidoRequest);
        params.put("REQUEST", data);

        mFidoUtil = new FidoUtil(context);
        // Deregistration also clears both signed-data values besides VIDR.
        mFidoUtil.setVIDR(null);
        mFidoUtil.setSignedDataP7(null);
        mFidoUtil.setSignedData(null);

        return params;
    }

    private FidoResult processDeRegistrationResult(String jsonStrResult, String signGubun)
    {
        // Starts as success and returns at the first failed check. The server's transaction serial
        // code becomes the auth token only after a COMPLETE status.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");

        Gson gson = new Gson();
        RequestResultMsg r = gson.fromJson(jsonStrResult, RequestResultMsg.class);
        // Any status other than COMPLETE returns UNKNOWN_ERROR with the whole raw reply appended
        // to the message.
        if(r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            result.setErrCode(FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value());
            result.setErrMessage("UNKNOWN ERROR" + "(" + jsonStrResult + ")");
            return result;
        }
        result.setAuthToken(r.getTransactionSerialCode());

        // Only the first UafRequest is used; its user name and the signGubun argument select the
        // local record.
        UafRequest[] arrU = gson.fromJson(r.getUafRequest(), UafRequest[].class);
        if(arrU.length == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UAF_REQUEST_COUNT_IS_EMPTY, result, "UafRequest count is 0.");
            return result;
        }

        // 1. DB에서 해당 사용자 삭제
        DBHelper db = new DBHelper(context);
        // The record is read before deletion so that its auth type is still known when error
        // counters are cleared below.
        FidoAuthInfo authInfo = db.getFidoAuthInfoByUserName(arrU[0].getUsername(), signGubun);
        if(authInfo == null)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UNKNOWN_ERROR, result, "UNKNOWN ERROR");
            db.close();
            return result;
        }
        boolean success = db.deleteFidoAuthInfoByUserName(arrU[0].getUsername(), signGubun);
        if(success == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.DB_DELETE_ERROR, result, "DB_DELETE_FAIL");
            db.close();
            return result;
        }

        // 2. SharedPreference 정보 삭제
        mFidoUtil = new FidoUtil(context);
        // Shared preferences are cleared only after the DB row is deleted, so a failed delete
        // leaves them intact.
        mFidoUtil.setSharedPreferenceData("FIDO_PUBLIC_KEY", null);
        mFidoUtil.setVIDR(null);
        mFidoUtil.setSignedDataP7(null);
        mFidoUtil.setSignedData(null);

        // 각 인증수단별 에러 횟수 정보 삭제
        if(authInfo.getAuthType() == 2)
        {
            // Auth type 2 clears the fingerprint error count; 4 clears the passcode count plus
            // SECURE_PASSCODE; 128 clears the pattern count plus SECURE_PATTERN; 8 clears the
            // voice count. Any other type clears no counters.
            db.deleteFingerprintErrorCount(arrU[0].getUsername());
        }
        else if(authInfo.getAuthType() == 4)
        {
            db.deletePasscodeErrorCount(arrU[0].getUsername());

            // Secure Key Pad에 대한 정보
            mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", null);
        }
        else if(authInfo.getAuthType() == 128)
        {
            db.deletePatternErrorCount(arrU[0].getUsername());

            mFidoUtil.setSharedPreferenceData("SECURE_PATTERN", null);
        }
        else if(authInfo.getAuthType() == 8)
        {
            db.deleteVoiceErrorCount(arrU[0].getUsername());
        }
        db.close();

        return result;
    }

    /**
     * 서버로부터 받은 요청메시지로 부터 요청컨텐츠를 파싱한다.
     * 요청컨텐츠는 사용자가 표시할 수 있는 데이터(사람이 읽을 수 있는 데이터)
     * @param jsonStrResult 서버로 부터 받은 전문
     * @param opType 작업타입(등록 or 인증 or 디레지?)
     * @return 요청컨텐츠
     */
    private FidoResult parseTransactionContentResult(String jsonStrResult, Constants.OperationType opType)
    {
        // Runs the same status, empty, key-match and facet checks as the authentication parse, and
        // only on success adds mTransData under TC_CONTENT_MSG.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");

        Gson gson = new Gson();
        RequestResultMsg r = gson.fromJson(jsonStrResult, RequestResultMsg.class);

        if(r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            result.setErrCode(FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value());
            result.setErrMessage("UNKNOWN ERROR" + "(" + jsonStrResult + ")");
            return result;
        }

        UafRequest[] arrUafRequest = gson.fromJson(r.getUafRequest(), UafRequest[].class);
        if(arrUafRequest.length == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR, result, "FAILED TO FIDO AUTHENTICATION");
            return result;
        }

        // Only the first UafRequest is kept, in the shared static field.
        mUafRequest = arrUafRequest[0];

        // On a match this also sets mFidoAuthInfo, which the authentication signer uses later.
        boolean bStatus = findMatchingAuthInfo();
        if(bStatus == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        mFidoUtil = new FidoUtil(context);
        // The facet check passes if FidoUtil already reports a passed check or if isAppIdTrusted
        // accepts the header's app id; only when both are false is the request rejected.
        if(mFidoUtil.getFacetIdCheckPass() == false  && isAppIdTrusted() == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UNTRUSTED_FACET_ID, result, "UNTRUSTED FACET ID");
            return result;
        }

        result.resultSparse.append(FidoResult.FidoResultKey.TC_CONTENT_MSG.value(), mTransData);
        return result;
    }


    /**
     * 서버로부터 받은 등록 요청메시지를 파싱한다.
     * @param jsonStrResult 서버로 부터 받은 전문
     * @param opType 작업타입(등록 or 인증 or 디레지?)
     * @return 파싱 결과
     */
    private FidoResult parseRegistrationRequestResult(Context context, String jsonStrResult, Constants.OperationType opType)
    {
        this.context = context;
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");

        Gson gson = new Gson();
        RequestResultMsg r = gson.fromJson(jsonStrResult, RequestResultMsg.class);

        // A null parse result, as Gson returns for empty input, is reported the same way as a
        // non-COMPLETE status.
        if(r == null || r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            result.setErrCode(FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value());
            result.setErrMessage("UNKNOWN ERROR" + "(" + jsonStrResult + ")");
            return result;
        }

        UafRequest[] arrU = gson.fromJson(r.getUafRequest(), UafRequest[].class);
        // The auth token is set before the empty check, so it is present even in a
        // UAF_REQUEST_COUNT_IS_EMPTY result.
        result.setAuthToken(r.getTransactionSerialCode());

        if(arrU.length == 0) {
            y_2.l(FidoErrorDefine.ErrorCode.UAF_REQUEST_COUNT_IS_EMPTY, result, "UafRequest count is 0.");
            return result;
        }

        mUafRequest = arrU[0];
        mCCFido = CCFido.getInstance();

        // license 파싱
        if(mUafRequest == null)
        {
            // A JSON null as the first array element gets the same empty-count error.
            y_2.l(FidoErrorDefine.ErrorCode.UAF_REQUEST_COUNT_IS_EMPTY, result, "UafRequest count is 0.");
            return result;
        }
        if(mUafRequest.getPolicy() == null)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UAF_REQUEST_POLICY_IS_EMPTY, result, "There is no UafRequest policy.");
            return result;
        }
        if(mUafRequest.getPolicy().getAccepted() == null)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UAF_REQUEST_POLICY_ACCEPTED_IS_EMPTY, result, "There is no accepted UafRequest policy.");
            return result;
        }
        ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> listUafRequest = mUafRequest.getPolicy().getAccepted();
        ArrayList<String> aaid = null;
        // The default keeps bit 0x0200 set, so if no accepted group names this device's AAID, the
        // license check below fails.
        int nUserVerification = 0x0200;  // LICENSE_FOR_REG
        // Only the first entry of each accepted group is inspected. The first group whose AAID
        // list holds CCFido's AAID supplies userVerification, and the loop stops there.
        for(int i=0; i< listUafRequest.size(); i++)
        {
            aaid = listUafRequest.get(i).get(0).getAaid();
            if(aaid.contains(CCFido.getInstance().getAAID()) == true)
            {
                nUserVerification = listUafRequest.get(i).get(0).getUserVerification();
                break;
            }
        }

        // Fails when bit 0x0200 (512) is set. userVerification 2 gives 2 & 512 = 0 and passes,
        // 0x0202 gives 512 and fails, and the untouched default fails.
        if((nUserVerification & 0x0200) == 512)
        {
            y_2.l(FidoErrorDefine.ErrorCode.FIDO_LICENSE_CHECK_ERROR, result, "LICENSE ERROR");
            return result;
        }

        // Facet trust is checked last, after the license, with the same rule as in the
        // authentication parse.
        mFidoUtil = new FidoUtil(context);
        if(mFidoUtil.getFacetIdCheckPass() == false  && isAppIdTrusted() == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UNTRUSTED_FACET_ID, result, "UNTRUSTED FACET ID");
            return result;
        }

        return result;
    }


    /**
     * 서버로부터 받은 인증 요청메시지를 파싱한다.
     * @param jsonStrResult 서버로 부터 받은 전문
     * @param opType 작업타입(등록 or 인증 or 디레지?)
     * @return 파싱 결과
     */
    private FidoResult parseAuthenticationRequestResult(String jsonStrResult, Constants.OperationType opType)
    {
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");

        Gson gson = new Gson();
        RequestResultMsg r = gson.fromJson(jsonStrResult, RequestResultMsg.class);

        if(r == null || r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            result.setErrCode(FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value());
            result.setErrMessage("UNKNOWN ERROR" + "(" + jsonStrResult + ")");
            return result;
        }

        UafRequest[] arrUafRequest = gson.fromJson(r.getUafRequest(), UafRequest[].class);
        if(arrUafRequest == null  || arrUafRequest.length == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR, result, "FAILED TO FIDO AUTHENTICATION");
            return result;
        }

        mUafRequest = arrUafRequest[0];

        // The key lookup runs before the facet check, so NO_SUITABLE_AUTHENTICATOR is reported
        // when both checks would fail.
        boolean bStatus = findMatchingAuthInfo();
        if(bStatus == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        mFidoUtil = new FidoUtil(context);
        if(mFidoUtil.getFacetIdCheckPass() == false  && isAppIdTrusted() == false)
        {
            y_2.l(FidoErrorDefine.ErrorCode.UNTRUSTED_FACET_ID, result, "UNTRUSTED FACET ID");
            return result;
        }

        return result;
    }

    private FidoResult generateRegistrationCertResponse() throws NoSuchAlgorithmException {
        // Certificate-based registration uses the same response layout as
        // generateRegistrationResponse. Its assertion comes from signRegistrationCertAssertion,
        // which signs with the certificate key kept in shared preferences.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");
        final String ASM_TOKEN = TokenGenerator.generateASMToken();
        // Facet id derived from this app's signing certificate. It is used as the FinalChallenge
        // app id, the header app id and an input to the key-handle access token.
        final String APP_ID = buildApkKeyHash(context);
        final String FINAL_CHALLENGE = mUafRequest.getChallenge();

        final String ACCOUNT = mUafRequest.getUsername();
        final String PACKAGE_NAME = context.getPackageName();

        ChannelBindings channelBindings = new ChannelBindings(CID_PUBKEY, SERVER_END_POINT, SERVER_CERT, TLS_UNIQUE);
        // The same FinalChallenge object is hashed inside the signer and encoded again below as
        // fcParams. Both go through getFinalChallengeB64, so the Gson output must be identical in
        // the two calls for the server's hash to match.
        FinalChallenge finalChallenge = new FinalChallenge(APP_ID, FINAL_CHALLENGE, buildApkKeyHash(context), channelBindings);
        String strAuthAssertion = signRegistrationCertAssertion(finalChallenge, APP_ID, ACCOUNT, ASM_TOKEN, PACKAGE_NAME, ACCOUNT);

        if(APP_ID == null || APP_ID.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(FINAL_CHALLENGE == null || FINAL_CHALLENGE.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(strAuthAssertion == null || strAuthAssertion.length() == 0)
        {
            // On a failed signature the toolkit's last error message is appended after a newline.
            String errorMsg = CertToolkitMgr.getInstance().getErrorMessage();
            result.setErrCode(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR.value());
            result.setErrMessage("NO_SUITABLE_AUTHENTICATOR\n" + errorMsg);
            return result;
        }

        // ResponseContext carries the ASM token, the user name and the code; its third argument is
        // always null here.
        ResponseContext responseContext = new ResponseContext(ASM_TOKEN, ACCOUNT, null, code);
        // The assertion is tagged UAFV1TLV and carries the Base64URL assertion bytes.
        Assertion assertion = new Assertion("UAFV1TLV", strAuthAssertion);
        ArrayList<Assertion> arrAssertion = new ArrayList<Assertion>();
        arrAssertion.add(assertion);

        String strFinalChallenge = getFinalChallengeB64(finalChallenge);

        // The header copies op and upv from the request but uses this app's facet id as its app
        // id.
        UafRequestHeader header = new UafRequestHeader(mUafRequest.getHeader().getOp(), mUafRequest.getHeader().getUpv(), APP_ID);
        UafProtocolMessages protocolMessages = new UafProtocolMessages(arrAssertion, strFinalChallenge, header);
        ArrayList<UafProtocolMessages> arrProtocolMessages = new ArrayList<UafProtocolMessages>();
        arrProtocolMessages.add(protocolMessages);

        Gson gson = new Gson();
        // The protocol messages are first serialized to a JSON string and then placed as a string
        // inside OperationResult, so the outer JSON holds them in escaped form.
        String strUafProtocolMessages = gson.toJson(arrProtocolMessages);
        OperationResult oper = new OperationResult(responseContext, strUafProtocolMessages);
        Map<String, String> paramsResponse = new HashMap<String, String>();
        String data = gson.toJson(oper);
        paramsResponse.put("RESPONSE", data);
        result.resultSparse.append(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value(), paramsResponse);

        return result;
    }

    private FidoResult generateRegistrationResponse() throws NoSuchAlgorithmException {
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");
        final String APP_ID = buildApkKeyHash(context);
        final String FINAL_CHALLENGE = mUafRequest.getChallenge();
        final String ACCOUNT = mUafRequest.getUsername();
        final String ASM_TOKEN = TokenGenerator.generateASMToken();
        final String PACKAGE_NAME = context.getPackageName();

        ChannelBindings channelBindings = new ChannelBindings(CID_PUBKEY, SERVER_END_POINT, SERVER_CERT, TLS_UNIQUE);
        FinalChallenge finalChallenge = new FinalChallenge(APP_ID, FINAL_CHALLENGE, buildApkKeyHash(context), channelBindings);
        // Signing makes a new key pair and fills mKeyIdHash, mKeyId and mKeyHandleHex, which the
        // registration response parse then stores.
        String strAuthAssertion = signRegistrationAssertion(finalChallenge, APP_ID, ACCOUNT, ASM_TOKEN, PACKAGE_NAME, ACCOUNT);
        if(APP_ID == null || APP_ID.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(FINAL_CHALLENGE == null || FINAL_CHALLENGE.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(strAuthAssertion == null || strAuthAssertion.length() == 0)
        {
            String errorMsg = CertToolkitMgr.getInstance().getErrorMessage();
            result.setErrCode(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR.value());
            result.setErrMessage("NO_SUITABLE_AUTHENTICATOR\n" + errorMsg);
            return result;
        }

        ResponseContext responseContext = new ResponseContext(ASM_TOKEN, ACCOUNT, null, code);
        Assertion assertion = new Assertion("UAFV1TLV", strAuthAssertion);
        ArrayList<Assertion> arrAssertion = new ArrayList<Assertion>();
        arrAssertion.add(assertion);

        String strFinalChallenge = getFinalChallengeB64(finalChallenge);

        UafRequestHeader header = new UafRequestHeader(mUafRequest.getHeader().getOp(), mUafRequest.getHeader().getUpv(), APP_ID);
        UafProtocolMessages protocolMessages = new UafProtocolMessages(arrAssertion, strFinalChallenge, header);
        ArrayList<UafProtocolMessages> arrProtocolMessages = new ArrayList<UafProtocolMessages>();
        arrProtocolMessages.add(protocolMessages);

        Gson gson = new Gson();
        String strUafProtocolMessages = gson.toJson(arrProtocolMessages);
        OperationResult oper = new OperationResult(responseContext, strUafProtocolMessages);
        String data = gson.toJson(oper);
        Map<String, String> paramsResponse = new HashMap<String, String>();
        paramsResponse.put("RESPONSE", data);
        // Stored under REG_RESPONSE_MSG as a one-entry map keyed "RESPONSE".
        result.resultSparse.append(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value(), paramsResponse);

        return result;
    }

    private FidoResult parseRegistrationResponseResult(Context context, String jsonStrResult, String signGubun, Constants.OperationType opType)
    {
        Gson gson = new Gson();
        ResponseResult r = gson.fromJson(jsonStrResult, ResponseResult.class);

        // Serial code and post data from the reply are copied into the result before the status
        // check, so callers get them on failure too.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", r.getTransactionSerialCode(), r.getPostData());
        if(r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            // On a non-COMPLETE status the server's own code and description become the error, and
            // nothing local is changed.
            result.setErrCode(r.getStatusCode());
            result.setErrMessage(r.getDescription());

            return result;
        }

        // 1. DB insert
        String username = mUafRequest.getUsername();
        mFidoUtil = new FidoUtil(this.context);

        DBHelper db = new DBHelper(this.context);
        // Whatever SIGN_CERT currently holds, possibly null, is saved with the record together
        // with the user's verification type.
        String signedData = mFidoUtil.getSharedPreferenceData("SIGN_CERT");
        int userVerification = mFidoUtil.getUserVerification(username);
        boolean success = db.insertFidoAuthInfo(username, mKeyId, mKeyHandleHex, signGubun, signedData, userVerification);
        if(success == false)
        {
            // On insert failure shared preferences are left untouched, and the error result is
            // returned after the DB is closed below.
            y_2.l(FidoErrorDefine.ErrorCode.DB_INSERT_ERROR, result, "DB_INSERT_FAIL");
        }
        else
        {
            // Certificate and private key are removed from shared preferences only after the
            // record is saved.
            mFidoUtil.setSharedPreferenceData("SIGN_CERT", null);
            mFidoUtil.setSharedPreferenceData("SIGN_PRIVATE_KEY", null);

            // 2. FIDO 공개키 SharedPreference에 저장
            mFidoUtil.setSharedPreferenceData("FIDO_PUBLIC_KEY", Constants.getPublicKey());

            // User verification 2 is the fingerprint case. The record stays saved even when no
            // fingerprint is enrolled, but the result then carries
            // IS_NOT_TRY_FINGERPRINT_AUTHENTICATE.
            if(mFidoUtil.getUserVerification(username) == 2) {
                boolean isUsableFingerPrintAuth = mFidoUtil.isRegisteredFingerprint();
                if (isUsableFingerPrintAuth == false) {
                    y_2.l(FidoErrorDefine.ErrorCode.IS_NOT_TRY_FINGERPRINT_AUTHENTICATE, result, "CAN'T USE FINGERPRINT AUTHENTICATION");
                    db.close();
                    return result;
                }

                // 3. keystore 중 지문 변경인 경우 복구 키 생성
                String checkFingerprintChange = mFidoUtil.getSharedPreferenceData("CHECK_FINGERPRINT_CHANGED");
                // Only the exact value "Y" triggers creation of a new keystore key.
                if(checkFingerprintChange != null && checkFingerprintChange.equals("Y") == true)
                {
                    // The alias is the user name, an underscore and a 12-digit yyMMddHHmmss stamp
                    // in the device's time zone, for example user1_ followed by twelve digits.
                    DateFormat df = new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA);
                    Date today = new Date();
                    String alias = null;

                    alias = ExceptionMessages.concat(username, "_").append(df.format(today)).toString();
                    boolean bresult = mFidoUtil.createKey(alias);
                    // The old key is deleted and the new suffix saved only after createKey
                    // succeeds, so a failed creation keeps the old alias in use.
                    if(bresult == true)
                    {
                        String oldFingerprintName = mFidoUtil.getSharedPreferenceData("FINGERPRINT_EXTENSION");
                        if(oldFingerprintName != null)
                        {
                            // The old alias is rebuilt from the user name and the previously saved
                            // suffix.
                            mFidoUtil.deleteKey(username + "_" + oldFingerprintName);
                        }

                        // fingerprint extension SharedPreference 저장
                        mFidoUtil.setSharedPreferenceData("FINGERPRINT_EXTENSION", df.format(today));
                    }
                }
            }
        }
        db.close();

        return result;
    }

    /**
     * 앱 서명 인증서의 SHA1 해시로 facet ID를 만든다.
     * @return "android:apk-key-hash:" 형식의 facet ID, 실패하면 null
     */
    @SuppressWarnings("deprecation")
    private String buildApkKeyHash(Context context) {
        String result = null;

        //111111 패키지 뽑기
        PackageInfo info = null;
        try {
            // API 28 and later read signing certificates; older versions use the deprecated
            // signatures field, which the annotation covers.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
                // >= API 28
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                // <= API 27
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged; info stays null and the method returns null below.
            ZLog.exception(null, className, e.toString());
        }

        String sPackageName = context.getPackageName();

        if(sPackageName == null || sPackageName.length() <= 0) {
            return null;
        }

        if(info == null) {
            return null;
        }

        //2222222 apk key hash추출
        try {
            CertificateFactory cf = null;
            ByteArrayInputStream bais = null;
            Certificate  cert = null;
            byte[] byPubLic = null;

            // Only the first signer is hashed, so with several signers the facet id depends on
            // their order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                byPubLic = info.signingInfo.getApkContentsSigners()[0].toByteArray();
            } else {
                byPubLic = info.signatures[0].toByteArray();
            }

            bais = new ByteArrayInputStream(byPubLic);
            // The signature bytes are parsed as X.509 and re-encoded before hashing, so the digest
            // covers the certificate's DER form.
            cf = CertificateFactory.getInstance("X509");
            cert = cf.generateCertificate(bais);
            MessageDigest distAlgorithm = MessageDigest.getInstance("SHA1");
            byte [] digest = distAlgorithm.digest(cert.getEncoded());
            // SHA-1 gives 20 bytes, which standard Base64 without padding turns into 27
            // characters. This uses the standard alphabet rather than URL-safe, so '+' and '/' can
            // appear.
            result = "android:apk-key-hash:"+ Base64.encodeToString(digest, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NullPointerException e) {
            ZLog.exception(null, className, e.toString());
        } catch(Exception e) {
            ZLog.exception(null, className, e.toString());
        }

        return result;
    }

    private String getOperationTypeName(Constants.OperationType opType) {
        // Transaction confirmation shares "Auth" with authentication. An enum value not listed
        // returns this fallback text, and a null opType throws NullPointerException at the switch.
        String opTypeStr = "OperationType is null";

        switch (opType) {
            case REQ_REGISTRATION:
                opTypeStr = "Reg";
                break;
            case REQ_TRANSACTION_CONFIRMATION:
                opTypeStr = "Auth";
                break;
            case REQ_AUTHENTICATION:
                opTypeStr = "Auth";
                break;
            case REQ_DEREGISTRATION:
                opTypeStr = "Dereg";
                break;
        }

        return opTypeStr;
    }

    private String signRegistrationAssertion(FinalChallenge finalChallenge, String appId, String account, String asmToken, String packageName, String signatureUserName) throws NoSuchAlgorithmException {
        String strAuthAssertion = null;

        mCCFido = CCFido.getInstance();
        byte[] confInfo = mCCFido.getConfInfo();
        tempNonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());  // FIDO 초기 데이터 생성
        // Configuration from CCFido is loaded into a new NonTaClient; a null result ends signing
        // with null.
        FidoKeyData dataClientInfo = tempNonTaClient.getNonTaDatConf(confInfo);
        if(dataClientInfo == null) {
            return null;
        }

        // 0. 개인키와 공개키 생성
        FidoKeyData keyPair = tempNonTaClient.taGenKeyPair(1);
        if(keyPair == null) {
            return null;
        }

        byte [] privateKey = keyPair.eccKey;
        byte [] publickey = null;
        // publickey stays null when the private part is empty.
        if(privateKey != null && privateKey.length > 0) {
            publickey = keyPair.eccCert;
        }

        // 1. FinalChallenge를 Base64URL인코딩한 문자열을 sha256해시해서 byte 변환
        MessageDigest sh = MessageDigest.getInstance("SHA-256");
        // fcHash is the 32-byte SHA-256 of the same Base64URL FinalChallenge text that is sent as
        // fcParams.
        byte [] fcHash = sh.digest(getFinalChallengeB64(finalChallenge).getBytes());

        // 2. khAccessToken 생성 SDK 적용하는 부분
        byte [] hashAppID = TokenGenerator.generateKHAccessToken(appId, packageName, asmToken, signatureUserName);
        if(hashAppID != null && hashAppID.length > 0) {
            mKhAccessHex = Utils.byteArrayToHex(hashAppID, hashAppID.length);
        }

        // 4. 서명 생성
        if(tempNonTaClient == null) {
            return null;
        }

        // genKeyID fills mKeyHandleHex and returns the key-handle hash; mKeyId is its Base64URL
        // text.
        mKeyIdHash = genKeyID(tempNonTaClient, keyPair.eccKey, signatureUserName, hashAppID);
        mKeyId = Base64.encodeToString(mKeyIdHash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        // 4.1. 전자서명 생성
        FidoAssertion clsFidoAssertion = new FidoAssertion(context);
        byte[] byte_signature = clsFidoAssertion.regAssertion(fcHash, mKeyIdHash, publickey, mEndPoint.getBytes(), dataClientInfo, tempNonTaClient, signatureUserName);
        if (byte_signature == null) {
            return null;
        }

        strAuthAssertion = Base64.encodeToString(byte_signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // When ECDH seed use is off, the assertion is returned now. Otherwise a seed is derived
        // and stored, but the same assertion is returned either way.
        if( !Fido.getInstance().isUseECDHSeed() ) {
            return strAuthAssertion;
        }

        try {
            // The server challenge is decoded from Base64URL and used in the ECDH agreement
            // together with the cryptDecrypt output over the private key.
            byte[] challengeBytes = Base64.decode(finalChallenge.getChallenge(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] aesKey = CertToolkitMgr.getInstance().generateAesKey();
            byte[] aesIV = CertToolkitMgr.getInstance().generateAesIV();

            byte[] encData = CertToolkitMgr.getInstance().cryptDecrypt(1032, 24, aesKey, aesIV, keyPair.eccKey);
            byte[] ecdhUnique = CertToolkitMgr.getInstance().cryptECDHKeyAgreement(challengeBytes, encData);
            String ecdhUniqueString = CertToolkitMgr.getInstance().utilBinToHexString(ecdhUnique);
            // Stored as hex under ECDH_SEED; mFidoUtil must already exist, as the request build
            // creates it.
            mFidoUtil.setSharedPreferenceData("ECDH_SEED", ecdhUniqueString);
        } catch (NullPointerException e) {
            // Failures in seed derivation are only logged, so the registration assertion is still
            // returned without a stored seed.
            ZLog.exception(null, className, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, className, e.toString());
        }

        return  strAuthAssertion;
    }

    private String signRegistrationCertAssertion(FinalChallenge finalChallenge, String appId, String account, String asmToken, String packageName, String signatureUserName) throws NoSuchAlgorithmException {
        String strAuthAssertion = null;

        mCCFido = CCFido.getInstance();
        byte[] confInfo = mCCFido.getConfInfo();
        tempNonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());  // FIDO 초기 데이터 생성
        FidoKeyData dataClientInfo = tempNonTaClient.getNonTaDatConf(confInfo);

        try {
            // mFidoUtil is created here if no earlier step made one, since the certificate data is
            // read from its shared preferences.
            if(mFidoUtil == null) {
                mFidoUtil = new FidoUtil(context);
            }
            String strCert = mFidoUtil.getSharedPreferenceData("SIGN_CERT");
            String strPriKey = mFidoUtil.getSharedPreferenceData("SIGN_PRIVATE_KEY");

            // Both SIGN_CERT and SIGN_PRIVATE_KEY must be present as hex; if either is missing the
            // method returns null without signing.
            if(strCert != null && strPriKey != null) {
                byte [] signCert = CertToolkitMgr.getInstance().utilHexStringToBin(strCert);
                byte [] signPriKey = CertToolkitMgr.getInstance().utilHexStringToBin(strPriKey);
                // The public key placed in the assertion comes from the stored certificate, not
                // from a new key pair.
                byte[] signpublicKey = CertToolkitMgr.getInstance().certGetPublicKey(signCert);

                if(dataClientInfo == null) {
                    return null;
                }

                // 1. FinalChallenge를 Base64URL인코딩한 문자열을 sha256해시해서 byte 변환
                MessageDigest sh = MessageDigest.getInstance("SHA-256");
                byte [] fcHash = sh.digest(getFinalChallengeB64(finalChallenge).getBytes());

                // 2. khAccessToken 생성 SDK 적용하는 부분
                byte [] hashAppID = TokenGenerator.generateKHAccessToken(appId, packageName, asmToken, signatureUserName);
                if(hashAppID != null && hashAppID.length > 0) {
                    mKhAccessHex = Utils.byteArrayToHex(hashAppID, hashAppID.length);
                }

                // 3. 전자서명 생성
                if(tempNonTaClient != null && signPriKey != null && signPriKey.length > 0 && signpublicKey != null && signpublicKey.length > 0) {
                    mKeyIdHash = genKeyIDCert(tempNonTaClient, signPriKey, signatureUserName, hashAppID);
                    if(mKeyIdHash == null) {
                        return null;
                    }
                    mKeyId = Base64.encodeToString(mKeyIdHash, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

                    FidoAssertion clsFidoAssertion = new FidoAssertion(context);
                    // setKFIDO is called before regAssertion; this is the only difference from the
                    // plain path in how the assertion is built.
                    clsFidoAssertion.setKFIDO();

                    byte[] byte_signature = clsFidoAssertion.regAssertion(fcHash, mKeyIdHash, signpublicKey, mEndPoint.getBytes(), dataClientInfo, tempNonTaClient, signatureUserName);
                    if(byte_signature == null) {
                        return null;
                    }

                    strAuthAssertion = Base64.encodeToString(byte_signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                }
            }
        } catch (USToolkitException e) {
            // Toolkit exceptions are logged and give null, which the caller reports as
            // NO_SUITABLE_AUTHENTICATOR with the toolkit's error message.
            ZLog.exception(null, className, e.toString());
        }

        return  strAuthAssertion;
    }

    private String buildAuthAssertion(FinalChallenge finalChallenge, String appId, String asmToken, String packageName, String signatureUserName, byte[] hTransContent) {
        // Plain delegate; the signing steps are in signAuthAssertion.
        return signAuthAssertion(finalChallenge, appId, asmToken, packageName, signatureUserName, hTransContent);
    }

    private String signAuthAssertion(FinalChallenge finalChallenge, String appId, String asmToken, String packageName, String signatureUserName, byte[] hTransContent) {
        String strAuthAssertion = null;
        FidoAssertion clsFidoAssertion = new FidoAssertion(context);
        byte [] byte_signature = null;

        // 1. FinalChallenge를 Base64URL인코딩한 문자열을 sha256해시해서 byte 변환
        MessageDigest sh;
        try {
            sh = MessageDigest.getInstance("SHA-256");
            byte [] fcHash = sh.digest(getFinalChallengeB64(finalChallenge).getBytes());

            // 2. khAccessToken 생성 SDK 적용하는 부분
            byte [] hashAppID = TokenGenerator.generateKHAccessToken(appId, packageName, asmToken, signatureUserName);
            if(hashAppID != null && hashAppID.length > 0) {
                mKhAccessHex = Utils.byteArrayToHex(hashAppID, hashAppID.length);
            }

            // 4. 서명 생성
            tempNonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());  // FIDO 초기 데이터 생성

            mOutSignature = new OutSignature();
            // Signing needs the record matched by findMatchingAuthInfo, with a non-empty key id
            // and a key handle. Without it byte_signature stays null and the method returns null.
            if(mFidoAuthInfo != null && TextUtils.isEmpty(mFidoAuthInfo.getKeyId()) == false && mFidoAuthInfo.getKeyHandle()!= null) {
                // The key id was stored as Base64URL text and the key handle as hex, so both are
                // turned back into bytes here.
                byte [] decodeKeyId = Base64.decode(mFidoAuthInfo.getKeyId().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                byte_signature = clsFidoAssertion.authAssertion(fcHash, decodeKeyId, hTransContent, mEndPoint.getBytes(), tempNonTaClient, Utils.hexStringToByteArray(mFidoAuthInfo.getKeyHandle()), signatureUserName, mOutSignature);
            }

            if(byte_signature == null) {
                return null;
            }

            strAuthAssertion = Base64.encodeToString(byte_signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // NoSuchAlgorithmException is rethrown unchecked, so this method and its callers need
            // no throws clause.
            throw sneakyThrow(e);
        }

        return  strAuthAssertion;
    }

    private byte[] generateKeyId(FidoClient transTa, byte[] priKey, String account, byte[] accessToken)
    {
        byte[] strHash = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");

            // Type 1 handles get a fixed byte string as their VID random, while the certificate
            // path derives it from the private key.
            byte[] vidr = "vidRandom".getBytes();

            // 키 핸들은 tempNonTaClient로 생성한다.
            byte[] cipher = tempNonTaClient.genRawKeyHandle(accessToken, priKey, account.getBytes(), vidr, (short) 1);
            // A null key handle leaves mKeyHandleHex unchanged and returns null; a SHA-256 lookup
            // failure is logged and also gives null.
            if (cipher != null) {
                mKeyHandleHex = Utils.byteArrayToHex(cipher, cipher.length);
                strHash = sh.digest(cipher);
            }
        } catch (NoSuchAlgorithmException e) {
            ZLog.exception(null, className, e.toString());
        }
        return strHash;
    }

    private byte[] generateCertKeyId(FidoClient transTa, byte[] priKey, String account, byte[] accessToken)
    {
        byte[] strHash = null;

        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // A new toolkit instance is initialised with the FIDO key and then derives the VID
            // random from the certificate private key.
            justoolkit justoolkit = new androidustk();
            justoolkit.init(Constants.getFidoUnisignKey());
            byte[] vidr = justoolkit.CERT_GetVIDRandomWithPrikey("FIDO_PIN_PLACEHOLDER".getBytes(), priKey);

            // A null account returns null without building a key handle.
            if(account != null )
            {
                // The private key is decrypted with the same fixed bytes before the type 2 key
                // handle is built. mFidoUtil must be set, which signRegistrationCertAssertion
                // ensures.
                byte[] privateKey = mFidoUtil.decryptPriKey("FIDO_PIN_PLACEHOLDER".getBytes(), priKey);
                byte[] cipher = tempNonTaClient.genRawKeyHandle(accessToken, privateKey, account.getBytes(), vidr, (short) 2);
                if(cipher != null)
                {
                    mKeyHandleHex = Utils.byteArrayToHex(cipher, cipher.length);
                    strHash = sh.digest(cipher);
                }
            }
        } catch (NullPointerException e) {
            // Any exception is logged and gives null.
            ZLog.exception(null, className, e.toString());
        } catch(Exception e) {
            ZLog.exception(null, className, e.toString());
        }


        return strHash;
    }

    private List loadUserCertificateList(String account, String origin) {
        List result = new ArrayList();
        DBHelper db = new DBHelper(context);
        String certInfo = db.getUserCertificate(account, origin);
        Cert myCert = null;

        try {
            // At most one certificate is returned, since the DB yields a single hex string.
            if(certInfo != null)
            {
                byte [] signCert = CertToolkitMgr.getInstance().utilHexStringToBin(certInfo);
                myCert = new Cert(3, signCert, null, null, null);
                result.add(myCert);
            }
        }
        catch (USToolkitException e) {
            ZLog.exception(null, className, e.toString());
            db.close();
            return null;
        }

        db.close();

        return result;
    }

    private CertInfo loadUserCertInfo(String account, String origin) {
        DBHelper db = new DBHelper(context);
        String certInfo = db.getUserCertificate(account, origin);
        Cert myCert = null;
        CertInfo infoObj = null;

        try {
            // Null or empty stored text returns null without calling the toolkit.
            if(TextUtils.isEmpty(certInfo) == false)
            {
                byte [] signCert = CertToolkitMgr.getInstance().utilHexStringToBin(certInfo);
                myCert = new Cert(3, signCert, null, null, null);
                // Copies the parsed certificate fields into CertInfo; the signature algorithm code
                // is turned into a name by getAlgorithmName.
                infoObj =   new CertInfo(myCert.getVersion(), myCert.getSerial(), myCert.getSignatureAlgorithm(), myCert.getIssuerDN(), myCert.getCertValidityNotBefore(), myCert.getCertValidityNotAfter(),
                        myCert.getSubjectDN(), myCert.getPublicKeyAlgorithm(), myCert.getPublicKeyInfo(), myCert.getSubjectAltName(), myCert.getAuthorityKeyIdentifier(),
                        myCert.getAuthorityKeyIdentifierInfo(), myCert.getKeyUsage(), myCert.getCertPolicy(), myCert.getCertCPS(), myCert.getCertUserNotice(),  getAlgorithmName(myCert.getSignAlgType()));
            }

            db.close();
        }
        catch (USToolkitException e) {
            ZLog.exception(null, className, e.toString());
            db.close();
            return null;
        }

        return infoObj;
    }

    private String getAlgorithmName(int nAlgorithmType){
        String strAlgorithmName = null;

        // Maps toolkit signature algorithm codes to names, for example 1113 to
        // USC_ALG_SIGN_SHA256WithRSA_PKCS and 1123 to its PSS form. Any unlisted code returns
        // null.
        switch(nAlgorithmType) {
            case 1111:
                strAlgorithmName = "USC_ALG_SIGN_MD5WithRSA_PKCS";
                break;
            case 1112:
                strAlgorithmName = "USC_ALG_SIGN_SHA1WithRSA_PKCS";
                break;
            case 1113:
                strAlgorithmName = "USC_ALG_SIGN_SHA256WithRSA_PKCS";
                break;
            case 1114:
                strAlgorithmName = "USC_ALG_SIGN_SHA384WithRSA_PKCS";
                break;
            case 1115:
                strAlgorithmName = "USC_ALG_SIGN_SHA512WithRSA_PKCS";
                break;
            case 1121:
                strAlgorithmName = "USC_ALG_SIGN_MD5WithRSA_PSS";
                break;
            case 1122:
                strAlgorithmName = "USC_ALG_SIGN_SHA1WithRSA_PSS";
                break;
            case 1123:
                strAlgorithmName = "USC_ALG_SIGN_SHA256WithRSA_PSS";
                break;
            case 1124:
                strAlgorithmName = "USC_ALG_SIGN_SHA384WithRSA_PSS";
                break;
            case 1125:
                strAlgorithmName = "USC_ALG_SIGN_SHA512WithRSA_PSS";
                break;
            case 1100:
                strAlgorithmName = "USC_ALG_SIGN_CERTSIGN";
                break;
        }


        return strAlgorithmName;
    }

    private String encodeFinalChallenge(FinalChallenge finalChallenge) {
        String strFinalChallengeResult = null;
        Gson finalChallengeGson = new Gson();

        // The challenge is turned into Gson JSON, encoded as bytes in the platform default
        // charset, then written as Base64URL without padding or line breaks. A 100-byte JSON text
        // becomes 134 characters.
        String finalChallengeResult = finalChallengeGson.toJson(finalChallenge);
        byte [] d = finalChallengeResult.getBytes();

        strFinalChallengeResult = Base64.encodeToString(d, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);

        return strFinalChallengeResult;
    }

    public String getFinalChallengeB64(FinalChallenge finalChallenge) {
        // Public entry to the same encoding used both for fcParams and for the signed hash.
        return encodeFinalChallenge(finalChallenge);
    }

    private FidoResult parseAuthenticationResponse(Context context, String jsonStrResult, Constants.OperationType opType) {
        Gson gson = new Gson();
        ResponseResult r = gson.fromJson(jsonStrResult, ResponseResult.class);

        // Serial code and post data are copied before the status check; the failure branch sets
        // the auth token again from the same serial code.
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", r.getTransactionSerialCode(), r.getPostData());
        if(r.getStatusCode() != Constants.ResponseStatusCode.COMPLETE.value())
        {
            result.setErrCode(r.getStatusCode());
            result.setErrMessage(r.getDescription());
            result.setAuthToken(r.getTransactionSerialCode());

            return result;
        }
        else
        {
            // Only FIDO type 1 records signed data and VIDR; other types return success with
            // nothing stored.
            if(Constants.getFidoType() == 1)
            {
                // Signed data is taken from P7withP9 first, then P7, then P1. P7 is saved both as
                // P7 and as the general signed data, and if none is present the earlier values
                // stay.
                if(r.getSignedDataP7withP9() != null)
                {
                    mFidoUtil.setSignedData(r.getSignedDataP7withP9());
                }
                else if(r.getSignedDataP7() != null)
                {
                    mFidoUtil.setSignedDataP7(r.getSignedDataP7());
                    mFidoUtil.setSignedData(r.getSignedDataP7());
                }
                else if(r.getSignedDataP1() != null)
                {
                    mFidoUtil.setSignedData(r.getSignedDataP1());
                }

                tempNonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());
                // The stored hex key handle is decrypted to recover the VID random. It is saved as
                // standard Base64 with padding but no line breaks, and this step needs
                // mFidoAuthInfo from the request parse.
                RawKeyHandle handle = tempNonTaClient.decRawKeyHandle(Utils.hexStringToByteArray(mFidoAuthInfo.getKeyHandle()));
                byte [] vidr = handle.getVidR();
                mFidoUtil.setVIDR(Base64.encodeToString(vidr, Base64.NO_WRAP));
            }

            return result;
        }
    }

    private FidoResult generateAuthenticationResponse() {
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");
        ChannelBindings channelBindings = new ChannelBindings(CID_PUBKEY, SERVER_END_POINT, SERVER_CERT, TLS_UNIQUE);
        final String APP_ID = buildApkKeyHash(context);
        final String FINAL_CHALLENGE = mUafRequest.getChallenge();
        final String ACCOUNT = mUafRequest.getUsername();
        final String ASM_TOKEN = TokenGenerator.generateASMToken();
        final String PACKAGE_NAME = context.getPackageName();

        // App id and challenge are checked before the FinalChallenge is built and signed.
        if(APP_ID == null || APP_ID.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(FINAL_CHALLENGE == null || FINAL_CHALLENGE.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        FinalChallenge finalChallenge = new FinalChallenge(APP_ID, FINAL_CHALLENGE, buildApkKeyHash(context), channelBindings);
        String strAuthAssertion;

        // When mTransData is set, the transaction path is used and its default-charset bytes are
        // passed to the signer as transaction content.
        if(mTransData != null)
        {
            strAuthAssertion = buildAuthAssertion(finalChallenge, FINAL_CHALLENGE, ASM_TOKEN, PACKAGE_NAME, ACCOUNT, mTransData.getBytes());
        }
        else
        {
            strAuthAssertion = buildAuthAssertion(finalChallenge, APP_ID, ASM_TOKEN, PACKAGE_NAME, ACCOUNT, null);
        }

        if(strAuthAssertion == null || strAuthAssertion.length() == 0)
        {
            String errorMsg = CertToolkitMgr.getInstance().getErrorMessage();
            result.setErrCode(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR.value());
            result.setErrMessage("NO_SUITABLE_AUTHENTICATOR\n" + errorMsg);
            return result;
        }

        ResponseContext responseContext = new ResponseContext(ASM_TOKEN, ACCOUNT, null, code);
        Assertion assertion = new Assertion("UAFV1TLV", strAuthAssertion);
        ArrayList<Assertion> arrAssertion = new ArrayList<Assertion>();
        arrAssertion.add(assertion);

        String strFinalChallenge = getFinalChallengeB64(finalChallenge);

        UafRequestHeader header = new UafRequestHeader(mUafRequest.getHeader().getOp(), mUafRequest.getHeader().getUpv(), APP_ID);
        UafProtocolMessages protocolMessages = new UafProtocolMessages(arrAssertion, strFinalChallenge, header);
        ArrayList<UafProtocolMessages> arrProtocolMessages = new ArrayList<UafProtocolMessages>();
        arrProtocolMessages.add(protocolMessages);

        Gson gson = new Gson();
        String strUafProtocolMessages = gson.toJson(arrProtocolMessages);
        OperationResult oper = new OperationResult(responseContext, strUafProtocolMessages);
        Map<String, String> paramsResponse = new HashMap<String, String>();
        String data = gson.toJson(oper);
        paramsResponse.put("RESPONSE", data);
        // Stored under REG_RESPONSE_MSG like registration responses, so callers read that key for
        // both flows.
        result.resultSparse.append(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value(), paramsResponse);

        return result;
    }

    /**
     * 인증서 기반 인증 응답 메시지를 생성한다.
     * @return 응답 메시지가 담긴 결과
     */
    private FidoResult generateAuthenticationCertResponse() {
        FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS");
        final String ASM_TOKEN = TokenGenerator.generateASMToken();
        final String APP_ID = buildApkKeyHash(context);
        final String FINAL_CHALLENGE = mUafRequest.getChallenge();
        final String ACCOUNT = mUafRequest.getUsername();
        final String PACKAGE_NAME = context.getPackageName();

        ChannelBindings channelBindings = new ChannelBindings(CID_PUBKEY, SERVER_END_POINT, SERVER_CERT, TLS_UNIQUE);
        FinalChallenge finalChallenge = new FinalChallenge(APP_ID, FINAL_CHALLENGE, buildApkKeyHash(context), channelBindings);
        String strAuthAssertion;

        if(mTransData != null)
        {
            // Certificate path: same layout as generateAuthenticationResponse, but the assertion
            // comes from signCertAssertion, which switches to KFIDO mode first.
            strAuthAssertion = buildCertAssertion(finalChallenge, APP_ID, ASM_TOKEN, PACKAGE_NAME, ACCOUNT, mTransData.getBytes());
        }
        else
        {
            strAuthAssertion = buildCertAssertion(finalChallenge, APP_ID, ASM_TOKEN, PACKAGE_NAME, ACCOUNT, null);
        }

        if(APP_ID == null || APP_ID.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(FINAL_CHALLENGE == null || FINAL_CHALLENGE.length() == 0)
        {
            y_2.l(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR, result, "NO_SUITABLE_AUTHENTICATOR");
            return result;
        }

        if(strAuthAssertion == null || strAuthAssertion.length() == 0)
        {
            String errorMsg = CertToolkitMgr.getInstance().getErrorMessage();
            result.setErrCode(FidoErrorDefine.ErrorCode.NO_SUITABLE_AUTHENTICATOR.value());
            result.setErrMessage("NO_SUITABLE_AUTHENTICATOR\n" + errorMsg);
            return result;
        }

        ResponseContext responseContext = new ResponseContext(ASM_TOKEN, ACCOUNT, null, code);
        Assertion assertion = new Assertion("UAFV1TLV", strAuthAssertion);
        ArrayList<Assertion> arrAssertion = new ArrayList<Assertion>();
        arrAssertion.add(assertion);

        String strFinalChallenge = getFinalChallengeB64(finalChallenge);

        UafRequestHeader header = new UafRequestHeader(mUafRequest.getHeader().getOp(), mUafRequest.getHeader().getUpv(), APP_ID);
        UafProtocolMessages protocolMessages = new UafProtocolMessages(arrAssertion, strFinalChallenge, header);
        ArrayList<UafProtocolMessages> arrProtocolMessages = new ArrayList<UafProtocolMessages>();
        arrProtocolMessages.add(protocolMessages);

        Gson gson = new Gson();
        String strUafProtocolMessages = gson.toJson(arrProtocolMessages);
        OperationResult oper = new OperationResult(responseContext, strUafProtocolMessages);
        Map<String, String> paramsResponse = new HashMap<String, String>();
        String data = gson.toJson(oper);
        paramsResponse.put("RESPONSE", data);
        result.resultSparse.append(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value(), paramsResponse);

        return result;
    }

    private boolean isAppIdTrusted() {
        String appId = buildApkKeyHash(context);

        // The request header's app id is either a facet id string or a JSON object listing trusted
        // facets.
        String facetId = mUafRequest.getHeader().getAppID();

        // Any value containing an http or https URL is rejected, even before the direct
        // comparison.
        if(facetId.contains("https://") || facetId.contains("http://") )
            return false;

        // An exact match with this app's facet id is trusted.
        if (facetId.equals(appId))
            return true;

        try {
            // Otherwise the value must parse as {"trustedFacets":[{"ids":[...]},...]}. Any id
            // equal to the facet id makes it trusted, and parse errors are logged and give false.
            JSONObject jsonObject = new JSONObject(facetId);
            JSONArray jsonArray = jsonObject.getJSONArray("trustedFacets");

            for(int index = 0; index < jsonArray.length(); ++index) {
                JSONArray ids = jsonArray.getJSONObject(index).getJSONArray("ids");
                for(int idindex = 0 ; idindex < ids.length(); ++idindex) {
                    if(ids.getString(idindex).equals(appId))
                        return true;
                }
            }
        } catch (Exception e) {
            ZLog.exception(null, className, e.toString());
        }

        return false;
    }

    private boolean findMatchingAuthInfo()
    {
        if(OperationHelper.mUafRequest == null)
        {
            return false;
        }

        if(OperationHelper.mUafRequest.getPolicy() == null)
        {
            return false;
        }

        ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> listUafRequest = OperationHelper.mUafRequest.getPolicy().getAccepted();
        if(listUafRequest == null || listUafRequest.size() == 0)
        {
            return false;
        }

        CCFido ccfido = CCFido.getInstance();
        String aaid = ccfido.getAAID();
        // AAID presence is checked as a substring of the policy's string form, not field by field.
        String policyResult = mUafRequest.getPolicy().toString();
        if(aaid == null || policyResult.contains(aaid) == false)
        {
            return false;
        }

        DBHelper db = new DBHelper(context);
        // Every stored record is scanned, and the first one whose key id appears in the string
        // form of the accepted list is kept in mFidoAuthInfo.
        List<FidoAuthInfo> allAuthInfo = db.getFidoAuthInfoList();

        // SQLiteDB에 등록된 키 정보를 찾음
        boolean bStatus = false;

        for (final FidoAuthInfo authInfo : allAuthInfo) {
            if(authInfo != null && TextUtils.isEmpty(authInfo.getKeyId()) == false) {
                String keyId = authInfo.getKeyId();
                String authTypeInfo = listUafRequest.toString();
                // 등록정보와 매칭되는지 확인
                if(authTypeInfo.contains(keyId)) {
                    mFidoAuthInfo = authInfo;
                    bStatus = true;
                    break;
                }
            }
        }

        // When no record matches, mFidoAuthInfo keeps whatever value it had before.
        db.close();

        return bStatus;
    }

    public FidoResult generateResponseMessageForAuthenticationCert() throws NoSuchAlgorithmException {
        // Certificate variant of the authentication response; it needs the same authentication
        // request parse first.
        return  generateAuthenticationCertResponse();
    }

    public FidoResult generateResponseMessageForRegistrationCert() throws NoSuchAlgorithmException {
        // Certificate variant of the registration response; it reads SIGN_CERT and
        // SIGN_PRIVATE_KEY from shared preferences.
        return  generateRegistrationCertResponse();
    }

    private String signCertAssertion(FinalChallenge finalChallenge, String appId, String asmToken, String packageName, String signatureUserName, byte[] hTransContent) {
        String strAuthAssertion = null;
        FidoAssertion clsFidoAssertion = new FidoAssertion(context);
        byte [] byte_signature = null;

        // 1. FinalChallenge를 Base64URL인코딩한 문자열을 sha256해시해서 byte 변환
        MessageDigest sh;
        try {
            sh = MessageDigest.getInstance("SHA-256");
            byte [] fcHash = sh.digest(getFinalChallengeB64(finalChallenge).getBytes());

            // 2. khAccessToken 생성 SDK 적용하는 부분
            byte [] hashAppID = TokenGenerator.generateKHAccessToken(appId, packageName, asmToken, signatureUserName);
            if(hashAppID != null && hashAppID.length > 0) {
                mKhAccessHex = Utils.byteArrayToHex(hashAppID, hashAppID.length);
            }

            // 4. 서명 생성
            tempNonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());  // FIDO 초기 데이터 생성

            mOutSignature = new OutSignature();
            // Calling setKFIDO before authAssertion is the only step that differs from
            // signAuthAssertion.
            clsFidoAssertion.setKFIDO();
            if(mFidoAuthInfo != null && TextUtils.isEmpty(mFidoAuthInfo.getKeyId()) == false && mFidoAuthInfo.getKeyHandle()!= null) {
                byte [] decodeKeyId = Base64.decode(mFidoAuthInfo.getKeyId().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                byte_signature = clsFidoAssertion.authAssertion(fcHash, decodeKeyId, hTransContent, mEndPoint.getBytes(), tempNonTaClient, Utils.hexStringToByteArray(mFidoAuthInfo.getKeyHandle()), signatureUserName, mOutSignature);
            }

            if(byte_signature == null) {
                return null;
            }

            strAuthAssertion = Base64.encodeToString(byte_signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw sneakyThrow(e);
        }

        return  strAuthAssertion;
    }

    private String buildCertAssertion(FinalChallenge finalChallenge, String appId, String asmToken, String packageName, String signatureUserName, byte[] hTransContent) {
        // Plain delegate; the signing steps are in signCertAssertion.
        return signCertAssertion(finalChallenge, appId, asmToken, packageName, signatureUserName, hTransContent);
    }
}
