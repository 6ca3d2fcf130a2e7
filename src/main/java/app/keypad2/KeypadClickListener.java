package app.keypad2;

import android.view.View;

public final class KeypadClickListener implements View.OnClickListener {
   public final PinKeypadView k;

   public KeypadClickListener(PinKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.keypadLayout.setVisibility(View.GONE);
      this.k.notifyListeners(203009789166367937L);
   }
}
