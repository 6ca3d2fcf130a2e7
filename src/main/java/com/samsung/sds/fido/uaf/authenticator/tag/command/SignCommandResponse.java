/*
 * Builds the TLV-encoded reply to a sign command, tagged with TAG_CMD. A caller passes a status
 * code, an optional assertion or username/key-handle list, and optional extensions to newBuilder;
 * encode then writes them under that one tag in a fixed order: status code first, then the
 * assertion or the list, then the extensions.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.command;

import com.samsung.sds.fido.uaf.authenticator.tag.Commands;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorAssertion;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagStatusCode;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserNameAndKeyHandle;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Extension;

import java.util.List;

public final class SignCommandResponse extends Commands {
    /**
     * Passed both to the superclass constructor and to the encoder in encode, so the object's
     * command tag and its outer TLV tag always match.
     */
    private static final short TAG_CMD = (short) 0x3603;

    private final TagAuthenticatorAssertion mTagAuthenticatorAssertion;
    private final List<Extension> mTagExtensionList;
    private final TagStatusCode mTagStatusCode;
    private final List<TagUserNameAndKeyHandle> mTagUserNameAndKeyHandleList;

    private SignCommandResponse(TagAuthenticatorAssertion tagAuthenticatorAssertion,
                                TagStatusCode tagStatusCode,
                                List<TagUserNameAndKeyHandle> tagUserNameAndKeyHandleList,
                                List<Extension> tagExtensionList) {
        super(TAG_CMD);
        this.mTagAuthenticatorAssertion = tagAuthenticatorAssertion;
        this.mTagExtensionList = tagExtensionList;
        this.mTagStatusCode = tagStatusCode;
        this.mTagUserNameAndKeyHandleList = tagUserNameAndKeyHandleList;
    }

    /**
     * Despite its name, this returns the finished response directly; no separate build step
     * follows.
     */
    public static SignCommandResponse newBuilder(TagAuthenticatorAssertion tagAuthenticatorAssertion,
                                                 TagStatusCode tagStatusCode,
                                                 List<TagUserNameAndKeyHandle> tagUserNameAndKeyHandleList,
                                                 List<Extension> tagExtensionList) {
        return new SignCommandResponse(tagAuthenticatorAssertion, tagStatusCode,tagUserNameAndKeyHandleList, tagExtensionList);
    }

    @Override
    public final byte[] encode() {
        // The status code is always written first and is dereferenced unconditionally, so a null
        // status code makes encode throw a NullPointerException.
        TlvEncoder tlvEncoder = TlvEncoder.newEncoder(TAG_CMD)
                .putValue(this.mTagStatusCode.encode());

        // The assertion and the username/key-handle list are mutually exclusive. If both are set,
        // or both are null, neither is written and only the status code and extensions appear.
        if(this.mTagUserNameAndKeyHandleList != null && this.mTagAuthenticatorAssertion == null){
            for(TagUserNameAndKeyHandle tagUserNameAndKeyHandle : this.mTagUserNameAndKeyHandleList){
                tlvEncoder.putValue(tagUserNameAndKeyHandle.encode());
            }
        }
        else if(this.mTagUserNameAndKeyHandleList == null && this.mTagAuthenticatorAssertion != null){
            tlvEncoder.putValue(this.mTagAuthenticatorAssertion.encode());
        }

        // Extensions are optional; a null list writes nothing, and each element is appended in
        // list order after the body.
        if (this.mTagExtensionList != null)
            for (Extension extensionTlv : this.mTagExtensionList) {
                tlvEncoder.putValue(extensionTlv.encode());
            }

        return tlvEncoder.encode();
    }
}
