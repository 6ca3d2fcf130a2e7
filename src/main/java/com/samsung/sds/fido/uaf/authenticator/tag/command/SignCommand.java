/*
 * Assembles the sign command as a TLV under the command tag, holding a fixed sequence of child
 * elements. The authenticator index, app id, final challenge and key handle access token are
 * required. Transaction content, user verify token, key handle list and extensions are optional
 * and skipped when null. Children are appended in the order encode calls them, not the order in
 * which the builder takes its arguments.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAppId;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagFinalChallenge;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandle;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandleAccessToken;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagTransactionContent;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserVerifyToken;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import java.util.List;

@SuppressWarnings("PMD.TooManyMethods")
public final class SignCommand extends Commands {

    private final TagAuthenticatorIndex mTagAuthenticatorIndex;
    private final TagAppId mTagAppId;
    private final TagFinalChallenge mTagFinalChallenge;
    private final TagTransactionContent mTagTransactionContent;
    private final TagKeyHandleAccessToken mTagKeyHandleAccessToken;
    private final TagUserVerifyToken mTagUserVerifyToken;
    private final List<TagKeyHandle> mTagKeyHandleList;
    private final List<Extension> mTagExtensionList;

    private final static short TAG_CMD = (short) 0x3403;

    private SignCommand(final TagAppId tagAppId, final TagAuthenticatorIndex tagAuthenticatorIndex, final TagFinalChallenge tagFinalChallenge,
                        final TagKeyHandleAccessToken tagKeyHandleAccessToken, final List<TagKeyHandle> tagKeyHandleList,
                        final TagTransactionContent tagTransactionContent, final TagUserVerifyToken tagUserVerifyToken,
                        final List<Extension> tagExtensionList) {
        super(TAG_CMD);
        mTagAppId = tagAppId;
        mTagAuthenticatorIndex = tagAuthenticatorIndex;
        mTagFinalChallenge = tagFinalChallenge;
        mTagKeyHandleAccessToken = tagKeyHandleAccessToken;
        mTagKeyHandleList = tagKeyHandleList;
        mTagTransactionContent = tagTransactionContent;
        mTagUserVerifyToken = tagUserVerifyToken;
        mTagExtensionList = tagExtensionList;
    }

    /**
     * The app id comes before the authenticator index here, the reverse of both the encoded order
     * and RegisterCommand.newBuilder. Because the two types differ, swapping them is caught at
     * compile time.
     */
    public static SignCommand newBuilder(final TagAppId tagAppId, final TagAuthenticatorIndex tagAuthenticatorIndex, final TagFinalChallenge tagFinalChallenge,
                                         final TagKeyHandleAccessToken tagKeyHandleAccessToken, final List<TagKeyHandle> tagKeyHandleList,
                                         final TagTransactionContent tagTransactionContent, final TagUserVerifyToken tagUserVerifyToken,
                                         final List<Extension> tagExtensionList) {
        return new SignCommand(tagAppId, tagAuthenticatorIndex, tagFinalChallenge, tagKeyHandleAccessToken, tagKeyHandleList, tagTransactionContent, tagUserVerifyToken,
                tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD);
        tlvEncoder.putValue(mTagAuthenticatorIndex.encode());
        // Unlike in RegisterCommand, the app id is not optional here: a null one throws
        // NullPointerException.
        tlvEncoder.putValue(mTagAppId.encode());
        tlvEncoder.putValue(mTagFinalChallenge.encode());

        // Transaction content, when present, goes between the challenge and the access token. Its
        // own encode rejects null bytes inside it.
        if (mTagTransactionContent != null) {
            tlvEncoder.putValue(mTagTransactionContent.encode());
        }

        // The access token is required; a null one throws NullPointerException.
        tlvEncoder.putValue(mTagKeyHandleAccessToken.encode());

        if (mTagUserVerifyToken != null) {
            tlvEncoder.putValue(mTagUserVerifyToken.encode());
        }

        // Each key handle becomes a separate element, in list order, after the optional user
        // verify token, and an empty or null list adds none. For example, two handles and no
        // extensions end the value with handle one, then handle two.
        if (mTagKeyHandleList != null) {
            for (TagKeyHandle key : mTagKeyHandleList) {
                tlvEncoder.putValue(key.encode());
            }
        }

        // Extensions always come last, after the key handles.
        if (mTagExtensionList != null) {
            for (Extension ext : mTagExtensionList) {
                tlvEncoder.putValue(ext.encode());
            }
        }
        return tlvEncoder.encode();
    }
}
