/*
 * Turns inflated layout roots into data binding objects for the app's twenty-four layouts. A
 * static table maps each layout resource ID to a small local constant. getDataBinder(View) looks
 * the ID up and requires the root to carry a tag. It checks that tag against the expected
 * "layout/<name>_0" string, then either calls a binding constructor or, for four layouts, maps the
 * child views itself and attaches the new binding to the root. Unknown layout IDs yield null, and
 * collectDependencies lists the other mappers that can answer for them; the multi-view overload
 * and dispatch go through route, which never builds a binding.
 */
package app.startup;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.belrelor.shopping.R;

import app.binding.ActivityViewModelExampleBinding;
import app.binding.AppSettingBinding;
import app.binding.AppSettingMemberBinding;
import app.binding.AccessRightsBinding;
import app.binding.CancelTitleBinding;
import app.binding.LoginNoMemberBinding;
import app.binding.LoginScreenBinding;
import app.binding.LoginSetupBinding;
import app.binding.LoginTypeBinding;
import app.binding.LoginTypeBinding2;
import app.binding.LoginTypeBinding3;
import app.binding.QuavifenWaitBinding;
import app.binding.NfilterPasswordBinding;
import app.binding.PasswordLoginBinding;
import app.binding.PopupDialogBinding;
import app.binding.ProgressViewBinding;
import app.binding.PushConsentBinding;
import app.binding.ReviewDialogBinding;
import app.binding.SignInFormBinding;
import app.binding.SignUpCompleteBinding;
import app.binding.TeamViewerHelpBinding;
import app.binding.TitleToolbarBinding;
import app.binding.ToolbarMainBinding;
import app.binding.ViewBulletTextviewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only static fields, so any instance gives the same answers and one instance can
 * serve every lookup the data binding framework makes.
 */
