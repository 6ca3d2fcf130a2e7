package app.keypad2;

import android.view.View;

public final class FirstButtonListener implements View.OnClickListener {
   public final SecureKeypadView k;

   public FirstButtonListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchResult(7265331176354107495L);
   }
}
