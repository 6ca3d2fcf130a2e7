/*
 * Forwards storage, encryption, OTP, username lookup, key pair, registration, signing and counter
 * requests from Java to native functions of a SecurityMgrClient. Each request first checks that
 * the native library is loaded and that its type, secure level and byte arrays are valid. Every
 * public method follows the same path: reject bad input with null, false or -1, register the
 * trusted application through initTa for type 1, call one native function, then unwrap or parse
 * the raw bytes through ByteUtils. Storage calls address data by a path built from the user name
 * and the Base64 form of the key set. Type 1 calls succeed only after m_appContext is set and
 * setTaBinary has loaded the TA image.
 */
package com.samsung.sds.fido.uaf.common_secure_lib;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.samsung.sds.fido.uaf.common_secure_lib.exception.SecurityMgrErrorException;
import com.samsung.sds.fido.uaf.common_secure_lib.vo.RegistrationInfoData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/*
 * The SmInteractionManager class passes storage, encryption, OTP, key pair,
 * registration and signing requests to the native security manager and,
 * for secure mode 1, to its trusted application (TA).
 */
public class SmInteractionManager {

	/* Constants */
	private static final String TAG = "SmInteractionManager";
	/* Member Variables */
	private final String m_user;
	private final Context m_context;
	/**
	 * Application bytes passed to most native calls: storage, username, counter, registration,
	 * signing and destroy. They are fixed at construction.
	 */
	private final byte[] m_appData;
	private final SecurityMgrClient m_SecurityMgr;
	/**
	 * Read only by initTa, which needs it non-null for any type 1 request. Callers set it
	 * directly, and it must be set before setTaBinary for the registration there to take effect.
	 */
	public  Context m_appContext = null;
	/**
	 * TA image read from assets by setTaBinary. While it is null, every type 1 request fails in
	 * initTa.
	 */
	private byte[] m_taBinary = null;
	/**
	 * Defaults used by initTa until setTaBinary replaces both with its own arguments.
	 */
	private int m_taId = 118943;
	private String m_taUuid = "48502580cabf4ba6935ec5d7af83d66d";

	public SmInteractionManager(Context context,String user,byte[] appData) {
		this.m_context = context;
		this.m_user = user;
		this.m_appData = appData;
		// Each manager creates its own client instance, so no client is shared between managers.
		this.m_SecurityMgr = new SecurityMgrClient();
	}
	public final boolean checkIntegrity() {
		boolean ret = true;
		// Returns true only when the library is loaded and nSMFunctionFA, called with null
		// arguments and mode 1, returns a nonzero value. Zero or a missing native symbol gives
		// false.
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return false;
		
		try {
			int lResult = m_SecurityMgr.nSMFunctionFA(null, null, null, null, 1);
			if (lResult == 0) {
				ret = false;
			}
			else {
				ret = true;
			}
		}catch (UnsatisfiedLinkError uError){
			// A missing native function sets the result to false
			uError.getMessage();
			ret = false;
		}
		
		return ret;
	}

	/*F - Cryptographic operations*/

	/**
	 * @param aType
	 *            is the data type (0, 2)
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @param aEData
	 *            is Encrypted Data
	 * @return the decrypted data, or null.
	 * @throws SecurityMgrErrorException
	 */
	public byte[] decryptData(int aType, byte[] aEKS, byte[] aEData)
			throws SecurityMgrErrorException {
		byte[] lDecryptedData = null;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lDecryptedData;
		
		if (aType < 0 || aType >= 3)
			return lDecryptedData;
		
		// Type 1 is rejected as well, so only types 0 and 2 reach the native call and no TA is
		// registered here.
		if (aType == 1)
			return lDecryptedData;
		
		// Both arrays must be non-empty. The key set is passed raw, not turned into a key path as
		// in the storage methods.
		if (ByteUtils.isEmpty(aEKS) || ByteUtils.isEmpty(aEData))
			return lDecryptedData;

		try {
			byte rawDecryptedData[] = m_SecurityMgr.nSMFunctionEH(m_context.getApplicationContext(), aType, aEKS, aEData);
			lDecryptedData = ByteUtils.unwrap(rawDecryptedData);
		} catch (SecurityMgrErrorException se) {
			// The native result code is kept while the message is replaced, so callers can still
			// read it through getResult.
			throw new SecurityMgrErrorException("Fail!!!, The decryptData is errorCode",se.getResult());	
		}catch (UnsatisfiedLinkError uError){
			// A missing native method is swallowed and the method returns null, the same as for
			// rejected input.
			uError.getMessage();
		}

		return lDecryptedData;
	}

