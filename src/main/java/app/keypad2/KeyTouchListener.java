package app.keypad2;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Random;
import java.util.Timer;

import com.melvivio.nfilter.util.NFilterUtils;

public final class KeyTouchListener implements View.OnTouchListener {
   public final int buttonIndex;
   public final ClassicKeypadView k;

   public KeyTouchListener(ClassicKeypadView keypad, int buttonIndex) {
      this.k = keypad;
      this.buttonIndex = buttonIndex;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      ClassicKeypadView keypad = this.k;
      if(keypad.config == null) {
         return true;
      }

      int orientation = keypad.context.getResources().getConfiguration().orientation;
      int versionBucket = NFilterUtils.getReleaseVersion(Build.VERSION.SDK_INT);
      if(event.getAction() == 0) {
         boolean randomTarget = keypad.config.randomTarget;
         int index = this.buttonIndex;
         if(randomTarget) {
            // Press a random other button as a decoy.
            Random random = new Random();
            int target;
            do {
               target = random.nextInt(36);
            } while(target == index);

            keypad.pressedIndex = target;
            keypad.buttons[target].setPressed(true);
         }

         if(orientation != 2) {
            KeypadConfig config = keypad.config;
            if(config != null && config.showOnTouch) {
               if(config.randomTarget) {
                  ClassicKeypadView.pressButton(keypad, view, index, false);
                  ImageButton[] buttons = keypad.buttons;
                  int pressedIndex = keypad.pressedIndex;
                  ClassicKeypadView.pressButton(keypad, buttons[pressedIndex], pressedIndex, true);
               } else {
                  ClassicKeypadView.pressButton(keypad, view, index, false);
               }
            }
         }
      } else if(event.getAction() != 3 && event.getAction() != 4) {
         if(event.getAction() == 1) {
            Timer timer = keypad.timer;
            if(timer != null) {
               timer.cancel();
               keypad.timer = null;
            }

            KeypadConfig config = keypad.config;
            if(config != null && config.randomTarget) {
               keypad.buttons[keypad.pressedIndex].setPressed(false);
            }

            if(versionBucket != 3 && orientation != 2) {
               KeypadConfig current = keypad.config;
               if(current != null && current.showOnTouch) {
                  keypad.prepareInput();
               }
            }

            if(keypad.digitCount == keypad.inputIndex + 1) {
               if(keypad.pendingAction == -6247240307665525874L && !keypad.locked) {
                  KeypadConfig current = keypad.config;
                  if(current != null && current.finishOnFull) {
                     keypad.handleAction(false, 854218771530054135L);
                  }
               }

               return false;
            }

            ClassicKeypadView.releaseButton(keypad, view);
            if(keypad.pendingAction == -6247240307665525874L && !keypad.locked && keypad.config.finishOnFull) {
               keypad.handleAction(false, 854218771530054135L);
            }
         } else {
            event.getAction();
         }
      } else {
         Timer timer = keypad.timer;
         if(timer != null) {
            timer.cancel();
            keypad.timer = null;
         }

         KeypadConfig config = keypad.config;
         if(config != null && config.randomTarget) {
            keypad.buttons[keypad.pressedIndex].setPressed(false);
         }

         if(versionBucket != 3 && orientation != 2) {
            KeypadConfig current = keypad.config;
            if(current != null && current.showOnTouch) {
               keypad.prepareInput();
            }
         }
      }

      return false;
   }
}
