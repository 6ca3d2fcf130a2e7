package app.startup;

import app.dto.SplashResponse;
import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;
import ch.DebugLog;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashLoadCallback2 implements Callback<SplashResponse> {
   public final SplashActivity activity;

   public SplashLoadCallback2(SplashActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
      this.dispatch(68107, call, response);
   }

   @Override
   public final void onFailure(Call<SplashResponse> call, Throwable error) {
      this.dispatch(144928, call, error);
   }

   // The callback key is reduced to the case label of the matching handler.
   private Object dispatch(int callbackKey, Object... callbackArgs) {
      switch (callbackKey % (0x6d7d84b9 ^ KeySource.key())) {
         case 2203: {
            Call call = (Call) callbackArgs[0];
            Response response = (Response) callbackArgs[1];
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
            Intrinsics.checkNotNullParameter(call, new String(callChars, 0, callLength));
            Intrinsics.checkNotNullParameter(response, StringDecoder2.decodeShifted("", (short) (MaskSource.mask() ^ 0x2471)));
            SplashResponse body = (SplashResponse) response.body();
            if (body != null) {
               String accessToken = SplashActivity.getAccessToken(this.activity);
               body.toString();
               DebugLog.print(accessToken);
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
               Intrinsics.checkNotNullParameter(url, new String(urlChars, 0, urlLength));
               ShpApplication.pendingUrl = url;
            }
            break;
         }
         case 2136: {
            Call call = (Call) callbackArgs[0];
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
            Intrinsics.checkNotNullParameter(call, new String(callChars, 0, callLength));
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
            Intrinsics.checkNotNullParameter(error, new String(errorChars, 0, errorLength));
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
