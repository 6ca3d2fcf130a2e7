/*
 * Recolors the three onboarding page indicators each time ViewPager2 selects a page. Indicators up
 * to and including the selected position get the #666666 tint, and the rest get #D8DBDD, so the
 * row fills as pages advance.
 */
package app.ui.callbacks;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.belrelor.shopping.view.OnBoardingVideoActivity;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

public final class OnBoardingPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final OnBoardingVideoActivity activity;

    public OnBoardingPageChangeListener(OnBoardingVideoActivity onBoardingVideoActivity) {
        this.activity = onBoardingVideoActivity;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int i) {
        int i2 = OnBoardingVideoActivity.DEFAULT;
        // Rebuilt from the binding on every selection. With only three indicators, a position of 2
        // or more tints all three with #666666.
        ImageView[] indicators = new ImageView[3];
        OnBoardingVideoActivity onBoardingVideoActivity = this.activity;
        indicators[0] = onBoardingVideoActivity.getBinding().indicator1;
        indicators[1] = onBoardingVideoActivity.getBinding().indicator2;
        indicators[2] = onBoardingVideoActivity.getBinding().indicator3;
        ArrayList list = CollectionsKt.arrayListOf(indicators);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ImageView imageView = (ImageView) it.next();
            // indexOf gives each view's position. For example, page 1 tints indicators 0 and 1
            // with #666666 and indicator 2 with #D8DBDD. This relies on the three views being
            // distinct objects.
            if (list.indexOf(imageView) <= i) {
                imageView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#666666")));
            } else {
                imageView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D8DBDD")));
            }
        }
    }
}
