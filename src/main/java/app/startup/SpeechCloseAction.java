/*
 * Closes a speech-recognition activity when invoked as a Kotlin no-argument lambda. invoke passes
 * a fixed selector to finishActivity, which calls finish and returns Unit only when that selector,
 * taken modulo a value mixed from MersenneRandom.nextInt(), hits the accepted case; otherwise it
 * returns null.
 */
package app.startup;

import com.belrelor.shopping.view.SpeechRecognitionActivity;

public final class SpeechCloseAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SpeechRecognitionActivity activity;

    public SpeechCloseAction(SpeechRecognitionActivity activity) {
        super(0);
        this.activity = activity;
    }

    private Object finishActivity(int selector, Object... args) {
        switch (selector % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 1721:
                activity.finish();
                return kotlin.Unit.INSTANCE;
            default:
                return null;
        }
    }

    public Object dispatch(int selector, Object... args) {
        return finishActivity(selector, args);
    }

    @Override
    public final Object invoke() {
        return finishActivity(0x3a135);
    }
}
