package app.keypad2;

import android.view.View;

public final class ShowClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public ShowClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchAction(660169175562888022L);
   }
}
