package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.belrelor.shopping.R;

/**
 * View binding of layout activity_on_boarding_video (OnBoardingVideoActivity); the generated class is missing
 * from the first commit, this one is written the way the view-binding compiler writes it.
 */
public final class OnBoardingVideoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnOnBoardingStart;
    public final ImageView indicator1;
    public final ImageView indicator2;
    public final ImageView indicator3;
    public final ViewPager2 vpOnBoarding;

    private OnBoardingVideoBinding(ConstraintLayout rootView, Button btnOnBoardingStart, ImageView indicator1,
                                   ImageView indicator2, ImageView indicator3, ViewPager2 vpOnBoarding) {
        this.rootView = rootView;
        this.btnOnBoardingStart = btnOnBoardingStart;
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.vpOnBoarding = vpOnBoarding;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OnBoardingVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OnBoardingVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_on_boarding_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnBoardingVideoBinding bind(View rootView) {
        int id = R.id.btn_on_boarding_start;
        Button btnOnBoardingStart = ViewBindings.findChildViewById(rootView, id);
        if (btnOnBoardingStart != null) {
            id = R.id.indicator_1;
            ImageView indicator1 = ViewBindings.findChildViewById(rootView, id);
            if (indicator1 != null) {
                id = R.id.indicator_2;
                ImageView indicator2 = ViewBindings.findChildViewById(rootView, id);
                if (indicator2 != null) {
                    id = R.id.indicator_3;
                    ImageView indicator3 = ViewBindings.findChildViewById(rootView, id);
                    if (indicator3 != null) {
                        id = R.id.vp_on_boarding;
                        ViewPager2 vpOnBoarding = ViewBindings.findChildViewById(rootView, id);
                        if (vpOnBoarding != null) {
                            return new OnBoardingVideoBinding((ConstraintLayout) rootView, btnOnBoardingStart,
                                    indicator1, indicator2, indicator3, vpOnBoarding);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
