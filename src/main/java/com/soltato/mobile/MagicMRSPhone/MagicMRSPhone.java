/*
 * Wraps a native library that moves certificates and their private keys between this device and a
 * peer over a network session. A caller sets the host and port, calls Init to get a native handle,
 * optionally sets user info, and then calls GetAuthCode. GetAuthCode opens the session, sends a
 * start packet built by native code and reads the peer's reply. The open session then serves
 * GetCertUsage, which imports parts the peer sends, or ExportCertificate, which sends parts the
 * caller supplies. Every step records its status in one shared error code field, and a stop flag
 * set by StopAPI replaces many network failure codes with the stop code.
 */
package com.soltato.mobile.MagicMRSPhone;

import android.content.Context;

/**
 * One instance owns one native handle and at most one open session. GetCertUsage and
 * ExportCertificate read from the session that GetAuthCode opened, so they only work after a
 * successful GetAuthCode. UnInit releases both the session and the handle.
 */
public class MagicMRSPhone
{
	/**
	 * GetCertUsage is the only method that returns FAIL; it leaves the detailed cause in the error
	 * code field. The other int methods return the code itself.
	 */
	public static final int MAGICMRSPHONE_OK										= 0;
	public static final int MAGICMRSPHONE_FAIL										= -1;
	
	public static final int MAGICMRSPHONE_SERVICETYPE_EXPORT						= 10000;	// 3자간 Export
	public static final int MAGICMRSPHONE_SERVICETYPE_IMPORT						= 10001;	// 3자간 Import
	public static final int MAGICMRSPHONE_SERVICETYPE_SIGNED						= 10002;	// 3자간 Signed
	
	/**
	 * These two values are also stored as error codes when the peer asks for the other direction.
	 * GetCertUsage reports 315 when the peer wants an export, and ExportCertificate reports 314
	 * when the peer wants an import.
	 */
	public static final int MAGICMRSPHONE_SERVICETYPE_PC_IMPORTCERT					= 314;		// PC 공인인증서 Import
	public static final int MAGICMRSPHONE_SERVICETYPE_PC_EXPORTCERT					= 315;		// PC 공인인증서 Export
	
	/**
	 * Native results are stored in the same error code field as these Java-side codes, so a caller
	 * may see either kind.
	 */
	public static final int MAGICMRSPHONE_INVALID_INPUT								= 101;
	public static final int MAGICMRSPHONE_INVALID_OUTPUT							= 102;
	public static final int MAGICMRSPHONE_ALLOC_MEMORY								= 103;
	public static final int MAGICMRSPHONE_STOPAPI									= 104;
	public static final int MAGICMRSPHONE_ALREADY_INITIALIZED						= 105;
	public static final int MAGICMRSPHONE_NOT_INITIALIZED							= 106;
	public static final int MAGICMRSPHONE_TIMEOUT									= 107;
	public static final int MAGICMRSPHONE_INVALID_INPUT_SET							= 108;
	public static final int MAGICMRSPHONE_USAGE_NOT_CERT							= 109;
	public static final int MAGICMRSPHONE_USAGE_NOT_PRI								= 110;
	public static final int MAGICMRSPHONE_INVALID_INPUT_SIGN						= 111;
	public static final int MAGICMRSPHONE_INVALID_INPUT_KM							= 112;
	
	public static final int MAGICMRSPHONE_INPUT_ASN1								= 301;
	public static final int MAGICMRSPHONE_OUTPUT_ASN1								= 302;
	public static final int MAGICMRSPHONE_INVALID_OPCODE							= 303;
	public static final int MAGICMRSPHONE_INVALID_HASH								= 304;
	public static final int MAGICMRSPHONE_NOT_EXIST_SERVER_ERR						= 305;
	public static final int MAGICMRSPHONE_PARSING_SERVER_ERR						= 306;
	public static final int MAGICMRSPHONE_INVALID_APP_HASH							= 307;
	public static final int MAGICMRSPHONE_EMPTY_APP_HASH							= 308;
	public static final int MAGICMRSPHONE_SEND_QH9000								= 309;
	public static final int MAGICMRSPHONE_INVALID_SVC_TYPE							= 310;
	public static final int MAGICMRSPHONE_INVALID_APPID								= 311;
	public static final int MAGICMRSPHONE_READ_MODULE								= 312;
	public static final int MAGICMRSPHONE_NOT_SUPPORT_SERVICETYPE					= 313;

	public static final int MAGICMRSPHONE_NOT_SUPORTED								= 999;
		
