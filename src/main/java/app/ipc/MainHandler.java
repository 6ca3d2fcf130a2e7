/*
 * A Handler subclass bound to a given Looper, optionally with a message Callback.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

  public MainHandler(Looper looper) {
    super(looper);
    Looper.getMainLooper();
  }

  public MainHandler(Looper looper, Callback callback) {
    super(looper, callback);
  }

}
