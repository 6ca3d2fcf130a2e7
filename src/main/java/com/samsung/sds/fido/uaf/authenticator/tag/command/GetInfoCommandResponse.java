/*
 * Builds the response to a get-info request as a TLV under the command tag. Its value holds the
 * status code, the API version, one element per authenticator info, then optional extensions. Each
 * part is encoded by its own tag class and appended in that fixed order.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagApiVersion;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorInfo;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagStatusCode;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import java.util.List;

public final class GetInfoCommandResponse extends Commands {

    private final TagStatusCode mTagStatusCode;
    private final TagApiVersion mTagApiVersion;
    private final List<TagAuthenticatorInfo> mTagAuthenticatorInfoList;
    private final List<Extension> mTagExtensionList;

    private final static short TAG_CMD = (short) 0x3601;

    private GetInfoCommandResponse(final TagStatusCode tagStatusCode, final TagApiVersion tagApiVersion,
                                   final List<TagAuthenticatorInfo> tagAuthenticatorInfoList, final List<Extension> tagExtensionList) {
        super(TAG_CMD);
        mTagStatusCode = tagStatusCode;
        mTagApiVersion = tagApiVersion;
        mTagAuthenticatorInfoList = tagAuthenticatorInfoList;
        mTagExtensionList = tagExtensionList;
    }

    /**
     * Arguments are stored as given; nothing is validated until encode runs.
     */
    public static GetInfoCommandResponse newBuilder(final TagStatusCode tagSttusCode, final TagApiVersion tagApiVersion,
                                                    final List<TagAuthenticatorInfo> tagAuthenticatorInfoList, final List<Extension> tagExtensionList) {
        return new GetInfoCommandResponse(tagSttusCode, tagApiVersion, tagAuthenticatorInfoList, tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        // Status code and API version are required, and either being null throws
        // NullPointerException here.
        tlvEncoder.putValue(mTagStatusCode.encode());
        tlvEncoder.putValue(mTagApiVersion.encode());

        // The info list must not be null, because the enhanced for loop throws
        // NullPointerException on it. An empty list is allowed and adds nothing. For example, with
        // two infos and null extensions, the value holds status, version, info one, info two.
        for (TagAuthenticatorInfo info : mTagAuthenticatorInfoList) {
            tlvEncoder.putValue(info.encode());
        }

        // Unlike the info list, a null extension list is treated as no extensions.
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }
}
