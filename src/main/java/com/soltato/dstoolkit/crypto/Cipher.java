package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>Cipher(encryption/decryption) Class definition.</p>
 */
public class Cipher {
    /**
     * Encryption Mode
     */
    public final static int ENCRYPT_MODE = 1;
    
    /**
     * Decryption Mode
     */
    public final static int DECRYPT_MODE = 2;
    
    /**
     * Padding Type - PKCS5
     */
    private final static int PAD_PKCS5 = 1;
    
    /**
     * Padding Type  - SSL
     */
    private final static int PAD_SSL = 2;
    
    /**
     * Padding Type - NONE
     */
    private final static int PAD_NONE = 3;
    
    public int algCode;
    public int mode;
    public int padType;
    public Key keySpec;
    public boolean isRSAV20 = false;
    public int hashAlg;
      
	private byte[] outBuff;
	private byte[] keyBuff;
	private byte[] ivBuff;
	private byte[] errBuff;
	
	/**
	 * <p>The constructor for the Cipher class</p>
	 */
    public Cipher() { }
    
    /**
     * <p>Returns a Cipher object that implements the specified algorithm.</p>
     * <p>If the algorithm is unknown, a DSToolkitException is thrown.</p>
     * 
     * <p>If the transformation name contains a feedback mode and
     * padding scheme, then these values must be specified using the
     * following syntax.<p/>
     * algName/mode/padding<p/>
     * for example, if using SEED key, then cipher algorithm to use is 
     * "SEED/CBC/PKCS5". 
     * 
     * <p>Possible values for mode are:<br/>
     * CBC<br/>
     * <p>Possible values for padding are:<br/>
     * PKCS5, NONE</p>
     * 
     * <p>For using RSAV20 algorithm, you may use next transformation name.</p>
     * 
     * <ol>
     * <li>RSAV20 : algorithm name is "RSAV20", uses default hash algorithm(SHA1)</li>
     * <li>RSAV20/SHA1 : algorithm name is "RSAV20", uses SHA1 hash algorithm</li>
     * <li>RSAV20/SHA256 : algorithm name is "RSAV20", uses SHA256 hash algorithm</li>
     * </ol>
     * 
     * @param algorithm the name of the transformation, e.g., SEED/CBC/PKCS5.
     * @return a Cipher that implements the specified transformation.
     * @throws DSToolkitException
     * @see Key
     * @see #doFinal(byte[])
     */
    public static final Cipher getInstance(String algorithm) throws DSToolkitException{
        if(null == algorithm || 0 == algorithm.length())
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        
        Cipher cipher = new Cipher();
        
        String[] arrAlgo = algorithm.split("/");
        String _algo = arrAlgo[0].toUpperCase();
        
        if(1 == arrAlgo.length){
            if(_algo.equals("RSAV20")){
                cipher.isRSAV20 = true;
                cipher.hashAlg = Algorithm.getHashAlg("SHA1");
            }
        }
        else if(2 == arrAlgo.length){
            if(!_algo.equals("RSAV20"))
                throw new DSToolkitException("Invalid algorithm(" + algorithm + ") format.");
            else{
                cipher.isRSAV20 = true;
                cipher.hashAlg = Algorithm.getHashAlg(arrAlgo[1]);    
            }
        }
        else if(3 == arrAlgo.length){
            String _pad = arrAlgo[2].toUpperCase();
            
            if(_algo.equals("RSA")){
                if(_pad.startsWith("OAEP")){
                    cipher.isRSAV20 = true;
                    
                    if(-1 != _pad.indexOf("SHA1")){
                        cipher.hashAlg = Algorithm.getHashAlg("SHA1");
                    }
                    else if(-1 != _pad.indexOf("SHA256")){
                        cipher.hashAlg = Algorithm.getHashAlg("SHA256");
                    }
                    else
                        throw new DSToolkitException("Invalid padding(" + arrAlgo[2] + ") format.");
                    
                }
                else if(!(_pad.equals("PKCSV1_5PADDING") || _pad.equals("NOPADDING")))
                    throw new DSToolkitException("Invalid padding(" + arrAlgo[2] + ") format.");
            }
            else{
                
                if(_pad.equals("PKCS5"))
                    cipher.padType = PAD_PKCS5;
                else if(_pad.equals("NONE"))
                    cipher.padType = PAD_NONE;
                else
                    cipher.padType = PAD_PKCS5;
                
                _algo += "/" + arrAlgo[1];
            }
        }
        else
            throw new DSToolkitException("Invalid algorithm(" + algorithm + ") format.");
        
        new StringBuilder().append(_algo).append(", padding = ").append(cipher.padType)
                .append(", Ver = ").append(cipher.isRSAV20 ? "V20" : "V15")
                .append(", Hash = ").append(cipher.hashAlg).toString();
        
        cipher.algCode = Algorithm.getCipherAlg(_algo);
        
        if(0 == cipher.algCode)
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        
        return cipher;
    }
    
