package app.keypad2;

import android.view.View;

public final class CheckClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public CheckClickListener(ClassicKeypadView keypad) {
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
         if(this.k.expectedAction == 4634733121445232331L) {
            long pending = this.k.pendingAction;
            if(pending == -7938207085153043026L) {
               this.k.handleAction(false, -8357371130264045198L);
               return;
            }

            if(pending == -4249568308525616876L || pending == -6247240307665525874L) {
               this.k.handleAction(false, -7938207085153043026L);
               return;
            }
         } else if(this.k.pendingAction != -7938207085153043026L) {
            this.k.handleAction(false, -7938207085153043026L);
         }
      }
   }
}
