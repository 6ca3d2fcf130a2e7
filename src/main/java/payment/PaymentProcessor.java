package payment;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.velderia.cellfie.entry.data.RelayData;
import com.velderia.cellfie.entry.data.ResponseCode;
import com.velderia.cellfie.entry.payment.BaseActivity;
import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.credit.Payments;
import com.velderia.cellfiegw.proxy.HostMessage;

import java.util.Arrays;

import app.launcher.util.Logger;
import ocs.PaymentScreenListener;
import result.PaymentResult;

/**
 * The tap-pay screens' payment (missing from the first commit; written from its callers): start() hands the
 * page's payment to the Cellfie payment SDK (BaseActivity.setPayData) and waits in NFC reader mode for the card;
 * the card's payment application answers its SELECT with the card data, which the SDK encrypts and sends to the
 * gateway (exRequestNfcPayment). The gateway's answer is mapped by exResponseOfPayment / returnCallAppWithPayments
 * into the result, and the callback runs on the screen's thread. A payment the SDK refuses, an unreadable card or a
 * gateway failure goes to the listener's onError.
 */
public class PaymentProcessor implements NfcAdapter.ReaderCallback, GatewayListener {
    /** SELECT by name of the card's payment application. */
    public static final byte[] SELECT_PAYMENT_APP = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E,
            '2', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1', 0x00};

    public final BaseActivity payment = new BaseActivity();
    public Activity activity;
    public PaymentScreenListener listener;
    public PaymentResult result;
    public Runnable callback;

    public void start(Activity activity, PaymentScreenListener listener, String serviceCode, String nfcNumber,
                      String paymentMethodCode, String merchantCode, String terminalCode, String amount,
                      PaymentResult result, String orderNumber, String currencyCode, String taxAmount,
                      String itemName, String memberId, String returnUrl, String sessionId, String option,
                      Runnable callback) {
        this.activity = activity;
        this.listener = listener;
        this.result = result;
        this.callback = callback;
        int total = number(amount);
        int vat = number(taxAmount);
        payment.payData = payment.setPayData(new RelayData(merchantCode, itemName, terminalCode,
                number(serviceCode), number(paymentMethodCode), total, total - vat, vat, 0, 0,
                orderNumber, sessionId, number(option), false));
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (payment.payData == null || adapter == null) {
            listener.onError();
            return;
        }
        adapter.enableReaderMode(activity, this, NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        byte[] answer = null;
        IsoDep card = IsoDep.get(tag);
        try {
            card.connect();
            answer = card.transceive(SELECT_PAYMENT_APP);
            card.close();
        } catch (Exception e) {
            Logger.exception(e);
        }
        activity.runOnUiThread(() -> NfcAdapter.getDefaultAdapter(activity).disableReaderMode(activity));
        if (answer == null || answer.length < 2 || answer[answer.length - 2] != (byte) 0x90
                || answer[answer.length - 1] != 0x00) {
            activity.runOnUiThread(listener::onError);
            return;
        }
        payment.m_otc = Arrays.copyOf(answer, answer.length - 2);
        if (payment.exRequestNfcPayment(activity, this) != ResponseCode.C200) {
            activity.runOnUiThread(listener::onError);
        }
        Arrays.fill(payment.m_otc, (byte) 0);
    }

    @Override
    public void msgResponse(Object response) {
        payment.outData = (Payments.OutData) response;
        result.code = payment.exResponseOfPayment();
        payment.returnCallAppWithPayments(result.data);
        activity.runOnUiThread(callback);
    }

    @Override
    public void onFailure(HostMessage response) {
        Logger.warn("PaymentProcessor", String.valueOf(response));
        activity.runOnUiThread(listener::onError);
    }
}
