/*
 * Transparent overlay view that inspects each touch it receives, records the device id in the
 * shared OverlayState for package verification, and either consumes touches judged invalid or
 * rewrites their coordinates and hands them to the activity underneath.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public final class TouchFilterView extends View {

    public final OverlayState state;
    public final Activity activity;

    public final boolean filterTouches;
    public final Context context;
    public final boolean consumeTouches;

    // Android 7.0 멀티 윈도우 지원
    public final boolean passThroughEvents;

    public TouchFilterView(
            final OverlayState state,
            final Context context,
            final boolean filterTouches,
            final Context inContext,
            final boolean consumeTouches,
            final boolean passThroughEvents,
            final Activity activity) {

        super(context);
        this.state = state;
        this.filterTouches = filterTouches;
        this.context = inContext;
        this.consumeTouches = consumeTouches;
        this.passThroughEvents = passThroughEvents;
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }

        // With device tracking, every touch updates the shared deviceId and may trigger
        // OverlayState.verifyPackage for it.
        if (filterTouches) {
            state.deviceId = motionEvent.getDeviceId();
            OverlayState.verifyPackage(state, context, state.deviceId);
        }

        // 장치 ID가 0이거나 가상 장치 등에서 비정상 포인터가 감지된 터치 입력
        if (motionEvent.getDeviceId() == 0 || !state.isValidTouch(motionEvent)) {
            // A zero device id or a touch failing isValidTouch overwrites the recorded id with 0
            // and verifies again.
            if (filterTouches) {
                state.deviceId = 0;
                OverlayState.verifyPackage(state, context, state.deviceId);
            }

            // 허용 설정에 대해 소비 가능
            if (consumeTouches) {
                // When consumeTouches (listenLayout) is set, such touches stop here and never
                // reach the activity; otherwise they fall through and are forwarded.
                return true;
            }
        }

        // Android 7.0 멀티 윈도우 지원
        if (!passThroughEvents) {
            // Outside multi-window mode, local coordinates are replaced by raw screen coordinates
            // before forwarding; in multi-window the event passes unchanged.
            motionEvent.setLocation(motionEvent.getRawX(), motionEvent.getRawY());
        }

        if (activity.getWindow() == null) {
            return false;
        }

        // Forwarded events still return false, so the view system treats them as unhandled by this
        // view.
        activity.dispatchTouchEvent(motionEvent);
        return false;
    }
}
