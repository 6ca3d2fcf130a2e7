/*
 * Abstract AliasActivity base that forwards each lifecycle step to the activity callbacks kept by
 * LcContext, but only while LcContext reports lifecycle monitoring in effect. In each override the
 * callback runs first and the superclass method last, so the monitor is told of a step before the
 * framework acts on it.
 */
package com.elnetec.android.app;

import android.os.Bundle;

public abstract class AliasActivity extends android.app.AliasActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The callback fires before super.onCreate, where the framework's AliasActivity reads its
    // alias metadata, starts the target activity and finishes, so creation is recorded even though
    // this activity closes at once.
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityCreate(this, savedInstanceState);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    // Post-create and the later steps keep the same order: report when monitoring is on, then let
    // the framework run.
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityPostCreate(this, savedInstanceState);
    }
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onRestart() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityRestart(this);
    }
    super.onRestart();
  }

  @Override
  public void onStart() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityStart(this);
    }
    super.onStart();
  }

  @Override
  public void onResume() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityResume(this);
    }
    super.onResume();
  }

  @Override
  public void onPostResume() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityPostResume(this);
    }
    super.onPostResume();
  }

  @Override
  public void onPause() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityPause(this);
    }
    super.onPause();
  }

  @Override
  public void onStop() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityStop(this);
    }
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (LcContext.getInstance().isLifecycleInEffect()) {
      LcContext.getInstance().getActivityLcCallbacks().onActivityDestroy(this);
    }
    super.onDestroy();
  }

}