	/**
	 * Encrypt raw Data
	 * 
	 * @param aType
	 *            is the data type (0, 2)
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @param aData
	 *            is Raw data
	 * @return Returns Encrypted DATA, or null.
	 * @throws SecurityMgrErrorException 
	 */
	public byte[] encryptData(int aType, byte[] aEKS, byte[] aData) throws SecurityMgrErrorException {
		byte[] lEncryptedData = null;

		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lEncryptedData;
		
		if (aType < 0 || aType >= 3)
			return lEncryptedData;
		
		if (aType == 1)
			return lEncryptedData;
		
		if (ByteUtils.isEmpty(aEKS) || ByteUtils.isEmpty(aData))
			return lEncryptedData;

		try {
			// The raw native output goes through ByteUtils.unwrap, the same unwrapping that
			// decryptData uses.
			byte rawEncryptedData[] = m_SecurityMgr.nSMFunctionEG(m_context.getApplicationContext(), aType, aEKS, aData);
			lEncryptedData = ByteUtils.unwrap(rawEncryptedData);
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The encryptData is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return lEncryptedData;
	}
	/*F - SM , files storage*/

	/**
	 * Check whether data is stored for the key set
	 * 
	 * @param aType
	 *            is the data type
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @return true if the data exists.
	 * @throws SecurityMgrErrorException 
	 */
	public boolean isExist(int aType, byte[] aEKS) throws SecurityMgrErrorException {
		// isValidLevel accepts 0 to 3, but the later range check narrows this to 0 to 2, so type 3
		// returns false.
		if(!isValidLevel(aType))
			return false;
		
		// For type 1 the TA must be registered first; initTa returns true at once for other types.
		if(aType == 1 && !initTa(aType))
			return false;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return false;
		if (aType < 0 || aType >= 3)
			return false;
		
		if (ByteUtils.isEmpty(aEKS))
			return false;

		try {
			// The key set is looked up under the path from buildKeyPath, the same path store
			// writes to.
			int rawIsUserExistData = m_SecurityMgr.nSMFunctionED(buildKeyPath(aEKS),aType);
			// Zero means found. Any other code is passed to ByteUtils.handleErrorCode and then
			// thrown, so false comes back only for rejected input or a missing native method.
			if (rawIsUserExistData != 0){
				ByteUtils.handleErrorCode(rawIsUserExistData);
				throw new SecurityMgrErrorException("Fail!!!, The isExist is errorCode",rawIsUserExistData);
			}else
				return true;
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return false;
	}

	/*F - Key Manager*/

	/**
	 * @param aType
	 *            is the data type
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @return the certificate, or null.
	*/	
	public byte[] getCertification(int aType,int aSecureLevel,byte[] aEKS) throws SecurityMgrErrorException {
		byte[] lCertification = null;
		if(!isValidLevel(aType))
			return lCertification;
		
		if(aType == 1 &&!initTa(aType))
			 return lCertification;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lCertification;
		
		if (ByteUtils.isEmpty(aEKS))
			return lCertification;
		
		try {
			// Unlike the storage calls, the raw key set and an unchecked secure level go straight
			// to nSMFunctionAB, and the reply is parsed as a certificate.
			byte rawCertification[] = m_SecurityMgr.nSMFunctionAB(aType,aSecureLevel,aEKS);
			lCertification = ByteUtils.unwrapCertificate(rawCertification);
			if(lCertification == null)
				lCertification =null;
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getCertification is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return lCertification;
	}
	
	public byte[] getSignature(int aType) throws SecurityMgrErrorException {
		byte[] lSignature = null;
		if(!isValidLevel(aType))
			return lSignature;
		
		if(aType == 1 &&!initTa(aType))
			 return lSignature;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lSignature;
		
		try {
			// Needs no key set; the type alone is sent to nSMFunctionAD, and the reply is parsed
			// as in signData.
			byte rawSignature[] = m_SecurityMgr.nSMFunctionAD(aType);
			lSignature = ByteUtils.unwrapSignature(rawSignature);
		}catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The signData is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		return lSignature;
	}
	
	/**
	 * Read the data stored for the key set
	 * @param aType
	 *            is the data type
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @return the stored data, or null.
	 * @throws SecurityMgrErrorException 
	 */
	public byte[] getData(int aType, int aSecureLevel, byte[] aEKS)	throws SecurityMgrErrorException {
		byte[] lData = null;
		
		// There is no isValidLevel call here; the range check below admits types 0 to 2 and secure
		// levels 0 to 6.
		if(aType == 1 && !initTa(aType))
			return lData;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lData;
		
		if (aType < 0 || aType >= 3 || aSecureLevel < 0 || aSecureLevel > 6 )
			return lData;
		
		if (ByteUtils.isEmpty(aEKS))
			return lData;

		try {
			// Passes the application context, key path, type, level and m_appData, the same path
			// form and m_appData that store sends through nSMFunctionEA.
			byte rawGetData[] = m_SecurityMgr.nSMFunctionEB(m_context.getApplicationContext(),buildKeyPath(aEKS),aType,aSecureLevel,m_appData);
			lData = ByteUtils.unwrap(rawGetData);
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getData is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return lData;
	}
	/**
	 * @param aType
	 *            is the data type (0, 2)
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @param aKey
	 * @param aNonce
	 * @return the OTP, or null.
	 * @throws SecurityMgrErrorException 
	 */
	public byte[] getOtp(int aType, byte[] aEKS, byte[] aKey, byte[] aNonce)	throws SecurityMgrErrorException {
		byte[] lOtp = null;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lOtp;
		
		if (aType < 0 || aType >= 3)
			return lOtp;
		
		if (aType == 1)
			return lOtp;
		
		// Key set, key and nonce must all be non-empty. The key set goes in as a key path, while
		// the key and nonce are passed raw.
		if (ByteUtils.isEmpty(aEKS) || ByteUtils.isEmpty(aKey) || ByteUtils.isEmpty(aNonce))
			return lOtp;

		try {
			byte rawOtp[] = m_SecurityMgr.nSMFunctionEE(m_context.getApplicationContext(),buildKeyPath(aEKS), aType, aKey, aNonce);
			lOtp = ByteUtils.unwrap(rawOtp);
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getData is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return lOtp;
	}
	/**
	 * @param aType
	 *            is the data type
	 * @param aEKS
	 *            is Encrypted Key Set
	 * @return the first entry of the parsed result, or null.
	 * @throws SecurityMgrErrorException 
	 */
	public byte[] getUsername(int aType,int aSecureMode, byte[] aEKS,byte[] aKey,byte[] Nonce)	throws SecurityMgrErrorException {
		byte[] lUserID = null;
		
		if(aType == 1 && !initTa(aType))
			return lUserID;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lUserID;
		
		if (aType < 0 || aType >= 3 || aSecureMode < 0 || aSecureMode > 6 )
			return lUserID;
		
		// These three arguments are checked only for null, so an empty key set still builds a
		// 12-byte buffer.
		if (aEKS == null)
			return lUserID;
		if(Nonce == null)
			return lUserID;
		
		if (aKey == null)
			return lUserID;
		
		try {
			// Buffer layout: total size, command, key set size, key set
			final int tlvHeaderLength = 12;
			final int tlvCommand = 1;
			int i = 0;
			int bufferSize = aEKS.length+tlvHeaderLength;
			byte[] tlvHeader = ByteUtils.toBytes(bufferSize);
			byte[] tlvCommandBuffer = ByteUtils.toBytes(tlvCommand);
			byte[] tlvBuffer = new byte[bufferSize];
			byte[] eksSize = ByteUtils.toBytes(aEKS.length);
			System.arraycopy(tlvHeader, 0, tlvBuffer, i, 4);
			i += 4;
			System.arraycopy(tlvCommandBuffer, 0, tlvBuffer, i, 4);
			i += 4;
			System.arraycopy(eksSize, 0, tlvBuffer, i, 4);
			i += 4;
			System.arraycopy(aEKS, 0, tlvBuffer, i, aEKS.length);
						
			// getUsernameList uses the same native entry but sends a buffer laid out without the
			// command field.
			byte[] rawUsername =m_SecurityMgr.nSMFunctionCB(m_context.getApplicationContext(), m_user,aType,aSecureMode,tlvBuffer,m_appData,Nonce,aKey);
			List<byte[]> parsedList = ByteUtils.parseList(rawUsername);
			if(parsedList == null)
				return lUserID;
			
			// Only the first parsed entry is returned. An empty list raises
			// IndexOutOfBoundsException, which is caught below, so the method returns null.
			lUserID = parsedList.get(0);
				
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getData is errorCode",se.getResult());
		}catch (IndexOutOfBoundsException ioobe){
			ioobe.getMessage();
		}catch (ArrayStoreException ase){
			ase.getMessage();
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return lUserID;
	}
	/**
	 * @param aType
	 *            is the data type
	 * @param aEKSList
	 *            is a list of Encrypted Key Sets
	 * @return the parsed result list, or null.
	 * @throws SecurityMgrErrorException 
	 */
	public List<byte[]> getUsernameList(int aType,int aSecureMode, List<byte[]> aEKSList,byte[] aKey,byte[] Nonce)	throws SecurityMgrErrorException {
		if(aType == 1 && !initTa(aType))
			return null;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return null;
		
		if (aType < 0 || aType >= 3 || aSecureMode < 0 || aSecureMode > 6)
			return null;
		
		// An empty list is rejected, so the buffer always holds at least one entry.
		if (aEKSList == null || aEKSList.isEmpty())
			return null;
		if(Nonce == null)
			return null;
		
		if (aKey == null)
			return null;
		try {
			// Buffer layout: total size, entry count, then size and data of each key set
			final int tlvListHeaderLength = aEKSList.size()*4;
			final int tlvHeaderLength = 8;
			int tlvTotalEksSize = 0;
			for(int idx=0;idx<aEKSList.size();idx++){
				// A null entry throws NullPointerException here, which no catch clause below
				// handles, so it reaches the caller.
				tlvTotalEksSize += aEKSList.get(idx).length;
			}
			int i =0;
			int bufferSize = tlvListHeaderLength + tlvHeaderLength + tlvTotalEksSize;
			byte[] tlvBuffer = new byte[bufferSize];
			byte[] tlvHeader = ByteUtils.toBytes(bufferSize);
			byte[] eksSize = ByteUtils.toBytes(aEKSList.size());
			System.arraycopy(tlvHeader, 0, tlvBuffer, i, 4);
			i += 4;
			System.arraycopy(eksSize, 0, tlvBuffer, i, 4);
			i += 4;
			
			byte[] tlvEksSize;
			// Entries are written in list order, each as its length and then its bytes, with i
			// advancing past both.
			for(int idx=0;idx<aEKSList.size();idx++){
				tlvEksSize = ByteUtils.toBytes(aEKSList.get(idx).length);
				System.arraycopy(tlvEksSize, 0, tlvBuffer, i, 4);
				i += 4;
				System.arraycopy(aEKSList.get(idx), 0, tlvBuffer, i, aEKSList.get(idx).length);
				i += aEKSList.get(idx).length;
			}
			byte[] rawUsername =m_SecurityMgr.nSMFunctionCB(m_context.getApplicationContext(),m_user,aType,aSecureMode,tlvBuffer, m_appData, Nonce, aKey);
			// The parsed list is returned as it is, and is null when ByteUtils.parseList yields
			// null.
			return ByteUtils.parseList(rawUsername);		
			
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getData is errorCode",se.getResult());
		}catch (IndexOutOfBoundsException ioobe){
			ioobe.getMessage();
		}catch (ArrayStoreException ase){
			ase.getMessage();
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return null;
	}
	/**
	 * Store data for the key set
	 * @throws SecurityMgrErrorException 
	 */
	public boolean store(int aType, int aSecuringMode, byte[] aEKS,byte[] aKey) throws SecurityMgrErrorException {

		if(aType == 1 && !initTa(aType))
			return false;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return false;

		// The mode must be 0 to 6. No isValidLevel call is made, and the explicit type range check
		// takes its place.
		if (aType < 0 || aType >= 3 || aSecuringMode < 0 || aSecuringMode > 6)
			return false;		

		if (ByteUtils.isEmpty(aEKS))
			return false;

		if (ByteUtils.isEmpty(aKey))
			return false;

		try {
			// Writes under the same path that isExist, getData and remove compute. Zero means
			// stored; any other code is handed to ByteUtils.handleErrorCode and then thrown.
			int ret = m_SecurityMgr.nSMFunctionEA(m_context.getApplicationContext(),buildKeyPath(aEKS), aType, aSecuringMode, aKey, m_appData);
			if(ret != 0){
				ByteUtils.handleErrorCode(ret);
				throw new SecurityMgrErrorException("Fail!!!, The store is errorCode", ret);
			}else
				return true;
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return false;
	}
	/**
	 * Remove the data stored for the key set
	 * @throws SecurityMgrErrorException 
	 */
	public boolean remove(int aType, byte[] aEKS) throws SecurityMgrErrorException {
		if(!isValidLevel(aType))
			return false;
		
		if(aType == 1 && !initTa(aType))
			return false;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return false;

		if (aType < 0 || aType >= 3)
			return false;

		if (ByteUtils.isEmpty(aEKS))
			return false;

		try {
			// Deletes the entry at buildKeyPath(aEKS) and returns true only for result 0.
			int ret = m_SecurityMgr.nSMFunctionEC(buildKeyPath(aEKS),aType);
			if(ret != 0){
				ByteUtils.handleErrorCode(ret);
				throw new SecurityMgrErrorException("Fail!!!, The remove is errorCode", ret);
			}else
				return true;
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}

		return false;
	}
	
	public int getSignCounter(int aType,int aSecureLevel,byte[] aEKS,byte[] aKey,byte[] aNonce) throws SecurityMgrErrorException {
		// -1 marks each failure here: rejected input, failed TA setup, a missing native method, or
		// a reply that parseCounter rejects with one of the caught exceptions.
		int lCounter = -1;
		
		if(aType == 1 && !initTa(aType))
			return lCounter;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return lCounter;
		
		// The user, type, level, key set, m_appData, nonce and key go to ByteUtils.validateArgs;
		// when it rejects them, no native call is made.
		if(!ByteUtils.validateArgs(m_user,aType,aSecureLevel,aEKS,m_appData,aNonce,aKey))
			return lCounter;
		
		try {
			byte signCounter[] = m_SecurityMgr.nSMFunctionBA(m_context.getApplicationContext(),
					m_user,aType,aSecureLevel,aEKS,m_appData,aNonce,aKey);
			// Native error codes are rethrown with their result, while the caught parse exceptions
			// leave lCounter at -1.
			lCounter = ByteUtils.parseCounter(signCounter);
		}catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The getSignCounter is errorCode",se.getResult());
		}catch (IndexOutOfBoundsException ioobe){
			// a malformed counter leaves the result at -1
		}catch (ArrayStoreException ase){
		}catch (IllegalArgumentException iae){
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		
		return lCounter;
	}
	
	public RegistrationInfoData generateRegInfo(int aType, int aSecureLevel, byte[] aKey,
												byte[] aEKS, byte[] aAppID,
												byte[] aChallenge, byte[] aFCID, byte[] aAAID, byte[] aDPPV, byte[] aNonce) throws SecurityMgrErrorException {
		if(aType == 1 && !initTa(aType))
			return null;
		
		try {
			if (!m_SecurityMgr.checkSecurityMgrLoaded()) {
				return null;
			}
			
			if(!ByteUtils.validateArgs(m_user, aType, aSecureLevel, aKey, aEKS, aDPPV, m_appData, aNonce)){
					return null;
			}
		
			// Passes use case 0 to nSMFunctionAA. generatePkiKeypair calls the same entry with a
			// caller-chosen use case and nulls for the registration fields.
			byte[] pki = m_SecurityMgr.nSMFunctionAA(m_context.getApplicationContext(),m_user, 0,aType,aSecureLevel,aEKS,aKey,aNonce,aAppID,aChallenge,aFCID,aAAID,m_appData,aDPPV);
			RegistrationInfoData result = ByteUtils.parseRegInfo(pki);
			
			return result;
		}catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The generateRegInfo is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		
		return null;
	}
	
	public RegistrationInfoData generatePkiKeypair(int aPkiUseCase, int aType, int aSecureLevel) throws SecurityMgrErrorException {
		if(aType == 1 && !initTa(aType))
			return null;
		
		try {
			if (!m_SecurityMgr.checkSecurityMgrLoaded()) {
				return null;
			}
			
			byte[] pki = m_SecurityMgr.nSMFunctionAA(m_context.getApplicationContext(), m_user,
				aPkiUseCase, aType, aSecureLevel,
				null, null, null, null, null, null, null, m_appData, null);
		
			RegistrationInfoData result = null;
			// Replies for use case 2 go through parsePkiInfo; replies for any other use case,
			// including 0, go through parsePkiRegInfo.
			if (aPkiUseCase == 2)
				result = ByteUtils.parsePkiInfo(pki);
			else
				result = ByteUtils.parsePkiRegInfo(pki);
			return result;
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The generateRegInfo is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		
		return null;
	}
	
	public short destroyUserInfo(int aUseCase,int aType, int aSecureLevel, byte[] aEKS, byte[] aKey,byte[] aDPPV, byte[] aUserInfo) throws SecurityMgrErrorException {
		if(aType == 1 && !initTa(aType))
			return -1;
		
		if (!m_SecurityMgr.checkSecurityMgrLoaded())
			return -1;
		
		// Use case 2 skips the argument check
		if(aUseCase != 2 &&
			!ByteUtils.validateArgs(m_user,aType,aSecureLevel,aEKS,m_appData,aUserInfo))
			return -1;
		
		try {
			// Returns 0 on success and -1 when input is rejected or the native method is missing.
			// Any other result is thrown.
			int ret = m_SecurityMgr.nSMFunctionCA(m_context.getApplicationContext(),m_user,aUseCase,aType,aSecureLevel,aKey,aEKS,m_appData,aUserInfo,aDPPV);
			if (ret != 0){
				// The code is narrowed to short before use, keeping its low 16 bits, so 70000 is
				// reported as 4464.
				ByteUtils.handleErrorCode((short)ret);
				throw new SecurityMgrErrorException("Fail!!!, The destroyUserInfo is errorCode", (short)ret);
			}else
				return (short)ret;
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		
		return -1;
	}
	public byte[] signData(int aPkiUseCase, int aType, int aSecureLevel, byte[] aEKS,
			byte[] aKey, byte[] aNonce, byte[] aKeyID, byte[] aHash) throws SecurityMgrErrorException {
		byte[] lSignData = null;

		if(aType == 1 && !initTa(aType))
			return lSignData;
		
		try {
			if (!m_SecurityMgr.checkSecurityMgrLoaded()) {
				return lSignData;
			}
				
			// Use case, type, level, nonce, key, key set, key ID, m_appData, hash and user are all
			// checked by ByteUtils.validateArgs before nSMFunctionAC is called.
			if(!ByteUtils.validateArgs(m_user,aPkiUseCase,aType,aSecureLevel,aNonce,aKey,aEKS,aKeyID,m_appData,aHash))
				return lSignData;

			byte[] rawSignData = m_SecurityMgr.nSMFunctionAC(m_context.getApplicationContext(),m_user, 
						aPkiUseCase,aType,aSecureLevel,aKeyID,aKey,aNonce,aEKS,m_appData,aHash);
						
			lSignData = ByteUtils.unwrapSignature(rawSignData);
		} catch (SecurityMgrErrorException se) {
			throw new SecurityMgrErrorException("Fail!!!, The signData is errorCode",se.getResult());
		}catch (UnsatisfiedLinkError uError){
			uError.getMessage();
		}
		
		return lSignData;
	}
	/**
	 * Loads the TA image from assets, records the id and UUID, then registers the TA through
	 * initTa(1), whose result is discarded.
	 */
	public void setTaBinary(int a_taId, String a_taUuid,Context context) {
		try {
			Context packageCtx = context.getApplicationContext();
			AssetManager am = packageCtx.getResources().getAssets();
			String taFile = new String(a_taUuid + ".tlbin");
			// For a UUID abc the asset is abc.tlbin. An IOException while opening or reading
			// leaves m_taBinary unchanged.
			InputStream is = am.open(taFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bufferBytes = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1, so an asset of any length is read
			// whole.
			while ((n = is.read(bufferBytes)) != -1) {
				bos.write(bufferBytes, 0, n);
			}
			is.close();
			m_taBinary = bos.toByteArray();
		} catch (IOException ioe) {
		 ioe.getMessage(); 
		}
		// The id and UUID are updated even when the asset failed to load.
		m_taId = a_taId;
		m_taUuid = a_taUuid;
		int length = (m_taBinary != null) ? m_taBinary.length : 0;
		// Registers only if m_appContext is already set; otherwise initTa returns false and
		// registration waits for the next type 1 request.
		initTa(1);
	}
	private String buildKeyPath(byte[] aEKS){
		// URL-safe Base64 without padding keeps '/', '+' and '=' out of the encoded part, so the
		// only slash is the separator. A 3-byte key set yields 4 characters, so user u1 gives u1/
		// followed by those characters.
		String encodeData = Base64.encodeToString(aEKS, Base64.URL_SAFE | Base64.NO_PADDING);
		return m_user +"/" +encodeData;
	}
	private boolean initTa(int a_level){
	  // Only level 1 has setup work; any other level returns true with no native call. Each type 1
	  // request repeats the registration, passing the whole TA image again.
	  if(a_level==1){
	   if (m_taBinary == null){
	    return false;
	   }
	   if (m_appContext == null){
	    return false;
	   }
	   int result;
	   try{
	    // The application context, level, id, UUID bytes and image go to nSMFunctionGA. A nonzero
	    // result or a missing native method counts as failure.
	    result = m_SecurityMgr.nSMFunctionGA(m_appContext.getApplicationContext(), a_level,m_taId,m_taUuid.getBytes(), m_taBinary);
	   }catch (UnsatisfiedLinkError uError){
	    uError.getMessage();
	    return false;
	   }
	   if(result!=0){
	     return false;
	   }
	  }
	  return true;
	 }
	private static boolean isValidLevel(int level){
		// Accepts 0 to 3 inclusive. isExist and remove narrow this to 0 to 2 afterwards, while
		// getCertification and getSignature rely on this check alone and let type 3 through.
		if(level < 0|| level > 3)
			return false;
		return true;
	}
}
