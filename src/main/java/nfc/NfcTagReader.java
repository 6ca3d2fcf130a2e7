package nfc;

import android.content.Context;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.launcher.util.Logger;
import ocs.TagReadListener;
import payment.PaymentProcessor;

/**
 * Reads a card tag for the NFC page (missing from the first commit; written from its callers): off the main thread,
 * the card's payment application answers its SELECT with the card data, which goes to the listener on the main
 * thread (null when the card cannot be read).
 */
public class NfcTagReader {
    public final Context context;
    public TagReadListener listener;

    public NfcTagReader(Context context) {
        this.context = context;
    }

    public void read(int sdk, Tag tag) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String data = null;
            try {
                IsoDep card = IsoDep.get(tag);
                card.connect();
                byte[] answer = card.transceive(PaymentProcessor.SELECT_PAYMENT_APP);
                card.close();
                if (answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0) {
                    data = new String(Arrays.copyOf(answer, answer.length - 2), StandardCharsets.US_ASCII);
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            String read = data;
            main.post(() -> listener.onTagRead(read));
        }).start();
    }
}
