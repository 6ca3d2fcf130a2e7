package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>A private key.</p> 
 *
 */
public class PrivateKey implements Key {
    private String keyAlg = "";
    private String keyLen = "";
    private byte[] prikey = null;
    private byte[] random = null;
    private byte[] errBuff;         //에러 Buffer 
    
    /**
     * <p>The constructor for the PrivateKey class</p>
     */
    public PrivateKey(String keyAlgo, String keyLen, byte[] key) throws DSToolkitException {
        this.keyAlg = keyAlgo;
        this.keyLen = keyLen;
        this.prikey = key;
    }
    
    /**
     * Returns the standard algorithm name for this key. For example, "RSA" would indicate that this key is a RSA private key. 
     * @return the name of the algorithm associated with this key.
     */
    @Override
    public String getKeyAlg(){
        return this.keyAlg;
    }
    
    /**
     * <p>Returns the key length for this key. 1024 would indicate that this key is a RSA 1024bit key.</p>
     * @return the key length associated with this key.
     *
     */
    public String getKeyLen() {
        return this.keyLen;
    }
    
    /**
     * Returns the key bytes.
     * @return the private key
     */
    @Override
    public byte[] getKey(){
        return this.prikey;
    }
    
    /**
     * Clears out the key.
     */
    public void clear() {
        this.keyAlg = "";
        this.keyLen = "";
        
        for(int i=0; i < prikey.length; i++)
            prikey[i] = 0;
    }

    /**
     * <p>개인키로부터 VID용 난수를 구한다.<p>
     * @return Vid용 난수 버퍼
     * @throws DSToolkitException
     */
    public byte[] getRandomForVID() throws DSToolkitException {

        int ret = _getRandomForVID(this.prikey);

        if(ret > 0) {
            throw new DSToolkitException(errBuff2String());
        }
        
        return this.random;
    }

    /**
     * <p>Returns a string representation of this key, which includes the KeyPair algorithm.</p>
     * @return 키쌍 알고리즘이 포함된 문자열
     */
    @Override
    public String toString() {
        return "Algorithm = " + this.keyAlg + "(" + this.keyLen + ")";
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
     * <p>PrivateKey Class에서 호출하는 작업</p>
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _getRandomForVID(byte[] key);
}
