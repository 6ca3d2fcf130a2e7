package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * <p>A public key.</p>
 * 
 */
public class PublicKey implements Key {
    private String keyAlg = "";
    private String keyLen = "";
    public byte[] pubKey = null;
    
    /**
     * <p>The constructor for the PublicKey class</p>
     * @param keyAlgo
     * @param keyLen
     * @param pubKey
     * @throws DSToolkitException
     */
    public PublicKey(String keyAlgo, String keyLen, byte[] pubKey) throws DSToolkitException {
    	if(null == keyAlgo || 0 == keyAlgo.length())
            throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
    	
        if(null == pubKey || 0 == pubKey.length)
            throw new DSToolkitException("The pubKey is empty. You must input a value for it.");

        this.keyAlg = keyAlgo;
        this.keyLen = keyLen;
        this.pubKey = pubKey;
    }
    
    /**
     * <p>Returns the standard algorithm name for this key. For example, "RSA" would indicate that this key is a RSA public key.</p>
     * @return the name of the algorithm associated with this key.
     * 
     */
    @Override
    public String getKeyAlg() {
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
     * @return the public key
     */
    @Override
    public byte[] getKey(){
        return this.pubKey;
    }
    
}
