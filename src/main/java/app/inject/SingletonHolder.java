package app.inject;

public final class SingletonHolder {

    public final AppComponent appComponent;

    public SingletonHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
