package com.pririra.launcher.jsg;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pririra.launcher.LauncherLinker;

import ocs.JsCallType;
import ocs.StringDecoder;

public class JSCallFun_NFC {
    private final Context mContext;

    public JSCallFun_NFC(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void requestNFCTag(String data, String extraData) {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.REQUEST_NFC_TAG.ordinal());
        intent.putExtra(StringDecoder.decode("data"), data);
        intent.putExtra(LauncherLinker.decode("extraData"), extraData);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void requestNFCSetting(String data) {
        Intent intent = new Intent(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(StringDecoder.decode("type"), JsCallType.REQUEST_NFC_SETTING.ordinal());
        intent.putExtra(LauncherLinker.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void encrypt(String data, String extraData) {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.ENCRYPT.ordinal());
        intent.putExtra(StringDecoder.decode("data"), data);
        intent.putExtra(LauncherLinker.decode("extraData"), extraData);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void checkNFC(String data) {
        Intent intent = new Intent(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(StringDecoder.decode("type"), JsCallType.CHECK_NFC.ordinal());
        intent.putExtra(LauncherLinker.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void endVibrator() {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.END_VIBRATOR.ordinal());
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void requestVibrator(int type, long[] timings, int[] amplitudes, int repeat) {
        Intent intent = new Intent(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(StringDecoder.decode("type"), JsCallType.REQUEST_VIBRATOR.ordinal());
        intent.putExtra(LauncherLinker.decode("vibratorType"), type);
        intent.putExtra(StringDecoder.decode("timings"), timings);
        intent.putExtra(LauncherLinker.decode("amplitudes"), amplitudes);
        intent.putExtra(StringDecoder.decode("repeat"), repeat);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void checkOCR(String data) {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.CHECK_OCR.ordinal());
        intent.putExtra(StringDecoder.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void notifyFailure(String data, String extraData) {
        Intent intent = new Intent(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(StringDecoder.decode("type"), JsCallType.NOTIFY_FAILURE.ordinal());
        intent.putExtra(LauncherLinker.decode("data"), data);
        intent.putExtra(StringDecoder.decode("extraData"), extraData);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void startOCR(String data) {
        Intent intent = new Intent(LauncherLinker.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(StringDecoder.decode("type"), JsCallType.START_OCR.ordinal());
        intent.putExtra(LauncherLinker.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void startTTS(String data) {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.START_TTS.ordinal());
        intent.putExtra(StringDecoder.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void stopTTS() {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.STOP_TTS.ordinal());
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    @JavascriptInterface
    public void notifySuccess(String data) {
        Intent intent = new Intent(StringDecoder.decode("com.pririra.launcher.JS_CALL_NFC"));
        intent.putExtra(LauncherLinker.decode("type"), JsCallType.NOTIFY_SUCCESS.ordinal());
        intent.putExtra(StringDecoder.decode("data"), data);
        LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
    }

    // Walks the string from the end, XOR-ing characters alternately with 7 and 0x28.
    public static String decodeString(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        while (true) {
            length--;
            if (length >= 0) {
                chars[length] = (char) (encoded.charAt(length) ^ 7);
                length--;
                if (length >= 0) {
                    chars[length] = (char) (((int) encoded.charAt(length)) ^ 40);
                } else {
                    return new String(chars);
                }
            } else {
                return new String(chars);
            }
        }
    }
}
