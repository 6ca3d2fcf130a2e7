package app.keypad2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;
import java.util.Timer;

import app.util2.ResultCallback;
import app.util2.ResultEvent;

/**
 * The char keypad view of the app's nFilter copy (missing from the first commit; written from its listeners:
 * KeyTouchListener, GenerateClickListener, CheckClickListener, ConfirmClickListener2, ResetClickListener, the
 * function keys' listeners, ErrorClickListener / HoldLongClickListener / HandlerResetTouchListener on delete, and
 * from its number-pad sibling SecureKeypadView). 36 keys: the ten digits in the order of the key's permutation, then
 * letters or special characters by the keypad's state; each key is recorded padded among random characters (the
 * padding of KeyPermutation.nextPadding, as GenerateClickListener records a pasted one) and its byte encrypted
 * locally as SecureKeypadView records a digit.
 */
public class ClassicKeypadView extends KeypadBase {
    /** keypad states (pendingAction): special characters, upper case, upper case held, upper case for one key, lower */
    public static final long SPECIAL = -7938207085153043026L, UPPER = -8357371130264045198L,
            UPPER_LOCKED = -4249568308525616876L, UPPER_ONCE = -6247240307665525874L, LOWER = 854218771530054135L;
    private static final String LOWER_KEYS = "qwertyuiopasdfghjklzxcvbnm";
    private static final String SPECIAL_KEYS = "!@#$%^&*()-_=+[]{};:'\",.<>";

    /** function bar kind (NFilter.FUNCTIONBAR_TOGGLE ...) and the state shown now */
    public long expectedAction;
    public long pendingAction = LOWER;
    public boolean locked;
    /** per key: its encrypted byte, its padded form; capacity (max length) and index of the last key */
    public byte[] digitBytes;
    public String[] digitStrings;
    public char[] digitChars;
    public int digitCount;
    public int inputIndex = -1;
    /** the keypad's layout, hidden when it closes */
    public View hintView;
    public int pressedIndex;
    public Timer timer;
    public ImageButton deleteButton;
    public int[] order = new int[10];

    public ClassicKeypadView(Context context, KeypadConfig config) {
        super(context, config);
        digitCount = config.maxLength;
        digitBytes = new byte[digitCount];
        digitStrings = new String[digitCount];
        digitChars = new char[digitCount];
        buttons = new ImageButton[36];
    }

