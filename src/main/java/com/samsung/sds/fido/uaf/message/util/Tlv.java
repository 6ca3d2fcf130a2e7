package com.samsung.sds.fido.uaf.message.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A UAF TLV: 16-bit tag, 16-bit length (both little endian), value; a composite value holds child TLVs.
 */
public final class Tlv {

    private final short tag;
    private final byte[] value;

    private Tlv(short tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    public static Tlv newTlv(short tag, byte[] value) {
        if (value == null) {
            throw new IllegalArgumentException("value is NULL");
        }
        return new Tlv(tag, value);
    }

    public short getLength() {
        return (short) value.length;
    }

    public byte[] getValue() {
        return value;
    }

    public ByteBuffer getValueBuffer() {
        return ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
    }

    public byte[] encode() {
        return TlvEncoder.newEncoder(tag).putValue(value).encode();
    }

    public boolean hasChildTlv(short childTag) {
        return !getChildTlvList(childTag).isEmpty();
    }

    public Tlv getChildTlv(short childTag) {
        List<Tlv> children = getChildTlvList(childTag);
        if (children.isEmpty()) {
            throw new IllegalStateException(String.format("tag 0x%04X is not found in tag 0x%04X", childTag, tag));
        }
        return children.get(0);
    }

    public List<Tlv> getChildTlvList(short childTag) {
        List<Tlv> children = new ArrayList<Tlv>();
        ByteBuffer buffer = getValueBuffer();
        while (buffer.remaining() >= 4) {
            short childTagRead = buffer.getShort();
            int length = buffer.getShort() & 0xFFFF;
            if (length > buffer.remaining()) {
                throw new IllegalStateException(String.format("length of tag 0x%04X exceeds its parent", childTagRead));
            }
            int start = buffer.position();
            buffer.position(start + length);
            if (childTagRead == childTag) {
                children.add(new Tlv(childTagRead, Arrays.copyOfRange(value, start, start + length)));
            }
        }
        return children;
    }
}
