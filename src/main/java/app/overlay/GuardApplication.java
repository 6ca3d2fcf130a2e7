/*
 * Installs a transparent full-screen overlay window over each started activity and, when
 * listenLayout is set, wraps that activity's window callback to follow focus changes. Lifecycle
 * callbacks registered in init drive everything: onActivityStarted adds a TouchFilterView through
 * the WindowManager, records it in the shared OverlayState keyed by activity class name, then
 * hooks the window callback and a global layout listener. onActivityStopped removes the overlay,
 * and onActivityDestroyed restores the original callback. Focus and keyboard changes reach
 * OverlayState.updateOverlay, which rewrites the overlay's window flags, and release undoes
 * overlays, hooks and registration together.
 */
package app.overlay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public final class GuardApplication extends Application {

    /**
     * Set by onCreate to the framework-created application; getInstance may also fill it lazily.
     */
    public volatile static GuardApplication instance = null;

    // 멤버 변수
    public OverlayState overlayState;

    /**
     * Feature flags, all true from the constructor and copied again by init in onCreate; they are
     * read when each activity starts (focusAware also on each overlay update), so a change affects
     * only later work.
     */
    public boolean trackDevice;
    public boolean listenLayout;
    public boolean focusAware;

    /**
     * Wrapped window callback per activity instance; an entry marks the activity as already hooked
     * and is what destroy and release use to undo the hook.
     */
    public final HashMap<Activity, WindowCallbackWrapper> activityCallbacks;

    // 액티비티 라이프사이클 콜백
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                // Created, resumed, paused and save-state events need no work; setup happens on
                // start and teardown on stop and destroy.
                @Override
                public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
                }

                @Override
                public final void onActivityResumed(final Activity activity) {
                }

                @Override
                public final void onActivityPaused(final Activity activity) {
                }

                @Override
                public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState) {
                }

                // 액티비티 종료 시 Window Callback 복원
                @Override
                public final void onActivityDestroyed(final Activity activity) {
                    // Only activities hooked in onActivityStarted have an entry, so any other
                    // destroyed activity returns here.
                    final WindowCallbackWrapper callbackWrapper = activityCallbacks.get(activity);
                    if (callbackWrapper == null) {
                        return;
                    }

                    // Detach before dropping the entry, to remove the layout listener and put the
                    // original Window.Callback back.
                    callbackWrapper.detach(activity);
                    activityCallbacks.remove(activity);
                }

                @Override
                public final void onActivityStarted(final Activity activity) {
                    final GuardApplication main = GuardApplication.this;
                    // Normally created by init, but also created here so the overlay map is never
                    // null when a start arrives.
                    if (main.overlayState == null) {
                        main.overlayState =
                                new OverlayState();
                    }

                    if (activity.getWindow() == null) {
                        return;
                    }

                    // 장치 ID 추적 시 저장된 장치 ID 초기화
                    if (main.trackDevice) {
                        // Each start forgets the last recorded touch device, resetting to the same
                        // -999 that OverlayState starts with.
                        main.overlayState.deviceId = -999;
                    }

                    // 터치 필터 오버레이 대입 작업
                    if (main.overlayState.overlays.containsKey(activity.getClass().getName())) {
                        // Activity 시작 이벤트는 항상 오버레이가 생성된 경우에는 실행하지 않음
                    } else {
                        // Activity의 멀티 윈도우 모드 검사
                        final boolean activityInMultiWindow;

                        // isInMultiWindowMode exists only from API 24; older devices are treated
                        // as single-window.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Android 7.0 멀티 윈도우 지원
                            activityInMultiWindow = activity.isInMultiWindowMode();
                        } else {
                            activityInMultiWindow = false;
                        }

                        // 멀티 태스킹 중 터치 입력의 허용 여부를 확인
                        final TouchFilterView view =
                                new TouchFilterView(main.overlayState,
                                        activity, main.trackDevice, activity,
                                        main.listenLayout, activityInMultiWindow, activity);

                        // The view above receives trackDevice as filterTouches, listenLayout as
                        // consumeTouches and the multi-window result as passThroughEvents; the
                        // window uses the last application window type.
                        final WindowManager.LayoutParams layoutParams =
                                new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);

                        // 터치 필터 오버레이 뷰 레이아웃 설정
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        // Height is the display's pixel height; with null resources the overlay is
                        // neither added nor recorded, so a later start tries again.
                        if (activity.getResources() != null) {
                            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels;
                            // Starts not touchable and not focusable, so touches go to the
                            // activity until OverlayState.updateOverlay swaps in touchable flags
                            // on focus.
                            layoutParams.flags =
                                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

                            // Without listenLayout no focus callback ever updates these flags, so
                            // outside-touch watching joins this fixed set instead.
                            if (!main.listenLayout) {
                                layoutParams.flags =
                                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                            }

                            layoutParams.flags |=
                                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;

                            // focusAware 설정 시 오버레이에 화면 보안 플래그 적용
                            if (main.focusAware) {
                                // FLAG_SECURE keeps the overlay's content out of screenshots and
                                // non-secure displays; updateOverlay reapplies it while focusAware
                                // is set.
                                layoutParams.flags |=
                                        WindowManager.LayoutParams.FLAG_SECURE;
                            }

                            // 오버레이 투명도 설정
                            layoutParams.format =
                                    PixelFormat.TRANSLUCENT;

                            final WindowManager windowManager =
                                    (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                            // The class name is stored only after addView, so the containsKey
                            // check above skips a second overlay for any activity of the same
                            // class while one is recorded.
                            if (windowManager != null) {
                                windowManager.addView(view, layoutParams);
                                main.overlayState.overlays.put(
                                        activity.getClass().getName(), view);
                            }
                        }
                    }

                    // Flags above stay fixed when listenLayout is off, so no callback or layout
                    // listener is installed.
                    if (!main.listenLayout) {
                        // Window Callback을 Hooking하지 않음
                        return;
                    }

                    // Keyed by instance: a restarted activity keeps its first wrapper, while its
                    // overlay, removed on stop, is re-added above.
                    if (main.activityCallbacks.containsKey(activity)) {
                        // Redundant event
                        return;
                    }

                    // 초기 이벤트 트리거링을 위한 레이아웃 설정에 초기 포커스 확인
                    final View focus = activity.getWindow().getCurrentFocus();
                    // If a view already has focus, make the overlay touchable now, as the focus
                    // change that would do so may have passed before the wrapper existed.
                    if (focus != null) {
                        main.overlayState.updateOverlay(
                                activity, true, main.focusAware);
                    }

                    // Window가 포커스를 잃거나 얻을 때 초기 상태에 따른 Window Callback 구성
                    final WindowCallbackWrapper wrapper =
                            new WindowCallbackWrapper() {
                                // Each call reads focusAware afresh and updates this activity's
                                // overlay by class name.
                                @Override
                                public final void updateOverlay(final boolean focus) {
                                    main.overlayState.updateOverlay(
                                            activity, focus, main.focusAware);
                                }
                            };

                    final Window decorWindow = activity.getWindow();
                    if (decorWindow != null) {
                        final Window.Callback callback = decorWindow.getCallback();

                        // With no existing callback nothing is wrapped, yet the wrapper is still
                        // stored below; its detach then has nothing to restore.
                        if (callback != null) {
                            // The original must be stored before setCallback, because every
                            // forwarding method of the wrapper dereferences wrappedCallback.
                            wrapper.wrappedCallback = callback;
                            decorWindow.setCallback(wrapper);

                            // Holder and wrapper point at each other so the keyboard listener can
                            // reach suppressUpdates and updateOverlay, and detach can find the
                            // listener to remove.
                            final CallbackHolder holder = new CallbackHolder(wrapper);
                            wrapper.listenerHolder = holder;

                            holder.layoutListener = new KeyboardLayoutListener(holder, activity);

                            final ViewTreeObserver viewTreeObserver =
                                    activity.getWindow().getDecorView().getViewTreeObserver();
                            // Each global layout pass lets KeyboardLayoutListener compare the
                            // visible frame height.
                            viewTreeObserver.addOnGlobalLayoutListener(holder.layoutListener);
                        }
                    }

                    // Recorded even when nothing was wrapped, which blocks further hooking of this
                    // instance.
                    main.activityCallbacks.put(activity, wrapper);
                }

                // Activity가 중지되면 터치 필터 오버레이를 제거
                @Override
                public final void onActivityStopped(final Activity activity) {
                    final GuardApplication main = GuardApplication.this;

                    // Without state no overlay was ever added.
                    if (main.overlayState == null) {
                        return;
                    }

                    if
                    (main.overlayState.overlays.containsKey(activity.getClass().getName())) {
                        // Only the overlay goes away; the wrapped callback stays in
                        // activityCallbacks until the activity is destroyed.
                        main.overlayState.removeOverlay(activity);
                    }
                }
            };

    /**
     * All three features default on; onCreate passes these same values to init.
     */
    public GuardApplication() {
        trackDevice = true;
        listenLayout = true;
        focusAware = true;

        activityCallbacks = new HashMap<>();
    }

    /*
     * GuardApplication의 Instance를 획득합니다.
     * GuardApplication main = GuardApplication.getInstance() 형태로 사용합니다.
     * */
    public static GuardApplication getInstance() {
        // Double-checked locking on the volatile field; called before onCreate it builds a
        // separate object, which onCreate later replaces with the framework's instance.
        if (instance == null) {
            synchronized (GuardApplication.class) {
                if (instance == null) {
                    instance = new GuardApplication();
                }
            }
        }
        return instance;
    }

    /**
     * 터치 필터 오버레이와 Window Callback을 해제하고 라이프사이클 콜백 등록을 취소합니다.
     * 애플리케이션 종료 시 호출됩니다.
     */
    public final void release(final Context context) {
        // The application context is where init registered the same callbacks object.
        final Application app = (Application) context.getApplicationContext();

        // Without state no overlay or hook was made, since onActivityStarted creates the state
        // first, so only the registration is undone.
        if (overlayState == null) {
            if (app != null) {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            return;
        }

        final WindowManager windowManager =
                (WindowManager) context.getSystemService(WINDOW_SERVICE);

        if (windowManager != null) {

            // 저장된 디바이스 정보 초기화
            overlayState.deviceId = -999;

            // Each stored overlay is removed synchronously; null views are skipped.
            for (final Map.Entry<String, View> v : overlayState.overlays.entrySet()) {
                if (v.getValue() == null) {
                    continue;
                }

                windowManager.removeViewImmediate(v.getValue());
                v.getValue().postInvalidate();
                v.getValue().destroyDrawingCache();
            }

            // Cleared only when a WindowManager was found; otherwise the entries remain.
            overlayState.overlays.clear();
        }

        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        if (activityCallbacks == null) {
            return;
        }

        // Activities without a window or whose decor view is not shown are not detached, yet the
        // clear below drops their entries too.
        for (final Map.Entry<Activity, WindowCallbackWrapper> entry : activityCallbacks.entrySet()) {
            final Activity activity = entry.getKey();
            if (activity == null) {
                continue;
            }

            if (activity.getWindow() == null) {
                continue;
            }

            if (!activity.getWindow().getDecorView().isShown()) {
                continue;
            }

            final WindowCallbackWrapper wrapper = entry.getValue();
            wrapper.detach(activity);
        }

        activityCallbacks.clear();
    }

    /**
     * Returns the -999 initial value before any OverlayState exists.
     */
    @Override
    public final int getDeviceId() {

        if (overlayState == null) {
            return -999;
        }

        return overlayState.deviceId;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned before init so getInstance returns this object once callbacks begin.
        instance = this;

        // 현재 터치 필터링 플래그로 초기화
        init(getApplicationContext(),
                trackDevice,
                listenLayout,
                focusAware);

    }

    @Override
    public final void onTerminate() {
        // Undoes overlays, hooks and registration before the framework's own termination.
        release(getApplicationContext());

        super.onTerminate();

    }

    // 플래그 설정 및 액티비티 라이프사이클 콜백 등록
    private synchronized void init(final Context context,
                                   final boolean trackDisplay,
                                   final boolean listenLayout,
                                   final boolean focusAware) {
        // 터치 이벤트의 장치 ID 추적 및 검사 여부
        this.trackDevice = trackDisplay;

        // 레이아웃 리스너 설정
        // 키보드 감지용 Window Callback 사용 여부
        this.listenLayout = listenLayout;

        // 오버레이 뷰에 화면 보안 플래그 적용 여부
        this.focusAware = focusAware;

        final Application application =
                (Application) context.getApplicationContext();

        // 터치 이벤트 오버레이 상태에 대한 메모리 할당
        if (this.overlayState == null) {
            this.overlayState =
                    new OverlayState();
        }

        // 콜백 설정
        if (application != null) {
            // Unregistering first makes a repeated init leave one registration instead of two;
            // runtime errors from either call are swallowed.
            try {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (RuntimeException e) {
                // exception silently
            }
        }
    }
}
