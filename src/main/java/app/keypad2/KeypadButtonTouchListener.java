package app.keypad2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.util.Random;

import app.util2.ResultEvent;

/**
 * Touch listener for the digit buttons of a {@link PinKeypadView}. Swaps the button image
 * on press and release; in secure mode a random other button is shown pressed meanwhile.
 */
public final class KeypadButtonTouchListener implements View.OnTouchListener {

    /** The digit indexes. */
    public final int[] digitIndexes;

    /** The selected. */
    public final int[] selected;

    /** The keypad view. */
    public final PinKeypadView keypad;

    /**
     * Instantiates a new keypad button touch listener.
     *
     * @param activity the keypad view
     * @param indexes the indexes
     * @param selectedDigits the selected digits
     */
    public KeypadButtonTouchListener(PinKeypadView activity, int[] indexes, int[] selectedDigits) {
        this.keypad = activity;
        this.digitIndexes = indexes;
        this.selected = selectedDigits;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
    	ImageButton button = (ImageButton)view;

    	PinKeypadView pinKeypad = keypad;

    	int n = Integer.valueOf(pinKeypad.getTagValue(view));
    	int idx = pinKeypad.findIndexInKeys(pinKeypad, n);
    	if (idx >= 9) {
    		n = -1;
    	}

    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		if (pinKeypad.config.secure) {
    			int[] indexes = pinKeypad.buttonIndexes;
    			int currentIndex = -1;
    			currentIndex = pinKeypad.findIndexInKeys(pinKeypad, Integer.valueOf(pinKeypad.getTagValue(view)));

    			{
    				// show a random other button as pressed
    				Random localRandom = new Random();
    				int randomIndex;
    				do {
    					randomIndex = localRandom.nextInt(10);
    				} while (randomIndex == currentIndex);
    				pinKeypad.keyHeight = indexes[randomIndex];
    				pinKeypad.buttons[pinKeypad.keyHeight].setPressed(true);
    			}
    		}

    		String rid = ResultEvent.xorDecode("") + ((pinKeypad.findIndexInKeys(pinKeypad, n) + 1))+ XorDecoderA.decode("") ;
    		button.setImageResource(pinKeypad.resources.getIdentifier(rid, ResultEvent.xorDecode(""), pinKeypad.packageName));
    	} else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pinKeypad.config.secure) {
            	pinKeypad.buttons[pinKeypad.keyHeight].setPressed(false);
    			pinKeypad.onKeyPressed(pinKeypad, view, this.digitIndexes, this.selected);
    		}

    		String lid = XorDecoderA.decode("") + (pinKeypad.findIndexInKeys(pinKeypad, n) + 1);
    		button.setImageResource(pinKeypad.resources.getIdentifier(lid, ResultEvent.xorDecode(""), pinKeypad.packageName));
    	}

    	return false;
    }
}
