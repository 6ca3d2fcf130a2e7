package app.startup;

import java.nio.ByteBuffer;

// ZIP End of Central Directory record: offset of the central directory (16 bytes into the record).
public final class EocdReader {
    private EocdReader() {
    }

    public static long readOffset(ByteBuffer eocd) {
        BufferChecks.requireLittleEndian(eocd);
        return BufferReader.getUnsignedInt(eocd, eocd.position() + 16);
    }
}
