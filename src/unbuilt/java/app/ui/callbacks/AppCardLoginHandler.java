package app.ui.callbacks;

import com.belrelor.shopping.view.AppCardLoginActivity;

public interface AppCardLoginHandler {
    void handle(AppCardLoginActivity activity);
}
