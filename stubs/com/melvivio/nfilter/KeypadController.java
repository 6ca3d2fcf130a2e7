package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;

import app.keypad2.KeyPermutation;
import app.keypad2.ClassicKeypadView;
import app.keypad2.KeypadBase;
import app.keypad2.KeypadState;
import app.keypad2.SecureKeypadView;
import app.util2.ResultEvent;

/**
 * Stand-in for the nFilter secure-keypad SDK's keypad controller (vendor code, missing from the first commit: NFilter
 * and the Kotlin SCIDLoginActivity create it). The number pad is the first commit's app.keypad2.SecureKeypadView
 * (layout nf_keypad_num in the keypad view), the char pad app.keypad2.ClassicKeypadView (nf_keypad_char): the
 * controller hands it the key and the options and turns each of its results into an NFilterTO. For the serial-number
 * pad (app.keypad2.PinKeypadView needs the licensed signature for its blank keys) it loads the server key (key XML URL or 72-character public key) into
 * the first commit's app.keypad2.KeyPermutation, which derives the input key and asks the native library for the
 * signature (N_Sign: refused without a licence, reported by KeyPermutation), draws the keys in the keypad view of the
 * configuration (digits in the random order of N_GenPermutation; letters too on the char pad; clear, delete, done)
 * and reports every change as an NFilterTO: plain length, the input locally encrypted (NFilterUtils), the input
 * encrypted with the key agreed with the server (AES part and, led by this client's public key, the E2E data).
 */
public class KeypadController {
    /** set once the SDK's static state was released (SCIDLoginActivity.onDestroy) */
    public static boolean released = false;
    /** focus code of an input event (key, delete, clear) */
    public static final long INPUTFOCUS = 0L;

    public final Context context;
    public final KeypadConfig config;
    public final KeyPermutation permutation;
    private final byte[] input;
    private int length;
    private LinearLayout pad;
    /** the number or char pad (first commit's keypad views) and its last input result */
    public KeypadBase keypad;
    private ResultEvent lastInput = new ResultEvent();

    public KeypadController(Context context, KeypadConfig config) {
        this.context = context;
        this.config = config;
        this.permutation = new KeyPermutation(context instanceof Activity ? (Activity) context : null);
        this.input = new byte[config.k > 0 ? config.k : 18];
        if (keypadView()) {
            showKeypadView();
            return;
        }
        if (!loadKey()) {
            if (config.nFilterExceptionListener != null) {
                config.nFilterExceptionListener.onNFilterException(NFilter.PUBLIC_KEY_IS_INVALID);
            }
            return;
        }
        show();
    }

    private boolean loadKey() {
        try {
            if (config.E != null && !config.E.equals("")) {
                if (!permutation.loadRemoteXml(config.E)) return false;
            } else if (config.G != null) {
                permutation.key = permutation.crypto.jni.N_Base64Decode(new String(config.G));
            }
            permutation.prepareSignature();
            return permutation.crypto.baseKey != null;
        } catch (NullPointerException noKey) {
            return false;
        }
    }

