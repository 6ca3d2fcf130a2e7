/*
 * Overlay view that holds two inflated panels, a draggable restore button and a message panel, and
 * switches between them so that one is shown and the other is gone. Clicks are turned into message
 * codes on the handler passed to the constructor. Button drags go to a second handler set later
 * through `setRestoreHandler`, as per-move deltas and a final raw position. Every public method
 * checks for null panels, animation or handlers, so calls made after `release` or after a
 * construction with null arguments do nothing.
 */
package com.pririra.launcher.webvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririra.util.PririraLog;
import com.pririra.util.ResourceUtil;

import ocs.MessageData;
import ocs.StringDecoder;
import ocs.TextDecoder;
import ocs.TextUtil;

@SuppressLint("NewApi")
public class WVRestoreLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * The panels are null until `createViews` and again after `release`, and the show methods test
     * for that.
     */
    private RelativeLayout buttonLayout, messageLayout;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * `eventHandler` receives click codes and `restoreHandler` receives touch codes. They are
     * separate, so clicks can work while drags are dropped.
     */
    private Handler eventHandler = null, restoreHandler = null;
    private Context context;

    private TextView messageView;
    private ImageView iconView;
    /**
     * These hold the position at ACTION_DOWN and are used only for the slop test on release.
     */
    private int downX = 0;
    private int downY = 0;
    /**
     * These hold the previous event's position, so each move reports the distance since the last
     * event.
     */
    private int lastX = 0;
    private int lastY = 0;
    private Button restoreButton;
    private AnimationDrawable animation = null;


    @Override
    public void onClick(View v) {

        PririraLog.d(TextDecoder.decode(""), StringDecoder.decode(""));

        int id = v.getId();

        // The button is matched by reference. Any other view is compared against an ID looked up
        // by name, and a view that matches neither posts nothing.
        if (v == restoreButton) {
            postEvent(1002);
        } else if (id == ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode(""))) {
            postEvent(1003);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false everywhere lets the button's own touch handling still run after this
        // listener.
        if (v != restoreButton)
            return false;

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int dx, dy;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves from x 100 to 104 to 110 post dx 4 and then dx 6, not 4 and 10.
                dx = x - lastX;
                dy = y - lastY;
                lastX = x;
                lastY = y;

                postTouchEvent(2002, dx, dy);
                break;

            case MotionEvent.ACTION_UP:
                // Unlike the 2002 deltas, 2001 carries absolute screen coordinates in arg1 and
                // arg2.
                postTouchEvent(2001, x, y);
                // a drag ends without the button's click
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // With a slop of 8 px, a release 20 px from the down point is treated as a drag.
                // The listener runs before the button's own onTouchEvent, so the button receives
                // the rewritten CANCEL.
                if (Math.abs(x - downX) > slop || Math.abs(y - downY) > slop) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return false;
    }


    /**
     * The system UI flag is applied before the null check. A null argument then leaves the view
     * empty, and every later show method returns early.
     */
    @SuppressLint("NewApi")
    public WVRestoreLayout(Context context, Handler handler) {
        super(context);
        this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (context == null || handler == null) {
            return;
        }

        this.context = context;
        this.eventHandler = handler;

        createViews();
    }

    /**
     * messageLayout is added after buttonLayout, so the FrameLayout draws it above the button
     * panel where they overlap.
     */
    public void createViews() {
        RelativeLayout.LayoutParams param;

        // Passing this as the root with attach set to false resolves the XML layout params against
        // this view; `addView` below does the actual attaching.
        buttonLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode("")), this, false);

        restoreButton = (Button) buttonLayout.findViewById(ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode("")));
        restoreButton.setTag(Integer.valueOf(100));
        restoreButton.setOnClickListener(this);
        restoreButton.setOnTouchListener(this);
        buttonLayout.setVisibility(VISIBLE);

        // 복귀버튼
        animation = (AnimationDrawable) restoreButton.getBackground();
        this.addView(buttonLayout);

        PririraLog.d(TextDecoder.decode(""), StringDecoder.decode(""));
        // 메세지 레이아웃
        messageLayout = (RelativeLayout) LayoutInflater.from(this.context).inflate(ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode("")), this, false);

        // The message panel spans the full screen width in pixels, not the width of this view.
        param = new RelativeLayout.LayoutParams(getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.setLayoutParams(param);


        messageView = (TextView) messageLayout.findViewById(ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode("")));
        iconView = (ImageView) messageLayout.findViewById(ResourceUtil.getIdentifier(this.context, TextDecoder.decode(""), StringDecoder.decode("")));
        // Icon taps come back through onClick.
        iconView.setOnClickListener(this);

        this.addView(messageLayout);

    }

    /**
     * The caller must pass a message with a non-null body; only the panels and the text are
     * checked.
     */
    public void showMessage(MessageData message) {
        if (messageLayout == null || buttonLayout == null)
            return;

        String messageStr = message.getBody().getText();

        if (TextUtil.isEmpty(messageStr))
            return;

        PririraLog.d(StringDecoder.decode(""), (TextDecoder.decode("")) + messageStr);
        // If messageView is null, it is looked up again in this view's own tree.
        if (messageView == null)
            messageView = (TextView) findViewById(ResourceUtil.getIdentifier(this.context, StringDecoder.decode(""), TextDecoder.decode("")));

        try {
            messageView.setText(messageStr);

            // The button panel is hidden in the same step, so only the message is shown.
            buttonLayout.setVisibility(GONE);
            messageLayout.setVisibility(VISIBLE);
        } catch (Exception e) {
            PririraLog.printStackTrace(e);
        }

    }


    /**
     * `Message.obtain` targets the handler, so the handler gets the code later on its own thread,
     * not during this call.
     */
    private void postEventData(int msgType, Object obj) {
        if (this.eventHandler == null) {
            return;
        }

        Message msg = Message.obtain(this.eventHandler, msgType, obj);
        this.eventHandler.sendMessage(msg);
    }

    public void showMessageLayout() {
        if (messageLayout == null || buttonLayout == null) {
            return;
        }

        try {
            buttonLayout.setVisibility(GONE);
            messageLayout.setVisibility(VISIBLE);
        } catch (Exception e) {
            PririraLog.printStackTrace(e);
        }
    }

    public void showButtonLayout() {
        if (messageLayout == null || buttonLayout == null) {
            return;
        }

        buttonLayout.setVisibility(VISIBLE);
        messageLayout.setVisibility(GONE);
    }

    /**
     * This needs a non-null context, so it can run during createViews but not after release.
     */
    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) this.context.getSystemService(TextDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }

    private void postEvent(int msgType) {
        postEventData(msgType, null);
    }

    /**
     * This truncates toward zero; for example, at density 2.0, 24 dp gives 48 px and 10.3 dp gives
     * 20.
     */
    private int dpToPx(float dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Drag events that arrive before setRestoreHandler are dropped and not queued.
     */
    private void postTouchEvent(int msgType, int x, int y) {
        if (this.restoreHandler == null) {
            return;
        }

        Message msg = Message.obtain(this.restoreHandler, msgType, x, y);
        this.restoreHandler.sendMessage(msg);
    }

    /**
     * The child views stay attached; only the references are cleared, so later clicks and touches
     * post nothing and the show methods return early.
     */
    public void release() {
        this.eventHandler = null;
        this.context = null;
        this.restoreHandler = null;

        this.buttonLayout = null;
        this.messageLayout = null;

        if (this.animation != null) {
            if (this.animation.isRunning())
                this.animation.stop();
            this.animation = null;
        }

    }

    public void startRestoreAnimation() {
        if (this.animation == null)
            return;

        // Starting is idempotent; a running animation is not restarted.
        if (this.animation.isRunning())
            return;

        this.animation.start();
    }

    public void stopRestoreAnimation() {
        if (this.animation == null)
            return;

        if (!this.animation.isRunning())
            return;

        this.animation.stop();
    }

    /**
     * A null handler is ignored, so once set, the handler can only be replaced or cleared by
     * release.
     */
    public void setRestoreHandler(Handler handler) {
        if (handler != null)
            this.restoreHandler = handler;
    }
}
