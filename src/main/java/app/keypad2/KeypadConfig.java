package app.keypad2;

import android.view.View;

import app.util2.ResultCallback;
import app.util2.Task;

public final class KeypadConfig {
   public ResultCallback callback;
   public byte[] output;
   public int mode;
   public int rows;
   public int columns;
   public boolean plainMode;
   public boolean finishOnFull;
   public boolean showOnTouch;
   public String tag;
   public String message;
   public int colorRes;
   public boolean disabled;
   public boolean expanded;
   public boolean locked;
   public boolean soundEnabled;
   public String category;
   public String prefix;
   public boolean animated;
   public int retries;
   public boolean randomize;
   public View anchorView;
   public boolean randomTarget;
   public boolean enabled;
   public String hint;
   public int errorCount;
   public boolean wrapText;
   public boolean confirmOnFull;
   public boolean highlight;
   public int textSize;
   public String label;
   public byte[] salt;
   public Task task;
   public int maxLength;
   public boolean secure;
   public String title;
   public boolean autoConfirm;
   public String caption;
   public long delay;
   public int padding;
   public int seed;
   public boolean reverse;
   public byte[] key;
   public long timeoutMs;
   public String footer;
   public boolean vibrate;
   public boolean hideInput;
   public boolean vibrateOnPress;
   public boolean hideCancel;
   public boolean showDigits;
   public int iconRes;
   public int gap;
   public int minLength;
   public float scale;
   public int layoutMode;

   // read by KeypadBase and SecureKeypadView, missing from the first commit: cancel on a click beside the keys,
   // result to the activity ("activity") or to the callbacks ("view"), key XML URL, error dialog instead of a result,
   // layout, panel and key options
   public boolean cancelable;
   public String resultMode = "";
   public String keyData = "";
   public boolean debugMode;
   public android.content.Context context;
   public android.app.Activity activity;
   public boolean panelEnabled;
   public boolean talkbackEnabled;
   public boolean speakerTalkback;
   public String layoutType = "";
   public boolean shiftLayout;
   public int buttonHeight;
   public boolean fixedButtonSize;
   public int panelHeight;
   public String firstButtonSize, secondButtonSize, thirdButtonSize;
   public boolean soundDisabled;
   public boolean alternateButtons;
   public String imageSuffix;
   public boolean useTouchListener;
   public int firstIndex;
   public boolean skipKeyHash;
   public int backgroundColor;
   public String blankImage;
}
