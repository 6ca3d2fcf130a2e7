package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrelor.shopping.R;

/**
 * Abstract data binding of the member settings screen (layout activity_app_setting_member), written from its callers
 * (AppSettingMemberActivity, AppSettingMemberCallback, MarketingPushCallback); the first commit lacks it.
 */
public abstract class ActivityAppSettingMemberBinding extends ViewDataBinding {

    /** The screen's title bar: title, back, home and cart buttons. */
    public static final class Toolbar {
        public final TextView toolbarTitle;
        public final View btnQna;
        public final View container;
        public final View btnDirect;

        public Toolbar(TextView toolbarTitle, View btnQna, View container, View btnDirect) {
            this.toolbarTitle = toolbarTitle;
            this.btnQna = btnQna;
            this.container = container;
            this.btnDirect = btnDirect;
        }
    }

    /** The cart badge of the title bar (named cartCountText, and cartCount in the second callback version). */
    public static final class CartLayout {
        public final TextView cartCountText;
        public final TextView cartCount;

        public CartLayout(TextView cartCountText) {
            this.cartCountText = cartCountText;
            this.cartCount = cartCountText;
        }
    }

    public final Toolbar toolbar;
    public final CartLayout cartLayout;
    public final TextView memberNm;
    public final TextView btnChangePwd;
    public final TextView infoButton;
    public final ConstraintLayout pushOptionRow;
    public final TextView pushDescription;
    public final Switch pushSwitch;
    public final Switch appSettingAppNotiAppPushSwitch;
    public final TextView pushStateText;
    public final ConstraintLayout pushGuideLayout;
    public final TextView pushSettingButton;
    public final ConstraintLayout biometricLayout;
    public final ConstraintLayout biometricRow;
    public final Switch biometricSwitch;
    public final Switch preferenceSwitch;
    public final TextView versionText;
    public final ConstraintLayout releaseLayout;
    public final ConstraintLayout debugLayout;

    protected ActivityAppSettingMemberBinding(Object bindingComponent, View root, Toolbar toolbar, CartLayout cartLayout,
            TextView memberNm, TextView btnChangePwd, TextView infoButton, ConstraintLayout pushOptionRow,
            TextView pushDescription, Switch pushSwitch, TextView pushStateText, ConstraintLayout pushGuideLayout,
            TextView pushSettingButton, ConstraintLayout biometricLayout, ConstraintLayout biometricRow,
            Switch biometricSwitch, Switch preferenceSwitch, TextView versionText, ConstraintLayout releaseLayout,
            ConstraintLayout debugLayout) {
        super(0, root, bindingComponent);
        this.toolbar = toolbar;
        this.cartLayout = cartLayout;
        this.memberNm = memberNm;
        this.btnChangePwd = btnChangePwd;
        this.infoButton = infoButton;
        this.pushOptionRow = pushOptionRow;
        this.pushDescription = pushDescription;
        this.pushSwitch = pushSwitch;
        this.appSettingAppNotiAppPushSwitch = pushSwitch;
        this.pushStateText = pushStateText;
        this.pushGuideLayout = pushGuideLayout;
        this.pushSettingButton = pushSettingButton;
        this.biometricLayout = biometricLayout;
        this.biometricRow = biometricRow;
        this.biometricSwitch = biometricSwitch;
        this.preferenceSwitch = preferenceSwitch;
        this.versionText = versionText;
        this.releaseLayout = releaseLayout;
        this.debugLayout = debugLayout;
    }

    public static ActivityAppSettingMemberBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_app_setting_member, null, false);
    }
}
