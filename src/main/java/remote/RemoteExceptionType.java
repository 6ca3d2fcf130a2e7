package remote;

/**
 * 원격 지원(RSupport) 엔진에서 예외로 둘 패키지의 종류
 */
public enum RemoteExceptionType {
    REMOTE_EXCEPTION_PACKAGE_RSUPPORTSEC,
    REMOTE_EXCEPTION_PACKAGE_RSUPPORT
}
