package com.samsung.sds.fido.uaf.authenticator.tag;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Tlv encoder.
 */
public final class TlvEncoder {

    private final ByteBuffer buffer = ByteBuffer.allocate(8192);

    private TlvEncoder(short tag) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(tag);

        // length(field2)는 나중에 입력한다.
        buffer.position(4);
    }

    /**
     * Create new TlvEncoder instance.
     *
     * @param tag the tag
     * @return new TlvEncoder instance
     */
    public static TlvEncoder newEncoder(short tag) {
        return new TlvEncoder(tag);
    }

    /**
     * Get encoded data.
     *
     * @return encoded data
     */
    public final byte[] encode() {
        short length = (short) (buffer.position() - 4);
        buffer.putShort(2, length);
        return Arrays.copyOfRange(buffer.array(), 0, buffer.position());
    }

    /**
     * Put byte to buffer.
     *
     * @param value the value
     * @return this TlvEncoder instance
     */
    public final TlvEncoder putByte(byte value) {
        buffer.put(value);
        return this;
    }

    /**
     * Put byte array to buffer.
     *
     * @param value the value
     * @return this TlvEncoder instance
     */
    public final TlvEncoder putBytes(byte[] value) {
        buffer.putShort((short) value.length);
        buffer.put(value);
        return this;
    }

    /**
     * Put short to buffer.
     *
     * @param value the value
     * @return this TlvEncoder instance
     */
    public final TlvEncoder putUint16(short value) {
        buffer.putShort(value);
        return this;
    }

    /**
     * Put int to buffer.
     *
     * @param value the value
     * @return this TlvEncoder instance
     */
    public final TlvEncoder putUint32(int value) {
        buffer.putInt(value);
        return this;
    }

    /**
     * Put byte array to buffer.
     *
     * @param value the value
     * @return this TlvEncoder instance
     */
    public final TlvEncoder putValue(byte[] value) {
        buffer.put(value);
        return this;
    }
}
