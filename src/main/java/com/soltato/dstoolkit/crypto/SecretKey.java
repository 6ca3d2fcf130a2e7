package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * <p>A secret (symmetric) key.</p>
 * 
 */
public class SecretKey implements Key{
    private String keyAlg = "";
    private byte[] key = null;
    private byte[] iv = null;
    private byte[] changedKey = null;
    private byte[] changedIv = null;
    
    /**
     * <p>The constructor for the SecretKey class</p>
     * @param keyAlgo : Algorithm string to use with this Symmetric Key.
     * @param key : Key byte to use with this Symmetric Key.
     * @param iv : IV byte to use with this Symmetric Key.
     * @throws DSToolkitException
     */
    public SecretKey(String keyAlgo, byte[] key, byte[] iv) throws DSToolkitException {
        if(null == keyAlgo || 0 == keyAlgo.length())
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
        
        if(null == key || 0 == key.length)
            throw new DSToolkitException("The key is empty. You must input a value for it.");
        
        if(null == iv || 0 == iv.length)
            throw new DSToolkitException("The iv is empty. You must input a value for it.");
        
        this.keyAlg = keyAlgo;
        this.key = key;
        this.iv = iv;
    }
    
    /**
     * <p>SymetricKey's Key & IV Value Setting</p> 
     * @param pKey : Key byte to use with this Symmetric Key.
     * @param pIv : IV byte to use with this Symmetric Key.
     * @throws DSToolkitException
     */
    public void setKeyAndIv(byte[] pKey, byte[] pIv) throws DSToolkitException {
        if(null == pKey || 0 == pKey.length)
            throw new DSToolkitException("The key is empty. You must input a value for it.");
        
        if(null == pIv || 0 == pIv.length)
            throw new DSToolkitException("The iv is empty. You must input a value for it.");
        
        iv = pIv;
        key = pKey;
        
        changedKey = null;
        changedIv = null;
    }
    
    /**
     * <p>Returns the standard algorithm name for this key. For example, "SEED" would indicate that this key is a SEED key.</p>
     * @return the name of the algorithm associated with this key.
     * 
     */
    @Override
    public String getKeyAlg() {
        return this.keyAlg;
    }
    
    /**
     * Returns the key bytes, the changed key if one has been set.
     * @return the SymetricKey
     */
    @Override
    public byte[] getKey() {
        if (changedKey != null)
            return changedKey;
        else
            return this.key;
    }
    
    /**
     * Returns the IV bytes, the changed IV if one has been set.
     * @return the SymetricKey IV
     */
    public byte[] getIv() {
        if (changedIv != null)
            return changedIv;
        else        
            return this.iv;
    }
    
    /**
     * change Symetric Key & IV value : Internal Use
     * @param cKey
     * @param cIv
     */
    public void setChangedKeyAndIV(byte[] cKey, byte[] cIv) {
        this.changedKey = cKey;
        this.changedIv = cIv;
    }
}
