/*
 * Runs a ten-digit keypad whose button layout is shuffled by a permutation, and turns each press
 * into protected output. Setup runs in this order: the constructor sizes the input buffers,
 * bindButtons wires the layout and hand-panel buttons, and assignDigits maps digits to buttons and
 * resets input. After that, digit listeners call recordInput and the delete button calls
 * deleteLast. Both write the shared digitStrings, digitBytes and digitCount state and then call
 * dispatchResult, which builds a ResultEvent for each registered callback. detachListeners and
 * releaseBuffers undo this wiring and wipe the buffers at teardown.
 */
package app.keypad2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendetra.MessageStringBuilder;
import com.melvivio.nfilter.NFilterButton;
import com.melvivio.nfilter.util.NFilterUtils;

import app.util2.ResultCallback;
import app.util2.ResultEvent;

public class SecureKeypadView extends KeypadBase {

    /**
     * Base64 text sent between the first block and the encrypted output in dispatchResult, unless
     * config.skipKeyHash is set; releaseBuffers sets it to null.
     */
    public String keyHash;
    /**
     * Per-slot character buffer sized to maxDigits; only deleteLast writes it, zeroing the removed
     * slot.
     */
    public char[] digitChars = null;
    /**
     * One entry per accepted press holding the digit string recordInput built for it; dispatch
     * concatenates entries 0..digitCount-1 in order.
     */
    public String[] digitStrings = null;
    /**
     * One encrypted byte per accepted press, at the same index as digitStrings; cleared slots are
     * set to -1, and releaseBuffers zeroes them.
     */
    public byte[] digitBytes = null;
    /**
     * Number of accepted presses, always in 0..maxDigits, and the next free slot in the three
     * buffers.
     */
    public int digitCount = 0;

    /**
     * Overwritten by keypadConfig.maxLength in the constructor, so 18 only applies before
     * construction completes.
     */
    public int maxDigits = 18;
    /**
     * Row height in pixels for the digit, delete, clear, confirm and toggle buttons; bindButtons
     * replaces it from the config or keypad state.
     */
    public int buttonHeight = 50;

    public boolean talkbackEnabled = false;
    public boolean panelEnabled = false;
    public boolean speakerTalkback = false;
    public int selectedIndex = -1;
    public ImageButton deleteButton;
    public ImageButton confirmButton;
    public ImageButton toggleButton;
    public ImageButton clearButton;
    public LinearLayout keypadLayout;
    public LinearLayout.LayoutParams cellLayoutParams = null;


    /**
     * Creates a secure keypad view.
     *
     * @param context      activity context
     * @param keypadConfig keypad parameters
     */
    public SecureKeypadView(Context context, KeypadConfig keypadConfig) {
        // The base class sets up config, permutation, activity and resources, which the rest of
        // the constructor and every later method read.
        super(context, keypadConfig);

        XorDecoderB.decode("");
        XorDecoderA.decode("");
        XorDecoderB.decode("");
        XorDecoderA.decode("");
        XorDecoderB.decode("");
        XorDecoderA.decode("");
        XorDecoderB.decode("");
        XorDecoderA.decode("");
        XorDecoderB.decode("");
        XorDecoderA.decode("");
        // The decoded text is turned into bytes and Base64 encoded once here, then reused for
        // every dispatch.
        keyHash = NFilterUtils.base64Encode(XorDecoderB.decode("").getBytes());

        // All three input buffers take this length, so maxLength must be positive for recordInput
        // to store anything; a value of 0 makes recordInput return at once.
        maxDigits = keypadConfig.maxLength;
        buttons = new ImageButton[10];

        // allocate user input buffer
        digitStrings = new String[maxDigits];
        digitBytes = new byte[maxDigits];
        digitChars = new char[maxDigits];

        // The talkback flag chosen here decides both how assignDigits tags buttons and how
        // recordInput reads those tags, so it must not change between the two calls.
        panelEnabled = keypadConfig.panelEnabled;
        talkbackEnabled = keypadConfig.talkbackEnabled;
        speakerTalkback = keypadConfig.speakerTalkback;
    }


