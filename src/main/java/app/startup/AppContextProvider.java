/*
 * Exposes the application singleton and its context through static getters, all of which end in
 * one keyed dispatch method. The dispatcher reduces the key modulo a value mixed with
 * MersenneRandom output. It then either returns ShpApplication.instance or, when that field is
 * still null, builds a message character by character and throws an uninitialized-property
 * exception. Callers must not reach these getters before the application has stored its instance.
 */
package app.startup;

import android.content.Context;

import com.belrelor.shopping.application.ShpApplication;

import kotlin.jvm.internal.Intrinsics;

/**
 * Gives access to the application instance and its context.
 */
public final class AppContextProvider {
    public static ShpApplication getApplication() {
        // Casts whatever the dispatcher yields for this key; a key that lands on the default
        // branch gives null, which the cast passes through.
        return (ShpApplication) dispatch(134556);
    }

    public static Context getContext() {
        // Each branch returns the ShpApplication object or null, and either casts cleanly to
        // Context because Application is a Context subclass.
        return (Context) dispatch(233411);
    }

    // Routes the call to the handler selected by the key; throws when the application is not set yet.
    public static ShpApplication getInstance() {
        // Only delegates, so it throws under the same condition as getApplication.
        return getApplication();
    }

    public static Context getAppContext() {
        return getContext();
    }

    // Checks that the application instance is set (throws like getApplication when it is not).
    public static void ensureInitialized() {
        // The returned value is discarded; the call is made only so that it throws when the
        // instance is missing.
        getApplication();
    }

    public static Object dispatch(int key, Object... args) {
        ShpApplication application;
        // The divisor changes with MersenneRandom's output, so which branch a given key selects
        // depends on that generator's state at call time.
        switch (key % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1:
                {
                    application = ShpApplication.instance;
                    // A set instance breaks out to the shared return after the switch.
                    if (application != null) {
                        break;
                    }
                    int seed = MersenneRandom.nextInt();
                    // ~-21872 equals 0x556f, so this keeps the bits where seed and 0x556f agree,
                    // which is ~(seed ^ 0x556f) cut to 16 bits.
                    short base = (short) (~-21872 & seed | ~seed & ~0x556f);
                    short step = (short) (MersenneRandom.nextInt() ^ 0xffff8a6f);
                    int[] chars = new int["".length()];
                    CharCursor cursor = new CharCursor("");
                    int pos = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        CharCodec codec = CharCodec.forChar(ch);
                        int code = codec.toCode(ch);
                        short mask = StringDecoder2.lookupTable[pos % StringDecoder2.lookupTable.length];
                        // Each output code adds (2*base + pos*step) XOR a lookup-table entry to
                        // the source code, with the table index wrapping as pos grows.
                        int offset = base + base + pos * step;
                        int mixed = offset ^ mask;
                        chars[pos] = codec.fromCode(mixed + code);
                        pos++;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException(new String(chars, 0, pos));
                    // The intrinsic always throws; this statement only tells the compiler that the
                    // branch cannot fall through.
                    throw null;
                }
            case 2:
                {
                    application = ShpApplication.instance;
                    if (application != null) {
                        break;
                    }
                    short base = (short) (MersenneRandom.nextInt() ^ 0xffff92f9);
                    int[] chars = new int["".length()];
                    CharCursor cursor = new CharCursor("");
                    int pos = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        CharCodec codec = CharCodec.forChar(ch);
                        int code = codec.toCode(ch);
                        short mask = StringDecoder2.lookupTable[pos % StringDecoder2.lookupTable.length];
                        int offset = base + pos;
                        // Same scheme with a single offset, base + pos, XORed with the table entry
                        // and subtracted instead of added.
                        chars[pos] = codec.fromCode(code - (offset ^ mask));
                        pos++;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException(new String(chars, 0, pos));
                    throw null;
                }
            default:
                // Unknown keys yield null, which the typed getters cast without error.
                return null;
        }
        return application;
    }
}
