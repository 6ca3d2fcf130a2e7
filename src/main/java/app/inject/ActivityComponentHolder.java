package app.inject;

public final class ActivityComponentHolder {

    public final AppComponent appComponent;

    public final ActivityComponentManager activityManager;

    public ActivityComponentHolder(AppComponent appComponent, ActivityComponentManager activityManager) {
        this.appComponent = appComponent;
        this.activityManager = activityManager;
    }
}
