package com.fendetra.ccfido;

import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.exception.USToolkitException;

public class NonTaCCFidoCrypto
{
	private static NonTaCCFidoCrypto instance = null;
    private final String logTag = this.getClass().getSimpleName();

    private int pinError;
	
	public class AttestationData
	{
		byte[] certificate;
		byte[] certKeyHandle;
		byte[] privateKey;
		byte[] privateKeyHandle;

		private AttestationData()
		{
		}
	}
	
	/**
	 * Generate key pairs.
	 *
	 * @param handle Context
	 * @param algType ALG_ECC, ALG_RSA
	 * @return null (error), byte[4][]: ECC {Certificate[0], Privatekey Handle[1]}, RSA {Certificate[2], Privatekey Handle[3]}
	 */

    public byte[][] genKeyPair(long handle, int algType) {
        return generateKeyPairData(handle,algType);
    }

    /**
     * AES 암호화를 수행
     *
     * @param handle
     * @param inputData
     * @return encrypted data or null
     */
    private byte[] encryptRawKey(long handle, byte[] inputData) {

        if (inputData == null || inputData.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }

        byte[] result = null;
        byte[] aesKey = CertToolkitMgr.getInstance().generateAesKey();
        byte[] aesIV = CertToolkitMgr.getInstance().generateAesIV();

        try {
            result = CertToolkitMgr.getInstance().cryptEncrypt(
                            1032,
                            24, aesKey, aesIV, inputData);
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
        }

        return result;
    }

    public static NonTaCCFidoCrypto getInstance()
    {
        return lazyInstance();
    }
    
	/**
	 * Parsing data from dat_conf and return with privatekeyhandle
	 * @param handle Context
	 * @param dat_conf input data, contains the private key and attestation cert.
	 * @return p<br> p[0] = Certificate<br> p[1] = certKeyHandle <br> p[2] = PrivateKey <br> p[3] = PrivateKeyHandle  
	 */
	public byte[][] datConf(long handle, byte[] dat_conf)
	{	
		return parseDatConf(handle, dat_conf);
	} 

	/**
	 * Decrypt a raw key handle
	 * @param handle Context
	 * @param rawKeyHandle encrypted raw key handle
	 * @return decrypted raw key handle or null
	 */
	public byte[] decRawkeyHandle(long handle, byte[] rawKeyHandle)
	{
		return decryptRawKey(handle, rawKeyHandle);
	} 

	/**
	 * RAWKEY HANDLE 생성 (AES 암호화)
	 *
	 * @param handle
	 * @param rawKeyData
	 * @return RAWKEY HANDLE or null
	 */
	public byte[] genRawkeyHandle(long handle, byte[] rawKeyData)
	{
		return encryptRawKey(handle, rawKeyData);
	}
	
	/**
	 * Get previous Pinpad error.
	 * Call this method just after runPinpadSOT
	 * @return error code
	 */
	public int getPinErrorCode()
	{
		return getPinError();
	}
	
	 /**
     * Run pinpad SOT (not supported, always returns null)
    @param handle Context
    @param sot Pinpad SOT
    @return null
     */
	public byte[] runPinpadSOT(long handle, byte[] sot)
	{
		return runPinpadSotImpl(handle, sot);
	}
	
	 /**
     * Make signature
	@param handle Context
	@param algType FidoClient.ALG_ECC | FidoClient.ALG_RSA | FidoClient.ALG_RSA_PKCS
	@param uauth_priv_key encrypted RawKeyHandle
	@param uauth_input data for signature
	@return signature
     */
	public byte[] sign(long handle, int algType, byte[] uauth_priv_key, byte[] uauth_input)
	{
		return signData(handle, algType, uauth_priv_key, uauth_input, true);
	} 
	
	/**
	 * Make signature
	 * @param handle Context
	 * @param algType FidoClient.ALG_ECC | FidoClient.ALG_RSA | FidoClient.ALG_RSA_PKCS
	 * @param uauth_priv_key Private key handle
	 * @param uauth_input data for signature
	 * @return signature
	 */
	public byte[] sign2(long handle, int algType, byte[] uauth_priv_key, byte[] uauth_input)
	{
		return signData(handle, algType, uauth_priv_key, uauth_input, false);
	} 

	private int getPinError()
	{
		return pinError;
	}

	private static NonTaCCFidoCrypto lazyInstance()
	{
		if (instance == null)
		{
			instance = new NonTaCCFidoCrypto();
		}
		return instance;
	}