    @Override
    public void bindButtons(KeypadState state) {
        if (!loadKey()) {
            return;
        }
        hintView = findViewByName("nf_char_keypad");
        byte[] positions = permutation.genPermutation(10);
        for (int i = 0; i < 10; i++) {
            order[i] = positions[i] & 0xff;
        }
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (ImageButton) findViewByName("nf_char_key" + (i + 1));
            buttons[i].setOnTouchListener(new KeyTouchListener(this, i));
        }
        deleteButton = (ImageButton) findViewByName("nf_key_delete");
        deleteButton.setOnClickListener(new ErrorClickListener(this));
        deleteButton.setOnLongClickListener(new HoldLongClickListener(this));
        deleteButton.setOnTouchListener(new HandlerResetTouchListener(this));
        findViewByName("nf_key_symbol").setOnClickListener(new CheckClickListener(this));
        findViewByName("nf_key_abc").setOnClickListener(new ConfirmClickListener2(this));
        findViewByName("nf_key_shift").setOnClickListener(new ResetClickListener(this));
        findViewByName("nf_key_paste").setOnClickListener(new GenerateClickListener(this));
        findViewByName("nf_key_pre").setOnClickListener(new OkClickListener(this));
        findViewByName("nf_key_next").setOnClickListener(new ShowClickListener(this));
        findViewByName("nf_key_done").setOnClickListener(new StartClickListener(this));
        findViewByName("nf_key_ok").setOnClickListener(new RetryClickListener(this));
        findViewByName("nf_key_close").setOnClickListener(new HideButtonClickListener(this));
        handleAction(false, pendingAction);
    }

    /** Shows the keys of a state: the digits, then lower or upper case letters or special characters. */
    public void handleAction(boolean animate, long state) {
        pendingAction = state;
        String keys = state == SPECIAL ? SPECIAL_KEYS : state == LOWER ? LOWER_KEYS : LOWER_KEYS.toUpperCase();
        for (int i = 0; i < buttons.length; i++) {
            String label = i < 10 ? String.valueOf(order[i]) : String.valueOf(keys.charAt(i - 10));
            buttons[i].setTag(label);
            buttons[i].setContentDescription(label);
        }
    }

    /** Lets go of the keys pressed (a decoy among them) before the state changes. */
    public void prepareInput() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        for (ImageButton button : buttons) {
            if (button != null) button.setPressed(false);
        }
    }

    public static void pressButton(ClassicKeypadView keypad, View view, int index, boolean decoy) {
        view.setPressed(true);
    }

    /** Records the key let go of, as GenerateClickListener records a pasted character. */
    public static void releaseButton(ClassicKeypadView keypad, View view) {
        byte key = String.valueOf(view.getTag()).getBytes()[0];
        keypad.inputIndex++;
        if (!keypad.config.plainMode) {
            byte[] pad = keypad.permutation.nextPadding();
            int slot = pad[1] & 255;
            NativeCipher cipher = keypad.permutation.crypto;
            byte[] block = cipher.jni.N_GenRandFromSeed(cipher.seed, pad[0] & 255);
            block[slot] = key;
            StringBuilder padded = new StringBuilder();
            for (int position = 0; position < block.length; ++position) {
                padded.append((char) (position == slot ? block[position] & 255 : (block[position] & 255) % 94 + 33));
            }
            keypad.digitStrings[keypad.inputIndex] = padded.toString();
        }
        // the key's byte encrypted locally at its place in a 16-byte block, as SecureKeypadView.recordInput does
        int place = keypad.inputIndex % 16;
        byte[] input = new byte[place + 1];
        input[place] = key;
        keypad.digitBytes[keypad.inputIndex] = NFilterUtils.getInstance().nSaferEncrypt(input)[place];
        keypad.joinInput();
        keypad.dispatchAction(0L);
    }

    private void joinInput() {
        if (!config.plainMode) {
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i <= inputIndex; i++) joined.append(digitStrings[i]);
            config.output = joined.toString().getBytes();
        }
    }

    /** The delete key's click. */
    public static void onViewClick(ClassicKeypadView keypad, View view) {
        keypad.deleteLast();
    }

    @Override
    public void deleteLast() {
        if (inputIndex < 0) {
            return;
        }
        digitStrings[inputIndex] = null;
        digitBytes[inputIndex] = 0;
        inputIndex--;
        permutation.decrementSeed();
        joinInput();
        dispatchAction(0L);
    }

    public void clearInput() {
        Arrays.fill(digitBytes, (byte) 0);
        Arrays.fill(digitStrings, null);
        inputIndex = -1;
    }

    /** Reports the input (code 0) or a function key's code to the callbacks, as SecureKeypadView.dispatchResult does. */
    public void dispatchAction(long code) {
        int count = inputIndex + 1;
        for (ResultCallback callback : callbacks) {
            ResultEvent event = new ResultEvent();
            event.name = config.tag;
            event.timestamp = code;
            if (count > 0 && code == 0L) {
                event.count = count;
                event.path = NFilterUtils.base64Encode(Arrays.copyOf(digitBytes, count));
                event.data = (permutation.base64FirstBlock() + permutation.encrypt(config.output)).getBytes();
            } else if (count == 0) {
                event.data = new byte[0];
            }
            callback.onResult(event);
        }
    }

    @Override
    public void detachListeners() {
        for (ImageButton button : buttons) {
            if (button != null) button.setOnTouchListener(null);
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(null);
            deleteButton.setOnLongClickListener(null);
            deleteButton.setOnTouchListener(null);
        }
    }
}
