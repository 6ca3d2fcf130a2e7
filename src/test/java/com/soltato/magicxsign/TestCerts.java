package com.soltato.magicxsign;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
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
    /** the holder's resident number, bound to the certificate by its VID */
    public static final String JUMIN = "8001011234560";
    public static final long NOT_AFTER = 4102488000000L; // 2100-01-01 12:00 UTC: the same date in every time zone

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
        // KISA identifyData: real name and VID = SHA256(SHA256(DER(SEQUENCE { idn, randomNum }))), randomNum kept in the key
        byte[] random = new byte[20];
        new java.security.SecureRandom().nextBytes(random);
        java.security.MessageDigest sha = java.security.MessageDigest.getInstance("SHA-256");
        byte[] vid = sha.digest(sha.digest(new DERSequence(new ASN1Encodable[] {new DERPrintableString(JUMIN),
                new DERBitString(random)}).getEncoded()));
        DERSequence identifyData = new DERSequence(new ASN1Encodable[] {new DERUTF8String("홍길동"),
                new DERSequence(new DERSequence(new DERSequence(new ASN1Encodable[] {
                        new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256), new DEROctetString(vid)})))});
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName,
                new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"),
                        new DERTaggedObject(true, 0, identifyData)}))));
        byte[] cert = builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())).getEncoded();
        PrivateKeyInfo plain = PrivateKeyInfo.getInstance(user.getPrivate().getEncoded());
        byte[] pkcs8 = new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(), new DERSet(
                new Attribute(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"), new DERSet(new DERBitString(random))))).getEncoded();
        byte[] key = new Pkcs5().encrypt(new PrivateKey("RSA", "2048", pkcs8), PASSWORD, "SEED");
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
