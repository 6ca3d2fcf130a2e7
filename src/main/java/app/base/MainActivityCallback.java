/*
 * Single-method callback that hands a MainActivity to its implementer.
 */
package app.base;

import com.belrelor.shopping.MainActivity;

public interface MainActivityCallback {
    void onActivityReady(MainActivity mainActivity);
}
