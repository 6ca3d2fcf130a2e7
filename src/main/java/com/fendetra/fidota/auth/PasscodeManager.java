/*
 * Base Activity that stores, checks, changes and deletes a user's passcode, and reports the
 * outcome through the abstract success and failure callbacks that subclasses supply. onCreate
 * builds the PasscodeModel from Intent extras, and onResume sets context, fido and mFidoUtil, so
 * the passcode methods need both to have run first. Each operation branches on the model's data
 * mode: 10001 and 10002 keep the passcode under the "SECURE_PASSCODE" shared-preference key,
 * encrypted and plain respectively, while 10011 and 10012 do the same in a ".ccia" file. Failed
 * verifications are counted per user, with Constants.getFidoType() choosing the cert counter (1)
 * or the plain one.
 */
package com.fendetra.fidota.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Base64;

import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.exception.USToolkitException;
import com.fendetra.fidota.Fido;
import com.belrelor.shopping.R;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.db.DBHelper;
import com.fendetra.fidota.error.FidoErrorDefine;
import com.fendetra.fidota.error.FidoResult;
import com.fendetra.fidota.model.PasscodeModel;
import com.fendetra.fidota.util.FileUtil;

import java.security.KeyPair;
import java.util.HashMap;

import javax.crypto.Cipher;

/**
 * <p>Class : PasscodeManager</p>
 * <p>passcode 에 대해 등록, 생성, 삭제 등 관리를 수행
 * <p>UAF 기기 인증 실패 시 onFIDOAuthenticationFailed 함수 호출. 결과값 전달.
 */
public abstract class PasscodeManager extends Activity implements BioInterface {

	/**
	 * Taken from the runtime class, so log lines carry the concrete subclass's name rather than
	 * PasscodeManager.
	 */
	private final String logTag = this.getClass().getSimpleName();

	/**
	 * Built in onCreate and read by nearly every method; several public methods dereference it
	 * without a null check.
	 */
	private PasscodeModel passcodeModel;

	/**
	 * Assigned in checkAuthLimit on each resume; matchPasscode and registerPasscode use it, so
	 * they depend on onResume having run.
	 */
	private Context context;
	private Fido fido;

	/**
	 * Public so a subclass can supply its own instance; checkAuthLimit only creates one when it is
	 * still null.
	 */
	public FidoUtil mFidoUtil;

	/**
	 * 인증이 성공했을 경우 일어날 추가적인 동작을 정의하기 위한 추상메소드
	 */
	@Override
	public abstract void onFIDOAuthenticationSuccess();

	/**
	 * 인증이 실패했을 경우 일어날 추가적인 동작을 정의하기 위한 추상메소드
	 * @param[in] resultCode 에러코드
	 * @param[in] resultMessage 에러코드 설명 메시지
	 * @see PasscodeManager#onFIDOAuthenticationSuccess
	 */
	@Override
	public abstract void onFIDOAuthenticationFailed(int resultCode, String resultMessage);


	/** Back 버튼 클릭 시 결과 전달 없이 종료한다. */
	@Override
	public void onBackPressed() {
		// With false, finishWithResult builds no response and sets no result, so the default
		// Activity result applies when super finishes.
		finishWithResult(false);
		super.onBackPressed();
	}

	/**
	 * 작업 성공 후 응답 메시지를 결과로 전달하고 UI 를 종료한다.
	 <p>인증 실패 횟수도 초기화한다.*/
	public void afterOperationSuccess() {
		// The response is sent and the Activity finished first, and only then are the failure
		// counters cleared.
		resetErrorCount();
	}

