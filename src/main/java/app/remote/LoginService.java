package app.remote;

public interface LoginService {
    void onLogin();
}