	/**
	 * Decrypt dat_conf and parse the attestation data
	 * @param handle Context
	 * @param dat_conf src
	 * @return p<br> p[0] = Certificate<br> p[1] = certKeyHandle <br> p[2] = PrivateKey <br> p[3] = PrivateKeyHandle
	 */
	private byte[][] parseDatConf(long handle, byte[] dat_conf)
	{
        if (dat_conf == null || dat_conf.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }

		try
		{
			byte[] parseData = decryptPayload(dat_conf);

			if ( parseData == null || parseData.length == 0 )
			{
				ZLog.e(null, logTag, "parseData is null.");
				return null;
			}

			int pos = 0;
			AttestationData attestationData = new AttestationData();

			pos = parseAttestationTlv(parseData, pos, attestationData);
			pos = parseAttestationTlv(parseData, pos, attestationData);
			pos = parseAttestationTlv(parseData, pos, attestationData);
			pos = parseAttestationTlv(parseData, pos, attestationData);


			byte[][] p = new byte[4][];
			p[0] = attestationData.certificate;
			p[1] = genRawkeyHandle(handle, attestationData.certKeyHandle);
			p[2] = attestationData.privateKey;
			p[3] = genRawkeyHandle(handle, attestationData.privateKeyHandle);

			return p;
		}
		catch ( NullPointerException e)
		{
			ZLog.exception(null, logTag, e.toString());
		}
		catch (Exception e)
		{
			ZLog.exception(null, logTag, e.toString());
		}

		return null;
	}
 
    /**
     * AES 복호화를 수행
     *
     * @param inputData
     * @return decrypted data or null
     */
    private  byte[] decryptRawKey(long handle, byte[] inputData) {

        if (inputData == null || inputData.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }

        byte[] result = null;
        byte[] aesKey = CertToolkitMgr.getInstance().generateAesKey();
        byte[] aesIV = CertToolkitMgr.getInstance().generateAesIV();

        try {
            result = CertToolkitMgr.getInstance().cryptDecrypt(
                            1032, 24,
                            aesKey, aesIV, inputData);
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
        }

        return result;
    }

    /**
     * dat_conf 복호화를 위한 IV 생성
     * SHA-256 해시 수행 결과에서 16byte 사용
     * @param someRan
     * @return IV or null
     */
    private  byte[] sha256Prefix(byte[] someRan) {

        if (someRan == null || someRan.length == 0) {
            ZLog.e(null, logTag, "Input random is null.");
            return null;
        }

        byte[] hashResult = CertToolkitMgr.getInstance().cryptGenerateHASH(someRan, "SHA-256");

        byte[] returnKey = new byte[16];
        System.arraycopy(hashResult, 0, returnKey, 0, 16);

        return returnKey;
    }
	
	// dat_conf 복호화 수행 (3 byte 헤더, 32 byte random, payload)
    private  byte[] decryptPayload(byte[] data)
    {
    	
        if (data == null || data.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }
        
        int tmpPos = 0;
        byte dataVer;  
        byte mirVer; 
        byte osType;

        dataVer = data[tmpPos++]; 
        mirVer = data[tmpPos++];
        osType = data[tmpPos++];
        
        byte[] someRandom = new byte[32]; 
        System.arraycopy(data, tmpPos, someRandom, 0, someRandom.length);
        tmpPos += someRandom.length ;

        int payloadLen = data.length - tmpPos;
        byte[] payload = new byte[payloadLen];
        System.arraycopy(data, tmpPos, payload, 0, payloadLen);
        
        return decryptWithFixedKey(someRandom, payload);
    }
    
