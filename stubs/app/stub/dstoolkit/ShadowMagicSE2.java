package app.stub.dstoolkit;

import android.content.Context;

import com.soltato.e2e.MagicSE2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for libMagicSEv2 (end-to-end session-key encryption; no .so here), on the JDK: MakeSessionKey makes an
 * AES-128 session key and wraps it with the RSA key of the server certificate it is given (Base64 DER); that wrapped key
 * is the encrypted session key for the server. EncData / DecData encrypt and decrypt with the session key
 * (Base64 of IV + AES-CBC); HandShakeSessionKey decrypts the server's answer with it, proving both hold the key.
 */
@Implements(MagicSE2.class)
public class ShadowMagicSE2 {
    private static byte[] sessionKey;
    private static byte[] encSessionKey;
    private static String error = "";

    private static byte[] fail(int code, String message) {
        error = code + " " + message;
        return null;
    }

    @Implementation
    protected static byte[] MagicSE_JMakeSessionKey(byte[] serverCert, byte[] option, byte[] extra) {
        try {
            java.security.cert.Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(serverCert)));
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
            encSessionKey = Base64.getEncoder().encode(rsa.doFinal(key));
            sessionKey = key;
            return encSessionKey.clone();
        } catch (Exception e) {
            return fail(MagicSE2.MAGICSE_INVALID_INPUT_NULL, "server certificate not valid: " + e.getMessage());
        }
    }

    @Implementation
    protected static byte[] MagicSE_JGetEncSessionKey(Context context, byte[] serverCert) {
        return encSessionKey == null ? fail(MagicSE2.MAGICSE_XSIGN_SESSIONKEY, "no session key") : encSessionKey.clone();
    }

    private static byte[] aes(int mode, byte[] iv, byte[] data) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(mode, new SecretKeySpec(sessionKey, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(data);
    }

    @Implementation
    protected static byte[] MagicSE_JEncData(Context context, byte[] plain, byte[] extra) {
        if (sessionKey == null)
            return fail(MagicSE2.MAGICSE_XSIGN_SESSIONKEY, "no session key");
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] enc = aes(Cipher.ENCRYPT_MODE, iv, plain);
            byte[] out = Arrays.copyOf(iv, 16 + enc.length);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return Base64.getEncoder().encode(out);
        } catch (Exception e) {
            return fail(MagicSE2.MAGICSE_INVALID_INPUT_LEN, e.getMessage());
        }
    }

    @Implementation
    protected static byte[] MagicSE_JDecData(byte[] encrypted, byte[] extra) {
        if (sessionKey == null)
            return fail(MagicSE2.MAGICSE_XSIGN_SESSIONKEY, "no session key");
        try {
            byte[] in = Base64.getMimeDecoder().decode(encrypted);
            return aes(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16), Arrays.copyOfRange(in, 16, in.length));
        } catch (Exception e) {
            return fail(MagicSE2.MAGICSE_INVALID_ENCRYPTDATA_OVER_SIZE, "data not encrypted with this session key");
        }
    }

    @Implementation
    protected static byte[] MagicSE_JHandShakeSessionKey(byte[] serverAnswer, byte[] extra) {
        return MagicSE_JDecData(serverAnswer, extra);
    }

    @Implementation
    protected static byte[] MagicSE_JGetErrMessage() {
        return error.getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected static byte[] MagicSE_JGetVersion() {
        return "MagicSEv2 2.0 (stand-in)".getBytes(StandardCharsets.UTF_8);
    }
}
