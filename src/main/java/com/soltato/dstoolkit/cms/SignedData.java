/*
 * Creates and verifies signed data through native methods, keeping the message, options and
 * results in private fields between calls. msgBuff is null until setMessage runs, and generate,
 * makeTBSData and verify all pass it on. makeTBSData and compose split signing into two calls; the
 * second takes a signature produced elsewhere, along with the public _ctx string. Signer
 * certificates and times arrive through setSignerCert and are read back by index. Each native
 * return above zero becomes an exception carrying the errBuff text.
 */
package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class SignedData
{

    /**
     * Bit flags for option, combinable with OR; OPT_NO_CONTENT | OPT_SET_CAPUBS is 0xC.
     */
    public static final int OPT_USE_PKCS7 = 0x00000001;
    public static final int OPT_USE_CONTNET_INFO = 0x00000002;
    public static final int OPT_NO_CONTENT = 0x00000004;
    public static final int OPT_SET_CAPUBS = 0x00000008;
    public static final int OPT_USE_RSAV20 = 0x00000010;
    public static final int OPT_SK_SECURITIES_FORMAT = 0x00000020;

    /**
     * outBuff, errBuff and cntBuff are read after the native calls but never assigned by the Java
     * code here.
     */
    private byte[] outBuff = null;
    private byte[] msgBuff = null;

    private int cntBuff = 0;

    private String[] certArray = null;
    private long[] timeArray = null;

    private int option = 0;

    public String _ctx = null;

    private native int _generate(byte[] message, byte[] buffer, byte[] cert,
            byte[] priKey, int hashAlg, int option, boolean detached);

    private native int _verify(byte[] signedData, byte[] content, int option);

    private native int _makeTBSData(byte[] message, byte[] cert, int hashAlg,int option);

    private native int _compose(String ctx, byte[] signature);

    private byte[] errBuff = null;

    public SignedData() {
        option = 0;
    }

    public SignedData(int op) {
        option = op;
    }

    public void setMessage(byte[] msg) throws DSToolkitException {
        if (msg == null) {
            throw new DSToolkitException("The msg is null. You must input a value for it.");
        }

        msgBuff = msg;
    }

    public byte[] generate(X509Certificate signerCert, PrivateKey priKey) throws DSToolkitException {
        if (signerCert == null) {
            throw new DSToolkitException("The signCert is empty. You must input a value for it.");
        }
        if( priKey == null) {
            throw new DSToolkitException("The priKey is empty. You must input a value for it.");
        }

        // The hash id is passed as a raw 0 rather than through code2id, and detached is false in
        // both generate overloads.
        if( _generate(msgBuff, outBuff, signerCert.getCert(), priKey.getKey(), 0, option, false) > 0 ) {
            throw new DSToolkitException( errBuff2String() );
        }

        return outBuff;
    }

    public byte[] generate(X509Certificate signerCert, PrivateKey priKey,
            String hashAlg) throws DSToolkitException {
        if (signerCert == null) {
            throw new DSToolkitException("The signCert is empty. You must input a value for it.");
        }
        if (priKey == null) {
            throw new DSToolkitException("The priKey is empty. You must input a value for it.");
        }

        int alg = Algorithm.getHashAlg(hashAlg);
        if (alg == 0) {
            throw new DSToolkitException("Unknown algorithm. (input :"+ hashAlg +")");
        }

        if (_generate(msgBuff, outBuff, signerCert.getCert(), priKey.getKey(), Algorithm.code2id(alg), option, false) > 0 ) {
            throw new DSToolkitException( errBuff2String() );
        }

        return outBuff;
    }

    public byte[] makeTBSData(X509Certificate signerCert, String hashAlg) throws DSToolkitException {
        if (signerCert == null) {
            throw new DSToolkitException("The signCert is empty. You must input a value for it.");
        }

        int alg = 0;
        // A null or empty name leaves alg at 0; otherwise the name goes through getHashAlg and
        // then code2id.
        if( (hashAlg != null) &&( hashAlg.length()>0 ) ) alg = Algorithm.code2id(Algorithm.getHashAlg(hashAlg));

        if (_makeTBSData(msgBuff, signerCert.getCert(), alg, option) > 0) {
            throw new DSToolkitException( errBuff2String() );
        }
        return outBuff;
    }

    public byte[] compose(byte[] signature) throws DSToolkitException {
        if (signature == null) {
            throw new DSToolkitException("The signature is empty. You must input a value for it.");
        }

        if (_compose(_ctx, signature) > 0) {
            throw new DSToolkitException( errBuff2String() );
        }
        return outBuff;
    }

    public void verify(byte[] signedData) throws DSToolkitException {
        if ( (signedData == null) || (signedData.length == 0) )	{
            throw new DSToolkitException("The signedData is empty. You must input a value for it.");
        }

        // msgBuff, null if setMessage was never called, is passed as the content to check against.
        if (_verify(signedData, msgBuff, option) > 0) {
            throw new DSToolkitException( errBuff2String() );
        }
    }

    public byte[] getMessage() {
        return msgBuff;
    }

    public int getSignerCnt() {
        return cntBuff;
    }

    public X509Certificate getSignerCert(int index) throws DSToolkitException {
        if (index < 0) {
            throw new DSToolkitException("The index is negative.");
        }

        // Only negative indexes raise DSToolkitException; an index at or past the array length, or
        // a call before any setSignerCert, fails on the array access instead. The stored entry is
        // Base64 text, decoded to bytes for X509Certificate.
        Base64 encoder = new Base64();
        byte[] buff = encoder.decode(certArray[index]);

        X509Certificate cert = new X509Certificate(buff);

        return cert;
    }

    public Date getSigningTime(int index) throws DSToolkitException {
        if (index < 0) {
            throw new DSToolkitException("The index is negative.");
        }

        // Stored times are seconds, scaled to milliseconds for Date: a stored 60 becomes 60000 ms,
        // one minute after the epoch.
        Date sigTime = new Date( timeArray[index] * 1000L );

        return sigTime;
    }

    /**
     * Index 0 allocates fresh arrays of length cnt and discards earlier signers, so calls start at
     * 0 and stay below cnt. With cnt 2, (0,2,...) then (1,2,...) fills both slots, while a first
     * call with index 1 finds certArray null.
     */
    public void setSignerCert(int index, int cnt, String cert, long time) {
        if (index == 0) {
            certArray = new String[cnt];
            timeArray = new long[cnt];
        }

        certArray[index] = cert;
        timeArray[index] = time;
    }

    private String errBuff2String( ) {
        String reason;

        try {
            reason = new String(errBuff,"KSC5601");
        }
        catch (UnsupportedEncodingException e) {
            reason = new String(errBuff);
        }

        return reason;
    }
}
