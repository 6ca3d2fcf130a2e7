package app.network;

/**
 * 진행 중인 API 요청 수 (0 이면 유휴)
 */
public final class RequestState {
    public static volatile int current;

    private RequestState() {
    }
}
