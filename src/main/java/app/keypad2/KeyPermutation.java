package app.keypad2;

import android.app.Activity;

import com.melvivio.NSaferJNI;

public final class KeyPermutation {
   public NativeCipher crypto = null;
   public byte[] key;
   public byte[][] keyPairs;
   public final Activity activity;

   public KeyPermutation(Activity activity) {
      this.key = null;
      this.crypto = new NativeCipher();
      this.activity = activity;
   }

   public final String encrypt(byte[] data) {
      NativeCipher cipher = this.crypto;
      return cipher.jni.N_Base64Encode(cipher.jni.N_Encrypt(5, cipher.baseKey, data));
   }

   // Starts the download and polls until the task has stored a result.
   public final boolean loadRemoteXml(String url) {
      XmlFetchTask task = new XmlFetchTask();
      task.timeout = 300000;
      task.execute(new String[]{url});

      while(true) {
         boolean loaded = false;
         try {
            String result = task.result;
            if(result == null) {
               if(this.activity == null) {
                  Thread.sleep(100L);
               } else {
                  Thread.sleep(100L);
               }
               continue;
            }

            if(!result.equals("")) {
               this.key = this.crypto.jni.N_Base64Decode(task.result);
               loaded = true;
            }
         } catch (Exception e) {
            XorDecoderA.decode("");
            new StringBuilder().insert(0, "").append(e);
         }

         return loaded;
      }
   }

   public final byte[] nextPadding() {
      NativeCipher cipher = this.crypto;
      byte[] seed = cipher.seed;
      if(seed != null) {
         ++seed[3];
      }

      byte[] padding = cipher.jni.N_GenPadString(seed, 1, 10);
      return padding;
   }

   public final void prepareSignature() {
      StringBuilder builder = new StringBuilder("").insert(0, XorDecoderA.decode(""));
      NativeCipher cipher = this.crypto;
      builder.append(cipher.jni.N_Base64Encode(this.key));
      this.keyPairs = this.crypto.generateKeyPairs();
      cipher = this.crypto;
      byte[] key = this.key;
      byte[][] keyPairs = this.keyPairs;
      cipher.seed = null;
      cipher.signature = null;
      cipher.setKeys(key, keyPairs[1]);
      cipher.seed = (byte[])cipher.baseKey.clone();
      byte[] signature = cipher.jni.N_Sign(7, cipher.signKey, cipher.seed);
      if(signature == null) {
         NativeCipher.reportError(new StringBuilder()
               .insert(0, XorDecoderB.decode(""))
               .append(cipher.jni.N_GetStatusCode()).toString());
      }
      cipher.signature = signature;
   }

   public final int[] genRandomDigits(int count) {
      NativeCipher cipher = this.crypto;
      byte[] random = cipher.jni.N_GenRandFromSeed(cipher.seed, count);
      int[] digits = new int[random.length];

      for(int index = 0; index < random.length; ++index) {
         digits[index] = (random[index] & 255) % 10;
      }

      return digits;
   }

   public final byte[] genKeyGap(int first, int second) {
      NativeCipher cipher = this.crypto;
      NSaferJNI jni = cipher.jni;
      byte[] previous = cipher.signature;
      byte[] signature = cipher.signature = jni.N_Sign(7, cipher.signKey, previous);
      byte[] gap = cipher.jni.N_GenKeyGapString(signature, first, second);
      if(gap == null) {
         NativeCipher.reportError(new StringBuilder().insert(0, XorDecoderA.decode(""))
               .append(cipher.jni.N_GetStatusCode()).toString());
      }
      return gap;
   }

   public final String base64FirstBlock() {
      NativeCipher cipher = this.crypto;
      return cipher.jni.N_Base64Encode(this.keyPairs[0]);
   }

   public final byte[] genPermutation(int length) {
      this.prepareSignature();
      NativeCipher cipher = this.crypto;
      return cipher.jni.N_GenPermutation(cipher.baseKey, length);
   }

   public final void decrementSeed() {
      byte[] seed = this.crypto.seed;
      if(seed != null) {
         --seed[3];
      }

   }

   // the keypad views' string decoder (KeypadBase)
   public static String decode(String text) {
      return XorDecoderA.decode(text);
   }

   // XORs characters from the end with the keys 27 and 9 in turn.
   public static String xorString(String text) {
      int length = text.length();
      char[] chars = new char[length];
      int index = length - 1;

      while(index >= 0) {
         char current = text.charAt(index);
         int previous = index - 1;
         chars[index] = (char)(current ^ 27);
         if(previous < 0) {
            break;
         }

         index -= 2;
         chars[previous] = (char)(text.charAt(previous) ^ 9);
      }

      return new String(chars);
   }
}
