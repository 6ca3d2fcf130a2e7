package app.keypad2;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
   public final SecureKeypadView k;

   public ToggleClickListener(SecureKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchResult(-5743565934200411539L);
   }
}
