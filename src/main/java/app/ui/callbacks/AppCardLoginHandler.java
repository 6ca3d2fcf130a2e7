/*
 * Lets an implementer receive the AppCardLoginActivity it should act on.
 */
package app.ui.callbacks;

import com.belrelor.shopping.view.AppCardLoginActivity;

public interface AppCardLoginHandler {
    void injectAppCardLoginActivity(AppCardLoginActivity activity);
}
