/*
 * Click handler for the member menu: type 0 opens the contacts screen and any other type opens the
 * member settings screen, with ActivityTracker notified before each launch.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import com.belrelor.shopping.MainActivity;
import com.belrelor.shopping.util.ContactsActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import app.startup.ActivityTracker;

public final class MemberMenuClickListener implements View.OnClickListener {
  public final int menuType;
  public final MainActivity activity;

  public MemberMenuClickListener(MainActivity activity, int menuType) {
    this.menuType = menuType;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    int menuType = this.menuType;
    MainActivity activity = this.activity;
    switch (menuType) {
      case 0: {
        Intent contactsIntent = new Intent(activity, ContactsActivity.class);
        // The tracker hook runs just before the launch in both branches.
        ActivityTracker.beforeStartActivity();
        activity.startActivity(contactsIntent);
        return;
      }
      // Every menuType other than 0, negatives included, lands here and opens the member settings
      // screen.
      default: {
        Intent settingsIntent = new Intent(activity, AppSettingMemberActivity.class);
        ActivityTracker.beforeStartActivity();
        activity.startActivity(settingsIntent);
        return;
      }
    }
  }
}
