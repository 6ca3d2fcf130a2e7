package app.keypad2;

import android.view.View;

public final class OkClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public OkClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.dispatchAction(7265331176354107495L);
   }
}
