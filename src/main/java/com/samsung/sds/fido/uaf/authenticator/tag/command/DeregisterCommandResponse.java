/*
 * Builds the encoded response to a deregister command. The result is a TLV under the command tag
 * holding the status code element, then any extension elements.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagStatusCode;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import java.util.List;

public final class DeregisterCommandResponse extends Commands {

    private final TagStatusCode mTagStatusCode;
    private List<Extension> mTagExtensionList;

    private static final short TAG_CMD = (short) 0x3604;

    /**
     * Instances come only through newBuilder, which just forwards the status code.
     */
    private DeregisterCommandResponse(final TagStatusCode tagSttusCode) {
        super(TAG_CMD);
        mTagStatusCode = tagSttusCode;
    }

    public static DeregisterCommandResponse newBuilder(final TagStatusCode tagSttusCode) {
        return new DeregisterCommandResponse(tagSttusCode);
    }

    @Override
    public final byte[] encode() {
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        // The status code is required. A null one throws NullPointerException when encode runs,
        // not when the object is built.
        tlvEncoder.putValue(mTagStatusCode.encode());
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }
}
