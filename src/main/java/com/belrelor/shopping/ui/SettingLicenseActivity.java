/*
 * Shows a license page in a web view, with a back button and a title bar. Every lifecycle and
 * click entry point forwards a fixed id and its arguments to one private handleMessage. That
 * method reduces the id modulo a value derived from SwitchKey.seed() and runs the matching case;
 * ids that match no case go to the parent's dispatch. The creation case sets the layout and then
 * runs view setup, which wires the web clients, reads a string extra from the launching intent
 * and, when the extra matches a decoded constant, loads the license URL and sets the title. Back
 * presses walk back through the web view history before closing the screen.
 */
package com.belrelor.shopping.ui;

import app.startup.CharCodec;
import app.startup.CodePointIterator;
import decoder.IntOps;
import decoder.KeyMixer;
import decoder.KeySource;
import decoder.StringKey;
import decoder.SwitchKey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelor.shopping.ShpWebView;
import com.belrelor.shopping.R;
import com.belrelor.shopping.constant.ShpURL;
import com.belrelor.shopping.hybrid.ShpWebChromeClient;
import com.belrelor.shopping.hybrid.ShpWebClient;

/**
 * 환경설정-라이센스 정보 보기
 */
public class SettingLicenseActivity extends ShpActivity implements View.OnClickListener {
    /**
     * Both constants are assigned only in the static block below, from decoded code points.
     */
    public static final String TYPE;
    public static final String TYPE_L;

    /**
     * These stay null until the view setup case has run, which happens after setContentView.
     */
    private ShpWebView mWebView;
    private ImageView mIvBack;
    private TextView mTvTitle;