    /**
     * Handles a digit button press: stores the encrypted digit, updates the
     * input buffer and dispatches the result.
     *
     * @param keypad      keypad receiving the input
     * @param v           pressed button
     * @param numberOrder digit-to-position mapping array
     */
    public static void recordInput(SecureKeypadView keypad, View v, int[] numberOrder) {
        // A full buffer silently drops the press; for example, with maxDigits 6 and six digits
        // stored, a seventh tap changes nothing and sends no event.
        if (keypad.maxDigits == keypad.digitCount) {
            return;
        }

        // Each press takes fresh padding from the permutation, so every accepted digit advances
        // its state.
        byte[] encryptedKey = keypad.permutation.nextPadding();

        // Masking with 0xff reads the bytes as unsigned, so (byte)0xF0 becomes 240 rather than
        // -16; the first byte seeds the random order and the second picks the slot that gets
        // overwritten.
        int ky0d = 0xff & encryptedKey[0];
        int ky1d = 0xff & encryptedKey[1];

        int[] newNumberOrder = keypad.permutation.genRandomDigits(ky0d);


        XorDecoderA.decode("");
        StringBuilder a1 = new StringBuilder().insert(0, XorDecoderB.decode(""));
        boolean tbk = keypad.talkbackEnabled;
        a1 = a1.append(tbk);

        XorDecoderA.decode("");
        StringBuilder a2 = new StringBuilder().insert(0, XorDecoderB.decode(""));
        a2 = a2.append(Integer.valueOf(getTagValue(v)));

        XorDecoderA.decode("");
        StringBuilder a3 = new StringBuilder().insert(0, XorDecoderB.decode(""));
        a3 = a3.append(getTagValue(v));

        // With talkback the tag holds the shown digit, so indexOf finds where that digit sits in
        // numberOrder; without talkback the tag already holds the button position. ky1d must be a
        // valid index into newNumberOrder.
        if (tbk) {
            newNumberOrder[ky1d] = indexOf(Integer.valueOf(getTagValue(v)), numberOrder);
        } else {
            newNumberOrder[ky1d] = Integer.valueOf(getTagValue(v));
        }

        // Joins every entry of the randomized order into one string, for example [3, 7, 1] gives
        // "371"; this is the value stored for the press.
        String msgA = "";
        for (int i : newNumberOrder) {
            msgA = new StringBuilder().insert(0, msgA).append(i).append("").toString();
        }
        String msgB = "";
        // The decoded string is repeated digitCount % 16 times as a prefix, so the third press
        // (digitCount 2) gets two copies and the seventeenth (digitCount 16) gets none.
        for (int i = 0; i < (keypad.digitCount % 16); ++i) {
            msgB = new StringBuilder().insert(0, msgB).append(XorDecoderA.decode("p")).toString();
        }
        // Only one byte of the encrypted result is kept, at index digitCount % 16; for example,
        // press 18 (digitCount 17) keeps byte 1. Without talkback the real digit is
        // numberOrder[position], taken from the button's tag.
        if (tbk) {
            byte[] input = new StringBuilder().insert(0, msgB).append(getTagValue(v)).toString().getBytes();
            NFilterUtils cipher = NFilterUtils.getInstance();
            keypad.digitBytes[keypad.digitCount] = cipher.nSaferEncrypt(input)[(keypad.digitCount % 16)];

        } else {
            byte[] input = new StringBuilder().insert(0, msgB)
                    .append(numberOrder[Integer.valueOf(getTagValue(v)).intValue()]).toString().getBytes();
            NFilterUtils cipher = NFilterUtils.getInstance();
            keypad.digitBytes[keypad.digitCount] = cipher.nSaferEncrypt(input)[(keypad.digitCount % 16)];
        }

        keypad.digitStrings[keypad.digitCount] = msgA;

        // The count is raised before the output is rebuilt, so the loop below includes the digit
        // just stored.
        keypad.digitCount++;
        String digits = "";
        for (int i = 0; i < keypad.digitCount; i++) {
            if(!keypad.digitStrings[i].equals(null)) {
                digits = new StringBuilder().insert(0, digits).append(keypad.digitStrings[i]).toString();
            }else{
                XorDecoderB.decode("");
                XorDecoderA.decode("");
            }
        }
        // The output is the concatenation of every stored press string, published with close code
        // 0 so listeners get the encrypted payload at once.
        keypad.config.output = digits.getBytes();
        keypad.dispatchResult(0);
    }

