package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * DS Toolkit 인증서 폐기시 필요한 api wrapper
 * 
 */

public class CertRevoke {
	public byte[] _buff;
	public byte[] errBuff;

	/* CA 정보 */
    public int _ca;
    public String _ip;
    public int _port;
	
    public int _hashAlg;
    
    public int _reasonCode;
    
    public String _ctx;
    
    public static int REASON_CODE_UNUSED = 0x1;
    public static int REASON_CODE_KEY_COMPROMISE = 0x2;
    public static int REASON_CODE_AFFILIATION_CHANGED = 0x3;
    public static int REASON_CODE_SUPERSEDED = 0x4;
    public static int REASON_CODE_CESSATION_OF_OPERATION = 0x5;
    public static int REASON_CODE_CERTIFICATE_HOLD = 0x6;
    public static int REASON_CODE_PRIVILEGE_WITHDRAWN = 0x7;
    
    public native int _revoke(String ip, int port, int ca, int reason, int hashalg, byte[] signcert,
    		byte[] signprikey, byte[] kmcert, byte[] kmprikey);
    public native int _generateRr(int ca, int reason, int hashalg, byte[] signcert,
    		byte[] signprikey, byte[] kmcert, byte[] kmprikey);
    public native int _processRp(String ctx, byte[] in);
    
  	public CertRevoke() {
        super();
  	}

    public CertRevoke(CA ca) {
        this._ca = ca.toInt();
    }
    
    /**
     * 인증기관 정보 설정
     * 
     * @param ip   인증기관 서버 주소
     * @param port 인증기관 서버 포트
     */
    public void setCAInfo(String ip, int port) {
        this._ip = ip;
        this._port = port;
    }
    
    /**
     * 인증기관 정보 설정
     * 
     * @param ca   인증기관
     * @param ip   인증기관 서버 주소
     * @param port 인증기관 서버 포트
     */
    public void setCAInfo(CA ca, String ip, int port) {
        this._ca = ca.toInt();
        this._ip = ip;
        this._port = port;
    }

    /**
     * 해쉬 알고리즘 설정
     * 
     * @param algorithm 인터페이스의 Algorithm 참고
     * @throws DSToolkitException 알고리즘 이름 검증에 실패하면 DSToolkitException이 발생
     */
    public void setHashAlg(String algorithm) throws DSToolkitException {
        this._hashAlg = Algorithm.getHashAlg(algorithm);
        if (_hashAlg == 0) {
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        }
    }

    /**
     * 인증서 폐지 사유 설정
     * 
     * @param reasonCode 아래 7개 중 하나
     * 		   UNUSED(0x1)
     *		   KEY_COMPROMISE(0x2)
     *		   AFFILIATION_CHANGED(0x3)
     *		   SUPERSEDED(0x4)
     *		   CESSATION_OF_OPERATION(0x5)
     *		   CERTIFICATE_HOLD(0x6)
     *		   PRIVILEGE_WITHDRAWN(0x7)
     */
    public void setReasonCode(int reasonCode) {
        this._reasonCode = reasonCode;
    }
    
