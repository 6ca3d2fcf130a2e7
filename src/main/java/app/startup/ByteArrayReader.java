package app.startup;

import java.io.IOException;
import java.util.Arrays;

public class ByteArrayReader {
    private byte[] data;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    // Reads the bytes from the offset up to the next zero byte (or the end) as a string.
    public String readStringAt(int offset) throws IOException {
        if (offset < data.length) {
            int length = data.length;
            for (int position = offset; position < data.length; ++position) {
                if (data[position] == 0) {
                    length = position;
                    break;
                }
            }
            byte[] bytes = Arrays.copyOfRange(data, offset, length);
            return new String(bytes);
        }
        return null;
    }
}