    /**
     * Finds the index of a value in a set; returns -1 if not found.
     *
     * @param value target value
     * @param arr   search array
     * @return matching index, or -1
     */
    public static int indexOf(Integer value, int[] arr) {
        // The builders in this method are never read; only the loop decides the result.
        XorDecoderA.decode("");
        StringBuilder a0 = new StringBuilder().insert(0, XorDecoderB.decode(""));
        a0 = a0.append(value);

        int found = -1;

        // The Integer is unboxed for the comparison, and the first match wins, so with duplicate
        // values the lowest index is returned.
        for (int i = 0; i < arr.length; ++i) {
            if (value == arr[i]) {
                found = i;
                break;
            }
        }

        XorDecoderA.decode("");
        StringBuilder a1 = new StringBuilder()
                .insert(0,
                        XorDecoderB.decode("")
                );
        a1 = a1.append(found);
        return found;
    }

    @Override
    public final void detachListeners() {
        // Clears click, touch and long-click listeners where bindButtons or assignDigits set them;
        // the null checks let this run before binding or after releaseBuffers has nulled buttons.
        if (buttons != null) {
            for (int i = 0; i < buttons.length; ++i) {
                if (buttons[i] != null) {
                    buttons[i].setOnClickListener(null);
                    buttons[i].setOnTouchListener(null);
                }
            }
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(null);
            deleteButton.setOnTouchListener(null);
            deleteButton.setOnLongClickListener(null);
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(null);
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(null);
            clearButton.setOnTouchListener(null);
            clearButton.setOnLongClickListener(null);
        }
    }

    @Override
    public final void releaseBuffers() {
        // Slots are wiped before the arrays are dropped, so stale entries are not kept in memory.
        // After this, recordInput, deleteLast and dispatchResult cannot run, so call it last,
        // after detachListeners.
        for (int i = 0, length = digitStrings.length; i < length; ++i) {
            digitStrings[i] = null;
        }

        for (int i = 0, length = digitBytes.length; i < length; ++i) {
            digitBytes[i] = (byte) 0;
        }

        digitStrings = null;
        digitBytes = null;
        buttons = null;

        keyHash = null;

        super.releaseBuffers();
    }

