package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import u4.WVClient;

/**
 * Ends a drag of the visual-ARS restore bubble (missing from the first commit; written from WindowDragHandler): the
 * bubble is put back inside the screen, and the listener leaves the animator.
 */
public class DragAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        if (WVClient.miniView == null || WVClient.bodyLayoutParams == null) {
            return;
        }
        int maxX = WVClient.screenRect.right - WVClient.miniView.getMeasuredWidth();
        int maxY = WVClient.screenRect.bottom - WVClient.miniView.getMeasuredHeight();
        WVClient.bodyLayoutParams.x = Math.max(WVClient.screenRect.left, Math.min(WVClient.bodyLayoutParams.x, maxX));
        WVClient.bodyLayoutParams.y = Math.max(WVClient.screenRect.top, Math.min(WVClient.bodyLayoutParams.y, maxY));
        WVClient.windowManager.updateViewLayout(WVClient.miniView, WVClient.bodyLayoutParams);
    }
}
