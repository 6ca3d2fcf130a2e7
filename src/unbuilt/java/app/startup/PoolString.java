/*
 * Holds a string record stored one of two ways. It is either kept inline as zero-terminated bytes
 * after a flag byte, or read through DataPool using an offset and length parsed from the record.
 */
package app.startup;

import java.io.IOException;

public class PoolString {
    private final boolean compressed;
    public final byte[] data;
    public final long headerStart;
    public final long dataLength;
    public final long dataOffset;

    public PoolString(byte[] source, boolean swap, boolean any) throws IOException {
        byte first = source[0];
        // Tests the low bit: first + 1 - (first | 1) is 1 for odd bytes and 0 for even ones. For 5
        // that is 6 - 5 = 1, and for 4 it is 5 - 5 = 0.
        compressed = (first + 1 - (first | 1)) != 0;
        data = source.clone();
        ByteStreamReader reader = new ByteStreamReader(source, swap, any);
        headerStart = reader.readPackedLong();
        dataLength = reader.readPackedLong();
        dataOffset = reader.readPackedLong();
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String readString() throws IOException {
        if (compressed) {
            // The cast to int truncates lengths above Integer.MAX_VALUE. new String decodes the
            // bytes with the platform default charset.
            byte[] fileData = DataPool.read(dataOffset, (int) dataLength);
            return new String(fileData);
        } else {
            StringBuilder sb = new StringBuilder();
            // Starts after the flag byte, stopping at the first zero byte or the array's end. Each
            // byte becomes a char with sign extension, so negative bytes map to U+FF80 through
            // U+FFFF.
            for (int i = 1; i < data.length; i++) {
                byte ch = data[i];
                if (ch == 0) break;
                sb.append((char) ch);
            }
            return sb.toString();
        }
    }
}