    /**
     * CMP서버로 인증서 폐기 전송, 서버로부터의 응답 처리 
     * 
     * @param signCert 폐기할 서명용 인증서
     * @param signKey 폐기할 서명용 인증서 개인키
     * @throws DSToolkitException 폐기, 응답처리에 실패하면 DSToolkitException이 발생
     */
    public void revoke(X509Certificate signCert, PrivateKey signKey)
    		throws DSToolkitException {
    
    	if (_ip == null || _ip.length() == 0 || _port == 0) {
            throw new DSToolkitException("The ca info " +
            		"is not setted. You must set a value for it.");
        }
    	
    	if (_reasonCode == 0) {
            throw new DSToolkitException("The reasonCode is not " +
            		"setted. You must set a value for it.");
        }
    	
    	if (_revoke(_ip, _port, _ca, _reasonCode, Algorithm.code2id(_hashAlg),
    			signCert.getCert(), signKey.getKey(), null, null) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
    }
    
    /**
     * CMP서버로 인증서 폐기 전송, 서버로부터의 응답 처리 
     * 
     * @param signCert 폐기할 서명용 인증서
     * @param signKey 폐기할 서명용 인증서 개인키
     * @param kmCert 폐기할 암호용 인증서
     * @param kmKey 폐기할 암호용 인증서 개인키
     * @throws DSToolkitException 폐기, 응답처리에 실패하면 DSToolkitException이 발생
     */
    public void revoke(X509Certificate signCert, PrivateKey signKey,
    		X509Certificate kmCert, PrivateKey kmKey)
    		throws DSToolkitException {
        
    	if (_ip == null || _ip.length() == 0 || _port == 0) {
            throw new DSToolkitException("The ca info " +
            		"is not setted. You must set a value for it.");
        }
    	
    	if (_reasonCode == 0) {
            throw new DSToolkitException("The reasonCode is not " +
            		"setted. You must set a value for it.");
        }
    	
    	if (_revoke(_ip, _port, _ca, _reasonCode, Algorithm.code2id(_hashAlg),
    			signCert.getCert(), signKey.getKey(), 
    			kmCert.getCert(), kmKey.getKey()) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
    }
    
    /**
     * CMP서버로 인증서 폐기 전송을 위한 CMP RevReqContent 메시지 생성
     * 
     * @param signCert 폐기할 서명용 인증서
     * @param signKey 폐기할 서명용 인증서 개인키
     * @param kmCert 폐기할 암호용 인증서
     * @param kmKey 폐기할 암호용 인증서 개인키
     * @throws DSToolkitException 생성에 실패하면 DSToolkitException이 발생
     */
    public byte[] generateRr(X509Certificate signCert, PrivateKey signKey, X509Certificate kmCert, PrivateKey kmKey)
    		throws DSToolkitException {
    	
    	if (_reasonCode == 0) {
            throw new DSToolkitException("The reasonCode is not " +
            		"setted. You must set a value for it.");
        }
    	
    	if (_generateRr(_ca, _reasonCode, Algorithm.code2id(_hashAlg), 
    			signCert.getCert(), signKey.getKey(), 
    			kmCert.getCert(), kmKey.getKey()) > 0) {
    		throw new DSToolkitException(errBuff2String());
    	}
        return _buff;
    }
    
    /**
     * CMP서버로 인증서 폐기 전송을 위한 CMP RevReqContent 메시지 생성
     * 
     * @param signCert 폐기할 서명용 인증서
     * @param signKey 폐기할 서명용 인증서 개인키
     * @throws DSToolkitException 생성에 실패하면 DSToolkitException이 발생
     */
    public byte[] generateRr(X509Certificate signCert, PrivateKey signKey)
    		throws DSToolkitException {
    	
    	if (_reasonCode == 0) {
            throw new DSToolkitException("The reasonCode is not " +
            		"setted. You must set a value for it.");
        }
    	
    	if (_generateRr(_ca, _reasonCode, Algorithm.code2id(_hashAlg), 
    			signCert.getCert(), signKey.getKey(), 
    			null, null) > 0) {
    		throw new DSToolkitException(errBuff2String());
    	}
        return _buff;
    }
    
    /**
     * CMP서버로부터 받은 응답 메시지 검증을 통한 인증서 폐기 확인
     * 
     * @throws DSToolkitException 검증에 실패하면 DSToolkitException이 발생
     */
    public void processRp(byte[] in) throws DSToolkitException {    	
    	if (_processRp(_ctx, in) > 0) {
    		throw new DSToolkitException(errBuff2String());
    	}
    }
    
    private String errBuff2String() {
    	try {
			return new String(errBuff, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			return new String(errBuff);
		}
    }
}
