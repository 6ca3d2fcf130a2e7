package com.tms.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * ImageView with rounded top and bottom corners (radii in dp), for the image of the TMS popup.
 */
public class RoundedImageView extends ImageView {
    private float topRadius;
    private float bottomRadius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float topDp, float bottomDp) {
        this.topRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topDp, getResources().getDisplayMetrics());
        this.bottomRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomDp, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (topRadius <= 0f && bottomRadius <= 0f) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius}, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
