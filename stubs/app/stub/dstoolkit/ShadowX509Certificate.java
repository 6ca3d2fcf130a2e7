package app.stub.dstoolkit;

import com.soltato.dstoolkit.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.util.PublicKeyFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the certificate natives of the DSToolkit library (libDSToolkitV30Jni, not here): parses the DER
 * certificate with Bouncy Castle and fills the buffers the Java class reads. DNs are given as the toolkit gives them,
 * leaf first with lower-case keys ("cn=...,ou=...,o=...,c=kr"), in KSC5601.
 */
@Implements(X509Certificate.class)
public class ShadowX509Certificate {
    /** KISA identifyData (real name and VIDs) in the subjectAltName */
    static final String OID_IDENTIFY_DATA = "1.2.410.200004.10.1.1";

    @RealObject
    private X509Certificate real;

    private interface Reader {
        int read(Certificate c) throws Exception;
    }

    private int parse(byte[] der, Reader reader) {
        Certificate c;
        try {
            c = Certificate.getInstance(der);
        } catch (Exception e) {
            return Fields.fail(real, "1500 Wrong certificate: " + e.getMessage());
        }
        try {
            return reader.read(c);
        } catch (Exception e) {
            return Fields.fail(real, "1502 Not exist field: " + e.getMessage());
        }
    }

    private int bin(byte[] value) {
        Fields.set(real, "binBuff", value);
        return 0;
    }

    private int str(String value) {
        Fields.set(real, "strBuff", value);
        return 0;
    }

    static String dn(X500Name name) {
        RDN[] rdns = name.getRDNs();
        StringBuilder sb = new StringBuilder();
        for (int i = rdns.length - 1; i >= 0; i--) {
            for (AttributeTypeAndValue tv : rdns[i].getTypesAndValues()) {
                if (sb.length() > 0)
                    sb.append(',');
                String key = BCStyle.INSTANCE.oidToDisplayName(tv.getType());
                sb.append(key == null ? tv.getType().getId() : key.toLowerCase(Locale.ROOT)).append('=')
                        .append(((ASN1String) tv.getValue()).getString());
            }
        }
        return sb.toString();
    }

    private static ASN1Encodable extension(Certificate c, ASN1ObjectIdentifier oid) {
        Extensions ext = c.getTBSCertificate().getExtensions();
        if (ext == null || ext.getExtension(oid) == null)
            throw new IllegalStateException("no extension " + oid.getId());
        return ext.getExtension(oid).getParsedValue();
    }

    @Implementation
    protected int _getVersion(byte[] cert) {
        return parse(cert, c -> {
            Fields.set(real, "intBuff", c.getVersionNumber());
            return 0;
        });
    }

    @Implementation
    protected int _getSerialNumber(byte[] cert) {
        return parse(cert, c -> bin(c.getSerialNumber().getValue().toByteArray()));
    }

    @Implementation
    protected int _getSigAlgName(byte[] cert) {
        return parse(cert, c -> {
            String oid = c.getSignatureAlgorithm().getAlgorithm().getId();
            String[][] names = {{"1.2.840.113549.1.1.5", "sha1WithRSAEncryption"},
                    {"1.2.840.113549.1.1.11", "sha256WithRSAEncryption"},
                    {"1.2.840.113549.1.1.12", "sha384WithRSAEncryption"},
                    {"1.2.840.113549.1.1.13", "sha512WithRSAEncryption"},
                    {"1.2.840.10045.4.3.2", "ecdsa-with-SHA256"}};
            for (String[] n : names) {
                if (n[0].equals(oid))
                    return str(n[1]);
            }
            return str(oid);
        });
    }

    @Implementation
    protected int _getIssuerDN(byte[] cert) {
        return parse(cert, c -> bin(dn(c.getIssuer()).getBytes(Fields.KSC5601)));
    }

    @Implementation
    protected int _getSubjectDN(byte[] cert) {
        return parse(cert, c -> bin(dn(c.getSubject()).getBytes(Fields.KSC5601)));
    }

    @Implementation
    protected int _getNotBefore(byte[] cert) {
        return parse(cert, c -> {
            Fields.set(real, "longBuff", c.getStartDate().getDate().getTime() / 1000);
            return 0;
        });
    }

    @Implementation
    protected int _getNotAfter(byte[] cert) {
        return parse(cert, c -> {
            Fields.set(real, "longBuff", c.getEndDate().getDate().getTime() / 1000);
            return 0;
        });
    }

    @Implementation
    protected int _getSubjectPublicKeyInfo(byte[] cert) {
        return parse(cert, c -> {
            SubjectPublicKeyInfo spki = c.getSubjectPublicKeyInfo();
            boolean rsa = "1.2.840.113549.1.1.1".equals(spki.getAlgorithm().getAlgorithm().getId());
            Fields.set(real, "strBuff", rsa ? "RSA" : spki.getAlgorithm().getAlgorithm().getId());
            Fields.set(real, "strBuff2",
                    rsa ? String.valueOf(((RSAKeyParameters) PublicKeyFactory.createKey(spki)).getModulus().bitLength()) : "");
            return bin(spki.getEncoded(ASN1Encoding.DER));
        });
    }

