package app.remote;

public interface ErrorListener {
    void onError();
}
