package tamper;

import java.util.List;

/**
 * What a tamper check found (missing from the first commit; written from its callers, app.base.SecurityCheckDialog and
 * UninstallPackagesAction): the kind of threat and the packages behind it.
 */
public final class TamperDetectedResult {

    /** Kinds of threat; SecurityCheckDialog handles ordinal 8 (remote-control app) and 11 (malware) apart from the rest. */
    public enum Type {
        ROOTING("루팅"),
        DEBUGGING("디버깅"),
        EMULATOR("에뮬레이터"),
        HOOKING("후킹"),
        APP_TAMPERING("앱 변조"),
        SIGNATURE_MISMATCH("서명 불일치"),
        USB_DEBUGGING("USB 디버깅"),
        DEVELOPER_OPTIONS("개발자 옵션"),
        REMOTE_CONTROL_APP("원격 제어 앱"),
        SCREEN_OVERLAY("화면 오버레이"),
        UNKNOWN_SOURCE("출처를 알 수 없는 앱"),
        MALWARE("악성 앱");

        public final String description;

        Type(String description) {
            this.description = description;
        }
    }

    public final Type type;
    public final List<String> packageNames;

    public TamperDetectedResult(Type type, List<String> packageNames) {
        this.type = type;
        this.packageNames = packageNames;
    }
}
