package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.pkcs.PBEParameter;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * <p>PKCS#5 password-based encryption of private keys (the NPKI signPri.key / kmPri.key format):
 * a PKCS#8 EncryptedPrivateKeyInfo with seedCBCWithSHA1 (1.2.410.200004.1.15): PBKDF1-SHA1 over password and
 * salt gives the SEED key (first 16 bytes) and, hashed once more from its last 4 bytes, the IV.</p>
 */
public class Pkcs5 {
    public static final String OID_SEED_CBC_WITH_SHA1 = "1.2.410.200004.1.15";
    private static final int ITERATIONS = 2048;

    public PrivateKey decrypt(byte[] encKey, String passwd) throws DSToolkitException {
        if (passwd == null)
            throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        return decrypt(encKey, passwd.getBytes());
    }

    public PrivateKey decrypt(byte[] encKey, byte[] passwd) throws DSToolkitException {
        if (encKey == null || encKey.length == 0)
            throw new DSToolkitException("The priKey is empty. You must input a value for it.");
        if (passwd == null || passwd.length == 0)
            throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        EncryptedPrivateKeyInfo info;
        try {
            info = EncryptedPrivateKeyInfo.getInstance(encKey);
        } catch (RuntimeException e) {
            throw new DSToolkitException("2505 The private key file is not valid.");
        }
        AlgorithmIdentifier alg = info.getEncryptionAlgorithm();
        if (!OID_SEED_CBC_WITH_SHA1.equals(alg.getAlgorithm().getId()))
            throw new DSToolkitException("1013 Not supported key encryption (" + alg.getAlgorithm().getId() + ")");
        PBEParameter pbe = PBEParameter.getInstance(alg.getParameters());
        byte[] plain;
        PrivateKeyInfo keyInfo;
        try {
            plain = seed(false, passwd, pbe.getSalt(), pbe.getIterationCount().intValue(), info.getEncryptedData());
            keyInfo = PrivateKeyInfo.getInstance(plain);
            PrivateKeyFactory.createKey(keyInfo);
        } catch (Exception e) {
            throw new DSToolkitException("2004 The password is incorrect.");
        }
        String keyAlg = keyInfo.getPrivateKeyAlgorithm().getAlgorithm().getId().equals("1.2.840.113549.1.1.1") ? "RSA"
                : keyInfo.getPrivateKeyAlgorithm().getAlgorithm().getId();
        String keyLen = "";
        try {
            keyLen = String.valueOf(((RSAKeyParameters) PrivateKeyFactory.createKey(keyInfo)).getModulus().bitLength());
        } catch (Exception ignored) {
        }
        return new PrivateKey(keyAlg, keyLen, plain);
    }

    public byte[] encrypt(PrivateKey priKey, String passwd, String algorithm) throws DSToolkitException {
        if (passwd == null)
            throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        return encrypt(priKey, passwd.getBytes(), algorithm);
    }

    public byte[] encrypt(PrivateKey priKey, byte[] passwd, String algorithm) throws DSToolkitException {
        if (priKey == null)
            throw new DSToolkitException("The priKey is empty. You must input a value for it.");
        if (passwd == null || passwd.length == 0)
            throw new DSToolkitException("The passwd is empty. You must input a value for it.");
        if (!"SEED".equalsIgnoreCase(algorithm))
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] enc = seed(true, passwd, salt, ITERATIONS, priKey.getKey());
            AlgorithmIdentifier alg = new AlgorithmIdentifier(new ASN1ObjectIdentifier(OID_SEED_CBC_WITH_SHA1),
                    new PBEParameter(salt, ITERATIONS));
            return new EncryptedPrivateKeyInfo(alg, enc).getEncoded();
        } catch (Exception e) {
            throw new DSToolkitException("2002 Encrypting the private key failed.");
        }
    }

    private static byte[] seed(boolean encrypt, byte[] passwd, byte[] salt, int iterations, byte[] input) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(passwd);
        sha1.update(salt);
        byte[] dk = sha1.digest();
        for (int i = 1; i < iterations; i++)
            dk = sha1.digest(dk);
        byte[] key = Arrays.copyOf(dk, 16);
        byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int n = cipher.processBytes(input, 0, input.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }
}
