package app.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import remote.PackageChecker;
import app.remote.ProtectionManager;

import java.util.WeakHashMap;

public final class OverlayState {

    // 마지막 터치 이벤트의 장치 ID
    public int deviceId;

    // 패키지 확인에서 유효했던 장치 ID
    public int lastVerifiedId;

    public boolean needsVerify;

    // 액티비티 클래스 이름별 터치 필터 오버레이 View
    public final WeakHashMap<String, View> overlays;

    public OverlayState() {
        deviceId = -999;
        lastVerifiedId = -999;
        needsVerify = true;

        overlays = new WeakHashMap<>();
    }

    // 실제 터치스크린 입력이 아니면서 알 수 없는 도구 또는 최대 크기의 손가락 포인터가 있으면 false
    boolean isValidTouch(final MotionEvent motionEvent) {
        final InputDevice inputDevice = motionEvent.getDevice();

        if (inputDevice == null) {
            return true;
        }

        if (!inputDevice.isVirtual() && motionEvent.getDevice() != null
                && isSourceTouch(motionEvent.getDevice())) {
            return true;
        }

        for (int index = 0; index < motionEvent.getPointerCount(); index++) {
            int toolType = motionEvent.getToolType(index);
            if (toolType == MotionEvent.TOOL_TYPE_UNKNOWN
                    || (toolType == MotionEvent.TOOL_TYPE_FINGER
                            && motionEvent.getSize(index) == 1.0F)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isSourceTouch(final InputDevice inputDevice) {
        return (inputDevice.getSources() & InputDevice.SOURCE_TOUCHSCREEN)
                == InputDevice.SOURCE_TOUCHSCREEN;
    }

    /**
     * 보안 앱 패키지를 확인한 후 Device ID를 검사합니다.
     *
     * @param state     오버레이 상태
     * @param inContext 컨텍스트 레퍼런스
     * @param deviceId  검사할 장치 아이디
     */
    public static void verifyPackage(OverlayState state, final Context inContext, final int deviceId) {
        // 가장 최근 검사한 장치 아이디와 현재 디바이스 아이디가 다르거나 재검사가 필요한 경우
        if (state.lastVerifiedId != deviceId || state.needsVerify) {
            ProtectionManager.getInstance(inContext);
            final PackageChecker checker = PackageChecker.getInstance(ProtectionManager.context);
            final Context context = PackageChecker.context;

            // 보안 앱 패키지가 설치되어 있고 지원 버전일 때만 검사
            try {
                final PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_META_DATA);
                if (packageInfo == null || packageInfo.versionCode <= 2031) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            if (checker.deviceChecker.with(PackageChecker.context).checkDevice(deviceId) == 0) {
                state.needsVerify = false;
                state.lastVerifiedId = deviceId;
            }
        }
    }

    /**
     * 필터 오버레이의 레이아웃 방향을 업데이트합니다.
     * 이를 통해서 가상 키보드의 입력 유무에 대해서 변화하는 터치 입력을 필터링 할 수 있습니다.
     *
     * @param focus true일 경우 터치 가능, false일 경우 터치 불가
     */
    public final void updateOverlay(final Context inContext, final boolean focus, final boolean focusAware) {
        // 필터 오버레이 뷰 업데이트
        final View view = overlays.get(inContext.getClass().getName());
        if (view == null) {
            return;
        }

        final WindowManager windowManager =
                (WindowManager) inContext.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager == null) {
            return;
        }

        final WindowManager.LayoutParams layoutParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (inContext.getResources() == null) {
            return;
        }

        layoutParams.height = inContext.getResources().getDisplayMetrics().heightPixels;
        layoutParams.flags =
                  WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 오버레이 투명도 설정
        layoutParams.format = PixelFormat.TRANSLUCENT;

        if (focusAware) {
            layoutParams.flags =
                  WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // 가상 키보드 입력에 따른 오버레이 레이아웃 변화
        if (focus) {
            layoutParams.flags |=
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            layoutParams.flags |=
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }

        windowManager.updateViewLayout(view, layoutParams);
    }

    // 액티비티의 터치 필터 오버레이 제거
    final void removeOverlay(final Activity activity) {
        final String name = activity.getClass().getName();
        if (overlays.containsKey(name)) {
            final View view = overlays.get(activity.getClass().getName());
            final WindowManager windowManager =
                    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            if (windowManager != null) {
                windowManager.removeViewImmediate(view);
                overlays.remove(activity.getClass().getName());
            }
        }
    }
}
