/*
 * Builds the response to the open-settings command: a TLV under the command tag containing the
 * status code element, followed by any extension elements.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagStatusCode;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import checks.ArgumentChecks;

import java.util.List;

public final class OpenSettingsCommandResponse extends Commands {

    private final TagStatusCode mTagStatusCode;
    private final List<Extension> mTagExtensionList;

    private static final short TAG_CMD = (short) 0x3606;

    private OpenSettingsCommandResponse(final TagStatusCode tagStatusCode, final List<Extension> tagExtensionList) {
        super(TAG_CMD);
        mTagStatusCode = tagStatusCode;
        mTagExtensionList = tagExtensionList;
    }

    /**
     * Only forwards its arguments; validation waits for encode.
     */
    public static OpenSettingsCommandResponse newBuilder(final TagStatusCode tagStatusCode, final List<Extension> tagExtensionList) {
        return new OpenSettingsCommandResponse(tagStatusCode, tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        // The status code is the one required part and is checked through ArgumentChecks before
        // anything is encoded.
        ArgumentChecks.checkNotNull(mTagStatusCode, "mTagStatusCode is NULL");
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        tlvEncoder.putValue(mTagStatusCode.encode());
        // Extensions are optional; a null list and an empty list give the same output.
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }
}
