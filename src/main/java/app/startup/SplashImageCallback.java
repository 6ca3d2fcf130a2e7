package app.startup;

import android.content.SharedPreferences;

import ch.PreferenceUtils;

import com.belrelor.shopping.SplashActivity;
import com.belrelor.shopping.application.ShpApplication;

import gb.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

import app.dto.AppImageItem;
import app.dto.AppImageListResponse;

import mg.c0_2;
import mg.p0_2;

import org.json.JSONObject;

import sh.Call;
import sh.Callback;
import sh.Response;

import ub.DateUtil;
import ub.ResponseHandler;
import ub.ResponseSaver;

import ud.Intrinsics;

import v8.Logger;

public final class SplashImageCallback implements Callback<AppImageListResponse> {
    public final SplashActivity activity;

    public SplashImageCallback(SplashActivity activity) {
        this.activity = activity;
    }

    private Object handle(int i, Object... args) {
        switch (i % (0x6d7d84b9 ^ MersenneRandom.nextInt())) {
            case 2136:
                {
                    Throwable e = (Throwable) args[1];
                    String token = SplashActivity.getAccessToken(this.activity);
                    e.getMessage();
                    Logger.log(token);
                    break;
                }
            case 2203:
                {
                    Response<?> response = (Response<?>) args[1];
                    if (response.rawResponse.isSuccessful()) {
                        AppImageListResponse body = (AppImageListResponse) response.body;
                        if (body != null) {
                            ArrayList<gd.h_2> list = new ArrayList<>();
                            Iterator<AppImageItem> iterator = body.getPayload().iterator();
                            SplashActivity splash;
                            while (true) {
                                boolean hasNext = iterator.hasNext();
                                splash = this.activity;
                                if (!hasNext) {
                                    break;
                                }
                                AppImageItem item = iterator.next();
                                String imageUrl = item.getApnImgResizeUrl();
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
                                    if (kg.j_2.i1(type, new String(typeCodes, 0, typeLength))) {
                                        String code = item.getMblSappImgTpC();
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
                                                    if (!code.equals(new String(caseCodes, 0, caseLength))) {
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
                                                    PreferenceUtils.putString(preferences, new String(keyCodes, 0, keyLength), url);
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
                                                    if (!code.equals(new String(caseCodes, 0, caseLength))) {
                                                        break;
                                                    }
                                                    AppPrefs prefs = splash.getSession();
                                                    String url = item.getApnImgResizeUrl();
                                                    SharedPreferences preferences = prefs.getPreferences();
                                                    int keySeed = ClassHashes.classNameHash();
                                                    PreferenceUtils.putString(preferences,
                                                            IntegrityUtils.decryptString("",
                                                            (short) (~-22967 & keySeed | ~keySeed & ~0x59b6),
                                                            (short) (ClassHashes.classNameHash() ^ 0xffffd422)), url);
                                                    break;
                                                }
                                            case 1539:
                                                {
                                                    int caseSeed = MersenneRandom.nextInt();
                                                    if (!code.equals(ShiftStringDecoder.decodeShifted("",
                                                            (short) ((caseSeed | 0xffffaf3d) & (~caseSeed | ~-20675))))) {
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
                                                    PreferenceUtils.putString(preferences, new String(keyCodes, 0, keyLength), url);
                                                    break;
                                                }
                                            default:
                                                break;
                                        }
                                        ShpApplication.activeListeners.add(item);
                                        DateUtil.logEvent(AppContextProvider.getContext(), String.valueOf(item.getApnImgResizeUrl()));
                                        continue;
                                    }
                                    String pendingType = item.getMblSappImgTpC();
                                    int pendingSeed = KeySource.nextKey();
                                    int pendingSeed2 = KeySource.nextKey();
                                    String pendingCode = SignatureVerifier.decryptString("",
                                            (short) ((pendingSeed | 0x952) & (~pendingSeed | ~2386)),
                                            (short) ((pendingSeed2 | 0x4d59) & (~pendingSeed2 | ~19801)));
                                    if (kg.j_2.i1(pendingType, pendingCode)) {
                                        ShpApplication.pendingListeners.add(item);
                                        DateUtil.logEvent(AppContextProvider.getContext(), String.valueOf(item.getApnImgResizeUrl()));
                                        continue;
                                    }
                                    String rankType = item.getMblSappImgTpC();
                                    int rankSeed = KeySource.nextKey();
                                    String rankCode = StringDecoder.decodeString("", (short) (~31794 & rankSeed | ~rankSeed & 0x7c32));
                                    if (kg.j_2.i1(rankType, rankCode)) {
                                        String rank = item.getMblSappImgExpsrRnk();
                                        if (Intrinsics.areEqual(rank, pendingCode)) {
                                            int keySeed;
                                            list.add(new gd.h_2(ApkSignatureUtils.decryptString("",
                                                    (short) (ClassHashes.classNameHash() ^ 0xffffcb26),
                                                    (short) (~-365 & (keySeed = ClassHashes.classNameHash()) | ~keySeed & ~0x16c)),
                                                    item.getApnImgResizeUrl()));
                                            continue;
                                        }
                                        if (Intrinsics.areEqual(rank, rankCode)) {
                                            int keySeed;
                                            list.add(new gd.h_2(ShiftStringDecoder.decodeOffset("",
                                                    (short) (((keySeed = RandomSeed.getSeedInt()) | 0xffff81e6) & (~keySeed | ~-32282))),
                                                    item.getApnImgResizeUrl()));
                                        }
                                    }
                                }
                            }
                            ResponseHandler handler = splash.getLoader();
                            if (list.isEmpty()) {
                                handler.showError();
                            }
                            JSONObject stored;
                            try {
                                stored = new JSONObject(handler.response.body());
                            } catch (Throwable t) {
                                stored = new JSONObject();
                            }
                            if (stored.length() != list.size()) {
                                handler.showError();
                            }
                            for (gd.h_2 entry : list) {
                                if (!Intrinsics.areEqual(entry.b, stored.optString((String) entry.a))) {
                                    handler.showError();
                                }
                            }
                            ab.b_2.o0(c0_2.a(p0_2.b), null, new ResponseSaver(handler, list, null), 3);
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

    public Object dispatch(int i, Object... args) {
        return handle(i, args);
    }

    @Override
    public final void onFailure(Call<AppImageListResponse> call, Throwable e) {
        handle(87262, call, e);
    }

    @Override
    public final void onResponse(Call<AppImageListResponse> call, Response<AppImageListResponse> response) {
        handle(216391, call, response);
    }
}
