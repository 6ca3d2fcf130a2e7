// Stand-in for the app server's certificate-login API (part of the REST API stand-in ApiStubServer, which routes
// /api/cert/ssid and /api/cert/check here). REQ_CERT_SSID hands out a one-time server value; REQ_CHK_CERT takes the
// signed login of LoginCertInputActivity: it checks that the server value was handed out and is used once, that the
// CMS SignedData verifies with the certificate it carries, and that it signs the resident number sent with it. A good
// login is recorded (subject DN of the certificate) and answered "0000"; anything else "9999" with the reason.
package app.stub;

import com.google.gson.JsonObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CertLoginStub {
    /** server values handed out and not used yet */
    public final Set<String> serverValues = ConcurrentHashMap.newKeySet();
    /** subject DNs of the certificates that logged in */
    public final List<String> logins = new CopyOnWriteArrayList<>();

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMsg", message);
        answer.addProperty("resultMsgC", "0000".equals(code) ? "" : "E_CERT");
        return answer;
    }

    public JsonObject ssid(JsonObject request) {
        byte[] value = new byte[16];
        new SecureRandom().nextBytes(value);
        String ssid = Base64.getEncoder().encodeToString(value);
        serverValues.add(ssid);
        JsonObject answer = result("0000", "OK");
        answer.addProperty("ssid", ssid);
        return answer;
    }

    public JsonObject check(JsonObject request) {
        String serverValue = request.has("serverValue") ? request.get("serverValue").getAsString() : "";
        if (!serverValues.remove(serverValue)) {
            return result("9999", "unknown server value");
        }
        String jumin = request.has("jumin") ? request.get("jumin").getAsString() : "";
        try {
            CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(request.get("signedData").getAsString()));
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            @SuppressWarnings("unchecked")
            X509CertificateHolder cert = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(new JcaX509CertificateConverter().getCertificate(cert)))) {
                return result("9999", "signature not valid");
            }
            byte[] content = (byte[]) signed.getSignedContent().getContent();
            if (!Arrays.equals(content, jumin.getBytes(StandardCharsets.UTF_8))) {
                return result("9999", "signed data does not match");
            }
            X500Name subject = cert.getSubject();
            logins.add(subject.toString());
            return result("0000", "OK");
        } catch (Exception e) {
            return result("9999", "signed data not valid: " + e.getMessage());
        }
    }
}
