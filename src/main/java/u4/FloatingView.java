package u4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.StringDecoder;
import app.launcher.WVClientHandler;
import app.launcher.util.Logger;
import app.launcher.util.StringUtils;
import debug.DebugLog;

@SuppressLint({"NewApi", "ViewConstructor"})
public final class FloatingView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {


    public Context            context;
    public RelativeLayout     mainLayout;
    public Button             actionButton;
    public RelativeLayout errorLayout;
    public TextView               errorText;
    public Handler            eventHandler                = null;
    public Handler            restoreHandler               = null;

    public int                lastX                    = 0;
    public int                lastY                    = 0;
    public int                downX                    = 0;
    public int                downY                    = 0;
    public AnimationDrawable  loadingAnimation         = null;

    static {
        StringDecoder.decode("");
    }

    public
    FloatingView(Context context, WVClientHandler handler)
    {
        super(context);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if(context == null || handler == null)
            return;

        this.context = context;

        this.eventHandler = handler;

        LayoutInflater inflater = LayoutInflater.from(context);
        mainLayout = (RelativeLayout) inflater.inflate(StringUtils.getResourceId(this.context, StringDecoder.decode("pririra_visualars_floating"), StringDecoder.decode("layout")), this, false);
        actionButton = (Button)mainLayout.findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_floating_button"), StringDecoder.decode("id")));
        actionButton.setTag(Integer.valueOf(100));
        actionButton.setOnClickListener(this);

        actionButton.setOnTouchListener(this);

        mainLayout.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) actionButton.getBackground();


        addView(mainLayout);

        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        errorLayout = (RelativeLayout) inflater.inflate(StringUtils.getResourceId(this.context, StringDecoder.decode("pririra_visualars_error"), StringDecoder.decode("layout")), this, false);
        errorLayout.setLayoutParams(new RelativeLayout.LayoutParams(getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));

        errorText = (TextView)errorLayout.findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_error_text"), StringDecoder.decode("id")));

        ImageView closeButton = (ImageView)errorLayout.findViewById(StringUtils.getResourceId(this.context, StringDecoder.decode("wv_error_close"), StringDecoder.decode("id")));
        closeButton.setOnClickListener(this);
        addView(errorLayout);
    }



    private
    int getScreenWidth()
    {
        DisplayMetrics display = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("window"));
        Display d = wm.getDefaultDisplay();
        d.getMetrics(display);
        return display.widthPixels;
    }


    public final
    void showError(MessageHolder holder)
    {
        if(errorLayout == null || mainLayout == null){
            return;
        }

        String text = holder.message.getMessage(StringDecoder.decode("message"));
        if (StringUtils.isEmpty(text)) {
            return;
        }

        String printLog = StringDecoder.decode("");
        DebugLog.log("", new StringBuilder(), 0, text, printLog);

        if(errorText == null) {
            errorText = (TextView)findViewById(StringUtils.getResourceId(context, StringDecoder.decode("wv_error_text"), StringDecoder.decode("id")));
        }

        try {
            errorText.setText(text);
            mainLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        } catch ( Exception e ) {
            Logger.error(e);
        }
    }

    

    public final
    void hideError()
    {
        if(errorLayout == null || mainLayout == null)
            return;

        mainLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    

    public final
    void stopAnimation()
    {
        if(loadingAnimation == null) {
            return;
        }

        if(!loadingAnimation.isRunning()) {
            return;
        }

        loadingAnimation.stop();
    }

    

    @Override
    public final void onClick(View v) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));

        int id = v.getId();

        if(v == actionButton) {
            if(eventHandler != null) {
                // 1002: floating button clicked
                Message msg = Message.obtain(eventHandler, 1002, null);
                eventHandler.sendMessage(msg);
            }
        }
        else if(id == StringUtils.getResourceId(context, StringDecoder.decode("wv_error_close"), StringDecoder.decode("id")))
        {
            if(eventHandler != null) {
                // 1003: error popup closed
                Message msg = Message.obtain(eventHandler, 1003, null);
                eventHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if(v != actionButton){
            return false;
        }

        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = currentX;
                downY = lastY = currentY;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = currentX - lastX;
                int dy = currentY - lastY;

                lastX = currentX;
                lastY = currentY;

                if(restoreHandler != null) {
                    // 2002: button dragged by (dx, dy)
                    Message msg = Message.obtain(restoreHandler, 2002, dx, dy);
                    restoreHandler.sendMessage(msg);
                }

                break;

            case MotionEvent.ACTION_UP:
                if(restoreHandler != null) {
                    // 2001: button released at the given position
                    Message msg = Message.obtain(restoreHandler, 2001, currentX, currentY);
                    restoreHandler.sendMessage(msg);
                }
                // a drag ends without the button's click
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(currentX - downX) > slop || Math.abs(currentY - downY) > slop) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }

                break;

            default:
                break;
        }

        return false;
    }

    

    public
    void setRestoreHandler(Handler handler)
    {
        if(handler == null){
            return;
        }

        restoreHandler = handler;
    }




}
