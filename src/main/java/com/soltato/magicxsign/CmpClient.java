package com.soltato.magicxsign;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cmp.CA;
import com.soltato.dstoolkit.cmp.CertIssue;
import com.soltato.dstoolkit.cmp.CertUpdate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

/**
 * MagicXSign's CMP client: issues and updates certificates at a CA through the toolkit's CertIssue / CertUpdate
 * and keeps the certificates and keys that came back.
 */
class CmpClient {
	/** the CA's CMP server: localhost unless set (no CA server is named by the app) */
	static String caHost = "localhost";
	static int caPort = 4502;

	private String idn;
	private String caCertPath;
	private byte[] signCert;
	private byte[] signPriKey;
	private byte[] kmCert;
	private byte[] kmPriKey;

	void setVidInfo(String refNum, String caCertPath) {
		this.idn = refNum;
		this.caCertPath = caCertPath;
	}

	void issueCert(CA ca, String refNum, int authType, String authCode, String issueVid, String dn)
			throws DSToolkitException {
		CertIssue issue = new CertIssue(ca);
		issue.setCAInfo(caHost, caPort);
		issue.setHashAlg("SHA256");
		if (issueVid != null && issueVid.length() > 0)
			issue.setVIDInfo(issueVid, caCertPath);
		else if (idn != null)
			issue.setVIDInfo(idn, caCertPath);
		issue.issue(refNum, authCode);
		keep(issue.getSignCert(), issue.getSignPriKey(), issue.getKmCert(), issue.getKmPriKey());
	}

	void updateCert(CA ca, String dn, int revokeReason, String code, byte[] signCertDer, byte[] signKeyDer,
			byte[] kmCertDer, byte[] kmKeyDer) throws DSToolkitException {
		CertUpdate update = new CertUpdate(ca);
		update.setCAInfo(caHost, caPort);
		update.setHashAlg("SHA256");
		Pkcs5 pkcs5 = new Pkcs5();
		X509Certificate sign = new X509Certificate(signCertDer);
		PrivateKey signKey = pkcs5.decrypt(signKeyDer, code);
		if (kmCertDer != null && kmKeyDer != null)
			update.update(sign, signKey, new X509Certificate(kmCertDer), pkcs5.decrypt(kmKeyDer, code));
		else
			update.update(sign, signKey);
		keep(update.getSignCert(), update.getSignPriKey(), update.getKmCert(), update.getKmPriKey());
	}

	private void keep(X509Certificate sign, PrivateKey signKey, X509Certificate km, PrivateKey kmKey) {
		signCert = sign == null ? null : sign.getCert();
		signPriKey = signKey == null ? null : signKey.getKey();
		kmCert = km == null ? null : km.getCert();
		kmPriKey = kmKey == null ? null : kmKey.getKey();
	}

	byte[] getSignCert() {
		return signCert;
	}

	byte[] getSignPrivateKey() {
		return signPriKey;
	}

	byte[] getKmCert() {
		return kmCert;
	}

	byte[] getKmPrivateKey() {
		return kmPriKey;
	}

	void close() {
		signCert = signPriKey = kmCert = kmPriKey = null;
		idn = null;
		caCertPath = null;
	}
}
