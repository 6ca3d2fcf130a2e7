package app.keypad2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
   public WeakReference<BaseFingerLoginActivity> target;

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      if(this.target == null) {
         XorDecoderA.decode("");
         XorDecoderB.decode("");
      } else {
         BaseFingerLoginActivity activity = (BaseFingerLoginActivity)this.target.get();
         if(activity == null) {
            return;
         }

         activity.onMessage(message);
      }
   }
}
