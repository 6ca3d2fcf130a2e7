package app.login;

/**
 * 로그인 정보 이벤트: 저장된 로그인 정보를 불러온 시각
 */
public final class LoginEvents {

    public static volatile long loadedAt;

    private LoginEvents() {
    }

    public static void onLoginLoaded() {
        loadedAt = System.currentTimeMillis();
    }
}
