package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>This class provides the functionality of a random number generator</p>
 *
 */
public class Random {
    private byte[] outBuff = null;
    private byte[] errBuff;
    
    /**
     * <p>The constructor for the Random class</p>
     */
    public Random(){ }
    
            
    /**
     * <p>Generates length bytes of pseudorandom data.</p>
     * @param length the number of random bytes to generate
     * @return the random byte array
     * @throws DSToolkitException
     */
    public final byte[] generateRandom(int length) throws DSToolkitException{
        if(length <= 0)
            throw new DSToolkitException("The length value is more than 0.");
        
        int ret = _random(length);
        if (ret > 0)
            throw new DSToolkitException(errBuff2String());
        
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
     * <p>Random Class에서 호출하는 작업</p>
     * 
     * @param len
     * @return 성공:0, 실패:1
     */
    private native int _random(int len);
}
