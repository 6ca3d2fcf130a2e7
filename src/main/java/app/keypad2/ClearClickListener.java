package app.keypad2;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
   public final SecureKeypadView k;

   public ClearClickListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.deleteLast();
   }
}
