/*
 * Component contract that injects dependencies into the splash activity.
 */
package app.base;

import com.belrelor.shopping.SplashActivity;

public interface SplashActivityComponent {
  void injectSplashActivity(SplashActivity activity);
}
