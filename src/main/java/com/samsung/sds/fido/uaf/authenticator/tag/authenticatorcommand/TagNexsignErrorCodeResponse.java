package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

/**
 * Tag Nexsign Error Code Response class.
 */
public final class TagNexsignErrorCodeResponse {

    private static final short TAG_CMD = AuthenticatorTagType.TAG_NEXSIGN_ERROR_CODE_RESPONSE;

    private final TagNexsignErrorCode mTagErrorCode;

    private TagNexsignErrorCodeResponse(TagNexsignErrorCode errorCode) {
        mTagErrorCode = errorCode;
    }

    /**
     * Return new instance of this class.
     *
     * @param errorCode tag for error code
     * @return new instance of this class
     */
    public static TagNexsignErrorCodeResponse newBuilder(TagNexsignErrorCode errorCode) {
        return new TagNexsignErrorCodeResponse(errorCode);
    }

    public final byte[] encode() {
        TlvEncoder encoder = TlvEncoder.newEncoder(TAG_CMD);

        encoder.putValue(mTagErrorCode.encode());

        return encoder.encode();
    }
}
