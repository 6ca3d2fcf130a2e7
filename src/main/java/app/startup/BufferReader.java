package app.startup;

import java.nio.ByteBuffer;

// Unsigned reads from a ZIP buffer; decodeString is a decoder of the obfuscator runtime.
public final class BufferReader {
    private BufferReader() {
    }

    public static long getUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffffffL;
    }

    public static String decodeString(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