	/**
	 * The counter is reset even when finishWithResult reports a failure, because it does not stop
	 * this method. Only fido types 0 and 1 reset anything here, unlike the other counter helpers,
	 * which treat every non-1 type as the plain counter.
	 */
	private void resetErrorCount() {
		finishWithResult(true);
		if(Constants.getFidoType() == 0) {
			mFidoUtil.initPasscodeAuthenticationFailedCount(passcodeModel.getUserName());
		}
		else if(Constants.getFidoType() == 1) {
			mFidoUtil.initPasscodeCertAuthenticationFailedCount(passcodeModel.getUserName());
		}
	}

	/**
	 * 현재 수행하는 동작 코드값을 얻는다.
	 */
	public int getFidoOperationType() {
		return currentOperationType();
	}

	/**
	 * Returns 0 when no model exists yet, before onCreate.
	 */
	private int currentOperationType() {
		if(passcodeModel != null){
			return passcodeModel.getOperationType();
		}
		return 0;
	}

	/**
	 * 최대 인증 에러횟수를 반환한다.
	 *
	 * @return int 지정된 최대 에러 횟수 (설정이 없는 경우 5)
	 */
	public int getMaxErrorCount() {
		return currentMaxErrorCount();
	}

	/**
	 * Returns 0 without a model. The default of 5 named in the public Javadoc comes from
	 * onCreate's MAX_AUTH_COUNT default, not from here.
	 */
	private int currentMaxErrorCount() {
		if(passcodeModel != null){
			return passcodeModel.getMaxErrorCount();
		}
		return 0;
	}

	/**
	 * 인증 타입을 설정
	 *
	 * @param type 설정할 인증 타입
	 */
	public void setPasscodeType(int type) {
		setPasscodeTypeInternal(type);
	}

	/**
	 * 현재 인증 타입을 반환
	 */
	public int getPasscodeType() {
		return currentPasscodeType();
	}

	/**
	 * in-direct mode 여부를 반환
	 */
	public boolean getPasscodeInDirectMode() {
		return isCurrentPasscodeInDirectMode();
	}

	/**
	 * False before onCreate, which means direct mode.
	 */
	private boolean isCurrentPasscodeInDirectMode() {
		if(passcodeModel != null){
			return passcodeModel.isPasscodeInDirectMode();
		}
		return false;
	}

	private int currentPasscodeType() {
		if(passcodeModel != null){
			return passcodeModel.getPasscodeType();
		}
		return 0;
	}

	/**
	 * 입력한 passcode 가 등록된 passcode 와 일치하는지 확인한다.
	 */
	public boolean getRegisteredPasscode(String textPasscode) {
		return checkRegisteredPasscode(textPasscode);
	}

