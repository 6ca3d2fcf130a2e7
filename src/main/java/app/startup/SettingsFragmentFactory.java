/*
 * Builds a VideoOnBoardingFragment whose arguments Bundle holds an int, a String and a boolean
 * under three keys decoded at run time. newInstance passes its parameters to create with a fixed
 * code. create reduces that code modulo 0x6d7d84b9 XOR a MersenneRandom value; remainder 1 builds
 * the fragment and any other remainder returns null.
 */
package app.startup;

import android.os.Bundle;

public final class SettingsFragmentFactory {
    public static Object create(int code, Object... args) {
        switch (code % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1:
                {
                    // Arguments must be an Integer, a String and a Boolean in that order; unboxing
                    // a null Integer or Boolean throws NullPointerException.
                    int intArgument = (Integer) args[0];
                    String stringArgument = (String) args[1];
                    boolean booleanArgument = (Boolean) args[2];
                    androidx.fragment.app.Fragment fragment = new VideoOnBoardingFragment();
                    Bundle bundle = new Bundle();
                    int intKeySeed = RandomSource.nextInt();
                    // ~-24186 is 0x5e79, and the two terms keep the bits where intKeySeed and
                    // 0x5e79 agree. The base is therefore the complement of intKeySeed ^ 0x5e79.
                    short intKeyBase = (short) (~-24186 & intKeySeed | ~intKeySeed & ~0x5e79);
                    int[] intKeyCodes = new int["".length()];
                    CharCursor intKeyCursor = new CharCursor("");
                    int intKeyLength = 0;
                    while (intKeyCursor.hasNext()) {
                        int ch = intKeyCursor.nextChar();
                        CharCodec codec = CharCodec.of(ch);
                        int decoded = codec.decode(ch);
                        // Adds without the + operator.
                        int sum = intKeyBase;
                        // The carry loop adds the index to intKeyBase.
                        int carry = intKeyLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        // (a & b) + (a | b) equals a + b, so each code point is raised by
                        // intKeyBase plus its index; base 2, index 1 and code 100 give 103.
                        intKeyCodes[intKeyLength] = codec.encode((sum & decoded) + (sum | decoded));
                        intKeyLength++;
                    }
                    bundle.putInt(new String(intKeyCodes, 0, intKeyLength), intArgument);
                    int firstSeed = OffsetSource.nextInt();
                    int secondSeed = OffsetSource.nextInt();
                    // key of the page caption, decodes to "title" (read by VideoOnBoardingFragment)
                    bundle.putString(DualKeyDecoder.decode("\027\127\055\160\064", (short) ((firstSeed | 0xffff89a0) & (~firstSeed | ~-30304)),
                            (short) (~-7480 & secondSeed | ~secondSeed & ~0x1d37)), stringArgument);
                    int booleanKeySeed = RandomSource.nextInt();
                    short booleanKeyBase = (short) (~-21445 & booleanKeySeed | ~booleanKeySeed & ~0x53c4);
                    short booleanKeyOffset = (short) (RandomSource.nextInt() ^ 0xffff827a);
                    int[] booleanKeyCodes = new int["".length()];
                    CharCursor booleanKeyCursor = new CharCursor("");
                    int booleanKeyLength = 0;
                    while (booleanKeyCursor.hasNext()) {
                        int ch = booleanKeyCursor.nextChar();
                        CharCodec codec = CharCodec.of(ch);
                        int decoded = codec.decode(ch);
                        int sum = booleanKeyBase;
                        int carry = booleanKeyLength;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        // Unlike the int key, this key lowers each code point, by base plus index
                        // and then by booleanKeyOffset.
                        booleanKeyCodes[booleanKeyLength] = codec.encode(decoded - sum - booleanKeyOffset);
                        booleanKeyLength++;
                    }
                    bundle.putBoolean(new String(booleanKeyCodes, 0, booleanKeyLength), booleanArgument);
                    // Attaches the three values so the fragment can read them back from
                    // getArguments.
                    fragment.setArguments(bundle);
                    return fragment;
                }
            default:
                return null;
        }
    }

    public static VideoOnBoardingFragment newInstance(int n, String string, boolean bl) {
        // The cast lets a null from create through as null.
        return (VideoOnBoardingFragment) SettingsFragmentFactory.create(203205, n, string, bl);
    }
}