	/**
	 * These values are compared with session.getErrorCode(). A receive that ends with the timeout
	 * code makes the code send a dummy packet and keep waiting; it does not fail the call.
	 */
	public static final int MAGICMRS_NET_ERR_CONNECT								= 71100;
	public static final int MAGICMRS_NET_ERR_CONNECT_UNKNOWNHOST					= 71200;
	public static final int MAGICMRS_NET_ERR_SEND									= 71400;
	public static final int MAGICMRS_NET_ERR_TIMEOUT								= 71500;
	
	public static final int MAGICMRS_NET_ERR_TMV2_HANDSHAKE							= 72100;
	public static final int MAGICMRS_NET_ERR_TMV2_ENCRYPT							= 72200;
	public static final int MAGICMRS_NET_ERR_TMV2_DECRYPT							= 72300;
	public static final int MAGICMRS_NET_ERR_TMV2_RECV_WRONGSIZE					= 72400;

	/**
	 * Usage values add up as bits: sign (1) plus key management (2) gives all (3).
	 * ExportCertificate builds its usage value this way.
	 */
	public static final int MAGICMRSPHONE_USAGE_SIGN								= 1;
	public static final int MAGICMRSPHONE_USAGE_KM									= 2;
	public static final int MAGICMRSPHONE_USAGE_ALL									= 3;
	
	/**
	 * Both native libraries load when the class is first used. If either library is missing, the
	 * class cannot be used at all.
	 */
	static
	{
		System.loadLibrary("DSToolkitV30Jni");
		System.loadLibrary("MagicMRSPhone");
	}
	
	/**
	 * A value of 0 means not initialized. Init refuses to run while this is non-zero, and UnInit
	 * sets it back to 0.
	 */
	private long handle = 0;
	private String host = null;
	private int port = 0;
	
	/**
	 * A to D must be non-empty, while E to G may be empty. The flag below becomes true only after
	 * all seven values are stored.
	 */
	private String appHashA = null;
	private String appHashB = null;
	private String appHashC = null;
	private String appHashD = null;
	private String appHashE = null;
	private String appHashF = null;
	private String appHashG = null;
	private boolean appHashInfoSet = false;
	
	private String userName = null;
	private String userPhone = null;
	/**
	 * Defaults to import. SetUserInfo replaces it with the mapped service type.
	 */
	private int serviceType = MAGICMRSPHONE_SERVICETYPE_IMPORT;
	private String serviceParam = null;
	private String authCode = null;
	
	// service kind reported by the peer: 0 = export, 1 = import
	private int serviceKind = 1;
	
	private byte[] signCert = null;
	private byte[] signPri = null;
	private byte[] kmCert = null;
	private byte[] kmPri = null;
	/**
	 * Stays 0 until an import fills it in. The four certificate and key getters check it before
	 * returning anything.
	 */
	private int certUsage = 0;
	
	private int errorCode = 0;
	private boolean stopped = false;
	/**
	 * A value of 1 shrinks the auth code buffer in IsPrintAuthCode from 12 bytes to 8.
	 */
	private int disableAuthCode = 0;

	/**
	 * ReadyMove replaces this session each time it runs. Most failure paths close it.
	 */
	private NetworkSession session;

	public MagicMRSPhone()
	{
	}
	
	/**
	 * This also clears the stop flag. A stop requested before a call starts is therefore forgotten
	 * once the next call begins.
	 */
	private void ResetError()
	{
		stopped = false;
		errorCode = 0;
	}
	
