/*
 * On the first context-available callback, casts the activity's component to
 * SchemeDispatcherComponent and injects the activity, guarded by the activity's injected flag.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.SchemeDispatcherActivity;

public final class SchemeDispatcherListener
  implements OnContextAvailableListener
{
  public final SchemeDispatcherActivityBase activity;

  public SchemeDispatcherListener(SchemeDispatcherActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    SchemeDispatcherActivityBase activity = this.activity;
    if (!activity.injected) {
      // The flag is set before injection, so a repeated callback injects nothing.
      activity.injected = true;
      ((SchemeDispatcherComponent) activity.generatedComponent()).injectSchemeDispatcherActivity((SchemeDispatcherActivity) this.activity);
    }
  }
}
