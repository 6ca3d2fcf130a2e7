package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>Key Generator Class Definition.</p>
 * 
 */
public class KeyGenerator {
    private int algCode  = 0; 	//Algorithm Code
    private String algName = "";
    private byte[] keyBuff = null;
    private byte[] ivBuff = null;
    private byte[] errBuff;
    
    /**
     * <p>Generator Class의 생성자</p>
     */
    public KeyGenerator() { }
    
    /**
     * <p>Returns a KeyGenerator object that implements the specified algorithm.</p>
     * <p>If the algorithm is unknown, a DSToolkitException is thrown.</p>
     * 
     * @param algorithm the name of the secret key algorithm requested.
     * @return keyGen
     * @throws DSToolkitException
     * @see Cipher
     * @see SecretKey
     */
    public static final KeyGenerator getInstance(String algorithm) throws DSToolkitException{
        if(null == algorithm || 0 == algorithm.length())
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
         
        KeyGenerator keyGen = new KeyGenerator();
      
        keyGen.algCode = Algorithm.getSecretKeyAlg(algorithm);
        
        if(0 == keyGen.algCode)
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        
        keyGen.algName = algorithm;
        
        return keyGen;
    }
    
    /**
     * <p>Generates a secret key.</p>
     * @return SecretKey
     * @throws DSToolkitException
     */
    public final SecretKey generateKey() throws DSToolkitException{
        int ret = _generateKey(Algorithm.code2id(algCode));
        
        if(ret > 0)
            throw new DSToolkitException(errBuff2String());
        
        return new SecretKey(algName, keyBuff, ivBuff);
    }
    
    /**
     * <p>에러버퍼에 에러정보를 원하는 캐릭터셋으로 변환한다.</p>
     * <p>문자셋별 오류가 발생할시 시스템 기본 문자셋으로 변환한다.</p>
     * @return errBuff
     */
    private String errBuff2String() {
        try {
            return new String(errBuff, "KSC5601");
        }
        catch(UnsupportedEncodingException e) {
            return new String(errBuff);
        }  
    }
 
    /**
     * <p>KeyGenerator Class에서 호출하는 암호환 키생성</p>
     * @param keySize
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _generateKey(int keySize);
    
}
