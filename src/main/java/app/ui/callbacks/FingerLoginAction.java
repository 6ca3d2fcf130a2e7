/*
 * Injection entry point that fills in a FingerLoginActivity.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.FingerLoginActivity;

public interface FingerLoginAction {
    void injectFingerLoginActivity(FingerLoginActivity fingerLoginActivity);
}
