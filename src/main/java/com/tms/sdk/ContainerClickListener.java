package com.tms.sdk;

import android.view.View;

/** Touches on the popup body itself: taken here so they do not reach the outside (cancel) area */
public final class ContainerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
