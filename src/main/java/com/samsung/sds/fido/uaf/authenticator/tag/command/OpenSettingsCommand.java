/*
 * Builds the open-settings command: a TLV under the command tag containing the authenticator index
 * element, followed by any extension elements.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import checks.ArgumentChecks;

import java.util.List;

public final class OpenSettingsCommand extends Commands {

    private final TagAuthenticatorIndex mTagAuthenticatorIndex;
    private final List<Extension> mTagExtensionList;

    private static final short TAG_CMD = (short) 0x3406;

    private OpenSettingsCommand(final TagAuthenticatorIndex tagAuthenticatorIndex, final List<Extension> tagExtensionList) {
        super(TAG_CMD);
        mTagAuthenticatorIndex = tagAuthenticatorIndex;
        mTagExtensionList = tagExtensionList;
    }

    /**
     * The index and the list reference are stored as passed. Changes a caller later makes to that
     * list show up in the next encode.
     */
    public static OpenSettingsCommand newBuilder(final TagAuthenticatorIndex tagAuthenticatorIndex, final List<Extension> tagExtensionList) {
        return new OpenSettingsCommand(tagAuthenticatorIndex, tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        // The index is checked through ArgumentChecks before the encoder is created, so a missing
        // index fails with this message rather than later during encoding.
        ArgumentChecks.checkNotNull(mTagAuthenticatorIndex, "mTagAuthenticatorIndex is NULL");
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        tlvEncoder.putValue(mTagAuthenticatorIndex.encode());
        // A null extension list means no extensions. Otherwise each entry becomes its own element
        // after the index.
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }

}
