/*
 * Receives the Retrofit result of a login request made during splash and drives the next startup
 * step on the given SplashActivity. Both Retrofit callbacks forward to handle with a fixed op
 * code, which is reduced by a seed-dependent modulus to choose the failure branch or the response
 * branch. Each branch first builds parameter-name strings from per-character table lookups and
 * null-checks its arguments with them. A failure only logs startup. A response with a customer
 * management number saves the session, starts the setting and message jobs, and then either shows
 * the auto-login dialog or logs startup.
 */
package app.startup;

import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;

import app.dto.LoginResDTO;
import app.dto.LoginService;

import app.login.LoginEvents;
import app.prefs.AppPrefs;
import dialog.LoginDialog;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The splash device-registration answer in the obfuscated dialect; SplashActivity uses its fuller copy, SplashLoadCallback. */
public final class SplashCallback implements Callback<LoginResDTO> {
    /**
     * The activity this callback reports to; its logging, session and API service are all used.
     */
    public final SplashActivity activity;

    public SplashCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    // the op code is reduced by a runtime key to select the handler
    private Object handle(int op, Object... args) {
        // The modulus comes from ModulusKey.seed at run time. The failure branch reads args as
        // (Call, Throwable) and the response branch as (Call, Response), and any other remainder
        // returns null with no effect.
        switch (op % (0x6d7d84b9 ^ ModulusKey.seed())) {
            case 2136:
                {
                    Call call = (Call) args[0];
                    Throwable e = (Throwable) args[1];
                    int callSeed = CallKey.seed();
                    // The OR-AND-NOT form is XOR, so key is the seed XORed with 0x3d2a, narrowed
                    // to 16 bits.
                    short key = (short) ((callSeed | 0x3d2a) & (~callSeed | ~15658));
                    // decode an obfuscated literal
                    int[] chars = new int["".length()];
                    CharCursor cursor = new CharCursor("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        CharTable table = CharTable.forChar(codePoint);
                        int code = table.codeOf(codePoint);
                        short salt = KeyTable.keys[index % KeyTable.keys.length];
                        // doubled is key + key, written as AND plus OR.
                        int doubled = (key & key) + (key | key);
                        // Because + binds tighter than ^, each output is (salt ^ (doubled +
                        // index)) + code, mapped back through that character's table. salt cycles
                        // through KeyTable.keys by position.
                        chars[index] = table.charOf((salt ^ (doubled & index) + (doubled | index)) + code);
                        // Adds one to index. The final index is the count of characters decoded
                        // and bounds the String built next.
                        index = (index & 1) + (index | 1);
                    }
                    // Kotlin's checkNotNullParameter throws if call is null, using the decoded
                    // text as the parameter name in its message.
                    Intrinsics.checkNotNullParameter(call, new String(chars, 0, index));
                    int errorSeed = ErrorKey.seed();
                    // base and shift are each an ErrorKey seed XORed with a constant and narrowed
                    // to short. The seed is read separately for each value.
                    short base = (short) (~23231 & errorSeed | ~errorSeed & 0x5abf);
                    int errorSeed2 = ErrorKey.seed();
                    short shift = (short) ((errorSeed2 | 0x43ec) & (~errorSeed2 | ~17388));
                    // decode an obfuscated literal
                    int[] errorChars = new int["".length()];
                    CharCursor errorCursor = new CharCursor("");
                    int errorIndex = 0;
                    while (errorCursor.hasNext()) {
                        int codePoint = errorCursor.next();
                        CharTable table = CharTable.forChar(codePoint);
                        int code = table.codeOf(codePoint);
                        int sum = base;
                        int carry = errorIndex;
                        // The carry loop adds errorIndex to base, and the expression below adds
                        // code and shift, giving base + position + code + shift for each
                        // character.
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        errorChars[errorIndex] = table.charOf((sum & code) + (sum | code) + shift);
                        int step = 1;
                        // Another carry loop, this one incrementing errorIndex by one.
                        while (step != 0) {
                            int next = errorIndex ^ step;
                            step = (errorIndex & step) << 1;
                            errorIndex = next;
                        }
                    }
                    Intrinsics.checkNotNullParameter(e, new String(errorChars, 0, errorIndex));
                    SplashActivity splashActivity = this.activity;
                    e.getMessage();
                    // On failure the startup log runs, with no retry and no session change.
                    SplashActivity.logStartup(splashActivity);
                    break;
                }
            case 2203:
                {
                    Call call = (Call) args[0];
                    Response response = (Response) args[1];
                    // key is the ModulusKey seed XORed with 0xffff8851, narrowed to 16 bits.
                    short key = (short) (ModulusKey.seed() ^ 0xffff8851);
                    // decode an obfuscated literal
                    int[] chars = new int["".length()];
                    CharCursor cursor = new CharCursor("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.next();
                        CharTable table = CharTable.forChar(codePoint);
                        int code = table.codeOf(codePoint);
                        int tripled = (key & key) + (key | key) + key;
                        // Each output character is its code minus (3 * key + index).
                        chars[index] = table.charOf(code - ((tripled & index) + (tripled | index)));
                        index = (index & 1) + (index | 1);
                    }
                    Intrinsics.checkNotNullParameter(call, new String(chars, 0, index));
                    int responseSeed = ResponseKey.seed();
                    // The name text for the response check comes from StringDecoder.decode, using
                    // a short key derived from ResponseKey.
                    Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", (short) ((responseSeed | 0xffffe9ad) & (~responseSeed | ~-5715))));
                    LoginResDTO body = (LoginResDTO) response.body();
                    SplashActivity splashActivity = this.activity;
                    // A null body, or one without a customer management number, skips all session
                    // work and goes straight to the startup log below.
                    if (body != null) {
                        body.toString();
                        if (body.getCustomerManagementNo() != null) {
                            ShpApplication application = ShpApplication.instance;
                            // The session save, the setting job and the loaded event run in this
                            // order, before any push or auto-login step.
                            AppContextProvider.getApplication().saveSession(body);
                            AppContextProvider.getApplication().launchSettingJob();
                            LoginEvents.onLoginLoaded();
                            String integratedMobileNo = body.getIntegratedMobileNo();
                            int baseSeed = ResponseKey.seed();
                            // base and step are ResponseKey seeds XORed with constants. The carry
                            // loop below adds base to itself, so each character is ((2 * base +
                            // position * step) ^ salt) + code.
                            short base = (short) (~-3447 & baseSeed | ~baseSeed & ~0xd76);
                            int stepSeed = ResponseKey.seed();
                            short step = (short) ((stepSeed | 0xffffdf0f) & (~stepSeed | ~-8433));
                            // decode an obfuscated literal
                            int[] nameChars = new int["".length()];
                            CharCursor nameCursor = new CharCursor("");
                            int nameIndex = 0;
                            while (nameCursor.hasNext()) {
                                int codePoint = nameCursor.next();
                                CharTable table = CharTable.forChar(codePoint);
                                int code = table.codeOf(codePoint);
                                short salt = KeyTable.keys[nameIndex % KeyTable.keys.length];
                                int sum = base;
                                int carry = base;
                                while (carry != 0) {
                                    int partial = sum ^ carry;
                                    carry = (sum & carry) << 1;
                                    sum = partial;
                                }
                                int scaled = nameIndex * step;
                                int mixed = (sum & scaled) + (sum | scaled);
                                nameChars[nameIndex] = table.charOf((~mixed & salt | ~salt & mixed) + code);
                                int increment = 1;
                                while (increment != 0) {
                                    int next = nameIndex ^ increment;
                                    increment = (nameIndex & increment) << 1;
                                    nameIndex = next;
                                }
                            }
                            // Built before the branches below because both use it as the property
                            // name when the activity's API service is missing.
                            String propertyName = new String(nameChars, 0, nameIndex);
                            if (integratedMobileNo != null) {
                                LoginService loginService = SplashActivity.getApiService(splashActivity);
                                if (loginService == null) {
                                    // Kotlin's throwUninitializedPropertyAccessException always
                                    // throws, so the throw null after it is never reached.
                                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                                    throw null;
                                }
                                // Runs only when the body carries an integrated mobile number.
                                PushSetup.launchMessageJob(integratedMobileNo, loginService);
                            }
                            AppPrefs session = splashActivity.getSession();
                            AppContextProvider.getApplication();
                            // With auto-login on, the LoginDialog path ends the branch, and the
                            // startup log below is not called here.
                            if (session.isAutoLogin()) {
                                AppPrefs session2 = splashActivity.getSession();
                                LoginService loginService2 = SplashActivity.getApiService(splashActivity);
                                if (loginService2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException(propertyName);
                                    throw null;
                                }
                                SplashCallbackAction launchAction = new SplashCallbackAction(splashActivity);
                                // The dialog callback ignores its agreed argument, runs the action
                                // and returns Unit, as the Kotlin function type requires.
                                new LoginDialog(splashActivity, session2, loginService2, agreed -> { launchAction.invoke(); return Unit.INSTANCE; }).show();
                                break;
                            }
                        }
                    }
                    // Reached for a null body, for a body without a customer management number, or
                    // when auto-login is off.
                    SplashActivity.logStartup(splashActivity);
                    break;
                }
            default:
                return null;
        }
        return null;
    }

    /**
     * Public entry into the same op-code dispatch that the callbacks use; every path through
     * handle returns null.
     */
    public Object dispatch(int op, Object... args) {
        return handle(op, args);
    }

    @Override
    public final void onFailure(Call<LoginResDTO> call, Throwable th) {
        // Passes a fixed op code that handle reduces by the run-time modulus, along with the call
        // and the error.
        handle(147674, call, th);
    }

    @Override
    public final void onResponse(Call<LoginResDTO> call, Response<LoginResDTO> response) {
        // Passes a different fixed op code, along with the call and the response, for the response
        // branch.
        handle(48885, call, response);
    }
}
