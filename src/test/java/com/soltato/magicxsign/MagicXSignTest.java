package com.soltato.magicxsign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** MagicXSign on the DSToolkit stand-in: licence refusal at init, certificate storage, attributes, password and signing. */
@RunWith(RobolectricTestRunner.class)
public class MagicXSignTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void initIsRefusedByTheToolkitLicenceCheck() {
        MagicXSign sign = new MagicXSign();
        try {
            sign.Init(app, 0);
            fail("the toolkit licence check passed");
        } catch (MagicXSign_Exception e) {
            assertEquals(9001, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().contains("licence"));
        }
        // the refused toolkit keeps no context: its certificate database cannot open
        try {
            sign.MEDIA_Load(0, 0, 0, 1, null);
            assertEquals(0, sign.MEDIA_GetCertCount());
        } catch (MagicXSign_Exception e) {
            assertEquals(13002, e.getErrorCode());
        }
    }

    @Test
    public void certGetAttributeReadsTheCertificateFields() throws Exception {
        TestCerts certs = TestCerts.writeNpki(folder.getRoot());
        MagicXSign sign = TestCerts.pastInit(app);
        assertEquals("cn=홍길동()0012345678901234,ou=personal4IB,ou=BANK,o=yessign,c=kr", sign.CERT_GetAttribute(certs.cert, 6, true));
        assertEquals("cn=yessignCA Class 2,ou=AccreditedCA,o=yessign,c=kr", sign.CERT_GetAttribute(null, 3, false));
        assertEquals("1234ABCD", sign.CERT_GetAttribute(null, 2, false));
        assertEquals("V3", sign.CERT_GetAttribute(null, 1, false));
        assertEquals("digitalSignature, nonRepudiation", sign.CERT_GetAttribute(null, 12, false));
        assertEquals("sha256WithRSAEncryption", sign.CERT_GetAttribute(null, 18, false));
        assertEquals("RSA(2048)", sign.CERT_GetAttribute(null, 7, false));
        // the RSA public key read out of the SubjectPublicKeyInfo DER: BIT STRING content, RSAPublicKey of a 2048-bit modulus
        assertTrue(sign.CERT_GetAttribute(null, 8, false).startsWith("003082010A0282010100"));
    }

    @Test
    public void cmpIssueReachesNoCaAndIssuesNothing() throws Exception {
        MagicXSign sign = TestCerts.pastInit(app);
        java.lang.reflect.Field cmp = MagicXSign.class.getDeclaredField("cmpClient");
        cmp.setAccessible(true);
        cmp.set(sign, new CmpClient());
        MagicXSign_Exception.setDebugLevel(0, 0);
        try {
            sign.CMP_IssueCert(MagicXSign_Type.XSIGN_CMP_YESSIGN, "12345678", 0, "ABCD-1234", null, "cn=hong");
            fail("a certificate was issued without a CA");
        } catch (MagicXSign_Exception e) {
            assertEquals(305, e.getErrorCode());
        } finally {
            MagicXSign_Exception.setDebugLevel(1, 0);
        }
        assertNull(sign.CMP_GetSignCert());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneSigns() throws Exception {
        TestCerts certs = TestCerts.writeNpki(folder.getRoot());
        MagicXSign sign = TestCerts.pastInit(app);
        sign.MEDIA_Load(0, 0, 0, 2, new File(folder.getRoot(), "NPKI").getPath());
        assertEquals(1, sign.MEDIA_GetCertCount());
        assertArrayEquals(certs.cert, sign.MEDIA_ReadCert(0, 1, null));

        byte[] data = "login:hong".getBytes(StandardCharsets.UTF_8);
        assertNull(sign.CMS_SignData(0, 0, "wrong-pw", data));
        assertNull(sign.PRIKEY_Decrypt(certs.encryptedKey, "wrong-pw"));
        MagicXSign_Exception.setDebugLevel(0, 0);
        try {
            sign.PRIKEY_Decrypt(certs.encryptedKey, "wrong-pw");
            fail("wrong password decrypted the key");
        } catch (MagicXSign_Exception e) {
            assertEquals(2004, e.getErrorCode());
        } finally {
            MagicXSign_Exception.setDebugLevel(1, 0);
        }

        byte[] signed = sign.CMS_SignData(0, 0, TestCerts.PASSWORD, data);
        assertArrayEquals(data, sign.CMS_VerifyData(0, signed));
        signed[signed.length - 1] ^= 1;
        assertNull(sign.CMS_VerifyData(0, signed));
    }
}
