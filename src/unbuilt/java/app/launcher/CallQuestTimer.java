/*
 * Count-down timer that drives a CallQuest overlay. Once per whole second of ticks it compares the
 * active service data with the current phone call state. With no active data it cancels the
 * countdown. On a match, ringing data cancels the countdown and shows the held overlay web client,
 * while other data asks the service to show its overlay. onFinish repeats that choice after
 * stopping any existing overlay, and ends the active call when the state no longer matches.
 */
package app.launcher;

import android.os.CountDownTimer;

import app.launcher.listener.OverlayHolder;
import app.launcher.listener.OverlayWebClient;
import app.launcher.util.Logger;
import l4.CallQuestService;
import l4.CallQuestServiceData;

public class CallQuestTimer extends CountDownTimer {
    public final CallQuestService service;

    /**
     * Starts at 0 for each new timer and is never reset, so it measures ticks since construction.
     */
    public long millis = 0L;


    public void onTick(long tickInterval) {
        // elapsed time is counted in 100 ms ticks; work is done once per full second
        this.millis += 100L;
        if (this.millis % 1000L != 0L) return;
        // The tenth tick makes millis 1000 and secs 1, while ticks eleven to nineteen return
        // early.
        int secs = (int)(this.millis / 1000L);

        Logger.info(StringDecryptor.decode(""), new StringBuilder().insert(0, StringDecryptor.decode("")).append(secs).toString());
        CallQuestServiceData data = CallQuestService.getActiveData();
        if (data == null) {
            CallQuestService.cancelCountdown();
        } else {
            if (CallQuestService.matchesCallState(data.callStateType, this.service.telephony.getCallState())) {
                if (CallQuestService.isRingingData(data)) {
                    Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
                    CallQuestService.cancelCountdown();
                    OverlayWebClient wc = OverlayHolder.getInstance();
                    if (wc != null) wc.show();
                } else {
                    Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
                    this.service.showOverlay(data);
                }
            }
        }
    }

    public void onFinish() {
        CallQuestServiceData data = CallQuestService.getActiveData();
        if (data == null)
            return;
        // The existing overlay is stopped and cleared before the decision, so showOverlay below
        // starts from no overlay.
        if (this.service.overlay != null) {
            this.service.overlay.onStopService();
            this.service.overlay = null;
        }
        if (CallQuestService.matchesCallState(data.callStateType, this.service.telephony.getCallState())) {
            if (!CallQuestService.isRingingData(data)) {
                Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
                this.service.showOverlay(data);
            } else {
                Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
                CallQuestService.cancelCountdown();
                OverlayWebClient wc = OverlayHolder.getInstance();
                if (wc != null) wc.show();
            }
        } else {
            Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
            this.service.finishActiveCall();
        }

    }


    public CallQuestTimer(CallQuestService service, long millis, long interval) {
        super(millis, interval);
        this.service = service;
    }
}
