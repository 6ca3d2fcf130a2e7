package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>ds-toolkit 인증서 발급시 필요한 api wrapper</p>
 * 
 */

public class CertIssue {
	public byte[] _buff;
	public byte[] errBuff;

    /* CA 정보 */
    public int _ca;
    public String _ip;
    public int _port;

    /* VID 정보 */
    public String _idn;
    public String _caCertPath;
    public byte[] _caCert;

    public int _hashAlg = 0;
    
    /* 발급된 서명용 인증서 */
    public byte[] _signCert;
    public byte[] _signPriKey;
    public byte[] _capubs;
    public String _signKeyAlg;
    public String _signKeyLen;

    /* 발급된 암호용 인증서 */
    public byte[] _kmCert;
    public byte[] _kmPriKey;
    public String _kmKeyAlg;
    public String _kmKeyLen;
    
    public String _ctx;
    public byte[] _random;
    
    public native int _issue(String ip, int port, int ca, int hashalg,
    		String refNum, String authCode, String idn, String capath);
    public native int _generateGenm(int ca,int hashalg, String refnum, String authcode);
    public native int _procGenpAndGenIr(String ctx, byte[] in, String idn, byte[] ca);
    public native int _procIpAndGenConf(String ctx, byte[] in, byte[] random);

  	public CertIssue() {
        super();
  	}

    public CertIssue(CA ca) {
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
     * @param ca     인증기관
     * @param ip     인증기관 서버 주소
     * @param port   인증기관 서버 포트
     */
    public void setCAInfo(CA ca, String ip, int port) {
        this._ca = ca.toInt();
        this._ip = ip;
        this._port = port;
    }

    /**
     * CA 사용자 정보 설정
     * 
     * @param idn            식별번호
     * @param caCertPath     발행인 인증서 경로
     */
    public void setVIDInfo(String idn, String caCertPath) {
        this._idn = idn;
        this._caCertPath = caCertPath;
    }

    /**
     * CA 사용자 정보 설정
     * 
     * @param idn           식별번호
     * @param caCertificate 발행인 인증서
     */
    public void setVIDInfo(String idn, X509Certificate caCertificate) {
        this._idn = idn;
        this._caCert = caCertificate.getCert();
    }
    
    /**
     * 해쉬 알고리즘 설정
     * 
     * @param algorithm 인터페이스의 Algorithm 참고
     * @throws DSToolkitException 알고리즘 이름 검증에 실패하면 DSToolkitException이 발생함
     */
    public void setHashAlg(String algorithm) throws DSToolkitException {
        this._hashAlg = Algorithm.getHashAlg(algorithm);
        if (_hashAlg == 0) {
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        }
    }
    
    /**
     * 인증서 발급
     * 
     * @param refNum   고객번호
     * @param authCode 인증번호
     * @throws DSToolkitException 발급에 실패하면 DSToolkitException이 발생함
     */
    public void issue(String refNum, String authCode) throws DSToolkitException {
        /* 필수 항목 검증 */
        if (refNum.length() == 0 || authCode.length() == 0) {
            throw new DSToolkitException("The refNum or authCode is empty. You must set a value for it.");
        }
        
        if (_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
        }

        if (_ip == null || _ip.length() == 0 || _port == 0) {
            throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

        if (_issue(_ip, _port, _ca, Algorithm.code2id(_hashAlg), refNum, authCode, _idn, _caCertPath) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
    }
    
    /**
     * 인증서 발급 요구를 위한 CMP Genm 메시지 생성
     * 
     * @param refNum   고객번호
     * @param authCode 인증번호
     * @throws DSToolkitException 메시지 생성에 실패하면 DSToolkitException이 발생함
     */
    public byte[] generateGenm(String refNum, String authCode) throws DSToolkitException {
        if (refNum.length() == 0 || authCode.length() == 0) {
            throw new DSToolkitException("The refNum or authCode is empty. You must set a value for it.");
        }

        if (_generateGenm(_ca, Algorithm.code2id(_hashAlg), refNum, authCode) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
        
        return _buff;
    }
    
    /**
     * CMP Genp 메시지를 처리하고 Ir 메시지를 생성
     * 
     * @throws DSToolkitException 처리에 실패하면 DSToolkitException이 발생
     */
    public byte[] procGenpAndGenIr(byte[] in) throws DSToolkitException {
        if (_idn != null && _caCert == null) {
            throw new DSToolkitException("The ca certificate is not setted.");
        }

        if (_procGenpAndGenIr(_ctx, in, _idn, _caCert) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
        
        return _buff;
    }
    
    /**
     * CMP CertRepMessage(IP) 메시지를 처리하고 Conf 메시지를 생성
     * 
     * @throws DSToolkitException 처리에 실패하면 DSToolkitException이 발생함
     */
    public byte[] procIpAndGenConf(byte[] in) throws DSToolkitException {
        
        if (_procIpAndGenConf(_ctx, in, _random) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
            
        return _buff;
    }

    /**
     * 성공적으로 발급받은 후에 사용 가능함 <br>
     * 서명용 인증서
     * 
     * @throws DSToolkitException 인증서 검증에 실패하면 DSToolkitException이 발생
     */
    public X509Certificate getSignCert() throws DSToolkitException {
        X509Certificate ret = new X509Certificate(_signCert);
        return ret;
    }
    
    /**
     * 성공적으로 발급받은 후에 사용 가능함 <br>
     * 서명용 인증서 개인키
     * 
     * @throws DSToolkitException 인증서 검증이나 복호화에 실패하면 DSToolkitException이 발생
     */
    public PrivateKey getSignPriKey() throws DSToolkitException {
        PrivateKey ret = new PrivateKey(_signKeyAlg, _signKeyLen, _signPriKey);
        return ret;
    }
    
    /**
     * 성공적으로 발급받은 후에 사용 가능함 <br>
     * 암호용 인증서
     * 
     * @throws DSToolkitException 인증서 검증에 실패하면 DSToolkitException이 발생
     */
    public X509Certificate getKmCert() throws DSToolkitException {
        if (_kmCert == null)
            return null;
        
        X509Certificate ret = new X509Certificate(_kmCert);
        return ret;
    }
    
    /**
     * 성공적으로 발급받은 후에 사용 가능함 <br>
     * 암호용 인증서 개인키
     * 
     * @throws DSToolkitException 인증서 검증이나 복호화에 실패하면 DSToolkitException이 발생
     */
    public PrivateKey getKmPriKey() throws DSToolkitException {
        if (_kmPriKey == null) {
            return null;
        }
        
        PrivateKey ret = new PrivateKey(_kmKeyAlg, _kmKeyLen, _kmPriKey);
        return ret;
    }
    
    private String errBuff2String() {
    	try {
			return new String(errBuff, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			return new String(errBuff);
		}
    }
}
