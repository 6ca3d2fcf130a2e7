package app.remote;

public interface OnEventListener {
    void onEvent();
}
