/*
 * Forwards each context-available callback to SubWebViewActivityBase.inject and ignores the
 * context argument, so the activity's context lifecycle triggers injection.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SubWebViewListener implements OnContextAvailableListener {
  public final SubWebViewActivityBase component;

  public SubWebViewListener(SubWebViewActivityBase component) {
    this.component = component;
  }

  @Override
  public final void onContextAvailable(Context unused) {
    this.component.inject();
  }
}
