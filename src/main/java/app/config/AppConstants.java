package app.config;

/*
 * Description : 어플리케이션에서 사용하는 상수를 모아 두는 중앙 클래스
 */

public final class AppConstants {


    public static String EMPTY = "";


}
