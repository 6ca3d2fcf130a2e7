package com.fendetra.android.core;

import com.fendetra.exception.InitializeException;
import com.fendetra.exception.USToolkitException;
import com.fendetra.justoolkit;
import com.fendetra.androidustk;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the Fendetra "ustk" crypto toolkit (a native library in the original SDK, not available here).
 * Only the members the FIDO wrapper calls, done on the JDK's JCA: hashes, AES-CBC, EC P-256 / RSA-2048 key pairs
 * (handles kept in memory), ECDSA raw r||s and RSA signatures, X.509 public keys, hex and Base64.
 * The toolkit's own licence is not loaded (getLicenseInfo refuses); the K-FIDO certificate calls refuse.
 * ECC private keys travel as 39 bytes: "USTKEC1" + the 32-byte scalar; RSA private keys as PKCS#8.
 */
public class CertToolkitMgr {
    private static final int ALG_ECC_P256 = 544;
    private static final int KEY_PUBLIC = 84;
    private static final int KEY_PRIVATE = 83;
    private static final int MECH_ECDSA_SHA256 = 734;
    private static final int MECH_RSA_PSS_SHA256 = 1123;
    private static final int MECH_RSA_PKCS_SHA256 = 1113;
    private static final byte[] EC_PREFIX = "USTKEC1".getBytes(StandardCharsets.US_ASCII);

    private static final CertToolkitMgr INSTANCE = new CertToolkitMgr();

    private final Map<Long, KeyPair> keyPairs = new HashMap<>();
    private long nextHandle = 1;
    private String errorMessage = "";

    public static CertToolkitMgr getInstance() {
        return INSTANCE;
    }

    /** The toolkit licence: none is loaded in this build, so the call refuses. */
    public static String getLicenseInfo() {
        throw new InitializeException();
    }

