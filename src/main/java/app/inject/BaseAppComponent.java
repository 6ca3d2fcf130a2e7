package app.inject;

/**
 * 앱 수명주기동안 유지되는 종속 항목이 포함 된 구성 요소
 */
public abstract class BaseAppComponent implements ApplicationInjector,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
