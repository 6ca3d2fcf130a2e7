/*
 * A non-cancelable loading dialog that plays a looping Lottie animation from assets. onCreate
 * inflates the layout, sets the insets listener and loads the animation into a stored view. show()
 * starts the animation and dismiss() cancels it, so the animation runs only while the dialog is
 * visible.
 */
package app.ui.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.belrelor.shopping.R;

import app.base.WindowInsetsHelper;
import app.binding.ProgressViewBinding;
import app.util.ViewInsetsUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Lottie 로딩 애니메이션을 표시하는 다이얼로그
 */
public final class ProgressDialog2 extends Dialog {

    /**
     * This is an asset path, which setAnimation resolves from the app's assets folder.
     */
    public final String animationPath;
    /**
     * The field is null until onCreate has run, and show and dismiss check for that.
     */
    public LottieAnimationView animationView;

    public ProgressDialog2(Context context) {
        // ProgressTheme is applied through the Dialog constructor, so the window style is fixed
        // before any content is set.
        super(context, R.style.ProgressTheme);
        Intrinsics.checkNotNullParameter(context, "context");
        this.animationPath = "lottie/loading.json";
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        LottieAnimationView view = this.animationView;

        // The null check covers a dismiss called before the dialog was ever created.
        if (view != null) {
            // LottieAnimationView.cancelAnimation(), inlined in the first commit on the view's private fields
            view.cancelAnimation();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with a null parent and no attachment, then set as the content
        // view directly.
        ProgressViewBinding binding = (ProgressViewBinding) DataBindingUtil.inflate(
                LayoutInflater.from(this.getContext()),
                R.layout.progress_view,
                null,
                false,
                null
        );
        this.setContentView(binding.getRoot());

        View root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // When the root view's insets are applied, LoadingDialogInsetsAction sets light system
        // bars.
        ViewInsetsUtil.setInsetsListener(root, LoadingDialogInsetsAction.INSTANCE);

        // Back presses and outside touches cannot close the dialog, so only code can dismiss it.
        this.setCancelable(false);
        LottieAnimationView lottie = binding.animation;
        lottie.setAnimation(this.animationPath);
        // -1 is LottieDrawable.INFINITE, which makes the animation repeat until it is cancelled in
        // dismiss().
        lottie.setRepeatCount(-1);
        this.animationView = lottie;
    }

    @Override
    public final void show() {
        // Dialog.show() runs onCreate the first time it is called, so animationView is already set
        // when it is checked below.
        super.show();
        LottieAnimationView view = this.animationView;

        if (view != null) {
            // LottieAnimationView.playAnimation(), inlined in the first commit on the view's private fields
            view.playAnimation();
        }
    }

    public static final class LoadingDialogInsetsAction extends Lambda implements Function1 {

        /**
         * The lambda is stateless, so a single shared instance serves every dialog.
         */
        public static final LoadingDialogInsetsAction INSTANCE = new LoadingDialogInsetsAction(1);

        @Override
        public final Object invoke(Object obj) {
            View view = (View) obj;
            Intrinsics.checkNotNullParameter(view, "view");
            WindowInsetsController windowInsetsController = view.getWindowInsetsController();

            // The controller is null when the view is not attached to a window. In that case the
            // call is skipped.
            if (windowInsetsController != null) {
                WindowInsetsHelper.setLightSystemBars(windowInsetsController);
            }

            return Unit.INSTANCE;
        }

        public LoadingDialogInsetsAction(int i) {
            super(i);
        }
    }
}
