/*
 * Forwards each context-available callback to the held CompletionListener's inject method and
 * ignores the context argument.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SplashActivityListener implements OnContextAvailableListener {
  public final CompletionListener component;

  public SplashActivityListener(CompletionListener component) {
    this.component = component;
  }

  @Override
  public final void onContextAvailable(Context unused) {
    this.component.inject();
  }
}
