/*
 * Receives the Retrofit reply that lists app images and sorts each image into splash preferences,
 * application-wide lists or web-view loading slots for the owning SplashActivity. Both Retrofit
 * callbacks forward the call and their second argument into handle with a selector int, and handle
 * branches on that int. One branch reads a Throwable from args[1] and prints the activity's access
 * token; the other reads a Response from args[1]. On a successful, non-null body, loading-image
 * pairs are collected and compared with the URL map the ImageLoader already holds to decide
 * whether to clear its cache. The pairs then go to a ResponseSaver coroutine on the IO dispatcher,
 * and the activity's session is refreshed.
 */
package app.startup;

import android.content.SharedPreferences;

import app.prefs.AppPrefs;
import app.util.ImageLoader;
import app.util.LoadingImageType;
import ch.DebugLog;

import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;


import java.util.ArrayList;
import java.util.Iterator;

import app.dto.AppImageItem;
import app.dto.AppImageListResponse;

import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ub.DateUtil;

import kotlin.jvm.internal.Intrinsics;


/**
 * One callback serves one SplashActivity; every preference write, loader lookup and session
 * refresh goes through that activity.
 */
public final class SplashImageCallback implements Callback<AppImageListResponse> {
    /**
     * The activity whose session preferences, loader and access token the handler uses; it is also
     * checked with isDestroyed before the final session refresh.
     */
    public final SplashActivity activity;

