package com.soltato.dstoolkit.cmp;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>ds-toolkit 인증서 갱신시 필요한 api wrapper</p>
 * 
 */

public class CertUpdate {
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
    
    public int _hashAlg;
    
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
    public boolean _keyUpdate;
    public byte[] _random;
    
    public native int _update(String ip, int port, int ca, int hashalg, boolean keyupdate, String idn, String capath,
    		byte[] signcert, byte[] signprikey, byte[] kmcert, byte[] kmprikey);
    public native int _generateGenm(int ca,int hashalg, byte[] signcert, byte[] signprikey, byte[] kmcert, byte[] kmprikey);
    public native int _procGenpAndGenKur(String ctx, byte[] in, String idn, byte[] ca, boolean keyupdate);
    public native int _procKupAndGenConf(String ctx, byte[] in, byte[] random);
    
  	public CertUpdate() {
        super();
        this._keyUpdate = true;
  	}

    public CertUpdate(CA ca) {
        this._ca = ca.toInt();
        this._keyUpdate = true;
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
     * @throws DSToolkitException 알고리즘 이름 검증에 실패하면 DSToolkitException이 발생
     */
    public void setHashAlg(String algorithm) throws DSToolkitException {
        this._hashAlg = Algorithm.getHashAlg(algorithm);
        if (_hashAlg == 0) {
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        }
    }

    /**
     * 갱신 시 키도 새로 발급할지 설정함
     * 
     * @param keyUpdate true: Key Update, false: Cert Only
     */
    public void setKeyUpdate(boolean keyUpdate) {
        this._keyUpdate = keyUpdate;
    }
    

    /**
     * CMP 서버로 인증서 갱신 전송, 서버로부터의 응답 처리 
     * 
     * @param signCert 갱신할 서명용 인증서
     * @param signKey 갱신할 서명용 인증서 개인키
     * @throws DSToolkitException 갱신, 응답처리에 실패하면 DSToolkitException이 발생
     */
    public void update(X509Certificate signCert, PrivateKey signKey) throws DSToolkitException {
    	if(_ip == null || _ip.length() == 0 || _port == 0) {
            throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

        if (_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
        }

        if (_update(_ip, _port, _ca, Algorithm.code2id(_hashAlg), _keyUpdate, _idn, _caCertPath, signCert.getCert(), signKey.getKey(), null, null) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
    }
    
    /**
     * CMP 서버로 인증서 갱신 전송, 서버로부터의 응답 처리
     * 
     * @param signCert 갱신할 서명용 인증서
     * @param signKey 갱신할 서명용 인증서 개인키
     * @param kmCert 갱신할 암호용 인증서
     * @param kmKey 갱신할 암호용 인증서 개인키
     * @throws DSToolkitException 갱신, 응답처리에 실패하면 DSToolkitException이 발생
     */
    public void update(X509Certificate signCert, PrivateKey signKey, X509Certificate kmCert, PrivateKey kmKey) 
    		throws DSToolkitException {
    	if(_ip == null || _ip.length() == 0 || _port == 0) {
            throw new DSToolkitException("The ca info is not setted. You must set a value for it.");
        }

        if (_idn != null && _caCertPath == null) {
            throw new DSToolkitException("The ca certificate path is not setted.");
        }

        if (_update(_ip, _port, _ca, Algorithm.code2id(_hashAlg), _keyUpdate, _idn, _caCertPath, signCert.getCert(), signKey.getKey(), kmCert.getCert(), kmKey.getKey()) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
    }

    /**
     * 인증서 갱신요구를 위한 CMP Genm 메시지를 생성 
     * 
     * @param signCert 갱신용 서명용 인증서
     * @param signKey 갱신용 서명용 인증서 개인키
     * @throws DSToolkitException 메시지 생성에 실패하면 DSToolkitException이 발생
     */
    public byte[] generateGenm(X509Certificate signCert, PrivateKey signKey) throws DSToolkitException {
    	if (_generateGenm(_ca, Algorithm.code2id(_hashAlg), signCert.getCert(), 
        		signKey.getKey(), null, null) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
        return _buff;
    }
    
    /**
     * 인증서 갱신요구를 위한 CMP Genm 메시지를 생성 
     * 
     * @param signCert 갱신용 서명용 인증서
     * @param signKey 갱신용 서명용 인증서 개인키
     * @param kmCert 갱신용 암호용 인증서
     * @param kmKey 갱신용 암호용 인증서 개인키
     * @throws DSToolkitException 메시지 생성에 실패하면 DSToolkitException이 발생
     */
    public byte[] generateGenm(X509Certificate signCert, PrivateKey signKey, X509Certificate kmCert, PrivateKey kmKey)
    		throws DSToolkitException {
    	if (_generateGenm(_ca, Algorithm.code2id(_hashAlg), signCert.getCert(), 
        		signKey.getKey(), kmCert.getCert(), kmKey.getKey()) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
        return _buff;
    }
    
    /**
     * CMP Genp 메시지를 처리하고 Kur 메시지를 생성
     * 
     * @throws DSToolkitException 처리에 실패하면 DSToolkitException이 발생
     */
    public byte[] procGenpAndGenKur(byte[] in) throws DSToolkitException {
    	if (_idn != null && _caCert == null) {
            throw new DSToolkitException("The ca certificate is not setted.");
        }

        if (_procGenpAndGenKur(_ctx, in, _idn, _caCert, _keyUpdate) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
            
        return _buff;
    }
    
    /**
     * CMP CertRepMessage(KUP) 메시지를 처리하고 Conf 메시지를 생성
     * 
     * @throws DSToolkitException 처리에 실패하면 DSToolkitException이 발생
     */
    public byte[] procKupAndGenConf(byte[] in) throws DSToolkitException {       
        
        if (_procKupAndGenConf(_ctx, in, _random) > 0) {
        	throw new DSToolkitException(errBuff2String());
        }
            
        return _buff;
    }

    /**
     * 성공적으로 갱신을 받은 후에 사용 가능함 <br>
     * 서명용 갱신 인증서
     * 
     * @throws DSToolkitException 인증서 검증에 실패하면 DSToolkitException이 발생
     */
    public X509Certificate getSignCert() throws DSToolkitException {    
        X509Certificate ret = new X509Certificate(_signCert);
        return ret;
    }
    
    /**
     * 성공적으로 갱신을 받은 후에 사용 가능함 <br>
     * 서명용 갱신 인증서 개인키
     * 
     * @throws DSToolkitException 인증서 검증이나 복호화에 실패하면 DSToolkitException이 발생
     */
    public PrivateKey getSignPriKey() throws DSToolkitException {
        PrivateKey ret = new PrivateKey(_signKeyAlg, _signKeyLen, _signPriKey);
        return ret;
    }
    
    /**
     * 성공적으로 갱신을 받은 후에 사용 가능함 <br>
     * 암호용 갱신 인증서
     * 
     * @throws DSToolkitException 인증서 검증에 실패하면 DSToolkitException이 발생
     */
    public X509Certificate getKmCert() throws DSToolkitException {
    	 if (_kmCert == null) {
             return null;
         }
         
        X509Certificate ret = new X509Certificate(_kmCert);
        return ret;
    }
    
    /**
     * 성공적으로 갱신을 받은 후에 사용 가능함 <br>
     * 암호용 갱신 인증서 개인키
     * 
     * @throws DSToolkitException 인증서 검증이나 복호화에 실패하면 DSToolkitException이 발생
     */
    public PrivateKey getKmPriKey() throws DSToolkitException {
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
