/*
 * A Kotlin no-argument lambda that sends the held FingerLoginActivity to AppCardLoginActivity
 * through the activity's result launcher when fingerprint login is available. invoke routes
 * through the private keyed dispatcher, whose modulus mixes in MersenneRandom output. Only the
 * branch that builds the intent does any work, and other keys return null. The activity's
 * resultLauncher must be registered before invocation, or an uninitialized-property exception is
 * thrown.
 */
package app.startup;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the app card login screen from the finger login screen.
 */
public final class FingerLoginLauncher extends Lambda implements Function0 {
    /**
     * Captured at construction; every invocation reads this activity's fingerprint state and
     * result launcher.
     */
    public final FingerLoginActivity activity;

    public FingerLoginLauncher(FingerLoginActivity fingerLoginActivity) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.activity = fingerLoginActivity;
    }

    public Object dispatch(int key, Object... args) {
        // Public entry to the same keyed routing that invoke uses.
        return dispatch2(key, args);
    }

    @Override
    public final Object invoke() {
        // Returns Unit when the key reaches the launch branch and null otherwise.
        return dispatch2(226893, new Object[0]);
    }

    // Routes the call to the handler selected by the key.
    private Object dispatch2(int key, Object... args) {
        switch (key % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                {
                    FingerLoginActivity activity = this.activity;
                    // When fingerprint login is unavailable, nothing is launched, yet the branch
                    // still returns Unit.
                    if (activity.isFingerprintAvailable()) {
                        Intent intent = new Intent(activity, AppCardLoginActivity.class);
                        short base = (short) (MersenneRandom.nextInt() ^ 0xffff845d);
                        short step = (short) (MersenneRandom.nextInt() ^ 0xffffded8);
                        int[] chars = new int["".length()];
                        CharCursor cursor = new CharCursor("");
                        int pos = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            CharCodec codec = CharCodec.forChar(ch);
                            int code = codec.toCode(ch);
                            short mask = StringDecoder2.lookupTable[pos % StringDecoder2.lookupTable.length];
                            int offset = base + base + pos * step;
                            int mixed = mask ^ offset;
                            chars[pos] = codec.fromCode(mixed + code);
                            pos++;
                        }
                        // The target activity receives both flags set to true; the keys are plain
                        // literals, so they must match what that activity reads.
                        intent.putExtra("isLoginCheck", true);
                        short shift = (short) (KeySource.nextInt() ^ 0x156);
                        int[] chars2 = new int["".length()];
                        CharCursor cursor2 = new CharCursor("");
                        int pos2 = 0;
                        while (cursor2.hasNext()) {
                            int ch = cursor2.nextChar();
                            CharCodec codec = CharCodec.forChar(ch);
                            chars2[pos2] = codec.fromCode(codec.toCode(ch)
                                    - (StringDecoder2.lookupTable[pos2 % StringDecoder2.lookupTable.length] ^ (shift + pos2)));
                            pos2++;
                        }
                        intent.putExtra("isForFinger", true);
                        ActivityResultLauncher<Intent> resultLauncher = activity.resultLauncher;
                        // The launcher is a late-initialized property; if it is read before the
                        // activity has registered it, control reaches this branch.
                        if (resultLauncher == null) {
                            short base3 = (short) (RandomSeed.getSeedInt() ^ 0xffff85a5);
                            short shift3 = (short) (RandomSeed.getSeedInt() ^ 0xffffc949);
                            int[] chars3 = new int["".length()];
                            CharCursor cursor3 = new CharCursor("");
                            int pos3 = 0;
                            while (cursor3.hasNext()) {
                                int ch = cursor3.nextChar();
                                CharCodec codec = CharCodec.forChar(ch);
                                int code = codec.toCode(ch);
                                int offset = base3 + pos3;
                                // Each code is shifted by base3 + pos3 - shift3, and both values
                                // come from RandomSeed's cached seed.
                                chars3[pos3] = codec.fromCode(offset + code - shift3);
                                pos3++;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("resultLauncher" + new String(chars3, 0, pos3));
                            // Unreachable after the intrinsic, which always throws; it only
                            // satisfies flow analysis.
                            throw null;
                        }
                        // The result of AppCardLoginActivity goes to the activity's own registered
                        // callback, not back to this lambda.
                        resultLauncher.launch(intent);
                    }
                    return Unit.INSTANCE;
                }
            default:
                return null;
        }
    }
}
