package ocs;

import android.app.Activity;

/** A tap-pay screen's subscription to the event hub (missing from the first commit under several names). */
public class EventSubscriber {
    public final Activity activity;

    public EventSubscriber(Activity activity) {
        this.activity = activity;
    }

    public void onComplete() {
        EventPublisher.getInstance().unsubscribe(this);
    }
}
