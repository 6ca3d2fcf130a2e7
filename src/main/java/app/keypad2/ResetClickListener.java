package app.keypad2;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public ResetClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      ClassicKeypadView keypad = this.k;
      if(keypad.config == null) {
         return;
      }

      keypad.prepareInput();
      long pending = this.k.pendingAction;
      if(pending == -7938207085153043026L) {
         this.k.handleAction(false, -8357371130264045198L);
      } else {
         keypad = this.k;
         if(keypad.config.mode != 2) {
            if(pending == -4249568308525616876L) {
               return;
            }

            keypad.handleAction(false, -8357371130264045198L);
         }

      }
   }
}
