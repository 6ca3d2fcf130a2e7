package app.network;

/**
 * API 요청 추적: 요청을 보낼 때 start, 응답을 받으면 finish
 */
public final class RequestTracker {

    public static final class Shared {
        public static final Shared INSTANCE = new Shared();

        private Shared() {
        }
    }

    private RequestTracker() {
    }

    public static synchronized void start() {
        RequestState.current++;
    }

    public static synchronized void finish() {
        if (RequestState.current > 0) {
            RequestState.current--;
        }
    }
}
