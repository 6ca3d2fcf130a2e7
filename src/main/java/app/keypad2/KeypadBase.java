package app.keypad2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

import security.StringHelper;
import app.util2.ResultCallback;
import app.util2.ResultEvent;
import app.util2.Task;

/**
 * The Class KeypadBase.
 */
public class KeypadBase implements BaseFingerLoginActivity {

    /** The context. */
    public Context context;

    /** The activity. */
    public Activity activity = null;

    /** The buttons. */
    public ImageButton buttons[] = null;

    /** The package name. */
    public String packageName = null;

    /** The resources. */
    public Resources resources = null;

    /** The config. */
    public KeypadConfig config = null;

    /** The secure mode. */
    public boolean secureMode = false;

    /** The vibrate. */
    public boolean vibrate = true;

    /** The sound. */
    public boolean sound = true;

    /** The show digits. */
    public boolean showDigits = true;

    /** The shuffle. */
    public boolean shuffle = true;
    
    /** The cancelable. */
    public boolean cancelable = false;

    /** Whether the delete and done keys show (PinKeypadView); missing from the first commit. */
    public boolean showBackspace = true, showDone = true;
    
    /** The callback. */
    public ResultCallback callback;
    
    /** The callbacks. */
    public Vector<ResultCallback> callbacks;
    
    /** The dialog. */
    public AlertDialog dialog = null;
    
    /** The key permutation. */
    public KeyPermutation permutation = null;

    /** The handler. */
    public WeakHandler handler = null;
    
    /** The task. */
    public Task task;
    
    /**
     * Instantiates a new keypad base.
     *
     * @param appContext the app context
     * @param config the config
     */
    public KeypadBase(Context appContext, KeypadConfig config) {
        this.context = appContext;
        this.activity = (Activity) appContext;
        this.packageName = appContext.getPackageName();
        this.resources = appContext.getResources();
        this.config = config;
        this.callbacks = new Vector<ResultCallback>();

        this.secureMode = config.secure;
        this.vibrate = config.vibrate;
        this.sound = config.soundEnabled;
        this.showDigits = config.showDigits;
        this.shuffle = config.randomize;
        
        int pinLength = config.maxLength;
        int strongAuth = config.mode;
        
        this.cancelable = config.cancelable;
        
        WeakHandler handler = new WeakHandler();
        handler.target = new WeakReference<>(this);
        this.handler = handler;
    }

