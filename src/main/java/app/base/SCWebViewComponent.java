package app.base;

import com.belrelor.shopping.SCWebViewActivity;

/** Injector entry of the web shell (Hilt's SCWebViewActivity_GeneratedInjector; imported as base.SCWebViewComponent in app.inject.BaseInjector; missing from the first commit). */
public interface SCWebViewComponent {
  void injectSCWebViewActivity(SCWebViewActivity activity);
}
