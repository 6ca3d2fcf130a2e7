package app.keypad2;

import android.view.View;
import android.widget.Toast;


import com.melvivio.nfilter.util.NFilterUtils;
import app.util2.ResultEvent;

/**
 * Click listener that enters the digits found on the clipboard into a {@link SecureKeypadView},
 * or shows the configured error message when the clipboard is empty.
 */
public final class ThirdButtonListener implements View.OnClickListener {

    /** The keypad view. */
    public final SecureKeypadView keypadView;

    /**
     * Instantiates a new third button listener.
     * 
     * @param keypadView
     *            the keypad view
     */
    public ThirdButtonListener(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public final void onClick(View view) {
        SecureKeypadView keypad = this.keypadView;
        keypad.clearInput();

        String clipData = SecureKeypadView.readClipboard(keypad.context);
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
                int keypadValue = keypad.indexOf(n, keypad.generatePermutation());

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
                
                keypad.digitBytes[keypad.digitCount] = NFilterUtils.getInstance().encrypt(ResultEvent.xorDecode(""), ("" + (char)digitData[i]).getBytes())[0];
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
                    		NativeCipher.decode("");
                    		ResultEvent.xorDecode("");
                    	}
                    	
                		k++;
                	}
                	joinedValue = valueString;
                }
                keypad.config.output = joinedValue.getBytes();
                
                keypad.dispatchResult(0L);
            }
        } else {
            String errorMessage = keypad.config.message;
            if (errorMessage != null) {
                Toast.makeText(keypad.context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
