package app.keypad2;

import android.view.MotionEvent;
import android.view.View;

public final class DeleteTouchListener implements View.OnTouchListener {
   public final SecureKeypadView k;

   public DeleteTouchListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      if(event.getAction() == 1) {
         this.k.handler.removeMessages(0);
      }

      return false;
   }
}