	/**
	 * Prints a header line, then the bytes as uppercase hex, 16 per printed row. For iLen 20, it
	 * prints an empty row at i=0, then one row of 16 bytes, then the last 4 bytes. The return
	 * value is only the text of that last partial row. iLen must not exceed src.length.
	 */
	private String byte2HexString(String desc, byte[] src, int iLen)
	{
		System.out.println("=========================="+desc+"==========================");
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<iLen;i++) 
		{
			if(i%16==0) {System.out.println(buf);buf.delete(0, buf.length());}
			byte2hex(src[i],buf);
			buf.append(" ");
		}
		System.out.println(buf);
		return buf.toString();
	}
	 
	private void byte2hex(byte b, StringBuffer buf) 
	{
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// The 0xf0 mask comes before the shift, so a negative byte still gives an index from 0 to
		// 15. For example, (byte)0xAB gives high 10 ('A') and low 11 ('B').
		int high = ((b & 0xf0) >> 4);
		int low = (b & 0x0f);
		buf.append(hexChars[high]);
		buf.append(hexChars[low]);
	}

	/**
	 * A null host or a port of 0 or less gives error 108, and the previously stored values stay in
	 * place. No upper bound is checked on the port.
	 */
	public int MagicMRSPhone_SetHostInfo(String host, int port)
	{
		ResetError();
		if (host == null || port <= 0) {
			errorCode = MAGICMRSPHONE_INVALID_INPUT_SET;
			return errorCode;
		}
		this.host = host;
		this.port = port;
		return errorCode;
	}
	
	/**
	 * A native handle of 0 is treated as an allocation failure. In that case handle stays 0, so
	 * Init may be called again.
	 */
	public int MagicMRSPhone_Init(Context parent)
	{
		ResetError();
		if(handle != 0)
		{
			errorCode = MAGICMRSPHONE_ALREADY_INITIALIZED;
			return errorCode;
		}
		
		handle = MagicMRSPhone_JInit(parent);
		if(handle != 0)
		{
			errorCode = MAGICMRSPHONE_OK;
		}else{
			errorCode = MAGICMRSPHONE_ALLOC_MEMORY;
		}
		return errorCode;
	}
	
	/**
	 * The stored handle goes to native code as it is, which is 0 if Init has not run yet. This
	 * method neither resets nor sets the error code.
	 */
	public void MagicMRSPhone_SetDisableAuthCode(boolean flag)
	{
		disableAuthCode = flag ? 1 : 0;
		MagicMRSPhone_JSetDisableAuthCode(handle, disableAuthCode);
	}
	
	/**
	 * Closes the session before freeing the native handle. It runs the same way when handle is
	 * already 0.
	 */
	public void MagicMRSPhone_UnInit()
	{
		ResetError();
		
		if (session != null) {
			session.close();
			session = null;
		}
		
		MagicMRSPhone_JUnInit(handle);
		handle = 0;
	}
	
	/**
	 * The result is reported only through the error code, since this method returns nothing. The
	 * 11 native bytes are decoded with the default charset, and any unused zero bytes remain in
	 * the text as NUL characters.
	 */
	public void MagicMRSPhone_GetVersion(StringBuffer version)
	{
		byte[] release = new byte[11];
		
		ResetError();
		if(version == null)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return;
		}
		
		errorCode = MagicMRSPhone_JGetInfo(release);
		if(errorCode != MAGICMRSPHONE_OK)
		{
			return;
		}
		
		version.append(new String(release));
	}
		
	/**
	 * Each value is stored as soon as it passes its check. For example, if C is empty, A and B
	 * have already been overwritten, but the flag stays false.
	 */
	private int MagicMRSPhone_SetAppHashInfo(String appHashA, String appHashB, String appHashC, 
											String appHashD, String appHashE, String appHashF,
											String appHashG)
	{
		appHashInfoSet = false;
		
		ResetError();
		if(appHashA == null || appHashA.length() <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		this.appHashA = appHashA;
		
		if(appHashB == null || appHashB.length() <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		this.appHashB = appHashB;
		
		if(appHashC == null || appHashC.length() <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		this.appHashC = appHashC;
		
		if(appHashD == null || appHashD.length() <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		this.appHashD = appHashD;

		if(appHashE == null)
		{
			appHashE = new String("");
		}
		this.appHashE = appHashE;

		if(appHashF == null)
		{
			appHashF = new String("");
		}
		this.appHashF = appHashF;
		
		if(appHashG == null)
		{
			appHashG = new String("");
		}
		this.appHashG = appHashG;
		
		appHashInfoSet = true;
		
		return errorCode;
	}
	
	/**
	 * Rejects a null serviceParam with 101 and the signed type with 313, and nothing is stored in
	 * either case. A null name or phone becomes an empty string.
	 */
	public int MagicMRSPhone_SetUserInfo(String userName, String userPhone, int serviceType, String serviceParam)
	{
		ResetError();
		if(serviceParam == null)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		
		if (serviceType == MAGICMRSPHONE_SERVICETYPE_SIGNED) {
			errorCode = MAGICMRSPHONE_NOT_SUPPORT_SERVICETYPE;
			return errorCode;
		}
		
		if(userName == null)
		{
			this.userName = new String("");
		}else{
			this.userName = userName;	
		}
		
		if(userPhone == null)
		{
			this.userPhone = new String("");
		}else{
			this.userPhone = userPhone;	
		}
		
		// Values below 10000 become import; for example, 5 becomes 10001. Exact matches and 40001
		// are kept as they are. Any other value, such as 20000, is stored as 310, and ReadyMove
		// later sends that as the service type.
		if(serviceType < MAGICMRSPHONE_SERVICETYPE_EXPORT)
		{
			this.serviceType = MAGICMRSPHONE_SERVICETYPE_IMPORT;
		}else if(serviceType == MAGICMRSPHONE_SERVICETYPE_EXPORT)
		{
			this.serviceType = MAGICMRSPHONE_SERVICETYPE_EXPORT;
		}else if(serviceType == MAGICMRSPHONE_SERVICETYPE_IMPORT)
		{
			this.serviceType = MAGICMRSPHONE_SERVICETYPE_IMPORT;
		}else if(serviceType == MAGICMRSPHONE_SERVICETYPE_SIGNED)
		{
			this.serviceType = MAGICMRSPHONE_SERVICETYPE_SIGNED;
		}else if (serviceType == 40001) {
			this.serviceType = 40001;
		}else{
			this.serviceType = MAGICMRSPHONE_INVALID_SVC_TYPE;
		}
		this.serviceParam = serviceParam;
		
		return errorCode;
	}

	/**
	 * Checks the handle and the stored settings, then opens a new session and connects. It
	 * registers the app hashes if they were set, asks native code for the start packet and sends
	 * it. A connect failure returns the network code as it is, without closing the session and
	 * without the stop override.
	 */
	private int MagicMRSPhone_ReadyMove()
	{
		ResetError();
		if(handle == 0)
		{
			errorCode = MAGICMRSPHONE_NOT_INITIALIZED;
			return errorCode;
		}
		
		if(host == null || port <= 0 || serviceType < 0 || serviceParam == null)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT_SET;
			return errorCode;
		}
		if(userName == null) userName = new String("");
		if(userPhone == null) userPhone = new String("");

		// The old session is closed before it is replaced, so the instance never holds two open
		// sessions.
		if (session != null) session.close();
		session = new NetworkSession(host, port);
		
		errorCode = session.connect();
		if(errorCode != 0)
		{
			return errorCode;
		}
		
		session.setTimeout(5000);
		
		// The hashes are bound to this session's info, so they must be registered again for every
		// new session.
		if(appHashInfoSet)
		{
			errorCode = MagicMRSPhone_JSetAppHashInfo(handle,
													  session.getSessionInfo(), 
													  appHashA.getBytes(), 
													  appHashB.getBytes(), 
													  appHashC.getBytes(),
													  appHashD.getBytes(),
													  appHashE.getBytes(),
													  appHashF.getBytes(),
													  appHashG.getBytes());
			if(errorCode != MAGICMRSPHONE_OK)
			{
				session.close();
				return stopped ? MAGICMRSPHONE_STOPAPI : errorCode;
			}
		}

		// The native call returns only the packet. Its success must be read separately through
		// JGetErrCode, which the next step does.
		byte[] sendData = MagicMRSPhone_JReadyMove(handle, 
				  								   userName.getBytes(), 
				  								   userPhone.getBytes(),
				  								   serviceType, 
				  								   serviceParam.getBytes(),
				  								   null);
		
		errorCode = MagicMRSPhone_JGetErrCode(handle);
		if(errorCode != MAGICMRSPHONE_OK)
		{
			session.close();
			return stopped ? MAGICMRSPHONE_STOPAPI : errorCode;
		}
		
		errorCode = session.send(sendData);
		if(errorCode != 0)
		{
			session.close();
			if(stopped)	errorCode = MAGICMRSPHONE_STOPAPI;
			return errorCode;
		}
		
		return errorCode;
	}
	
	/**
	 * Waits for the peer's reply to the start packet and passes it to native code. Native code
	 * fills the auth type, the auth code and a create flag, and returns a response packet. That
	 * response is sent back, and the auth code is then kept for GetAuthCode.
	 */
	private int MagicMRSPhone_IsPrintAuthCode()
	{
		int maxrecv = 12;
		byte[] authType = new byte[4];
		byte[] needCreate = new byte[1];
		
		ResetError();
		if(handle == 0)
		{
			errorCode = MAGICMRSPHONE_NOT_INITIALIZED;
			return errorCode;
		}
		
		byte[] recvData = null;
		
		session.setTimeout(5000);
		
		int i = 0;
		boolean timeout = false;
		// Up to 12 receive attempts are made. After each timeout a dummy packet is sent and the
		// loop continues. Any other network error closes the session and ends the call right away.
		for(i=0;i<maxrecv;i++)
		{
			recvData = session.receive();
			if(recvData != null)
			{
				break;
			}
			
			errorCode = session.getErrorCode();
			if(errorCode == MAGICMRS_NET_ERR_TIMEOUT)
			{
				byte[] dummy = MagicMRSPhone_JDummyPacket(handle);
				session.send(dummy);
				continue;
			}else{
				errorCode = session.getErrorCode();
				session.close();
				if(stopped) errorCode = MAGICMRSPHONE_STOPAPI;
				return errorCode;
			}
		}
		
		// Data arriving breaks the loop with i below 12, so only 12 timeouts in a row reach this
		// point. Those give error 107, or the stop code if a stop was requested.
		if((i == maxrecv) && (recvData == null))
		{
			timeout = true;
		}
		if(timeout == true)
		{
			session.close();
			
			errorCode = MAGICMRSPHONE_TIMEOUT;
			if(stopped) errorCode = MAGICMRSPHONE_STOPAPI;
			return errorCode;
		}
		
		// The string is built from the whole buffer. Any bytes that native code leaves as zero
		// therefore appear in the auth code as NUL characters.
		byte[] pTemp = null;
		if (disableAuthCode == 1)
			pTemp = new byte[8];
		else 
			pTemp = new byte[12];
		
		byte[] resultData = MagicMRSPhone_JIsPrintAuthCode(handle, recvData, recvData.length, authType, pTemp, needCreate);
		
		errorCode = MagicMRSPhone_JGetErrCode(handle);
		if(errorCode != MAGICMRSPHONE_OK)
		{
			session.close();
			return stopped ? MAGICMRSPHONE_STOPAPI : errorCode;
		}
		
		// The response is sent before authCode is updated. A failed send leaves the previous code
		// stored, but GetAuthCode then returns null.
		errorCode = session.send(resultData);
		if(errorCode != 0)
		{
			session.close();
			if(stopped)	errorCode = MAGICMRSPHONE_STOPAPI;
			return errorCode;
		}

		authCode = new String(pTemp);
		
		String strType = new String(authType);
		Integer.parseInt(strType);
		
		boolean bNeedCreate = new String(needCreate).equals("1");
		
		return errorCode;
	}

	/**
	 * Returns null on any failure, with the cause available from GetErrCode. On success the
	 * session stays open for GetCertUsage or ExportCertificate.
	 */
	public String MagicMRSPhone_GetAuthCode()
	{
		ResetError();
		
		errorCode = MagicMRSPhone_ReadyMove();
		if(errorCode != 0)
		{
			return null;
		}
		
		errorCode = MagicMRSPhone_IsPrintAuthCode();
		if(errorCode != 0)
		{
			return null;
		}
		
		return authCode;
	}

	/**
	 * Fails with 308 if the app hashes were never set. The hashes are registered with the given
	 * session info before the three strings are checked, so a null string still leaves them
	 * registered.
	 */
	private byte[] MagicMRSPhone_GetQP1001(int nType, String deviceInfo, String folderKey, String userID, byte[] sessionInfo)
	{
		ResetError();
		if(appHashInfoSet != true)
		{
			errorCode = MAGICMRSPHONE_EMPTY_APP_HASH;
			return null;
		}
		
		errorCode = MagicMRSPhone_JSetAppHashInfo(handle, 
												  sessionInfo,
												  appHashA.getBytes(), 
												  appHashB.getBytes(), 
												  appHashC.getBytes(),
												  appHashD.getBytes(),
												  appHashE.getBytes(),
												  appHashF.getBytes(),
												  appHashG.getBytes());
		if(errorCode != MAGICMRSPHONE_OK) return null;

		if(deviceInfo == null || folderKey == null || userID == null)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT;
			return null;
		}

		errorCode = MagicMRSPhone_JSetQP1001(handle, nType, deviceInfo.getBytes(), folderKey.getBytes(), userID.getBytes());
		if(errorCode != MAGICMRSPHONE_OK) return null;
		byte[] qp1001 = MagicMRSPhone_JGetQP1001(handle);
		return qp1001;
	}
	
	/**
	 * Does nothing when no session exists, so the stop flag is not set in that case. Otherwise it
	 * sets the flag, waits the given time through NetworkSession.sleep and closes the session. Any
	 * method that later sees a network failure while the flag is set reports STOPAPI instead.
	 */
	public void MagicMRSPhone_StopAPI(int timeout)
	{
		if(session == null) return;
		
		stopped = true;
		NetworkSession.sleep(timeout);
		session.close();
	}
	
	/**
	 * While the stop flag is set, this overwrites the stored code with STOPAPI.
	 */
	public int MagicMRSPhone_GetErrCode()
	{
		if (stopped) {
			errorCode = MAGICMRSPHONE_STOPAPI;
		}
		
		return errorCode;
	}
	
	/**
	 * Waits for the peer to name the service kind. Kind 1 runs the import and, on success, returns
	 * the usage value 1, 2 or 3. Kind 0 stores 315 and any other kind stores 310, and both return
	 * FAIL. If the four kind bytes do not parse as a decimal integer, parseInt throws and the call
	 * reports 999.
	 */
	public int MagicMRSPhone_GetCertUsage()
	{
		ResetError();

		try {
			errorCode = MagicMRSPhone_WhatKindOfService();
			if(errorCode != MAGICMRSPHONE_OK)
			{
				return MAGICMRSPHONE_FAIL;
			}
		} catch (Exception e) {
			errorCode = MAGICMRSPHONE_NOT_SUPORTED;
			return MAGICMRSPHONE_FAIL;
		}
		
		switch(serviceKind)
		{
			case 1:
				errorCode = MagicMRSPhone_ImportCertificate();
				break;
			case 0:
				errorCode = MAGICMRSPHONE_SERVICETYPE_PC_EXPORTCERT;
				break;
			default:
				errorCode = MAGICMRSPHONE_INVALID_SVC_TYPE;
				break;
		}
		if(errorCode != MAGICMRSPHONE_OK)
		{
			return MAGICMRSPHONE_FAIL;
		}
		
		return certUsage;
	}
	
	/**
	 * The stored array itself is returned, and it is not copied. For example, with usage 2 the two
	 * sign getters return null and set 109 or 110.
	 */
	public byte[] MagicMRSPhone_GetSignCert()
	{
		if ((certUsage == MAGICMRSPHONE_USAGE_SIGN) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
			return signCert;
		
		errorCode = MAGICMRSPHONE_USAGE_NOT_CERT;
		return null;
	}
	
	public byte[] MagicMRSPhone_GetSignPri()
	{
		if ((certUsage == MAGICMRSPHONE_USAGE_SIGN) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
			return signPri;
		
		errorCode = MAGICMRSPHONE_USAGE_NOT_PRI;
		return null;
	}
	
	public byte[] MagicMRSPhone_GetKmCert()
	{
		if ((certUsage == MAGICMRSPHONE_USAGE_KM) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
			return kmCert;
		
		errorCode = MAGICMRSPHONE_USAGE_NOT_CERT;
		return null;
	}
	
	public byte[] MagicMRSPhone_GetKmPri()
	{
		if ((certUsage == MAGICMRSPHONE_USAGE_KM) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
			return kmPri;
		
		errorCode = MAGICMRSPHONE_USAGE_NOT_PRI;
		return null;
	}
	
	/**
	 * Needs the session left open by GetAuthCode. It proceeds only when the peer reports kind 0.
	 * Each certificate needs its own private key: a sign certificate without a sign key gives 111,
	 * and passing all four parts empty gives 101.
	 */
	public int MagicMRSPhone_ExportCertificate(byte[] signCert, byte[] signPri, byte[] kmCert, byte[] kmPri)
	{
		ResetError();

		try {
			errorCode = MagicMRSPhone_WhatKindOfService();
			if(errorCode != MAGICMRSPHONE_OK) {
				return errorCode;
			}
		} catch (Exception e) {
			errorCode = MAGICMRSPHONE_NOT_SUPORTED;
			return errorCode;
		}
		
		boolean supportExport = false;
		switch(serviceKind)
		{
			case 0:
				supportExport = true;
				break;
			case 1:
				errorCode = MAGICMRSPHONE_SERVICETYPE_PC_IMPORTCERT;
				break;
			default:
				errorCode = MAGICMRSPHONE_INVALID_SVC_TYPE;
				break;
		}
		if(supportExport != true)
		{
			return errorCode;
		}
		
		int sCertLen = signCert == null ? 0 : signCert.length;
		int sPriLen = signPri == null ? 0 : signPri.length;
		int kCertLen = kmCert == null ? 0 : kmCert.length;
		int kPriLen = kmPri == null ? 0 : kmPri.length;
		
		if(sCertLen > 0 && sPriLen <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT_SIGN;
			return errorCode;
		}
		if(sCertLen <= 0 && sPriLen > 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT_SIGN;
			return errorCode;
		}
		
		if(kCertLen > 0 && kPriLen <= 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT_KM;
			return errorCode;
		}
		if(kCertLen <= 0 && kPriLen > 0)
		{
			errorCode = MAGICMRSPHONE_INVALID_INPUT_KM;
			return errorCode;
		}
		
		if(sCertLen <= 0 && sPriLen <= 0 && kCertLen <= 0 && kPriLen <= 0)
		{
			errorCode =	MAGICMRSPHONE_INVALID_INPUT;
			return errorCode;
		}
		
		int nUsage = 0;
		// Usage is built from the parts present: sign only gives 1, key management only gives 2,
		// and both give 3.
		if (sCertLen > 0)			nUsage = MAGICMRSPHONE_USAGE_SIGN;
		if (kCertLen > 0)			nUsage += MAGICMRSPHONE_USAGE_KM;
		
		byte[] sendData = MagicMRSPhone_JExportCertificate(handle, signCert, sCertLen, signPri, sPriLen, kmCert, kCertLen, kmPri, kPriLen, nUsage);
		// A null packet means native code failed, and its code is read from JGetErrCode. The
		// session stays open in that case.
		if(sendData == null)
		{
			errorCode = MagicMRSPhone_JGetErrCode(handle);
			return errorCode;
		}
		
		errorCode = session.send(sendData);
		if(errorCode != 0)
		{
			session.close();
			
			if(stopped)
			{
				errorCode = MAGICMRSPHONE_STOPAPI;
			}
			return errorCode;
		}
		
		// Waits for the peer's answer in the same way as IsPrintAuthCode: up to 12 attempts, with
		// a dummy packet after each timeout.
		int i;
		boolean timeout = false;
		int maxrecv = 12;
		byte[] recvData = null;
				
		session.setTimeout(5000);
		for(i=0;i<maxrecv;i++)
		{
			recvData = session.receive();
			if(recvData != null)
			{
				break;
			}
			
			errorCode = session.getErrorCode();
			if(errorCode == MAGICMRS_NET_ERR_TIMEOUT)
			{
				byte[] dummy = MagicMRSPhone_JDummyPacket(handle);
				session.send(dummy);
				continue;
			}else{
				errorCode = session.getErrorCode();
				session.close();
				if(stopped)
				{
					errorCode = MAGICMRSPHONE_STOPAPI;
				}
				return errorCode;
			}
		}
		
		if((i == maxrecv) && (recvData == null))
		{
			timeout = true;
		}
		if(timeout == true)
		{
			session.close();
			
			errorCode = MAGICMRSPHONE_TIMEOUT;
			if(stopped)
			{
				errorCode = MAGICMRSPHONE_STOPAPI;
			}
			return errorCode;
		}
		
		// The session is closed whether or not native code accepts the result.
		errorCode = MagicMRSPhone_JExportResult(handle, recvData, recvData.length);
		
		session.close();
		
		return errorCode;
	}
	
	/**
	 * Asks native code which parts arrived, copies out the certificates and keys that the usage
	 * value covers, and reports success or failure to the peer. After sending, it pauses through
	 * NetworkSession.sleep(2000) and then closes the session.
	 */
	private int MagicMRSPhone_ImportCertificate()
	{
		ResetError();
		if(handle == 0)
		{
			errorCode = MAGICMRSPHONE_NOT_INITIALIZED;
			return errorCode;
		}
		
		// 0 = all requested parts received, 1 = failure
		int nSign = 1;

		certUsage = MagicMRSPhone_JImportCertUsage(handle);

		errorCode = MagicMRSPhone_JGetErrCode(handle);
		if (errorCode != MAGICMRSPHONE_OK)
		{
			session.close();
			
			if(stopped)
			{
				errorCode = MAGICMRSPHONE_STOPAPI;
			}
			
			return errorCode;
		}

		// With usage 3, this branch sets 0 when both sign parts exist. The key management branch
		// below can only change it back to 1. With usage 0 neither branch runs, so 1 is reported.
		if ((certUsage == MAGICMRSPHONE_USAGE_SIGN) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
		{
			signCert = MagicMRSPhone_JImportSignCert(handle);
			signPri = MagicMRSPhone_JImportSignPri(handle);
			
			if ((signCert == null) || (signPri == null))
			{
				nSign = 1;
			}else{
				nSign = MAGICMRSPHONE_OK;
			}
		}

		if ((certUsage == MAGICMRSPHONE_USAGE_KM) || (certUsage == MAGICMRSPHONE_USAGE_ALL))
		{
			kmCert = MagicMRSPhone_JImportKmCert(handle);
			kmPri = MagicMRSPhone_JImportKmPri(handle);
			
			if ((kmCert == null) || (kmPri == null))
			{
				nSign = 1;
			}else if (certUsage == MAGICMRSPHONE_USAGE_KM){
				nSign = MAGICMRSPHONE_OK;
			}
		}
		
		// send a result (infomation about data transfer)
		byte[] sendData = MagicMRSPhone_JImportResult(handle, nSign);
		
		errorCode = session.send(sendData);
		if(errorCode != MAGICMRSPHONE_OK)
		{
			session.close();
			
			if(stopped)
			{
				errorCode = MAGICMRSPHONE_STOPAPI;
			}
			
			return errorCode;
		}
		
		NetworkSession.sleep(2000);
		
		session.close();
		
		return errorCode;
	}
	
	/**
	 * Allows up to 62 receive attempts, more than the other waits, and uses the same dummy-packet
	 * keep-alive. If a step fails, serviceKind keeps its previous value, which starts at 1.
	 */
	private int MagicMRSPhone_WhatKindOfService() throws Exception
	{
		int maxrecv = 62;
		byte[] szkind = new byte[4];
		
		ResetError();
		if(handle == 0)
		{
			errorCode = MAGICMRSPHONE_NOT_INITIALIZED;
			return errorCode;
		}
		
		byte[] recvData = null;
		
		session.setTimeout(5000);
		
		int i = 0;
		boolean timeout = false;
		for(i=0;i<maxrecv;i++)
		{
			recvData = session.receive();
			if(recvData != null)
			{
				break;
			}
			
			errorCode = session.getErrorCode();
			if(errorCode == MAGICMRS_NET_ERR_TIMEOUT)
			{
				byte[] dummy = MagicMRSPhone_JDummyPacket(handle);
				session.send(dummy);
				continue;
			}else{
				errorCode = session.getErrorCode();
				session.close();
				if(stopped) errorCode = MAGICMRSPHONE_STOPAPI;
				return errorCode;
			}
		}
		
		if((i == maxrecv) && (recvData == null))
			timeout = true;
		if(timeout == true)
		{
			session.close();
			
			errorCode = MAGICMRSPHONE_TIMEOUT;
			if(stopped) errorCode = MAGICMRSPHONE_STOPAPI;
			return errorCode;
		}

		// read the requested service kind from the received packet
		errorCode = MagicMRSPhone_JWhatKindOfService(handle, recvData, recvData.length, szkind);
		if(errorCode != MAGICMRSPHONE_OK)
		{
			session.close();
			
			if(stopped)
			{
				errorCode = MAGICMRSPHONE_STOPAPI;
			}
			
			return errorCode;
		}
		
		// Parsing happens outside any try block. A NumberFormatException therefore reaches the
		// caller, which is why this method declares throws Exception.
		String strKind = new String(szkind);
		serviceKind = Integer.parseInt(strKind);

		return errorCode;
	}
	
	/**
	 * Native methods that return a byte array do not give a status. Their callers read it with
	 * JGetErrCode or treat a null result as failure. Strings are passed as getBytes() output in
	 * the platform default charset.
	 */
	private native long   MagicMRSPhone_JInit(Context context);
	private native void   MagicMRSPhone_JUnInit(long handle);
	private native int    MagicMRSPhone_JGetInfo(byte[] release);
	private native int    MagicMRSPhone_JSetDisableAuthCode(long handle, int disableAuthCode);
	private native int    MagicMRSPhone_JSetAppHashInfo(long handle, byte[] session, byte[] appHashA, 
																	 byte[] appHashB, byte[] appHashC, 
																	 byte[] appHashD, byte[] appHashE, 
																	 byte[] appHashF, byte[] appHashG);
	
	private native byte[] MagicMRSPhone_JReadyMove(long handle, byte[] userName, byte[] userPhone, 
														 	    int serviceType, byte[] parameter, 
														 	    byte[] relay);
	private native byte[] MagicMRSPhone_JIsPrintAuthCode(long handle, byte[] certInfoDer, int certInfoDerLen, byte[] pSvcType, 
			 		 															byte[] authCode, byte[] pSrcPki);
	private native byte[] MagicMRSPhone_JDummyPacket(long handle);
	private native byte[] MagicMRSPhone_JExportCertificate(long handle, 
			                                               byte[] signCert, int signCertLen,
			                                               byte[] signPri, int signPriLen,
			                                               byte[] kmCert, int kmCertLen,
			                                               byte[] kmPri, int kmPriLen,
			                                               int nUsage);
	private native int 	  MagicMRSPhone_JExportResult(long handle, byte[] result, int resultLen);
	
	private native int 		MagicMRSPhone_JImportCertUsage(long handle);
	private native byte[]   MagicMRSPhone_JImportSignCert(long handle);
	private native byte[]   MagicMRSPhone_JImportSignPri(long handle);
	private native byte[]   MagicMRSPhone_JImportKmCert(long handle);
	private native byte[]   MagicMRSPhone_JImportKmPri(long handle);
	private native byte[]   MagicMRSPhone_JImportResult(long handle, int nResult);
	
	private native int    	MagicMRSPhone_JSetQP1001(long handle, int nType, byte[] szDeviceInfo, 
																  byte[] szFolderKey, byte[] szUserID);
	private native byte[] 	MagicMRSPhone_JGetQP1001(long handle);
	
	private native int		MagicMRSPhone_JWhatKindOfService(long handle, byte[] inValue, int inLen, byte[] sKind);
	private native int		MagicMRSPhone_JGetErrCode(long handle);
}
