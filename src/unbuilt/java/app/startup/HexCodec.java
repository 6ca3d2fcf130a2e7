package app.startup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Encodes bytes as hex digits and decodes hex strings.
 */
public class HexCodec {
  private static final byte[] HEX_CHARS;

  static {
    short addKey = (short) (SeedSource.nextInt() ^ 0xffff80f6);
    short subKey = (short) (SeedSource.nextInt() ^ 0xffffe2b8);
    String encoded = "4444444444[[[[[[";
    int[] codes = new int[encoded.length()];
    int n = 0;
    for (CharCursor cursor = new CharCursor(encoded); cursor.hasNext(); n++) {
      int ch = cursor.nextChar();
      CharCodec codec = CharCodec.forCodePoint(ch);
      int shift = codec.shiftOf(ch);
      codes[n] = codec.encode(addKey + n + shift - subKey);
    }
    HEX_CHARS = new String(codes, 0, n).getBytes(StandardCharsets.UTF_8);
  }


  /**
   * Hex-encodes the given data.
   *
   * @param input the bytes to convert
   * @return the hex digits, two per input byte
   */
  public static byte[] toHex(byte[] input) {
    byte[] result = new byte[input.length * 2];
    for (int i = 0; i < input.length; i++) {
      int b = input[i] & 0xff;
      result[i * 2] = HEX_CHARS[b >>> 4];
      result[i * 2 + 1] = HEX_CHARS[b & 15];
    }
    return result;
  }

  /**
   * Hex-decodes the given data.
   *
   * @param input the input to convert, assumed to be a valid series of hex characters
   * @return the decoded bytes
   * @throws Throwable whatever the digit lookup throws
   */
  public static byte[] fromHex(String input) throws Throwable {
    int count = input.length();
    byte[] result = new byte[count / 2];
    int i = 0;
    while (i < count) {
      char high = input.charAt(i);
      // digit values are resolved through methods looked up by reflection
      short className = (short) (SeedSource.nextInt() ^ 0xfffff23d);
      Class<?> c1 = Class.forName(StringDecoder2.decodeIncrementing(")#i&|", className));
      Class[] params = {char.class};
      Object[] value = {high};
      int methodKey = SecureRandomSource.nextInt();
      int methodKey2 = SecureRandomSource.nextInt();
      Method m = c1.getDeclaredMethod(CryptoUtils.decodeOffsetString("\u000b\f", (short) (methodKey ^ 0xfffff311), (short) (methodKey2 ^ 0xffffecbb)), params);
      Object highValue;
      try {
        m.setAccessible(true);
        highValue = m.invoke(null, value);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int b1 = (Integer) highValue;

      char low = input.charAt(i + 1);
      Class<?> c2 = Class.forName(StringDecoder2.decodeShifted("\u0007\u0003K\nb", (short) (RandomSource.nextInt() ^ 0xffff910c)));
      Class[] params2 = {char.class};
      Object[] value2 = {low};
      short nameKey = (short) (RandomSource.nextInt() ^ 0xfffff027);
      String encodedName = "\u000b\n";
      int[] nameCodes = new int[encodedName.length()];
      int n = 0;
      for (CharCursor cursor = new CharCursor(encodedName); cursor.hasNext(); n++) {
        int ch = cursor.nextChar();
        CharCodec codec = CharCodec.forCodePoint(ch);
        int shift = codec.shiftOf(ch);
        nameCodes[n] = codec.encode((nameKey + nameKey) + nameKey + n + shift);
      }
      String methodName2 = new String(nameCodes, 0, n);

      Method h = c2.getDeclaredMethod(methodName2, params2);
      Object lowValue;
      try {
        h.setAccessible(true);
        lowValue = h.invoke(null, value2);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      int b2 = (Integer) lowValue;

      result[i / 2] = (byte) (b1 * 16 + b2);
      i += 2;
    }
    return result;
  }

  private static int hexDigitValue(char ch) {
    int x = ch;
    if ((RandomSource.nextInt() ^ 0x6d7d8e33) <= x) {
      if (x <= (EntropySource.nextInt() ^ 0x5aa774e7)) {
        x += -48;
        return x;
      }
    }
    if (65 <= x) {
      if (x <= (ClassHashes.classNameHash() ^ 0x4be6dd56)) {
        return x - 65 + 10;
      }
    }
    if (97 <= x && x <= 102) {
      return x - 97 + 10;
    }
    return -1;
  }

}
