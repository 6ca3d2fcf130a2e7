/*
 * Builds a composite key view. Every constructor stores the context and then calls initViews,
 * which stacks a Button and an ImageView that both fill this RelativeLayout; the image is added
 * last, so it draws over the button.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NFilterKeyButton extends RelativeLayout
{

    private void initViews()
    {
        // Both children share this one params object, so both always get the same full-size
        // layout.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        Button button = new Button(context);
        button.setLayoutParams(params);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        addView(button);
        addView(imageView);
    }

    private Context context = null;

    public NFilterKeyButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // This must run before initViews, because initViews builds its children from this field;
        // in the other order they would get null.
        this.context = context;
        initViews();
    }

    public NFilterKeyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NFilterKeyButton(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

}