    // Decodes the encoded constant strings when the class is loaded
    static {
        // The key is the seed mixed with a constant and cut to 16 bits; each code point is then
        // shifted by the key plus its position.
        short key = (short) (StringKey.seed() ^ 0xfffff5ad);
        int[] codes = new int["/3)\u001d6\"".length()];
        CodePointIterator iterator = new CodePointIterator("/3)\u001d6\"");
        int index = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            // The inner loop adds index to sum without using '+': XOR gives the sum bits and the
            // shifted AND gives the carry, repeated until no carry is left. For sum 5 and index 3
            // this goes 6 carry 2, then 4 carry 4, then 0 carry 8, then 8.
            int sum = key;
            int carry = index;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            codes[index] = codec.encode(sum + value);
            // The same carry loop with step 1, so index grows by one per code point and ends equal
            // to the number of codes written.
            int step = 1;
            while (step != 0) {
                int next = index ^ step;
                step = (index & step) << 1;
                index = next;
            }
        }
        TYPE_L = new String(codes, 0, index);
        int seed = StringKey.seed();
        // Same scheme as above, but the key plus position is subtracted from each code point
        // instead of added.
        short typeKey = (short) ((seed | 0xffff934f) & (~seed | ~-27825));
        int[] typeCodes = new int["U[SI".length()];
        CodePointIterator typeIterator = new CodePointIterator("U[SI");
        int typeIndex = 0;
        while (typeIterator.hasNext()) {
            int codePoint = typeIterator.next();
            CharCodec codec = CharCodec.forCodePoint(codePoint);
            int value = codec.decode(codePoint);
            int sum = typeKey;
            int carry = typeIndex;
            while (carry != 0) {
                int partial = sum ^ carry;
                carry = (sum & carry) << 1;
                sum = partial;
            }
            typeCodes[typeIndex] = codec.encode(value - sum);
            int step = 1;
            while (step != 0) {
                int next = typeIndex ^ step;
                step = (typeIndex & step) << 1;
                typeIndex = next;
            }
        }
        TYPE = new String(typeCodes, 0, typeIndex);
    }

    // Routes the encoded call ids to their handlers
    private Object handleMessage(int what, Object... args) {
        // The switch runs on the reduced id, and the default branch passes that reduced value on,
        // not the original what.
        int key = what % (0x91e813d0 ^ SwitchKey.seed());
        switch (key) {
            case 44:
                mIvBack = (ImageView) findViewById(R.id.iv_top_left_button);
                mTvTitle = (TextView) findViewById(R.id.tv_top_title);

                ShpWebClient webClient = new ShpWebClient();
                webClient.setWebClientInterface(this, mWebView, new SettingLicenseWebClientListener(this));
                mWebView = (ShpWebView) findViewById(R.id.webView);
                mWebView.setWebViewClient(webClient);
                mWebView.setWebChromeClient(new ShpWebChromeClient(this));

                mIvBack.setOnClickListener(SettingLicenseActivity.this);

                // url stays empty unless the extra matches and is still loaded in that case, while
                // a missing extra skips loading entirely through the break.
                String url = "";
                if (getIntent() != null) {
                    Intent intent = getIntent();
                    // Decodes the extra's key name: each code point minus an IntOps value computed
                    // from the key and its position.
                    short extraKey = (short) KeyMixer.mix(KeySource.seed(), 20032);
                    int[] extraCodes = new int["_e]S".length()];
                    CodePointIterator extraIterator = new CodePointIterator("_e]S");
                    int extraLength = 0;
                    while (extraIterator.hasNext()) {
                        int codePoint = extraIterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        extraCodes[extraLength] = codec.encode(codec.decode(codePoint) - IntOps.combine(IntOps.merge(extraKey, extraKey), extraLength));
                        extraLength++;
                    }
                    String type = intent.getStringExtra(new String(extraCodes, 0, extraLength));
                    if (type == null) {
                        break;
                    }

                    int seed = StringKey.seed();
                    short typeKey = (short) (~-23012 & seed | ~seed & ~0x59e3);
                    int[] typeCodes = new int["U[SIdR".length()];
                    CodePointIterator typeIterator = new CodePointIterator("U[SIdR");
                    int typeLength = 0;
                    while (typeIterator.hasNext()) {
                        int codePoint = typeIterator.next();
                        CharCodec codec = CharCodec.forCodePoint(codePoint);
                        int value = codec.decode(codePoint);
                        // The offset is IntOps.combine(typeKey, typeKey) plus typeKey, added with
                        // the carry loop; the position is then added on top before subtracting.
                        int sum = IntOps.combine(typeKey, typeKey);
                        int carry = typeKey;
                        while (carry != 0) {
                            int partial = sum ^ carry;
                            carry = (sum & carry) << 1;
                            sum = partial;
                        }
                        typeCodes[typeLength] = codec.encode(value - (sum + typeLength));
                        typeLength = IntOps.add(typeLength, 1);
                    }

                    if (type.equals(new String(typeCodes, 0, typeLength))) { // 라이센스 정보 보기
                        url = ShpURL.getDomain() + ShpURL.ReqId.SETTING_LICENSE_URL.getUrl();
                        mTvTitle.setText(getResources().getString(R.string.Setting_Sub_Title_2_2));
                    }
                    mWebView.loadUrl(url);
                }
                break;
            case 45:
                // Web history is walked back first; the screen closes with a fade transition only
                // when there is no page to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.fadein, R.anim.anim_out);
                }
                break;
            case 46:
                // Parent creation must run before setContentView, and the layout must be set
                // before initView looks up its views.
                super.onCreate((Bundle) args[0]);
                setContentView(R.layout.activity_open_source_setting);
                initView();
                break;
            case 1933:
                // Only the top-left button is handled here; clicks on other view ids match no case
                // and do nothing.
                switch (((View) args[0]).getId()) {

                    case (R.id.iv_top_left_button): {
                        onBackPressed();
                        break;
                    }
                }
                break;
            default:
                return super.dispatch(key, args);
        }
        return null;
    }

    /**
     * Each override and initView only forward a fixed id and arguments; which case runs depends on
     * the seed-derived modulus.
     */
    @Override
    public void onClick(View v) {
        handleMessage(205680, v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        handleMessage(273736, savedInstanceState);
    }

    private void initView() {
        handleMessage(164258);
    }

    @Override
    public void onBackPressed() {
        handleMessage(240284);
    }
    /**
     * Callers outside this class reach the same switch through this method, using their own ids.
     */
    @Override
    public Object dispatch(int what, Object... args) {
        return handleMessage(what, args);
    }
}
