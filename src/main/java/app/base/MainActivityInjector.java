/*
 * Injects the main activity the first time its context becomes available, casting the activity's
 * component to MainActivityComponent.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belrelor.shopping.MainActivity;

public final class MainActivityInjector
  implements OnContextAvailableListener
{
  public final MainActivityBase activity;

  public MainActivityInjector(MainActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    MainActivityBase activity = this.activity;
    // Setting injected before injecting keeps a repeated callback from injecting twice.
    if (!activity.injected) {
      activity.injected = true;
      ((MainActivityComponent) activity.generatedComponent()).injectMainActivity((MainActivity) this.activity);
    }
  }
}
