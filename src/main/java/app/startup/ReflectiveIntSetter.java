/*
 * Packs two shorts into one int and stores it through reflection in a field of this object. The
 * constructor decodes a class name and a field name, looks up that declared field, makes it
 * accessible and sets the boxed int on this instance. Any failure in lookup or assignment is
 * caught and ignored, leaving the object as it was.
 */
package app.startup;

import java.lang.reflect.Field;

public class ReflectiveIntSetter implements Marker {
    private int value;

    public ReflectiveIntSetter(short s1, short s2) {
        // -1 - (-1 - a & -1 - b) equals a | b, so s1 fills the high 16 bits and is ORed with s2
        // sign-extended; a negative s2 sets the whole high half, so s1 = 1 and s2 = -1 give -1.
        int packed = -1 - (-1 - (s1 << 16) & -1 - s2);
        int seed = RandomSource2.nextInt();
        int mask = (0x6d4b65f4 | 0x739ebe23) & (~1833657844 | ~1939783203);
        int mixedSeed = (seed | mask) & (~seed | ~mask);
        int seed1 = RandomSource.nextInt();
        short key1 = (short) (~mixedSeed & seed1 | ~seed1 & mixedSeed);

        // Decode the target class name.
        int[] codes = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int counter = 0;
        while (reader.hasNext()) {
            int cp = reader.nextChar();
            CharCodec codec = CharCodec.forChar(cp);
            int code = codec.decode(cp);
            int sum = StringDecoder2.lookupTable[counter % StringDecoder2.lookupTable.length]
                    ^ (key1 & key1) + (key1 | key1) + counter;
            while (code != 0) {
                int tmp = sum ^ code;
                code = (sum & code) << 1;
                sum = tmp;
            }
            codes[counter] = codec.encode(sum);
            // (c & 1) + (c | 1) equals c + 1, so counter advances by one per decoded code point.
            counter = (counter & 1) + (counter | 1);
        }
        String className = new String(codes, 0, counter);

        int nameMask = ~934527152 & 0x2d146a29 | ~756312617 & 0x37b3c0b0;
        int seed2 = RandomSeed.getSeedInt();
        int stepMask = (0x1b24c877 | 0x9100cf2) & (~455395447 | ~152046834);
        int step = ~stepMask & seed2 | ~seed2 & stepMask;
        short key2 = (short) (SecureRandomSource.nextInt2() ^ (~447203008 & nameMask | ~nameMask & 0x1aa7c6c0));
        int seed3 = SecureRandomSource.nextInt2();
        String fName = ApkSignatureUtils.decryptString("", key2, (short) ((seed3 | step) & (~seed3 | ~step)));
        Integer num = packed;

        try {
            Class<?> cls = Class.forName(className);
            Field field;
            // The constant-false branch means getDeclaredField is always used, which finds a field
            // of any access but only one declared directly on the named class.
            if (false) {
                field = cls.getField(fName);
            } else {
                field = cls.getDeclaredField(fName);
            }
            field.setAccessible(true);
            // The field must belong to this object's class and accept an int; otherwise Field.set
            // throws, and the exception is swallowed.
            field.set(this, num);
        } catch (Throwable t) {
        }
    }
}
