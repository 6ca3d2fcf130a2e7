package app.launcher;

import android.nfc.NfcAdapter;
import android.webkit.WebView;

import i4.LauncherNfcFeedbackHandler;

import u4.WVClient;

import app.launcher.util.StringUtils;

public class NfcFeedbackTask implements Runnable {
    public final String params;

    public NfcFeedbackTask(String params) {
        this.params = params;
    }

    @Override
    public void run() {
        WebView webView = WVClient.getWebView();
        if(webView == null) {
            return;
        }

        String resultSb = StringDecoder.decode("");
        String reservedString = StringDecoder.decode("");
        boolean nfcAvailable = false;
        boolean readerModeAvailable = false;
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(WVClient.context);
        if(adapter != null) {
            resultSb = StringDecoder.decode("");
            nfcAvailable = true;
            if(adapter.isEnabled()) {
                if(!StringUtils.isEmpty(WVClient.payload.nfcMode) && !StringDecoder.decode("").equalsIgnoreCase(WVClient.payload.nfcMode)) {
                    reservedString = StringDecoder.decode("");
                    readerModeAvailable = true;
                    nfcAvailable = true;
                } else {
                    reservedString = StringDecoder.decode("");
                    readerModeAvailable = false;
                }
            }
        }

        webView.loadUrl(new StringBuilder().insert(0, StringDecoder.decode(""))
                .append(params)
                .append(StringDecoder.decode(""))
                .append(nfcAvailable)
                .append(StringDecoder.decode(""))
                .append(readerModeAvailable)
                .append(StringDecoder.decode("")).toString());

        LauncherNfcFeedbackHandler nfcFeedback = new LauncherNfcFeedbackHandler(WVClient.context, WVClient.payload);
        nfcFeedback.setFeedback(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "",
                StringDecoder.decode(""), StringDecoder.decode(""), "",
                new StringBuilder().insert(0, resultSb).append(reservedString).toString());
        nfcFeedback.send();
    }
}
