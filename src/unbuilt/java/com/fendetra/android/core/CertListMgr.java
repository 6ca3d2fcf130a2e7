package com.fendetra.android.core;

import strings.ExceptionMessages;

import android.content.Context;
import android.os.Environment;

import com.fendetra.MessageStringBuilder;
import com.fendetra.android.util.FileUtil;
import com.fendetra.android.util.SystemAccess;
import com.fendetra.android.util.ZLog;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class CertListMgr {

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;
	private static CertListMgr instance;

	private Cert curCert;
	private int certKind;
	private int certFlag;
	private final String logTag = getClass().getSimpleName();
	private final Vector rootCACerts = new Vector();
	private final Vector caCerts = new Vector();
	private final Vector userCerts = new Vector();
	private final Vector memoryCerts = new Vector();

	// Unpacks the encoded string table that decodeString reads from.
	static {
		String[] strings = new String[54];
		char length = '\u0007';
		int offset = -1;
		int count = 0;
		outer:
		while (true) {
			int start = offset + 1;
			char[] chars = MessageStringBuilder.sliceChars(start, length, "", start);
			int pos = 0;
			do {
				int k = pos % 7;
				chars[pos] = (char) (chars[pos] ^ ((k != 0
						? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 19 : 104 : 8 : 91 : 29 : 4 : 84) ^ 0x78));
				pos++;
			} while (pos < chars.length);
			strings[count++] = ExceptionMessages.fromChars(chars);
			offset = start + length;
			if (offset < 618) {
				length = "".charAt(offset);
				continue;
			}
			char length1 = '\f';
			int offset1 = -1;
			while (true) {
				int start1 = offset1 + 1;
				char[] chars1 = MessageStringBuilder.sliceChars(start1, length1, "", start1);
				int pos1 = 0;
				do {
					int k = pos1 % 7;
					chars1[pos1] = (char) (chars1[pos1] ^ ((k != 0
							? k != 1 ? k != 2 ? k != 3 ? k != 4 ? k != 5 ? 19 : 104 : 8 : 91 : 29 : 4 : 84) ^ 0x39));
					pos1++;
				} while (pos1 < chars1.length);
				strings[count++] = ExceptionMessages.fromChars(chars1);
				offset1 = length1 + start1;
				if (offset1 < 51) {
					length1 = "".charAt(offset1);
					continue;
				}
				break outer;
			}
		}
		encodedStrings = strings;
		decodedStrings = new String[54];
		instance = null;
	}

	public static CertListMgr getInstance() throws Throwable {
		return obtainInstance();
	}

	public boolean SaveCertAndEncPrikey(String path, byte[] signCert, byte[] signPriKey) throws Throwable {
		return saveCertAndEncPrikey(path, signCert, signPriKey);
	}

	public void addCACert(Cert cert) throws Throwable {
		registerCACert(cert);
	}

	public boolean addUserCert(Cert cert) throws Throwable {
		return addCert(cert);
	}

	public Cert addUserCert(byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey) throws Throwable {
		return buildUserCert(signCert, signPriKey, kmCert, kmPriKey);
	}

	public Cert addUserCert(String path, byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey)
			throws Throwable {
		return saveUserCert(path, signCert, signPriKey, kmCert, kmPriKey);
	}

	public Cert addUserCert(String path, byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey,
			Cert.EncType type, int keyIndex) throws Throwable {
		return saveUserCertWithEncType(path, signCert, signPriKey, kmCert, kmPriKey, type, keyIndex);
	}

	public boolean addUserCertRecovery(Cert cert, byte[] signPriKey, byte[] kmPriKey) throws Throwable {
		return saveRecoveryKeys(cert, signPriKey, kmPriKey);
	}

	public void deleteCert(long handle) throws Throwable {
		deleteCertByHandle(handle);
	}

	public void deleteCert(String path) throws Throwable {
		deleteCertDirectory(path);
	}

	public void deleteCert(Cert cert) throws Throwable {
		removeCert(cert);
	}

	public void deleteFPPrikey(long handle) throws Throwable {
		deleteFingerPrintKeys(handle);
	}

	public Cert getCert(long handle) {
		return getCertByHandle(handle);
	}

	public int getCertCount(int kind, int flag) throws Throwable {
		return countCerts(kind, flag);
	}

	public Vector<Cert> getCertListFendeTra() throws Throwable {
		return fendeTraList();
	}

	public byte[] getCertificate(int index) throws Throwable {
		return certificateAt(index);
	}

	public Cert getCurCert() {
		return currentCert();
	}

	public byte[] getEncPrivateKey(int index) throws Throwable {
		return encPrivateKeyAt(index);
	}

	@Deprecated
	public String[] getMedia() throws Exception {
		return storagePaths();
	}

	public Cert getUserCert(int index) {
		return userCertAt(index);
	}

	public Cert getUserCert(int index, Cert.Mode mode) throws Throwable {
		return certAt(index, mode);
	}

	public Vector<Cert> getUserCertList() {
		return refreshedUserCertList();
	}

	public Vector<Cert> getUserCertList(Cert.Mode mode) throws Throwable {
		return certListFor(mode);
	}

	public Vector<Cert> getUserCertListOnMemory() {
		return memoryCertList();
	}

	public Cert getUserCertOnMemory(int index) {
		return memoryCertAt(index);
	}

	public boolean hasCert(Cert cert) throws Throwable {
		return containsCert(cert);
	}

	@Deprecated
	public void initCertList() throws Throwable {
		initFromStorages();
	}

	public void initCertList(String dataDir) throws Throwable {
		initFromDataDir(dataDir);
	}

	@Deprecated
	public void initCertList(String path, String dirName) throws Throwable {
		initFromPath(path, dirName);
	}

	@Deprecated
	public void initCertList(Context context) throws Throwable {
		initFromContext(context);
	}

	@Deprecated
	public void initCertListByDefaultExtDir() throws Throwable {
		initFromExternalStorage();
	}

	public void initCertListOnMemory() {
		clearMemoryCerts();
	}

	@Deprecated
	public void initCertSync(Context context) throws Throwable {
		syncCertFiles(context);
	}

	public void setCurCert(Cert cert) {
		assignCurCert(cert);
	}

	public boolean writeToFile(Cert cert) throws Throwable {
		return writeCertFiles(cert);
	}

	private static CertListMgr obtainInstance() {
		if (instance == null) {
			instance = new CertListMgr();
		}
		return instance;
	}

	private Cert currentCert() {
		return curCert;
	}

	private void assignCurCert(Cert cert) {
		this.curCert = cert;
	}

	private Vector memoryCertList() {
		return memoryCerts;
	}

	private Vector refreshedUserCertList() {
		try {
			pruneMissingCerts();
		} catch (Exception e) {
		}
		return userCerts;
	}

	private Vector certListFor(Cert.Mode mode) {
		if (mode == Cert.Mode.Memory) {
			return memoryCertList();
		}
		return refreshedUserCertList();
	}

	private Cert userCertAt(int index) {
		return (Cert) userCerts.get(index);
	}

	private Cert memoryCertAt(int index) {
		return (Cert) memoryCerts.get(index);
	}

	private Cert certAt(int index, Cert.Mode mode) {
		if (mode == Cert.Mode.Memory) {
			return memoryCertAt(index);
		}
		return userCertAt(index);
	}

	private Cert getCertByHandle(long handle) {
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (cert.getHCertObj() == handle) {
				return cert;
			}
		}
		return null;
	}

	private String[] storagePaths() throws Exception {
		return SystemAccess.findStoragePaths();
	}

	private Vector fendeTraList() {
		Vector vector = new Vector();
		Iterator iterator = refreshedUserCertList().iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (CertUtil.parseDN(cert.getSubjectDN(), "").equalsIgnoreCase(decodeString(-20550, -8821))) {
				vector.add(cert);
			}
		}
		return vector;
	}

	private int countCerts(int kind, int flag) {
		this.certKind = kind;
		this.certFlag = flag;
		if (kind == 1) {
			return rootCACerts.size();
		}
		if (kind == 2) {
			return caCerts.size();
		}
		if (kind != 3) {
			return 0;
		}
		if (this.certFlag == 16) {
			return userCerts.size();
		}
		int count = 0;
		if (this.certFlag != 2) {
			return count;
		}
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			if (((Cert) iterator.next()).getBKMCert() != null) {
				count++;
			}
		}
		return count;
	}

	private byte[] certificateAt(int index) {
		if (certKind == 1) {
			return ((Cert) rootCACerts.get(index)).getBSignCert();
		}
		if (certKind == 2) {
			return ((Cert) caCerts.get(index)).getBSignCert();
		}
		if (certKind != 3) {
			return null;
		}
		if (certFlag == 16) {
			return ((Cert) userCerts.get(index)).getBSignCert();
		}
		if (certFlag == 2) {
			// index counts only the certificates that have a KM certificate
			Iterator iterator = userCerts.iterator();
			int kmIndex = 0;
			while (iterator.hasNext()) {
				Cert cert = (Cert) iterator.next();
				if (cert.getBKMCert() != null) {
					if (index == kmIndex) {
						return cert.getBKMCert();
					}
					kmIndex++;
				}
			}
		}
		return null;
	}

	private byte[] encPrivateKeyAt(int index) {
		if (certKind == 1) {
			return ((Cert) rootCACerts.get(index)).getBSignPriKey();
		}
		if (certKind == 2) {
			return ((Cert) caCerts.get(index)).getBSignPriKey();
		}
		if (certKind != 3) {
			return null;
		}
		if (certFlag == 16) {
			return ((Cert) userCerts.get(index)).getBSignPriKey();
		}
		if (certFlag == 2) {
			// index counts only the certificates that have a KM certificate
			Iterator iterator = userCerts.iterator();
			int kmIndex = 0;
			while (iterator.hasNext()) {
				Cert cert = (Cert) iterator.next();
				if (cert.getBKMCert() != null) {
					if (index == kmIndex) {
						return cert.getBKMPriKey();
					}
					kmIndex++;
				}
			}
		}
		return null;
	}

	private void deleteCertByHandle(long handle) throws IOException {
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (cert.getHCertObj() == handle) {
				userCerts.remove(cert);
				assignCurCert(null);
				File dir = new File(cert.getFilePath());
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (!files[i].delete()) {
						throw new IOException(decodeString(-20584, 6577));
					}
				}
				if (!dir.delete()) {
					throw new IOException(decodeString(-20564, 22775));
				}
				return;
			}
		}
	}

	private void deleteCertDirectory(String path) throws IOException {
		// removes the user certificate loaded from the given directory, and the directory
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (cert.getFilePath().equalsIgnoreCase(new File(path).getAbsolutePath())) {
				userCerts.remove(cert);
				assignCurCert(null);
				break;
			}
		}
		File dir = new File(path);
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (!files[i].delete()) {
				throw new IOException(decodeString(-20566, -17039));
			}
		}
		if (!dir.delete()) {
			throw new IOException(decodeString(-20559, -21506));
		}
	}

	private void deleteFingerPrintKeys(long handle) throws IOException {
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (cert.getHCertObj() != handle) {
				continue;
			}
			File[] files = new File(cert.getFilePath()).listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				int compare = Cert.EncType.FingerPrint.getExtensionName()[0]
						.compareToIgnoreCase(FileUtil.parseExtension(file.getName()));
				if (compare == 0 && !file.delete()) {
					throw new IOException(decodeString(-20584, 6577));
				}
			}
			return;
		}
	}

	private boolean addCert(Cert cert) throws Throwable {
		switch (cert.getMode()) {
			case Memory:
				return memoryCerts.add(cert);
			case File:
				if (containsCert(cert)) {
					removeCertFromList(cert);
				}
				return userCerts.add(cert);
			default:
				return false;
		}
	}

	private void removeCert(Cert cert) throws Throwable {
		if (Cert.Mode.File == cert.getMode()) {
			deleteCertByHandle(cert.getHCertObj());
		}
		if (Cert.Mode.Memory == cert.getMode()) {
			removeCertFromList(cert);
		}
	}

	private boolean containsCert(Cert cert) {
		if (Cert.Mode.Memory == cert.getMode()) {
			Iterator iterator = memoryCertList().iterator();
			while (iterator.hasNext()) {
				if (((Cert) iterator.next()).equals(cert)) {
					return true;
				}
			}
			return false;
		}
		int certType = cert.getCertType();
		Iterator iterator;
		if (certType == 1) {
			iterator = rootCACerts.iterator();
		} else if (certType == 2) {
			iterator = caCerts.iterator();
		} else if (certType == 3) {
			iterator = refreshedUserCertList().iterator();
		} else {
			return false;
		}
		while (iterator.hasNext()) {
			if (((Cert) iterator.next()).equals(cert)) {
				return true;
			}
		}
		return false;
	}

	private boolean removeCertFromList(Cert cert) {
		if (Cert.Mode.Memory == cert.getMode()) {
			Iterator iterator = memoryCertList().iterator();
			while (iterator.hasNext()) {
				Cert found = (Cert) iterator.next();
				if (found.equals(cert)) {
					return memoryCerts.removeElement(found);
				}
			}
			return false;
		}
		int certType = cert.getCertType();
		Vector certs;
		if (certType == 1) {
			certs = rootCACerts;
		} else if (certType == 2) {
			certs = caCerts;
		} else if (certType == 3) {
			certs = refreshedUserCertList();
		} else {
			return false;
		}
		Iterator iterator = certs.iterator();
		while (iterator.hasNext()) {
			Cert found = (Cert) iterator.next();
			if (found.equals(cert)) {
				return certs.removeElement(found);
			}
		}
		return false;
	}

	private boolean writeCertFiles(Cert cert) throws Throwable {
		if (cert == null) {
			throw new Exception(decodeString(-20596, 2250));
		}
		if (Cert.EncType.Default != cert.getEncType() && Cert.EncType.FingerPrint != cert.getEncType()) {
			throw new Exception(decodeString(-20565, 5940));
		}
		File dir = certDirectory(cert);
		if (dir == null) {
			throw new Exception(decodeString(-20586, -11312));
		}
		if (!hasCertFiles(cert)) {
			dir.mkdirs();
		}
		try {
			if (cert.getBSignCert() != null) {
				CertUtil.writeFile(new File(dir, cert.getSignCertFilename()), cert.getBSignCert());
			}
			if (cert.getBKMCert() != null) {
				CertUtil.writeFile(new File(dir, cert.getKMCertFilename()), cert.getBKMCert());
			}
			if (cert.getBSignPriKey() != null) {
				CertUtil.writeFile(new File(dir, cert.getSignPrikeyFilename()), cert.getBSignPriKey());
			}
			if (cert.getBKMPriKey() != null) {
				CertUtil.writeFile(new File(dir, cert.getKMPrikeyFilename()), cert.getBKMPriKey());
			}
			if (Cert.EncType.FingerPrint == cert.getEncType()) {
				if (cert.getBSignPriKeyForRecovery() != null) {
					CertUtil.writeFile(new File(dir, cert.getSignPrikeyRecoveryFilename()),
							cert.getBSignPriKeyForRecovery());
				}
				if (cert.getBKMPriKeyForRecovery() != null) {
					CertUtil.writeFile(new File(dir, cert.getKMPrikeyRecoveryFilename()),
							cert.getBKMPriKeyForRecovery());
				}
			}
			return true;
		} catch (IOException e) {
			ZLog.exception(null, logTag, e.toString());
			return false;
		}
	}

	private boolean hasCertFiles(Cert cert) throws Throwable {
		if (cert == null) {
			return false;
		}
		File dir = certDirectory(cert);
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return false;
			}
			return files.length > 0;
		}
		return false;
	}

	private File certDirectory(Cert cert) throws Throwable {
		if (cert != null && 3 == cert.getCertType()) {
			String userDirName = Cert.CertType.User.getDirNames()[0];
			String subjectDN = cert.getSubjectDN();
			String name = CertUtil.parseDN(subjectDN, "");
			switch (cert.getEncType()) {
				case Default: {
					String filePath = cert.getFilePath();
					String base = filePath.substring(0, filePath.indexOf(decodeString(-20578, -14291)));
					return FileUtil.toRealPath(new File(base), decodeString(-20573, 24301), name, userDirName,
							subjectDN);
				}
				case FingerPrint:
					return FileUtil.toRealPath(CertToolkitMgr.getInstance().appDataDir(), decodeString(-20567, 24297),
							name, userDirName, subjectDN);
				default:
					return null;
			}
		}
		return null;
	}

	// Attaches the matching CA certificate and its root CA certificate to a user certificate.
	private void linkIssuerCerts(Cert cert) {
		String authorityKeyIdentifier = cert.getAuthorityKeyIdentifier();
		Iterator iterator = caCerts.iterator();
		while (iterator.hasNext()) {
			Cert caCert = (Cert) iterator.next();
			String subjectKeyIdentifier = caCert.getSubjectKeyIdentifier();
			if (authorityKeyIdentifier != null && authorityKeyIdentifier.equals(subjectKeyIdentifier)) {
				cert.setCACert(caCert);
				String caAuthorityKeyIdentifier = caCert.getAuthorityKeyIdentifier();
				Iterator rootIterator = rootCACerts.iterator();
				while (rootIterator.hasNext()) {
					Cert rootCert = (Cert) rootIterator.next();
					if (caAuthorityKeyIdentifier.equals(rootCert.getSubjectKeyIdentifier())) {
						cert.setRootCACert(rootCert);
						caCert.setRootCACert(rootCert);
					}
				}
			}
		}
	}

	private void registerCACert(Cert cert) throws Throwable {
		CertToolkitMgr.getInstance().certSetCACert(cert.getBSignCert());
		caCerts.add(cert);
		String authorityKeyIdentifier = cert.getAuthorityKeyIdentifier();
		Iterator iterator = rootCACerts.iterator();
		while (iterator.hasNext()) {
			Cert rootCert = (Cert) iterator.next();
			if (authorityKeyIdentifier.equals(rootCert.getSubjectKeyIdentifier())) {
				cert.setRootCACert(rootCert);
			}
		}
		iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert userCert = (Cert) iterator.next();
			if (userCert.getAuthorityKeyIdentifier().equals(cert.getSubjectKeyIdentifier())) {
				userCert.setCACert(cert);
				userCert.setRootCACert(cert.getRootCACert());
			}
		}
	}

	private Cert buildUserCert(byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey) throws Throwable {
		Cert cert = new Cert(3);
		cert.setBSignCert(signCert);
		cert.setBKMCert(kmCert);
		cert.setBSignPriKey(signPriKey);
		cert.setBKMPriKey(kmPriKey);
		cert.initCert();
		return cert;
	}

	private Cert saveUserCert(String path, byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey)
			throws Throwable {
		Cert cert = new Cert(path, 3);
		cert.setBSignCert(signCert);
		cert.setBKMCert(kmCert);
		cert.initCert();
		String subjectDN = cert.getSubjectDN();
		String name = CertUtil.parseDN(subjectDN, "");
		File dir = new File(MessageStringBuilder.concat(
				new StringBuilder(String.valueOf(path)).append(decodeString(-20560, -5102)).append(name),
				decodeString(-20554, -6957), subjectDN));
		cert.setFilePath(dir.getAbsolutePath());
		if (!dir.exists()) {
			dir.mkdirs();
		} else {
			dir.setLastModified(System.currentTimeMillis());
			Iterator iterator = userCerts.iterator();
			while (iterator.hasNext()) {
				Cert loaded = (Cert) iterator.next();
				if (loaded.getFilePath().equalsIgnoreCase(dir.getAbsolutePath())) {
					userCerts.remove(loaded);
					break;
				}
			}
		}
		if (signPriKey != null) {
			CertUtil.writeFile(new File(dir, decodeString(-20548, -3367)), signPriKey);
		}
		if (signCert != null) {
			CertUtil.writeFile(new File(dir, decodeString(-20591, 8085)), signCert);
		}
		if (kmPriKey != null) {
			CertUtil.writeFile(new File(dir, decodeString(-20545, 7582)), kmPriKey);
		}
		if (kmCert != null) {
			CertUtil.writeFile(new File(dir, decodeString(-20594, -6546)), kmCert);
		}
		String authorityKeyIdentifier = cert.getAuthorityKeyIdentifier();
		Iterator iterator = caCerts.iterator();
		while (iterator.hasNext()) {
			Cert caCert = (Cert) iterator.next();
			if (authorityKeyIdentifier.equals(caCert.getSubjectKeyIdentifier())) {
				cert.setCACert(caCert);
				String caAuthorityKeyIdentifier = caCert.getAuthorityKeyIdentifier();
				Iterator rootIterator = rootCACerts.iterator();
				while (rootIterator.hasNext()) {
					Cert rootCert = (Cert) rootIterator.next();
					if (caAuthorityKeyIdentifier.equals(rootCert.getSubjectKeyIdentifier())) {
						cert.setRootCACert(rootCert);
						caCert.setRootCACert(rootCert);
					}
				}
			}
		}
		userCerts.add(0, cert);
		sortUserCerts();
		return cert;
	}

	private Cert saveUserCertWithEncType(String path, byte[] signCert, byte[] signPriKey, byte[] kmCert,
			byte[] kmPriKey, Cert.EncType type, int keyIndex) throws Throwable {
		Cert cert = new Cert(path, 3, type);
		cert.setBSignCert(signCert);
		cert.setBKMCert(kmCert);
		cert.initCert();
		String subjectDN = cert.getSubjectDN();
		String name = CertUtil.parseDN(subjectDN, "");
		File dir;
		switch (type) {
			case FingerPrint:
				dir = FileUtil.makePath(path, decodeString(-20577, 28670), name, Cert.CertType.User.getDirNames()[0],
						subjectDN);
				break;
			default:
				dir = FileUtil.makePath(path, decodeString(-20573, 24301), name, Cert.CertType.User.getDirNames()[0],
						subjectDN);
				break;
		}
		prepareCertDir(dir);
		cert.setFilePath(dir.getAbsolutePath());
		if (!writeUserCertFiles(dir, signCert, signPriKey, kmCert, kmPriKey, type, keyIndex)) {
			return null;
		}
		linkIssuerCerts(cert);
		userCerts.add(0, cert);
		sortUserCerts();
		return cert;
	}

	private boolean saveRecoveryKeys(Cert cert, byte[] signPriKey, byte[] kmPriKey) throws Throwable {
		if (Cert.EncType.FingerPrint != cert.getEncType()) {
			return false;
		}
		File dir = new File(cert.getFilePath());
		prepareCertDir(dir);
		boolean saved = writeUserCertFiles(dir, null, signPriKey, null, kmPriKey, Cert.EncType.FingerPrintRecovery, 0);
		userCerts.add(0, cert);
		sortUserCerts();
		return saved;
	}

	// Creates the directory, or touches it and drops the certificate already loaded from it.
	private boolean prepareCertDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
			return true;
		}
		dir.setLastModified(System.currentTimeMillis());
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (cert.getFilePath().equalsIgnoreCase(dir.getAbsolutePath())) {
				userCerts.remove(cert);
				break;
			}
		}
		return true;
	}

	private boolean writeUserCertFiles(File dir, byte[] signCert, byte[] signPriKey, byte[] kmCert, byte[] kmPriKey,
			Cert.EncType type, int keyIndex) {
		try {
			Cert.CertType userType = Cert.CertType.User;
			String signCertName = FileUtil.makeName(userType.getFileNames()[0], userType.getExtensionNames()[0]);
			String kmCertName = FileUtil.makeName(userType.getFileNames()[2], userType.getExtensionNames()[0]);
			if (signCert != null) {
				CertUtil.writeFile(new File(dir, signCertName), signCert);
			}
			if (kmCert != null) {
				CertUtil.writeFile(new File(dir, kmCertName), kmCert);
			}
			switch (type) {
				case Default:
					break;
				case FingerPrint:
					if (keyIndex < 0) {
						return false;
					}
					if (signPriKey != null) {
						String name = FileUtil.makeName(userType.getFileNames()[1], keyIndex,
								type.getExtensionName()[0]);
						CertUtil.writeFile(new File(dir, name), signPriKey);
					}
					if (kmPriKey != null) {
						String name = FileUtil.makeName(userType.getFileNames()[3], keyIndex,
								type.getExtensionName()[0]);
						CertUtil.writeFile(new File(dir, name), kmPriKey);
					}
					return true;
				case FingerPrintRecovery:
					if (keyIndex < 0) {
						return false;
					}
					break;
				default:
					return false;
			}
			if (signPriKey != null) {
				String name = FileUtil.makeName(userType.getFileNames()[1], type.getExtensionName()[0]);
				CertUtil.writeFile(new File(dir, name), signPriKey);
			}
			if (kmPriKey != null) {
				String name = FileUtil.makeName(userType.getFileNames()[3], type.getExtensionName()[0]);
				CertUtil.writeFile(new File(dir, name), kmPriKey);
			}
			return true;
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
			return false;
		}
	}

	private boolean saveCertAndEncPrikey(String path, byte[] signCert, byte[] signPriKey) throws Throwable {
		try {
			saveUserCert(path, signCert, signPriKey, null, null);
			return true;
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
			return false;
		}
	}

	private void syncCertFiles(Context context) throws Throwable {
		try {
			initFromStorages();
		} catch (Exception e) {
			ZLog.exception(null, this.logTag, e.toString());
		}
		Vector certs = refreshedUserCertList();
		if (certs == null || certs.size() <= 0) {
			return;
		}
		try {
			Iterator iterator = certs.iterator();
			while (iterator.hasNext()) {
				Cert cert = (Cert) iterator.next();
				if (cert == null) {
					continue;
				}
				String subjectDN = cert.getSubjectDN();
				String name = CertUtil.parseDN(subjectDN, "");
				String dataDir = context.getApplicationInfo().dataDir;
				File dir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20593, 19130))
						.append(name).append(decodeString(-20583, 5011)).append(subjectDN).toString());
				if (dir.exists()) {
					String[] names = dir.list();
					if (names == null || names.length <= 0) {
						continue;
					}
					// rewrite only the files that are older than the certificate data
					if (cert.getBSignCert() != null && cert.getBSignCert().length > 0 && cert.getDateOfSignCert()
							> new File(dir, decodeString(-20591, 8085)).lastModified()) {
						CertUtil.writeFile(new File(dir, decodeString(-20591, 8085)), cert.getBSignCert());
					}
					if (cert.getBSignPriKey() != null && cert.getBSignPriKey().length > 0 && cert.getDateOfSignPrikey()
							> new File(dir, decodeString(-20547, 220)).lastModified()) {
						CertUtil.writeFile(new File(dir, decodeString(-20548, -3367)), cert.getBSignPriKey());
					}
					if (cert.getBKMCert() != null && cert.getBKMCert().length > 0 && cert.getDateOfSignPrikey()
							> new File(dir, decodeString(-20594, -6546)).lastModified()) {
						CertUtil.writeFile(new File(dir, decodeString(-20594, -6546)), cert.getBKMCert());
					}
					if (cert.getBKMPriKey() != null && cert.getBKMPriKey().length > 0 && cert.getDateOfSignPrikey()
							> new File(dir, decodeString(-20582, -14285)).lastModified()) {
						CertUtil.writeFile(new File(dir, decodeString(-20545, 7582)), cert.getBKMPriKey());
					}
				} else {
					dir.mkdirs();
					if (cert.getBSignCert() != null && cert.getBSignCert().length > 0) {
						CertUtil.writeFile(new File(dir, decodeString(-20591, 8085)), cert.getBSignCert());
					}
					if (cert.getBSignPriKey() != null && cert.getBSignPriKey().length > 0) {
						CertUtil.writeFile(new File(dir, decodeString(-20548, -3367)), cert.getBSignPriKey());
					}
					if (cert.getBKMCert() != null && cert.getBKMCert().length > 0) {
						CertUtil.writeFile(new File(dir, decodeString(-20594, -6546)), cert.getBKMCert());
					}
					if (cert.getBKMPriKey() != null && cert.getBKMPriKey().length > 0) {
						CertUtil.writeFile(new File(dir, decodeString(-20545, 7582)), cert.getBKMPriKey());
					}
				}
			}
		} catch (Exception e) {
			ZLog.exception(null, this.logTag, e.toString());
		}
	}

	private void initFromStorages() throws Throwable {
		if (rootCACerts.isEmpty()) {
			loadRootCertsFromStorages();
			loadTrustedRootCertsFromStorages();
		}
		if (caCerts.isEmpty()) {
			loadCACertsFromStorages();
			loadExtraCACertsFromStorages();
		}
		userCerts.removeAllElements();
		loadUserCertsFromStorages();
		sortUserCerts();
		linkAllUserCerts();
	}

	private void initFromExternalStorage() throws Throwable {
		if (rootCACerts.isEmpty()) {
			loadRootCertsFromStorages();
			loadTrustedRootCertsFromStorages();
		}
		if (caCerts.isEmpty()) {
			loadCACertsFromStorages();
			loadExtraCACertsFromStorages();
		}
		userCerts.removeAllElements();
		loadUserCertsFromExternalStorage();
		sortUserCerts();
		linkAllUserCerts();
	}

	private void initFromContext(Context context) throws Throwable {
		if (rootCACerts.isEmpty()) {
			loadRootCertsInAppDir(context);
			loadTrustedRootCertsInAppDir(context);
		}
		if (caCerts.isEmpty()) {
			loadCACertsInAppDir(context);
			loadExtraCACertsInAppDir(context);
		}
		userCerts.removeAllElements();
		loadUserCertsInAppDir(context);
		sortUserCerts();
		linkAllUserCerts();
	}

	private void initFromDataDir(String dataDir) throws Throwable {
		if (rootCACerts.isEmpty()) {
			loadRootCerts(dataDir);
			loadTrustedRootCerts(dataDir);
		}
		if (caCerts.isEmpty()) {
			loadCACerts(dataDir);
			loadExtraCACerts(dataDir);
		}
		userCerts.removeAllElements();
		loadUserCerts(dataDir);
		sortUserCerts();
		linkAllUserCerts();
	}

	private void initFromPath(String path, String dirName) throws Throwable {
		if (rootCACerts.isEmpty()) {
			loadRootCertsFromPath(path, dirName);
			loadTrustedRootCertsFromStorages();
		}
		if (caCerts.isEmpty()) {
			loadCACertsFromPath(path, dirName);
			loadExtraCACertsFromStorages();
		}
		userCerts.removeAllElements();
		loadUserCertsFromPath(path, dirName);
		sortUserCerts();
		linkAllUserCerts();
	}

	private void clearMemoryCerts() {
		memoryCerts.removeAllElements();
	}

	private void linkAllUserCerts() {
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			linkIssuerCerts((Cert) iterator.next());
		}
	}

	private void pruneMissingCerts() {
		Iterator iterator = userCerts.iterator();
		while (iterator.hasNext()) {
			Cert cert = (Cert) iterator.next();
			if (!new File(cert.getFilePath()).exists()) {
				iterator.remove();
			}
		}
	}

	// Keeps only the certificates whose parsed subject name is in the list, in the list's order.
	private void sortUserCerts() {
		String[] orderedNames = {decodeString(-20575, -4971), decodeString(-20556, -8577), decodeString(-20571, -24386),
				decodeString(-20563, 2999), decodeString(-20568, -32658), decodeString(-20570, -31079),
				decodeString(-20589, 24506)};
		Vector sorted = new Vector();
		for (int i = 0; i < 7; i++) {
			String orderedName = orderedNames[i];
			Iterator iterator = userCerts.iterator();
			while (iterator.hasNext()) {
				Cert cert = (Cert) iterator.next();
				if (orderedName.equalsIgnoreCase(CertUtil.parseDN(cert.getSubjectDN(), ""))) {
					sorted.add(cert);
				}
			}
		}
		userCerts.removeAllElements();
		userCerts.addAll(sorted);
	}

	private void loadRootCertsFromStorages() throws Throwable {
		String[] paths = storagePaths();
		for (int i = 0; i < paths.length; i++) {
			loadRootCerts(paths[i]);
		}
	}

	private void loadTrustedRootCertsFromStorages() throws Throwable {
		String[] paths = storagePaths();
		for (int i = 0; i < paths.length; i++) {
			loadTrustedRootCerts(paths[i]);
		}
	}

	private void loadCACertsFromStorages() throws Throwable {
		String[] paths = storagePaths();
		for (int i = 0; i < paths.length; i++) {
			loadCACerts(paths[i]);
		}
	}

	private void loadExtraCACertsFromStorages() throws Throwable {
		String[] paths = storagePaths();
		for (int i = 0; i < paths.length; i++) {
			loadExtraCACerts(paths[i]);
		}
	}

	private void loadUserCertsFromStorages() throws Throwable {
		String[] paths = storagePaths();
		for (int i = 0; i < paths.length; i++) {
			loadUserCerts(paths[i]);
		}
	}

	private void loadRootCertsInAppDir(Context context) throws Throwable {
		loadRootCerts(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir);
	}

	private void loadTrustedRootCertsInAppDir(Context context) throws Throwable {
		loadTrustedRootCerts(
				context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir);
	}

	private void loadCACertsInAppDir(Context context) throws Throwable {
		loadCACerts(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir);
	}

	private void loadExtraCACertsInAppDir(Context context) throws Throwable {
		loadExtraCACerts(
				context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir);
	}

	private void loadUserCertsInAppDir(Context context) throws Throwable {
		loadUserCerts(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir);
	}

	private void loadRootCerts(String dataDir) {
		String[] dirNames = {decodeString(-20572, 2305), decodeString(-20553, -27987)};
		for (int i = 0; i < 2; i++) {
			File dir = new File(new StringBuilder(String.valueOf(dataDir)).append(dirNames[i]).toString());
			try {
				File[] files = dir.listFiles();
				for (int j = 0; j < files.length; j++) {
					File file = files[j];
					if (file.getName().endsWith(decodeString(-20590, -1285))
							|| file.getName().endsWith(decodeString(-20592, 27897))) {
						byte[] bytes = CertUtil.readFileToByteArray(file);
						Cert cert = new Cert(dir.getAbsolutePath(), 1);
						cert.setBSignCert(bytes);
						cert.initCert();
						if (!CertToolkitMgr.getInstance().certSetTrustRootCACert(bytes)) {
							throw new Exception(decodeString(-20579, 17425));
						}
						rootCACerts.add(cert);
					}
				}
			} catch (Throwable e) {
				// a directory that cannot be read is skipped
			}
		}
	}

	private void loadTrustedRootCerts(String dataDir) {
		File dir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20555, 26547)).toString());
		try {
			if (dir.listFiles() == null) {
				return;
			}
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (!file.getName().endsWith(decodeString(-20561, 23956))
						&& !file.getName().endsWith(decodeString(-20569, -23287))) {
					continue;
				}
				if (!file.getName().contains(decodeString(-20546, -21800))) {
					continue;
				}
				byte[] bytes = CertUtil.readFileToByteArray(file);
				Cert cert = new Cert(dir.getAbsolutePath(), 1);
				cert.setBSignCert(bytes);
				cert.initCert();
				if (!CertToolkitMgr.getInstance().certSetTrustRootCACert(bytes)) {
					throw new Exception(decodeString(-20597, 30006));
				}
				rootCACerts.add(cert);
			}
		} catch (Throwable e) {
			// loading stops at the first unreadable certificate
		}
	}

	private void loadCACerts(String dataDir) {
		File excludedDir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20552, 3441))
				.toString());
		File otherExcludedDir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20581, 13347))
				.toString());
		File baseDir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20595, 27421))
				.toString());
		try {
			File[] dirs = baseDir.listFiles();
			for (int i = 0; i < dirs.length; i++) {
				File dir = dirs[i];
				if (dir.equals(excludedDir) || dir.equals(otherExcludedDir) || !dir.isDirectory()) {
					continue;
				}
				File[] files = dir.listFiles();
				for (int j = 0; j < files.length; j++) {
					File file = files[j];
					if (file.isDirectory()) {
						continue;
					}
					if (!file.getName().endsWith(decodeString(-20561, 23956))
							&& !file.getName().endsWith(decodeString(-20569, -23287))) {
						continue;
					}
					try {
						byte[] bytes = CertUtil.readFileToByteArray(file);
						CertToolkitMgr.getInstance().certSetCACert(bytes);
						Cert cert = new Cert(dir.getAbsolutePath(), 2);
						cert.setBSignCert(bytes);
						cert.initCert();
						caCerts.add(cert);
					} catch (Throwable e) {
						// an unreadable CA certificate is skipped
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void loadExtraCACerts(String dataDir) {
		File baseDir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20562, -12700))
				.toString());
		try {
			File[] dirs = baseDir.listFiles();
			for (int i = 0; i < dirs.length; i++) {
				File dir = dirs[i];
				if (dir.equals(baseDir) || !dir.isDirectory()) {
					continue;
				}
				File[] files = dir.listFiles();
				for (int j = 0; j < files.length; j++) {
					File file = files[j];
					if (file.isDirectory()) {
						continue;
					}
					if (!file.getName().endsWith(decodeString(-20561, 23956))
							&& !file.getName().endsWith(decodeString(-20569, -23287))) {
						continue;
					}
					if (!file.getName().contains(decodeString(-20576, 21096))) {
						continue;
					}
					try {
						byte[] bytes = CertUtil.readFileToByteArray(file);
						CertToolkitMgr.getInstance().certSetCACert(bytes);
						Cert cert = new Cert(dir.getAbsolutePath(), 2);
						cert.setBSignCert(bytes);
						cert.initCert();
						caCerts.add(cert);
					} catch (Throwable e) {
						// an unreadable CA certificate is skipped
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private void loadUserCerts(String dataDir) {
		File baseDir = new File(new StringBuilder(String.valueOf(dataDir)).append(decodeString(-20558, 6077))
				.toString());
		if (!baseDir.exists()) {
			return;
		}
		try {
			File[] dirs = baseDir.listFiles();
			for (int i = 0; i < dirs.length; i++) {
				File userDir = new File(dirs[i], decodeString(-20557, 17803));
				if (!userDir.exists()) {
					continue;
				}
				Vector certDirs = new Vector();
				File[] entries = userDir.listFiles();
				for (int j = 0; j < entries.length; j++) {
					File entry = entries[j];
					if (entry.isFile()) {
						continue;
					}
					if (!certDirs.contains(entry)) {
						certDirs.add(certDirs.size(), entry);
					}
				}
				Iterator iterator = certDirs.iterator();
				while (iterator.hasNext()) {
					File certDir = (File) iterator.next();
					if (certDir.isFile()) {
						continue;
					}
					boolean loaded = false;
					Iterator certIterator = userCerts.iterator();
					while (certIterator.hasNext()) {
						if (certDir.getAbsolutePath().equals(((Cert) certIterator.next()).getFilePath())) {
							loaded = true;
							break;
						}
					}
					if (loaded) {
						continue;
					}
					File signCertFile = new File(certDir, decodeString(-20598, -17956));
					byte[] signCert = signCertFile.exists() ? CertUtil.readFileToByteArray(signCertFile) : null;
					File kmCertFile = new File(certDir, decodeString(-20551, 4639));
					byte[] kmCert = kmCertFile.exists() ? CertUtil.readFileToByteArray(kmCertFile) : null;
					Cert cert = new Cert(certDir.getAbsolutePath(), 3);
					if (signCert != null) {
						cert.setBSignCert(signCert);
						cert.setBKMCert(kmCert);
						cert.initCert();
						userCerts.add(cert);
					}
				}
			}
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
		}
	}

	private void loadUserCertsFromExternalStorage() throws Throwable {
		String[] roots = {Environment.getExternalStorageDirectory().getCanonicalPath()};
		for (int r = 0; r < 1; r++) {
			File baseDir = new File(new StringBuilder(String.valueOf(roots[r])).append(decodeString(-20595, 27421))
					.toString());
			try {
				File[] dirs = baseDir.listFiles();
				for (int i = 0; i < dirs.length; i++) {
					File userDir = new File(dirs[i], decodeString(-20585, 12657));
					if (!userDir.exists()) {
						continue;
					}
					// certificate directories, newest first
					Vector certDirs = new Vector();
					File[] entries = userDir.listFiles();
					for (int j = 0; j < entries.length; j++) {
						File entry = entries[j];
						if (entry.isFile()) {
							continue;
						}
						if (certDirs.contains(entry)) {
							continue;
						}
						if (certDirs.size() == 0) {
							certDirs.add(0, entry);
							continue;
						}
						boolean inserted = false;
						for (int k = 0; k < certDirs.size(); k++) {
							File other = (File) certDirs.get(k);
							if (entry.lastModified() > other.lastModified()) {
								certDirs.add(k, entry);
								inserted = true;
								break;
							}
						}
						if (!inserted) {
							certDirs.add(certDirs.size(), entry);
						}
					}
					Iterator iterator = certDirs.iterator();
					while (iterator.hasNext()) {
						File certDir = (File) iterator.next();
						if (certDir.isFile()) {
							continue;
						}
						boolean loaded = false;
						Iterator certIterator = userCerts.iterator();
						while (certIterator.hasNext()) {
							if (certDir.getAbsolutePath().equals(((Cert) certIterator.next()).getFilePath())) {
								loaded = true;
								break;
							}
						}
						if (loaded) {
							continue;
						}
						File signCertFile = new File(certDir, decodeString(-20591, 8085));
						byte[] signCert = signCertFile.exists() ? CertUtil.readFileToByteArray(signCertFile) : null;
						File kmCertFile = new File(certDir, decodeString(-20594, -6546));
						byte[] kmCert = kmCertFile.exists() ? CertUtil.readFileToByteArray(kmCertFile) : null;
						Cert cert = new Cert(certDir.getAbsolutePath(), 3);
						if (signCert != null) {
							cert.setBSignCert(signCert);
							cert.setBKMCert(kmCert);
							cert.initCert();
							userCerts.add(cert);
						}
					}
				}
			} catch (Exception e) {
				ZLog.exception(null, logTag, e.toString());
			}
		}
	}

	private void loadRootCertsFromPath(String path, String dirName) throws Throwable {
		File baseDir;
		if (!path.endsWith(dirName)) {
			baseDir = FileUtil.findDirFile(path, dirName);
		} else {
			baseDir = new File(path);
		}
		if (baseDir != null && baseDir.exists()) {
			String[] dirNames = Cert.CertType.RootCA.getDirNames();
			for (int i = 0; i < dirNames.length; i++) {
				String name = dirNames[i];
				if (name == null) {
					continue;
				}
				File dir = FileUtil.findDirFile(baseDir.getAbsolutePath(), name);
				if (dir == null || !dir.exists() || !dir.isDirectory()) {
					continue;
				}
				File[] files = dir.listFiles();
				for (int j = 0; j < files.length; j++) {
					File file = files[j];
					if (file == null || !file.exists() || !file.isFile()) {
						continue;
					}
					String extension = FileUtil.parseExtension(file.getName());
					if (extension == null) {
						continue;
					}
					String[] extensionNames = Cert.CertType.RootCA.getExtensionNames();
					for (int k = 0; k < extensionNames.length; k++) {
						String extensionName = extensionNames[k];
						if (extensionName != null && extension.compareToIgnoreCase(extensionName) == 0) {
							loadCertFile(file, Cert.CertType.RootCA.getCode());
						}
					}
				}
			}
			return;
		}
		throw new Exception(decodeString(-20588, 27198));
	}

	private void loadCACertsFromPath(String path, String dirName) throws Throwable {
		File baseDir;
		if (!path.endsWith(dirName)) {
			baseDir = FileUtil.findDirFile(path, dirName);
		} else {
			baseDir = new File(path);
		}
		if (baseDir != null && baseDir.exists()) {
			String[] dirNames = Cert.CertType.CA.getDirNames();
			for (int i = 0; i < dirNames.length; i++) {
				String name = dirNames[i];
				if (name == null) {
					continue;
				}
				File dir = FileUtil.findDirFile(baseDir.getAbsolutePath(), name);
				if (dir == null || !dir.exists() || !dir.isDirectory()) {
					continue;
				}
				File[] files = dir.listFiles();
				for (int j = 0; j < files.length; j++) {
					File file = files[j];
					if (file == null || !file.exists() || !file.isFile()) {
						continue;
					}
					String extension = FileUtil.parseExtension(file.getName());
					if (extension == null) {
						continue;
					}
					String[] extensionNames = Cert.CertType.CA.getExtensionNames();
					for (int k = 0; k < extensionNames.length; k++) {
						String extensionName = extensionNames[k];
						if (extensionName != null && extension.compareToIgnoreCase(extensionName) == 0) {
							loadCertFile(file, Cert.CertType.CA.getCode());
						}
					}
				}
			}
			return;
		}
		throw new Exception(decodeString(-20587, -1350));
	}

	private void loadUserCertsFromPath(String path, String dirName) throws Throwable {
		File baseDir;
		if (!path.endsWith(dirName)) {
			baseDir = FileUtil.findDirFile(path, dirName);
		} else {
			baseDir = new File(path);
		}
		if (baseDir != null && baseDir.exists()) {
			String[] dirNames = Cert.CertType.CA.getDirNames();
			for (int i = 0; i < dirNames.length; i++) {
				File caDir = FileUtil.findDirFile(baseDir.getAbsolutePath(), dirNames[i]);
				if (caDir == null || !caDir.exists() || !caDir.isDirectory()) {
					continue;
				}
				File userDir = FileUtil.findDirFile(caDir.getAbsolutePath(), Cert.CertType.User.getDirNames()[0]);
				if (userDir == null || !userDir.exists() || !userDir.isDirectory()) {
					continue;
				}
				File[] certDirs = userDir.listFiles();
				for (int j = 0; j < certDirs.length; j++) {
					File certDir = certDirs[j];
					if (!certDir.exists() || !certDir.isDirectory()) {
						continue;
					}
					File[] files = certDir.listFiles();
					for (int k = 0; k < files.length; k++) {
						File file = files[k];
						if (!file.exists() || !file.isFile()) {
							continue;
						}
						Cert.CertType type = Cert.CertType.User;
						String certName = FileUtil.makeName(type.getFileNames()[0], type.getExtensionNames()[0]);
						if (file.getName().compareToIgnoreCase(certName) == 0) {
							loadCertFile(file, type.getCode());
						}
					}
				}
			}
			return;
		}
		throw new Exception();
	}

	private void loadCertFile(File file, int code) throws Throwable {
		if (file == null) {
			throw new NullPointerException(decodeString(-20574, 15828));
		}
		byte[] bytes = CertUtil.readFileToByteArray(file);
		Cert cert = new Cert(file.getParent(), code);
		cert.setBSignCert(bytes);
		cert.initCert();
		if (code == 1) {
			if (!CertToolkitMgr.getInstance().certSetTrustRootCACert(bytes)) {
				throw new Exception(decodeString(-20549, 20502));
			}
			rootCACerts.add(cert);
		} else if (code == 2) {
			if (!CertToolkitMgr.getInstance().certSetCACert(bytes)) {
				throw new Exception(decodeString(-20580, 23939));
			}
			caCerts.add(cert);
		} else if (code == 3) {
			String kmCertPath = FileUtil.replaceFilenameWithoutExtension(file, Cert.CertType.User.getFileNames()[2]);
			File kmCertFile = new File(kmCertPath);
			if (kmCertFile.exists() && kmCertFile.isFile()) {
				cert.setBKMCert(CertUtil.readFileToByteArray(new File(kmCertPath)));
			}
			userCerts.add(cert);
		}
	}

	private static String decodeString(int index, int seed) {
		int row = (index ^ 0xffffafbe) & 0xffff;
		if (decodedStrings[row] == null) {
			char[] chars = encodedStrings[row].toCharArray();
			int key;
			switch (chars[0] & 0xff) {
			case 0: key = 141; break;
			case 1: key = 253; break;
			case 2: key = 91; break;
			case 3: key = 230; break;
			case 4: key = 184; break;
			case 5: key = 59; break;
			case 6: key = 7; break;
			case 7: key = 171; break;
			case 8: key = 241; break;
			case 9: key = 134; break;
			case 10: key = 235; break;
			case 11: key = 244; break;
			case 12: key = 45; break;
			case 13: key = 60; break;
			case 14: key = 75; break;
			case 15: key = 39; break;
			case 16: key = 143; break;
			case 17: key = 33; break;
			case 18: key = 150; break;
			case 19: key = 216; break;
			case 20: key = 99; break;
			case 21: key = 117; break;
			case 22: key = 111; break;
			case 23: key = 190; break;
			case 24: key = 110; break;
			case 25: key = 242; break;
			case 26: key = 236; break;
			case 27: key = 160; break;
			case 28: key = 153; break;
			case 29: key = 85; break;
			case 30: key = 101; break;
			case 31: key = 32; break;
			case 32: key = 223; break;
			case 33: key = 89; break;
			case 34: key = 188; break;
			case 35: key = 135; break;
			case 36: key = 179; break;
			case 37: key = 196; break;
			case 38: key = 170; break;
			case 39: key = 36; break;
			case 40: key = 148; break;
			case 41: key = 215; break;
			case 42: key = 176; break;
			case 43: key = 133; break;
			case 44: key = 197; break;
			case 45: key = 243; break;
			case 46: key = 252; break;
			case 47: key = 103; break;
			case 48: key = 119; break;
			case 49: key = 88; break;
			case 50: key = 24; break;
			case 51: key = 219; break;
			case 52: key = 52; break;
			case 53: key = 28; break;
			case 54: key = 217; break;
			case 55: key = 144; break;
			case 56: key = 94; break;
			case 57: key = 30; break;
			case 58: key = 136; break;
			case 59: key = 72; break;
			case 60: key = 64; break;
			case 61: key = 132; break;
			case 62: key = 175; break;
			case 63: key = 174; break;
			case 64: key = 180; break;
			case 65: key = 186; break;
			case 66: key = 142; break;
			case 67: key = 129; break;
			case 68: key = 125; break;
			case 69: key = 231; break;
			case 70: key = 185; break;
			case 71: key = 18; break;
			case 72: key = 48; break;
			case 73: key = 205; break;
			case 74: key = 93; break;
			case 75: key = 164; break;
			case 76: key = 107; break;
			case 77: key = 112; break;
			case 78: key = 81; break;
			case 79: key = 1; break;
			case 80: key = 207; break;
			case 81: key = 83; break;
			case 82: key = 187; break;
			case 83: key = 151; break;
			case 84: key = 251; break;
			case 85: key = 115; break;
			case 86: key = 2; break;
			case 87: key = 62; break;
			case 88: key = 67; break;
			case 89: key = 76; break;
			case 90: key = 234; break;
			case 91: key = 124; break;
			case 92: key = 100; break;
			case 93: key = 96; break;
			case 94: key = 11; break;
			case 95: key = 218; break;
			case 96: key = 40; break;
			case 97: key = 0; break;
			case 98: key = 238; break;
			case 99: key = 147; break;
			case 100: key = 194; break;
			case 101: key = 152; break;
			case 102: key = 37; break;
			case 103: key = 82; break;
			case 104: key = 97; break;
			case 105: key = 78; break;
			case 106: key = 86; break;
			case 107: key = 9; break;
			case 108: key = 113; break;
			case 109: key = 17; break;
			case 110: key = 131; break;
			case 111: key = 203; break;
			case 112: key = 5; break;
			case 113: key = 27; break;
			case 114: key = 249; break;
			case 115: key = 14; break;
			case 116: key = 239; break;
			case 117: key = 95; break;
			case 118: key = 84; break;
			case 119: key = 53; break;
			case 120: key = 15; break;
			case 121: key = 221; break;
			case 122: key = 202; break;
			case 123: key = 220; break;
			case 124: key = 189; break;
			case 125: key = 212; break;
			case 126: key = 58; break;
			case 127: key = 6; break;
			case 128: key = 126; break;
			case 129: key = 229; break;
			case 130: key = 109; break;
			case 131: key = 121; break;
			case 132: key = 158; break;
			case 133: key = 106; break;
			case 134: key = 116; break;
			case 135: key = 130; break;
			case 136: key = 140; break;
			case 137: key = 139; break;
			case 138: key = 55; break;
			case 139: key = 157; break;
			case 140: key = 183; break;
			case 141: key = 90; break;
			case 142: key = 26; break;
			case 143: key = 65; break;
			case 144: key = 172; break;
			case 145: key = 226; break;
			case 146: key = 49; break;
			case 147: key = 35; break;
			case 148: key = 66; break;
			case 149: key = 167; break;
			case 150: key = 87; break;
			case 151: key = 47; break;
			case 152: key = 146; break;
			case 153: key = 177; break;
			case 154: key = 163; break;
			case 155: key = 224; break;
			case 156: key = 44; break;
			case 157: key = 31; break;
			case 158: key = 42; break;
			case 159: key = 10; break;
			case 160: key = 178; break;
			case 161: key = 201; break;
			case 162: key = 162; break;
			case 163: key = 61; break;
			case 164: key = 29; break;
			case 165: key = 208; break;
			case 166: key = 4; break;
			case 167: key = 206; break;
			case 168: key = 8; break;
			case 169: key = 118; break;
			case 170: key = 25; break;
			case 171: key = 233; break;
			case 172: key = 225; break;
			case 173: key = 41; break;
			case 174: key = 191; break;
			case 175: key = 227; break;
			case 176: key = 222; break;
			case 177: key = 63; break;
			case 178: key = 195; break;
			case 179: key = 213; break;
			case 180: key = 92; break;
			case 181: key = 127; break;
			case 182: key = 104; break;
			case 183: key = 13; break;
			case 184: key = 250; break;
			case 185: key = 73; break;
			case 186: key = 255; break;
			case 187: key = 165; break;
			case 188: key = 173; break;
			case 189: key = 79; break;
			case 190: key = 122; break;
			case 191: key = 38; break;
			case 192: key = 20; break;
			case 193: key = 246; break;
			case 194: key = 214; break;
			case 195: key = 161; break;
			case 196: key = 209; break;
			case 197: key = 102; break;
			case 198: key = 181; break;
			case 199: key = 16; break;
			case 200: key = 108; break;
			case 201: key = 77; break;
			case 202: key = 69; break;
			case 203: key = 156; break;
			case 204: key = 74; break;
			case 205: key = 123; break;
			case 206: key = 105; break;
			case 207: key = 192; break;
			case 208: key = 120; break;
			case 209: key = 19; break;
			case 210: key = 254; break;
			case 211: key = 138; break;
			case 212: key = 12; break;
			case 213: key = 98; break;
			case 214: key = 22; break;
			case 215: key = 137; break;
			case 216: key = 182; break;
			case 217: key = 169; break;
			case 218: key = 200; break;
			case 219: key = 128; break;
			case 220: key = 155; break;
			case 221: key = 114; break;
			case 222: key = 50; break;
			case 223: key = 166; break;
			case 224: key = 23; break;
			case 225: key = 68; break;
			case 226: key = 240; break;
			case 227: key = 199; break;
			case 228: key = 21; break;
			case 229: key = 204; break;
			case 230: key = 149; break;
			case 231: key = 210; break;
			case 232: key = 34; break;
			case 233: key = 71; break;
			case 234: key = 245; break;
			case 235: key = 159; break;
			case 236: key = 70; break;
			case 237: key = 51; break;
			case 238: key = 232; break;
			case 239: key = 154; break;
			case 240: key = 198; break;
			case 241: key = 80; break;
			case 242: key = 57; break;
			case 243: key = 237; break;
			case 244: key = 247; break;
			case 245: key = 46; break;
			case 246: key = 228; break;
			case 247: key = 54; break;
			case 248: key = 248; break;
			case 249: key = 145; break;
			case 250: key = 193; break;
			case 251: key = 168; break;
			case 252: key = 3; break;
			case 253: key = 211; break;
			case 254: key = 43; break;
			default: key = 56; break;
			}
			int evenKey = (seed & 0xff) - key;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xffff) >>> 8) - key;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (i % 2 == 0) {
					evenKey = ((chars[i] = (char) (c ^ evenKey)) ^ (evenKey >>> 3 | evenKey << 5)) & 0xff;
				} else {
					oddKey = ((oddKey << 5 | oddKey >>> 3) ^ (chars[i] = (char) (c ^ oddKey))) & 0xff;
				}
			}
			decodedStrings[row] = ExceptionMessages.fromChars(chars);
		}
		return decodedStrings[row];
	}
}
