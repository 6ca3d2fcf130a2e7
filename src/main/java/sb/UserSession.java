package sb;

/**
 * 현재 로그인한 사용자 (로그인 시 아이디, 로그아웃 시 "")
 */
public final class UserSession {

    public static volatile String userId = "";

    public static void setUserId(String id) {
        userId = id == null ? "" : id;
    }
}
