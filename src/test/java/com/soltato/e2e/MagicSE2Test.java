package com.soltato.e2e;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** E2E session key: the app wraps a session key for the server's certificate; both sides then read each other's data. */
@RunWith(RobolectricTestRunner.class)
public class MagicSE2Test {

    @Test
    public void sessionKeyWrappedForTheServerEncryptsBothWays() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair server = gen.generateKeyPair();
        byte[] cert = new JcaX509v3CertificateBuilder(new X500Name("CN=e2e.shopping.example"), BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=e2e.shopping.example"),
                server.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(server.getPrivate())).getEncoded();

        MagicSE2 se = new MagicSE2(RuntimeEnvironment.getApplication());
        String wrapped = se.MagicSE_MakeSessionKey(Base64.getEncoder().encodeToString(cert), null);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        SecretKeySpec key = new SecretKeySpec(rsa.doFinal(Base64.getDecoder().decode(wrapped)), "AES");
        assertEquals(wrapped, se.MagicSE_GetEncSessionKey(""));

        byte[] fromApp = Base64.getDecoder().decode(se.MagicSE_EncData("card=1234", null));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(Arrays.copyOf(fromApp, 16)));
        assertEquals("card=1234", new String(aes.doFinal(Arrays.copyOfRange(fromApp, 16, fromApp.length)), StandardCharsets.UTF_8));

        byte[] iv = new byte[16];
        aes.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] enc = aes.doFinal("ok".getBytes(StandardCharsets.UTF_8));
        byte[] fromServer = Arrays.copyOf(iv, 16 + enc.length);
        System.arraycopy(enc, 0, fromServer, 16, enc.length);
        assertArrayEquals("ok".getBytes(StandardCharsets.UTF_8),
                se.MagicSE_DecData(Base64.getEncoder().encodeToString(fromServer), ""));
    }
}
