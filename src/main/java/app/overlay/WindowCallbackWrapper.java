/*
 * Decorator for an activity's Window.Callback: every callback method is forwarded unchanged to
 * wrappedCallback, and onWindowFocusChanged also records focus and calls the abstract
 * updateOverlay. GuardApplication fills wrappedCallback before installing the wrapper, and
 * KeyboardLayoutListener toggles suppressUpdates and reads focused through the linked
 * CallbackHolder, so focus changes while the keyboard is up leave the overlay as the listener set
 * it. detach reverses the installation.
 */
package app.overlay;

import android.app.Activity;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public abstract class WindowCallbackWrapper implements Window.Callback {

    /**
     * Must be set before the wrapper is installed on a window; each forwarding method dereferences
     * it without a null check.
     */
    public Window.Callback wrappedCallback;
    public CallbackHolder listenerHolder;
    /**
     * Last focus reported to this window, kept even while updates are suppressed so the keyboard
     * listener can reapply it later.
     */
    public boolean focused;
    /**
     * Set by KeyboardLayoutListener while the keyboard is shown, cleared when it leaves.
     */
    public boolean suppressUpdates;

    /**
     * Removes the keyboard listener first, then puts the original callback back; with no wrapped
     * callback only the listener removal happens.
     */
    public final void detach(final Activity activity) {
        if (listenerHolder != null) {
            final ViewTreeObserver viewTreeObserver =
                    activity.getWindow().getDecorView().getViewTreeObserver();

            viewTreeObserver.removeOnGlobalLayoutListener(listenerHolder.layoutListener);
        }

        if (wrappedCallback == null) {
            return;
        }

        // 원래의 Activity Window Callback 복원
        activity.getWindow().setCallback(wrappedCallback);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        return wrappedCallback.dispatchGenericMotionEvent(motionEvent);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return wrappedCallback.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return wrappedCallback.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return wrappedCallback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Touches pass through untouched; filtering happens in TouchFilterView, not here.
        return wrappedCallback.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return wrappedCallback.dispatchTrackballEvent(motionEvent);
    }

    @Override
    public final void onActionModeFinished(ActionMode actionMode) {
        wrappedCallback.onActionModeFinished(actionMode);
    }

    @Override
    public final void onActionModeStarted(ActionMode actionMode) {
        wrappedCallback.onActionModeStarted(actionMode);
    }

    @Override
    public final void onAttachedToWindow() {
        wrappedCallback.onAttachedToWindow();
    }

    @Override
    public final void onContentChanged() {
        wrappedCallback.onContentChanged();
    }

    @Override
    public final boolean onCreatePanelMenu(int abc, Menu menu) {
        return wrappedCallback.onCreatePanelMenu(abc, menu);
    }

    @Override
    public final View onCreatePanelView(int abc) {
        return wrappedCallback.onCreatePanelView(abc);
    }

    @Override
    public final void onDetachedFromWindow() {
        wrappedCallback.onDetachedFromWindow();
    }

    @Override
    public final boolean onMenuItemSelected(int abc, MenuItem item) {
        return wrappedCallback.onMenuItemSelected(abc, item);
    }

    @Override
    public final boolean onMenuOpened(int abc, Menu menu) {
        return wrappedCallback.onMenuOpened(abc, menu);
    }

    @Override
    public final void onPanelClosed(int abc, Menu menu) {
        wrappedCallback.onPanelClosed(abc, menu);
    }

    @Override
    public final boolean onPreparePanel(int abc, View view, Menu menu) {
        return wrappedCallback.onPreparePanel(abc, view, menu);
    }

    @Override
    public final boolean onSearchRequested() {
        return wrappedCallback.onSearchRequested();
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        wrappedCallback.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        // The activity sees the focus change first; the overlay update follows.
        wrappedCallback.onWindowFocusChanged(hasFocus);

        focused = hasFocus;
        // While the keyboard is up, focus is recorded but the overlay keeps its current layout.
        if (suppressUpdates) {
            return;
        }


        updateOverlay(hasFocus);
    }

    /**
     * Implemented by GuardApplication to update this activity's overlay; true makes it touchable,
     * false not.
     */
    public abstract void updateOverlay(final boolean focus);

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return wrappedCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return wrappedCallback.onSearchRequested(searchEvent);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int abc) {
        return wrappedCallback.onWindowStartingActionMode(callback, abc);
    }
}
