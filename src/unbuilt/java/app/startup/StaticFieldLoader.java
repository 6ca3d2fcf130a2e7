package app.startup;

import java.lang.reflect.Field;

public class StaticFieldLoader {
    // Resolves a class and one of its fields from decoded names and reads the static value.
    public static ServiceHandle loadField() {
        int classKey = (0x4ddbcd29 | 0x2601c043) & (~1306250537 | ~637648963) ^ 0x9425acd2;
        int switchSeed = SwitchKeySource.nextInt();
        int stepKey = (switchSeed | 0x92824486) & (~switchSeed | ~-1836956538);
        int seed = RandomSource.nextInt();
        short base = (short) (~classKey & seed | ~seed & classKey);
        int seed2 = RandomSource.nextInt();
        short step = (short) ((seed2 | stepKey) & (~seed2 | ~stepKey));
        int[] decoded = new int["".length()];
        CodePointReader reader = new CodePointReader("");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.nextChar();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            decoded[index] = codec.encodeIndex(base + index + codec.subtractOffset(codePoint) + step);
            index++;
        }

        String className = new String(decoded, 0, index);
        int keySeed = LongKeyStore.getKeyInt();
        int fieldKey = (keySeed | 0x45470a15) & (~keySeed | ~1162283541);
        int seed3 = RandomSource3.nextInt();
        String fieldName = StringDecoder2.decodeKeyed("", (short) (~fieldKey & seed3 | ~seed3 & fieldKey));
        Object value = null;

        try {
            Class<?> target = Class.forName(className);
            Field field;
            if (0 != 0) {
                field = target.getField(fieldName);
            } else {
                field = target.getDeclaredField(fieldName);
            }

            field.setAccessible(true);
            value = field.get(null);
        } catch (Throwable e) {
        }

        return (ServiceHandle) value;
    }
}