    @Override
    public void bindButtons(KeypadState keypadState) {

        // No binding takes place unless the key loads; the buttons then stay unwired and no digits
        // are assigned.
        if (!this.loadKey()) {
            return;
        }

        int cardResId;
        int resId;
        // The layout type selects which resource name is looked up; getIdentifier returns 0 when
        // no such id exists.
        if (config.layoutType.equals(XorDecoderA.decode(""))) {
            cardResId = resources.getIdentifier(XorDecoderB.decode("P\036a\026K\025a\023[\001N\031Z"), XorDecoderA.decode("Z>"), packageName);
            if (cardResId == 0) {
                XorDecoderB.decode("");
                XorDecoderA.decode("");
            }
        } else {
            cardResId = resources.getIdentifier(XorDecoderB.decode(""), XorDecoderA.decode(""), packageName);
            if (cardResId == 0) {
                XorDecoderB.decode("");
                XorDecoderA.decode("");
            }
        }
        // keypad layout
        XorDecoderB.decode("");
        StringBuilder a96 = new StringBuilder().insert(0, XorDecoderA.decode(""));
        a96 = a96.append(cardResId);
        keypadLayout = (LinearLayout) activity.findViewById(cardResId);

        // A negative top margin equal to the window's decor height pushes the layout up by a full
        // screen height; it applies only for the other layout type with shiftLayout set.
        if (!config.layoutType.equals(XorDecoderB.decode("")) && config.shiftLayout) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) keypadLayout.getLayoutParams();
            m.topMargin = -activity.getWindow().getDecorView().getHeight();
            keypadLayout.setLayoutParams(m);
        }

        XorDecoderA.decode("");
        StringBuilder a97 = new StringBuilder().insert(0, XorDecoderB.decode(""));
        a97 = a97.append(secureMode);

        // disable click event of keypad layout
        if (!config.layoutType.equals(XorDecoderA.decode("")) && secureMode) {
            keypadLayout.setClickable(!secureMode);
            keypadLayout.setBackgroundColor(Color.TRANSPARENT);
        } else if (!config.layoutType.equals(XorDecoderB.decode(""))) {
            if (!secureMode) keypadLayout.setClickable(!secureMode);
        }

        if (!secureMode && cancelable) {
            keypadLayout.setOnClickListener(new LayoutClickListener(this));
        }

        // Example: a keypad width of 1080 and rowHeight 150 with no configured height give a half
        // width of 540, a row height of 150 and hand-button height 140.
        int popupHeight = keypadState.width;
        buttonHeight = (config.buttonHeight != 0) ? config.buttonHeight : keypadState.rowHeight;
        int digitButtonHeight = (config.buttonHeight != 0) ? config.buttonHeight : keypadState.rowHeight;
        int buttonHalfWidth = popupHeight / 2;
        digitButtonHeight -= 10;

        // panel
        int panelResId = this.resources.getIdentifier(XorDecoderA.decode("]<l4F7l*R4V6"), XorDecoderB.decode("\021Z"), this.packageName);
        RelativeLayout handPanel = (RelativeLayout) this.activity.findViewById(panelResId);
        // With showDigits off, the hand panel is hidden and none of the four hand buttons are
        // sized or wired.
        if (!showDigits) {
            // Hide panel
            handPanel.setVisibility(View.GONE);
        } else {
            // Set panel height
            if (!config.fixedButtonSize) {
                LinearLayout.LayoutParams params = (LinearLayout
                        .LayoutParams) handPanel.getLayoutParams();
                // A panel height of 0 in the config means two rows, for example 300 pixels when
                // rowHeight is 150.
                params.height = (config.panelHeight == 0) ?
                        (keypadState.rowHeight * 2) : config.panelHeight;
                handPanel.setLayoutParams(params);
            }

            // hand images
            resId = this.resources.getIdentifier(XorDecoderA.decode("]<l1V#l*A?"), XorDecoderB.decode("\021Z"), this.packageName);
            ImageButton handButton1 = (ImageButton) this.activity.findViewById(resId);
            if (handButton1 != null) {
                handButton1.setOnClickListener(new FirstButtonListener(this));
                if (config.firstButtonSize == null) {
                    resizeButton(handButton1, buttonHalfWidth, digitButtonHeight);
                } else {
                    // A size string is split into a width part and a height part, each parsed as
                    // an int; a string that splits into fewer than two numbers throws here.
                    final String[] whsplit = config.firstButtonSize.split(XorDecoderA.decode(""));
                    resizeButton(handButton1, Integer.parseInt(whsplit[0]), Integer.parseInt(whsplit[1]));
                }
            }

            int resId2 = this.resources.getIdentifier(XorDecoderB.decode("P\036a\023[\001a\026[\000J"), XorDecoderA.decode("Z>"), this.packageName);
            ImageButton handButton2 = (ImageButton) this.activity.findViewById(resId2);
            if (handButton2 != null) {
                try {
                    handButton2.setOnClickListener(new SecondButtonListener(this));
                    if (config.secondButtonSize == null) {
                        resizeButton(handButton2, buttonHalfWidth, digitButtonHeight);
                    } else {
                        final String[] whsplit = config.secondButtonSize.split(XorDecoderB.decode(""));
                        resizeButton(handButton2, Integer.parseInt(whsplit[0]), Integer.parseInt(whsplit[1]));
                    }
                } catch (NullPointerException ignored) {
                }
            }

            int resId3 = this.resources.getIdentifier(XorDecoderA.decode("]<l1V#l*R)G?"), XorDecoderB.decode("\021Z"), this.packageName);
            ImageButton handButton3 = (ImageButton) this.activity.findViewById(resId3);
            if (handButton3 != null) {
                handButton3.setOnClickListener(new ThirdButtonListener(this));
                if (config.thirdButtonSize == null) {
                    // The third hand button is one and a half half-widths wide, for example
                    // (int)(540 * 1.5) = 810; a configured width gets the same factor.
                    resizeButton(handButton3, (int) (buttonHalfWidth * 1.5), digitButtonHeight);
                } else {
                    final String[] whsplit = config.thirdButtonSize.split(XorDecoderA.decode(""));
                    resizeButton(handButton3, (int) (Integer.parseInt(whsplit[0]) * 1.5), Integer.parseInt(whsplit[1]));
                }
            }

            int resId4 = this.resources.getIdentifier(XorDecoderB.decode("P\036a\023[\001a\027U"), XorDecoderA.decode("Z>"), this.packageName);
            ImageButton handButton4 = (ImageButton) this.activity.findViewById(resId4);
            if (handButton4 != null) {
                handButton4.setOnClickListener(new FourthButtonListener(this));
                // This button takes its custom size from thirdButtonSize, without the 1.5 width
                // factor.
                if (config.thirdButtonSize == null) {
                    resizeButton(handButton4, buttonHalfWidth, digitButtonHeight);
                } else {
                    final String[] whsplit = config.thirdButtonSize.split(XorDecoderB.decode(""));
                    resizeButton(handButton4, Integer.parseInt(whsplit[0]), Integer.parseInt(whsplit[1]));
                }
            }

        }

        // delete button
        this.deleteButton = (ImageButton) this.findViewByName(XorDecoderA.decode("4U\005X?J\005W?_?G?"));
        if (this.deleteButton != null) {
            this.deleteButton.setContentDescription(XorDecoderB.decode(""));
            this.deleteButton.setSoundEffectsEnabled(!config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    this.deleteButton.getLayoutParams();
            params.height = this.buttonHeight;
            this.deleteButton.setLayoutParams(params);
            this.deleteButton.setOnClickListener(new DeleteClickListener(this));
            this.deleteButton.setOnLongClickListener(new ClearLongClickListener(this));
            this.deleteButton.setOnTouchListener(new DeleteTouchListener(this));
        }

        this.clearButton = (ImageButton) this.findViewByName(XorDecoderA.decode("]<l1V#l9_?R("));
        if (this.clearButton != null) {
            this.clearButton.setContentDescription(XorDecoderB.decode(""));
            this.clearButton.setSoundEffectsEnabled(!config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    this.clearButton.getLayoutParams();
            params.height = this.buttonHeight;
            this.clearButton.setLayoutParams(params);
            this.clearButton.setOnClickListener(new ClearClickListener(this));
            this.clearButton.setOnLongClickListener(new ClearLongClickListener(this));
            this.clearButton.setOnTouchListener(new DeleteTouchListener(this));
        }

        // confirm button
        this.confirmButton = (ImageButton) this.findViewByName(XorDecoderA.decode("4U\005X?J\005W5]?"));
        if (this.confirmButton != null) {
            this.confirmButton.setContentDescription(XorDecoderB.decode(""));
            this.confirmButton.setSoundEffectsEnabled(!config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    this.confirmButton.getLayoutParams();
            params.height = this.buttonHeight;
            this.confirmButton.setLayoutParams(params);
            this.confirmButton.setOnClickListener(new ToggleClickListener(this));
        }

        // toggle button
        this.toggleButton = (ImageButton) this.findViewByName(XorDecoderA.decode("4U\005X?J\005G5T=_?"));
       // Exactly one pair is shown: toggle and clear when alternateButtons is set, confirm and
       // delete otherwise.
       if (config.alternateButtons) {
            if (confirmButton != null) confirmButton.setVisibility(View.GONE);
            if (deleteButton != null) deleteButton.setVisibility(View.GONE);
            if (toggleButton != null) toggleButton.setVisibility(View.VISIBLE);
            if (clearButton != null) clearButton.setVisibility(View.VISIBLE);
        } else {
            if (confirmButton != null) confirmButton.setVisibility(View.VISIBLE);
            if (deleteButton != null) deleteButton.setVisibility(View.VISIBLE);
            if (toggleButton != null) toggleButton.setVisibility(View.GONE);
            if (clearButton != null) clearButton.setVisibility(View.GONE);
        }

        if ( this.toggleButton != null) {
            this.toggleButton.setContentDescription(XorDecoderB.decode(""));
            this.toggleButton.setSoundEffectsEnabled(!config.soundDisabled);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    this.toggleButton.getLayoutParams();
            params.height = this.buttonHeight;
            this.toggleButton.setLayoutParams(params);
            this.toggleButton.setOnClickListener(new ToggleClickListener(this));
        }

        // assign digits
        int[] order = this.randomPermutation();
        this.assignDigits(order);
    }

    public final void resizeButton(ImageButton button, int width, int height) {
        // With fixedButtonSize set, the layout's own sizes are kept and the given width and height
        // are ignored.
        if (config.fixedButtonSize) return; // do not change the size

        ViewGroup.LayoutParams params = button.getLayoutParams();
        params.width = width;
        params.height = height;
        button.setLayoutParams(params);
    }

    /**
     * Assigns digit values to buttons and manages keypad state.
     *
     * @param numberOrder digit-to-position mapping array
     */
    public final void assignDigits(int[] numberOrder) {
        // filename, image resource ID, and drawable
        String filename;
        int resId;
        Drawable drawable;

        XorDecoderA.decode("");
        XorDecoderB.decode("");
        // Each digit's image resource name is this prefix followed by the digit value, plus
        // imageSuffix in the talkback case when one is set.
        String prefix = XorDecoderA.decode("4U\005]/^\005");

        // iterate over each number and its button
        for (int numOrderIdx = 0; numOrderIdx < 10; numOrderIdx++) {
            // with talkback, digits keep their natural order
            int digitValue = talkbackEnabled ? ((numOrderIdx == 9) ? 0 : (numOrderIdx + 1)) : numberOrder[numOrderIdx];

            if (talkbackEnabled) {
                if (config.imageSuffix != null) {
                    filename = prefix + digitValue + config.imageSuffix;
                    resId = resources.getIdentifier(filename, XorDecoderB.decode(""), packageName);
                } else {
                    filename = prefix + digitValue;
                    resId = resources.getIdentifier(filename, XorDecoderA.decode(""), packageName);
                }
            } else {
                filename = prefix + digitValue;
                resId = resources.getIdentifier(filename, XorDecoderB.decode("\034L\031I\031\\\024["), packageName);
            }

            // If no image resource is found, the button is left untouched: no tag, listener or
            // image.
            if (resId <= 0) {
                XorDecoderA.decode("");
                StringBuilder a1 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                a1 = a1.append(prefix).append(digitValue);
            } else {
                // Buttons are found once by a resource name ending in the 1-based position and
                // then cached in buttons, so later reshuffles reuse the same views.
                if (buttons[numOrderIdx] == null) {
                    int idx = resources.getIdentifier(new StringBuilder().insert(0, XorDecoderA.decode("]<l4F7l1V#"))
                            .append(numOrderIdx + 1).toString(), XorDecoderB.decode("\021Z"), packageName);
                    buttons[numOrderIdx] = (ImageButton) activity.findViewById(idx);
                }
                if (buttons[numOrderIdx] == null) {
                    XorDecoderA.decode("");
                    XorDecoderB.decode("");
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        buttons[numOrderIdx].getLayoutParams();
                cellLayoutParams = params;
                cellLayoutParams.height = buttonHeight;
                buttons[numOrderIdx].setLayoutParams(params);

                // enable/disable sound
                buttons[numOrderIdx].setSoundEffectsEnabled(!config.soundDisabled);

                // The tag holds two values joined by a delimiter: the shown digit (talkback) or
                // the position (otherwise), then numberOrder[index]. getTagValue returns only the
                // first value, which is the value recordInput expects.
                if (talkbackEnabled) {
                    XorDecoderA.decode("");
                    StringBuilder a10 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                    a10 = a10.append(numberOrder[numOrderIdx]);
                    buttons[numOrderIdx].setTag(digitValue + XorDecoderB.decode("") + numberOrder[numOrderIdx]);
                } else {
                    XorDecoderA.decode("");
                    StringBuilder a11 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                    a11 = a11.append(numOrderIdx);
                    buttons[numOrderIdx].setTag(numOrderIdx + XorDecoderB.decode("") + numberOrder[numOrderIdx]);
                }

                // An exact class match is required, so subclasses of NFilterButton do not get the
                // speaker-talkback setting.
                if (buttons[numOrderIdx].getClass() == NFilterButton.class) {
                    ((NFilterButton) buttons[numOrderIdx]).setUseTalkbackViaSpeaker(speakerTalkback);
                }

                // Each listener captures this numberOrder array, so presses are decoded against
                // the layout in use when it was assigned.
                if (config.useTouchListener) {
                    buttons[numOrderIdx].setOnTouchListener(new DigitTouchListener(this, numberOrder));
                } else {
                    buttons[numOrderIdx].setOnClickListener(new DigitClickListener(this, numberOrder));
                }

                // set image
                try {
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId));
                    buttons[numOrderIdx].setImageDrawable(drawable);
                } catch (Exception e) {
                    Log.i(XorDecoderA.decode(""), XorDecoderB.decode("") + e.toString());
                    XorDecoderA.decode("");
                    StringBuilder a15 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                    a15 = a15.append(numOrderIdx);
                }
            }
        }

        // all buttons are assigned, invalidate user input buffer
        for (int i = 0; i < digitCount; i++) {
            digitStrings[i] = null;
            digitBytes[i] = (byte) -1;
        }
        digitCount = 0;
        dispatchResult(0);
    }

    /**
     * Builds a digit order from the native permutation generator; if that
     * fails, retries with a new permutation up to five times.
     *
     * @return digit order for the ten buttons
     */
    public final int[] generatePermutation() {
        int[] order = new int[10];
        // The first attempt uses the native generator with the current cipher key; only a null
        // result leads to the retries below.
        NativeCipher cipher = permutation.crypto;
        byte[] positions = cipher.jni.N_GenPermutation(cipher.key, 10);
        int tryCount = 5;

        if (positions == null) {
            while (tryCount-- > 0) {
                // Each retry replaces the shared permutation, so later padding, encryption and
                // first-block calls in this class use the new instance.
                permutation = new KeyPermutation(activity);
                if ((positions = permutation.genPermutation(10)) != null) {
                    for (int i = 0; i < positions.length; i++) {
                        // Bytes are masked to unsigned values, so (byte)0x85 becomes 133 instead
                        // of -123.
                        order[i] = ((int) positions[i]) & 0xff;
                    }
                    return order;
                }
            }
        } else {
            for (int i = 0; i < positions.length; i++) {
                order[i] = ((int) positions[i]) & 0xff;
            }
            return order;
        }

        return order;
    }

    /**
     * Builds a random digit order from the permutation; if that fails, retries
     * with a new permutation up to five times.
     *
     * @return digit order for the ten buttons
     */
    public final int[] randomPermutation() {
        int[] order = new int[10];
        // Same retry scheme as generatePermutation, but the first attempt also goes through the
        // permutation object rather than the native generator.
        byte[] positions = permutation.genPermutation(10);
        int tryCount = 5;

        if (positions == null) {
            while (tryCount-- > 0) {
                permutation = new KeyPermutation(activity);
                if ((positions = permutation.genPermutation(10)) != null) {
                    for (int i = 0; i < positions.length; i++) {
                        order[i] = ((int) positions[i]) & 0xff;
                    }
                    return order;
                }
            }
        } else {
            for (int i = 0; i < positions.length; i++) {
                order[i] = ((int) positions[i]) & 0xff;
            }
            return order;
        }

        return order;
    }

    public void clearInput() {
        // Fresh arrays replace the old ones and the count returns to zero; digitChars is kept and
        // no result is dispatched.
        digitStrings = new String[maxDigits];
        digitBytes = new byte[maxDigits];
        digitCount = 0;
    }

    public static String getTagValue(View v) {
        // Only the part of the tag before the delimiter is returned: the button position or, with
        // talkback, the shown digit.
        String tag = v.getTag().toString().trim();
        String delim = XorDecoderA.decode("");
        return tag.split(delim)[0];
    }

    @Override
    public void deleteLast() {
        int lastIndex = digitCount -1;

        // On an empty buffer nothing happens and no event is sent.
        if (lastIndex == -1) {
            return;
        }

        digitStrings[lastIndex] = null;
        digitChars[lastIndex] = (char) 0;
        digitBytes[lastIndex] = (byte) -1;

        // lastIndex is at least 0 here, so this always sets the count to one less than before.
        digitCount = (digitCount > 0) ? lastIndex : digitCount;

        String digits = "";
        int firstIndex = config.firstIndex;
        // The output is rebuilt from the remaining press strings, so deleting from "371"+"52"
        // leaves just "371".
        for (int i = 0; i < digitCount; i++) {
            if(!digitStrings[i].equals(null)) {
                digits = new StringBuilder().insert(0, digits).append(digitStrings[i]).toString();
            }else{
                XorDecoderA.decode("");
                XorDecoderB.decode("");
            }
        }
        // The permutation is notified before the shorter output is republished with close code 0.
        permutation.decrementSeed();
        config.output = digits.getBytes();
        dispatchResult(0);
    }

    /**
     * Dispatches the current PIN result to all registered listeners.
     *
     * @param closeCode close/dismiss code to include in the result event
     */
    public final void dispatchResult(long closeCode) {
        ResultEvent e;
        ResultCallback listener;

        byte[] id = null;
        byte[] temp = null;

        // Each callback gets its own ResultEvent, and all the encryption below is repeated for
        // each one.
        for (int i = 0, size = callbacks.size(); i < size; i++) {
            listener = callbacks.elementAt(i);
            e = new ResultEvent();
            e.name = config.tag;
            // The close code is passed on in the event's timestamp field; any nonzero code with
            // digits present sends only the name and this code.
            e.timestamp = closeCode;
            String pinCrypt = "";

            if (digitCount > 0) {
                if (closeCode == 0) {
                    // The stored bytes are copied into an array sized to the current count, so
                    // unused slots are never sent.
                    temp = new byte[digitCount];
                    for (int p = 0; p < digitCount; p++) {
                        temp[p] = digitBytes[p];
                    }
                    String b64ID = NFilterUtils.base64Encode(
                            temp);
                    try {
                        // The stored bytes are decrypted, encrypted again with a key derived from
                        // the permutation key to form value, and the decrypted bytes are then
                        // zeroed. If this fails, value stays unset but the rest of the event is
                        // still built.
                        id = NFilterUtils.getInstance().nSaferDecryptWithBase64(b64ID);
                        pinCrypt = NFilterUtils.getInstance().encryptBase64(new String(
                                KeypadBase.deriveKey(permutation.crypto.jni.N_Base64Encode(permutation.key))), id);
                        e.value = pinCrypt;
                        for (int i2 = 0; i2 < id.length; ++i2) {
                            id[i2] = 0;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // returns the encoded input bytes
                    if (panelEnabled) {
                        e.path = NFilterUtils.base64Encode(temp);
                    }

                    // returns number of digits
                    e.count = digitCount;

                    // The data field is the permutation's first block, then keyHash unless
                    // skipKeyHash is set, then the encrypted output text.
                    String encoded = permutation.encrypt(config.output);
                    if (config.skipKeyHash) {
                        e.data = ( permutation.base64FirstBlock() + encoded).getBytes();
                        XorDecoderA.decode("");
                        StringBuilder a6 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                        a6 = a6.append(permutation.base64FirstBlock());
                    } else {
                        e.data = MessageStringBuilder.concat(new StringBuilder().insert(0, permutation.base64FirstBlock()), keyHash, encoded).getBytes();
                        XorDecoderA.decode("");
                        StringBuilder a4 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                        a4 = a4.append(permutation.base64FirstBlock());
                        XorDecoderA.decode("");
                        StringBuilder a3 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                        a3 = a3.append(new String(new NativeCipher().jni.N_Base64Decode(keyHash)));
                        XorDecoderA.decode("");
                        StringBuilder a5 = new StringBuilder().insert(0, XorDecoderB.decode(""));
                        a5 = a5.append(encoded);
                    }
                    String digits = NFilterUtils.getInstance().getSHA256(pinCrypt);
                    char[] numbers = new char[digitCount];

                    int[] number_order = NFilterUtils.getInstance().permutation((int) maxDigits);

                    for (int i2 = 0; i2 < numbers.length; ++i2) {
                        numbers[i2] = digits.charAt(number_order[i2]);
                    }
                    new String(numbers);
                }
            } else { // no input
                // With no input the event carries null path, empty data and a zero count, whatever
                // the close code.
                e.path = null;
                e.data = "".getBytes();
                e.count = 0;
            }
            listener.onResult(e);
        }
    }


}
