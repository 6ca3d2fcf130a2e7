/*
 * invoke sets up the login screen of the activity given at construction. It prepares the keypad,
 * clears the header title, fills the login ID from stored preferences, hides the auto-login
 * checkbox when util.DateUtil.isAvailable returns false, and restricts what the ID field accepts.
 * It then attaches focus, touch, text-change and click listeners to the ID and password fields,
 * their error labels and the buttons. Subclasses supply dispatch.
 */
package app.startup;

import android.text.InputFilter;
import android.widget.TextView;

import com.belrelor.shopping.view.SCIDLoginActivity;

import app.ui.callbacks.LoginIdWatcher;
import app.ui.callbacks.LoginPwWatcher;
import app.ui.callbacks.LoginIdErrorWatcher;
import app.ui.callbacks.LoginPwErrorWatcher;
import app.ui.callbacks.LoginClickListener;
import app.ui.callbacks.LoginIdFilter;
import app.ui.callbacks.PasswordFocusListener;

public abstract class LoginScreenInitializer extends ud.m_2 implements td.a_2 {

    /**
     * The activity whose views invoke configures; fixed at construction.
     */
    public final SCIDLoginActivity activity;

    public LoginScreenInitializer(SCIDLoginActivity activity) {
        super(0);
        this.activity = activity;
    }

    public abstract Object dispatch(int i, Object... objArr);

    @Override
    public final Object invoke() {
        SCIDLoginActivity sCIDLoginActivity = this.activity;
        SCIDLoginActivity.setupKeypad(sCIDLoginActivity);
        sCIDLoginActivity.getBinding().layoutHeader.textTitle.setText("");
        // The stored ID is set before LoginIdWatcher is attached below, so filling it in does not
        // trigger that watcher.
        sCIDLoginActivity.getBinding().etextLoginId.setText(prefs.PrefStore.getString(sCIDLoginActivity.getPreferenceHelper().getPreferences(), "pref_login_id"));
        sCIDLoginActivity.getBinding().layoutHeader.buttonBack.setOnClickListener(new LoginClickListener(sCIDLoginActivity, 0));
        if (!util.DateUtil.isAvailable(sCIDLoginActivity)) {
            // 8 is View.GONE, so the checkbox takes no space; unchecking it as well keeps
            // auto-login off while it is hidden.
            sCIDLoginActivity.getBinding().checkAutoLogin.setVisibility(8);
            sCIDLoginActivity.getBinding().checkAutoLogin.setChecked(false);
        }
        // ID input must pass LoginIdFilter and a 12-character length cap.
        sCIDLoginActivity.getBinding().etextLoginId.setFilters(new InputFilter[]{new LoginIdFilter(), new InputFilter.LengthFilter(12)});
        TextView textView = sCIDLoginActivity.getBinding().etextLoginId;
        ud.k_2.d(textView, "etextLoginId");
        textView.addTextChangedListener(new LoginIdWatcher(sCIDLoginActivity));
        sCIDLoginActivity.getBinding().etextLoginId.setOnFocusChangeListener(new listeners.LoginIdFocusListener(1, sCIDLoginActivity));
        sCIDLoginActivity.getBinding().etextLoginPw.setOnFocusChangeListener(new PasswordFocusListener(sCIDLoginActivity));
        // The password field shares the activity's own touchListener.
        sCIDLoginActivity.getBinding().etextLoginPw.setOnTouchListener(sCIDLoginActivity.touchListener);
        TextView textView2 = sCIDLoginActivity.getBinding().etextLoginPw;
        ud.k_2.d(textView2, "etextLoginPw");
        textView2.addTextChangedListener(new LoginPwWatcher(sCIDLoginActivity));
        TextView textView3 = sCIDLoginActivity.getBinding().textLoginIdError;
        ud.k_2.d(textView3, "textLoginIdError");
        textView3.addTextChangedListener(new LoginIdErrorWatcher(sCIDLoginActivity));
        TextView textView4 = sCIDLoginActivity.getBinding().textLoginPwError;
        ud.k_2.d(textView4, "textLoginPwError");
        textView4.addTextChangedListener(new LoginPwErrorWatcher(sCIDLoginActivity));
        sCIDLoginActivity.getBinding().layoutBottom.rootView.setOnClickListener(new listeners.ViewClickListener(8, sCIDLoginActivity));
        sCIDLoginActivity.getBinding().buttonLogin.setOnClickListener(new com.google.android.material.datepicker.r_2(10, sCIDLoginActivity));
        sCIDLoginActivity.getBinding().buttonFindId.setOnClickListener(new LoginClickListener(sCIDLoginActivity, 1));
        sCIDLoginActivity.getBinding().buttonFindPw.setOnClickListener(new listeners.LoginButtonListener(12, sCIDLoginActivity));
        return gd.o_2.a;
    }
}
