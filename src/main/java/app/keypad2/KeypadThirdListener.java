package app.keypad2;

import android.view.View;
import android.widget.Toast;


import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Click listener that enters the digits found on the clipboard into a {@link PinKeypadView},
 * or shows the configured error message when the clipboard is empty.
 */
public final class KeypadThirdListener implements View.OnClickListener {

    /** The keypad view. */
    public final PinKeypadView keypad;

    /**
     * Instantiates a new keypad third listener.
     *
     * @param activity the keypad view
     */
    public KeypadThirdListener(PinKeypadView activity) {
        this.keypad = activity;
    }

    @Override
    public final void onClick(View view) {
    	PinKeypadView keypad = this.keypad;
        if (keypad.config == null) {
            return;
        }

        keypad.clearInput();
        
        String clipData = keypad.readClipboard(keypad.context);
        if (clipData != null && (!clipData.equals(""))) {
        	byte[] digitData = keypad.digitsToBytes(clipData);

            for(int i = 0; i < digitData.length; i++) {
                if (keypad.maxDigits == keypad.digitCount) {
                	return;
                }

				byte[] pad = keypad.permutation.nextPadding();
            	int group = pad[0] & 0xFF;
            	int slot = pad[1] & 0xff;
            	
            	int[] digitNumbers = keypad.permutation.genRandomDigits(group);
            	
                int n = Integer.parseInt("" + (char)digitData[i]);
                int keypadValue = keypad.findIndex(n, keypad.generatePermutation());

                digitNumbers[slot] = keypadValue;

                String formattedString;
                {
                	int j = 0;
                	String valueString = "";
                	int k;
                	while (j < digitNumbers.length) {
                		k = digitNumbers[j];
                		j++;
                		valueString = new StringBuilder().insert(0, valueString).append(k).append("").toString();
                	}
                	formattedString = valueString;
                }
                
                keypad.digitBytes[keypad.digitCount] = NFilterUtils.getInstance().encrypt(XorDecoderB.decode(""), ("" + (char)digitData[i]).getBytes())[0];
                keypad.digitStrings[keypad.digitCount++] = formattedString;
                
                String joinedValue;
                
                {
                	int numbers = keypad.digitCount;
                	int k = 0;
                	String valueString = "";
                	while (k < numbers) {

                    	if (!keypad.digitStrings[k].equals(null)) {
                    		valueString = new StringBuilder().insert(0, valueString).append(keypad.digitStrings[k]).toString();
                    	} else {
                    		XorDecoderB.decode("");
                    		XorDecoderB.decode("");
                    	}
                    	
                		k++;
                	}
                	joinedValue = valueString;
                }
                keypad.config.output = joinedValue.getBytes();
                
                keypad.notifyListeners(0L);
            }
        } else {
            String errorMessage = keypad.config.message;
            if (errorMessage != null) {
                Toast.makeText(keypad.context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
