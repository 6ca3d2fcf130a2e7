/*
 * Builds one TLV element describing PNG image properties: two 32-bit values for width and height,
 * then five single bytes, then an optional palette block, written in that fixed order.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;

import checks.ArgumentChecks;

public class TagTcDisplayPngCharacteristics {

    private static final short TAG = (short) 0x280B;

    private final Integer mWidth;
    private final Integer mHeight;
    private final Byte mBitDepth;
    private final Byte mColourType;
    private final Byte mCompression;
    private final Byte mFilter;
    private final Byte mInterlace;
    private final byte[] mPlte;

    /**
     * Parameters arrive in a different order from the encoded layout, with bitDepth first and
     * width last. Callers must match them by name, not by their position in the output.
     */
    public TagTcDisplayPngCharacteristics(final Byte bitDepth, final Byte colourType, final Byte compression, final Byte filter,
            final Integer height, final Byte interlace, final byte[] plte, final Integer width) {
        mBitDepth = bitDepth;
        mColourType = colourType;
        mCompression = compression;
        mFilter = filter;
        mHeight = height;
        mInterlace = interlace;
        mPlte = plte;
        mWidth = width;
    }

    /**
     * Transforms Tc Display PNG Characteristics object to byte array.
     * 
     * @return Encoded byte array
     */
    public byte[] encode() {
        // All seven scalar fields are required, and any null is rejected before the encoder is
        // created, so no partial element is built. Only mPlte may be missing.
        ArgumentChecks.checkNotNull(mWidth, "mWidth is INVALID");

        ArgumentChecks.checkNotNull(mHeight, "mHeight is INVALID");
        ArgumentChecks.checkNotNull(mBitDepth, "mBitDepth is INVALID");
        ArgumentChecks.checkNotNull(mColourType, "mColourType is INVALID");
        ArgumentChecks.checkNotNull(mCompression, "mCompression is INVALID");
        ArgumentChecks.checkNotNull(mFilter, "mFilter is INVALID");
        ArgumentChecks.checkNotNull(mInterlace, "mInterlace is INVALID");

        TlvEncoder encoder = TlvEncoder.newEncoder(TAG);
        encoder.putUint32(mWidth);
        encoder.putUint32(mHeight);
        encoder.putByte(mBitDepth);
        encoder.putByte(mColourType);
        encoder.putByte(mCompression);
        encoder.putByte(mFilter);
        encoder.putByte(mInterlace);

        // The palette bytes are appended directly after the interlace byte. When they are null,
        // the element simply ends after interlace.
        if (mPlte != null) {
            encoder.putValue(mPlte);
        }

        return encoder.encode();
    }

}
