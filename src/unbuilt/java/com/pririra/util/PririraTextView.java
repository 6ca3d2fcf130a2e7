/*
 * Splits the text into pages that fit the view's content area and draws only the current page, row
 * by row. Pagination runs again on measure, on a width change and on a text change. It fills
 * `mPages` and resets an out-of-range page index. When auto paging is on, each draw restarts a
 * countdown timer, and static helpers read or move the page index from outside.
 */
package com.pririra.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ocs.CharCipher;
import ocs.PageScrollTimer;
import ocs.TextUtil;

/**
 * The PririraTextView is a custom view for displaying a long text with
 * paging. The PririraTextView supports the page turn manually or
 * automatically.
 */
public class PririraTextView extends TextView {

    private static final String TAG = TextUtil.decode("");

    private int mContentWidth;
    private Paint mPaint;
    private float mLineSpaceExtra;
    private float mLineSpaceMultiplier;
    /**
     * Each page holds its rows joined by a suffix; onDraw splits a page back into rows to draw
     * them.
     */
    private List<String> mPages = new ArrayList<String>();
    private boolean mAutoPageScroll;
    private int mCurrentPage;
    private int mContentHeight;
    private CountDownTimer mPageTask;
    /**
     * The interval is in milliseconds, converted from the seconds passed to setAutoPageScroll.
     */
    private long mAutoPageScrollInterval;

    /**
     * These values equal Java's field defaults, so the attribute constructor starts in the same
     * state.
     */
    public PririraTextView(Context context) {
        super(context);
        mContentWidth = 0;
        mLineSpaceExtra = 0;
        mLineSpaceMultiplier = 0;
        mAutoPageScroll = false;
        mCurrentPage = 0;
        mContentHeight = 0;
        mPageTask = null;
        mAutoPageScrollInterval = 0;
    }

    public PririraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);

        int textHeight = paginate(getText().toString(), width, height);
        // With a height spec of 0, the view takes the height that paginate computed from its rows.
        setMeasuredDimension(width, height == 0 ? textHeight : height);
    }

    private int paginate(String text, int width, int height) {
        mPaint = getPaint();
        mPaint.setColor(getTextColors().getDefaultColor());
        mPaint.setTextSize(getTextSize());

        // mPages is cleared only after this check, so a zero width keeps the previous pages.
        if (width <= 0) {
            return height + getPaddingTop() + getPaddingBottom();
        }

        String[] paragraphs = text.split(CharCipher.decode(""));
        mPages.clear();
        mContentWidth = width - getPaddingLeft() - getPaddingRight();
        mContentHeight = height - getPaddingTop() - getPaddingBottom();

        // One row is held back from each page. A content height of 200 with line height 40 gives 5
        // - 1 = 4 rows; a content height of 60 gives 0, which is raised to 1.
        int contentRows = mContentHeight / getLineHeight() - 1;
        if (contentRows == 0) {
            contentRows = 1;
        }

        int rows = 0;
        String page = "";
        for (String paragraph : paragraphs) {
            int len;
            do {
                // breakText counts the characters that fit the content width. The loop cuts the
                // paragraph into rows until it returns 0, either because nothing is left or
                // because one character is wider than the width.
                len = mPaint.breakText(paragraph, true, mContentWidth, null);
                if (len > 0) {
                    page += paragraph.substring(0, len) + TextUtil.decode("");
                    rows++;
                    // The returned height is the passed height plus one line per row plus padding;
                    // onMeasure uses it only when the passed height is 0.
                    height += getLineHeight();
                    paragraph = paragraph.substring(len);

                    // Because rows is reset here, this test fires each time a page reaches exactly
                    // contentRows rows.
                    if (rows % contentRows == 0) {
                        mPages.add(page);
                        page = "";
                        rows = 0;
                    }
                }
            } while (len > 0);
            // Text that breakText could not fit is added unbroken as one more row.
            if (paragraph.length() > 0) {
                page += paragraph;
                rows++;
                height += getLineHeight();

                if (rows % contentRows == 0) {
                    mPages.add(page);
                    page = "";
                    rows = 0;
                }
            }
        }
        height += getPaddingTop() + getPaddingBottom();

        // The remaining rows become a last, shorter page.
        if (!TextUtil.isEmpty(page)) {
            mPages.add(page);
        }
        if (mCurrentPage >= mPages.size()) {
            mCurrentPage = 0;
        }

        return height;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int x = getPaddingLeft();
        // drawText places text at its baseline, so the first row starts one line height below the
        // top padding.
        float y = getPaddingTop() + getLineHeight();
        float spaceExtra = getLineHeight() + mLineSpaceExtra;

        if (mPages.size() > 0) {
            // This requires mCurrentPage to be less than the page count; only paginate resets it.
            String page = mPages.get(mCurrentPage);
            String[] rows = page.split(CharCipher.decode(""));
            for (String row : rows) {
                canvas.drawText(row, x, y, mPaint);
                y += spaceExtra;
            }

            if (mPages.size() == 1)
                return;

            // mPageTask is non-null here, because auto paging is enabled only when a timer is
            // created. Since each draw restarts the timer, a page turns only after a full interval
            // with no redraw.
            if (mAutoPageScroll) {
                mPageTask.cancel();
                mPageTask.start();
            }
        } else {
            canvas.drawText("", x, y, mPaint);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // onDraw adds this extra space to each row's line height.
        mLineSpaceExtra = add;
        mLineSpaceMultiplier = mult;
    }

    /** Move to the next page and return the previous page number */
    public static int incrementPage(PririraTextView view) {
        return view.mCurrentPage++;
    }

    /** Get current page number */
    public static int getCurrentPage(PririraTextView view) {
        return view.mCurrentPage;
    }

    /** Move to specified page by page number */
    public static int setCurrentPage(PririraTextView view, int page) {
        view.mCurrentPage = page;
        return page;
    }

    /** Get the list of all pages */
    public static List getPages(PririraTextView view) {
        return view.mPages;
    }

    /**
     * This overload runs only for calls with a String argument. It resets to the first page and
     * stops the timer; the next multi-page draw starts the timer again.
     */
    public void setText(String text) {
        super.setText(text);
        mCurrentPage = 0;
        if (mPageTask != null) {
            mPageTask.cancel();
        }
    }

    /**
     * Set automatic paging
     * 
     * @param enabled : true, automatic paging false, disable automatic paging
     * @param interval : time interval for automatic paging
     */
    public void setAutoPageScroll(boolean enabled, int interval) {
        mAutoPageScroll = enabled;
        if (!enabled) {
            return;
        }

        if (interval <= 0) {
            mAutoPageScroll = false;
            return;
        }

        // An interval of 3 becomes 3000 ms.
        mAutoPageScrollInterval = interval * 1000;
        mPageTask = new PageScrollTimer(this, mAutoPageScrollInterval, mAutoPageScrollInterval, this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A change in height alone keeps the existing page split.
        if (w != oldw) {
            paginate(getText().toString(), w, h);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int lengthBefore,
            final int lengthAfter) {
        // Before layout, getWidth is 0, so this returns early and leaves the pages unchanged.
        paginate(text.toString(), getWidth(), getHeight());
    }

}
