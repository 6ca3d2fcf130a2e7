package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrelor.shopping.R;

/**
 * activity_splash 뷰 바인딩
 */
public final class ActivitySplashBinding {

    public final FrameLayout root;
    public final IntroSplash introSplash;

    private ActivitySplashBinding(FrameLayout root) {
        this.root = root;
        this.introSplash = new IntroSplash(root);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding((FrameLayout) inflater.inflate(R.layout.activity_splash, null, false));
    }

    public static final class IntroSplash {
        public final ImageView splashBack;
        public final ImageView splashLogo;
        public final ImageView splashImg;

        IntroSplash(View root) {
            splashBack = root.findViewById(R.id.splash_back);
            splashLogo = root.findViewById(R.id.splash_logo);
            splashImg = root.findViewById(R.id.splash_img);
        }
    }
}