	/**
	 * Goes through full verification, so a mismatch also fires onFIDOAuthenticationFailed and may
	 * store the error count.
	 */
	private boolean checkRegisteredPasscode(String textPasscode) {
		return passcodeVerification(textPasscode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The model is filled before super.onCreate, so a subclass's onCreate can already read
		// these values.
		passcodeModel = new PasscodeModel();

		// An extra of 0, or a missing one, leaves the model's own default in place instead of
		// overwriting it.
		if(getIntent().getIntExtra("TYPE", 0) != 0){
			passcodeModel.setOperationType(getIntent().getIntExtra("TYPE", 0));
		}

		// A missing extra yields 5 and is stored. An explicit 0 is skipped, and the model keeps
		// its own default.
		if(getIntent().getIntExtra("MAX_AUTH_COUNT", 5) != 0){
			passcodeModel.setMaxErrorCount(getIntent().getIntExtra("MAX_AUTH_COUNT", 5));
		}

		if(getIntent().getStringExtra("AUTH_TOKEN") != null){
			passcodeModel.setAuthToken(getIntent().getStringExtra("AUTH_TOKEN"));
		}

		if(getIntent().getStringExtra("USER_NAME") != null){
			passcodeModel.setUserName(getIntent().getStringExtra("USER_NAME"));
		}

		if(getIntent().getIntExtra("PASSCODE_TYPE", 0) != 0){
			passcodeModel.setPasscodeType(getIntent().getIntExtra("PASSCODE_TYPE", 0));
		}

		// Only 10002 is kept as sent. Any other value, including 10011 or 10012, becomes 10001, so
		// this path never selects the file modes.
		if(getIntent().getIntExtra("PASSCODE_DATA_MODE", 10001) == 10002) {
			passcodeModel.setPasscodeDataMode(10002);
		}
		else{
			passcodeModel.setPasscodeDataMode(10001);
		}

		passcodeModel.setPasscodeInDirectMode(getIntent().getBooleanExtra("PASSCODE_INDIRECT_MODE", false));
		passcodeModel.setNotMaxAuthCount(getIntent().getBooleanExtra("NOT_MAX_AUTH_COUNT", false));

		super.onCreate(savedInstanceState);
	}


	/** 사용자 인증 수행
	 * <p> 인증 성공 시 onFIDOAuthenticationSuccess 를 호출하고 결과를 반환한다.
	 * */
	public FidoResult passcodeAuthentication(String text) {
		return passcodeAuthenticationInternal(text);
	}

	/**
	 * The result starts as success and is replaced only on mismatch. The failure callback has
	 * already fired inside passcodeVerification before the failure result is built here.
	 */
	private FidoResult passcodeAuthenticationInternal(String text) {
		FidoResult result = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", null);
		if(passcodeVerification(text)) {
			onFIDOAuthenticationSuccess();
		}
		else{
			// The failure result carries the model's auth token when a model exists, and null
			// otherwise.
			if(passcodeModel != null){
				result = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", passcodeModel.getAuthToken());
			}
			else{
				result = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", null);
			}
		}

		return result;
	}

	/**
	 *	PASSCODE 생성. <R/W 모드에 따른 쓰기처리>
	 */
	public boolean passcodeCreation(String textPasscode) {
		return createPasscode(passcodeModel.getUserName(), textPasscode);
	}

	/**
	 * Each mode stores the new value only after passcodeDeletion has removed the old one. A null
	 * from encryption or encoding returns false without storing anything, and any exception is
	 * logged and returns false.
	 */
	private boolean createPasscode(String userId, String textPasscode) {
		boolean result = false;

		try {
			int storeMode = passcodeModel.getPasscodeDataMode();
			if(storeMode == 10001) {
				byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, textPasscode);
				if(encrypted != null) {
					// The same Base64 flags (11) are used everywhere a passcode is encoded or
					// decoded, so a value written here decodes in verifyPasscode and
					// modifyPasscode.
					String encryptedStr = Base64.encodeToString(encrypted, 11);
					if(encryptedStr != null) {
						passcodeDeletion();
						mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encryptedStr);

						result = true;
					}
					else{
						result = false;
					}
				}
				else {
					result = false;
				}
			}
			else if(storeMode == 10011) {
				byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, textPasscode);
				if(encrypted != null) {
					// In this file mode the old file is deleted before encoding, so if encoding
					// then yields null, nothing is stored.
					passcodeDeletion();

					String encryptedStr = Base64.encodeToString(encrypted, 11);
					if(encryptedStr != null) {
						// The file name is the hash of the plain passcode plus ".ccia"; readFile
						// later looks it up by extension rather than by name.
						String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
						result = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, fileName + ".ccia", encryptedStr);
					}
					else {
						result = false;
					}
				}
				else {
					result = false;
				}
			}
			else if(storeMode == 10002) {
				// The plain modes store the text as given, so only null is rejected. For example,
				// "1234" is written as "1234".
				if(textPasscode == null) {
					result = false;
				}
				else {
					passcodeDeletion();

					mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", textPasscode);

					result = true;
				}
			}
			else if(storeMode == 10012) {
				if(textPasscode == null) {
					result = false;
				}
				else {
					passcodeDeletion();

					String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
					result = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, fileName + ".ccia", textPasscode);
				}
			}

		} catch (USToolkitException te) {
			ZLog.exception(null, logTag, te.toString());
			result = false;
		} catch (Exception ex) {
			ZLog.exception(null, logTag, ex.toString());
			result = false;
		}

		// Only a successful store clears the counter. Cert type 1 uses its own counter, and every
		// other type uses the plain one.
		if(result){
			/* 생성이 성공한 경우 패스코드 인증 실패 횟수 값을 초기화 한다. */
			if(Constants.getFidoType() == 1) {
				mFidoUtil.initPasscodeCertAuthenticationFailedCount(userId);
			}
			else{
				mFidoUtil.initPasscodeAuthenticationFailedCount(userId);
			}
		}

		return result;
	}

	/**
	 *	PASSCODE 인증. <R/W 모드에 따른 읽기처리>
	 */
	public boolean passcodeVerification(String textPasscode) {
		return verifyPasscode(passcodeModel.getUserName(), textPasscode);
	}

	/**
	 * Each mode leaves result false on a missing stored value, a mismatch or an exception. All
	 * such failures then go through the counting block at the end.
	 */
	private boolean verifyPasscode(String userId, String textPasscode) {
		boolean result = false;

		int retrieveMode = passcodeModel.getPasscodeDataMode();

		if (retrieveMode == 10001) {
			String encoded = mFidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if (encoded != null) {
				try {
					// 해시값으로 저장된 경우 암호화된 값으로 다시 저장한다
					String textPasscodeTW = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
					// When the stored string equals the input's hash, verification succeeds and
					// the value is re-encrypted in place.
					if (textPasscodeTW != null && encoded.equals(textPasscodeTW)) {
						byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, textPasscode);
						if (encrypted != null) {
							passcodeDeletion();

							encoded = Base64.encodeToString(encrypted, 11);
							if (encoded != null) {
								mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encoded);

								result = true;
							}
							else{
								result = false;
							}
						}
					}

					// Reached when the stored value was not a matching hash or re-encryption did
					// not happen. The stored value is decoded and decrypted for the user, and
					// hashes of both sides are compared rather than the raw bytes.
					if (!result) {
						byte[] encryptedData = Base64.decode(encoded, 11);
						byte[] decrypted = mFidoUtil.setPasscodeDecrypt(userId, encryptedData);
						String passcode1 = CertToolkitMgr.getInstance().cryptGenerateHASH(decrypted);
						String passcode2 = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
						if (passcode1 != null && passcode2 != null && passcode1.equals(passcode2)) {
							result = true;
						}
					}
				} catch (USToolkitException te) {
					ZLog.exception(null, logTag, te.toString());
				} catch (Exception ex) {
					ZLog.exception(null, logTag, ex.toString());
				}
			}
		} else if (retrieveMode == 10002) {
			// Plain mode is a direct string comparison. A null on either side fails.
			String storedPasscode = mFidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if (storedPasscode != null && textPasscode != null && storedPasscode.equals(textPasscode)) {
				result = true;
			}
		}
		else if (retrieveMode == 10011) {
			try {
				// The encrypted file is found by its ".ccia" extension under the permanent path,
				// not by the hashed name it was written with.
				String encrypted = FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia");
				if (encrypted != null) {
					byte[] encryptedData = Base64.decode(encrypted, 11);
					byte[] decrypted = mFidoUtil.setPasscodeDecrypt(userId, encryptedData);

					String passcode1 = CertToolkitMgr.getInstance().cryptGenerateHASH(decrypted);
					String passcode2 = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
					if (passcode1 != null && passcode2 != null && passcode1.equals(passcode2)) {
						result = true;
					}
				}
			} catch (USToolkitException te) {
				ZLog.exception(null, logTag, te.toString());
			} catch (Exception ex) {
				ZLog.exception(null, logTag, ex.toString());
			}
		}
		else if (retrieveMode == 10012) {
			// Plain file mode compares the file contents with the input as strings.
			String textPasscode2 = FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia");
			if (textPasscode2 != null && textPasscode != null && textPasscode2.equals(textPasscode)) {
				result = true;
			}
		}

		// Every failed check reports once. 112 is used when the limit is disabled. 113 is used
		// when this failure reaches the limit, in which case the limit is also written to storage.
		// 109 is used otherwise.
		if(!result) {
			if (passcodeModel.isNotMaxAuthCount()) {
				onFIDOAuthenticationFailed(112, "등록되지 않은 PASSCODE 입니다.");
			} else {
				passcodeModel.setErrorCount(getCurrentErrorCount());
				// Compares against max minus one because the count read here is from before this
				// failure. With max 5 and a stored count of 4, 4 >= 4, so 5 is stored and 113 is
				// reported; with a count of 3, 109 is reported.
				if (passcodeModel.getErrorCount() >= (getMaxErrorCount() - 1)) {
					storeErrorCount(userId, getMaxErrorCount());
					onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
				} else {
					onFIDOAuthenticationFailed(109, "등록되지 않은 PASSCODE 입니다.");
				}
			}
		}

		return result;
	}

	/**
	 * 인증 실패 횟수를 저장한다.
	 */
	private void storeErrorCount(String userId, int value) {
		// Writes an absolute value, not an increment. Type 1 goes to the cert counter and every
		// other type to the plain one.
		if(Constants.getFidoType() == 1) {
			mFidoUtil.setPasscodeCertAuthenticationFailedCount(userId, value);
		}
		else{
			mFidoUtil.setPasscodeAuthenticationFailedCount(userId, value);
		}
	}

	/**
	 * Passcode 수정 수행
	 <p>false. 수정 실패
	 <p>true. 수정 성공*/
	public boolean passcodeModification(String oldTextPasscode, String newTextPasscode) {
		return modifyPasscode(passcodeModel.getUserName(), oldTextPasscode, newTextPasscode);
	}

	/**
	 * The old passcode must match what is stored before the new one is written. This method fires
	 * no callbacks and does not touch the failure counters; all errors simply return false.
	 */
	private boolean modifyPasscode(String userId, String oldTextPasscode, String newTextPasscode) {
		boolean result = false;

		int storeMode = passcodeModel.getPasscodeDataMode();
		// Like verifyPasscode, a stored value equal to the old passcode's hash is accepted
		// directly and replaced by the encrypted new passcode.
		if(storeMode == 10001) {
			String encoded = mFidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if(encoded != null){
				try {
					String oldTextPasscodeTW = CertToolkitMgr.getInstance().cryptGenerateHASH(oldTextPasscode.getBytes());
					if(oldTextPasscodeTW != null){
						if(encoded.equals(oldTextPasscodeTW)){
							byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, newTextPasscode);
							if(encrypted != null) {
								passcodeDeletion();

								encoded = Base64.encodeToString(encrypted, 11);
								if(encoded != null) {
									mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encoded);

									result = true;
								}
								else{
									result = false;
								}
							}
							else{
								result = false;
							}
						}
					}

					// Otherwise the stored value is decrypted and its hash compared with the old
					// passcode's hash. Encryption of the new passcode happens only on a match; a
					// null ciphertext leaves result false.
					if(!result){
						// 기존 값과 일치하는 경우에만 새 passcode 를 암호화하여 저장
						String oldTextPasscodeDec = CertToolkitMgr.getInstance().cryptGenerateHASH(mFidoUtil.setPasscodeDecrypt(userId, Base64.decode(encoded, 11)));
						byte[] encrypted = oldTextPasscodeTW != null && oldTextPasscodeTW.equals(oldTextPasscodeDec) ? mFidoUtil.setPasscodeEncrypt(userId, newTextPasscode) : null;
						if(encrypted != null) {
							passcodeDeletion();

							encoded = Base64.encodeToString(encrypted, 11);
							if(encoded != null) {
								mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encoded);

								result = true;
							}
							else{
								result = false;
							}
						}
					}
				} catch (USToolkitException te) {
					ZLog.exception(null, logTag, te.toString());
					result = false;
				} catch (Exception ex) {
					ZLog.exception(null, logTag, ex.toString());
					result = false;
				}
			}
		}
		else if(storeMode == 10002) {
			// The comparison is plain text, and a null old passcode fails before any storage is
			// read.
			if(oldTextPasscode == null || !oldTextPasscode.equals(mFidoUtil.getSharedPreferenceData("SECURE_PASSCODE"))) {
				result = false;
			}
			else {
				passcodeDeletion();

				mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", newTextPasscode);

				result = true;
			}
		}
		else if(storeMode == 10011) {
			try {
				// In the encrypted file mode, the hash of the old passcode is compared with the
				// hash of the decrypted file content.
				String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(oldTextPasscode.getBytes());

				String fullPath = Constants.PASSCODE_PERMANENT_PATH;
				String encrypted = FileUtil.readFile(fullPath, "ccia");
				if(encrypted != null && fileName != null && fileName.equals(CertToolkitMgr.getInstance().cryptGenerateHASH(mFidoUtil.setPasscodeDecrypt(userId, Base64.decode(encrypted, 11))))) {
					byte[] encrypted2 = mFidoUtil.setPasscodeEncrypt(userId, newTextPasscode);
					if(encrypted2 != null) {
						passcodeDeletion();

						encrypted = Base64.encodeToString(encrypted2, 11);
						if(encrypted != null) {
							// The new file is named after the new passcode's hash, matching how
							// createPasscode names it.
							fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(newTextPasscode.getBytes());
							result = FileUtil.writeFile(fullPath, fileName + ".ccia", encrypted);
						}
						else{
							result = false;
						}
					}
					else{
						result = false;
					}
				}
			} catch (USToolkitException te) {
				ZLog.exception(null, logTag, te.toString());
				result = false;
			} catch (Exception ex) {
				ZLog.exception(null, logTag, ex.toString());
				result = false;
			}
		}
		else if(storeMode == 10012) {
			// A null on either side, or a mismatch, leaves result false without deleting anything.
			if(newTextPasscode != null && oldTextPasscode != null && oldTextPasscode.equals(FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia"))) {
				try {
					passcodeDeletion();

					String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(newTextPasscode.getBytes());
					result = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, fileName + ".ccia", newTextPasscode);
				} catch (USToolkitException te) {
					ZLog.exception(null, logTag, te.toString());
					result = false;
				} catch (Exception ex) {
					ZLog.exception(null, logTag, ex.toString());
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * Passcode 삭제 수행
	 <p>필요에 따라 직접 수행하는 데이터 삭제 수행*/
	public boolean passcodeDeletion() {
		// The pref modes clear the key by writing null and always report true. The file modes
		// return deleteFile's result. Any other mode returns false.
		boolean result = false;

		int storeMode = passcodeModel.getPasscodeDataMode();
		if(storeMode == 10001 || storeMode == 10002) {
			mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", null);
			result = true;
		}
		else if(storeMode == 10011 || storeMode == 10012) {
			String fullPath = Constants.PASSCODE_PERMANENT_PATH;
			result = FileUtil.deleteFile(fullPath);
		}
		return result;
	}

	/**
	 * 두 passcode 를 복호화한 값의 해시가 일치하는지 확인한다.
	 */
	public boolean passcodeMatchCheck(String firstTextPasscode, String secondTextPasscode) {
		return matchPasscode(passcodeModel.getUserName(), firstTextPasscode, secondTextPasscode);
	}

	/**
	 * Both arguments are Base64 ciphertexts, not plain passcodes. Each is decrypted with the
	 * user's RSA private key and the hashes are compared. Any exception, including a null argument
	 * or a missing context, yields false.
	 */
	private boolean matchPasscode(String userId, String firstTextPasscode, String secondTextPasscode) {
		try {
			KeyPair keyPair = new KeyStoreUtil().genNonSymmetricKey(context, userId);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			byte[] firstDecrypted = cipher.doFinal(Base64.decode(firstTextPasscode, 11));
			String firstHash = CertToolkitMgr.getInstance().cryptGenerateHASH(firstDecrypted);
			// A single Cipher handles both values, since doFinal returns it to its initialized
			// decrypt state.
			byte[] secondDecrypted = cipher.doFinal(Base64.decode(secondTextPasscode, 11));
			if (firstHash.equals(CertToolkitMgr.getInstance().cryptGenerateHASH(secondDecrypted))) {
				return true;
			}
		} catch (NullPointerException npe) {
			ZLog.exception(null, logTag, npe.toString());
		} catch (Exception ex) {
			ZLog.exception(null, logTag, ex.toString());
		}
		return false;
	}

	/**
	 * Passcode 등록 수행
	 * */
	public boolean passcodeRegistration(String textPasscode) {
		return registerPasscode(passcodeModel.getUserName(), textPasscode);
	}

	/**
	 * Unlike createPasscode, this writes without deleting first and without resetting counters.
	 * Success is reported through onFIDOAuthenticationSuccess as well as the return value.
	 * Exceptions report code 118 with the exception message and return false.
	 */
	private boolean registerPasscode(String userId, String textPasscode) {
		boolean result = false;

		// Closed in the finally block, so it is released on every path, including exceptions.
		SQLiteOpenHelper dbHelper = new DBHelper(context);

		try {

			int storeMode = passcodeModel.getPasscodeDataMode();
			if (storeMode == 10001) {
				byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, textPasscode);

				// In in-direct mode, success is reported without storing anything. The encrypted
				// value computed above is discarded.
				if (passcodeModel.isPasscodeInDirectMode()) {
					onFIDOAuthenticationSuccess();

					result = true;
				}
				else{
					if (encrypted != null) {
						String encoded = Base64.encodeToString(encrypted, 11);
						if (encoded != null) {
							mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encoded);

							onFIDOAuthenticationSuccess();

							result = true;
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				}
			} else if (storeMode == 10011) {
				byte[] encrypted = mFidoUtil.setPasscodeEncrypt(userId, textPasscode);
				if(passcodeModel.isPasscodeInDirectMode()) {
					onFIDOAuthenticationSuccess();

					result = true;
				}
				else {
					if (encrypted != null) {
						String encoded = Base64.encodeToString(encrypted, 11);
						if (encoded != null) {
							String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
							result = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, fileName + ".ccia", encoded);

							if (result) {
								// The success callback fires only if the file write succeeded, so
								// a failed write returns false with no callback.
								onFIDOAuthenticationSuccess();
							}
						} else {
							result = false;
						}
					} else {
						result = false;
					}
				}
			} else if (storeMode == 10002) {
				if (passcodeModel.isPasscodeInDirectMode()){
					onFIDOAuthenticationSuccess();

					result = true;
				}
				else{
					mFidoUtil.setSharedPreferenceData("SECURE_PASSCODE", textPasscode);

					onFIDOAuthenticationSuccess();

					result = true;
				}

			} else if (storeMode == 10012) {
				if(passcodeModel.isPasscodeInDirectMode()) {
					onFIDOAuthenticationSuccess();

					result = true;
				}
				else {
					String fileName = CertToolkitMgr.getInstance().cryptGenerateHASH(textPasscode.getBytes());
					result = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, fileName + ".ccia", textPasscode);

					if (result) {
						onFIDOAuthenticationSuccess();
					}
				}
			}

		} catch (USToolkitException te) {
			ZLog.exception(null, logTag, te.toString());
			onFIDOAuthenticationFailed(118, te.getMessage());
		} catch (Exception ex) {
			ZLog.exception(null, logTag, ex.toString());
			onFIDOAuthenticationFailed(118, ex.getMessage());
		}finally {
			dbHelper.close();
		}
		return result;
	}

	private void setPasscodeTypeInternal(int type) {
		if(passcodeModel != null){
			passcodeModel.setPasscodeType(type);
		}
	}

	/**
	 * Only true builds a response. The response generator is chosen by fido type (cert for type 1)
	 * and by whether the operation is REGISTRATION.
	 */
	private void finishWithResult(boolean result) {
		if(result) {
			FidoResult fidoResult = null;

			if(Constants.getFidoType() == 1) {
				if (passcodeModel.getOperationType() == BioInterface.REGISTRATION) {
					fidoResult = fido.generateResponseMessageForRegistrationCert();
				} else {
					fidoResult = fido.generateResponseMessageForAuthenticationCert();
				}
			}
			else {
				if (passcodeModel.getOperationType() == BioInterface.REGISTRATION) {
					fidoResult = fido.generateResponseMessageForRegistration();
				} else {
					fidoResult = fido.generateResponseMessageForAuthentication();
				}
			}

			if(fidoResult != null && fidoResult.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()){
				// Both the registration and authentication responses are read from the
				// REG_RESPONSE_MSG key and returned to the caller as the "RESPONSE" extra with
				// RESULT_OK.
				HashMap respondMessage = (HashMap) fidoResult.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());
				Intent intent = new Intent();
				intent.putExtra("RESPONSE", respondMessage);
				setResult(android.app.Activity.RESULT_OK, intent);
				finish();
			}
			else {
				// A null response reports UNKNOWN_ERROR with a null message, and the Activity is
				// not finished.
				onFIDOAuthenticationFailed(fidoResult != null ? fidoResult.getErrCode() : FidoErrorDefine.ErrorCode.UNKNOWN_ERROR.value(),
						fidoResult != null ? fidoResult.getErrMessage() : null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkAuthLimit();
	}

	/**
	 * Runs on every resume, refreshing context and the Fido singleton. A limit that is already
	 * reached is reported immediately as 113, before any input.
	 */
	private void checkAuthLimit(){
		context = this;
		fido = Fido.getInstance();

		if(mFidoUtil == null){
			mFidoUtil = new FidoUtil(this);
		}

		// In in-direct mode, the limit applies only if a passcode is already registered for the
		// current data mode.
		if(passcodeModel.isPasscodeInDirectMode()){
			if(mFidoUtil.isRegisteredPasscode(passcodeModel.getPasscodeDataMode())){
				if(!passcodeModel.isNotMaxAuthCount()){
					passcodeModel.setErrorCount(getCurrentErrorCount());
					if (passcodeModel.getErrorCount() >= getMaxErrorCount()) {
						onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
					}
				}
			}
		}
		else{
			// 등록여부에 관계없이 무조건 체크
			if(!passcodeModel.isNotMaxAuthCount() && passcodeModel.getOperationType() != REGISTRATION){
				// Uses >= max, not max minus one, because verifyPasscode stores the maximum
				// itself. With max 5 and a stored count of 5, 113 is reported.
				passcodeModel.setErrorCount(getCurrentErrorCount());
				if (passcodeModel.getErrorCount() >= getMaxErrorCount()) {
					onFIDOAuthenticationFailed(113, getString(R.string.message_authentication_failed_limit_out));
				}
			}
		}
	}

	/**
	 * Reads the stored count for the model's user. Type 1 uses the cert counter and every other
	 * type the plain one.
	 */
	private int getCurrentErrorCount() {
		if(Constants.getFidoType() == 1) {
			return mFidoUtil.getPasscodeCertAuthenticationFailedCount(passcodeModel.getUserName());
		}
		else{
			return mFidoUtil.getPasscodeAuthenticationFailedCount(passcodeModel.getUserName());
		}
	}
}
