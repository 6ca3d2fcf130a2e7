package com.soltato.magicxsign;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

/** Test NPKI certificates: a CA and a user signing certificate with its SEED-encrypted key, written as the NPKI directory holds them. */
public final class TestCerts {
    /** in encoding order, country first, as certificates carry it */
    public static final String USER_DN = "C=kr,O=yessign,OU=BANK,OU=personal4IB,CN=홍길동()0012345678901234";
    public static final String PASSWORD = "test1234!";
    public static final long NOT_AFTER = 4102444800000L; // 2100-01-01

    public final byte[] cert;
    public final byte[] encryptedKey;

    private TestCerts(byte[] cert, byte[] encryptedKey) {
        this.cert = cert;
        this.encryptedKey = encryptedKey;
    }

    /** Makes a user certificate issued by a test CA and stores it under root/NPKI/yessign/USER/&lt;dn&gt;/. */
    public static TestCerts writeNpki(File root) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair ca = gen.generateKeyPair();
        KeyPair user = gen.generateKeyPair();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=yessignCA Class 2"),
                BigInteger.valueOf(0x1234ABCDL), new Date(System.currentTimeMillis() - 86400000L), new Date(NOT_AFTER),
                new X500Name(USER_DN), user.getPublic());
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        builder.addExtension(Extension.basicConstraints, false, new BasicConstraints(false));
        byte[] cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();
        byte[] key = new Pkcs5().encrypt(new PrivateKey("RSA", "2048", user.getPrivate().getEncoded()), PASSWORD, "SEED");
        File dir = new File(root, "NPKI/yessign/USER/cn=홍길동()0012345678901234,ou=personal4IB,ou=BANK,o=yessign,c=kr");
        dir.mkdirs();
        Files.write(new File(dir, "signCert.der").toPath(), cert);
        Files.write(new File(dir, "signPri.key").toPath(), key);
        return new TestCerts(cert, key);
    }

    /** Sets a toolkit object up past its licence check (DSToolkit.init refuses here): the context it keeps. */
    public static MagicXSign pastInit(android.content.Context context) throws Exception {
        MagicXSign sign = new MagicXSign();
        Field field = MagicXSign.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(sign, context);
        return sign;
    }
}
