package app.tamper;

import tamper.TamperDetectedResult;

/**
 * Event of a tamper check's finding on the app's event bus (kr.co.belrelor.core.event.EventBus); the screens
 * (app.base.BaseActivity) show app.base.SecurityCheckDialog for it. Missing from the first commit.
 */
public final class EventTamperDetected {
    public final TamperDetectedResult detectedResult;

    public EventTamperDetected(TamperDetectedResult detectedResult) {
        this.detectedResult = detectedResult;
    }
}
