package remote;

import java.util.HashMap;

import rsupport.RemoteEngine;

/**
 * 원격 지원(RSupport) 엔진 등록 상태: 엔진, 예외 패키지, 콜백과 상태 리스너
 */
public final class RemoteSupport {

    public static RemoteEngine engine;
    public static final HashMap<String, RemoteExceptionType> exceptionPackages = new HashMap<>();
    public static int lastEvent;
    public static int lastState;

    public static final RemoteEngine.Callback callback = event -> lastEvent = event;
    public static final RemoteEngine.StateListener stateListener = state -> lastState = state;

    public static void release() {
        if (engine != null) {
            engine.removeListener(stateListener);
            engine = null;
        }
    }
}
