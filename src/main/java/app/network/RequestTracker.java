package app.network;

/**
 * API 요청 추적: 응답을 받으면 finish (진행 중 요청 없음)
 */
public final class RequestTracker {

    public static final class Shared {
        public static final Shared INSTANCE = new Shared();

        private Shared() {
        }
    }

    private RequestTracker() {
    }

    public static synchronized void finish() {
        RequestState.current = 0;
    }
}
