/*
 * Builds a randomized 12-slot PIN pad on an Android activity and turns key presses into encrypted
 * result events. bindButtons resolves views by resource name, sizes them from KeypadConfig or
 * KeypadState, wires the listeners, then calls generateShuffledKeys and layoutButtons to place ten
 * digits and blank slots. Each press reaches onKeyPressed, which appends one entry to the shared
 * digitStrings, digitBytes and digitCount; deleteLast removes the last entry. Both then call
 * notifyListeners, which builds one ResultEvent per callback using the KeyPermutation held in
 * permutation. bindButtons must run first, because it sets keyHeight, buttonWidth and the button
 * array.
 */
package app.keypad2;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.NFilterButton;

import com.fendetra.MessageStringBuilder;
import com.melvivio.nfilter.util.NFilterUtils;

import java.util.Arrays;
import app.util2.ResultCallback;
import app.util2.ResultEvent;
import app.util2.Task;

public final class PinKeypadView extends SecureKeypadView {

    /**
     * When true, notifyListeners also puts the base64 form of the collected digit bytes into
     * event.path.
     */
    public boolean includeEncoded;

    public LinearLayout keypadLayout;
    public ViewGroup keypadContainer;
    public ImageButton backspaceButton;
    public ImageButton doneButton;
    public ImageButton cancelButton;
    /**
     * For each visible digit, in the order they are laid out, the grid slot (0 to 11) it occupies.
     * layoutButtons fills it and findIndexInKeys searches it.
     */
    public int[] buttonIndexes;
    /**
     * Pixel height applied to every digit key and to the backspace, done and cancel buttons. A
     * nonzero config.buttonHeight takes precedence over state.rowHeight.
     */
    public int keyHeight;
    public int buttonHeight2;
    /**
     * Copied from state.width in bindButtons. layoutButtons uses it as the width of every key
     * before margins.
     */
    public int buttonWidth;

    public boolean talkbackEnabled2;
    /**
     * When true, layoutButtons clears any entered digits and notifies listeners. It also lets
     * notifyListeners pass error code 1000 through; when false, that code returns without calling
     * any callback.
     */
    public boolean resetOnLayout;
    /**
     * Passed to MessageStringBuilder.concat between the first permutation block and the encoded
     * input when config.skipKeyHash is false.
     */
    public String keySeparator;

    /**
     * Allocates 12 button slots to match the 12 entries generateShuffledKeys returns, and 10 slots
     * for buttonIndexes, one per digit.
     */
    public PinKeypadView(Context context, KeypadConfig config) {
        super(context, config);
        buttons = new ImageButton[12];
        buttonIndexes = new int[10];
    }

    /**
     * Bind buttons and event handlers
     * @param state the state object for keypad UI
     */
    @Override
    public final void bindButtons(final KeypadState state) {
        // If loadKey fails, nothing is bound and all view fields stay null.
        if (!loadKey()) {return;}

        // Resource ids are resolved by name against packageName at runtime. The view found here is
        // cast and used without a null check, so the inflated layout must contain it.
        int buttonId = resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName);
        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(buttonId);
        keypadLayout = (LinearLayout) activity.findViewById(buttonId);

