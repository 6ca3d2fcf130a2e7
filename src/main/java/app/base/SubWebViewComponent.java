/*
 * Component contract that injects dependencies into the sub web view activity.
 */
package app.base;

import com.belrelor.shopping.SubWebViewActivity;

public interface SubWebViewComponent {
  void injectSubWebViewActivity(SubWebViewActivity activity);
}
