package app.launcher;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import u4.WVClient;

public class WindowDragHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        int dx = msg.arg1;
        int dy = msg.arg2;
        DisplayMetrics metrics;
        switch(msg.what) {
            case 2001:
                if(WVClient.miniView != null && WVClient.viewState == 3 && WVClient.animator != null) {
                    int startX = WVClient.bodyLayoutParams.x;
                    metrics = WVClient.context.getResources().getDisplayMetrics();
                    if(startX + 78 < 0) {
                        int endX = WVClient.screenRect.left;
                    } else if(startX + WVClient.miniView.getMeasuredWidth() - 78 > metrics.widthPixels) {
                        int endX = WVClient.screenRect.right;
                    }

                    int startY = WVClient.bodyLayoutParams.y;
                    int endY = WVClient.screenRect.top;
                    WVClient.animator.setDuration(200L);
                    WVClient.animator.start();
                    WVClient.animator.addListener(new DragAnimatorListener());
                }
                break;
            case 2002:
                if(WVClient.miniView != null && WVClient.viewState == 3 && WVClient.animator != null) {
                    WVClient.bodyLayoutParams.x += dx;
                    WVClient.bodyLayoutParams.y += dy;
                    WVClient.windowManager.updateViewLayout(WVClient.miniView, WVClient.bodyLayoutParams);
                }
                break;
        }

    }
}