    public SplashImageCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared body of both callbacks: i selects the branch, and args holds the Retrofit call at
     * index 0 and the Throwable or Response at index 1. The branch taken depends on i modulo a
     * value combined with MersenneRandom.nextInt(). Every path returns null.
     */
    private Object handle(int i, Object... args) {
        switch (i % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            // Failure branch: reads the exception from args[1] and prints the activity's access
            // token through DebugLog.
            case 2136:
                {
                    Throwable e = (Throwable) args[1];
                    String token = SplashActivity.getAccessToken(this.activity);
                    e.getMessage();
                    DebugLog.print(token);
                    break;
                }
            // Success branch: nothing happens unless the HTTP status is successful and the body is
            // non-null, so an unsuccessful reply or empty body leaves preferences, lists and the
            // loader cache untouched.
            case 2203:
                {
                    Response<?> response = (Response<?>) args[1];
                    if (response.isSuccessful()) {
                        AppImageListResponse body = (AppImageListResponse) response.body();
                        if (body != null) {
                            // Collects (LoadingImageType name, URL) pairs for web-view loading
                            // images; they are later compared against the stored JSON and passed
                            // to ResponseSaver.
                            ArrayList<Pair<String, String>> list = new ArrayList<>();
                            // Payload items are handled in list order, which fixes the order of
                            // entries in imageItems, extraImageItems and list.
                            Iterator<AppImageItem> iterator = body.getPayload().iterator();
                            SplashActivity splash;
                            // The loop reads hasNext first and assigns splash before breaking, so
                            // splash is set when the loop ends and can be used for the loader and
                            // the session refresh.
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                splash = this.activity;
                                if (!hasNext) {
                                    break;
                                }
                                AppImageItem item = iterator.next();
                                String imageUrl = item.getApnImgResizeUrl();
                                // Items with a null or empty resize URL are skipped entirely,
                                // which also means every URL put into list is non-empty.
                                if (imageUrl != null && imageUrl.length() > 0) {
                                    String type = item.getMblSappImgTpC();
                                    int typeSeed = AltRandomSource.nextInt();
                                    short typeShift = (short) ((typeSeed | 0x68b5) & (~typeSeed | ~26805));
                                    int[] typeCodes = new int["".length()];
                                    CodePointReader typeReader = new CodePointReader("");
                                    int typeLength = 0;
                                    while (typeReader.hasNext()) {
                                        int codePoint = typeReader.next();
                                        CharCodec codec = CharCodec.of(codePoint);
                                        int value = codec.decode(codePoint);
                                        int offset = typeShift + typeShift + typeLength;
                                        typeCodes[typeLength] = codec.encode((offset & value) + (offset | value));
                                        int step = 1;
                                        while (step != 0) {
                                            int next = typeLength ^ step;
                                            step = (typeLength & step) << 1;
                                            typeLength = next;
                                        }
                                    }
                                    // Type codes starting with 0 go to splash preferences and
                                    // imageItems, 1 to extraImageItems, and 2 to the loading-image
                                    // list; any other prefix is dropped without action. The false
                                    // flag makes the prefix match case-sensitive.
                                    if (StringsKt.startsWith(type, "0", false)) {
                                        String code = item.getMblSappImgTpC();
                                        // Switching on hashCode picks the candidate code, and each
                                        // case then confirms it with equals, since different
                                        // strings can share a hash. Worked: "01".hashCode() is
                                        // 48*31+49 = 1537, "02" gives 1538 and "03" gives 1539. A
                                        // code such as "04" falls to default and stores no
                                        // preference, but the item is still added to imageItems.
                                        int hashCode = code.hashCode();
                                        // Each image type code is stored under its own preference key
                                        switch (hashCode) {
                                            case 1537:
                                                {
                                                    short first = (short) (LongKeyStore.getKeyInt() ^ 0xffffc26f);
                                                    short second = (short) (LongKeyStore.getKeyInt() ^ 0xffff9aa6);
                                                    int[] caseCodes = new int["".length()];
                                                    CodePointReader caseReader = new CodePointReader("");
                                                    int caseLength = 0;
                                                    while (caseReader.hasNext()) {
                                                        int codePoint = caseReader.next();
                                                        CharCodec codec = CharCodec.of(codePoint);
                                                        int value = codec.decode(codePoint);
                                                        int offset = first;
                                                        int carry = caseLength;
                                                        while (carry != 0) {
                                                            int sum = offset ^ carry;
                                                            carry = (offset & carry) << 1;
                                                            offset = sum;
                                                        }
                                                        caseCodes[caseLength] = codec.encode(value - offset - second);
                                                        int step = 1;
                                                        while (step != 0) {
                                                            int next = caseLength ^ step;
                                                            step = (caseLength & step) << 1;
                                                            caseLength = next;
                                                        }
                                                    }
                                                    // When the hash matches but the code is not exactly
                                                    // 01, no preference is written, yet the item still
                                                    // reaches imageItems below.
                                                    if (!code.equals("01")) {
                                                        break;
                                                    }
                                                    AppPrefs prefs = splash.getSession();
                                                    String url = item.getApnImgResizeUrl();
                                                    SharedPreferences preferences = prefs.getPreferences();
                                                    int keySeed = AltRandomSource.nextInt();
                                                    short keyShift = (short) (~24350 & keySeed | ~keySeed & 0x5f1e);
                                                    int[] keyCodes = new int["".length()];
                                                    CodePointReader keyReader = new CodePointReader("");
                                                    int keyLength = 0;
                                                    while (keyReader.hasNext()) {
                                                        int codePoint = keyReader.next();
                                                        CharCodec codec = CharCodec.of(codePoint);
                                                        keyCodes[keyLength] = codec.encode(codec.decode(codePoint)
                                                                - ((keyShift | keyLength) & (~keyShift | ~keyLength)));
                                                        int step = 1;
                                                        while (step != 0) {
                                                            int next = keyLength ^ step;
                                                            step = (keyLength & step) << 1;
                                                            keyLength = next;
                                                        }
                                                    }
                                                    // Code 01 stores the URL under pref_splash_bg in the
                                                    // session's SharedPreferences.
                                                    AppPrefs.putString(preferences, "pref_splash_bg", url);
                                                    break;
                                                }
                                            case 1538:
                                                {
                                                    int caseSeed = MersenneRandom.nextInt();
                                                    short caseShift = (short) (~-7097 & caseSeed | ~caseSeed & ~0x1bb8);
                                                    int[] caseCodes = new int["".length()];
                                                    CodePointReader caseReader = new CodePointReader("");
                                                    int caseLength = 0;
                                                    while (caseReader.hasNext()) {
                                                        int codePoint = caseReader.next();
                                                        CharCodec codec = CharCodec.of(codePoint);
                                                        caseCodes[caseLength] = codec.encode((caseShift & caseLength)
                                                                + (caseShift | caseLength) + codec.decode(codePoint));
                                                        int step = 1;
                                                        while (step != 0) {
                                                            int next = caseLength ^ step;
                                                            step = (caseLength & step) << 1;
                                                            caseLength = next;
                                                        }
                                                    }
                                                    if (!code.equals("02")) {
                                                        break;
                                                    }
                                                    AppPrefs prefs = splash.getSession();
                                                    String url = item.getApnImgResizeUrl();
                                                    SharedPreferences preferences = prefs.getPreferences();
                                                    int keySeed = ClassHashes.classNameHash();
                                                    // Code 02 stores the URL under pref_splash_logo.
                                                    AppPrefs.putString(preferences, "pref_splash_logo", url);
                                                    break;
                                                }
                                            case 1539:
                                                {
                                                    int caseSeed = MersenneRandom.nextInt();
                                                    if (!code.equals("03")) {
                                                        break;
                                                    }
                                                    AppPrefs prefs = splash.getSession();
                                                    String url = item.getApnImgResizeUrl();
                                                    SharedPreferences preferences = prefs.getPreferences();
                                                    int keySeed = LongKeyStore.getKeyInt();
                                                    short keyShift = (short) ((keySeed | 0xffffa1d7) & (~keySeed | ~-24105));
                                                    int[] keyCodes = new int["".length()];
                                                    CodePointReader keyReader = new CodePointReader("");
                                                    int keyLength = 0;
                                                    while (keyReader.hasNext()) {
                                                        int codePoint = keyReader.next();
                                                        CharCodec codec = CharCodec.of(codePoint);
                                                        int value = codec.decode(codePoint);
                                                        int offset = (keyShift & keyShift) + (keyShift | keyShift) + keyShift + keyLength;
                                                        while (value != 0) {
                                                            int sum = offset ^ value;
                                                            value = (offset & value) << 1;
                                                            offset = sum;
                                                        }
                                                        keyCodes[keyLength] = codec.encode(offset);
                                                        keyLength = (keyLength & 1) + (keyLength | 1);
                                                    }
                                                    // Code 03 stores the URL under pref_splash_img.
                                                    AppPrefs.putString(preferences, "pref_splash_img", url);
                                                    break;
                                                }
                                            default:
                                                break;
                                        }
                                        // Reached for every 0-prefixed item, including those that
                                        // matched no case, so imageItems can hold more entries
                                        // than the three preference slots. The URL is then logged
                                        // through DateUtil.logEvent, and the loop moves to the
                                        // next item.
                                        ShpApplication.imageItems.add(item);
                                        DateUtil.logEvent(AppContextProvider.getContext(), String.valueOf(item.getApnImgResizeUrl()));
                                        continue;
                                    }
                                    String pendingType = item.getMblSappImgTpC();
                                    int pendingSeed = KeySource.nextKey();
                                    int pendingSeed2 = KeySource.nextKey();
                                    String pendingCode = "1";
                                    // Type codes starting with 1 go only to extraImageItems and
                                    // are logged the same way; they never touch preferences or the
                                    // loading-image list.
                                    if (StringsKt.startsWith(pendingType, pendingCode, false)) {
                                        ShpApplication.extraImageItems.add(item);
                                        DateUtil.logEvent(AppContextProvider.getContext(), String.valueOf(item.getApnImgResizeUrl()));
                                        continue;
                                    }
                                    String rankType = item.getMblSappImgTpC();
                                    int rankSeed = KeySource.nextKey();
                                    String rankCode = "2";
                                    // Type codes starting with 2 are ranked by
                                    // getMblSappImgExpsrRnk: rank "1" becomes the FIRST slot, rank
                                    // "2" becomes the SECOND slot, and any other rank is dropped.
                                    // Two items with rank "1" add two FIRST pairs with the same
                                    // name.
                                    if (StringsKt.startsWith(rankType, rankCode, false)) {
                                        String rank = item.getMblSappImgExpsrRnk();
                                        // pendingCode ("1") is reused here as the rank value.
                                        // Intrinsics.areEqual is null-safe, so a missing rank
                                        // matches neither value.
                                        if (Intrinsics.areEqual(rank, pendingCode)) {
                                            int keySeed;
                                            list.add(new Pair<>(LoadingImageType.WEB_VIEW_LOADING_IMAGE_FIRST.name(),
                                                    item.getApnImgResizeUrl()));
                                            continue;
                                        }
                                        if (Intrinsics.areEqual(rank, rankCode)) {
                                            int keySeed;
                                            list.add(new Pair<>(LoadingImageType.WEB_VIEW_LOADING_IMAGE_SECOND.name(),
                                                    item.getApnImgResizeUrl()));
                                        }
                                    }
                                }
                            }
                            // Each clearCache condition below is checked on its own, so the cache
                            // can be cleared more than once for one response.
                            ImageLoader handler = splash.getLoader();
                            // An empty list means no loading images were sent, so any cached ones
                            // are discarded.
                            if (list.isEmpty()) {
                                handler.clearCache();
                            }
                            JSONObject stored;
                            // Missing or malformed stored JSON is treated as an empty object,
                            // which then mismatches any non-empty list and forces a clear.
                            try {
                                stored = new JSONObject(handler.store.getImageUrlJson());
                            } catch (Throwable t) {
                                stored = new JSONObject();
                            }
                            // Worked: stored holds only FIRST (length 1) and list has FIRST and
                            // SECOND (size 2), so the cache is cleared. Duplicate names in list
                            // can also make the sizes differ even when every URL matches.
                            if (stored.length() != list.size()) {
                                handler.clearCache();
                            }
                            for (Pair<String, String> entry : list) {
                                // optString returns an empty string for a missing name, and every
                                // URL in list is non-empty, so a name absent from stored always
                                // counts as changed. If stored maps FIRST to one URL and the new
                                // FIRST pair carries a different URL, the cache is cleared.
                                if (!Intrinsics.areEqual(entry.getSecond(), stored.optString(entry.getFirst()))) {
                                    handler.clearCache();
                                }
                            }
                            // Runs ResponseSaver in a new scope on the IO dispatcher, not tied to
                            // the activity's lifecycle. This method does not wait for it, so the
                            // session refresh below can run before the save finishes.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new ResponseSaver(handler, list, null));
                            // The refresh is skipped when the activity is already destroyed,
                            // because the response can arrive after the splash screen is gone.
                            if (!splash.isDestroyed()) {
                                SplashActivity.refreshSession(splash);
                            }
                        }
                    }
                    break;
                }
            default:
                return null;
        }
        return null;
    }

    /**
     * Public entry to the same branch logic with a caller-supplied selector; it returns what
     * handle returns, which is null on every path.
     */
    public Object dispatch(int i, Object... args) {
        return handle(i, args);
    }

    @Override
    public final void onFailure(Call<AppImageListResponse> call, Throwable e) {
        // Passes the call and the exception as args[0] and args[1], the positions the branch that
        // reads a Throwable expects.
        handle(87262, call, e);
    }

    @Override
    public final void onResponse(Call<AppImageListResponse> call, Response<AppImageListResponse> response) {
        // Passes the call and the Response as args[0] and args[1], matching the branch that casts
        // args[1] to Response.
        handle(216391, call, response);
    }
}
