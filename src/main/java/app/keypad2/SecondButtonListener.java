package app.keypad2;

import android.view.View;

public final class SecondButtonListener implements View.OnClickListener {
   public final SecureKeypadView k;

   public SecondButtonListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchResult(660169175562888022L);
   }
}
