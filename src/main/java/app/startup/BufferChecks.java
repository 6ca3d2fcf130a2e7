package app.startup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// ZIP structures are little-endian.
public final class BufferChecks {
    private BufferChecks() {
    }

    public static void requireLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }
}
