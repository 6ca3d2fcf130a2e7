package app.startup;

import java.util.Arrays;

public class ByteArrayKey implements Comparable {
    public final byte[] bytes;

    public ByteArrayKey(byte[] b) {
        this.bytes = b;
    }

    public int compareBytes(ByteArrayKey other) {
        int lengthDiff = this.bytes.length - other.bytes.length;

        if (lengthDiff != 0) {
            return lengthDiff;
        }

        for (int i = 0; i < this.bytes.length; ++i) {
            int diff = this.bytes[i] - other.bytes[i];
            if (diff != 0) {
                return diff;
            }
        }

        return 0;
    }

    @Override
    public int compareTo(Object obj2) {
        return compareBytes((ByteArrayKey) obj2);
    }

    @Override
    public boolean equals(Object obj) {
        byte[] otherBytes = ((ByteArrayKey) obj).bytes;
        return Arrays.equals(this.bytes, otherBytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(this.bytes.length * 2);

        byte[] tempBytes = this.bytes;
        int startIndex = 0;
        int endIndex = tempBytes.length;

        while (startIndex < endIndex) {
            Object[] args = new Object[] { tempBytes[startIndex] };

            int baseKey = KeySource.nextInt() ^ 0x6ff96c79;
            int switchSeed = SwitchKeySource.nextInt();
            int stepKey = ~1836948670 & switchSeed | ~switchSeed & 0x6d7d9cbe;
            short base = (short) (KeySource.nextInt() ^ baseKey);
            int seed = KeySource.nextInt();
            short step = (short) ((seed | stepKey) & (~seed | ~stepKey));
            int[] decoded = new int["".length()];
            CodePointReader reader = new CodePointReader("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.nextChar();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                decoded[index] = codec.encodeIndex(codec.subtractOffset(codePoint) - (index * step ^ base));
                index++;
            }

            result.append(String.format(new String(decoded, 0, index), args));
            ++startIndex;
        }

        return result.toString();
    }


}
