package app.keypad2;

import android.view.View;

public final class ConfirmClickListener2 implements View.OnClickListener {
   public final ClassicKeypadView k;

   public ConfirmClickListener2(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      ClassicKeypadView keypad = this.k;
      if(keypad.config == null) {
         return;
      }

      keypad.prepareInput();
      int mode = this.k.config.mode;
      if(mode != 2 && mode != 1) {
         if(this.k.pendingAction == -7938207085153043026L) {
            this.k.handleAction(false, -8357371130264045198L);
            return;
         }

         this.k.handleAction(false, 854218771530054135L);
      }
   }
}
