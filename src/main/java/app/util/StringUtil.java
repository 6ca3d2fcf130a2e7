package app.util;

/** 문자열 점검 (콜백이 부르는 것만) */
public final class StringUtil {

    private StringUtil() {
    }

    /** 값이 없음: 빈 문자열이거나 String.valueOf(null) 의 "null" */
    public static boolean isInvalid(String value) {
        return value == null || value.length() == 0 || value.equals("null");
    }
}
