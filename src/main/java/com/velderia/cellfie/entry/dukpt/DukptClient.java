/*
 * Drives a DUKPT library instance through a two-step key setup with the payment gateway, then
 * encrypts data under the derived keys. dukptInitialize must run first: it configures the library
 * for AES-128 CBC with PKCS7 padding and stores the public key, CAT id and store number that later
 * requests send. startKeyDownload starts public-key authentication and writes the KSN.
 * startKeyVerify sends that KSN, finishes authentication and records completion in encrypted
 * preferences. Each method reports its outcome as a DukptResponseCode.
 */
package com.velderia.cellfie.entry.dukpt;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.velderia.cellfie.entry.data.Config;
import com.velderia.cellfie.entry.data.encryptedprefer.EncryptedPrefer;
import com.velderia.cellfie.entry.util.Utils;
import com.velderia.cellfiegw.dukpt.Ipek;
import com.velderia.cellfiegw.dukpt.Keydn;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.network.HttpPostHandler;
import com.elbevo.damodukpt.DamoDUKPT;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class DukptClient {
    public final Context context;
    public final String TAG = "KSEL_DukptClient";
    public final DamoDUKPT damoDukpt;
    /**
     * Stays null when the encrypted store cannot be opened in the constructor; startKeyVerify then
     * stops with C605 before any request.
     */
    public EncryptedPrefer encryptedPrefer = null;
    public String publicKey;

    public final Integer aesAlgoType = DamoDUKPT.ALGO_TYPE.AES_128.getValue();
    public final Integer aesCipehrModeType = DamoDUKPT.MODE_TYPE.CBC_MODE.getValue();
    public final Integer aesPaddingMode = DamoDUKPT.PADDING_TYPE.DAMO_PKCS7_PADDING.getValue();
    public final byte[] rgchIV = null;

    public String catId;
    public String storeNum;

    public DukptClient(Context context) {
        this.context = context;
        try {
            encryptedPrefer = EncryptedPrefer.getInstance(context);
        } catch (IOException | GeneralSecurityException exception) {
            Log.e(TAG, "EncryptedPrefer init failed", exception);
        }

        damoDukpt = DamoDUKPT.getInstance(context);
        // gatewayHost is static, so each new client sets the host for every HttpPostHandler user;
        // the resource is found by name, and getString throws Resources.NotFoundException if it
        // does not exist.
        HttpPostHandler.gatewayHost = context.getString(context.getResources().getIdentifier("cellfie_gateway_host", "string", context.getPackageName()));
    }

    public void dukptInitialize(String catId, String storeNum, String publicKey) {
        damoDukpt.initInstance(context, rgchIV, aesAlgoType, aesCipehrModeType, aesPaddingMode, 7);
        this.publicKey = publicKey;
        this.catId = catId;
        this.storeNum = storeNum;
    }

    /**
     * Fills the caller's ksn and cipherText builders through the library: failed key generation
     * gives C606, an encryption call that throws or returns nonzero gives C607, and only a zero
     * return gives C000.
     */
    public DukptResponseCode encryptedData(byte[] plainData, StringBuilder ksn, StringBuilder cipherText) {
        int value = damoDukpt.DUKPTClient_GenerateCipherKey();
        DukptResponseCode result;
        if (value != 0) {
            result = DukptResponseCode.C606;
            Log.e(TAG, result.getMessage());
            return result;
        }
        try {
            value = damoDukpt.DUKPTClient_CRYPT_EncryptEx(cipherText, ksn, plainData);
        } catch (RuntimeException runtimeException){
            result = DukptResponseCode.C607;
            return result;
        }
        // Runs after a completed encryption call whatever it returned, but is skipped when the
        // call threw.
        damoDukpt.initDukptKeyEntry();

        if (value != 0) {
            result = DukptResponseCode.C607;
            Log.e(TAG, result.getMessage());
        }else {
            result = DukptResponseCode.C000;
        }
        return result;
    }

    /**
     * Auth_Start writes the KSN into the caller's builder; a transport exception and a non-success
     * reply both give C601, so the code alone cannot tell them apart.
     */
    public DukptResponseCode startKeyDownload(StringBuilder ksn) {
        DukptResponseCode result;

        // PayData.Info is static terminal metadata shared with every later gateway message.
        PayData.Info.termName = Build.BRAND + " " + Build.MODEL;
        PayData.Info.termOS = Build.VERSION.RELEASE;
        PayData.Info.deviceAuthValue = "#####KIS-PAY1001################";
        PayData.Info.appVer = "CellfieEntry(PririRa)/1.0.0";

        Keydn.InData keyDnInData = new Keydn.InData();
        keyDnInData.setInCatID(catId);
        keyDnInData.setInStoreNum(storeNum);

        Keydn keydn = new Keydn(Config.bOUTPUT_LOG);
        keydn.setURL(Config.bPROD);

        Keydn.OutData keyDnOutData = new Keydn.OutData();
        try {
            System.out.println("VAN REQUEST");
            keydn.sendMessage(keyDnInData, keyDnOutData);
        } catch (Exception e) {
            result = DukptResponseCode.C601;
            return result;
        }

        // Success needs both the host result C200 and a DUKPT code equal to C000's code, 0.
        if (keyDnOutData.getOutResultCode() == HostMessage.C200 && keyDnOutData.getOutDukptRespCode() == DukptResponseCode.C000.getCode()) {
            StringBuilder enc = new StringBuilder();
            damoDukpt.MakeKSNAndExternalKey();
            // The server's random data, hash and signature are checked with the stored public key;
            // any nonzero return is C602.
            int value = damoDukpt.DUKPTClient_PK_Auth_Start(publicKey, keyDnOutData.getOutRandomData(), keyDnOutData.getOutHashData(), keyDnOutData.getOutSignValue(), ksn, enc);
            if (value != 0) {
                result = DukptResponseCode.C602;
                return result;
            }
            Log.i(TAG, "DUKPTClient_PK_Auth_Start 성공");
            keyDnOutData.clearBuffer();
            return DukptResponseCode.C000;
        } else {
            result = DukptResponseCode.C601;
            return result;
        }

    }
    /**
     * enc is sent with the library's current KSN, so the KSN made during startKeyDownload must
     * still be held by the library.
     */
    public DukptResponseCode startKeyVerify(String enc) {
        DukptResponseCode result;

        Ipek ipek = new Ipek(Config.bOUTPUT_LOG);
        ipek.setURL(Config.bPROD); // 운영서버는 true를 개발서버는 false로 설정

        Ipek.InData inData = new Ipek.InData();
        Ipek.OutData outData = new Ipek.OutData();

        if (encryptedPrefer == null) {
            result = DukptResponseCode.C605;
            Log.e(TAG, result.getMessage());
            return result;
        }
        // Cleared before the request so every failure below leaves the flag false; only a
        // successful Auth_End sets it to true.
        encryptedPrefer.booleanSave("COMPLETE_KEY_DOWNLOAD", false); // 다운로드 플래그 lock

        // The library gives the KSN as hex; it is turned into bytes and Base64 encoded, and
        // Base64.DEFAULT output ends with a newline.
        String ksn = Base64.encodeToString(Utils.hexStringToByteArray(damoDukpt.getKsnHexString()), Base64.DEFAULT);

        inData.setInCatID(catId);
        inData.setInKsn(ksn);
        inData.setInEnc(enc);

        try {
            System.out.println("VAN REQUEST");
            ipek.sendMessage(inData, outData);
        } catch (Exception e) {
            result = DukptResponseCode.C603;
            return result;
        }

        // Only a C200 result with DUKPT code 0 reaches Auth_End; its failure gives C604, any other
        // failure C603.
        if (outData.getOutResultCode() == HostMessage.C200 && outData.getOutDukptRespCode() == DukptResponseCode.C000.getCode()) {
            //++ Key 상호인증 검증
            int value  = damoDukpt.DUKPTClient_PK_Auth_End(publicKey, outData.getOutEnc());
            if (value != 0) {
                result = DukptResponseCode.C604;
                return result;
            }
            Log.i(TAG, "[서버<->단말기] TR-31 상호인증 완료 (서버와 클라이언트 모두 상호인증 완료)");
            Log.i(TAG, "---------- DUKPT X9 TR-31 상호인증 종료 ----------");
            encryptedPrefer.booleanSave("COMPLETE_KEY_DOWNLOAD", true); // 다운로드 플래그 unlock
            outData.clearBuffer();
            return DukptResponseCode.C000;
        } else {
            result = DukptResponseCode.C603;
            return result;
        }
    }
}
