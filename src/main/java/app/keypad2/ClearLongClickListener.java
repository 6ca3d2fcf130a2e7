package app.keypad2;

import android.view.View;

public final class ClearLongClickListener implements View.OnLongClickListener {
   public final SecureKeypadView k;

   public ClearLongClickListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final boolean onLongClick(View view) {
      KeypadBase keypad = this.k;
      keypad.handler.removeMessages(0);
      keypad.handler.sendEmptyMessage(0);
      return true;
   }
}
