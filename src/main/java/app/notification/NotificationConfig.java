package app.notification;

/**
 * The notification settings PushSetup passes to the TMS SDK (each value with its "apply" switch).
 */
public final class NotificationConfig {
    public boolean bigTextMode;
    public boolean notiGroup;
    public boolean stackable;
    public boolean vibrate;
    public boolean ring;
    public boolean screenWakeup;
    public boolean alert;
    public int largeIconRes;
    public int notiBack;
    public boolean applyBigTextMode;
    public boolean applyNotiGroup;
    public boolean applyStackable;
    public boolean applyVibrate;
    public boolean applyRing;
    public boolean applyScreenWakeup;
    public boolean applyAlert;
    public boolean applyLargeIcon;
    public boolean applyNotiBack;
    public String pushReceiverAction;
    public Class<?> pushReceiverClass;
    public String interceptorAction;
    public Class<?> interceptorClass;
    public String clickActivityAction;
    public Class<?> clickActivityClass;
    public boolean useBackStack;

    public static final class Builder {
        public boolean bigTextMode;
        public boolean vibrate;
        public boolean ring;
        public int largeIconRes;
        public int notiBack;
        public boolean applyNotiBack;
        public boolean applyBigTextMode;
        public boolean applyRing;
        public boolean applyVibrate;
        public boolean applyNotiGroup;
        public boolean applyStackable;
        public boolean applyScreenWakeup;
        public boolean applyLargeIcon;
        public String clickActivityAction;
        public Class<?> clickActivityClass;
        public boolean useBackStack;
        public String pushReceiverAction;
        public Class<?> pushReceiverClass;
        public String interceptorAction;
        public Class<?> interceptorClass;
        public boolean applyAlert;
    }
}
