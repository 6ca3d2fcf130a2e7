package app.keypad2;

import android.view.View;

public final class StartClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public StartClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchAction(-5743565934200411539L);
   }
}