    private void show() {
        if (!(config.o instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) config.o;
        parent.removeAllViews();
        pad = new LinearLayout(context);
        pad.setOrientation(LinearLayout.VERTICAL);
        byte[] order = permutation.crypto.jni.N_GenPermutation(permutation.crypto.baseKey, 10);
        boolean charPad = config.L == NFilter.KEYPADCHAR;
        LinearLayout row = null;
        for (int i = 0; i < order.length; i++) {
            if (i % (charPad ? 10 : 3) == 0) row = addRow();
            addKey(row, String.valueOf(order[i]), View.NO_ID);
        }
        if (charPad) {
            for (String letters : new String[]{"qwertyuiop", "asdfghjkl", "zxcvbnm"}) {
                row = addRow();
                for (char letter : letters.toCharArray()) addKey(row, String.valueOf(letter), View.NO_ID);
            }
        }
        row = addRow();
        for (String name : new String[]{"nf_key_clear", "nf_key_delete", "nf_key_done"}) {
            addKey(row, context.getString(resource(name, "string")), resource(name, "id"));
        }
        parent.addView(pad);
        parent.setVisibility(View.VISIBLE);
    }

    private boolean keypadView() {
        return (config.L == NFilter.KEYPADNUM || config.L == NFilter.KEYPADCHAR) && context instanceof Activity
                && config.o instanceof ViewGroup;
    }

    /** Lays the first commit's number or char pad out in the keypad view; it downloads or decodes the key itself. */
    private void showKeypadView() {
        app.keypad2.KeypadConfig padConfig = new app.keypad2.KeypadConfig();
        padConfig.maxLength = input.length;
        padConfig.tag = config.m == null ? "" : new String(config.m);
        padConfig.keyData = config.E == null ? "" : config.E;
        padConfig.key = config.G == null ? new byte[0] : config.G;
        padConfig.resultMode = "view";
        padConfig.anchorView = config.o;
        padConfig.panelEnabled = true;
        padConfig.showDigits = true;
        padConfig.skipKeyHash = true;
        padConfig.fixedButtonSize = true;
        ViewGroup parent = (ViewGroup) config.o;
        parent.removeAllViews();
        boolean numberPad = config.L == NFilter.KEYPADNUM;
        LayoutInflater.from(context).inflate(resource(numberPad ? "nf_keypad_num" : "nf_keypad_char", "layout"), parent, true);
        keypad = numberPad ? new SecureKeypadView(context, padConfig) : new ClassicKeypadView(context, padConfig);
        KeypadState state = new KeypadState();
        state.width = parent.getWidth();
        state.rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        keypad.bindButtons(state);
        if (permutationOf(keypad) == null) {
            parent.removeAllViews();
            keypad = null;
            if (config.nFilterExceptionListener != null) {
                config.nFilterExceptionListener.onNFilterException(NFilter.PUBLIC_KEY_IS_INVALID);
            }
            return;
        }
        keypad.callbacks.add(this::onResult);
        pad = (LinearLayout) parent.getChildAt(0);
        parent.setVisibility(View.VISIBLE);
    }

    private static KeyPermutation permutationOf(KeypadBase keypad) {
        return keypad.permutation == null || keypad.permutation.crypto.baseKey == null ? null : keypad.permutation;
    }

    /** A result of the number pad as the SDK reports it: input (focus 0) with its data, or a focus key with the last. */
    private void onResult(ResultEvent event) {
        NFilterOnClickListener listener = config.s;
        if (event.timestamp == INPUTFOCUS) lastInput = event;
        if (listener == null) return;
        String encData = lastInput.data == null ? "" : new String(lastInput.data);
        String prefix = keypad.permutation.base64FirstBlock();
        String aesEncData = encData.startsWith(prefix) ? encData.substring(prefix.length()) : "";
        listener.onNFilterClick(new NFilterTO(event.timestamp, config.m, lastInput.count,
                lastInput.path == null ? "" : lastInput.path, encData, aesEncData));
    }

    private int resource(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(context);
        pad.addView(row);
        return row;
    }

    private void addKey(LinearLayout row, String label, int id) {
        Button key = new Button(context);
        key.setText(label);
        key.setId(id);
        key.setOnClickListener(view -> press(id, label));
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void press(int id, String label) {
        if (id == resource("nf_key_done", "id")) {
            report(NFilter.DONEFOCUS);
            return;
        }
        if (id == resource("nf_key_clear", "id")) {
            clear();
        } else if (id == resource("nf_key_delete", "id")) {
            if (length > 0) input[--length] = 0;
        } else if (length < input.length) {
            input[length++] = (byte) label.charAt(0);
        } else {
            return;
        }
        report(INPUTFOCUS);
    }

    private void report(long focus) {
        NFilterOnClickListener listener = config.s;
        if (listener == null) return;
        byte[] plain = Arrays.copyOf(input, length);
        String plainData = "", encData = "", aesEncData = "";
        if (length > 0) {
            plainData = NFilterUtils.getInstance().nSaferEncryptWithBase64(plain);
            aesEncData = permutation.encrypt(plain);
            encData = permutation.base64FirstBlock() + aesEncData;
        }
        Arrays.fill(plain, (byte) 0);
        listener.onNFilterClick(new NFilterTO(focus, config.m, length, plainData, encData, aesEncData));
    }

    /** Wipes the input. */
    public void clear() {
        Arrays.fill(input, (byte) 0);
        length = 0;
        if (keypad instanceof SecureKeypadView) ((SecureKeypadView) keypad).clearInput();
        if (keypad instanceof ClassicKeypadView) ((ClassicKeypadView) keypad).clearInput();
    }

    public void hide() {
        if (pad != null) pad.setVisibility(View.GONE);
    }

    /** Removes the keys from the keypad view. */
    public void destroy() {
        if (pad != null && pad.getParent() != null) ((ViewGroup) pad.getParent()).removeView(pad);
        pad = null;
        if (keypad != null) {
            keypad.detachListeners();
            keypad.releaseBuffers();
            keypad = null;
        }
    }

    public View getView() {
        return pad;
    }

    /** Draws the keys again (new order) for the new configuration. */
    public void onConfigurationChanged() {
        destroy();
        if (keypadView()) showKeypadView();
        else show();
    }

    /** Releases the SDK's static state. */
    public static void release() {
        released = true;
    }
}
