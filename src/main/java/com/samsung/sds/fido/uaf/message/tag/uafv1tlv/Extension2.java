package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.ExtensionData;
import com.samsung.sds.fido.uaf.message.tag.ExtensionId;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import checks.ArgumentChecks;

/**
 * Extension
 * <p/>
 * Tag of 15890 is a Extension type.<p/>
 *
 */
public class Extension2 implements Extension {
    private static short tag = (short) 0x3e12;//15890
    private byte[] encoded;
    private ExtensionId extensionId;
    private ExtensionData extensionData;
    
    /**
     * Constructor 
     */
    public Extension2() {
    }
    
    /**
     * Constructor 
     * 
     * @param tlv tlv
     */
    public Extension2(Tlv tlv) {
        this.extensionId = new ExtensionId(tlv.getChildTlv((short) 0x2e13));
        this.extensionData = new ExtensionData(tlv.getChildTlv((short) 0x2e14));
        validate();
        this.encoded = tlv.encode();
    }

    /**
     * Constructor 
     * 
     * @param value generic tlv
     */
    public Extension2(byte[] value) {
        this(Tlv.newTlv(tag, value));
    }

    /**
     * Encode
     * 
     * @return encoded
     */
    @Override
    public byte[] encode() {
        if (encoded == null) {
            validate();
            TlvEncoder encoder = TlvEncoder.newEncoder(tag);
            encoder.putValue(this.extensionId.encode());
            encoder.putValue(this.extensionData.encode());
            encoded = encoder.encode();
        }
        return encoded;
    }
    
    /**
     * Returns the extension data
     * 
     * @return the extension data
     */
    @Override
    public ExtensionData getExtensionData() {
        return this.extensionData;
    }

    /**
     * Returns the extension Id
     * 
     * @return the extension Id
     */
    @Override
    public ExtensionId getExtensionId() {
        return this.extensionId;
    }

    /**
     * Returns the tag
     * 
     * @return the tag
     */
    @Override
    public short getTag() {
        return tag;
    }

    /**
     * Sets the value
     * 
     * @param extensionId the extension id
     * @param extensionData the extension data
     * @return this
     */
    public Extension2 setValue(ExtensionId extensionId, ExtensionData extensionData) {
        this.extensionId = extensionId;
        this.extensionData = extensionData;
        this.encoded = null;
        return this;
    }
    
    /**
     * Validates
     */
    @Override
    public void validate() {
    	// 0x2e13
        ArgumentChecks.check("extensionId is NULL", this.extensionId != null);
        // 0x2e14
        ArgumentChecks.check("extensionData is NULL", this.extensionData != null);
    }
}
