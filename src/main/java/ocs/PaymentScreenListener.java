package ocs;

/** What a tap-pay screen hears from the payment besides its result (missing from the first commit). */
public interface PaymentScreenListener {
    void onCancel();

    void onError();
}
