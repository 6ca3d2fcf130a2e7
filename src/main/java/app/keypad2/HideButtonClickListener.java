package app.keypad2;

import android.view.View;

public final class HideButtonClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public HideButtonClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      this.k.hintView.setVisibility(View.GONE);
      this.k.dispatchAction(203009789166367937L);
   }
}
