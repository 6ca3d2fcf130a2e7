package app.stub.dstoolkit;

import com.soltato.dstoolkit.cms.SignedData;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for the CMS SignedData natives of the DSToolkit library (libDSToolkitV30Jni, not here), on Bouncy Castle:
 * signs the message with the signer's certificate and PKCS#8 key (the certificate is carried in the SignedData) and
 * verifies a SignedData against the certificates it carries, handing back its content and signers.
 */
@Implements(SignedData.class)
public class ShadowSignedData {
    @RealObject
    private SignedData real;

    @Implementation
    protected int _generate(byte[] message, byte[] buffer, byte[] cert, byte[] priKey, int hashAlg, int option,
            boolean detached) {
        try {
            X509CertificateHolder holder = new X509CertificateHolder(cert);
            String hash = ShadowCrypto.jdkHash(hashAlg).replace("-", "");
            java.security.PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(priKey));
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder(hash + "withRSA").build(key), holder));
            gen.addCertificates(new JcaCertStore(Collections.singletonList(holder)));
            CMSSignedData signed = gen.generate(new CMSProcessableByteArray(message), !detached);
            Fields.set(real, "outBuff", signed.getEncoded());
            return 0;
        } catch (Exception e) {
            return Fields.fail(real, "4001 Signing failed: " + e.getMessage());
        }
    }

    @Implementation
    protected int _verify(byte[] signedData, byte[] content, int option) {
        try {
            CMSSignedData signed = content == null ? new CMSSignedData(signedData)
                    : new CMSSignedData(new CMSProcessableByteArray(content), signedData);
            Collection<SignerInformation> signers = signed.getSignerInfos().getSigners();
            int index = 0;
            for (SignerInformation signer : signers) {
                @SuppressWarnings("unchecked")
                X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(
                        new JcaX509CertificateConverter().getCertificate(holder))))
                    return Fields.fail(real, "4002 The signature is not valid");
                real.setSignerCert(index++, signers.size(), Base64.getEncoder().encodeToString(holder.getEncoded()),
                        System.currentTimeMillis() / 1000);
            }
            Fields.set(real, "cntBuff", signers.size());
            Fields.set(real, "msgBuff", content != null ? content : (byte[]) signed.getSignedContent().getContent());
            return 0;
        } catch (Exception e) {
            return Fields.fail(real, "4002 The signature is not valid: " + e.getMessage());
        }
    }
}
