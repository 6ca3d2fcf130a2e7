package app.keypad2;

import android.view.View;

public final class KeypadSecondListener implements View.OnClickListener {
   public final PinKeypadView k;

   public KeypadSecondListener(PinKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.notifyListeners(660169175562888022L);
   }
}
