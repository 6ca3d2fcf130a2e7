package app.ui.callbacks;

import com.belrelor.shopping.view.AutoLoginActivity;

public interface AutoLoginInjector {

    void inject( com.belrelor.shopping.view.AutoLoginActivity activity);
}