    // 공개키/개인키 생성
    private byte[][] generateKeyPairData(long handle, int algType) {

        int needDig = 0;
        int keyIndex = 0;

        switch (algType) {
        case FidoClient.ALG_ECC:
            needDig = 544;
            keyIndex = 0;
            break;

        case FidoClient.ALG_RSA:
            needDig = 512;
            keyIndex = 2;
            break;

        default:
            ZLog.e(null, logTag, "The algorithm is not supported.");
            return null;
        }
        
       
        byte[] cert = null; 
        byte[] privKeyHandle = null;
     
        try{
	        //  키쌍이 정상적으로 생성되도록 최대 3번까지 반복 (ECC 개인키 길이 39)
	        for( int i=0; i<3; i++ ) 
	        {	        
	        	long tmpHndl = CertToolkitMgr.getInstance().generateKeyPair(needDig);
		        cert = CertToolkitMgr.getInstance().getKey(tmpHndl, 84);        
		        privKeyHandle = CertToolkitMgr.getInstance().getKey(tmpHndl, 83);     

		        
		        if(needDig == 512) 	break;
		        if(needDig == 544 && privKeyHandle.length == 39) {
		        	break;
		        }
		        
	        }

	        if (cert == null  || cert.length == 0  || privKeyHandle == null  || privKeyHandle.length == 0  || ( needDig == 544 && privKeyHandle.length != 39 )  )
	        {
	            ZLog.e(null, logTag, "Failed to generate key.");
	            return null;
	        }

	        byte[][] result = new byte[4][];
	        result[keyIndex] = cert;
	        result[keyIndex + 1] = genRawkeyHandle(handle, privKeyHandle);
	        if (result[keyIndex + 1] == null)
	        {
	            ZLog.e(null, logTag, "Failed to generate key handle.");
	            return null;
	        }

	        return result;

       	}catch (NullPointerException e) {
       		ZLog.exception(null, logTag, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
        }

        return null;
    }
    
    private  byte[] runPinpadSotImpl(long handle, byte[] sot) {
    	return null;
    }
    
    private  byte[] signData(long handle, int algType, byte[] signKey, byte[] contentToBesign, boolean needDecrypt) {
    	
        if (signKey == null || signKey.length == 0) {
            ZLog.e(null, logTag, "Input key is null.");
            return null;
        }

        if (contentToBesign == null || contentToBesign.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }

        byte[] tmpHndl = null;  
        int logicalMech = 0;
        int retKeySize = 0;
        
        switch (algType) {
            case FidoClient.ALG_ECC:
                retKeySize = 544;
                logicalMech = 734;
                break;

            case FidoClient.ALG_RSA:
                retKeySize = 512;
                logicalMech = 1123;
                break;

            case FidoClient.ALG_RSA_PKCS:
                retKeySize = 512;
                logicalMech = 1113;
                break;

            default:
                ZLog.e(null, logTag, "The algorithm is not supported.");
                return null;
        }

        try 
        {        	
        	if(needDecrypt)
        	{	
        		tmpHndl = decRawkeyHandle(handle, signKey);
        	}
        	else
        	{
        		tmpHndl = signKey;
        	}
            
            return CertToolkitMgr.getInstance().logicSignature(retKeySize, null, tmpHndl, logicalMech, contentToBesign);
            
        } catch (USToolkitException e) {
            ZLog.exception(null, logTag, e.toString());
        }
        return null;

    }
    
    private  byte[] decryptWithFixedKey(byte[] someRandom, byte[] data) {

        if (someRandom == null || someRandom.length == 0) {
            ZLog.e(null, logTag, "Input random is null.");
            return null;
        }

        if (data == null || data.length == 0) {
            ZLog.e(null, logTag, "Input data is null.");
            return null;
        }

        // AES-128 key (placeholder)
        byte[] fixedAesKey = new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00 };

        byte[] result = null;
 
        try {
            byte[] iv = sha256Prefix(someRandom);

            result = CertToolkitMgr.getInstance().cryptDecrypt(
                            1032, 24,
                            fixedAesKey, iv, data);
        }catch (NullPointerException e) {
        	ZLog.exception(null, logTag, e.toString());
        } catch (Exception e) {
            ZLog.exception(null, logTag, e.toString());
        }

        return result;
    } 
    
	private  int parseAttestationTlv(byte[] value, int parsePos,
            AttestationData attestationData) {
        
        if (value.length <= parsePos) {
            ZLog.e(null, logTag, "The array index is out of data length.");
            return parsePos;
        }
        int i = parsePos;
        
        int len = value.length - parsePos;
        byte[] attestTlv = new byte[len]; 
        
        System.arraycopy(value, parsePos, attestTlv, 0, len);

        int tag = readUint16(attestTlv, 0);
        int dataLen = readUint16(attestTlv, 2);
        i += 4;

        byte[] data = new byte[dataLen];
        System.arraycopy(attestTlv, 4, data, 0, data.length);
        i += dataLen;

        if (tag == 52385) {
            attestationData.certificate = data;
        } else if (tag == 52386) {
            attestationData.certKeyHandle = data;
        } else if (tag == 52401) {
            attestationData.privateKey = data;
        } else if (tag == 52402) {
            attestationData.privateKeyHandle = data;
        }

        return i;
    }
	
	// little-endian 2 byte 값 읽기
	private  int readUint16(byte[] data, int offset) {
		return (data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF);
	}
}
