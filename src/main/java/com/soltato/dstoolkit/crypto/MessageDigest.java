package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>The MessageDigest class to provide applications the functionality of a message digest algorithm, such as SHA-1 or MD5.</p>
 * 
 * <p>Message digests are secure one-way hash functions that take arbitrary-sized data and output a fixed-length hash value.</p>
 * 
 * <p>The data is processed using the update() method. Once all the data to be updated has been updated, the digest() method should be called to complete the hash computation.</p>
 * 
 * <p>After digest() has been called, a following update() starts a new computation.</p> 
 * 
 */
public class MessageDigest {
    private int algCode  = 0; 	//Algorithm Code
    /**
     * digest_init -> digest_update -> digest_final 함수를 호출 할때 사용되는 pointer
     */
    public  String _ctx;	    //the computation pointer
    private byte[] outBuff;	    //결과 Buffer          
    private byte[] errBuff;	    //에러 Buffer
    private boolean initialized = false;
    
    /**
     * <p>The constructor for the MessageDigest class</p>
     */
    public MessageDigest() { }
    
    /**
     * <p>Returns a MessageDigest object that implements the specified digest algorithm.</p>
     * <p>If the algorithm is unknown, a DSToolkitException is thrown.</p>
     * 
     * @param algorithm - the name of the hash algorithm requested.
     * @return md
     * @throws DSToolkitException
     */
    public static final MessageDigest getInstance(String algorithm) throws DSToolkitException{
        //Parameter 체크
        if(null == algorithm || 0 == algorithm.length())
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        
        MessageDigest md = new MessageDigest();
      
        md.algCode = Algorithm.getHashAlg(algorithm);
        
        if(0 == md.algCode) 
            throw new DSToolkitException("Unknown algorithm. (input :" + algorithm + ")");
        
        return md;
    }
    
    /**
     * <p>Computes the digest of the given input in a single call.</p>
     * @param input
     * @return digest value
     * @throws DSToolkitException
     */
    public final byte[] digest(byte[] input) throws DSToolkitException{
        if(null == input)
            throw new DSToolkitException("The input is empty. You must input a value for it.");
        
        int ret = _digest(Algorithm.code2id(algCode), input);
        
        // 오류를 처리한다 
        if(ret > 0)
            throw new DSToolkitException(errBuff2String());

        return outBuff;
    }
    
    /**
     * <p>Updates the digest with the specified input bytes.</p>
     * @param input
     * @throws DSToolkitException
     */
    public final void update(byte[] input) throws DSToolkitException{
        if(null == input)
            throw new DSToolkitException("The input is empty. You must input a value for it.");
        
        int ret;
                
        if(!initialized) {
            ret = _digest_init(Algorithm.code2id(algCode));
            if (ret > 0)
                throw new DSToolkitException(errBuff2String());
            
            initialized = true;
        }
        
        ret = _digest_update(_ctx, input);
        if (ret > 0)
            throw new DSToolkitException(errBuff2String());
    }
    
    /**
     * <p>Completes the hash computation.</p>
     * <p>The digest is reset after this call is made.</p>
     * @return digest value
     * @throws DSToolkitException
     */
    public final byte[] digest() throws DSToolkitException{
        if(!initialized)
            throw new DSToolkitException("The multipart digest does not initialized.");
        
        int ret = _digest_final(_ctx);
        if (ret > 0)        
            throw new DSToolkitException(errBuff2String()); 
        
        initialized = false;
        
        return outBuff;
    }
    
    /**
     * <p>에러버퍼에 에러정보를 원하는 캐릭터셋으로 변환한다.</p>
     * <p>문자셋별 오류가 발생할시 시스템 기본 문자셋으로 변환한다.</p>
     * @return errBuff
     */
    private String errBuff2String() {
        try
        {
            return new String(errBuff, "KSC5601");
        }
        catch(UnsupportedEncodingException e) {
            return new String(errBuff);
        }  

    }
    
    /**
     * <p>MessageDigest Class에서 호출하는 작업</p>
     * <p>Complete the digest calculation</p>
     * @param ctx
     * @param input
     * @return 성공 시 0, 실패 시 1
     */
    private native int _digest(int ctx, byte[] input);
    
    /**
     * <p>MessageDigest Class에서 호출하는 작업</p>
     * <p>Initializes the hash</p>
     * @return 성공 시 0, 실패 시 1
     */
    private native int _digest_init(int hTyp);
    
    /**
     * <p>Updates the hash</p> 
     * @param ctx
     * @param buffer
     * @return 성공 시 0, 실패 시 1
     */
    private native int _digest_update(String ctx, byte[] buffer);
    
    /**
     * <p>Completes the digest calculation</p>
     * @param ctx
     * @return 성공 시 0, 실패 시 1
     */
    private native int _digest_final(String ctx);
}