    @Implementation
    protected int _getKeyUsage(byte[] cert) {
        return parse(cert, c -> {
            KeyUsage ku = KeyUsage.getInstance(extension(c, Extension.keyUsage));
            String[] names = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
                    "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
            int[] bits = {KeyUsage.digitalSignature, KeyUsage.nonRepudiation, KeyUsage.keyEncipherment,
                    KeyUsage.dataEncipherment, KeyUsage.keyAgreement, KeyUsage.keyCertSign, KeyUsage.cRLSign,
                    KeyUsage.encipherOnly, KeyUsage.decipherOnly};
            List<String> set = new ArrayList<String>();
            for (int i = 0; i < bits.length; i++) {
                if (ku.hasUsages(bits[i]))
                    set.add(names[i]);
            }
            return str(String.join(", ", set));
        });
    }

    @Implementation
    protected int _getCertPolicy(byte[] cert, boolean onlyHex) {
        return parse(cert, c -> {
            List<String> oids = new ArrayList<String>();
            for (PolicyInformation p : CertificatePolicies.getInstance(extension(c, Extension.certificatePolicies)).getPolicyInformation())
                oids.add(p.getPolicyIdentifier().getId());
            return bin(String.join(", ", oids).getBytes(Fields.KSC5601));
        });
    }

    @Implementation
    protected int _getSubjectAltName(byte[] cert) {
        return parse(cert, c -> {
            List<String> names = new ArrayList<String>();
            for (GeneralName g : GeneralNames.getInstance(extension(c, Extension.subjectAlternativeName)).getNames())
                names.add(g.toString());
            return bin(String.join(", ", names).getBytes(Fields.KSC5601));
        });
    }

    /** identifyData ::= SEQUENCE { realName UTF8String, userInfos SEQUENCE OF SEQUENCE { SEQUENCE { hashAlg, vid OCTET STRING } } } */
    static ASN1Sequence identifyData(Certificate c) {
        for (GeneralName g : GeneralNames.getInstance(extension(c, Extension.subjectAlternativeName)).getNames()) {
            if (g.getTagNo() != GeneralName.otherName)
                continue;
            ASN1Sequence other = ASN1Sequence.getInstance(g.getName());
            if (OID_IDENTIFY_DATA.equals(ASN1ObjectIdentifier.getInstance(other.getObjectAt(0)).getId()))
                return ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(other.getObjectAt(1)).getExplicitBaseObject());
        }
        throw new IllegalStateException("no identifyData");
    }

    @Implementation
    protected int _getSubjectAltName_IdentifyData_RealName(byte[] cert) {
        return parse(cert, c -> bin(((ASN1String) identifyData(c).getObjectAt(0)).getString().getBytes(Fields.KSC5601)));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b)
            sb.append(String.format("%02X", x & 0xff));
        return sb.toString();
    }

    @Implementation
    protected int _getAuthorityKeyID(byte[] cert) {
        return parse(cert, c -> str(hex(org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance(
                extension(c, Extension.authorityKeyIdentifier)).getKeyIdentifierObject().getOctets())));
    }

    @Implementation
    protected int _getSubjectKeyID(byte[] cert) {
        return parse(cert, c -> str(hex(ASN1OctetString.getInstance(extension(c, Extension.subjectKeyIdentifier)).getOctets())));
    }

    @Implementation
    protected int _getCRLDP(byte[] cert) {
        return parse(cert, c -> bin(extension(c, Extension.cRLDistributionPoints).toString().getBytes(Fields.KSC5601)));
    }

    @Implementation
    protected int _getAIA(byte[] cert) {
        return parse(cert, c -> bin(extension(c, Extension.authorityInfoAccess).toString().getBytes(Fields.KSC5601)));
    }

    /** H(H(DER(SEQUENCE { idn PrintableString, randomNum BIT STRING }))) with SHA-256 */
    static byte[] vid(byte[] idn, byte[] rand) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] content = new DERSequence(new ASN1Encodable[] {new DERPrintableString(new String(idn, "US-ASCII")),
                new DERBitString(rand)}).getEncoded(ASN1Encoding.DER);
        return sha.digest(sha.digest(content));
    }

    @Implementation
    protected int _getHashedR(byte[] cert, byte[] idn, byte[] rand) {
        return parse(cert, c -> bin(MessageDigest.getInstance("SHA-256").digest(vid(idn, rand))));
    }

    @Implementation
    protected int _verifyVID(byte[] cert, byte[] idn, byte[] rand) {
        return parse(cert, c -> {
            ASN1Sequence userInfos = ASN1Sequence.getInstance(identifyData(c).getObjectAt(1));
            byte[] expected = vid(idn, rand);
            for (ASN1Encodable info : userInfos) {
                ASN1Sequence vid = ASN1Sequence.getInstance(ASN1Sequence.getInstance(info).getObjectAt(0));
                ASN1Primitive value = vid.getObjectAt(vid.size() - 1).toASN1Primitive();
                if (Arrays.equals(expected, ASN1OctetString.getInstance(value).getOctets()))
                    return 0;
            }
            return Fields.fail(real, "1509 The VID does not match the identification number");
        });
    }
}
