package com.soltato.magicxsign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MagicXSign's certificate store on disk (storage mask 2): the NPKI directory under the disk path,
 * NPKI/&lt;CA&gt;/USER/&lt;subject DN&gt;/ holding signCert.der + signPri.key and, where issued, kmCert.der + kmPri.key.
 */
class DiskStore {
	private File root;
	private final List<File> certDirs = new ArrayList<File>();

	void open(int mediaCode, int mediaIndex, int mediaSlot, String diskPath) throws MagicXSign_Exception {
		if (diskPath == null || diskPath.length() == 0)
			throw new MagicXSign_Exception("DISK is not Ready", 13003);
		File base = new File(diskPath);
		root = "NPKI".equals(base.getName()) ? base : new File(base, "NPKI");
		scan();
	}

	private void scan() {
		certDirs.clear();
		File[] cas = root.listFiles();
		if (cas == null)
			return;
		for (File ca : cas) {
			File[] users = new File(ca, "USER").listFiles();
			if (users == null)
				continue;
			for (File user : users) {
				if (new File(user, "signCert.der").isFile() || new File(user, "kmCert.der").isFile())
					certDirs.add(user);
			}
		}
		Collections.sort(certDirs);
	}

	void close() {
		certDirs.clear();
	}

	void unload() {
		close();
		root = null;
	}

	int countCerts() {
		return certDirs.size();
	}

	private File dir(int certIndex) throws MagicXSign_Exception {
		if (certIndex < 0 || certIndex >= certDirs.size())
			throw new MagicXSign_Exception("Not exist certificate index[" + certIndex + "]", 2504);
		return certDirs.get(certIndex);
	}

	private static byte[] read(File file) throws MagicXSign_Exception {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new MagicXSign_Exception("Read file failed: " + file.getName(), 2500);
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** kmFlag 1: the signing certificate, 2: the key-management certificate */
	byte[] readCert(int certIndex, int kmFlag) throws MagicXSign_Exception {
		return read(new File(dir(certIndex), kmFlag == 2 ? "kmCert.der" : "signCert.der"));
	}

	byte[] readPriKey(int certIndex, int kmFlag) throws MagicXSign_Exception {
		return read(new File(dir(certIndex), kmFlag == 2 ? "kmPri.key" : "signPri.key"));
	}

	String[] listCertFilePaths(int certIndex) throws MagicXSign_Exception {
		File d = dir(certIndex);
		return new String[] {new File(d, "signCert.der").getPath(), new File(d, "signPri.key").getPath(),
				new File(d, "kmCert.der").getPath(), new File(d, "kmPri.key").getPath()};
	}

	private boolean store(File d, int keyType, byte[] cert, byte[] key) {
		try {
			if (!d.isDirectory() && !d.mkdirs())
				return false;
			write(new File(d, keyType == 2 ? "kmCert.der" : "signCert.der"), cert);
			write(new File(d, keyType == 2 ? "kmPri.key" : "signPri.key"), key);
			scan();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** government PKI: NPKI/GPKI/USER/&lt;CN&gt; */
	boolean writeCert(String cn, int certType, int keyType, byte[] cert, byte[] key) {
		return store(new File(root, "GPKI/USER/" + cn), keyType, cert, key);
	}

	/** licensed (NPKI) and private CAs: NPKI/&lt;O&gt;/USER/&lt;subject DN&gt; */
	boolean writeCertEx(String o, String subjectDn, int certType, int keyType, byte[] cert, byte[] key, boolean npki) {
		return store(new File(root, (npki ? o : "PRIVATE") + "/USER/" + subjectDn), keyType, cert, key);
	}

	/** defence PKI: NPKI/MPKI/USER/&lt;CN or OU&gt; */
	boolean writeCertByOu(String name, int certType, int keyType, byte[] cert, byte[] key) {
		return store(new File(root, "MPKI/USER/" + name), keyType, cert, key);
	}

	boolean deleteCert(int certIndex) throws MagicXSign_Exception {
		File d = dir(certIndex);
		File[] files = d.listFiles();
		if (files != null) {
			for (File f : files)
				f.delete();
		}
		boolean deleted = d.delete();
		scan();
		return deleted;
	}

	boolean updatePriKey(int certIndex, int kmFlag, byte[] newKey) throws MagicXSign_Exception {
		try {
			write(new File(dir(certIndex), kmFlag == 2 ? "kmPri.key" : "signPri.key"), newKey);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
