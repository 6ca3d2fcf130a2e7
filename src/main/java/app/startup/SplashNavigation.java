/*
 * Chooses where the splash screen goes next when invoked as a Kotlin no-argument lambda. For the
 * accepted selector it decodes a suffix and appends it to the intro-finished preference key. It
 * then reads that flag from the session's preferences. An unset flag leads to
 * SplashActivity.restartApp. Otherwise a missing phone number leads to loadConfig, and a present
 * one schedules a SplashActivityAction through runOnReady. Any other selector does nothing and
 * returns null.
 */
package app.startup;

import android.content.SharedPreferences;

import com.belrelor.shopping.SplashActivity;

public final class SplashNavigation extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SplashActivity activity;

    public SplashNavigation(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    private Object openNextScreen(int selector, Object... args) {
        switch (selector % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                SplashActivity activity = this.activity;
                SharedPreferences preferences = activity.getSession().getPreferences();
                int seed = RandomSource2.nextInt();
                short key = (short) ((seed | 0x3c8e) & (~seed | ~15502));
                short step = (short) (RandomSource2.nextInt() ^ 0x3519);
                // Decode the preference key.
                int[] codes = new int["".length()];
                CodePointReader reader = new CodePointReader("");
                int index = 0;
                while (reader.hasNext()) {
                    int cp = reader.nextChar();
                    CharCodec codec = CharCodec.forChar(cp);
                    int value = codec.decode(cp);
                    short tableKey = StringDecoder2.lookupTable[index % StringDecoder2.lookupTable.length];
                    int doubled = key;
                    int carry = key;
                    // This carry loop adds key to itself, leaving doubled equal to 2 × key.
                    while (carry != 0) {
                        int partial = doubled ^ carry;
                        carry = (doubled & carry) << 1;
                        doubled = partial;
                    }
                    // The offset grows by step for each position, so each character is shifted
                    // differently; the next line adds it to doubled, since (a & b) + (a | b)
                    // equals a + b.
                    int offset = index * step;
                    int sum = (doubled & offset) + (doubled | offset);
                    int mixed = (tableKey | sum) & (~tableKey | ~sum);
                    // The code point is increased by the table entry XOR the offset, using the
                    // same (a & b) + (a | b) addition.
                    codes[index] = codec.encode((mixed & value) + (mixed | value));
                    int one = 1;
                    // This carry loop adds one to index, which serves both as the next output slot
                    // and as the final length of the decoded String.
                    while (one != 0) {
                        int partial = index ^ one;
                        one = (index & one) << 1;
                        index = partial;
                    }
                }
                // The flag read depends on the decoded suffix, so a different suffix reads a
                // different preference entry.
                if (!app.prefs.AppPrefs.getFlag(preferences, app.prefs.AppPrefs.KEY_INTRO_FINISH + new String(codes, 0, index))) {
                    SplashActivity.restartApp(activity);
                } else {
                    String phone = SplashActivity.getPhoneNumber(activity);
                    // Null and empty phone numbers take the same branch and lead to loading the
                    // configuration.
                    if (phone == null || phone.length() == 0) {
                        SplashActivity.loadConfig(activity);
                    } else {
                        SplashActivity.runOnReady(activity, new SplashActivityAction(activity));
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                return null;
        }
    }

    public Object dispatch(int selector, Object... args) {
        return openNextScreen(selector, args);
    }

    @Override
    public final Object invoke() {
        return openNextScreen(0xbd13);
    }
}
