package com.fendetra.fidota.auth;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.SparseArray;

import com.fendetra.MessageStringBuilder;
import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerUtil {
	
	private final String tag = getClass().getSimpleName();	
	
	private KeyStore keyStore;
	private final String checkChangedKey = "CHECK_FINGERPRINT_CHANGED";
	private final String fingerprintInfoKey = "FINGERPRINT_INFO";
	private final String prefsName = "FingerInfo";
	
	private final String samsungBrand = "samsung";
	private final int noneType = 0;
	private final int otherModelType = 2;
	private final int samsungModelType = 1;
	private final int verifyAvailableLevel = 2;
	
	public SharedPreferences.Editor mSPE = null;	
	private SharedPreferences preferences = null;	
	private FingerUtil instance;
	private Context context;
	
	private int deviceModel = -1;
	
	private FingerUtil() {

	}

	/**
	 * create instance of FingerPrint
	 *
	 * @param context
	 */
	public FingerUtil(Context context) {
		
		this.context = context;
		if (this.instance == null) {
			synchronized (FingerUtil.class) {
				this.instance = new FingerUtil();
			}
		}

		this.checkDeviceModel(Build.BRAND);
	}
	
	/**
	 * Sets active device model
	 * 
	 * @param deviceModel
	 */
	public void checkDeviceModel(String deviceModel)
	{
		int setModel = otherModelType;
		if (deviceModel.endsWith(samsungBrand))
			setModel = samsungModelType;				
		setDeviceModel(setModel);
	}
	
	/**
	 * Checks whether the device has the fingerprint system feature.
	 * 
	 * @return true or false
	 */
	public boolean isSupportBiometricPrompt() {		
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
	}
		
	/**
	 * get device model
	 * 
	 * @return device model flag
	 */
	public int getDeviceModel() {
		return deviceModel;
	}

	/**
	 * set device model
	 */
	public void setDeviceModel(int model) {
		deviceModel = model;
	}
	
	/**
	 * Check Samsung FingerPrint. Not supported; always false.
	 * 
	 * @return false
	 */
	private boolean isSamsungFingerprint() {
		return false;
	}
	
	/**
	 * Check verify authentication type is Android or Samsung
	 * 
	 * @return Short. fingerprint type.
	 */
	private Short getVerificationLevel() {
		int enableSwipe = this.otherModelType;
		
		Short result = null;
		
		int deviceModelType = getDeviceModel();
		
		if (deviceModelType == samsungModelType) {
		
			// Switch enable
			enableSwipe = getEnableSwipeFingerprint();
			
			final int curAndroidVersion = android.os.Build.VERSION.SDK_INT;
	
			if (enableSwipe == noneType) {
				
				if (curAndroidVersion >= android.os.Build.VERSION_CODES.P) {					
					
					if (isSupportBiometricPrompt()) {
						result = (short) this.verifyAvailableLevel;
					}
				} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

					FingerprintManager manager = (FingerprintManager) context
							.getSystemService(Context.FINGERPRINT_SERVICE);

					if (manager != null) {
						if (manager.isHardwareDetected()) {
							result = (short) this.verifyAvailableLevel;
						}
					}
				}
			} else {
				
				if (checkSamsungFingerprint()) {
					
					result = (short) this.verifyAvailableLevel;
				}
			}

		} else {

			final int curAndroidVersion = android.os.Build.VERSION.SDK_INT;
			if (curAndroidVersion >= android.os.Build.VERSION_CODES.P) {

				if (isSupportBiometricPrompt()) {
					result = (short) this.verifyAvailableLevel;
				}
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

				FingerprintManager manager = (FingerprintManager) context
						.getSystemService(Context.FINGERPRINT_SERVICE);

				if (manager != null) {
					if (manager.isHardwareDetected()) {
						result = (short) this.verifyAvailableLevel;
					}
				}
			}
		}

		return result;
	}

	/**
	 * get Enroll Fingerprint Count
	 * 
	 * Returns the active number of registered fingerprints
	 * 
	 * USE_FINGERPRINT permission is mandatory to perform. It's possible to have more than one fingerprint registered.
	 * 
	 * @param ctx
	 * @return String. number of fingerprint
	 */
	private String getEnrolledFingerprintCount(Context ctx) {

		int fpCount = 0;
		Method methodEnrolledFingerprints = null;
		List fingerprints = null;

		try {
			FingerprintManager fpManager = (FingerprintManager) ctx.getSystemService(Context.FINGERPRINT_SERVICE);

			methodEnrolledFingerprints = (Method) android.hardware.fingerprint.FingerprintManager.class
					.getDeclaredMethod("getEnrolledFingerprints");
			fingerprints = (List) methodEnrolledFingerprints.invoke(fpManager);

			if (fingerprints != null)
				fpCount = fingerprints.size();
			
		} catch (NullPointerException e) {
			ZLog.exception(null, tag, e.toString());
		} catch (Exception e) {
			ZLog.exception(null, tag, e.toString());
		}

		return String.valueOf(fpCount);
	}

	/**
	 * When the setting contents of the fingerprint are changed after
	 * registration, the fingerprint cipher must be re-initialized. When setting
	 * up fingerprint changes, fingerprint cipher initialization fails.
	 * 
	 * @param checkStr
	 * @return true if the fingerprint cipher could not be initialized (changed)
	 */
	private boolean detectFingerprintChange(String checkStr) {
		boolean checkResult = false;
		String check = getSharedPreferenceData("CHECK_FINGERPRINT_CHANGED");

		if (check != null && check.equals("Y")) {
			/*
			 * if use only Android fingerprint, detect fingerprint changes is
			 * available.
			 */
			String date = null;
			String dateCheck = getSharedPreferenceData("FINGERPRINT_EXTENSION");

			if (dateCheck == null) {
				SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss", Locale.KOREA);

				Date currDate = new Date();
				date = format.format(currDate);
				checkStr = MessageStringBuilder.concat(checkStr, "_", date);
			} else {
				date = dateCheck;
				checkStr = MessageStringBuilder.concat(checkStr, "_", dateCheck);
			}

			if (checkFingerprintStatus(checkStr)) {
				setSharedPreferenceData("FINGERPRINT_EXTENSION", date);
			}
			
			Cipher defaultCipher = initCipher(checkStr);
			if (defaultCipher == null) {
				checkResult = true;
			}
		} else {
			setSharedPreferenceData("CHECK_FINGERPRINT_CHANGED", "N");
			checkResult = false;
		}
		
		return checkResult;
	}

	/**
	 * create Key if Absent.
	 * 
	 * @param keyValue
	 * @return true if a new key entry was created
	 */
	private boolean createKeyIfAbsent(String keyValue) {
		KeyGenerator keyGenerator = null;
		boolean result = false;
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyGenerator = KeyGenerator.getInstance(
					KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
					+ "/" + KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
		} catch (KeyStoreException e) {
			throw new RuntimeException("Failed to get an instance of KeyStore", e);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
		} catch (NoSuchProviderException e) {
			throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
		} catch (NoSuchPaddingException e) {
			throw new RuntimeException("Failed to get an instance of Cipher", e);
		}
		
		try {
			keyStore.load(null);
			
			if (keyStore.containsAlias(keyValue) == false) {
				final int curAndroidVersion = Build.VERSION.SDK_INT;

				KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
			
				if (keyguardManager != null && keyguardManager.isKeyguardSecure()) {

					KeyGenParameterSpec.Builder builderkey = new KeyGenParameterSpec.Builder(keyValue,
							KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
									.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
									.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
									.setUserAuthenticationRequired(true);

					if (curAndroidVersion >= Build.VERSION_CODES.N) {
						builderkey.setInvalidatedByBiometricEnrollment(true);
					}
					
					keyGenerator.init(builderkey.build());
					keyGenerator.generateKey();
				} else {
					return false;
				}
				
				String str = getEnrolledFingerprintCount(context);
				/*
				 * Save hash string of authentication information.
				 */
				CertToolkitMgr certToolkitMgr = CertToolkitMgr.getInstance();
				str = certToolkitMgr.cryptGenerateHASH(str.getBytes());
				setSharedPreferenceData(fingerprintInfoKey, str);
				
				result = true;
			}
		} catch (NoSuchAlgorithmException e) {
			ZLog.exception(null, tag, e.toString());
			result = false;
		} catch (KeyStoreException e) {
			ZLog.exception(null, tag, e.toString());
			result = false;
		} catch (InvalidAlgorithmParameterException e) {
			ZLog.exception(null, tag, e.toString());
			result = false;
		} catch (IOException e) {
			ZLog.exception(null, tag, e.toString());
			result = false;
		} catch (Exception e) {			
			ZLog.exception(null, tag, e.toString());
			result = false;
		}

		return result;
	}

	/**
	 * initialize Cipher.
	 * 
	 * @param keyValue
	 * @return object. Cipher.
	 */
	private Cipher createCipher(String keyValue) {
		Cipher cipher = null;
		
		try {
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + 
													KeyProperties.BLOCK_MODE_CBC + "/" + 
													KeyProperties.ENCRYPTION_PADDING_PKCS7);

			SecretKey key = (SecretKey) keyStore.getKey(keyValue, null);

			cipher.init(Cipher.ENCRYPT_MODE, key);
			String tempStr = getEnrolledFingerprintCount(context);
			CertToolkitMgr ctkMgr = CertToolkitMgr.getInstance();
			String encriptStr = ctkMgr.cryptGenerateHASH(tempStr.getBytes());
			String saveData = getSharedPreferenceData(fingerprintInfoKey);

			if (saveData != null) {
				if (!saveData.equals(encriptStr)) {
					cipher = null;
				}
			} else {
				cipher = null;
			}
		} catch (NullPointerException e) {
			ZLog.exception(null, tag, e.toString());
			cipher = null;
		} catch (Exception e) {
			ZLog.exception(null, tag, e.toString());
			cipher = null;
		}
		
		return cipher;
	}

	/**
	 * initialize Cipher.
	 * 
	 * @param keyValue
	 * @return object. Cipher.
	 */
	public Cipher initCipher(String keyValue) {
		return createCipher(keyValue);
	}

	/**
	 * get the fingerprint cache. Not available; always null.
	 * 
	 * @return null
	 */
	private SparseArray getFingerprintCache() {
		return null;
	}

	/**
	 * Compare whether the device model is on the supported list 
	 * for "samsung fingerprint mode"
	 * 
	 * @return Integer, 
	 * 0 for other devices,
	 * 2 for ["SM-G900", "SM-G901", "SM-G906", "SM-N910", ...]
	 */
	public int getEnableSwipeFingerprint() {

		String[] modelCode = { "SM-G900", "SM-G901", "SM-G906", "SM-N910", "SM-N916", "SM-N915", "SM-G850",
								"SM-T805", "SM-T807", "SM-T705", "SM-T707" };

		int result = noneType;

		for (int i = 0; i < modelCode.length; i++) {
			if (Build.MODEL.contains(modelCode[i])) {
				result = this.otherModelType;
				break;
			}
		}
		return result;
	}

	/**
	 * Check fingerPrint is checked
	 * 
	 * @return boolean. enrolled or not enrolled fingerprint
	 */
	public boolean isRegisteredFingerprint() {
		boolean result = false;		
		
		int enableSwipe = this.getEnableSwipeFingerprint();			
		int curDeviceModel = this.getDeviceModel();		

		// IF SAMSUNG Select
		if (curDeviceModel == samsungModelType) {
			
			final int curAndroidVersion = android.os.Build.VERSION.SDK_INT; 
			if (enableSwipe == noneType) {

				if (curAndroidVersion < android.os.Build.VERSION_CODES.P) {
					
					FingerprintManager manager = (FingerprintManager) context
							.getSystemService(Context.FINGERPRINT_SERVICE);
					if (manager != null && manager.hasEnrolledFingerprints()) {
						result = true;
					}
				} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
					
					result = isFingerprintAvailable(context);
				}
			} else {
				if (getFingerprintCache() != null) {
					result = true;
				}
			}
			
		} else {
			if (enableSwipe == noneType) {
				FingerprintManager manager = (FingerprintManager) context
						.getSystemService(Context.FINGERPRINT_SERVICE);
				if (manager != null && manager.hasEnrolledFingerprints()) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Check Samsung fingerPrint availability
	 * 
	 * @return boolean. always false
	 */
	public boolean checkSamsungFingerprint() {
		return isSamsungFingerprint();
	}

	/**
	 * check Fingerprint status
	 * 
	 * @param fpCheck
	 * @return true if a new key was created for fpCheck
	 */
	public boolean checkFingerprintStatus(String fpCheck) {
		boolean result = createKeyIfAbsent(fpCheck);
		return result;
	}

	/**
	 * get check status of fingerprint changed
	 * 
	 * @return boolean
	 */
	public boolean getCheckFingerprintChanged(String checkStr) {
		boolean result = detectFingerprintChange(checkStr);
		return result;
	}

	/**
	 * check verify authentication type.
	 * 
	 * 2 : Fingerprint authentication is possible.
	 * 
	 * null : Fingerprint authentication is not possible.
	 * 
	 * @return Short. authentication Level of fingerprint. 
	 */
	public Short getAvailableVerification() {
		Short verificaionLevel = getVerificationLevel();		
		return verificaionLevel;
	}

	/**
	 * set check status of fingerprint
	 * 
	 * @param status
	 * 
	 */
	public void setCheckFingerprintChanged(boolean status) {
		storeFingerprintChanged(status);
	}

	/**
	 * save fingerprint status
	 * 
	 * @param status
	 */
	private void storeFingerprintChanged(boolean status) {
		int enableSwipe = getEnableSwipeFingerprint();
		int curDeviceModel = getDeviceModel();

		// IF SAMSUNG Select
		if (curDeviceModel == samsungModelType) {

			if (enableSwipe == noneType) {
				if (status == true) {
					setSharedPreferenceData(checkChangedKey, "Y");
				} else {
					setSharedPreferenceData(checkChangedKey, "N");
				}
			} else {
				setSharedPreferenceData(checkChangedKey, "N");
			}
		} else {
			if (status == true) {
				setSharedPreferenceData(checkChangedKey, "Y");
			} else {
				setSharedPreferenceData(checkChangedKey, "N");
			}
		}
	}

	/**
	 * save the preference data.
	 * 
	 * @param key
	 * @param data
	 */
	private void savePreference(String key, String data) {
		preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		mSPE = preferences.edit();
		mSPE.putString(key, data);
		mSPE.apply();
	}

	/**
	 * set the preference data.
	 * 
	 * @param key
	 * @param data
	 */
	public void setSharedPreferenceData(String key, String data) {
		savePreference(key, data);
	}

	/**
	 * get the preference data.
	 * 
	 * @param key
	 * @return object String
	 */
	public String getSharedPreferenceData(String key) {	
		preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return preferences.getString(key, null);
	}
	
	/**
	 * FingerPrint is available in this device
	 * 
	 * Checks whether the fingerprint hardware is detected on the user's device
	 * and at least one fingerprint is enrolled.
	 * 
	 * USE_FINGERPRINT permission is mandatory to perform.
	 * 
	 * @return true or false
	 */
	@TargetApi(android.os.Build.VERSION_CODES.M)
	public boolean isFingerprintAvailable(Context context) {
		
		FingerprintManager fpManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

		if (fpManager == null || !fpManager.isHardwareDetected() || !fpManager.hasEnrolledFingerprints()) {
			return false;
		}
		
        return true; 
    }
	
}