    /**
     * <p>Initializes this cipher with a key.</p>
     * 
     * <p>The cipher is initialized for encryption or decryption, depending on the value of opmode.</p>
     *   
     * @param opmode the operation mode of this cipher(this is one of the following:ENCRYPT_MODE, DECRYPT_MODE)
     * @param key the encryption key
     * @throws DSToolkitException
     * @see Key
     * @see #doFinal(byte[])
     */
    public final void init(int opmode, Key key) throws DSToolkitException{
        if(null == key)
            throw new DSToolkitException("The key is empty. You must input a value for it.");
        
        if(opmode != ENCRYPT_MODE && opmode != DECRYPT_MODE)
            throw new DSToolkitException("The given opmode is unknown mode.");
        else
            mode = opmode;
        
        if(!Algorithm.isSame(key.getKeyAlg(), this.algCode))
            throw new DSToolkitException("The given key is inappropriate for initializing this cipher");
        
        if(null == key.getKey() || 0 == key.getKey().length)            
            throw new DSToolkitException("The key is empty.");;
        
        if(key instanceof SecretKey && (null == ((SecretKey)key).getIv() || 0 == ((SecretKey)key).getIv().length))
            throw new DSToolkitException("The iv is empty.");;
        
        keySpec = key;
    }
    
    /**
     * <p>Encrypts or decrypts(depending on how this cipher was initialized) the given input.</p>
     * @param input : data to encrypt or decrypt
     * @return : encrypt data or decrypt data
     * @throws DSToolkitException
     */
    public final byte[] doFinal(byte[] input) throws DSToolkitException {
        if(null == input) 
            throw new DSToolkitException("The input is null. You must input a value for it.");
        
        int ret = 0;
        
        if(mode == ENCRYPT_MODE){
            if(keySpec instanceof SecretKey){
                ret = _encrypt(Algorithm.code2id(algCode), keySpec.getKey(), ((SecretKey)keySpec).getIv(), 
                		input, false, padType);
            }
            else if(keySpec instanceof PrivateKey){
            	ret = _encrypt(keySpec.getKey(), input, true, isRSAV20, Algorithm.code2id(hashAlg));
            }
            else{
            	ret = _encrypt(keySpec.getKey(), input, false, isRSAV20, Algorithm.code2id(hashAlg));
            }
        }
        else if(mode == DECRYPT_MODE){
            if(keySpec instanceof SecretKey)
                ret = _decrypt(Algorithm.code2id(algCode), keySpec.getKey(), ((SecretKey)keySpec).getIv(), 
                		input, false, padType);
            else if(keySpec instanceof PrivateKey){
            	ret = _decrypt(keySpec.getKey(), input, true, isRSAV20, Algorithm.code2id(hashAlg));
            }
            else{
            	ret = _decrypt(keySpec.getKey(), input, false, isRSAV20, Algorithm.code2id(hashAlg));
            }
        }
        
        if(ret > 0) 
            throw new DSToolkitException(errBuff2String());
          
        // Changed IV값이 리턴되면 SecretKey의 IV를 변경한다. 
        if(keySpec instanceof SecretKey && ret == 0)
            ((SecretKey)keySpec).setChangedKeyAndIV(keyBuff, ivBuff);
        
        return outBuff;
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
     * <p>Cipher Class에서 호출하는 암호화</p>
     * 
     * @param ctx
     * @param keyStr
     * @param ivStr
     * @param input
     * @param nan
     * @param padding
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _encrypt(int ctx, byte[] keyStr, byte[] ivStr, byte[] input, boolean nan, int padding);
    
    /**
     * <p>Cipher Class에서 호출하는 복호화(RSA Padding사용시)</p>
     * @param keyStr
     * @param input
     * @param isPrivate
     * @param ver20
     * @param hash
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _decrypt(byte[] keyStr, byte[] input, boolean isPrivate, boolean ver20, int hash);
    
    /**
     * <p>Cipher Class에서 호출하는 상수를 이용한 복호화</p>
     * @param ctx
     * @param keyStr
     * @param ivStr
     * @param input
     * @param nan
     * @param padding
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _decrypt(int ctx, byte[] keyStr, byte[] ivStr, byte[] input, boolean nan, int padding);
    
    /**
     * <p>Cipher Class에서 호출하는 암호화(RSA Padding사용시)</p>
     * @param keyStr
     * @param input
     * @param isPrivate
     * @param ver20
     * @param hash
     * @return 성공시 0 실패시 1이상의 양수(에러발생)
     */
    private native int _encrypt(byte[] keyStr, byte[] input, boolean isPrivate, boolean ver20, int hash);
    
}
