package app.config;

/**
 * 서버 설정 키 (스플래시에서 채운다)
 */
public final class ServerConfig {
    public static String primaryKey = "";
    public static String secondaryKey = "";
}
