/*
 * Assembles the register command as a TLV under the command tag, whose value is a fixed sequence
 * of child elements each encoded by its own tag class. The authenticator index, final challenge,
 * user name, attestation type and key handle access token are required. The app id, user verify
 * token and extensions may be absent. Nothing is checked when the command is built, so a missing
 * required part surfaces only when encode runs.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAppId;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAttestationType;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagFinalChallenge;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandleAccessToken;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserName;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserVerifyToken;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import java.util.List;

@SuppressWarnings("PMD.TooManyMethods")
public final class RegisterCommand extends Commands {

    private final TagAuthenticatorIndex mTagAuthenticatorIndex;
    private final TagAppId mTagAppId;
    private final TagFinalChallenge mTagFinalChallenge;
    private final TagUserName mTagUserName;
    private final TagAttestationType mTagAttestationType;
    private final TagKeyHandleAccessToken mTagKeyHandleAccessToken;
    private final TagUserVerifyToken mTagUserVerifyToken;
    private final List<Extension> mTagExtensionList;

    private final static short TAG_CMD = (short) 0x3402;

    private RegisterCommand(final TagAuthenticatorIndex tagAuthenticatorIndex, final TagAppId tagAppId, final TagFinalChallenge tagFinalChallenge,
                            final TagUserName tagUserName, final TagAttestationType tagAttestationType, final TagKeyHandleAccessToken tagKeyHandleAccessToken,
                            final TagUserVerifyToken tagUserVerifyToken, final List<Extension> tagExtensionList) {
        super(TAG_CMD);
        mTagAuthenticatorIndex = tagAuthenticatorIndex;
        mTagAppId = tagAppId;
        mTagFinalChallenge = tagFinalChallenge;
        mTagUserName = tagUserName;
        mTagAttestationType = tagAttestationType;
        mTagKeyHandleAccessToken = tagKeyHandleAccessToken;
        mTagUserVerifyToken = tagUserVerifyToken;
        mTagExtensionList = tagExtensionList;
    }

    /**
     * Parameter order matches the order in which encode writes the elements. This differs from
     * SignCommand.newBuilder, where the app id comes first.
     */
    public static RegisterCommand newBuilder(final TagAuthenticatorIndex tagAuthenticatorIndex, final TagAppId tagAppId, final TagFinalChallenge tagFinalChallenge,
                                                final TagUserName tagUserName, final TagAttestationType tagAttestationType, final TagKeyHandleAccessToken tagKeyHandleAccessToken,
                                                final TagUserVerifyToken tagUserVerifyToken, final List<Extension> tagExtensionList) {
        return new RegisterCommand(tagAuthenticatorIndex,tagAppId, tagFinalChallenge, tagUserName, tagAttestationType, tagKeyHandleAccessToken, tagUserVerifyToken, tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        // A null index throws NullPointerException here, since nothing checks it earlier.
        tlvEncoder.putValue(mTagAuthenticatorIndex.encode());
        // When the app id is omitted, the final challenge follows the index directly.
        if (mTagAppId != null) {
            tlvEncoder.putValue(mTagAppId.encode());
        }
        tlvEncoder.putValue(mTagFinalChallenge.encode());
        // The user name's own encode enforces its 128-byte limit, so an over-long name makes the
        // whole command fail with IllegalArgumentException.
        tlvEncoder.putValue(mTagUserName.encode());
        tlvEncoder.putValue(mTagAttestationType.encode());
        tlvEncoder.putValue(mTagKeyHandleAccessToken.encode());
        // The user verify token is optional. When present, it sits between the access token and
        // the extensions.
        if (mTagUserVerifyToken != null) {
            tlvEncoder.putValue(mTagUserVerifyToken.encode());
        }
        // A null extension list means none. Otherwise each extension is appended last as its own
        // element.
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }
}
