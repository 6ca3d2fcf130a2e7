package com.belrelor.shopping.ui.login;

import codec.Arith;
import codec.BitOps;
import app.startup.CharCursor;
import app.startup.CharCodec;
import codec.KeyProvider;
import app.startup.MaskSeed;
import app.startup.KeySeed;
import app.startup.NameSeed;
import codec.StringCodec;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;
import com.belrelor.shopping.AppLogger;
import com.belrelor.shopping.RequestOptions;
import com.belrelor.shopping.CertInfo;
import com.belrelor.shopping.R;
import com.belrelor.shopping.ResetInputRunnable;
import com.belrelor.shopping.RequestSender;
import com.belrelor.shopping.CertCipher;
import com.belrelor.shopping.AlertDialogHelper;
import com.belrelor.shopping.CertValidator;
import com.belrelor.shopping.CertTextHelper;
import com.belrelor.shopping.NotRegisteredListener;
import com.belrelor.shopping.ButtonClickListener;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.common.ShpNetUserInfo;
import com.belrelor.shopping.constant.ShpURL;
import com.belrelor.shopping.AlertConfirmListener;
import com.belrelor.shopping.network.bean.JsonVo;
import com.belrelor.shopping.network.bean.ResultVo;
import com.belrelor.shopping.ScrollToBottomRunnable;
import com.belrelor.shopping.RegisteredCertListener;
import com.belrelor.shopping.FiveTimeFailListener;
import com.belrelor.shopping.CertRequestBody;
import com.belrelor.shopping.ui.ShpActivity;
import com.belrelor.shopping.NFilterViewHelper;
import com.belrelor.shopping.CertService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCertInputActivity extends ShpActivity implements View.OnClickListener {
    /** 공인인증서 입력창 호출용 request Code */
    public static final int REQUEST_CERT_INPUT = 13789;

    private static final String defaultText;

    private static String logTag;
    private static final String emptyMarker;

    private static final int JUMIN_LENGTH = 13;
    private ImageView backButton;
    private TextView okButton;
    private NFilterViewHelper nFilterView;
    private TextView pwHintView;
    private LinearLayout pwLayout;
    private TextView pwDescView;
    private TextView juminDescView;
    private ImageView pwClearButton;
    private LinearLayout juminLayout;
    private LinearLayout juminLayout2;
    private LinearLayout juminInputLayout;

    private ImageView juminClearButton;
    private TextView juminEdit;
    private ScrollView scrollView;
    private ImageView certImageView;
    private TextView nameView;
    private TextView certNumberView;
    private ImageView outIcon;
    private TextView orgView;
    private TextView dateView;
    private ImageView arrowView;

    private String tokenKey = StringCodec.decodeText("", (short) BitOps.blend(KeySeed.value(), 26371));
    private String encryptedJumin;
    private String encryptedPw;
    private String juminValue = "";
    private CertCipher certCipher;
    private ArrayList<CertInfo> certList;
    private static final int[] certIcons =
            {R.drawable.icon_certificate, R.drawable.icon_expire_certificate};
    private String certKind = "";
    private int selectedIndex;
    private CertInfo selectedCert;
    private String serverValue;
    private boolean skipInput = false;
    private boolean isNewRegistration = false;
    private boolean isRetry = false;
    private String extraValue = "";
    private String extraDefault =
            StringCodec.decodePair("", (short) BitOps.mix(MaskSeed.value(), -22967),
                    (short) (MaskSeed.value() ^ 0xffffe5b3));
    private int pwFailCount = 0;

    static {
        short logTagKey = (short) (NameSeed.value() ^ 0x3cfb);
        short logTagMask = (short) BitOps.mix(NameSeed.value(), 26868);
        int[] logTagCodes = new int["".length()];
        CharCursor logTagCursor = new CharCursor("");
        int logTagIndex = 0;
        while (logTagCursor.hasNext()) {
            int ch = logTagCursor.next();
            CharCodec mapper = CharCodec.forChar(ch);
            logTagCodes[logTagIndex] = mapper.fromCode(mapper.toCode(ch)
                    - ((logTagKey & logTagIndex) + (logTagKey | logTagIndex)) - logTagMask);
            logTagIndex = Arith.add(logTagIndex, 1);
        }
        logTag = new String(logTagCodes, 0, logTagIndex);

        int defaultSeed = KeyProvider.value();
        short defaultKey = (short) (~17664 & defaultSeed | ~defaultSeed & 0x4500);
        int[] defaultCodes = new int["".length()];
        CharCursor defaultCursor = new CharCursor("");
        int defaultIndex = 0;
        while (defaultCursor.hasNext()) {
            int ch = defaultCursor.next();
            CharCodec mapper = CharCodec.forChar(ch);
            int code = mapper.toCode(ch);
            int shift = defaultKey;
            int carry = defaultKey;
            while (carry != 0) {
                int next = shift ^ carry;
                carry = (shift & carry) << 1;
                shift = next;
            }
            int offset = defaultIndex;
            while (offset != 0) {
                int next = shift ^ offset;
                offset = (shift & offset) << 1;
                shift = next;
            }
            defaultCodes[defaultIndex] = mapper.fromCode(shift + code);
            defaultIndex = Arith.plus(defaultIndex, 1);
        }
        defaultText = new String(defaultCodes, 0, defaultIndex);

        short markerKey = (short) (MaskSeed.value() ^ 0xffffaaa3);
        int markerSeed = MaskSeed.value();
        emptyMarker = StringCodec.decodeEntry("", markerKey,
                (short) ((markerSeed | 0xffffe191) & (~markerSeed | ~-7791)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handleAction(106547, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private Object handleAction(int id, Object... args) {
        int action = id % (0x91e813d0 ^ KeyProvider.value());
        switch (action) {
            case 112: {
                super.onCreate((Bundle) args[0]);
                setContentView(R.layout.activity_login_certinput);
                // FLAG_SECURE(화면캡쳐 방지)
                if (Build.VERSION.SDK_INT > 10) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                handleAction(73085);
                handleAction(3141);

                String kind = certKind;
                int kindSeed = KeyProvider.value();
                short kindKey = (short) ((kindSeed | 0x3cce) & (~kindSeed | ~15566));
                short kindMask = (short) BitOps.blend(KeyProvider.value(), 18761);
                int[] kindCodes = new int["".length()];
                CharCursor kindCursor = new CharCursor("");
                int kindIndex = 0;
                while (kindCursor.hasNext()) {
                    int ch = kindCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    int shifted = Arith.plus(Arith.sum(kindKey, kindIndex), code);
                    kindCodes[kindIndex] = mapper.fromCode((shifted & kindMask) + (shifted | kindMask));
                    kindIndex++;
                }
                if (kind.equals(new String(kindCodes, 0, kindIndex))
                        || certKind.equals(StringCodec.decodeName("", (short) BitOps.blend(MaskSeed.value(), -510)))) {
                    juminLayout.setVisibility(View.VISIBLE);
                }
                handleAction(70052);
                handleAction(255552);
                handleAction(130867, pwLayout);

                if (skipInput) {
                    handleAction(73091);
                }
                break;
            }
            case 102:
                if (!skipInput && !isRetry) {
                    return true;
                }
                return false;
            case 104: {
                // 보안 키패드 열기
                View v = (View) args[0];
                handleAction(270746);
                String fieldName = String.valueOf(v.getTag());

                nFilterView.setFieldName(fieldName);

                String pwTag = StringCodec.decodeText("", (short) BitOps.mix(NameSeed.value(), 27381));
                if (pwTag.equals(fieldName)) {
                    nFilterView.dispatch(140013);
                    encryptedJumin = "";
                    pwLayout.removeAllViews();
                    pwHintView.setVisibility(View.VISIBLE);

                    if (juminLayout.getVisibility() == View.GONE) {
                        scrollView.post(new ScrollToBottomRunnable(this));
                    }
                } else {
                    nFilterView.dispatch(79198);
                    encryptedPw = "";
                    juminEdit.setHint(R.string.string_text_cert_input_hint_jumin);
                    juminEdit.setText("");
                    juminLayout2.removeAllViews();
                    scrollView.post(new ResetInputRunnable(this));
                }

                if (juminLayout.getVisibility() == View.VISIBLE) {
                    handleAction(285953, fieldName);
                }
                handleAction(249472);
                nFilterView.setOnClickListener(new ButtonClickListener(this));

                nFilterView.setViewTopLayoutable(false);
                nFilterView.setBottomDoneButtonVisible(true);
                long filterType = pwTag.equals(fieldName) ? 6868156910171058480L : -2515736638855147762L;
                nFilterView.onViewNFilter(filterType);
                break;
            }
            case 105: {
                String url = (String) args[0];
                String name = (String) args[1];
                String dn = (String) args[2];
                String certKind = (String) args[3];
                String key = (String) args[4];
                String jumin = (String) args[5];
                String decryptedJumin = (String) args[6];
                String decryptedPw = (String) args[7];

                CertRequestBody reqBodyJson = new CertRequestBody();
                reqBodyJson.dispatch(152064, url);
                reqBodyJson.dispatch(88204, name);
                reqBodyJson.dispatch(27387, dn);
                reqBodyJson.dispatch(294990, certKind);
                reqBodyJson.dispatch(182479, decryptedJumin);
                reqBodyJson.dispatch(24348, decryptedPw);
                reqBodyJson.dispatch(15222, key);
                reqBodyJson.dispatch(124693, jumin);

                // 해당 데이터를 Json 문자열로 변환.
                try {
                    Gson gson = new Gson();

                    String json = gson.toJson(reqBodyJson);

                    JSONObject jsonRequest = new JSONObject(json);

                    int fieldSeed = KeySeed.value();
                    short fieldKey = (short) (~14172 & fieldSeed | ~fieldSeed & 0x375c);
                    short fieldMask = (short) BitOps.fold(KeySeed.value(), 30864);
                    int[] fieldCodes = new int["".length()];
                    CharCursor fieldCursor = new CharCursor("");
                    int fieldIndex = 0;
                    while (fieldCursor.hasNext()) {
                        int ch = fieldCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        int shift = (fieldKey & fieldIndex) + (fieldKey | fieldIndex);
                        while (code != 0) {
                            int next = shift ^ code;
                            code = (shift & code) << 1;
                            shift = next;
                        }
                        fieldCodes[fieldIndex] = mapper.fromCode(Arith.sum(shift, fieldMask));
                        int carry = 1;
                        while (carry != 0) {
                            int next = fieldIndex ^ carry;
                            carry = (fieldIndex & carry) << 1;
                            fieldIndex = next;
                        }
                    }
                    String commonField = new String(fieldCodes, 0, fieldIndex);

                    jsonRequest.put(commonField,
                            ShpNetUserInfo.getInstance().getCommonObject(ShpURL.ReqId.REQ_CHK_CERT.getScrId(),
                                    ShpURL.ReqId.REQ_CHK_CERT.getInputCd()));

                    RequestSender.invoke(276733, this, ShpURL.ReqId.REQ_CHK_CERT,
                            new JsonVo(),
                            (RequestOptions) new RequestOptions().dispatch(94273, false),
                            jsonRequest.toString());

                } catch (JSONException e) {
                    AppLogger.invoke(48666, e);
                }
                break;
            }
            case 106: {
                String url1 = (String) args[0];
                String name1 = (String) args[1];
                String dn = (String) args[2];
                String certKind1 = (String) args[3];
                String jumin1 = (String) args[4];
                String decryptedJumin1 = (String) args[5];
                String decryptedPw1 = (String) args[6];
                String key1 = (String) args[7];

                CertRequestBody reqBodyJson1 = new CertRequestBody();
                reqBodyJson1.dispatch(6096, url1);
                reqBodyJson1.dispatch(9138, name1);
                reqBodyJson1.dispatch(82125, dn);
                reqBodyJson1.dispatch(188555, certKind1);
                reqBodyJson1.dispatch(103413, jumin1);
                reqBodyJson1.dispatch(118619, decryptedJumin1);
                reqBodyJson1.dispatch(273707, decryptedPw1);
                reqBodyJson1.dispatch(97324, key1);

                // 해당 데이터를 Json 문자열로 변환.
                try {
                    Gson gson1 = new Gson();

                    String json1 = gson1.toJson(reqBodyJson1);

                    JSONObject jsonRequest1 = new JSONObject(json1);

                    short fieldKey = (short) BitOps.blend(KeySeed.value(), 14578);
                    int[] fieldCodes = new int["".length()];
                    CharCursor fieldCursor = new CharCursor("");
                    int fieldIndex = 0;
                    while (fieldCursor.hasNext()) {
                        int ch = fieldCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        int shifted = Arith.sum(fieldKey, fieldIndex);
                        fieldCodes[fieldIndex] = mapper.fromCode((shifted & code) + (shifted | code));
                        fieldIndex = Arith.add(fieldIndex, 1);
                    }
                    String commonField = new String(fieldCodes, 0, fieldIndex);
                    jsonRequest1.put(commonField,
                            ShpNetUserInfo.getInstance().getCommonObject(ShpURL.ReqId.REQ_CHK_CERT.getScrId(),
                                    ShpURL.ReqId.REQ_CHK_CERT.getInputCd()));

                    RequestSender.invoke(276733, this, ShpURL.ReqId.REQ_CHK_CERT,
                            new JsonVo(),
                            (RequestOptions) new RequestOptions().dispatch(261528, false),
                            jsonRequest1.toString());

                } catch (JSONException e) {
                    AppLogger.invoke(48666, e);
                }

                break;
            }
            case 107: {
                // REQ_CERT_SSID 요청
                JSONObject jsonObject = new JSONObject();
                short fieldKey = (short) BitOps.blend(KeySeed.value(), 17377);
                int[] fieldCodes = new int["".length()];
                CharCursor fieldCursor = new CharCursor("");
                int fieldIndex = 0;
                while (fieldCursor.hasNext()) {
                    int ch = fieldCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    fieldCodes[fieldIndex] = mapper.fromCode(mapper.toCode(ch) - Arith.add(fieldKey, fieldIndex));
                    fieldIndex = Arith.plus(fieldIndex, 1);
                }
                String commonField = new String(fieldCodes, 0, fieldIndex);
                try {
                    ShpNetUserInfo instance = ShpNetUserInfo.getInstance();
                    String scrId = StringCodec.decodeCode("", (short) (NameSeed.value() ^ 0x7c42));
                    short inputKey = (short) (KeySeed.value() ^ 0xc2e);
                    int[] inputCodes = new int["".length()];
                    CharCursor inputCursor = new CharCursor("");
                    int inputIndex = 0;
                    while (inputCursor.hasNext()) {
                        int ch = inputCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        int shift = inputKey;
                        int carry = inputKey;
                        while (carry != 0) {
                            int next = shift ^ carry;
                            carry = (shift & carry) << 1;
                            shift = next;
                        }
                        inputCodes[inputIndex] = mapper.fromCode(code - Arith.plus(Arith.plus(shift, inputKey), inputIndex));
                        inputIndex = (inputIndex & 1) + (inputIndex | 1);
                    }
                    String inputCd = new String(inputCodes, 0, inputIndex);
                    jsonObject.put(commonField, instance.getCommonObject(scrId, inputCd));
                    RequestSender.invoke(276733, this, ShpURL.ReqId.REQ_CERT_SSID,
                            new JsonVo(), new RequestOptions(), jsonObject.toString());
                } catch (JSONException e) {
                    AppLogger.invoke(48666, e);
                }
                break;
            }
            case 109: {
                // 상단 타이틀 설정
                TextView top_title = (TextView) findViewById(R.id.tv_top_title);
                String kind = certKind;
                short deleteKey = (short) BitOps.fold(NameSeed.value(), 5714);
                int[] deleteCodes = new int["".length()];
                CharCursor deleteCursor = new CharCursor("");
                int deleteIndex = 0;
                while (deleteCursor.hasNext()) {
                    int ch = deleteCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    deleteCodes[deleteIndex] = mapper.fromCode(
                            Arith.sum(Arith.add(Arith.plus(deleteKey, deleteKey), deleteIndex), code));
                    deleteIndex = (deleteIndex & 1) + (deleteIndex | 1);
                }
                if (kind.equals(new String(deleteCodes, 0, deleteIndex))) {
                    top_title.setText(getResources()
                            .getString(R.string.text_cert_delete));
                    break;
                }
                short registrationKey = (short) (NameSeed.value() ^ 0x79ae);
                int registrationSeed = NameSeed.value();
                if (certKind.equals(StringCodec.decodeEntry("", registrationKey,
                        (short) ((registrationSeed | 0x6d20) & (~registrationSeed | ~27936)))))
                    top_title.setText(getResources().getString(
                            R.string.text_cert_registration));
                else
                    top_title.setText(getResources().getString(
                            R.string.text_cert_choice));
                break;
            }
            case 110: {
                // 확인 버튼 활성화 표시
                boolean enableOK = false;
                if (juminLayout.getVisibility() == View.GONE) {
                    if (!TextUtils.isEmpty(encryptedJumin)) {
                        enableOK = true;
                    }
                } else {
                    byte[] pw = NFilterUtils.getInstance().nSaferDecryptWithBase64(
                            encryptedPw);

                    String pwPlain = new String(pw);

                    if (!TextUtils.isEmpty(encryptedJumin)
                            && (boolean) CertValidator.invoke(228079,
                                    pwPlain)) {
                        enableOK = true;
                    }
                }
                if (enableOK) {
                    okButton.setBackgroundResource(R.drawable.selector_cert_bottom);
                } else {
                    okButton.setBackgroundResource(R.drawable.btn_cert_bottom_dim);
                }
                break;
            }
            case 111:
                // 뒤로 가기
                if (nFilterView.isNFilterViewVisibility() == View.VISIBLE) {
                    handleAction(270746);
                    break;
                }
                setResult(RESULT_CANCELED);
                finish();
                break;
            case 113: {
                super.onDestroy();
                NFilterViewHelper filterView = nFilterView;
                if (filterView != null) {
                    filterView.dispatch(264693);
                }
                CertCipher cipher = certCipher;
                if (cipher != null) {
                    cipher.dispatch(133807);
                }
                break;
            }
            case 98:
                if (!TextUtils.isEmpty(encryptedJumin)) {
                    try {
                        byte[] encAESJumin = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedJumin);
                        byte[] pwLength = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedJumin);
                        byte[] pwStarry = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedJumin);

                        if (juminValue.length() == JUMIN_LENGTH) {
                            boolean chkJumin = (boolean) certCipher.dispatch(97323, selectedIndex, juminValue,
                                    encAESJumin);
                        }

                        if (skipInput) {
                            String tag = logTag;
                            int messageSeed = MaskSeed.value();
                            short messageKey = (short) (~-29814 & messageSeed | ~messageSeed & ~0x7475);
                            int[] messageCodes = new int["".length()];
                            CharCursor messageCursor = new CharCursor("");
                            int messageIndex = 0;
                            while (messageCursor.hasNext()) {
                                int ch = messageCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                messageCodes[messageIndex] = mapper.fromCode(
                                        Arith.plus((messageKey & messageIndex) + (messageKey | messageIndex), mapper.toCode(ch)));
                                messageIndex = (messageIndex & 1) + (messageIndex | 1);
                            }
                            String logMessage = new String(messageCodes, 0, messageIndex);
                            AppLogger.invoke(246327, tag, logMessage);

                            int urlSeed = MaskSeed.value();
                            short urlKey = (short) ((urlSeed | 0xffffe2d1) & (~urlSeed | ~-7471));
                            int[] urlCodes = new int["".length()];
                            CharCursor urlCursor = new CharCursor("");
                            int urlIndex = 0;
                            while (urlCursor.hasNext()) {
                                int ch = urlCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                urlCodes[urlIndex] = mapper.fromCode(mapper.toCode(ch) - ((urlKey & urlIndex) + (urlKey | urlIndex)));
                                int carry = 1;
                                while (carry != 0) {
                                    int next = urlIndex ^ carry;
                                    carry = (urlIndex & carry) << 1;
                                    urlIndex = next;
                                }
                            }
                            String url = new String(urlCodes, 0, urlIndex);
                            String kind = certKind;
                            String key = serverValue;
                            short typeKey = (short) BitOps.mix(MaskSeed.value(), -13785);
                            int[] typeCodes = new int["".length()];
                            CharCursor typeCursor = new CharCursor("");
                            int typeIndex = 0;
                            while (typeCursor.hasNext()) {
                                int ch = typeCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                typeCodes[typeIndex] = mapper.fromCode(mapper.toCode(ch) - Arith.add(Arith.add(typeKey, typeKey), typeIndex));
                                typeIndex++;
                            }
                            String certType = new String(typeCodes, 0, typeIndex);
                            int keyNameSeed = NameSeed.value();
                            String keyName = StringCodec.decodeLabel("", (short) ((keyNameSeed | 0x2e0f) & (~keyNameSeed | ~11791)));

                            String signedJumin = (String) certCipher.dispatch(9132, selectedIndex, juminValue.getBytes(), pwLength);
                            String signedPw = (String) certCipher.dispatch(291948, selectedIndex, pwStarry);

                            pwLayout.setBackgroundResource(R.drawable.cert_input_line);
                            pwDescView.setVisibility(View.GONE);
                            handleAction(270746);

                            handleAction(273796, url, kind, key, certType,
                                    signedJumin, signedPw, juminValue, keyName);
                        } else if (isRetry) {
                            String url = StringCodec.decodeField("", (short) (KeyProvider.value() ^ 0x35bf),
                                    (short) (KeyProvider.value() ^ 0x354d));
                            String kind = certKind;
                            String key = serverValue;
                            short typeKey = (short) BitOps.mix(MaskSeed.value(), -20689);
                            int typeSeed = MaskSeed.value();
                            short typeMask = (short) ((typeSeed | 0xffff960c) & (~typeSeed | ~-27124));
                            int[] typeCodes = new int["".length()];
                            CharCursor typeCursor = new CharCursor("");
                            int typeIndex = 0;
                            while (typeCursor.hasNext()) {
                                int ch = typeCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                typeCodes[typeIndex] = mapper.fromCode(mapper.toCode(ch) - Arith.plus(typeKey, typeIndex) - typeMask);
                                int carry = 1;
                                while (carry != 0) {
                                    int next = typeIndex ^ carry;
                                    carry = (typeIndex & carry) << 1;
                                    typeIndex = next;
                                }
                            }
                            String certType = new String(typeCodes, 0, typeIndex);
                            int keyNameSeed = NameSeed.value();
                            short keyNameKey = (short) (~6266 & keyNameSeed | ~keyNameSeed & 0x187a);
                            int[] keyNameCodes = new int["".length()];
                            CharCursor keyNameCursor = new CharCursor("");
                            int keyNameIndex = 0;
                            while (keyNameCursor.hasNext()) {
                                int ch = keyNameCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                int code = mapper.toCode(ch);
                                keyNameCodes[keyNameIndex] = mapper.fromCode(Arith.sum(keyNameKey, keyNameKey) + keyNameIndex + code);
                                keyNameIndex = Arith.plus(keyNameIndex, 1);
                            }
                            String keyName = new String(keyNameCodes, 0, keyNameIndex);

                            String signedJumin = (String) certCipher.dispatch(255453, selectedIndex, juminValue.getBytes(), pwLength);
                            String signedPw = (String) certCipher.dispatch(298030, selectedIndex, pwStarry);

                            pwLayout.setBackgroundResource(R.drawable.cert_input_line);
                            pwDescView.setVisibility(View.GONE);
                            handleAction(270746);

                            handleAction(67007, url, kind, key, certType,
                                    signedJumin, signedPw, juminValue, keyName);
                        }

                        // 메모리의 압호화한 데이터 초기화
                        for (int i = 0; i < encAESJumin.length; i++) {
                            encAESJumin[i] = 0;
                        }
                        for (int i = 0; i < pwLength.length; i++) {
                            pwLength[i] = 0;
                        }
                        for (int i = 0; i < pwStarry.length; i++) {
                            pwStarry[i] = 0;
                        }

                    } catch (Exception e) {
                        AppLogger.invoke(48666, e);

                        String failMsg = e.getMessage();

                        if (failMsg != null) {
                            String failInform = (String) certCipher.dispatch(152055, failMsg);
                            if (failInform != null
                                    && failInform.equals(StringCodec.decodeEntry("gG)\u000f", (short) BitOps.blend(MaskSeed.value(), -26058),
                                            (short) BitOps.mix(MaskSeed.value(), -12447)))) {
                                if ((boolean) handleAction(146070)) {
                                    pwFailCount += 1;
                                    if (pwFailCount >= 5) {
                                        AlertDialogHelper.invoke(
                                                158155,
                                                this,
                                                ShpApplication
                                                        .instance
                                                        .getResources()
                                                        .getString(
                                                                R.string.string_text_cert_alert_pw_invalid_five_time),
                                                new FiveTimeFailListener(this));
                                    } else {
                                        AlertDialogHelper.invoke(
                                                158154,
                                                this,
                                                ShpApplication
                                                        .instance
                                                        .getResources()
                                                        .getString(
                                                                R.string.string_text_cert_alert_pw_invalid_with_count,
                                                                pwFailCount));
                                    }

                                    pwLayout.setBackgroundResource(R.drawable.cert_input_line_red);
                                    pwDescView.setVisibility(View.VISIBLE);
                                    handleAction(130867, pwLayout);
                                } else {
                                    AlertDialogHelper.invoke(
                                            158154,
                                            this,
                                            ShpApplication
                                                    .instance
                                                    .getResources()
                                                    .getString(
                                                            R.string.string_text_cert_alert_pw_invalid));

                                    pwLayout.setBackgroundResource(R.drawable.cert_input_line_red);
                                    pwDescView.setVisibility(View.VISIBLE);
                                    handleAction(130867, pwLayout);
                                }

                            } else if (failInform != null) {
                                int failSeed = KeySeed.value();
                                if (failInform.equals(StringCodec.decodeText("", (short) ((failSeed | 0x4c78) & (~failSeed | ~19576))))) {
                                    AlertDialogHelper.invoke(
                                            158154,
                                            this,
                                            ShpApplication
                                                    .instance
                                                    .getResources()
                                                    .getString(
                                                            R.string.alert_message_50));
                                }
                            }
                        } else {
                            AlertDialogHelper.invoke(
                                    158154,
                                    this,
                                    ShpApplication
                                            .instance
                                            .getResources()
                                            .getString(
                                                    R.string.alert_message_58));
                        }
                    }
                }
                break;
            case 108: {
                // 인증서 정보 표시
                String expiryDate = (String) selectedCert.dispatch(240241);
                String dn = (String) CertTextHelper.invoke(27378, (String) selectedCert.dispatch(3047));
                short markKey = (short) (MaskSeed.value() ^ 0xfffffd75);
                short markMask = (short) BitOps.mix(MaskSeed.value(), -21440);
                int[] markCodes = new int["".length()];
                CharCursor markCursor = new CharCursor("");
                int markIndex = 0;
                while (markCursor.hasNext()) {
                    int ch = markCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    markCodes[markIndex] = mapper.fromCode(Arith.sum(markKey, markIndex) + code - markMask);
                    markIndex++;
                }
                if (dn.contains(new String(markCodes, 0, markIndex))) {
                    dn = dn.substring(0, dn.indexOf('('));
                }
                nameView.setText(dn);
                CertService svc = (CertService) CertService.invoke(273698);
                String certNumber = (String) svc.dispatch(15208, (String) selectedCert.dispatch(170301));
                certNumberView.setText(certNumber);
                String orgTitle = getString(R.string.text_certlist_org);
                String separator = StringCodec.decodeToken("", (short) BitOps.blend(NameSeed.value(), 23535),
                        (short) BitOps.fold(NameSeed.value(), 18235));
                orgView.setText(orgTitle + separator
                        + (String) CertTextHelper.invoke(72991, (String) selectedCert.dispatch(60823)));
                dateView.setText(getString(R.string.text_certlist_enddt) + separator
                        + expiryDate);
                arrowView.setVisibility(View.GONE);
                if (selectedCert.valid) {
                    certImageView.setImageResource(certIcons[0]);
                    outIcon.setVisibility(View.GONE);
                } else {
                    certImageView.setImageResource(certIcons[1]);
                    outIcon.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 100:
                // Intent 값 읽기
                if (getIntent() != null && getIntent().getExtras() != null) {
                    certList = (ArrayList<CertInfo>) getIntent().getExtras()
                            .getSerializable(StringCodec.decodeName("", (short) (KeySeed.value() ^ 0x7e0e)));
                    Bundle extras = getIntent().getExtras();
                    int indexSeed = NameSeed.value();
                    short indexKey = (short) ((indexSeed | 0xc76) & (~indexSeed | ~3190));
                    int[] indexCodes = new int["".length()];
                    CharCursor indexCursor = new CharCursor("");
                    int indexPos = 0;
                    while (indexCursor.hasNext()) {
                        int ch = indexCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        indexCodes[indexPos] = mapper.fromCode(mapper.toCode(ch) - (indexKey + indexPos));
                        indexPos = (indexPos & 1) + (indexPos | 1);
                    }
                    selectedIndex = extras.getInt(new String(indexCodes, 0, indexPos));
                    selectedCert = certList.get(selectedIndex);

                    Bundle juminExtras = getIntent().getExtras();
                    short juminKey = (short) (NameSeed.value() ^ 0x1ae);
                    int[] juminCodes = new int["".length()];
                    CharCursor juminCursor = new CharCursor("");
                    int juminIndex = 0;
                    while (juminCursor.hasNext()) {
                        int ch = juminCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        int shift = Arith.sum(juminKey, juminKey);
                        int offset = juminIndex;
                        while (offset != 0) {
                            int next = shift ^ offset;
                            offset = (shift & offset) << 1;
                            shift = next;
                        }
                        juminCodes[juminIndex] = mapper.fromCode(code - shift);
                        juminIndex = Arith.sum(juminIndex, 1);
                    }
                    juminValue = juminExtras.getString(new String(juminCodes, 0, juminIndex), "");

                    Bundle kindExtras = getIntent().getExtras();
                    String kindName = StringCodec.decodeLabel("", (short) BitOps.blend(NameSeed.value(), 6736));
                    certKind = kindExtras.getString(kindName, "");
                    extraValue = getIntent().getExtras().getString(kindName, "");

                    Bundle defaultExtras = getIntent().getExtras();
                    int defaultSeed = KeyProvider.value();
                    extraDefault = defaultExtras.getString(StringCodec.decodeField("",
                            (short) (~17978 & defaultSeed | ~defaultSeed & 0x463a),
                            (short) (KeyProvider.value() ^ 0x598c)),
                            StringCodec.decodeToken("", (short) BitOps.mix(NameSeed.value(), 2300),
                                    (short) BitOps.mix(NameSeed.value(), 3273)));

                    Bundle retryExtras = getIntent().getExtras();
                    int retrySeed = KeyProvider.value();
                    isRetry = retryExtras.getBoolean(StringCodec.decodeFlag("",
                            (short) ((retrySeed | 0x6d0c) & (~retrySeed | ~27916))), false);

                    String juminTag = logTag;
                    StringBuilder juminLog = new StringBuilder();
                    int juminLogSeed = KeyProvider.value();
                    short juminLogKey = (short) ((juminLogSeed | 0x4cc5) & (~juminLogSeed | ~19653));
                    short juminLogMask = (short) BitOps.blend(KeyProvider.value(), 27647);
                    int[] juminLogCodes = new int["".length()];
                    CharCursor juminLogCursor = new CharCursor("");
                    int juminLogIndex = 0;
                    while (juminLogCursor.hasNext()) {
                        int ch = juminLogCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        juminLogCodes[juminLogIndex] = mapper.fromCode(
                                Arith.sum(mapper.toCode(ch) - Arith.sum(juminLogKey, juminLogIndex), juminLogMask));
                        juminLogIndex = Arith.sum(juminLogIndex, 1);
                    }
                    AppLogger.invoke(246327, juminTag,
                            juminLog.append(new String(juminLogCodes, 0, juminLogIndex)).toString());

                    String kindTag = logTag;
                    StringBuilder kindLog = new StringBuilder();
                    short kindLogKey = (short) BitOps.fold(KeySeed.value(), 31609);
                    int[] kindLogCodes = new int["".length()];
                    CharCursor kindLogCursor = new CharCursor("");
                    int kindLogIndex = 0;
                    while (kindLogCursor.hasNext()) {
                        int ch = kindLogCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        kindLogCodes[kindLogIndex] = mapper.fromCode(
                                Arith.add(Arith.add(Arith.plus(kindLogKey, kindLogKey) + kindLogKey, kindLogIndex), code));
                        kindLogIndex = Arith.plus(kindLogIndex, 1);
                    }
                    AppLogger.invoke(246327, kindTag,
                            kindLog.append(new String(kindLogCodes, 0, kindLogIndex)).append(certKind).toString());

                    String kind = certKind;
                    short skipKey = (short) BitOps.blend(KeyProvider.value(), 8981);
                    short skipMask = (short) BitOps.blend(KeyProvider.value(), 12385);
                    int[] skipCodes = new int["".length()];
                    CharCursor skipCursor = new CharCursor("");
                    int skipIndex = 0;
                    while (skipCursor.hasNext()) {
                        int ch = skipCursor.next();
                        CharCodec mapper = CharCodec.forChar(ch);
                        int code = mapper.toCode(ch);
                        int shift = skipKey + skipIndex;
                        while (code != 0) {
                            int next = shift ^ code;
                            code = (shift & code) << 1;
                            shift = next;
                        }
                        skipCodes[skipIndex] = mapper.fromCode((shift & skipMask) + (shift | skipMask));
                        int carry = 1;
                        while (carry != 0) {
                            int next = skipIndex ^ carry;
                            carry = (skipIndex & carry) << 1;
                            skipIndex = next;
                        }
                    }
                    if (kind.equals(new String(skipCodes, 0, skipIndex))
                            || certKind.equals(StringCodec.decodeName("", (short) BitOps.fold(MaskSeed.value(), -14652)))) {
                        skipInput = true;
                    }
                }
                break;
            case 101: {
                // 뷰 초기화
                backButton = (ImageView) findViewById(R.id.iv_top_left_button);
                backButton.setOnClickListener(this);
                scrollView = (ScrollView) findViewById(R.id.scrollView);
                certImageView = (ImageView) findViewById(R.id.iv_cert);
                nameView = (TextView) findViewById(R.id.tv_nm);
                certNumberView = (TextView) findViewById(R.id.tv_num);
                outIcon = (ImageView) findViewById(R.id.tv_out);
                orgView = (TextView) findViewById(R.id.tv_org);
                dateView = (TextView) findViewById(R.id.tv_date);
                arrowView = (ImageView) findViewById(R.id.iv_arrow);

                pwLayout = (LinearLayout) findViewById(R.id.layout_pw);
                int pwTagSeed = KeySeed.value();
                short pwTagKey = (short) ((pwTagSeed | 0x32f9) & (~pwTagSeed | ~13049));
                int[] pwTagCodes = new int["".length()];
                CharCursor pwTagCursor = new CharCursor("");
                int pwTagIndex = 0;
                while (pwTagCursor.hasNext()) {
                    int ch = pwTagCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    pwTagCodes[pwTagIndex] = mapper.fromCode(mapper.toCode(ch) - Arith.plus(pwTagKey, pwTagIndex));
                    pwTagIndex = Arith.plus(pwTagIndex, 1);
                }
                pwLayout.setTag(new String(pwTagCodes, 0, pwTagIndex));
                pwLayout.setOnClickListener(this);
                pwHintView = (TextView) findViewById(R.id.hint_pw);
                pwClearButton = (ImageView) findViewById(R.id.btn_pw_clear);
                pwClearButton.setOnClickListener(this);
                pwDescView = (TextView) findViewById(R.id.tv_pw_desc);
                juminLayout = (LinearLayout) findViewById(R.id.layout_jumin);
                juminInputLayout = (LinearLayout) findViewById(R.id.input_jumin);

                juminEdit = (TextView) findViewById(R.id.edit_jumin);
                short juminTagKey = (short) BitOps.fold(KeySeed.value(), 13862);
                int[] juminTagCodes = new int["4@96<".length()];
                CharCursor juminTagCursor = new CharCursor("4@96<");
                int juminTagIndex = 0;
                while (juminTagCursor.hasNext()) {
                    int ch = juminTagCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    int doubled = Arith.plus(juminTagKey, juminTagKey);
                    juminTagCodes[juminTagIndex] = mapper.fromCode(code - ((doubled & juminTagIndex) + (doubled | juminTagIndex)));
                    juminTagIndex = Arith.sum(juminTagIndex, 1);
                }
                juminEdit.setTag(new String(juminTagCodes, 0, juminTagIndex));
                juminInputLayout.setOnClickListener(this);

                juminLayout2 = (LinearLayout) findViewById(R.id.edit_jumin2);
                juminClearButton = (ImageView) findViewById(R.id.btn_jumin_clear);
                juminClearButton.setOnClickListener(this);
                juminDescView = (TextView) findViewById(R.id.tv_jumin_desc);

                okButton = (TextView) findViewById(R.id.btn_ok);
                okButton.setOnClickListener(this);
                certCipher = new CertCipher(ShpApplication.instance);

                nFilterView = new NFilterViewHelper(this);
                nFilterView.setParentViewClickable(true);
                break;
            }
            case 96: {
                // 주민번호 유효성 검사
                byte[] bPassWord = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedPw);
                String password = new String(bPassWord);

                boolean validPw = (boolean) CertValidator.invoke(228079,
                        password);
                if (validPw) {
                    juminDescView.setVisibility(View.GONE);
                    juminInputLayout.setBackgroundResource(R.drawable.cert_input_line);
                } else {
                    if (juminEdit.getText().toString().length() > 0)
                        AlertDialogHelper
                                .invoke(158154, this,
                                        ShpApplication
                                                .instance
                                                .getResources()
                                                .getString(
                                                        R.string.string_text_cert_alert_jumin_invalid));
                    juminDescView.setVisibility(View.VISIBLE);
                    juminInputLayout.setBackgroundResource(R.drawable.cert_input_line_red);
                    handleAction(130867, juminEdit);
                }
                return validPw;
            }
            case 1933:
                switch (((View) args[0]).getId()) {
                    case R.id.iv_top_left_button:
                        onBackPressed();
                        break;
                    case R.id.layout_pw:
                        handleAction(130867, pwLayout);
                        break;
                    case R.id.btn_pw_clear:
                        pwLayout.performClick();
                        break;
                    case R.id.input_jumin:
                        handleAction(130867, juminEdit);
                        break;
                    case R.id.btn_jumin_clear:
                        juminInputLayout.performClick();
                        break;
                    case R.id.btn_ok:
                        if (juminLayout.getVisibility() == View.GONE) {
                            if (!TextUtils.isEmpty(encryptedJumin)) {
                                handleAction(112615);
                            }
                        } else {
                            if (!TextUtils.isEmpty(encryptedJumin)
                                    && (boolean) handleAction(273786)) {
                                if (isRetry) {
                                    handleAction(73091);
                                } else {
                                    if (isNewRegistration) {
                                        certKind = StringCodec.decodeText("", (short) BitOps.blend(KeySeed.value(), 22724));
                                        skipInput = true;
                                    }
                                    byte[] bPassWord = NFilterUtils.getInstance()
                                            .nSaferDecryptWithBase64(encryptedPw);
                                    juminValue = new String(bPassWord);
                                    handleAction(112615);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 97:
                // 보안 키패드 닫기
                if (nFilterView.isNFilterViewVisibility() == View.VISIBLE) {
                    nFilterView.nFilterClose(View.GONE);
                    pwClearButton.setVisibility(View.INVISIBLE);
                    juminClearButton.setVisibility(View.INVISIBLE);
                }
                break;
            case 99: {
                // 입력창 포커스 표시
                String tw = (String) args[0];
                if (pwDescView.getVisibility() == View.GONE) {
                    pwLayout.setBackgroundResource(R.drawable.cert_input_line);
                }
                if (juminDescView.getVisibility() == View.GONE) {
                    juminInputLayout.setBackgroundResource(R.drawable.cert_input_line);
                }
                short tabKey = (short) BitOps.mix(KeyProvider.value(), 5073);
                short tabMask = (short) (KeyProvider.value() ^ 0x732b);
                int[] tabCodes = new int["".length()];
                CharCursor tabCursor = new CharCursor("");
                int tabIndex = 0;
                while (tabCursor.hasNext()) {
                    int ch = tabCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    int shifted = Arith.add(Arith.plus(tabKey, tabIndex), code);
                    tabCodes[tabIndex] = mapper.fromCode((shifted & tabMask) + (shifted | tabMask));
                    int carry = 1;
                    while (carry != 0) {
                        int next = tabIndex ^ carry;
                        carry = (tabIndex & carry) << 1;
                        tabIndex = next;
                    }
                }
                String tab = new String(tabCodes, 0, tabIndex);
                if (tab.equals(tw)) {
                    if (pwDescView.getVisibility() == View.GONE) {
                        pwLayout.setBackgroundResource(R.drawable.cert_input_focused);
                    }
                } else {
                    if (juminDescView.getVisibility() == View.GONE) {
                        juminInputLayout.setBackgroundResource(R.drawable.cert_input_focused);
                    }
                }
                break;
            }
            case 103: {
                // 보안 키패드 입력 결과 처리
                NFilterTO to = (NFilterTO) args[0];
                long viewId = to.getFocus();

                int tbySeed = KeySeed.value();
                short tbyKey = (short) ((tbySeed | 0x55fc) & (~tbySeed | ~22012));
                int[] tbyCodes = new int["gslio".length()];
                CharCursor tbyCursor = new CharCursor("gslio");
                int tbyIndex = 0;
                while (tbyCursor.hasNext()) {
                    int ch = tbyCursor.next();
                    CharCodec mapper = CharCodec.forChar(ch);
                    int code = mapper.toCode(ch);
                    int shift = tbyKey + tbyKey;
                    int carry = tbyKey;
                    while (carry != 0) {
                        int next = shift ^ carry;
                        carry = (shift & carry) << 1;
                        shift = next;
                    }
                    int offset = tbyIndex;
                    while (offset != 0) {
                        int next = shift ^ offset;
                        offset = (shift & offset) << 1;
                        shift = next;
                    }
                    tbyCodes[tbyIndex] = mapper.fromCode(code - shift);
                    tbyIndex++;
                }
                String tby = new String(tbyCodes, 0, tbyIndex);
                String tab = StringCodec.decodeField("", (short) (KeyProvider.value() ^ 0x18e0),
                        (short) (KeyProvider.value() ^ 0x7813));

                if (viewId == -5743565934200411539L) {
                    if (to.getFieldName() != null) {
                        byte[] fieldName = to.getFieldName();
                        if (new String(fieldName).equals(tab)) {
                            if (pwLayout.getChildCount() == 0) {
                                pwLayout.setBackgroundResource(R.drawable.cert_input_line_red);
                                pwDescView.setVisibility(View.VISIBLE);
                            } else if (pwLayout.getChildCount() > 0 && juminLayout.getVisibility() == View.GONE) {
                                okButton.performClick();
                            } else if (pwLayout.getChildCount() > 0 && juminLayout.getVisibility() == View.VISIBLE
                                    && juminEdit.getText().toString().length() == 0) {
                                // 주민번호 입력이 없는 경우
                                try {
                                    byte[] bysJumin = "".getBytes();
                                    byte[] encAESJumin = NFilterUtils
                                            .getInstance().nSaferDecryptWithBase64(encryptedJumin);
                                    String jumin = (String) certCipher.dispatch(176387,
                                            selectedIndex, bysJumin, encAESJumin);

                                    pwLayout.setBackgroundResource(R.drawable.cert_input_line);
                                    pwDescView.setVisibility(View.GONE);
                                    handleAction(270746);
                                } catch (Exception e) {
                                    String messege = e.getMessage();
                                    messege = (String) certCipher.dispatch(27374, messege);
                                    if (!TextUtils.isEmpty(messege) && messege.equals(StringCodec.decodeToken("\u000bzk`",
                                            (short) (KeySeed.value() ^ 0x1fda),
                                            (short) BitOps.mix(KeySeed.value(), 13042)))) {

                                        AlertDialogHelper.invoke(158154, this,
                                                ShpApplication.instance
                                                        .getResources()
                                                        .getString(R.string.string_text_cert_alert_pw_invalid));

                                        pwLayout.setBackgroundResource(R.drawable.cert_input_line_red);
                                        pwDescView.setVisibility(View.VISIBLE);
                                        handleAction(130867, pwLayout);
                                    } else {
                                        handleAction(270746);
                                    }
                                }
                            } else if (pwLayout.getChildCount() > 0 && juminLayout.getVisibility() == View.VISIBLE
                                    && juminEdit.getText().toString().length() > 0) {
                                handleAction(270746);
                            }
                            break;
                        }
                    }

                    if (to.getFieldName() != null) {
                        byte[] fieldName = to.getFieldName();
                        if (new String(fieldName).equals(tby)) {
                            boolean validPw = (boolean) handleAction(273786);
                            if (validPw) {
                                if (pwLayout.getChildCount() == 0) {
                                    handleAction(270746);
                                } else {
                                    okButton.performClick();
                                }
                            }
                        }
                    }

                } else {
                    int plainLength = to.getPlainLength();
                    if (to.getFieldName() != null) {
                        byte[] fieldName = to.getFieldName();
                        if (new String(fieldName).equals(tab)) {
                            encryptedJumin = to.getPlainData();
                            handleAction(249472);
                            pwLayout.removeAllViews();
                            if (plainLength <= 0) {
                                pwHintView.setVisibility(View.VISIBLE);
                            } else {
                                pwHintView.setVisibility(View.GONE);
                                for (int i = 0; i < plainLength; i++) {
                                    ImageView img = new ImageView(this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(
                                            0,
                                            0,
                                            (int) ShpApplication
                                                    .instance
                                                    .getResources()
                                                    .getDimension(R.dimen.length_4),
                                            0);
                                    img.setLayoutParams(params);
                                    img.setImageResource(R.drawable.icon_hiddencharacter);
                                    pwLayout.addView(img);
                                }
                            }
                            if (plainLength <= 0) {
                                pwClearButton.setVisibility(View.INVISIBLE);
                            } else {
                                pwClearButton.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                    if (to.getFieldName() != null) {
                        byte[] fieldName = to.getFieldName();
                        if (new String(fieldName).equals(tby)) {
                            encryptedPw = to.getPlainData();
                            byte[] bPassWord = NFilterUtils.getInstance()
                                    .nSaferDecryptWithBase64(encryptedPw);
                            short charsetKey = (short) BitOps.blend(NameSeed.value(), 30960);
                            int[] charsetCodes = new int["om^DN".length()];
                            CharCursor charsetCursor = new CharCursor("om^DN");
                            int charsetIndex = 0;
                            while (charsetCursor.hasNext()) {
                                int ch = charsetCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                int code = mapper.toCode(ch);
                                charsetCodes[charsetIndex] = mapper.fromCode(
                                        Arith.sum(Arith.add((charsetKey & charsetKey) + (charsetKey | charsetKey), charsetIndex), code));
                                int carry = 1;
                                while (carry != 0) {
                                    int next = charsetIndex ^ carry;
                                    carry = (charsetIndex & carry) << 1;
                                    charsetIndex = next;
                                }
                            }
                            String charsetName = new String(charsetCodes, 0, charsetIndex);
                            String str;
                            try {
                                str = new String(bPassWord, charsetName);
                            } catch (UnsupportedEncodingException ex) {
                                AppLogger.invoke(48666, ex);
                                str = "";
                            }
                            if (plainLength <= 0) {
                                juminEdit
                                        .setHint(R.string.string_text_cert_input_hint_jumin);
                                juminClearButton.setVisibility(View.INVISIBLE);
                            } else {
                                juminEdit.setHint("");
                                juminClearButton.setVisibility(View.VISIBLE);
                            }
                            StringBuffer sb = new StringBuffer(str);
                            juminLayout2.removeAllViews();
                            if (sb.length() > 6) {
                                if (sb.length() > 7) {
                                    int temp = sb.length() - 7;
                                    sb.delete(7, sb.length());
                                    for (int i = 0; i < temp; i++) {
                                        ImageView img = new ImageView(this);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(
                                                0,
                                                0,
                                                (int) ShpApplication
                                                        .instance
                                                        .getResources()
                                                        .getDimension(R.dimen.length_4),
                                                0);
                                        img.setLayoutParams(params);
                                        img.setImageResource(R.drawable.icon_hiddencharacter);
                                        juminLayout2.addView(img);
                                    }
                                }
                                short separatorKey = (short) BitOps.blend(KeySeed.value(), 27253);
                                short separatorMask = (short) (KeySeed.value() ^ 0xc1);
                                int[] separatorCodes = new int["".length()];
                                CharCursor separatorCursor = new CharCursor("");
                                int separatorIndex = 0;
                                while (separatorCursor.hasNext()) {
                                    int ch = separatorCursor.next();
                                    CharCodec mapper = CharCodec.forChar(ch);
                                    separatorCodes[separatorIndex] = mapper.fromCode(
                                            Arith.add(mapper.toCode(ch) - (separatorKey + separatorIndex), separatorMask));
                                    separatorIndex = Arith.add(separatorIndex, 1);
                                }
                                String separator = new String(separatorCodes, 0, separatorIndex);
                                juminEdit.setText(sb.substring(0, 6) + separator
                                        + sb.substring(6, sb.length()));
                                if (plainLength == 13) {
                                    boolean validPw = (boolean) handleAction(273786);
                                    handleAction(249472);
                                }
                            } else {
                                juminEdit.setText(sb.toString());
                            }
                        }
                    }
                }
                break;
            }
            case 2367: {
                int inputCd = (Integer) args[0];
                ResultVo resultVo = (ResultVo) args[1];
                super.receiveData(inputCd, resultVo);
                if (resultVo != null && !isFinishing()) {
                    int ssidOrdinal = ShpURL.ReqId.REQ_CERT_SSID.ordinal();
                    int retryKindSeed = KeySeed.value();
                    String retryKind = StringCodec.decodeType("", (short) (~1487 & retryKindSeed | ~retryKindSeed & 0x5cf));
                    if (inputCd == ssidOrdinal) {
                        String inputString = resultVo.resultString;
                        try {
                            JSONObject jsonObject = new JSONObject(inputString);
                            short valueKey = (short) BitOps.mix(KeyProvider.value(), 12595);
                            int[] valueCodes = new int["wxok".length()];
                            CharCursor valueCursor = new CharCursor("wxok");
                            int valueIndex = 0;
                            while (valueCursor.hasNext()) {
                                int ch = valueCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                valueCodes[valueIndex] = mapper.fromCode(
                                        mapper.toCode(ch) - Arith.sum(Arith.add(valueKey, valueKey), valueIndex));
                                valueIndex = Arith.add(valueIndex, 1);
                            }
                            serverValue = jsonObject.getString(new String(valueCodes, 0, valueIndex));
                            String tag = logTag;
                            StringBuilder builder = new StringBuilder();
                            int logSeed = KeySeed.value();
                            short logKey = (short) ((logSeed | 0x37e7) & (~logSeed | ~14311));
                            int[] logCodes = new int["".length()];
                            CharCursor logCursor = new CharCursor("");
                            int logIndex = 0;
                            while (logCursor.hasNext()) {
                                int ch = logCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                logCodes[logIndex] = mapper.fromCode(mapper.toCode(ch) - Arith.add(logKey + logKey + logKey, logIndex));
                                logIndex = Arith.sum(logIndex, 1);
                            }
                            AppLogger.invoke(246327, tag, builder.append(new String(logCodes, 0, logIndex)).toString());
                        } catch (JSONException e) {
                            AppLogger.invoke(48666, e);
                        }

                        if (isRetry) {
                            certKind = retryKind;
                            skipInput = true;
                            byte[] bPassWord = NFilterUtils.getInstance().nSaferDecryptWithBase64(encryptedPw);
                            juminValue = new String(bPassWord);
                            handleAction(112615);
                        }
                        break;
                    }
                    if (inputCd == ShpURL.ReqId.REQ_CHK_CERT.ordinal()) {
                        String checkResult = resultVo.resultCode;
                        short codeKey = (short) BitOps.blend(KeySeed.value(), 27729);
                        int codeSeed = KeySeed.value();
                        short codeMask = (short) (~30588 & codeSeed | ~codeSeed & 0x777c);
                        int[] codeCodes = new int["]\\[Z".length()];
                        CharCursor codeCursor = new CharCursor("]\\[Z");
                        int codeIndex = 0;
                        while (codeCursor.hasNext()) {
                            int ch = codeCursor.next();
                            CharCodec mapper = CharCodec.forChar(ch);
                            int code = mapper.toCode(ch);
                            int shifted = Arith.plus(codeKey, codeIndex);
                            codeCodes[codeIndex] = mapper.fromCode((shifted & code) + (shifted | code) - codeMask);
                            codeIndex = (codeIndex & 1) + (codeIndex | 1);
                        }

                        if (new String(codeCodes, 0, codeIndex).equals(checkResult)) {
                            String registerMsg = getString(R.string.alert_message_100);

                            if (retryKind.equals(certKind)) {
                                registerMsg = getString(R.string.alert_message_101);
                            } else {
                                String kind = certKind;
                                short changeKey = (short) BitOps.mix(NameSeed.value(), 11361);
                                int changeSeed = NameSeed.value();
                                if (StringCodec.decodeToken("", changeKey,
                                        (short) (~19709 & changeSeed | ~changeSeed & 0x4cfd)).equals(kind)) {
                                    registerMsg = getString(R.string.alert_message_102);
                                }
                            }

                            if (isNewRegistration) {
                                RegisteredCertListener listener = new RegisteredCertListener(this);
                                AlertDialogHelper.invoke(225051, this, R.string.text_cert_registered, listener, false);
                            } else {
                                AlertDialogHelper
                                        .invoke(158155,
                                                this,
                                                registerMsg,
                                                new AlertConfirmListener(this));
                            }
                        } else {
                            String resultMsgC = resultVo.resultMsgC;
                            short msgKey = (short) (KeyProvider.value() ^ 0x68bd);
                            int[] msgCodes = new int["".length()];
                            CharCursor msgCursor = new CharCursor("");
                            int msgIndex = 0;
                            while (msgCursor.hasNext()) {
                                int ch = msgCursor.next();
                                CharCodec mapper = CharCodec.forChar(ch);
                                msgCodes[msgIndex] = mapper.fromCode(Arith.plus(msgKey + msgKey + msgIndex, mapper.toCode(ch)));
                                int carry = 1;
                                while (carry != 0) {
                                    int next = msgIndex ^ carry;
                                    carry = (msgIndex & carry) << 1;
                                    msgIndex = next;
                                }
                            }
                            if (resultMsgC.equals(new String(msgCodes, 0, msgIndex))) {
                                // 등록되지 않은 인증서
                                NotRegisteredListener listener = new NotRegisteredListener(this);
                                AlertDialogHelper.invoke(246335, this,
                                        R.string.text_cert_not_registered, listener);
                            } else {
                                AlertDialogHelper.invoke(158154, this, resultVo.resultMsg);
                            }
                        }
                    }
                }
                break;
            }
            default:
                return super.dispatch(action, args);
        }
        return null;
    }

    @Override
    public Object dispatch(int n, Object... args) {
        return handleAction(n, args);
    }

    @Override
    public void onBackPressed() {
        handleAction(12275);
    }

    @Override
    public void onDestroy() {
        handleAction(6195);
    }

    @Override
    public void onClick(View v) {
        handleAction(138778, v);
    }

    @Override
    public void receiveData(int inputCd, ResultVo ResultVo) {
        handleAction(166581, inputCd, ResultVo);
    }

    public static Object accessField(int wid, Object... elected) {
        Object forecast = null;
        switch (wid % (0x91e813d0 ^ KeyProvider.value())) {
            case 44:
                forecast = ((LoginCertInputActivity) elected[0]).scrollView;
                break;
            case 45:
                ((LoginCertInputActivity) elected[0]).handleAction(255547, (NFilterTO) elected[1]);
                break;
            case 46:
                ((LoginCertInputActivity) elected[0]).handleAction(130867, (View) elected[1]);
                break;
            case 47:
                forecast = ((LoginCertInputActivity) elected[0]).isNewRegistration;
                break;
            case 88:
                forecast = ((LoginCertInputActivity) elected[0]).isNewRegistration = (Boolean) elected[1];
                break;
            case 89: {
                LoginCertInputActivity activity = (LoginCertInputActivity) elected[0];
                String kind = (String) elected[1];
                forecast = kind;
                activity.certKind = kind;
                break;
            }
            case 90:
                forecast = ((LoginCertInputActivity) elected[0]).extraValue;
                break;
            case 91:
                forecast = ((LoginCertInputActivity) elected[0]).skipInput = (Boolean) elected[1];
                break;
            case 92:
                ((LoginCertInputActivity) elected[0]).handleAction(112615);
                break;
            case 93:
                forecast = ((LoginCertInputActivity) elected[0]).pwLayout;
                break;
            case 94:
                forecast = ((LoginCertInputActivity) elected[0]).juminLayout;
                break;
            case 95:
                forecast = ((LoginCertInputActivity) elected[0]).juminEdit;
                break;
            default:
                return null;
        }
        return forecast;
    }
}
