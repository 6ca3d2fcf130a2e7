/*
 * Builds the client-side TLV structures for FIDO registration and authentication, signs them
 * through a NonTaClient and checks each signature before returning the encoded bytes. regAssertion
 * and authAssertion are the public entry points. Each assembles authenticator fields with
 * buildHeader, packPair and intToByte, then runs a sign-and-verify loop of up to three attempts.
 * assertionMode, version and algorithm are shared state: they start in the ECC mode, and setKFIDO
 * switches the instance to RSA signing with a different header version, so it must be called
 * before either entry point. Registration stores the verified public key under SIGN_PUBLIC_KEY,
 * which authentication later reads to verify its own signatures.
 */
package com.fendetra.fidota.tlv;

import android.content.Context;
import android.util.Base64;

import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.ccfido.FidoClient;
import com.fendetra.ccfido.NonTaClient;
import com.fendetra.fidota.auth.FidoUtil;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.data.FidoKeyData;
import com.fendetra.fidota.data.RawKeyHandle;
import com.fendetra.fidota.operation.OutSignature;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class FidoAssertion {

    private final String tag = this.getClass().getSimpleName();
    private final Context context;
    /**
     * Two zero bytes that open both header layouts built by buildHeader.
     */
    private final byte[] magic = {0x00, 0x00};
    /**
     * 0 selects the ECC device-key path and 1, set only by setKFIDO, selects the RSA path with
     * BioHSM TLVs; no other value is ever assigned.
     */
    private int assertionMode = 0;
    /**
     * Written little-endian into every header and also chooses the case in verifySignature; 1 by
     * default, 3 after setKFIDO.
     */
    private short version = 0x01;
    /**
     * Written little-endian only into the 7-byte registration header: 0x0101 becomes bytes 01 01,
     * and 0x0103 becomes 03 01.
     */
    private short algorithm = (short) 0x0101;

    public FidoAssertion(Context cxt) {
        context = cxt;
    }

    /**
     * Returns the encoded registration TLV, or null when no non-empty signature was produced; an
     * exception raised before signing, including a failed NonTaClient cast, is logged and leads to
     * null because the signature stays unset.
     */
    private byte[] regLDAssertion(byte[] rawKeyHandle, byte[] nonce, byte[] rawPublicKey, byte[] fcp, FidoKeyData fidoKeyData, FidoClient fidoClient, String userName) {
        TLVData fidoClientSideData = null;

        byte[] fidoDevKeySign = null;

        try
        {
            // Outer container; the registration body and its signature block are added to it only
            // at the end, after signing.
            fidoClientSideData = new TLVData(15873);

            TLVData authenticatorReg = new TLVData(15875);

            // The fields are appended in this fixed order and the serialised body is what gets
            // signed, so changing the order or any value changes the signed bytes.
            authenticatorReg.addTLV(11787, fcp);
            authenticatorReg.addTLV(11790, buildHeader());
            authenticatorReg.addTLV(11786, rawKeyHandle);
            authenticatorReg.addTLV(11785, nonce);
            // Eight zero bytes: two little-endian zero ints from packPair.
            authenticatorReg.addTLV(11789, packPair(0, 0));
            authenticatorReg.addTLV(11788, rawPublicKey);

            // Publishes the raw public key as unpadded, URL-safe, single-line Base64 before any
            // signing happens.
            Constants.setPublicKey(Base64.encodeToString(rawPublicKey, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));

            FidoUtil fidoUtil = new FidoUtil(context);

            int userVerification = fidoUtil.getUserVerification(userName);

            // The user's verification type goes into a bio TLV in both modes; only mode 1 also
            // carries the BioHSM certificate ahead of it.
            if(assertionMode == 1)
            {
                // The SIGN_CERT preference holds the certificate as a hex string, converted back
                // to bytes here.
                byte[] plainBiohsmCert = CertToolkitMgr.getInstance().utilHexStringToBin(fidoUtil.getSharedPreferenceData("SIGN_CERT"));

                TLVData authenticatorBioHsm = new TLVData(15889);
                authenticatorBioHsm.addTLV(11795, Tags.ID_BIOHSM_CERTIFICATE);
                authenticatorBioHsm.addTLV(11796, plainBiohsmCert);
                authenticatorReg.addTLV(authenticatorBioHsm);

                TLVData authenticatorBio = new TLVData(15889);
                authenticatorBio.addTLV(11795, Tags.ID_BIO_TYPE);
                authenticatorBio.addTLV(11796, userVerification);
                authenticatorReg.addTLV(authenticatorBio);
            }
            else
            {
                TLVData authenticatorBio = new TLVData(15889);
                authenticatorBio.addTLV(11795, Tags.ID_BIO_TYPE);
                authenticatorBio.addTLV(11796, userVerification);
                authenticatorReg.addTLV(authenticatorBio);
            }

            // Snapshot of the body that every signing attempt below signs and verifies.
            byte[] tlvData = authenticatorReg.getTLVData();

            byte[] certificate = null;
            int retry = 0;
            boolean checkVerify = false;

            // sign and verify, up to three attempts; the public key is stored once verified
            while (retry < 3 || checkVerify)
            {
                // The loop also runs while checkVerify is true, so a success on the third attempt
                // still gets one more pass: retry is 3 and checkVerify is true, so the key is
                // stored and the loop breaks. If no attempt verifies, the loop stops after three
                // and nothing is stored.
                if (checkVerify)
                {
                    if (certificate != null)
                    {
                        // Stored as hex; buildAuthTlv later reads this value to verify
                        // authentication signatures.
                        fidoUtil.setSharedPreferenceData("SIGN_PUBLIC_KEY", CertToolkitMgr.getInstance().utilBinToHexString(rawPublicKey));
                    }
                    break;
                }

                if(assertionMode == 1)
                {
                    // FIDO USE RSA2048
                    fidoDevKeySign = ((NonTaClient) fidoClient).nonTaSign(2, fidoKeyData.rsaKey, tlvData, null);

                    // Only a non-null signature is checked, against the public key of the RSA
                    // certificate in fidoKeyData; a null result just uses up an attempt.
                    if (fidoDevKeySign != null)
                    {
                        certificate = fidoKeyData.rsaCert;
                        byte[] certPublicKey = CertToolkitMgr.getInstance().certGetPublicKey(certificate);

                        checkVerify = CertToolkitMgr.getInstance().logicVerifySignature(512, certPublicKey, 1123, tlvData, fidoDevKeySign);
                    }
                }
                else
                {
                    // FIDO USE KHSE (NON TA ECC)
                    fidoDevKeySign = ((NonTaClient) fidoClient).nonTaSign(1, fidoKeyData.eccKey, tlvData, null);

                    if (fidoDevKeySign != null)
                    {
                        certificate = fidoKeyData.eccCert;
                        // signType 256 makes verifySignature read this key as a raw uncompressed
                        // secp256r1 point rather than as an X.509 structure.
                        checkVerify = verifySignature(CertToolkitMgr.getInstance().certGetPublicKey(certificate), tlvData, fidoDevKeySign, (short) 256);
                    }
                }
                // Counted on every pass, whether signing failed, verification failed or
                // verification succeeded.
                retry++;
            }

            // The block carries the signature from the last attempt together with the certificate
            // for the active mode, whatever the verification outcome was.
            TLVData signatureData;
            if(assertionMode == 1)
            {
                signatureData = new TLVData(15879);
                signatureData.addTLV(11782, fidoDevKeySign);
                signatureData.addTLV(11781, fidoKeyData.rsaCert);
            }
            else
            {
                signatureData = new TLVData(15879);
                signatureData.addTLV(11782, fidoDevKeySign);
                signatureData.addTLV(11781, fidoKeyData.eccCert);
            }

            fidoClientSideData.addTLV(authenticatorReg);
            fidoClientSideData.addTLV(signatureData);
        }
        catch (NullPointerException e)
        {
            ZLog.exception(null, tag, e.toString());
        }
        catch (Exception e)
        {
            ZLog.exception(null, tag, e.toString());
        }

        // Null when signing never returned bytes, returned an empty array, or the outer container
        // was not built.
        if (fidoDevKeySign != null && fidoDevKeySign.length != 0 && fidoClientSideData != null && fidoClientSideData.getTLVData() != null)
        {
            return fidoClientSideData.getTLVData();
        }

        return null;
    }

    /**
     * Turns a raw 64-byte r||s ECDSA signature into DER: a SEQUENCE (30) of two INTEGERs (02),
     * each 32 bytes with a 00 prefix when its top bit is set. Example: r starting 0x80 and s
     * starting 0x12 give 02 21 00 r and 02 20 s, 69 bytes, so the result is 30 45 followed by
     * them, 71 bytes. Input shorter than 64 bytes makes arraycopy throw, and bytes past 64 are
     * ignored.
     */
    private byte[] rawSignatureToDerSignature(byte[] SignData) throws Exception {

        if(SignData == null)
        {
            throw new Exception("[1000024] RAW형의 ECC Signature 값이 입력되지 않습니다.");
        }

        byte[] R = new byte[32];
        byte[] S = new byte[32];

        System.arraycopy(SignData,0,R,0,32);
        System.arraycopy(SignData,32,S,0,32);

        StringBuilder rs = new StringBuilder();
        rs.append("02");

        if ((R[0]&0xFF) >= 128) {
            rs.append(padHexString(Integer.toHexString(33)));
            rs.append("00");
        } else {
            rs.append(padHexString(Integer.toHexString(32)));
        }

        rs.append(CertToolkitMgr.getInstance().utilBinToHexString(R));
        rs.append("02");

        if ((S[0]&0xFF) >= 128) {
            rs.append(padHexString(Integer.toHexString(33)));
            rs.append("00");
        } else {
            rs.append(padHexString(Integer.toHexString(32)));
        }

        rs.append(CertToolkitMgr.getInstance().utilBinToHexString(S));
        String derString = rs.toString();

        rs.setLength(0);

        rs.append("30");
        // derString.length()/2 turns hex characters into a byte count; the largest case, with both
        // values padded, is 70 (0x46), so a single length byte is enough.
        rs.append(padHexString(Integer.toHexString(derString.length()/2)));
        rs.append(derString);

        return CertToolkitMgr.getInstance().utilHexStringToBin(rs.toString());
    }

    /**
     * 기관인증 처리를 위한 TLV를 생성
     */
    public byte[] authAssertion(byte[] keyId, byte[] nonce, byte[] transaction, byte[] extensions, FidoClient fidoClient, byte[] rawKeyHandle, String userName, OutSignature signOut)
    {
        return buildAuthTlv(keyId, nonce, transaction, extensions, fidoClient, rawKeyHandle, userName, signOut);
    }

    /**
     * 등록 처리를 위한 TLV를 생성
     */
    public byte[] regAssertion(byte[] rawKeyHandle, byte[] nonce, byte[] rawPublicKey, byte[] fcp, FidoKeyData keyData,FidoClient fidoClient, String userName)
    {
        return regLDAssertion(rawKeyHandle, nonce, rawPublicKey, fcp, keyData, fidoClient, userName);
    }

    /**
     * Little-endian, lowest byte first: 0x01020304 becomes 04 03 02 01, and 0 becomes four zero
     * bytes.
     */
    private byte[] intToByte(int count) {
        byte[] intByte = new byte[4];
        intByte[3] = (byte) ((count & 0xFF000000) >> 24);
        intByte[2] = (byte) ((count & 0x00FF0000) >> 16);
        intByte[1] = (byte) ((count & 0x0000FF00) >> 8);
        intByte[0] = (byte) (count & 0x000000FF);
        return intByte;
    }

    /**
     * Little-endian two bytes: a version of 1 becomes 01 00.
     */
    private byte[] shortToByte(short count) {
        byte[] intByte = new byte[2];

        intByte[1] = (byte) ((count & 0x0000FF00) >> 8);
        intByte[0] = (byte) (count & 0x000000FF);
        return intByte;
    }

    /**
     * Builds and signs the authentication TLV with the private key recovered from rawKeyHandle,
     * returning null when no non-empty signature results. Unlike registration, the signature goes
     * directly under tag 11782 of the outer container, with no certificate.
     */
    private byte[] buildAuthTlv(byte[] keyId, byte[] nonce, byte[] transaction, byte[] extensions, FidoClient fidoClient, byte[] rawKeyHandle, String userName, OutSignature signOut)
    {
        TLVData fidoClientSideData = null;

        byte[] signature = null;

        try {
            fidoClientSideData = new TLVData(15874);
            TLVData authenticatorAuth = new TLVData(15876);

            authenticatorAuth.addTLV(11787, extensions);

            // header flag: 2 with transaction data, 1 without
            authenticatorAuth.addTLV(11790, buildHeader(transaction != null ? (byte) 2 : (byte) 1));

            // Eight zero bytes under tag 11791.
            authenticatorAuth.addTLV(11791, new byte[8]);

            authenticatorAuth.addTLV(11786, keyId);

            if (transaction != null)
            {
                // Only the SHA-256 digest of the transaction enters the signed body, not the
                // transaction itself.
                authenticatorAuth.addTLV(11792, CertToolkitMgr.getInstance().cryptGenerateHASH(transaction, "SHA-256"));
            }
            else
            {
                // The tag is added even without a transaction, so the field sequence stays the
                // same in both cases.
                authenticatorAuth.addTLV(11792, null);
            }

            authenticatorAuth.addTLV(11785, nonce);

            // Four zero bytes here, where registration puts eight from packPair.
            authenticatorAuth.addTLV(11789, intToByte(0));

            FidoUtil fidoUtil = new FidoUtil(context);

            int userVerToStdType = fidoUtil.getUserVerification(userName);
            TLVData authenticatorBio = new TLVData(15889);
            authenticatorBio.addTLV(11795, Tags.ID_BIO_TYPE);
            authenticatorBio.addTLV(11796, userVerToStdType);
            authenticatorAuth.addTLV(authenticatorBio);

            // fidoClient.decRawKeyHandle - Local Private Key Decrypt
            RawKeyHandle resultRaw = ((NonTaClient) fidoClient).decRawKeyHandle(rawKeyHandle);

            // Mode 1 with a transaction adds a BioHSM signed-data TLV before the body is
            // serialised, so that block is covered by the signature; mode 0, or no transaction,
            // skips it.
            if(assertionMode == 1)
            {
                if(transaction != null)
                {
                    // Sign type 0 signs the raw transaction bytes with key type 3; any other sign
                    // type treats the transaction as Base64 text and signs PKCS#9 authenticated
                    // attributes built over the digest of the encrypted content.
                    if(Constants.getSignType() == 0)
                    {
                        // SIGN DATA
                        byte[] kFidoSignData = ((NonTaClient) fidoClient).nonTaSignPrivate(3, resultRaw.getPrivateKey(), transaction, null);

                        TLVData authenticatorBioSign = new TLVData(15889);
                        authenticatorBioSign.addTLV(11795, Tags.ID_BIOHSM_SIGNED_DATA_RESP);
                        authenticatorBioSign.addTLV(11796, kFidoSignData);
                        authenticatorAuth.addTLV(authenticatorBioSign);
                    }
                    else
                    {
                        // new String decodes with the platform default charset, and the resulting
                        // text is then Base64-decoded below.
                        String originalData = new String(transaction);

                        byte[] base64encBytes = null;
                        // OrgData Base64 Decode
                        base64encBytes = CertToolkitMgr.getInstance().utilBase64Decode(originalData);

                        byte[] p7Bytes = CertToolkitMgr.getInstance().cryptAsymmEncrypt(512, 31, null, resultRaw.getPrivateKey(), base64encBytes);

                        // EnvelopedData - Content HASH
                        byte[] dataHash = CertToolkitMgr.getInstance().cryptGenerateHASH(p7Bytes, "SHA-256");

                        // Make auth Attr Stat
                        byte[] encAttrData = CertToolkitMgr.getInstance().getToolkit().CMS_MakePKCS9AuthAttributes(dataHash);

                        // Signature Data
                        byte[] signatrueP7 = CertToolkitMgr.getInstance().logicSignature(512, null, resultRaw.getPrivateKey(), 1113, encAttrData);

                        TLVData authenticatorBioSign = new TLVData(15889);
                        authenticatorBioSign.addTLV(11795, Tags.ID_BIOHSM_SIGNED_DATA_RESP);
                        // Three values go under 11796 in this order: the signature over the
                        // attributes, the encrypted bytes, then the attributes themselves.
                        authenticatorBioSign.addTLV(11796, signatrueP7);

                        authenticatorBioSign.addTLV(11796, p7Bytes);
                        authenticatorBioSign.addTLV(11796, encAttrData);
                        authenticatorAuth.addTLV(authenticatorBioSign);
                    }
                }
            }

            // Snapshot of the body, including any BioHSM block, that each signing attempt below
            // signs.
            byte[] tlvData = authenticatorAuth.getTLVData();

            int retry = 0;
            boolean checkVerify = false;

            // sign and verify, up to three attempts
            while (retry < 3 && !checkVerify)
            {
                // Each pass signs with the decrypted private key, and the loop ends once a
                // signature verifies; without a stored SIGN_PUBLIC_KEY, the first non-null
                // signature is accepted without a check.
                if(assertionMode == 1)
                {
                    // FIDO USE RSA2048
                    signature = ((NonTaClient) fidoClient).nonTaSignPrivate(2, resultRaw.getPrivateKey(), tlvData, null);

                    if(signature != null)
                    {
                        String fpPublicKey = fidoUtil.getSharedPreferenceData("SIGN_PUBLIC_KEY");

                        if(fpPublicKey != null && !fpPublicKey.isEmpty())
                        {
                            byte[] fpPublicKeyByte = CertToolkitMgr.getInstance().utilHexStringToBin(fpPublicKey);

                            checkVerify = CertToolkitMgr.getInstance().logicVerifySignature(512, fpPublicKeyByte, 1123, tlvData, signature);
                        }
                        else
                        {
                            checkVerify = true;
                        }
                    }
                }
                else
                {
                    // USE DEV KEY SIGN
                    signature = ((NonTaClient) fidoClient).nonTaSign(1, resultRaw.getPrivateKey(), tlvData, null);

                    if(signature != null)
                    {
                        String fpPublicKey = fidoUtil.getSharedPreferenceData("SIGN_PUBLIC_KEY");

                        if(fpPublicKey != null && !fpPublicKey.isEmpty())
                        {
                            // signType 257 makes verifySignature parse the stored key as an X.509
                            // encoded key rather than as a raw point.
                            checkVerify = verifySignature(CertToolkitMgr.getInstance().utilHexStringToBin(fpPublicKey), tlvData, signature, (short) 257);
                        }
                        else
                        {
                            checkVerify = true;
                        }
                    }
                }
                retry++;
            }

            fidoClientSideData.addTLV(authenticatorAuth);

            // Added whatever the verification outcome was; only a null or empty signature makes
            // the method return null below.
            fidoClientSideData.addTLV(11782, signature);
        } catch (NullPointerException e)
        {
            ZLog.exception(null, tag, e.toString());
        } catch (Exception e)
        {
            ZLog.exception(null, tag, e.toString());
        }

        // An exception raised before signing leaves signature null, so the logged failure reaches
        // the caller as null.
        if(signature == null)
        {
            return null;
        }

        if (signature.length == 0)
        {
            return null;
        }

        if (fidoClientSideData == null)
        {
            return null;
        }

        return fidoClientSideData.getTLVData();
    }

    /**
     * ECC 공개키 복호화를 위한 메서드.
     */
    private ECPublicKey decodeEccPublicKeyFromX509(byte[] keyData) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Expects a DER SubjectPublicKeyInfo; any other input makes generatePublic throw
        // InvalidKeySpecException.
        KeyFactory keyFact = KeyFactory.getInstance("EC");
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyData);
        return (ECPublicKey) keyFact.generatePublic(x509KeySpec);
    }
    /**
     * ECC 공개키 복호화를 위한 메서드.
     * RAW EC KEY를 자바 공개키로 변환하기 위한 메서드.
     */
    private ECPublicKey makeEcPublicKeyFromRaw(String algorithm, byte[] data) throws Exception {
        String xString;
        String yString;

        // Accepts an uncompressed point: the 0x04 prefix, then a 32-byte X and a 32-byte Y, 65
        // bytes in all; any trailing bytes beyond these are ignored.
        if(data != null)
        {
            if(data.length < 65)
            {
                throw new Exception("[1000021] RAW 형식의 ECC PublicKey 길이가 올바르지 않습니다.");
            }
            else
            {
                if(data[0] != 0x04)
                {
                    throw new Exception("[1000022] RAW 형식의 ECC PublicKey가 아닙니다.");
                }

                String pubString = CertToolkitMgr.getInstance().utilBinToHexString(data);

                // Hex characters 2 to 65 are X and 66 to 129 are Y, skipping the two characters of
                // the 04 prefix.
                xString = pubString.substring(2, 66);
                yString = pubString.substring(66, 130);

                // A throwaway key pair is generated only to obtain the named curve's parameters,
                // to which the given point is then bound.
                KeyPairGenerator keypairgenerator = KeyPairGenerator.getInstance("EC");
                keypairgenerator.initialize(new ECGenParameterSpec(algorithm));
                KeyPair kp = keypairgenerator.generateKeyPair();
                ECPublicKey k = (ECPublicKey) kp.getPublic();

                ECParameterSpec aps = k.getParams();
                ECPublicKeySpec pubSpec2 = new ECPublicKeySpec(
                        new ECPoint(new BigInteger(xString, 16), new BigInteger(yString, 16)), aps);

                KeyFactory keyFact = KeyFactory.getInstance("EC");
                ECPublicKey generatedPublic = (ECPublicKey) keyFact.generatePublic(pubSpec2);
                return generatedPublic;
            }
        }
        else
        {
            throw new Exception("[1000020] RAW 형식의 ECC PublicKey가 입력되지 않았습니다.");
        }
    }

    /**
     * Eight bytes: integer1 then integer2, each little-endian; packPair(0, 0) is all zeros.
     */
    private byte[] packPair(int integer1, int integer2) {
        byte[] buffer = new byte[(Integer.SIZE * 2) / 8];

        System.arraycopy(intToByte(integer1), 0, buffer, 0, (Integer.SIZE / 8));
        System.arraycopy(intToByte(integer2), 0, buffer, (Integer.SIZE / 8),
                (Integer.SIZE / 8));

        return buffer;
    }

    /**
     * Seven-byte registration header: magic, a fixed 0x01, then version and algorithm, both
     * little-endian. Default: 00 00 01 01 00 01 01; after setKFIDO: 00 00 01 03 00 03 01.
     */
    private byte[] buildHeader() {
        byte[] header = new byte[7];
        byte[] shortVersion = shortToByte(version);
        byte[] algorithmId = shortToByte(algorithm);
        byte pad = 0x01;
        int offset = 0;
        System.arraycopy(magic, offset, header, offset, magic.length);
        offset += magic.length;
        header[offset++] = pad;
        System.arraycopy(shortVersion, 0, header, offset, shortVersion.length);
        System.arraycopy(algorithmId, 0, header, offset + shortVersion.length,
                algorithmId.length);
        return header;
    }

    /**
     * Five-byte authentication header: magic, the flag, then version little-endian; with a
     * transaction and the default version, this is 00 00 02 01 00.
     */
    private byte[] buildHeader(byte flag) {
        byte[] header = new byte[5];
        byte[] shortVersion = shortToByte(version);
        int offset = 0;
        System.arraycopy(magic, offset, header, offset, magic.length);
        offset += magic.length;
        header[offset++] = flag;
        System.arraycopy(shortVersion, 0, header, offset, shortVersion.length);
        return header;
    }

    /**
     * ECDSA 서명값을 검증하기 위한 메서드
     *
     * @param publicKey  : ECC 공개키 값
     * @param clientData : 서명 대상 ClientData(TLV 데이터)
     * @param signature  : 클라이언트 서명 데이터
     * @return : True (서명 검증 성공), False (서명 검증 오류, 예외처리 에러)
     */
    private boolean verifyECDSASignature(ECPublicKey publicKey, byte[] clientData, byte[] signature) {
        // Returns false rather than throwing when the key is null, the signature is malformed or
        // verification fails.
        boolean result = false;

        try {
            Signature ecdsa = Signature.getInstance("SHA256withECDSA");
            ecdsa.initVerify(publicKey);
            ecdsa.update(clientData);
            result = ecdsa.verify(signature);
        } catch (NullPointerException e) {
            ZLog.exception(null, tag, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, tag, e.toString());
        }

        return result;
    }

    /**
     * 서명 검증을 처리하는 메서드
     */
    private boolean verifySignature(byte[] clientPublicKey, byte[] plainClientData, byte[] clientSignature, short signType) {
        // The case is chosen by the version field, not by signType. This method is reached only in
        // mode 0, where version stays 1, so the raw-to-DER branch runs; a version matching neither
        // case leaves the result false.
        boolean result = false;

        try {
            ECPublicKey eccPublicKey;

            switch (version)
            {
                case 1:
                    // raw (r || s) signature, converted to DER before verifying
                    if (signType == 256) {
                        eccPublicKey = makeEcPublicKeyFromRaw("secp256r1", clientPublicKey);
                    } else {
                        eccPublicKey = decodeEccPublicKeyFromX509(clientPublicKey);
                    }

                    // Raw r||s is re-encoded because SHA256withECDSA verifies DER-encoded
                    // signatures.
                    byte[] derSignAll = rawSignatureToDerSignature(clientSignature);

                    if (verifyECDSASignature(eccPublicKey, plainClientData, derSignAll)) {
                        result = true;
                    }
                    break;
                case 2:
                    if (signType == 256) {
                        eccPublicKey = makeEcPublicKeyFromRaw("secp256r1", clientPublicKey);
                    } else {
                        eccPublicKey = decodeEccPublicKeyFromX509(clientPublicKey);
                    }

                    // Version 2 passes the signature through unchanged, so it must already be in
                    // DER form.
                    if (verifyECDSASignature(eccPublicKey, plainClientData, clientSignature)) {
                        result = true;
                    }
                    break;
            }
        } catch (NullPointerException e) {
            ZLog.exception(null, tag, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, tag, e.toString());
        }

        return result;
    }

    private String padHexString(String hexString) {
        // Adds a leading zero to odd-length hex: Integer.toHexString(33) gives "21", left
        // unchanged, while 5 gives "5", which becomes "05".
        if ((hexString.length() % 2) == 1) {
            hexString = "0" + hexString;
        }
        return hexString;
    }

    public void setKFIDO()
    {
        // Switches the instance to RSA signing and BioHSM TLVs for good; nothing resets these
        // fields, so call it before regAssertion or authAssertion.
        assertionMode = 1;
        version = 0x0003;
        algorithm = (short) 0x0103;
    }
}
