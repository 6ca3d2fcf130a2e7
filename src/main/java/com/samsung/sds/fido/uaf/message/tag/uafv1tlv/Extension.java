package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.ExtensionData;
import com.samsung.sds.fido.uaf.message.tag.ExtensionId;
import com.samsung.sds.fido.uaf.message.tag.Tag;

/**
 * Extension
 * <p/>
 * An extension tag made of an extension id and extension data.<p/>
 *
 */
public interface Extension extends Tag {
    
    /**
     * Returns the tag
     * 
     * @return the tag
     */
    public short getTag();
    
    /**
     * Encode
     * 
     * @return encoded bytes
     */
    public byte[] encode();
    
    /**
     * Returns the extension Id
     * 
     * @return the extension Id
     */
    public ExtensionId getExtensionId();
    
    /**
     * Returns the extension data
     * 
     * @return the extension data
     */
    public ExtensionData getExtensionData();
}
