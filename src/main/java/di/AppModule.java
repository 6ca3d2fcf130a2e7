package di;

/**
 * 앱 모듈 (Hilt SingletonComponent 모듈): 인스턴스는 AppComponent 가 보관만 한다. 바인딩(AppPrefs)은 AppComponent.ConfigProvider 에 있다.
 */
public final class AppModule {
}
