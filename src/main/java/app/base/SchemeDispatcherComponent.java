/*
 * Component contract that injects dependencies into the scheme dispatcher activity.
 */
package app.base;

import com.belrelor.shopping.SchemeDispatcherActivity;

public interface SchemeDispatcherComponent {
  void injectSchemeDispatcherActivity(SchemeDispatcherActivity activity);
}
