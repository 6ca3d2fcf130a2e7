package app.startup;

import app.dto.SplashResponse;
import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;
import sh.a0_2;
import sh.c_2;
import sh.e_2;
import ud.k_2;
import v8.Logger;

public final class SplashLoadCallback2 implements e_2<SplashResponse> {
   public final SplashActivity activity;

   public SplashLoadCallback2(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(c_2<SplashResponse> call, a0_2<SplashResponse> response) {
      this.dispatch(68107, call, response);
   }

   @Override
   public final void onFailure(c_2<SplashResponse> call, Throwable error) {
      this.dispatch(144928, call, error);
   }

   // The callback key is reduced to the case label of the matching handler.
   private Object dispatch(int callbackKey, Object... callbackArgs) {
      switch (callbackKey % (0x6d7d84b9 ^ KeySource.key())) {
         case 2203: {
            c_2 call = (c_2) callbackArgs[0];
            a0_2 response = (a0_2) callbackArgs[1];
            short callShift = (short) (ShiftSource.shift() ^ 0x2616);
            short callOffset = (short) (ShiftSource.shift() ^ 0x9c2);
            int[] callChars = new int["".length()];
            CodePointReader callReader = new CodePointReader("");
            int callLength = 0;
            while (callReader.hasNext()) {
               int codePoint = callReader.next();
               CharCodec codec = CharCodec.forChar(codePoint);
               callChars[callLength] = codec.fromCode(codec.toCode(codePoint) - (callShift + callLength) + callOffset);
               callLength++;
            }
            k_2.e(call, new String(callChars, 0, callLength));
            k_2.e(response, StringDecoder2.decodeShifted("", (short) (MaskSource.mask() ^ 0x2471)));
            SplashResponse body = (SplashResponse) response.b;
            if (body != null) {
               String accessToken = SplashActivity.getAccessToken(this.activity);
               body.toString();
               Logger.log(accessToken);
               ShpApplication application = ShpApplication.instance;
               String url = body.getUrl();
               short urlShift = (short) (SeedSource.seed() ^ 0xfffff835);
               int[] urlChars = new int["".length()];
               CodePointReader urlReader = new CodePointReader("");
               int urlLength = 0;
               while (urlReader.hasNext()) {
                  int codePoint = urlReader.next();
                  CharCodec codec = CharCodec.forChar(codePoint);
                  urlChars[urlLength] = codec.fromCode(urlShift + urlShift + urlShift + urlLength + codec.toCode(codePoint));
                  urlLength++;
               }
               k_2.e(url, new String(urlChars, 0, urlLength));
               ShpApplication.pendingUrl = url;
            }
            break;
         }
         case 2136: {
            c_2 call = (c_2) callbackArgs[0];
            Throwable error = (Throwable) callbackArgs[1];
            short callShift = (short) (ShiftSource.shift() ^ 0x22f8);
            int[] callChars = new int["".length()];
            CodePointReader callReader = new CodePointReader("");
            int callLength = 0;
            while (callReader.hasNext()) {
               int codePoint = callReader.next();
               CharCodec codec = CharCodec.forChar(codePoint);
               callChars[callLength] = codec.fromCode(codec.toCode(codePoint) - (callShift + callLength));
               callLength++;
            }
            k_2.e(call, new String(callChars, 0, callLength));
            short errorShift = (short) (OffsetSource.offset() ^ 0xfffff883);
            int[] errorChars = new int["".length()];
            CodePointReader errorReader = new CodePointReader("");
            int errorLength = 0;
            while (errorReader.hasNext()) {
               int codePoint = errorReader.next();
               CharCodec codec = CharCodec.forChar(codePoint);
               errorChars[errorLength] = codec.fromCode(errorShift + errorShift + errorLength + codec.toCode(codePoint));
               errorLength++;
            }
            k_2.e(error, new String(errorChars, 0, errorLength));
            break;
         }
         default:
            return null;
      }

      return null;
   }

   public Object invoke(int callbackKey, Object... callbackArgs) {
      return this.dispatch(callbackKey, callbackArgs);
   }
}
