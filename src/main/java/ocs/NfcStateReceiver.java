package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

import app.launcher.util.Logger;

/**
 * The NFC page screen's receiver of its JS bridge's calls (JSCallFun_NFC's local broadcasts, missing from the first
 * commit): each call type goes to the screen's matching work.
 */
public class NfcStateReceiver extends BroadcastReceiver {
    public final NFCTagActivity activity;

    public NfcStateReceiver(NFCTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("data");
        String extraData = intent.getStringExtra("extraData");
        Vibrator vibrator = NFCTagActivity.getVibrator(activity);
        switch (JsCallType.values()[intent.getIntExtra("type", 0)]) {
            case REQUEST_NFC_TAG:
                activity.CG_setTagInfo(data, extraData);
                break;
            case REQUEST_NFC_SETTING:
                activity.startNfcScan(data);
                break;
            case CHECK_NFC:
                NFCTagActivity.sendStatusCode(activity, NFCTagActivity.getNfcAdapter(activity) != null
                        && NFCTagActivity.getNfcAdapter(activity).isEnabled() ? 200 : 403);
                break;
            case REQUEST_VIBRATOR:
                vibrator.cancel();
                long[] timings = intent.getLongArrayExtra("timings");
                int[] amplitudes = intent.getIntArrayExtra("amplitudes");
                vibrator.vibrate(intent.getIntExtra("vibratorType", 0) == 0
                        ? VibrationEffect.createOneShot(timings[0], amplitudes[0])
                        : VibrationEffect.createWaveform(timings, amplitudes, intent.getIntExtra("repeat", -1)));
                break;
            case END_VIBRATOR:
                vibrator.cancel();
                break;
            case START_TTS:
                activity.CG_speak(data);
                break;
            case STOP_TTS:
                activity.CG_stopSpeak();
                break;
            case NOTIFY_SUCCESS:
                activity.handleResult("0000", data);
                break;
            case NOTIFY_FAILURE:
                activity.handleResult(data, extraData);
                break;
            default:                    // ENCRYPT, CHECK_OCR, START_OCR: this page has no handler of its own for them
                Logger.debug("NfcStateReceiver", String.valueOf(intent));
        }
    }
}
