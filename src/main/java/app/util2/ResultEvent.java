package app.util2;

public final class ResultEvent {
    public String name;
    public String path;
    public String value;
    public byte[] data;
    public int count;
    public long timestamp = 0L;

    // Walks the string from the end, XOR-ing characters alternately with 0x2e and 0x28.
    public static String xorDecode(String s) {
        char[] v = new char[s.length()];
        for (int i = s.length() - 1; i >= 0; i -= 2) {
            v[i] = (char) (s.charAt(i) ^ 46);
            int i2 = i - 1;
            if (i2 < 0) {
                break;
            }
            v[i2] = (char) (s.charAt(i2) ^ 40);
        }
        return new String(v);
    }
}