public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * LAYOUT CONSTANTS
     */
    private static final int LAYOUT_ACTIVITY_APP_SETTING_MEMBER = 1,
            LAYOUT_ACTIVITY_APP_SETTING_NON_MEMBER = 2,
            LAYOUT_ACTIVITY_APPCARD_AUTHENTICATION = 3,
            LAYOUT_ACTIVITY_APPCARD_LOGIN = 4,
            LAYOUT_ACTIVITY_AUTO_LOGIN = 5,
            LAYOUT_ACTIVITY_FINGER_LOGIN = 6,
            LAYOUT_ACTIVITY_MONIMOPAY_LOGIN = 7,
            LAYOUT_ACTIVITY_NON_MEMBER_GUIDED = 8,
            LAYOUT_ACTIVITY_PHONE_LOGIN = 9,
            LAYOUT_ACTIVITY_SCID_LOGIN = 10,
            LAYOUT_ACTIVITY_SIGNUP_GUIDE = 11,
            LAYOUT_ACTIVITY_VIEW_MODEL_EXAMPLE = 12,
            LAYOUT_APC_LAYOUT_TITLE = 13,
            LAYOUT_BOTTOM_SHEET_IN_APP_REVIEW = 14,
            LAYOUT_BOTTOM_SHEET_REMOTE_APP_GUIDE = 15,
            LAYOUT_DIALOG_APP_PUSH_POPUP = 16,
            LAYOUT_DIALOG_AUTH_GUIDE = 17,
            LAYOUT_DIALOG_QUAVIFEN = 18,
            LAYOUT_HOLDER_EDIT_APP_CARD_PW = 19,
            LAYOUT_LAYOUT_TITLE_MAIN = 20,
            LAYOUT_LAYOUT_TITLE_POPUP = 21,
            LAYOUT_POPUP_COMMON = 22,
            LAYOUT_PROGRESS_VIEW = 23,
            LAYOUT_VIEW_BULLET_TEXTVIEW = 24;

    /**
     * SPARSE VIEW IDS
     */
    public static final SparseIntArray VIEW_IDS;
    static {
        // Sized for exactly the twenty-four entries below. The stored values are the constants 1
        // to 24 and never 0, because SparseIntArray.get answers 0 for an absent key, and
        // getDataBinder reads 0 as a layout this mapper does not handle.
        SparseIntArray viewIdsTemp = new SparseIntArray(24);
        VIEW_IDS = viewIdsTemp;
        // Each put ties one layout resource ID to the constant switched on in getDataBinder. A
        // layout added here also needs a matching case there, or its lookups fall through to the
        // default and return null.
        VIEW_IDS.put(R.layout.activity_app_setting_member, LAYOUT_ACTIVITY_APP_SETTING_MEMBER);
        VIEW_IDS.put(R.layout.activity_app_setting_non_member, LAYOUT_ACTIVITY_APP_SETTING_NON_MEMBER);
        VIEW_IDS.put(R.layout.activity_appcard_authentication, LAYOUT_ACTIVITY_APPCARD_AUTHENTICATION);
        VIEW_IDS.put(R.layout.activity_appcard_login, LAYOUT_ACTIVITY_APPCARD_LOGIN);
        VIEW_IDS.put(R.layout.activity_auto_login, LAYOUT_ACTIVITY_AUTO_LOGIN);
        VIEW_IDS.put(R.layout.activity_finger_login, LAYOUT_ACTIVITY_FINGER_LOGIN);
        VIEW_IDS.put(R.layout.activity_monimopay_login, LAYOUT_ACTIVITY_MONIMOPAY_LOGIN);
        VIEW_IDS.put(R.layout.activity_non_member_guided, LAYOUT_ACTIVITY_NON_MEMBER_GUIDED);
        VIEW_IDS.put(R.layout.activity_phone_login, LAYOUT_ACTIVITY_PHONE_LOGIN);
        VIEW_IDS.put(R.layout.activity_scid_login, LAYOUT_ACTIVITY_SCID_LOGIN);
        VIEW_IDS.put(R.layout.activity_signup_guide, LAYOUT_ACTIVITY_SIGNUP_GUIDE);
        VIEW_IDS.put(R.layout.activity_view_model_example, LAYOUT_ACTIVITY_VIEW_MODEL_EXAMPLE);
        VIEW_IDS.put(R.layout.apc_layout_title, LAYOUT_APC_LAYOUT_TITLE);
        VIEW_IDS.put(R.layout.bottom_sheet_in_app_review, LAYOUT_BOTTOM_SHEET_IN_APP_REVIEW);
        VIEW_IDS.put(R.layout.bottom_sheet_remote_app_guide, LAYOUT_BOTTOM_SHEET_REMOTE_APP_GUIDE);
        VIEW_IDS.put(R.layout.dialog_app_push_popup, LAYOUT_DIALOG_APP_PUSH_POPUP);
        VIEW_IDS.put(R.layout.dialog_auth_guide, LAYOUT_DIALOG_AUTH_GUIDE);
        VIEW_IDS.put(R.layout.dialog_quavifen, LAYOUT_DIALOG_QUAVIFEN);
        VIEW_IDS.put(R.layout.holder_edit_app_card_pw, LAYOUT_HOLDER_EDIT_APP_CARD_PW);
        VIEW_IDS.put(R.layout.layout_title_main, LAYOUT_LAYOUT_TITLE_MAIN);
        VIEW_IDS.put(R.layout.layout_title_popup, LAYOUT_LAYOUT_TITLE_POPUP);
        VIEW_IDS.put(R.layout.popup_common, LAYOUT_POPUP_COMMON);
        VIEW_IDS.put(R.layout.progress_view, LAYOUT_PROGRESS_VIEW);
        VIEW_IDS.put(R.layout.view_bullet_textview, LAYOUT_VIEW_BULLET_TEXTVIEW);
    }

    // Calls are routed by selector; only the case matching the computed index runs.
    private Object route(int i, Object... args) {
        // The case is the remainder of the selector divided by a value derived from DispatchSeed,
        // so which selector reaches case 3 depends on that seed at run time. A negative selector
        // gives a remainder of zero or below and lands in default; a divisor of zero would throw
        // ArithmeticException.
        switch (i % (0x6d7d84b9 ^ DispatchSeed.value())) {
            case 3:
                {
                    // Arguments are positional: component, view array and boxed layout ID, in the
                    // order getDataBinder(View[]) passes them. Too few arguments throw
                    // ArrayIndexOutOfBoundsException, and a null third argument throws
                    // NullPointerException on unboxing.
                    DataBindingComponent component = (DataBindingComponent) args[0];
                    View[] views = (View[]) args[1];
                    int layoutId = (Integer) args[2];
                    // Throws only when there is at least one view, the layout is one of the
                    // twenty-four in VIEW_IDS, and the first view has no tag. An empty array skips
                    // the whole test, which also keeps views[0] from being read.
                    if (views.length != 0 && VIEW_IDS.get(layoutId) > 0 && views[0].getTag() == null) {
                        int key;
                        // The message is decoded at run time with a key mixed from MaskSeed. No
                        // path in this method builds a binding, so every call ends in this
                        // exception or in null.
                        throw new RuntimeException(MessageDecoder.decode("",
                                (short) (~22318 & (key = MaskSeed.value()) | ~key & 0x572e)));
                    }
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Public entry to route with any selector and argument list. The result is always null unless
     * case 3 throws.
     */
    public Object dispatch(int i, Object... args) {
        return route(i, args);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A result of 0 means the layout ID is not in VIEW_IDS. In that case every check below is
        // skipped and the method returns null, leaving the layout to the dependent mappers.
        int localizedLayoutId = VIEW_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // Read once and reused for every comparison and every error message in the switch.
            final Object tag = view.getTag();
            // Checked before the switch, so an untagged root of any known layout fails with this
            // one message, including the four layouts whose bindings are built inline.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // For example, R.layout.popup_common maps to 22, so the tag must equal
            // "layout/popup_common_0" and the result is a new PopupDialogBinding.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITY_APP_SETTING_MEMBER: {
                    // equals is called on the literal, so a tag of another type or text fails the
                    // match without throwing. It then reaches the IllegalArgumentException, which
                    // reports the received tag.
                    if ("layout/activity_app_setting_member_0".equals(tag)) {
                        return new AppSettingMemberBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_app_setting_member is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_APP_SETTING_NON_MEMBER: {
                    if ("layout/activity_app_setting_non_member_0".equals(tag)) {
                        return new AppSettingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_app_setting_non_member is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_APPCARD_AUTHENTICATION: {
                    if ("layout/activity_appcard_authentication_0".equals(tag)) {
                        return new PasswordLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_appcard_authentication is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_APPCARD_LOGIN: {
                    if ("layout/activity_appcard_login_0".equals(tag)) {
                        return new LoginSetupBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_appcard_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_AUTO_LOGIN: {
                    if ("layout/activity_auto_login_0".equals(tag)) {
                        return new LoginTypeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_auto_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_FINGER_LOGIN: {
                    if ("layout/activity_finger_login_0".equals(tag)) {
                        return new LoginScreenBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_finger_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_MONIMOPAY_LOGIN: {
                    if ("layout/activity_monimopay_login_0".equals(tag)) {
                        return new LoginTypeBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_monimopay_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_NON_MEMBER_GUIDED: {
                    if ("layout/activity_non_member_guided_0".equals(tag)) {
                        return new LoginNoMemberBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_non_member_guided is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_PHONE_LOGIN: {
                    if ("layout/activity_phone_login_0".equals(tag)) {
                        return new LoginTypeBinding3(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_phone_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_SCID_LOGIN: {
                    if ("layout/activity_scid_login_0".equals(tag)) {
                        return new SignInFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_scid_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_SIGNUP_GUIDE: {
                    if ("layout/activity_signup_guide_0".equals(tag)) {
                        return new SignUpCompleteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_signup_guide is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITY_VIEW_MODEL_EXAMPLE: {
                    if ("layout/activity_view_model_example_0".equals(tag)) {
                        return new ActivityViewModelExampleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_view_model_example is invalid. Received: " + tag);
                }
                case LAYOUT_APC_LAYOUT_TITLE: {
                    if ("layout/apc_layout_title_0".equals(tag)) {
                        Object viewsWithIds = TitleToolbarBinding.viewIds;
                        // Collects the root and its bound children into a 7-slot array whose slot
                        // 0 is the root, with TitleToolbarBinding.viewIds supplying the ID-to-slot
                        // table. Each cast below assumes its slot holds that widget type and
                        // throws ClassCastException otherwise.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, null, TitleToolbarBinding.viewIds);
                        RelativeLayout layoutAt1 = (RelativeLayout) bindings[1];
                        RelativeLayout layoutAt2 = (RelativeLayout) bindings[2];
                        RelativeLayout layoutAt4 = (RelativeLayout) bindings[4];
                        RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                        AppCompatTextView textAt5 = (AppCompatTextView) bindings[5];
                        AppCompatTextView textAt3 = (AppCompatTextView) bindings[3];
                        View viewAt6 = (View) bindings[6];
                        // The constructor receives slots 1, 2 and 3 in that order; the root
                        // reaches it only through view.
                        TitleToolbarBinding binding = new TitleToolbarBinding(component, view, layoutAt1, layoutAt2, textAt3);
                        // -1L sets every dirty bit, so the first binding pass treats every bound
                        // expression as changed.
                        binding.dirtyFlags = -1L;
                        // Clears the layout tag on the root now that it has selected this case, so
                        // the string no longer sits in the view's plain tag.
                        rootLayout.setTag(null);
                        // Stores the binding on the view under R.id.dataBinding, linking the view
                        // to this instance for later lookups of its binding.
                        view.setTag(R.id.dataBinding, binding);
                        // Requests the first binding pass only after the binding is attached to
                        // the view; with all dirty bits set, every expression is evaluated.
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for apc_layout_title is invalid. Received: " + tag);
                }
                case LAYOUT_BOTTOM_SHEET_IN_APP_REVIEW: {
                    if ("layout/bottom_sheet_in_app_review_0".equals(tag)) {
                        return new ReviewDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_in_app_review is invalid. Received: " + tag);
                }
                case LAYOUT_BOTTOM_SHEET_REMOTE_APP_GUIDE: {
                    if ("layout/bottom_sheet_remote_app_guide_0".equals(tag)) {
                        return new TeamViewerHelpBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_remote_app_guide is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOG_APP_PUSH_POPUP: {
                    if ("layout/dialog_app_push_popup_0".equals(tag)) {
                        return new PushConsentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_app_push_popup is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOG_AUTH_GUIDE: {
                    if ("layout/dialog_auth_guide_0".equals(tag)) {
                        return new AccessRightsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_auth_guide is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOG_QUAVIFEN: {
                    if ("layout/dialog_quavifen_0".equals(tag)) {
                        return new QuavifenWaitBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_quavifen is invalid. Received: " + tag);
                }
                case LAYOUT_HOLDER_EDIT_APP_CARD_PW: {
                    if ("layout/holder_edit_app_card_pw_0".equals(tag)) {
                        Object viewsWithIds = NfilterPasswordBinding.viewsWithIds;
                        // Same inline path with 8 slots from NfilterPasswordBinding.viewsWithIds.
                        // Slot 1 is an edit text, slots 2 to 7 are image views and slot 0 is the
                        // LinearLayout root, which is the only view passed to the constructor.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, NfilterPasswordBinding.viewsWithIds);
                        AppCompatEditText editAt1 = (AppCompatEditText) bindings[1];
                        AppCompatImageView imageAt2 = (AppCompatImageView) bindings[2];
                        AppCompatImageView imageAt3 = (AppCompatImageView) bindings[3];
                        AppCompatImageView imageAt4 = (AppCompatImageView) bindings[4];
                        AppCompatImageView imageAt5 = (AppCompatImageView) bindings[5];
                        AppCompatImageView imageAt6 = (AppCompatImageView) bindings[6];
                        AppCompatImageView imageAt7 = (AppCompatImageView) bindings[7];
                        LinearLayout rootLayout = (LinearLayout) bindings[0];
                        NfilterPasswordBinding binding = new NfilterPasswordBinding(component, view, rootLayout);
                        binding.dirtyFlags = -1L;
                        rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for holder_edit_app_card_pw is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUT_TITLE_MAIN: {
                    if ("layout/layout_title_main_0".equals(tag)) {
                        Object viewsWithIds = ToolbarMainBinding.viewIds;
                        // 8 slots from ToolbarMainBinding.viewIds. Here the ConstraintLayout root
                        // at slot 0 goes to the constructor together with six of the children, in
                        // the argument order shown.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null, ToolbarMainBinding.viewIds);
                        AppCompatImageView imageAt1 = (AppCompatImageView) bindings[1];
                        AppCompatImageView imageAt4 = (AppCompatImageView) bindings[4];
                        AppCompatImageView imageAt3 = (AppCompatImageView) bindings[3];
                        ConstraintLayout layoutAt5 = (ConstraintLayout) bindings[5];
                        AppCompatTextView textAt6 = (AppCompatTextView) bindings[6];
                        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                        AppCompatTextView textAt2 = (AppCompatTextView) bindings[2];
                        View viewAt7 = (View) bindings[7];
                        ToolbarMainBinding binding = new ToolbarMainBinding(component, view, imageAt1, imageAt4, imageAt3,
                                layoutAt5, textAt6, rootLayout, textAt2);
                        binding.dirtyFlags = -1L;
                        rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_title_main is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUT_TITLE_POPUP: {
                    if ("layout/layout_title_popup_0".equals(tag)) {
                        Object viewsWithIds = CancelTitleBinding.viewIds;
                        // 4 slots from CancelTitleBinding.viewIds: slot 2 is an image view, slot 1
                        // a text view and slot 0 the ConstraintLayout root.
                        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, CancelTitleBinding.viewIds);
                        AppCompatImageView imageAt2 = (AppCompatImageView) bindings[2];
                        ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
                        AppCompatTextView textAt1 = (AppCompatTextView) bindings[1];
                        View viewAt3 = (View) bindings[3];
                        CancelTitleBinding binding = new CancelTitleBinding(component, view, imageAt2, rootLayout, textAt1);
                        binding.dirtyFlags = -1L;
                        rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_title_popup is invalid. Received: " + tag);
                }
                case LAYOUT_POPUP_COMMON: {
                    if ("layout/popup_common_0".equals(tag)) {
                        return new PopupDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for popup_common is invalid. Received: " + tag);
                }
                case LAYOUT_PROGRESS_VIEW: {
                    if ("layout/progress_view_0".equals(tag)) {
                        return new ProgressViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for progress_view is invalid. Received: " + tag);
                }
                case LAYOUT_VIEW_BULLET_TEXTVIEW: {
                    if ("layout/view_bullet_textview_0".equals(tag)) {
                        return new ViewBulletTextviewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_bullet_textview is invalid. Received: " + tag);
                }
                // Not reachable through VIEW_IDS, since each of its twenty-four values has a case
                // above.
                default:
                    break;
            }
        }
        // Reached only for layout IDs absent from VIEW_IDS.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Sends a fixed selector and the three arguments in route's positional order. Because
        // route builds no binding, this overload returns null or throws.
        return (ViewDataBinding) route(107097, component, views, layoutId);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Creates a new list and new mapper instances on every call, sized for the three entries.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // The first is the library's base adapters mapper; the other two come from packages
        // outside app.binding. Together they let layouts outside VIEW_IDS still resolve.
        result.add(new DataBinderMapperImpl());
        result.add(new com.melvivio.nfilter.DataBinderMapperImpl());
        result.add(new kr.co.belrelor.core.DataBinderMapperImpl());
        return result;
    }
}
