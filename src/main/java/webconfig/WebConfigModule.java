package webconfig;

/**
 * 웹뷰 설정 모듈 (Hilt ActivityComponent 모듈): 인스턴스는 ActivityInjector 가 보관만 한다. 바인딩(ImageLoader)은 ActivityInjector.createWebConfig 에 있다.
 */
public final class WebConfigModule {
}
