package ocs;

/** The calls the NFC page's JS bridge (JSCallFun_NFC) hands on; the ordinal goes out as the broadcast's type. */
public enum JsCallType {
    REQUEST_NFC_TAG,
    REQUEST_NFC_SETTING,
    ENCRYPT,
    CHECK_NFC,
    END_VIBRATOR,
    REQUEST_VIBRATOR,
    CHECK_OCR,
    NOTIFY_FAILURE,
    START_OCR,
    START_TTS,
    STOP_TTS,
    NOTIFY_SUCCESS
}
