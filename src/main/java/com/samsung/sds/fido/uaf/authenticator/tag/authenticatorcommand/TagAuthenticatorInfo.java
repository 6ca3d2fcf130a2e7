/*
 * Builds the nested TAG_AUTHENTICATOR_INFO record by encoding each child tag object to its own
 * complete TLV and appending those bytes back to back as the outer value, so the outer length is
 * the sum of the child record sizes. The constructor only stores references, and encode reads the
 * children and lists as they are at call time. The index, AAID, assertion scheme, metadata and
 * attestation-type list are required, while the content type and the two other lists are skipped
 * when null.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import java.util.List;

public class TagAuthenticatorInfo {

    private final static short TAG = AuthenticatorTagType.TAG_AUTHENTICATOR_INFO;

    private final TagAaid mTagAaid;
    private final List<TagAttestationType> mTagAttestationTypeList;
    private final TagAuthenticatorIndex mTagAuthenticatorIndex;
    private final TagAuthenticatorMetadata mTagAuthenticatorMetadata;
    private final TagAssertionScheme mTagAssertionScheme;
    private final TagTcDisplayContentType mTagTcDisplayContentType;
    private final List<TagTcDisplayPngCharacteristics> mTagTcDisplayPngCharacteristicsList;
    private final List<TagSupportedExtensionId> mTagSupportedExtensionIdList;

    public TagAuthenticatorInfo(
            TagAaid tagAaid,
            List<TagAttestationType> tagAttestationType,
            TagAuthenticatorIndex tagAuthenticatorIndex,
            TagAuthenticatorMetadata tagAuthticatorMetadata,
            TagAssertionScheme tagAssertionScheme,
            TagTcDisplayContentType tagTcDisplayContentType,
            List<TagTcDisplayPngCharacteristics> tagTcDisplayPngCharacteristicsList,
            List<TagSupportedExtensionId> tagSupportedExtensionIdList
    ) {
        mTagAaid = tagAaid;
        mTagAttestationTypeList = tagAttestationType;
        mTagAuthenticatorIndex = tagAuthenticatorIndex;
        mTagAuthenticatorMetadata = tagAuthticatorMetadata;
        mTagAssertionScheme = tagAssertionScheme;
        mTagTcDisplayContentType = tagTcDisplayContentType;
        mTagTcDisplayPngCharacteristicsList = tagTcDisplayPngCharacteristicsList;
        mTagSupportedExtensionIdList = tagSupportedExtensionIdList;
    }

    /**
     * Example: a 5-byte index record, a 9-byte AAID (13), an 8-byte scheme (12), the 19-byte
     * metadata record and one 6-byte attestation type give a 55-byte value and a 59-byte result.
     * The whole result must fit the encoder's 8192-byte buffer.
     */
    public byte[] encode() {
        // 아래 순서대로 쓰기.
        // TAG_AUTHENTICATOR_INDEX
        // TAG_AAID
        // TAG_ASSERTION_SCHEME
        // TAG_AUTHENTICATOR_METADATA
        // TAG_ATTESTATION_TYPE[]
        // [Optional]TAG_TC_DISPLAY_CONTENT_TYPE
        // [Optional]TAG_TC_DISPLAY_PNG_CHARACTERISTICS[]
        // [Optional]TAG_SUPPORTED_EXTENSION_ID[]
        TlvEncoder builder = TlvEncoder.newEncoder(TAG)
                .putValue(mTagAuthenticatorIndex.encode())
                .putValue(mTagAaid.encode())
                .putValue(mTagAssertionScheme.encode())
                .putValue(mTagAuthenticatorMetadata.encode());

        // The attestation list is iterated without a null check, so it must be non-null. An empty
        // list writes no attestation records.
        for (TagAttestationType tag : mTagAttestationTypeList) {
            builder.putValue(tag.encode());
        }

        if (mTagTcDisplayContentType != null) {
            builder.putValue(mTagTcDisplayContentType.encode());
        }

        if (mTagTcDisplayPngCharacteristicsList != null) {
            for (TagTcDisplayPngCharacteristics tag : mTagTcDisplayPngCharacteristicsList) {
                builder.putValue(tag.encode());
            }
        }

        if (mTagSupportedExtensionIdList != null) {
            for (TagSupportedExtensionId tag : mTagSupportedExtensionIdList) {
                builder.putValue(tag.encode());
            }
        }

        return builder.encode();
    }
}
