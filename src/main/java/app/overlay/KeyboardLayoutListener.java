/*
 * Checks each global layout pass of an activity's decor view and treats a visible-frame height
 * change of more than 150 pixels as the soft keyboard appearing or leaving. On a drop it sets the
 * wrapper's suppressUpdates and, if focused, makes the overlay untouchable; on a rise it clears
 * the flag and restores touchability.
 */
package app.overlay;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

// 가상 키보드 입력 레이아웃 분석 리스너
// 디스플레이 프레임 변화를 통해 가상 키보드를 감지
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Activity activity;
    public final ListenerHolder holder;

    public final Rect visibleFrame;
    public int lastHeight;

    public KeyboardLayoutListener(CallbackHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;

        visibleFrame = new Rect();
        // Seeded from the decor view height, which is 0 if layout has not happened yet.
        lastHeight = activity.getWindow().getDecorView().getHeight();
    }

    @Override
    public final void onGlobalLayout() {
        // 인식한 가상 키보드에 대해서 터치 필터링 레이아웃을 갱신
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        final int height = visibleFrame.height();

        // A 0 baseline only records the first measured height.
        if (lastHeight == 0) {
            lastHeight = height;
            return;
        }

        // Example: lastHeight 1800 and height 1000 gives 1800 > 1150, the shown branch; 1000 to
        // 1800 gives 1150 < 1800, the hidden branch; changes of 150 or less do neither.
        if (lastHeight > height + 150) {
            // 레이아웃 변화 + 키보드 등장
            ((CallbackHolder) holder).callbackWrapper.suppressUpdates = true;
            if (((CallbackHolder) holder).callbackWrapper.focused) {
                ((CallbackHolder) holder).callbackWrapper.updateOverlay(false);
            }
        } else if (lastHeight + 150 < height) {
            // 레이아웃 변화 + 키보드 퇴장
            ((CallbackHolder) holder).callbackWrapper.suppressUpdates = false;
            if (((CallbackHolder) holder).callbackWrapper.focused) {
                // 레이아웃 Focusable
                ((CallbackHolder) holder).callbackWrapper.updateOverlay(true);
            }
        }

        lastHeight = height;
    }
}
