package app.base;

import com.belrelor.shopping.MainActivity;

/** Injector entry of the native main menu (Hilt's MainActivity_GeneratedInjector; imported as base.MainActivityComponent in app.inject.BaseInjector; missing from the first commit). */
public interface MainActivityComponent {
    void injectMainActivity(MainActivity activity);
}
