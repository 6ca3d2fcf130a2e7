/*
 * Handles the result of the splash screen's login request and decides how startup continues.
 * onFailure and onResponse forward their arguments with fixed operation codes to handleResult.
 * handleResult picks a branch from the code modulo a key built from MersenneRandom.nextInt. The
 * failure branch logs, marks the request finished through RequestTracker and continues startup via
 * SplashActivity.logStartup. The response branch also finishes the tracker. When the body carries
 * a customer number, it saves the session, starts jobs, and then either launches an automatic
 * login or falls through to logStartup.
 */
package app.startup;

import app.dto.LoginResDTO;
import app.dto.LoginService;
import app.login.LoginEvents;
import app.network.RequestState;
import app.network.RequestTracker;
import app.prefs.AppPrefs;
import ch.DebugLog;
import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;
import dialog.AutoLoginRequest;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SplashLoadCallback implements Callback<LoginResDTO> {

    public SplashLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Activity whose TAG, API service, session and startup logging both branches use; set once at
     * construction.
     */
    public final SplashActivity activity;

    // The case is selected by the operation code modulo a runtime key
    private final Object handleResult(int op, Object... args) {
        // The key stays fixed once MersenneRandom has initialized, so a given operation code
        // reaches the same case on every call. Codes that match no case return null and do
        // nothing.
        switch (op % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            // Expects a Call and a Throwable, the argument shapes onFailure passes.
            case 2136:
                Call failedCall = (Call) args[0];
                Throwable throwable = (Throwable) args[1];
                // Each null check names its parameter with a string decoded at runtime from
                // key-derived shorts, and throws if the argument is null.
                Intrinsics.checkNotNullParameter(failedCall, DualKeyDecoder.decode("", (short) (KeySource.nextKey() ^ 0x3506), (short) (KeySource.nextKey() ^ 0x6cc1)));
                int failureSeed = RandomSource.nextInt();
                // (s | K) & (~s | ~K) equals s ^ K. Here K is 0xffffe791, written once as itself
                // and once as -6255, so this is the seed XOR that constant, cut to 16 bits.
                short shortVal1 = (short) ((failureSeed | 0xffffe791) & (~failureSeed | ~-6255));
                int[] chars1 = new int["".length()];
                int idx1 = 0;
                CharCursor cursor1 = new CharCursor("");
                while (cursor1.hasNext()) {
                    int c1 = cursor1.nextChar();
                    CharCodec codec1 = CharCodec.forChar(c1);
                    // Each character is shifted down by three times the key plus its position, so
                    // with a key of 10 the character at index 2 drops by 32.
                    int index1 = codec1.toCode(c1) - (shortVal1 + shortVal1 + shortVal1 + idx1);
                    chars1[idx1] = codec1.fromCode(index1);
                    // (i | 1) + (i & 1) is i + 1 for every i: 2 gives 3 + 0 and 3 gives 3 + 1.
                    idx1 = (idx1 | 1) + (idx1 & 1);
                }
                String msg = new String(chars1, 0, idx1);
                Intrinsics.checkNotNullParameter(throwable, msg);
                SplashActivity act = this.activity;
                String tag = SplashActivity.getTAG(act);
                throwable.getMessage();
                DebugLog.print(tag);
                RequestTracker.Shared.INSTANCE.getClass();
                // Marks the login request finished before startup continues, as the response
                // branch also does.
                RequestTracker.finish();
                int failureState = RequestState.current;
                SplashActivity.logStartup(act);
                return null;
            // Expects a Call and a Response, the argument shapes onResponse passes.
            case 2203:
                Call firstCall = (Call) args[0];
                Response resp = (Response) args[1];
                Intrinsics.checkNotNullParameter(firstCall, SingleKeyDecoder.decode("", (short) (LongKeyStore.getKeyInt() ^ 0xffffcaf8)));
                short mask1 = (short) (RandomSource.nextInt() ^ 0xfffffd0a);
                short mask2 = (short) (RandomSource.nextInt() ^ 0xffffa34e);
                int[] chars2 = new int["".length()];
                int idx2 = 0;
                CharCursor cursor2 = new CharCursor("");
                while (cursor2.hasNext()) {
                    int c2 = cursor2.nextChar();
                    CharCodec codec2 = CharCodec.forChar(c2);
                    // (m & m) + (m | m) is 2m, and + binds tighter than ^, so the shift is table[i
                    // % length] ^ (2*mask1 + i*mask2).
                    int index2 = codec2.toCode(c2) + (StringDecoder2.lookupTable[idx2 % StringDecoder2.lookupTable.length] ^ (mask1 & mask1) + (mask1 | mask1) + idx2 * mask2);
                    chars2[idx2] = codec2.fromCode(index2);
                    idx2 += 1;
                }
                String successMsg = new String(chars2, 0, idx2);
                Intrinsics.checkNotNullParameter(resp, successMsg);
                RequestTracker.Shared.INSTANCE.getClass();
                RequestTracker.finish();
                int responseState = RequestState.current;
                // Retrofit returns a null body for unsuccessful HTTP statuses; startup then goes
                // straight to logStartup.
                LoginResDTO body = (LoginResDTO) resp.body();
                SplashActivity act2 = this.activity;
                if (body != null) {
                    String responseTag = SplashActivity.getTAG(act2);
                    body.toString();
                    DebugLog.print(responseTag);
                    String customerNo = body.getCustomerManagementNo();
                    // Without a customer number nothing is saved and startup falls through to
                    // logStartup.
                    if (customerNo != null) {
                        ShpApplication application = ShpApplication.instance;
                        // The session is saved before the setting job starts and before login
                        // events fire.
                        AppContextProvider.getApplication().saveSession(body);
                        AppContextProvider.getApplication().launchSettingJob();
                        LoginEvents.onLoginLoaded();
                        String mobileNo = body.getIntegratedMobileNo();
                        int keySeed = LongKeyStore.getKeyInt();
                        // (~-22024 & k) | (~k & ~0x5607) keeps the bits where k agrees with
                        // 0x5607, i.e. ~(k ^ 0x5607), cut to 16 bits.
                        short mask3 = (short) (~-22024 & keySeed | ~keySeed & ~0x5607);
                        int[] chars3 = new int["".length()];
                        int idx3 = 0;
                        CharCursor cursor3 = new CharCursor("");
                        while (cursor3.hasNext()) {
                            int c3 = cursor3.nextChar();
                            CharCodec codec3 = CharCodec.forChar(c3);
                            // + binds tighter than ^, so each character drops by (mask3 + i) ^
                            // table[i % length].
                            int index3 = codec3.toCode(c3) - (mask3 + idx3 ^ StringDecoder2.lookupTable[idx3 % StringDecoder2.lookupTable.length]);
                            chars3[idx3] = codec3.fromCode(index3);
                            idx3 += 1;
                        }
                        // The decoded name is the property reported when the activity's API
                        // service was never assigned.
                        String propertyName = new String(chars3, 0, idx3);
                        if (mobileNo != null) {
                            LoginService apiService = SplashActivity.getApiService(act2);
                            if (apiService == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                                throw null;
                            }
                            // Push message registration runs only when the response carries a
                            // mobile number.
                            PushSetup.launchMessageJob(mobileNo, apiService);
                        }
                        AppPrefs prefs = act2.getSession();
                        AppContextProvider.getApplication();
                        // With auto-login on, startup is handed to AutoLoginRequest and its
                        // SplashCallbackAction, and this branch returns without calling
                        // logStartup.
                        if (prefs.isAutoLogin()) {
                            AppPrefs session = act2.getSession();
                            LoginService apiService2 = SplashActivity.getApiService(act2);
                            if (apiService2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                                throw null;
                            }
                            SplashCallbackAction callbackAction = new SplashCallbackAction(act2);
                            new AutoLoginRequest(act2, session, apiService2, callbackAction).execute();
                            return null;
                        }
                    }
                }
                // Reached when the body or the customer number is null, or when auto-login is off.
                SplashActivity.logStartup(act2);
                return null;
            default:
                return null;
        }
    }

    /**
     * Public entry into the same dispatch, with the caller choosing the operation code.
     */
    public Object perform(int op, Object... args) {
        return this.handleResult(op, args);
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable t) {
        // Forwards the call and throwable under a fixed code; which branch runs depends on the
        // MersenneRandom key.
        handleResult(139436, call, t);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        handleResult(221883, call, response);
    }
}
