/*
 * Holds the state of one card payment and runs it against the payment gateway. setPayData
 * validates the caller's relay data into a PayData, and settingInit opens encrypted preferences,
 * requiring hardware-backed storage. exRequestNfcPayment encrypts m_otc through DukptClient,
 * builds the Payments request and sends it; exResponseOfPayment then maps outData's result to a
 * ResponseCode, and returnCallAppWithPayments copies the outcome into ReturnData. The shared
 * fields payData, pay, inData and outData must be set before the methods that read them, and
 * encryptedPrefer before getSTAN.
 */
package com.velderia.cellfie.entry.payment;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velderia.cellfie.entry.data.Config;
import com.velderia.cellfie.entry.data.RelayData;
import com.velderia.cellfie.entry.data.ResponseCode;
import com.velderia.cellfie.entry.data.ReturnData;
import com.velderia.cellfie.entry.data.encryptedprefer.EncryptedPrefer;
import com.velderia.cellfie.entry.dukpt.DukptClient;
import com.velderia.cellfie.entry.dukpt.DukptResponseCode;
import com.velderia.cellfie.entry.util.Utils;
import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.credit.Payments;
import com.velderia.cellfiegw.proxy.EntryMode;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.cellfiegw.proxy.TransType;

import app.launcher.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BaseActivity {

    public final String TAG = getClass().getSimpleName();

    public EncryptedPrefer encryptedPrefer = null;


    public ResponseCode responseCode;
    public PayData payData;
    public Payments pay;
    public Payments.InData inData;
    public Payments.OutData outData;
    /**
     * Copied unchanged into ReturnData as the try count; nothing in this class changes it.
     */
    public int m_tryCnt = 3;
    /**
     * Plain card data that exRequestNfcPayment encrypts and sends as the card number.
     */
    public byte[] m_otc;

    /**
     * C200 succeeds at once for payonNum entry, otherwise only with VAN code "0000"; C300 gives
     * C701; C405 or C205 on pay type 1 sends a cancel and gives C702. Other pay types with those
     * codes, a null outData and every other result give C100.
     */
    public ResponseCode exResponseOfPayment() {
        if (outData == null) return ResponseCode.C100;

        switch (outData.getOutResultCode()) {
            case C200:
                if (payData.getInEntryMode() == EntryMode.payonNum) {
                    return ResponseCode.C200;
                }
                if (!outData.getOutVanRespCode().equals("0000")) {
                    return ResponseCode.C100;
                }
                return ResponseCode.C200;

            case C300:
                return ResponseCode.C701;

            case C405:
            case C205:
                if (payData.getInPayType() == 1) {
                    startMangCancel();
                    return ResponseCode.C702;
                }
        }
        return ResponseCode.C100;
    }

    /**
     * Rolling counter kept in encrypted preferences and saved before it is returned: a stored 41
     * gives 42, and a stored 999999 resets to 0 and gives 1, so the counter wraps after six
     * digits.
     */
    public int getSTAN() {
        int iSTAN = encryptedPrefer.intGet("STAN");
        if (iSTAN == 999999) {
            iSTAN = 0;
        }
        encryptedPrefer.intSave("STAN", ++iSTAN);
        return iSTAN;
    }

    /**
     * Returns the PEM public key, caching it in encrypted preferences on first use; a preferences
     * failure becomes a RuntimeException.
     */
    public String loadAndInitPublicKey(Context context) {
        try {
            encryptedPrefer = EncryptedPrefer.getInstance(context);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // Null and empty both count as missing, so the asset is read again until a non-empty key
        // has been stored.
        if (encryptedPrefer.get("PUB_KEY") == null || StringUtils.isEmpty(encryptedPrefer.get("PUB_KEY"))) {
            StringBuffer sb = new StringBuffer();
            String line;
            try (InputStream is = context.getResources().getAssets().open("PublicKey.pem");
                 BufferedReader rd = new BufferedReader(new InputStreamReader(is))) {

                while ((line = rd.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" back to keep the PEM
                    // layout.
                    sb.append(line + "\n");
                }
            } catch (IOException ignored) {

            }

            encryptedPrefer.save("PUB_KEY", sb.toString());
            encryptedPrefer.save("PUB_KEY_HASH", Utils.startHashString(sb.toString()));
            sb.delete(0, sb.length());
        }

        return encryptedPrefer.get("PUB_KEY");
    }

    /**
     * A fresh DukptClient is built on each call, so the library is initialized again before m_otc
     * is encrypted.
     */
    public ResponseCode exRequestNfcPayment(final Context context, final GatewayListener listener) {
        StringBuilder ksn = new StringBuilder(); // ksn
        StringBuilder encData = new StringBuilder(); // cipherText

        DukptClient dukptClient = new DukptClient(context);
        dukptClient.dukptInitialize(payData.getInStoreCatId(), payData.getInStoreNum(), loadAndInitPublicKey(context));

        DukptResponseCode dukptResponse = null;
        try{
            dukptResponse = dukptClient.encryptedData(m_otc, ksn, encData); // ksn, cipherText
        } catch (RuntimeException e){
            Log.d(TAG, e.getMessage());
        }
        // Covers both an encryption error code and a thrown RuntimeException, which leaves
        // dukptResponse null.
        if (dukptResponse != DukptResponseCode.C000) return ResponseCode.C601;

        inData = new Payments.InData(payData);

        pay = new Payments(Config.bOUTPUT_LOG, listener);
        pay.setURL(Config.bPROD); // 운영서버는 true를 개발서버는 false로 설정

        // Cipher text goes out Base64 encoded in the card number field, and the hex KSN is turned
        // into bytes and Base64 encoded the same way.
        String cipherText = android.util.Base64.encodeToString(Utils.convertStringBuilderToByteArray(encData), android.util.Base64.DEFAULT);
        inData.setInCardNo(cipherText.toCharArray());
        // Each request takes the next STAN before sending, so a failed send still uses up a
        // number.
        inData.setInSerialNo(getSTAN());
        inData.setInKsn(android.util.Base64.encodeToString(Utils.hexStringToByteArray(ksn.toString()), android.util.Base64.DEFAULT));
        inData.setInPartnerName("CG");

        try {
            Log.i(TAG, "VAN REQUEST");
            // C200 here means only that sendMessage returned without an exception; approval is
            // judged later by exResponseOfPayment.
            pay.sendMessage(inData);
        } catch (Exception e) {
            // The builders holding the KSN and cipher text are emptied on both outcomes.
            ksn.delete(0, ksn.length());
            encData.delete(0, encData.length());
            return ResponseCode.C100;
        }
        ksn.delete(0, ksn.length());
        encData.delete(0, encData.length());
        return ResponseCode.C200;
    }

    /**
     * Resends the last request with the incident transaction code; it needs pay and inData from
     * exRequestNfcPayment, and any exception is dropped, so the caller gets no sign of failure.
     */
    public void startMangCancel() {
        try {
            Log.i(TAG, "VAN REQUEST FOR RECALL");
            inData.setInTranCode(TransType.incident);
            pay.sendMessage(inData);
        } catch (Exception e) {

        }
    }

    /**
     * Sets responseCode to C113 and stops early when the preferences cannot be opened or are not
     * in secure hardware; otherwise fills PayData.Info with the same values DukptClient sends.
     */
    public void settingInit(Context context) {
        try {
            encryptedPrefer = EncryptedPrefer.getInstance(context);
        } catch (GeneralSecurityException | IOException ex) {
            responseCode = ResponseCode.C113;
            return;
        }
        if (!encryptedPrefer.isInSecureHardware()) {
            responseCode = ResponseCode.C113;
            return;
        }

        PayData.Info.termName = Build.BRAND + " " + Build.MODEL;
        PayData.Info.termOS = Build.VERSION.RELEASE;
        PayData.Info.deviceAuthValue = "#####KIS-PAY1001################";
        PayData.Info.appVer = "CellfieEntry(PririRa)/1.0.0";
    }

    /**
     * Reads payData, inData and outData, so it must follow a finished payment with all three set.
     */
    public void returnCallAppWithPayments(ReturnData returnData) {

        if (payData.getInEntryMode() == EntryMode.payonNum) {
            returnData.setOutPayType(payData.getInPayType());
            returnData.setOutEntryMode(payData.getInEntryMode().getCode());
            returnData.setOutResponseCode(outData.getOutResultCode().getCode());
            try{
                // The key is the transaction id from its fifth character on; any error is only
                // logged and leaves the PayOnNum field unset.
                returnData.setOutPayOnNum(VerifyPayOnNum(outData.getOutPayOnNum(),((inData.getInTranid().substring(4)).getBytes())));
            }catch (Exception e){
                Log.e(TAG,ResponseCode.C100.getMessage());
            }
        } else { // 신용카드
            returnData.setOutApprovalNum(outData.getOutAuthNo() != null ? outData.getOutAuthNo() : ""); // null일경우 empty값으로 설정
            returnData.setOutApprovalDate(outData.getOutAuthDate());
            // Approval time is the device clock when this runs, not a time from the reply.
            returnData.setOutApprovalTime(new SimpleDateFormat("HHmmss").format(Calendar.getInstance().getTime()));
            returnData.setOutPayType(payData.getInPayType());
            returnData.setOutEntryMode(payData.getInEntryMode().getCode());
            returnData.setOutIssuerCode(outData.getOutIssuerCode());
            returnData.setOutIssuerName(outData.getOutIssuerName());
            returnData.setOutAcquirerCode(outData.getOutAccepterCode());
            returnData.setOutAcquirerName(outData.getOutAccepterName());
            returnData.setOutResultCode(outData.getOutVanRespCode());
            returnData.setOutResultMessage(outData.getOutVanRespMsg());
            returnData.setOutCardNum(outData.getOutCardNum());
            returnData.setOutInstallment(payData.getInInstallment());
            returnData.setOutSupply(payData.getInSupply());
            returnData.setOutVat(payData.getInVat());
            returnData.setOutTax(payData.getInTax());
            returnData.setOutSvc(payData.getInSvc());
            returnData.setOutTryCount(m_tryCnt);
            returnData.setOutTotalAmount(payData.getInTotalAmount());
            returnData.setOutStoreNum(payData.getInStoreNum());
            returnData.setOutStoreName(payData.getInStoreName());
            returnData.setOutStoreCatId(payData.getInStoreCatId());
            returnData.setOutResponseCode(outData.getOutResultCode().getCode());
            returnData.setOutMerchantCode(outData.getOutMerchantRegNo());
        }
    }

    /**
     * payOnNumBuff holds "data.mac": HmacMD5 keyed by add_key is computed over the raw text bytes
     * of the data part and compared with the Base64-decoded mac part. Only on a match is the
     * Base64-decoded data AES-decrypted with the same key, and the plaintext is returned Base64
     * encoded. A mismatch or a missing dot throws.
     */
    public static char[] VerifyPayOnNum(char[] payOnNumBuff, byte[] add_key) throws Exception {
        String[] sArr = String.valueOf(payOnNumBuff).split("\\.");

        if (sArr.length < 2) {
            throw new Exception("데이터 형식이 틀림.");
        }

        final Base64.Decoder decoder = Base64.getDecoder();
        // One key serves both MAC and cipher, so add_key must be 16, 24 or 32 bytes for the AES
        // init to succeed; for example a 20-character ASCII id gives 16 bytes after dropping four.
        SecretKeySpec key = new SecretKeySpec(add_key, "AES");
        Mac sha256_HMAC = Mac.getInstance("HmacMD5");
        sha256_HMAC.init(key);
        byte[] macResult = sha256_HMAC.doFinal(sArr[0].getBytes());
        byte[] recvMAC = decoder.decode(sArr[1]);
        if (!Arrays.equals(macResult, recvMAC)) {
            throw new Exception("MAC 검증 오류");
        }

        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, key);
        byte[] decoded = c.doFinal(decoder.decode(sArr[0]));

        return new String(Base64.getEncoder().encode(decoded)).toCharArray();
    }

    /**
     * Returns null when relay data is null, a store field is empty, or pay type or total amount is
     * 0; pay type 2 also needs an approval number and date.
     */
    public PayData setPayData(RelayData mPR) {
        if(mPR == null){
            return null;
        }
        String sStoreNum = mPR.getStoreNum();
        if (sStoreNum.isEmpty()) {
            return null;
        }

        String sStoreName = mPR.getStoreName();
        if (sStoreName.isEmpty()) {
            return null;
        }
        String sStoreCatID = mPR.getStoreCatID();
        if (sStoreCatID.isEmpty()) {
            return null;
        }

        int iPayType = mPR.getInPayType();
        if (iPayType == 0) {
            return null;
        }

        int iAmount = mPR.getTotalAmount();
        if (iAmount == 0) {
            return null;
        }

        // Config.bPROD is static and is set before the PayData is built, so it changes even when
        // the pay type 2 check below returns null.
        Config.bPROD = mPR.isProd();

        PayData data = new PayData();
        // Approval date and time default to empty and are replaced only for pay type 2.
        data.setInApprovalDate("");
        data.setInApprovalTime("");
        if (iPayType == 2) {
            data.setInApprovalNum(mPR.getApprovNum());
            data.setInApprovalDate(mPR.getApprovDate());
            if (data.getInApprovalDate().equals("") || data.getInApprovalNum().equals("")) {
                return null;
            }
        }

        data.setInStoreNum(sStoreNum);
        data.setInStoreName(sStoreName);
        data.setInStoreCatId(sStoreCatID);

        data.setInEntryMode(EntryMode.valueOfCode(mPR.getEntryMode()));
        data.setInPayType(iPayType);
        data.setInTotalAmount(iAmount);

        data.setInSupply(mPR.getSupply());
        data.setInVat(mPR.getVat());
        data.setInTax(mPR.getTax());
        data.setInSvc(mPR.getSvc());
        data.setInInstallment(mPR.getInstallment());

        return data;
    }
}
