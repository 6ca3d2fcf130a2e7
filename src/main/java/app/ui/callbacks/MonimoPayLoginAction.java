/*
 * Injection entry point that fills in a MonimoPayLoginActivity.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.MonimoPayLoginActivity;

public interface MonimoPayLoginAction {
    void injectMonimoPayLoginActivity(MonimoPayLoginActivity monimoPayLoginActivity);
}
