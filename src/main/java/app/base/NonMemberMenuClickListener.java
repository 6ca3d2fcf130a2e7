/*
 * Click handler for the non-member menu: type 0 builds a login sheet wired to a LoginPresenter and
 * shows it after a short delay, and any other type opens the non-member settings screen. The
 * presenter needs the activity's prefs and retrofitService, so both must be set on the activity
 * before a type 0 click.
 */
package app.base;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.belrelor.shopping.MainActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;

import task.DelayedAction;

import app.startup.ActivityTracker;

import kotlin.jvm.internal.Intrinsics;

import app.prefs.AppPrefs;

import dialog.LoginPresenter;
import dialog.LoginSheet;
import dialog.LoginSheetListener;

import app.dto.LoginService;

public final class NonMemberMenuClickListener implements View.OnClickListener {
  public final int menuType;
  public final MainActivity activity;

  public NonMemberMenuClickListener(MainActivity activity, int menuType) {
    this.menuType = menuType;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int menuType = this.menuType;
    MainActivity activity = this.activity;
    switch (menuType) {
      case 0: {
        LoginSheet loginSheet = new LoginSheet(activity);
        AppPrefs appPrefs = activity.prefs;
        // A null prefs or retrofitService ends in an uninitialized-property exception, and the
        // sheet is not shown.
        if (appPrefs != null)
        {
          LoginService loginService = activity.retrofitService;
          if (loginService != null)
          {
            LoginPresenter presenter = new LoginPresenter(activity, appPrefs, loginService, LoginAnalytics.INSTANCE);
            PresenterCallback callback = new PresenterCallback(presenter);
            loginSheet.listener = new LoginSheetListener(callback);
            // The sheet is handed to a DelayedAction that a Handler on the current thread's looper
            // runs 500 ms later.
            new Handler().postDelayed(new DelayedAction(14, loginSheet), 500L);
            return;
          }
          Intrinsics.throwUninitializedPropertyAccessException("retrofitService");
        }
        Intrinsics.throwUninitializedPropertyAccessException("configValue");
        return;
      }
      default: {
        Intent settingsIntent = new Intent(activity, AppSettingNonMemberActivity.class);
        ActivityTracker.beforeStartActivity();
        activity.startActivity(settingsIntent);
        return;
      }
    }
  }
}
