package app.keypad2;

import android.view.View;
import android.widget.Toast;

import com.melvivio.nfilter.util.NFilterUtils;

import app.util2.ResultEvent;


public final class GenerateClickListener implements View.OnClickListener {
   public final ClassicKeypadView k;

   public GenerateClickListener(ClassicKeypadView keypad) {
      this.k = keypad;
   }

   @Override
   public final void onClick(View view) {
      ClassicKeypadView keypad=this.k;
      keypad.digitBytes = new byte[keypad.digitCount];
      keypad.digitStrings = new String[keypad.digitCount];
      keypad.digitChars = new char[keypad.digitCount];
      keypad.inputIndex=-1;
      String input = KeypadBase.readClipboard(keypad.context);

      if(input != null && !input.equals("")) {
         byte[] inputBytes = input.getBytes();

         for(int index = 0; index < inputBytes.length; ++index) {
            keypad.inputIndex++;
            int position;
            if(!keypad.config.plainMode) {
               byte[] pad = keypad.permutation.nextPadding();
               int blockLength = pad[0] & 255;
               int slot = pad[1] & 255;
               NativeCipher cipher = keypad.permutation.crypto;
               byte[] block = cipher.jni.N_GenRandFromSeed(cipher.seed, blockLength);
               block[slot] = inputBytes[index];
               StringBuffer buffer = new StringBuffer();

               // The real byte sits at the slot, the rest become printable characters.
               for(position = 0; position < block.length; ++position) {
                  int value;
                  if(position == slot) {
                     value = block[position] & 255;
                  } else {
                     value = (block[position] & 255) % 94 + 33;
                  }

                  buffer.append((char)value);
               }

               keypad.digitStrings[keypad.inputIndex] = buffer.toString();
            }

            String digit="";
            digit = digit + (char)inputBytes[index];
            byte[] digitBytes = keypad.digitBytes;
            position = keypad.inputIndex;
            NFilterUtils sp=NFilterUtils.getInstance();
            String xoreok = ResultEvent.xorDecode("");
            byte eres=sp.encrypt(xoreok,digit.getBytes())[0];
            digitBytes[position] = eres;

            if(!keypad.config.plainMode) {
               String joined = "";

               for(position = 0; position < keypad.inputIndex + 1; ++position) {
                  if(!keypad.digitStrings[position].equals(null)) {
                     joined = new StringBuilder().insert(0, joined).append(keypad.digitStrings[position]).toString();
                  } else {
                     XorDecoderA.decode("");
                     ResultEvent.xorDecode("");
                  }
               }
               keypad.config.output=joined.getBytes();
            }

            keypad.dispatchAction(0L);
         }

      } else {
         String message = keypad.config.message;
         if(message != null) {
            Toast.makeText(this.k.context, message, 0).show();
         }

      }
   }
}
