package app.keypad2;

import android.os.Handler;
import android.view.View;

public final class KeypadLongPressListener implements View.OnLongClickListener {
   public final PinKeypadView k;

   public KeypadLongPressListener(PinKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final boolean onLongClick(View view) {
      KeypadBase keypad = this.k;
      Handler handler = keypad.handler;
      if(handler != null) {
         handler.removeMessages(0);
         keypad.handler.sendEmptyMessage(0);
      }

      return true;
   }
}
