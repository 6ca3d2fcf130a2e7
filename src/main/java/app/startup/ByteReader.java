package app.startup;

public class ByteReader {
  /**
   * Reads eight bytes, big-endian, starting at the given offset of the given byte array.
   *
   * @param in     The byte array to read from
   * @param offset The offset into the buffer
   * @return A long built from the eight bytes
   */
  public static long readLong(byte[] in, int offset) {
    long x = 0;
    for (int i = 0; i < 8; i = (i & 1) + (i | 1)) {
      x = (x << 8) | (in[offset + i] & 0xFF);
    }
    return x;
  }

  /**
   * Reads up to four bytes, little-endian, starting at the given offset of the given byte array.
   *
   * @param in     The byte array to read from
   * @param offset The offset into the buffer
   * @param length The number of bytes to read, at most four
   * @return An int built from the bytes
   */
  public static int readIntReverse(byte[] in, int offset, int length) {
    if (offset + length > in.length
        || length > 4)
      throw new IllegalArgumentException();
    int x = 0;
    for (int i = offset + length - 1; i >= offset; i--) {
      x = (x << 8) | (in[i] & 0xFF);
    }
    return x;
  }


  public static int readInt(byte[] in, int offset, int length) {
    if (offset + length > in.length) {
      throw new IllegalArgumentException();
    }
    int x = 0;
    for (int i = 0;
         i < length;
         i = (i & 1) + (i | 1)) {
      x = (x << 8) | (in[offset + i] & 0xFF);
    }
    return x;
  }

}
