/*
 * Injection entry point that fills in an SCIDLoginActivity.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.SCIDLoginActivity;

public interface SCIDLoginAction {
    void injectSCIDLoginActivity(SCIDLoginActivity sCIDLoginActivity);
}
