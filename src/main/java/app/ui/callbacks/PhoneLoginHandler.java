/*
 * Declares the injection entry point that supplies a PhoneLoginActivity's dependencies.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.PhoneLoginActivity;

public interface PhoneLoginHandler {

    void injectPhoneLoginActivity(PhoneLoginActivity activity);
}