    public long getFidoInfo() {
        return 1L;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public justoolkit getToolkit() {
        return new androidustk();
    }

    public byte[] cryptGenerateHASH(byte[] data, String alg) {
        try {
            return MessageDigest.getInstance(alg).digest(data);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** SHA-256 of data as a hex string. */
    public String cryptGenerateHASH(byte[] data) {
        return utilBinToHexString(cryptGenerateHASH(data, "SHA-256"));
    }

    /** The toolkit's device key: the same on every run (stored key handles are decrypted with it later). */
    public byte[] generateAesKey() {
        return cryptGenerateHASH("ustk.aes.key".getBytes(StandardCharsets.US_ASCII), "SHA-256");
    }

    public byte[] generateAesIV() {
        return Arrays.copyOf(cryptGenerateHASH("ustk.aes.iv".getBytes(StandardCharsets.US_ASCII), "SHA-256"), 16);
    }

    public byte[] cryptEncrypt(int alg, int mode, byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public byte[] cryptDecrypt(int alg, int mode, byte[] key, byte[] iv, byte[] data) {
        return aes(Cipher.DECRYPT_MODE, key, iv, data);
    }

    private byte[] aes(int op, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(op, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(iv, 16)));
            return c.doFinal(data);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public synchronized long generateKeyPair(int alg) {
        try {
            KeyPairGenerator g;
            if (alg == ALG_ECC_P256) {
                g = KeyPairGenerator.getInstance("EC");
                g.initialize(new ECGenParameterSpec("secp256r1"));
            } else {
                g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
            }
            long h = nextHandle++;
            keyPairs.put(h, g.generateKeyPair());
            return h;
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** 84: the public key (X.509 encoding); 83: the private key (39-byte ECC form or PKCS#8). */
    public synchronized byte[] getKey(long handle, int which) {
        KeyPair kp = keyPairs.get(handle);
        if (kp == null) {
            throw new USToolkitException(-1, "no key pair for handle " + handle);
        }
        if (which == KEY_PUBLIC) {
            return kp.getPublic().getEncoded();
        }
        if (which != KEY_PRIVATE) {
            throw new USToolkitException(-1, "unknown key type " + which);
        }
        if (kp.getPrivate() instanceof ECPrivateKey) {
            byte[] s = fixed(((ECPrivateKey) kp.getPrivate()).getS(), 32);
            byte[] out = Arrays.copyOf(EC_PREFIX, EC_PREFIX.length + 32);
            System.arraycopy(s, 0, out, EC_PREFIX.length, 32);
            return out;
        }
        return kp.getPrivate().getEncoded();
    }

    public byte[] logicSignature(int keySize, byte[] unused, byte[] privateKey, int mech, byte[] data) {
        try {
            if (mech == MECH_ECDSA_SHA256) {
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initSign(ecPrivate(privateKey));
                s.update(data);
                return derToRaw(s.sign());
            }
            Signature s = rsaSignature(mech);
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
            s.update(data);
            return s.sign();
        } catch (USToolkitException e) {
            throw e;
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public boolean logicVerifySignature(int keySize, byte[] publicKey, int mech, byte[] data, byte[] signature) {
        try {
            if (mech == MECH_ECDSA_SHA256) {
                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initVerify(ecPublic(publicKey));
                s.update(data);
                return s.verify(signature.length == 64 ? rawToDer(signature) : signature);
            }
            Signature s = rsaSignature(mech);
            s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
            s.update(data);
            return s.verify(signature);
        } catch (Exception e) {
            errorMessage = e.toString();
            return false;
        }
    }

    /** The certificate's public key: a raw 65-byte point (0x04 || X || Y) for ECC, the X.509 encoding otherwise. */
    public byte[] certGetPublicKey(byte[] cert) {
        try {
            X509Certificate x = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert));
            PublicKey pk = x.getPublicKey();
            if (pk instanceof ECPublicKey) {
                ECPoint w = ((ECPublicKey) pk).getW();
                byte[] out = new byte[65];
                out[0] = 0x04;
                System.arraycopy(fixed(w.getAffineX(), 32), 0, out, 1, 32);
                System.arraycopy(fixed(w.getAffineY(), 32), 0, out, 33, 32);
                return out;
            }
            return pk.getEncoded();
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** ECDH of the peer's EC public key (raw point or X.509) with our ECC private key. */
    public byte[] cryptECDHKeyAgreement(byte[] peerPublic, byte[] privateKey) {
        try {
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(ecPrivate(privateKey));
            ka.doPhase(ecPublic(peerPublic), true);
            return ka.generateSecret();
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** K-FIDO certificate envelope: needs the native toolkit. */
    public byte[] cryptAsymmEncrypt(int keySize, int mech, byte[] cert, byte[] privateKey, byte[] data) {
        throw new USToolkitException(-1, "cryptAsymmEncrypt: native ustk toolkit not available");
    }

    public String utilBinToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public byte[] utilHexStringToBin(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public String utilBase64Encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public byte[] utilBase64Decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }

    public byte[] utilBase64Decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }

    private USToolkitException fail(Exception e) {
        errorMessage = e.toString();
        return new USToolkitException(-1, errorMessage);
    }

    private static Signature rsaSignature(int mech) throws Exception {
        if (mech == MECH_RSA_PSS_SHA256) {
            Signature s = Signature.getInstance("RSASSA-PSS");
            s.setParameter(new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1));
            return s;
        }
        if (mech == MECH_RSA_PKCS_SHA256) {
            return Signature.getInstance("SHA256withRSA");
        }
        throw new USToolkitException(-1, "unsupported mechanism " + mech);
    }

    private static ECParameterSpec p256() throws Exception {
        AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
        p.init(new ECGenParameterSpec("secp256r1"));
        return p.getParameterSpec(ECParameterSpec.class);
    }

    private static PrivateKey ecPrivate(byte[] key) throws Exception {
        if (key.length == EC_PREFIX.length + 32 || key.length == 32) {
            byte[] s = Arrays.copyOfRange(key, key.length - 32, key.length);
            return KeyFactory.getInstance("EC").generatePrivate(new ECPrivateKeySpec(new BigInteger(1, s), p256()));
        }
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(key));
    }

    private static PublicKey ecPublic(byte[] key) throws Exception {
        if (key.length == 65 && key[0] == 0x04) {
            ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(key, 1, 33)),
                    new BigInteger(1, Arrays.copyOfRange(key, 33, 65)));
            return KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, p256()));
        }
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(key));
    }

    private static byte[] fixed(BigInteger v, int len) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[len];
        int n = Math.min(b.length, len);
        System.arraycopy(b, b.length - n, out, len - n, n);
        return out;
    }

    /** DER ECDSA signature to raw r || s (32 bytes each). */
    private static byte[] derToRaw(byte[] der) {
        int off = 2;
        if ((der[1] & 0x80) != 0) {
            off += der[1] & 0x7f;
        }
        int rLen = der[off + 1];
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(der, off + 2, off + 2 + rLen));
        off += 2 + rLen;
        int sLen = der[off + 1];
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(der, off + 2, off + 2 + sLen));
        byte[] out = new byte[64];
        System.arraycopy(fixed(r, 32), 0, out, 0, 32);
        System.arraycopy(fixed(s, 32), 0, out, 32, 32);
        return out;
    }

    private static byte[] rawToDer(byte[] raw) {
        byte[] r = new BigInteger(1, Arrays.copyOfRange(raw, 0, 32)).toByteArray();
        byte[] s = new BigInteger(1, Arrays.copyOfRange(raw, 32, 64)).toByteArray();
        byte[] out = new byte[6 + r.length + s.length];
        out[0] = 0x30;
        out[1] = (byte) (4 + r.length + s.length);
        out[2] = 0x02;
        out[3] = (byte) r.length;
        System.arraycopy(r, 0, out, 4, r.length);
        out[4 + r.length] = 0x02;
        out[5 + r.length] = (byte) s.length;
        System.arraycopy(s, 0, out, 6 + r.length, s.length);
        return out;
    }
}
