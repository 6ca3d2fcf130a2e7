/*
 * Gathers the intro screen's views into final fields, either by looking each one up under its
 * resource id in bind or by taking them from a constructor. A second constructor stores other
 * views and bindings in those same fields, and the getters return them, so a caller must know
 * which constructor built the instance before casting a getter's result. Fields typed Object hold
 * an image view or a binding, depending on which constructor ran.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import app.dvkyun.flexhybridand.FlexWebView;

import com.belrelor.shopping.R;

public final class IntroBinding {
  public final View introBackground;

  public final ConstraintLayout introBottom;

  public final Object introImg;

  public final View introLogo;

  public final Object root;

  public final View introTopEmpty;

  /**
   * rootLayout is not stored. bind passes the same root view both here and as root.
   */
  public IntroBinding(ConstraintLayout rootLayout, AppCompatImageView introBackground, ConstraintLayout introBottom, AppCompatImageView introImg, AppCompatImageView introLogo, ConstraintLayout root, AppCompatImageView introTopEmpty) {
    this.introBackground = introBackground;
    this.introBottom = introBottom;
    this.introImg = introImg;
    this.introLogo = introLogo;
    this.root = root;
    this.introTopEmpty = introTopEmpty;
  }

  // Holds the views of the web screen layout in the same fields.
  public IntroBinding(ConstraintLayout rootLayout, FlexWebView webView, IntroBinding intro, ImageSwitcher imageSwitcher, LayoutTitleWebViewBinding toolbar, ConstraintLayout container, FrameLayout frameLayout) {
    introBackground = webView;
    introBottom = container;
    introImg = intro;
    introLogo = imageSwitcher;
    root = toolbar;
    introTopEmpty = frameLayout;
  }

  // The web screen's names for the same fields (SCWebViewActivity).
  public Object getWebView() { return introBackground; }

  public ConstraintLayout getTitleBarContainer() { return introBottom; }

  public Object getIntro() { return introImg; }

  public Object getImageLoading() { return introLogo; }

  public Object getTitleBar() { return root; }

  public Object getWebViewSplitView() { return introTopEmpty; }

  public static IntroBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out of this
    // block, id still names the view that was missing. For example, with intro_logo absent the
    // code never reaches intro_top_empty, and the message ends with the full resource name of
    // intro_logo.
    missingId: {
      id = R.id.intro_background;
      AppCompatImageView introBackground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (introBackground == null) {
        break missingId;
      }

      id = R.id.intro_bottom;
      ConstraintLayout introBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (introBottom == null) {
        break missingId;
      }

      id = R.id.intro_img;
      AppCompatImageView introImg = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (introImg == null) {
        break missingId;
      }

      id = R.id.intro_logo;
      AppCompatImageView introLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (introLogo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // with ClassCastException instead of the missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.intro_top_empty;
      AppCompatImageView introTopEmpty = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (introTopEmpty == null) {
        break missingId;
      }

      return new IntroBinding(root, introBackground, introBottom, introImg,
          introLogo, root, introTopEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
