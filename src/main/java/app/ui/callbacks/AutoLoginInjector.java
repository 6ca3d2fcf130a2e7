/*
 * Declares the single method that receives an AutoLoginActivity for injection.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AutoLoginActivity;

public interface AutoLoginInjector {

    void injectAutoLoginActivity( com.belrelor.shopping.view.AutoLoginActivity activity);
}
