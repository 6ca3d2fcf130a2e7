package com.samsung.sds.fido.uaf.message.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Writes one UAF TLV: the tag, then the length of all that is put, then what is put (little endian).
 */
public final class TlvEncoder {

    private ByteBuffer buffer = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);

    private TlvEncoder(short tag) {
        buffer.putShort(tag);
        buffer.position(4);
    }

    public static TlvEncoder newEncoder(short tag) {
        return new TlvEncoder(tag);
    }

    public byte[] encode() {
        buffer.putShort(2, (short) (buffer.position() - 4));
        return Arrays.copyOfRange(buffer.array(), 0, buffer.position());
    }

    public TlvEncoder putByte(byte value) {
        ensure(1).put(value);
        return this;
    }

    public TlvEncoder putBytes(byte[] value) {
        ensure(value.length).put(value);
        return this;
    }

    public TlvEncoder putValue(byte[] value) {
        return putBytes(value);
    }

    public TlvEncoder putUint16(short value) {
        ensure(2).putShort(value);
        return this;
    }

    public TlvEncoder putUint32(int value) {
        ensure(4).putInt(value);
        return this;
    }

    private ByteBuffer ensure(int more) {
        if (buffer.remaining() < more) {
            ByteBuffer larger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + more))
                    .order(ByteOrder.LITTLE_ENDIAN);
            buffer.flip();
            larger.put(buffer);
            buffer = larger;
        }
        return buffer;
    }
}