        // if slide-out is set, start above the window
        if(!this.config.layoutType.equals(NativeCipher.decode("")) && this.config.shiftLayout) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)keypadLayout.getLayoutParams();
            p.topMargin = -activity.getWindow().getDecorView().getHeight();
            keypadLayout.setLayoutParams(p);
        }

        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(this.secureMode);
        // make invisible
        if ( !this.config.layoutType.equals(NativeCipher.decode("")) && secureMode ) {
            keypadLayout.setClickable(!secureMode);
            keypadLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        else if (!this.config.layoutType.equals(NativeCipher.decode("")) && !secureMode) {
            keypadLayout.setClickable(!secureMode);
        }

        // Only outside secure mode, and only when cancelable, does a tap on the layout itself go
        // to KeypadClickListener.
        if(!secureMode && cancelable) {
            keypadLayout.setOnClickListener(new KeypadClickListener(this));
        }

        // Color and padding are applied only when both are nonzero, with the same padding on all
        // four sides.
        if(this.config.padding != 0 && this.config.colorRes != 0) {
            // container background
            final int pad = this.config.padding;
            keypadContainer = (ViewGroup) findViewByName(NativeCipher.decode(""));
            if(keypadContainer != null) {
                keypadContainer.setBackgroundColor(this.config.colorRes);
                keypadContainer.setPadding(pad, pad, pad, pad);
            }
        }


        int backgroundColor = this.config.backgroundColor;
        // Zero means the overlay keeps the background set by its layout.
        if(backgroundColor != 0) {
            ViewGroup overlay = (ViewGroup) findViewByName(NativeCipher.decode(""));
            if (overlay != null) {
                overlay.setBackgroundColor(backgroundColor);
            }
        }
        // key height, if defined then use user defined value
        this.keyHeight = this.config.buttonHeight == 0? state.rowHeight : this.config.buttonHeight;
        this.buttonWidth = state.width;
        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(keyHeight);
        // Half of the pad width. For width 300 and keyHeight 120 this gives third 150, marginTb 24
        // and optionHeight 96.
        int third = state.width/2;
        keyHeight = this.config.buttonHeight == 0? state.rowHeight : this.config.buttonHeight;
        int marginTb = keyHeight/5;
        int optionHeight = keyHeight - marginTb;

        RelativeLayout option = (RelativeLayout) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
        // With showDigits false the whole option bar is hidden and none of its four buttons get
        // listeners.
        if (!showDigits) {
            option.setVisibility(View.GONE);
        }
        else {
            if (!this.config.fixedButtonSize) {
                // option bar height
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) option.getLayoutParams();
                // Unless set in config, the bar is two rows tall: rowHeight 120 gives 240.
                params.height = this.config.panelHeight == 0? state.rowHeight*2 : this.config.panelHeight;
                option.setLayoutParams(params);
            }
            buttonId = resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName);
            ImageButton button1 = (ImageButton) activity.findViewById(buttonId);
            button1.setOnClickListener(new KeypadNextListener(this));
            String button1Size = this.config.firstButtonSize;
            if (button1Size == null) {
                setButtonSize(button1, third, optionHeight);
            }
            else {
                // A configured size is split into width and height. parseInt throws
                // NumberFormatException on a non-numeric part, and fewer than two parts throws
                // ArrayIndexOutOfBoundsException.
                String[] buttonSize = button1Size.split(NativeCipher.decode(""));
                setButtonSize(button1, Integer.parseInt(buttonSize[0]), Integer.parseInt(buttonSize[1]));
            }

            ImageButton button2 = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
            button2.setOnClickListener(new KeypadSecondListener(this));
            String button2Size = this.config.secondButtonSize;
            if (button2Size == null) {
                setButtonSize(button2, third, optionHeight);
            }
            else {
                String[] buttonSize = button2Size.split(NativeCipher.decode(""));
                setButtonSize(button2, Integer.parseInt(buttonSize[0]), Integer.parseInt(buttonSize[1]));
            }

            ImageButton button3 = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
            button3.setOnClickListener(new KeypadThirdListener(this));
            String button3Size = this.config.thirdButtonSize;
            if (button3Size == null) {
                // This button is one and a half times as wide as the others: 150 becomes 225. A
                // configured width of 200 likewise becomes 300.
                setButtonSize(button3, (int)(third*1.5), optionHeight);
            }
            else {
                String[] buttonSize = button3Size.split(NativeCipher.decode(""));
                setButtonSize(button3, (int)(Integer.parseInt(buttonSize[0])*1.5), Integer.parseInt(buttonSize[1]));
            }

            ImageButton button4 = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
            button4.setOnClickListener(new KeypadFourthListener(this));
            // Reads the same size setting as the third button but applies it without the 1.5 width
            // factor.
            String button4Size = this.config.thirdButtonSize;
            if (button4Size == null) {
                setButtonSize(button4, third, optionHeight);
            }
            else {
                String[] buttonSize = button4Size.split(NativeCipher.decode(""));
                setButtonSize(button4, Integer.parseInt(buttonSize[0]), Integer.parseInt(buttonSize[1]));
            }
        }

        // set touch listeners to image views
        ImageView sliderHandle = (ImageView) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
        // The slider handle is optional, so its listener is attached only if the view exists.
        if(sliderHandle != null) {
            sliderHandle.setOnTouchListener(new KeypadTouchListener());
        }

        // delete button
        backspaceButton = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
        // Height is keyHeight minus the vertical margins, e.g. 120 - (8 + 8) = 104. A click
        // deletes the last digit, and long press and touch-down have their own listeners.
        // showBackspace false hides the button but leaves it wired.
        if(backspaceButton != null) {
            backspaceButton.setContentDescription(NativeCipher.decode(""));
            backspaceButton.setSoundEffectsEnabled(!this.config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backspaceButton.getLayoutParams();
            params.height = this.keyHeight - (params.topMargin + params.bottomMargin);
            backspaceButton.setLayoutParams(params);
            backspaceButton.setOnClickListener(new DeleteClickListener(this));
            backspaceButton.setOnLongClickListener(new KeypadLongPressListener(this));
            backspaceButton.setOnTouchListener(new KeypadDownListener(this));
            if (!showBackspace) {
                backspaceButton.setVisibility(View.GONE);
            }
        }

        // done button
        doneButton = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
        if(doneButton != null) {
            doneButton.setContentDescription(NativeCipher.decode(""));
            doneButton.setSoundEffectsEnabled(!this.config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
            params.height = this.keyHeight - (params.topMargin + params.bottomMargin);
            doneButton.setLayoutParams(params);
            // The done button shares KeypadFourthListener with the fourth option button.
            doneButton.setOnClickListener(new KeypadFourthListener(this));
            if (!showDone) {
                doneButton.setVisibility(View.GONE);
            }
        }

        cancelButton = (ImageButton) activity.findViewById(resources.getIdentifier(NativeCipher.decode(""), NativeCipher.decode(""), packageName));
        if(cancelButton != null) {
            cancelButton.setContentDescription(NativeCipher.decode(""));
            cancelButton.setSoundEffectsEnabled(!this.config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            params.height = this.keyHeight - (params.topMargin + params.bottomMargin);
            cancelButton.setLayoutParams(params);
            cancelButton.setOnClickListener(new KeypadCancelListener(this));
            // Cancel visibility is driven by config.hideCancel rather than by a show flag.
            if (config.hideCancel) {
                cancelButton.setVisibility(View.GONE);
            }
        }

        // Runs last so that keyHeight and buttonWidth are already set. If generateShuffledKeys
        // returns null, layoutButtons returns at once and the digit keys stay unbound.
        layoutButtons(generateShuffledKeys());

    }

    @Override
    public final void deleteLast() {

        // Without a config there is nothing to notify, so this is a no-op.
        if(config == null) {return;}

        int count = digitCount;
        int pos = count - 1;
        // With no digits entered, pos is -1 and the method returns before touching the arrays.
        if(pos == -1) {return;}
        // The slot is reset to the same empty markers that layoutButtons uses: null string, byte
        // -1. digitChars gets NUL, which the filter in notifyListeners skips.
        digitStrings[pos] = null;
        digitBytes[pos] = -1;
        digitChars[pos] = '\0';
        // count is at least 1 here, so digitCount always drops to pos.
        if(count > 0) {
            digitCount = pos;
        }
        String text = "";
        // Rebuilds the output by concatenating the remaining digit strings in entry order. For
        // example "3861" and "0427" give "38610427".
        for (int i = 0; i < digitCount; i++) {
            if (!digitStrings[i].equals(null)) {
                text += digitStrings[i];
            } else {
                NativeCipher.decode("");
                NativeCipher.decode("");
            }
        }
        // Calls decrementSeed on the shared permutation once per removed digit.
        permutation.decrementSeed();
        // notify listeners
        config.output = text.getBytes();
        // Code 0 makes listeners receive a full event for the shortened input, or an empty one if
        // no digits remain.
        notifyListeners(0L);
    }

    @Override
    public final void clearInput() {
        // The new byte array is zero-filled, unlike the -1 that deleteLast writes into a cleared
        // slot.
        digitStrings = new String[maxDigits];
        digitBytes = new byte[maxDigits];
        digitCount = 0;
    }

    /**
     * errCode goes into event.timestamp. Events are built for each callback in the vector's order.
     */
    public final void notifyListeners(long errCode) {
        if (config == null) {
            return;
        }
        int size = callbacks.size();
        // Code 1000 reaches no callback unless resetOnLayout is set.
        if (!resetOnLayout && errCode == 1000L) {
            NativeCipher.decode("");
            NativeCipher.decode("");
            return;
        }
        int i = 0;
        // size is read before the loop, so callbacks added from within onResult are not reached in
        // this pass.
        while (i < size) {
            ResultCallback callback = callbacks.elementAt(i);
            ResultEvent event = new ResultEvent();
            event.name = config.tag;
            event.timestamp = errCode;
            int count = digitCount;
            // Three outcomes: digits entered with code 0 give a full event; digits entered with
            // any other code give an event with only name and timestamp; no digits give null path,
            // empty data and count 0.
            if (count > 0) {
                if (errCode == 0L) {
                    // Copies only the first digitCount bytes. Later slots of digitBytes may hold
                    // stale or -1 values.
                    byte[] input = new byte[count];
                    for (int j = 0; j < digitCount; j++) {
                        input[j] = digitBytes[j];
                    }
                    // The collected bytes are base64 encoded and decrypted with
                    // nSaferDecryptWithBase64. The plaintext is then re-encrypted into event.value
                    // under a key built from the permutation key: base64 via the JNI helper, then
                    // KeypadBase.deriveKey.
                    String formatted = NFilterUtils.base64Encode(input);
                    try {
                        byte[] data = NFilterUtils.getInstance().nSaferDecryptWithBase64(formatted);
                        NFilterUtils crypto = NFilterUtils.getInstance();
                        KeyPermutation perm = this.permutation;
                        NativeCipher cipher = perm.crypto;
                        byte[] key = perm.key;
                        byte[] keyBytes = KeypadBase.deriveKey(cipher.jni.N_Base64Encode(key));
                        event.value = crypto.encryptBase64(new String(keyBytes), data);
                        // wipe the decoded input
                        for (int j = 0; j < data.length; j++) {
                            data[j] = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (includeEncoded) {
                        event.path = NFilterUtils.base64Encode(input);
                    }
                    event.count = digitCount;
                    // config.output holds the concatenated digit strings set by onKeyPressed or
                    // deleteLast.
                    String encodedInput = this.permutation.encrypt(config.output);
                    // data is the permutation's first block in base64 followed by the encoded
                    // input. Without skipKeyHash, keySeparator is placed between the two.
                    if (config.skipKeyHash) {
                        event.data = (this.permutation.base64FirstBlock() + encodedInput).getBytes();
                    } else {
                        StringBuilder builder = new StringBuilder().insert(0, this.permutation.base64FirstBlock());
                        String separator = keySeparator;
                        event.data = MessageStringBuilder.concat(builder, separator, encodedInput).getBytes();
                        NativeCipher.decode("");
                        new StringBuilder().insert(0, NativeCipher.decode("")).append(this.permutation.base64FirstBlock());
                        NativeCipher.decode("");
                        new StringBuilder().insert(0, NativeCipher.decode(""))
                                .append(new String(new NativeCipher().jni.N_Base64Decode(separator)));
                        NativeCipher.decode("");
                        new StringBuilder().insert(0, NativeCipher.decode("")).append(encodedInput);
                    }
                    NFilterUtils maskHelper = NFilterUtils.getInstance();
                    // Index 1 of the SHA-256 text of the input is written into digitChars at the
                    // last entered position. With digitCount 3 that is digitChars[2], so every
                    // entered position holds a non-NUL char.
                    String masked = maskHelper.getSHA256(new String(input));
                    StringBuffer buffer = new StringBuffer();
                    NFilterUtils lengthHelper = NFilterUtils.getInstance();
                    lengthHelper.permutation(maxDigits);
                    int last = digitCount - 1;
                    digitChars[last] = masked.charAt(1);
                    for (char c : digitChars) {
                        if (c != '\0') {
                            buffer.append(c);
                        }
                    }
                }
            } else {
                event.path = null;
                event.data = "".getBytes();
                event.count = 0;
            }
            i++;
            callback.onResult(event);
        }
    }

    /**
     * Does nothing when config.fixedButtonSize is set. Margins are subtracted from the given size:
     * width 150 with margins 5 + 5 gives 140. A zero width or height leaves that dimension
     * unchanged. The button's params must be MarginLayoutParams.
     */
    public final void setButtonSize(ImageButton button, int width, int height) {
        if (config.fixedButtonSize) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        if (width != 0) {
            layoutParams.width = width - (layoutParams.leftMargin + layoutParams.rightMargin);
        }
        if (height != 0) {
            layoutParams.height = height - (layoutParams.topMargin + layoutParams.bottomMargin);
        }
        button.setLayoutParams(layoutParams);
    }

    /**
     * layoutButtons tags each digit key as slot index, separator, key value. Taking the first part
     * returns the slot, so slot 4 holding key 7 yields "4".
     */
    public static String getTagValue(View v) {
        return v.getTag().toString().trim().split(NativeCipher.decode(""))[0];
    }

    /**
     * Linear search returning the first matching position, or -1. The comparison unboxes value, so
     * a null value throws NullPointerException.
     */
    public static int findIndex(Integer value, int[] array) {
        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(value);

        int index = -1;
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                index = i;
                break;
            }
        }

        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(index);

        return index;
    }

    /**
     * Same search over pin.buttonIndexes: it maps a grid slot to the ordinal of the visible digit
     * placed there, or -1 for a blank slot.
     */
    public static int findIndexInKeys(PinKeypadView pin, Integer value) {

        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(value);

        int index = -1;
        for (int i = 0; i < pin.buttonIndexes.length; i++) {
            if (value == pin.buttonIndexes[i]) {
                index = i;
                break;
            }
        }

        NativeCipher.decode("");
        new StringBuilder().insert(0, NativeCipher.decode("")).append(index);

        return index;
    }

    /**
     * genKeyGap(1, 11) supplies the blank positions. It must yield exactly two distinct slots, so
     * that the ten digits fill the other ten; one gap leaves eleven slots and runs past topRow.
     */
    public final int[] generateShuffledKeys() {

        int[] shuffledOnly = new int[12];
        // positions of the blank keys
        int[] shuffledTopRow = null;
        byte[] shuffledTopRowLoad = null;
        if (permutation != null) {
            shuffledTopRowLoad = permutation.genKeyGap(1, 11);

            if (shuffledTopRowLoad != null) {
                shuffledTopRow = new int[shuffledTopRowLoad.length];
                for (int i = 0; i < shuffledTopRowLoad.length; i++) {
                    // Masking turns each signed byte into 0 to 255.
                    shuffledTopRow[i] = shuffledTopRowLoad[i] & 0xff;
                }
                // Sorting is needed because the scan below expects the blank positions in
                // ascending order.
                Arrays.sort(shuffledTopRow);
            }
            else {
                if (!this.config.layoutType.equals(NativeCipher.decode(""))) {
                    NativeCipher.decode("");
                    NativeCipher.decode("");
                    try {
                        // With no gaps and a matching layout type, the Task is taken from config,
                        // or else from the context cast to Task, and then executed.
                        Task handler = this.config.task;
                        if (handler == null) {
                            this.task = (Task) this.context;
                        } else {
                            this.task = handler;
                        }
                    } catch (ClassCastException e) {
                        KeyPermutation.decode("");
                        NativeCipher.decode("");
                    }
                    this.task.execute();
                }
            }
        }

        // Without a permutation or gaps the layout cannot be built. layoutButtons treats null as
        // "do nothing".
        if (shuffledTopRow == null) {
            NativeCipher.decode("");
            NativeCipher.decode("");
            return null;
        }

        int topKeyIndex = 0;
        int[] topRow = new int[]{1,2,3,4,5,6,7,8,9,0};
        int topRowIndex = 0;
        // Example: gaps {9, 3} sorted to {3, 9} give [1,2,3,10,4,5,6,7,8,10,9,0]. The value 10
        // marks a blank, and after the second gap topKeyIndex wraps to 0.
        for (int i = 0; i < 12; i++) {
            if (i == shuffledTopRow[topKeyIndex]) {
                topKeyIndex++;
                // blank slot
                shuffledOnly[i] = 10;

                if (topKeyIndex == shuffledTopRow.length) {
                    topKeyIndex = 0;
                }
            } else {
                shuffledOnly[i] = topRow[topRowIndex];
                topRowIndex++;
            }
        }

        return shuffledOnly;
    }

    public final void layoutButtons(final int[] keyset) {
        if (keyset == null) {
            return;
        }
        // order holds ten values from 0 to 255. The listeners use it to map a pressed key to the
        // column value in onKeyPressed.
        byte[] randomBytes = permutation.genPermutation(10);
        int[] order = new int[10];
        if (randomBytes == null) {
            // retry with a fresh permutation
            for (int attempt = 0; attempt < 5; attempt++) {
                byte[] retry = (permutation = new KeyPermutation(activity)).genPermutation(10);
                if (retry != null) {
                    for (int i = 0; i < retry.length; i++) {
                        order[i] = retry[i] & 0xff;
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i < randomBytes.length; i++) {
                order[i] = randomBytes[i] & 0xff;
            }
        }
        NativeCipher.decode("");
        NativeCipher.decode("");
        String prefix = NativeCipher.decode("");
        if (config != null) {
            int keyIndex = 0;
            for (int i = 0; i < 12; i++) {
                // A slot whose key has no drawable named prefix plus key value gets identifier 0
                // and is laid out as a blank.
                int identifier = this.resources.getIdentifier(prefix + keyset[i],
                        NativeCipher.decode(""), packageName);
                NativeCipher.decode("");
                new StringBuilder().insert(0, NativeCipher.decode("")).append(prefix).append(keyset[i]);
                boolean talkback = talkbackEnabled2;
                if (identifier <= 0) {
                    int buttonId = this.resources.getIdentifier(new StringBuilder()
                            .insert(0, NativeCipher.decode("")).append(i + 1).toString(), NativeCipher.decode(""), packageName);
                    // Blank slots stay INVISIBLE, so they keep their space in the row. They are
                    // disabled, shown with config.blankImage or no image, and have an empty
                    // content description.
                    buttons[i] = (ImageButton) activity.findViewById(buttonId);
                    buttons[i].setVisibility(View.INVISIBLE);
                    buttons[i].setEnabled(false);
                    ImageView view = buttons[i];
                    String blankImage = config.blankImage;
                    view.setImageDrawable(blankImage == null ? null
                            : this.resources.getDrawable(resourceId(blankImage, KeypadStyle.DRAWABLE)));
                    buttons[i].setContentDescription("");
                    if (buttons[i].getClass() == NFilterButton.class) {
                        ((NFilterButton) buttons[i]).setUseTalkbackViaSpeaker(talkback);
                        ((NFilterButton) buttons[i]).setIsSerialBlankButton(true);
                    }
                    NativeCipher.decode("");
                    NativeCipher.decode("");
                } else {
                    // keyIndex counts visible digits, so at most ten slots may resolve to
                    // drawables or buttonIndexes overflows.
                    buttonIndexes[keyIndex] = i;
                    int buttonId = this.resources.getIdentifier(new StringBuilder()
                            .insert(0, NativeCipher.decode("")).append(i + 1).toString(), NativeCipher.decode(""), packageName);
                    buttons[i] = (ImageButton) activity.findViewById(buttonId);
                    buttons[i].setVisibility(View.VISIBLE);
                    buttons[i].setEnabled(true);
                    NativeCipher.decode("");
                    NativeCipher.decode("");
                    View view = buttons[i];
                    int key = keyset[i];
                    // The tag is the slot index, a separator and the key value; getTagValue later
                    // reads the slot index back from it.
                    view.setTag(i + NativeCipher.decode("") + key);
                    NativeCipher.decode("");
                    new StringBuilder().insert(0, NativeCipher.decode("")).append(i);
                    NativeCipher.decode("");
                    new StringBuilder().insert(0, NativeCipher.decode("")).append(i);
                    if (buttons[i].getClass() == NFilterButton.class) {
                        ((NFilterButton) buttons[i]).setUseTalkbackViaSpeaker(talkback);
                        ((NFilterButton) buttons[i]).setIsSerialBlankButton(false);
                    }
                    keyIndex++;
                    if (buttons[i] == null) {
                        NativeCipher.decode("");
                        NativeCipher.decode("");
                    }
                    // Both listeners get the same keyset and order arrays, so presses are decoded
                    // against this layout until the next call.
                    buttons[i].setOnTouchListener(new KeypadButtonTouchListener(this, keyset, order));
                    buttons[i].setOnClickListener(new KeyClickListener(this, keyset, order));
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
                cellLayoutParams = layoutParams;
                // Every slot, blank or not, gets keyHeight by buttonWidth minus margins:
                // buttonWidth 300 with margins 10 + 10 gives 280.
                layoutParams.height = keyHeight - (layoutParams.topMargin + layoutParams.bottomMargin);
                layoutParams.width = buttonWidth - (layoutParams.leftMargin + layoutParams.rightMargin);
                buttons[i].setSoundEffectsEnabled(!config.soundDisabled);
                buttons[i].setLayoutParams(cellLayoutParams);
                if (identifier > 0) {
                    try {
                        buttons[i].setImageDrawable(this.resources.getDrawable(identifier));
                    } catch (Exception e) {
                        Log.i(NativeCipher.decode(""),
                                new StringBuilder().insert(0, NativeCipher.decode("")).append(e)
                                .toString());
                        NativeCipher.decode("");
                        new StringBuilder().insert(0, NativeCipher.decode("")).append(i);
                    }
                }
            }
        }
        // Clearing after a re-layout keeps entered digits from being decoded against a different
        // keyset. Listeners then receive an event with count 0.
        if (resetOnLayout) {
            for (int i = 0; i < digitCount; i++) {
                digitStrings[i] = null;
                digitBytes[i] = -1;
            }
            digitCount = 0;
            notifyListeners(0L);
        }
    }

    public static void onKeyPressed(PinKeypadView pin, final View v, final int[] key, final int[] nums) {
        // Presses are ignored without a config and once digitCount has reached maxDigits.
        if (pin.config != null && pin.maxDigits != pin.digitCount) {
            // nextPadding returns two bytes. The first sets how many random digits genRandomDigits
            // returns, and the second picks the column that is overwritten. The column must be
            // below that length.
            byte[] position = pin.permutation.nextPadding();
            int row = position[0] & 0xff;
            int column = position[1] & 0xff;
            int[] rowValues = pin.permutation.genRandomDigits(row);
            // The pressed slot comes from the view tag, and key maps it to the digit shown there.
            // findIndex then finds that digit's position in nums. Example: slot 4 holds 4 in the
            // layout above; if nums[6] is 4, the column becomes 6.
            rowValues[column] = findIndex(key[Integer.valueOf(getTagValue(v)).intValue()], nums);
            String text = "";
            String digit = "";
            for (int i = 0; i < rowValues.length; i++) {
                digit += rowValues[i] + "";
            }
            String padding = "";
            int count = pin.digitCount;
            // The padding unit repeats count % 16 times before the key digit. For the third digit
            // (count 2) it appears twice, and byte 2 of the ciphertext is kept.
            for (int i = 0; i < count % 16; i++) {
                padding += NativeCipher.decode("");
            }
            // encrypt the pressed key and keep one byte of it
            byte[] inputBytes = pin.digitBytes;
            NFilterUtils helper = NFilterUtils.getInstance();
            byte[] plain = (padding + key[Integer.valueOf(getTagValue(v)).intValue()]).getBytes();
            byte[] encrypted = helper.nSaferEncrypt(plain);
            // Only one byte of the encrypted value is stored per digit, at the current count
            // position. The ciphertext must be longer than count % 16.
            inputBytes[count] = encrypted[count % 16];
            // The digit string is stored before digitCount is incremented, so the rebuild loop
            // below includes the new entry.
            pin.digitStrings[count] = digit;
            pin.digitCount = count + 1;
            for (int i = 0; i < pin.digitCount; i++) {
                if (!pin.digitStrings[i].equals(null)) {
                    text += pin.digitStrings[i];
                } else {
                    NativeCipher.decode("");
                    NativeCipher.decode("");
                }
            }
            NativeCipher.decode("");
            new StringBuilder().insert(0, NativeCipher.decode("")).append(Integer.valueOf(getTagValue(v)));
            NativeCipher.decode("");
            new StringBuilder().insert(0, NativeCipher.decode("")).append(Arrays.toString(nums));
            NativeCipher.decode("");
            new StringBuilder().insert(0, NativeCipher.decode("")).append(Arrays.toString(key));
            NativeCipher.decode("");
            new StringBuilder().insert(0, NativeCipher.decode(""))
                    .append(findIndex(Integer.valueOf(key[Integer.valueOf(getTagValue(v)).intValue()]), nums));
            NativeCipher.decode("");
            new StringBuilder().insert(0, NativeCipher.decode("")).append(text);
            // The concatenated digit strings become config.output, which notifyListeners encrypts
            // into event.data.
            pin.config.output = text.getBytes();
            pin.notifyListeners(0L);
        }
    }

}
