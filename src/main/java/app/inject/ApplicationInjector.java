package app.inject;

import com.belrelor.shopping.application.ShpApplication;

/**
 * 전역 클래스에 대한 의존성 주입
 */
public interface ApplicationInjector {
    // Application 에 대한 의존성 주입 메소드
    void injectApplication(ShpApplication application);
}
