package nfc;

import java.util.function.IntConsumer;

import app.launcher.util.Logger;

/** Runs a tap-pay screen's device check off the main thread and hands its code on (missing from the first commit). */
public class NfcCheckTask implements Runnable {
    public final NfcChecker checker;
    public final IntConsumer callback;
    public final String cardNumber;
    public final String methodCode;

    public NfcCheckTask(NfcChecker checker, IntConsumer callback, String cardNumber, String methodCode) {
        this.checker = checker;
        this.callback = callback;
        this.cardNumber = cardNumber;
        this.methodCode = methodCode;
    }

    @Override
    public void run() {
        int code = checker.check();
        Logger.debug("NfcCheckTask", "method " + methodCode + " check " + code);
        callback.accept(code);
    }
}