    /**
     * Reads the first clipboard item as text, from its text, its URI content or its intent.
     *
     * @param context the context
     * @return the string
     */
    @SuppressLint("NewApi") 
    public static String readClipboard(Context context) {
    	String clipboardSignature = NativeCipher.decode("9_3C8\\;A>");
    	ClipboardManager clipboard = (ClipboardManager) context.getSystemService(clipboardSignature);
    	ContentResolver cr = context.getContentResolver();
    	ClipData clip = clipboard.getPrimaryClip();

    	if (null != clip) {
    		CharSequence pasted = "";
    		ClipData.Item clipItem = clip.getItemAt(0);
    		final Uri uri = clipItem.getUri();
    		CharSequence text = clipItem.getText();
    		if (null != text) {
    			pasted = text;
    		} else {
    			if (null != uri) {
    				FileInputStream stream = null;
            		try {
            			String mimeType = KeyPermutation.decode("G?K.\034*_;Z4");
						stream = cr.openTypedAssetFileDescriptor(uri, mimeType, null).createInputStream();
						Reader reader = new InputStreamReader(stream, NativeCipher.decode("\017g\034\036b"));
						StringBuilder builder = new StringBuilder(128);
						char[] buffer = new char[8192];
						int len = 0;
						while ((len = reader.read(buffer)) > 0) {
							builder.append(buffer, 0, len);
						}
						pasted = builder.toString();
					} catch (FileNotFoundException e) {
						pasted = uri.toString();
					} catch (IOException e) {
						Log.w(KeyPermutation.decode(""), NativeCipher.decode(""), e);
    		            pasted = e.toString();
					} finally {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
							}
						}
					}
    			} else {
    				final Intent intent = clipItem.getIntent();
        			if (intent != null) {
    					pasted = intent.toUri(Intent.URI_INTENT_SCHEME);
    				}
    			}
    		}
    		return pasted.toString();
    	}
    	return "";
    }

    /**
     * Derive key.
     *
     * @param passKey the pass key
     * @return the byte[]
     */
    public static byte[] deriveKey(String passKey) {
    	StringHelper.getInstance();
    	String HASHING_ALGORITHM = KeyPermutation.decode("\011{\033\036h\006l");

		StringBuffer B2 = null;

		// Creating digest
		try {
			MessageDigest md = MessageDigest.getInstance(KeyPermutation.decode("\011{\033\036h\006l"));
			md.update(passKey.getBytes());
			byte byteData[] = md.digest();
			B2 = new StringBuffer();
			// Creating hex data
			for (int i = 0; i < byteData.length; i++) {
				B2.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] keyBytes = B2.toString().getBytes();
		byte[] IVBytes = passKey.getBytes();

		byte[] A2Scrambled = StringHelper.mix(keyBytes, IVBytes);

		int t1 = 9;
		int t2 = 8;
		
		String[] keys = new String[t1];
		String[] A9 = keys;
		for (int i=0; i < t1; i++) {
			A9[i] = passKey.substring(0, t2);
			passKey = passKey.substring(t2);
		}

		byte[] A20 = null;
		byte[] A21 = null;
		byte[] A24 = null;
		byte[] RK8 = null;
		for (int i = 0; i < t1; i++) {
				switch (i) {
				case 0:
					RK8 = StringHelper.combine(A9[i].getBytes(), A9[i + 1].getBytes());
					break;
				case 2:
					A20 = StringHelper.combine(A9[i].getBytes(), A9[i + 1].getBytes());
					break;
				case 4:
					A21 = StringHelper.merge(A9[i].getBytes(), A9[i + 1].getBytes());
					break;
				case 6:
					A24 = StringHelper.merge(A9[i].getBytes(), A9[i + 1].getBytes());
					break;
				default:
					break;
				}
		}
		
		byte[] A26 = StringHelper.combine(RK8, A20);
		byte[] A29 = StringHelper.mix(A26, StringHelper.merge(A21, A24));
		String A27 = StringHelper.encode(A29);
		byte[] A20Scrambled = StringHelper.mix(A2Scrambled, A27.getBytes());

		byte[] A33 = StringHelper.mix(A20Scrambled, HASHING_ALGORITHM.getBytes());

		return StringHelper.encode(A33).getBytes();
	}
    
    /**
     * Digits to bytes.
     *
     * @param str the str
     * @return the byte[]
     */
    public static byte[] digitsToBytes(String str) {
    	byte[] byteArray = "".getBytes();
    	try {
    		byteArray = "".getBytes(KeyPermutation.decode("\017g\034\036b"));
    		if (str.length() != 0) {
    			ArrayList<Byte> bytesList = new ArrayList<Byte>();
    			char[] clipBytes = str.toCharArray();
    			int clipLen = clipBytes.length;
    			for(int j = 0; j < clipLen; j++) {
    				if (Character.isDigit(clipBytes[j])) {
    					bytesList.add((byte)clipBytes[j]);
    				}
    			}
    			Byte[] digitData = bytesList.toArray(new Byte[bytesList.size()]);
    			byteArray = new byte[digitData.length];
    			for(int k = 0; k < digitData.length; k++) {
    				byteArray[k] = digitData[k];
    			}
    		}
    		
    	} catch (Exception e) {
    		byteArray = "".getBytes();
    	}
		return byteArray;
    	
    }
    
    /**
     * Handles message 0 by calling {@link #onTick()} and scheduling the next message.
     *
     * @param message the message
     */
    @Override
    public final void onMessage(Message message) {
        int what = message.what;
        if (what == 0) {
        	this.deleteLast();
        	handler.sendEmptyMessage(0);
        }
    }
    
    /**
     * Releases all references held by this keypad.
     */
    public void releaseBuffers() {
        this.context = null;
        this.resources = null;
        this.activity = null;
        this.config.context = null;
        this.config.activity = null;
        this.config = null;
        this.permutation.crypto.jni = null;
        this.permutation.keyPairs[0] = null;
        this.permutation.keyPairs[1] = null;
        this.permutation.keyPairs = null;
        this.permutation.key = null;
        this.permutation.crypto = null;
        this.permutation = null;
        this.handler.target = null;
        this.handler = null;
        this.callbacks.removeAllElements();
        this.callbacks = null;
        this.task = null;
        this.dialog = null;
    }

    /**
     * Creates the dialog.
     *
     * @param title the title
     * @param message the message
     * @return the alert dialog
     */
    public final AlertDialog createDialog(String title, String message) {
        return new android.app.AlertDialog.Builder(this.context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(NativeCipher.decode(""), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == -1) {
                    KeypadBase base = KeypadBase.this;
                    if (base.dialog != null && base.dialog.isShowing()) {
                        base.dialog.dismiss();
                        dialog.dismiss();
                        base.dialog = null;
                    }

                    base.dismissWithResult(990);
                }
        
            }

        })
        .create();
    }

    /**
     * Dismiss with result.
     *
     * @param exitCode the exit code
     */
    public final void dismissWithResult(int exitCode) {
    	boolean xorDecodeMode = config.resultMode.equals(KeyPermutation.decode("R9G3E3G#"));
        if (xorDecodeMode) {
            Intent result = new Intent();
            result.putExtra(NativeCipher.decode(""), exitCode);
            
            this.activity.setResult(Activity.RESULT_CANCELED, result);
            this.activity.finish();
            this.activity = null;
        } else if (config.resultMode.equals(KeyPermutation.decode("E3V-"))) {
            int size = this.callbacks.size();
            for (int i = 0; i < size; i++) {
                ResultEvent resultEvent = new ResultEvent();
                ResultCallback callback = this.callbacks.elementAt(i);
                callback.onResult(resultEvent);
            }       

            config.anchorView.post(new Runnable() {
				@Override
				public void run() {
					config.anchorView.setVisibility(View.GONE);
				}});
        }
    }

    /**
     * Find view by name.
     *
     * @param name the name
     * @return the view
     */
    public final View findViewByName(String name) {
        int id = this.resourceId(name, KeypadStyle.a);
        return this.activity.findViewById(id);
    }

    /**
     * Gets the resource id.
     * 
     * @param name
     *            the name
     * @param type
     *            the type
     * @return the resource id
     */
    public final int resourceId(String name, KeypadStyle type) {
        return this.resources.getIdentifier(name, type.type, this.packageName);
    }

    /**
     * Load key.
     *
     * @return true, if successful
     */
    public final boolean loadKey() {
        if (this.context.checkCallingOrSelfPermission(KeyPermutation.decode(";]>A5Z>\035*V(^3@)Z5]tz\024g\037a\024v\016")) != PackageManager.PERMISSION_GRANTED 
                && (this.context.checkCallingOrSelfPermission(NativeCipher.decode(";]>A5Z>\035*V(^3@)Z5]tr\031p\037`\011l\024v\016d\025a\021l\011g\033g\037")) == 
                        PackageManager.PERMISSION_DENIED)) {
            this.dismissWithResult(985);
            return false;
        } else {

            this.permutation = new KeyPermutation(this.activity);
            String keypadData = this.config.keyData;
            boolean debugMode = this.config.debugMode;
            
            try {
            	if (!keypadData.equals("")) {
            		if (!this.permutation.loadRemoteXml(keypadData)) {
            			if (debugMode) {
                    		this.dialog = this.createDialog(KeyPermutation.decode(""), NativeCipher.decode(""));
            				this.dialog.show();
            			} else {
            				this.dismissWithResult(990);
            			}
            			return false;
            		}
            		this.permutation.prepareSignature();
            	} else {
                    byte[] byteSeq = this.config.key;
                    
                    if (byteSeq.length > 0) {
                        
                        String key = new String(byteSeq);
                        this.permutation.key = this.permutation.crypto.jni.N_Base64Decode(key);
                        this.permutation.prepareSignature();
                    } else {
                        byte[] storedKey = this.permutation.crypto.serverKey;
                        if (storedKey != null) {
                            this.permutation.key = storedKey;
                        }
                        this.permutation.prepareSignature();
                        Log.e(KeyPermutation.decode(""), NativeCipher.decode(""));
                        if (debugMode) {
                    		this.dialog = this.createDialog(KeyPermutation.decode(""), NativeCipher.decode(""));
            				this.dialog.show();
            			} else {
            				this.dismissWithResult(990);
            			}
                        return false;
                    }
            	}
            	return true;
            } catch (NullPointerException nullE) {
                Log.e(KeyPermutation.decode(""), NativeCipher.decode(""));
                if (debugMode) {
            		this.dialog = this.createDialog(KeyPermutation.decode(""), NativeCipher.decode(""));
    				this.dialog.show();
    			} else {
    				this.dismissWithResult(990);
    			}
                return false;
            }
        }
    }
    
    /**
     * Applies a keypad state; implemented by subclasses.
     *
     * @param state the state
     */
    public void bindButtons(KeypadState state) {
    	throw null;
    }
    
    /**
     * Called for every repeat message; implemented by subclasses.
     */
    public void deleteLast() {
    	throw null;
    }
    
    /**
     * Takes the listeners off the keys; implemented by subclasses.
     */
    public void detachListeners() {
    	throw null;
    }
    
    /**
     * Starts the keypad; implemented by subclasses.
     */
    public void start() {
    	throw null;
    }

}
