/*
 * Manages one user's passcode for an Android FIDO flow: the constructor copies launch settings
 * from an Intent into a PasscodeModel, and the public methods hand off to private helpers that
 * store, create, verify, change or delete the passcode. The data mode picks the store: encrypted
 * and Base64 text or plain text, kept either in a shared preference under SECURE_PASSCODE or in a
 * file under Constants.PASSCODE_PERMANENT_PATH. Failed attempts are counted per user name in one
 * of two counter families, chosen by Constants.getFidoType(). Results reach the caller through
 * OnFIDOListener callbacks and return values. resumeProc must run first, because it is the only
 * place that assigns the Fido singleton and creates FidoUtil, and every storage, counter and
 * response method uses them.
 */
package com.fendetra.fidota.auth;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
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
 * Fulfils the BioInterface callbacks by passing them on to the listener. The user name for every
 * operation comes from the intent's USER_NAME extra.
 */
public class PasscodeMgr implements BioInterface {
	/**
	 * Log tag
	 */
	private final String logTag = getClass().getSimpleName();
	/**
	 * Passcode authentication field
	 */
	private Context context;
	/**
	 * May stay null; success and failure callbacks are then dropped without error.
	 */
	private OnFIDOListener listener = null;
	/**
	 * Assigned only in checkErrorLimit. fetchResponseMap calls through it, so a response cannot be
	 * built before resumeProc has run.
	 */
	private Fido fido;
	/**
	 * Created only in checkErrorLimit. Until then, every call that stores, verifies or counts
	 * would dereference null.
	 */
	private FidoUtil fidoUtil;
	private PasscodeModel passcodeModel;
	/**
	 * Holds the stored failure count as read back by the last incrementFailedCount call.
	 * getAppErrorCount exposes it.
	 */
	private int appErrorCount;
	/**
	 * Set only when fetchResponseMap fails to build a response. It can be set to null if the Fido
	 * call returned null.
	 */
	private FidoResult failResult;
	
	public PasscodeMgr(Context context, Intent intent, OnFIDOListener listener) {
		this.context = context;
		this.passcodeModel = new PasscodeModel();
		/**
		 * 인증 타입 설정
		 */
		if(intent.getIntExtra("TYPE", 0) != 0) {
			// An absent TYPE or a TYPE of 0 leaves the model's own default operation type.
			passcodeModel.setOperationType(intent.getIntExtra("TYPE", 0));
		}
		
		/**
		 * 최대 패스코드 등록 실패 수치 설정
		 */
		if(intent.getIntExtra("MAX_AUTH_COUNT", 5) != 0) {
			// A missing extra yields 5. An explicit 0 is skipped, so the model keeps whatever
			// default it has.
			passcodeModel.setMaxErrorCount(intent.getIntExtra("MAX_AUTH_COUNT", 5));
		}
		
		/**
		 * auth token 설정
		 */
		if(intent.getStringExtra("AUTH_TOKEN") != null) {
			passcodeModel.setAuthToken(intent.getStringExtra("AUTH_TOKEN"));
		}
		
		/**
		 * 사용자 이름 설정
		 */
		if(intent.getStringExtra("USER_NAME") != null) {
			passcodeModel.setUserName(intent.getStringExtra("USER_NAME"));
		}
		
		/**
		 * 패스코드 타입 설정
		 */
		if(intent.getIntExtra("PASSCODE_TYPE", 0) != 0) {
			passcodeModel.setPasscodeType(intent.getIntExtra("PASSCODE_TYPE", 0));
		}
		
		/**
		 * 패스코드 데이터 저장 모드 설정
		 */
		if(intent.getIntExtra("PASSCODE_DATA_MODE", 10001) == 10002) {
			// Only 10002 is taken from the intent. Any other value, 10011 and 10012 included,
			// becomes 10001.
			passcodeModel.setPasscodeDataMode(10002);
		} else {
			passcodeModel.setPasscodeDataMode(10001);
		}
		
		/**
		 * 패스코드 간접 모드 설정
		 */
		passcodeModel.setPasscodeInDirectMode(intent.getBooleanExtra("PASSCODE_INDIRECT_MODE", false));
		
		/**
		 * 최대 인증 횟수 미사용 여부 설정
		 */
		passcodeModel.setNotMaxAuthCount(intent.getBooleanExtra("NOT_MAX_AUTH_COUNT", false));
		
		// Registered last. The constructor itself never fires a callback, so order does not matter
		// here.
		setOnFIDOListener(listener);
	}

	/**
	 * The user's failure counter is cleared before the response is built. It stays cleared even if
	 * fetchResponseMap then returns null and records failResult.
	 */
	private HashMap collectResponseMap() {
		/**
		 * 성공 시 사용자별 에러 카운트 초기화
		 */
		initAuthFailedCount(passcodeModel.getUserName());
		/**
		 * 응답 메시지 생성
		 */
		return fetchResponseMap(true);
	}

	/**
	 * The null checks in these readers return 0 or false. In practice the constructor always
	 * assigns the model.
	 */
	private int readOperationType() {
		if(passcodeModel != null) {
			return passcodeModel.getOperationType();
		}
		
		return 0;
	}

	private int readMaxErrorCount() {
		if(passcodeModel != null) {
			return passcodeModel.getMaxErrorCount();
		}
		
		return 0;
	}

	private boolean isInDirectMode() {
		if(passcodeModel != null) {
			return passcodeModel.isPasscodeInDirectMode();
		}
		
		return false;
	}

	private int readPasscodeType() {
		if(passcodeModel != null) {
			return passcodeModel.getPasscodeType();
		}
		
		return 0;
	}

	/**
	 * The two preference modes clear SECURE_PASSCODE by writing null and always report true. The
	 * two file modes report FileUtil's result, and an unknown mode reports false.
	 */
	private boolean deletePasscodeData() {
		switch (passcodeModel.getPasscodeDataMode()) {
		case 10001:
		case 10002:
			fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", null);
			return true;
		case 10011:
		case 10012:
			return FileUtil.deleteFile(Constants.PASSCODE_PERMANENT_PATH);
		default:
			return false;
		}
	}

	/**
	 * Fido type 1 reads the certificate counter and any other type reads the plain counter.
	 * setAuthFailedCount, initAuthFailedCount and incrementFailedCount use the same split.
	 */
	private int readFailedAuthCount() {
		if(Constants.getFidoType() == 1) {
			return fidoUtil.getPasscodeCertAuthenticationFailedCount(passcodeModel.getUserName());
		} else {
			return fidoUtil.getPasscodeAuthenticationFailedCount(passcodeModel.getUserName());
		}
	}

	/**
	 * 인증 실패 횟수 초과 여부 확인
	 */
	private void checkErrorLimit() {
		// Both shared helpers are set up here on each resume. This is the entry point that makes
		// later calls usable.
		fido = Fido.getInstance();
		if(fidoUtil == null) {
			fidoUtil = new FidoUtil(context);
		}
		// Outside indirect mode, the limit is checked for every operation except registration,
		// unless the limit is switched off by NOT_MAX_AUTH_COUNT.
		if(!passcodeModel.isPasscodeInDirectMode()) {
			if(!passcodeModel.isNotMaxAuthCount() && passcodeModel.getOperationType() != BioInterface.REGISTRATION) {
				// For example, with a max of 5 and a stored count of 5, 5 >= 5 holds and listener
				// failure 113 is sent at once.
				passcodeModel.setErrorCount(readFailedAuthCount());
				if(passcodeModel.getErrorCount() >= getMaxErrorCount()) {
					onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
				}
			}
		} else if(fidoUtil.isRegisteredPasscode(passcodeModel.getPasscodeDataMode()) && !passcodeModel.isNotMaxAuthCount()) {
			passcodeModel.setErrorCount(readFailedAuthCount());
			if(passcodeModel.getErrorCount() >= getMaxErrorCount()) {
				onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
			}
		}
	}

	/**
	 * Call this after a successful operation to clear the counter and get the response message
	 * map. It returns null when generation fails, and failResult then holds the reason.
	 */
	public HashMap<String, Object> afterOperationSuccess() {
		return collectResponseMap();
	}

	/**
	 * With false, fetchResponseMap returns null without calling Fido, so no state changes.
	 */
	public void backPressedProc() {
		fetchResponseMap(false);
	}

	public int getFidoOperationType() {
		return readOperationType();
	}

	public int getMaxErrorCount() {
		return readMaxErrorCount();
	}

	public boolean getPasscodeInDirectMode() {
		return isInDirectMode();
	}

	public int getPasscodeType() {
		return readPasscodeType();
	}

	public boolean getRegisteredPasscode(String userName) {
		return isRegisteredPasscode(userName);
	}

	/**
	 * Resets the counter family chosen by the Fido type for the given user.
	 */
	public void initErrorCount(String userName) {
		initAuthFailedCount(userName);
	}

	@Override
	public void onFIDOAuthenticationFailed(int errorCode, String errorMessage) {
		if(listener != null) {
			listener.onFIDOFail(errorCode, errorMessage);
		}
	}

	@Override
	public void onFIDOAuthenticationSuccess() {
		if(listener != null) {
			listener.onFIDOSuccess();
		}
	}

	/**
	 * The failure callback is already sent inside verifyPasscode; this path adds only the success
	 * callback.
	 */
	public FidoResult passcodeAuthentication(String passcode) {
		return buildAuthResult(passcode);
	}

	/**
	 * Replaces any stored passcode and never calls the listener; the caller acts on the boolean.
	 */
	public boolean passcodeCreation(String passcode) {
		return createPasscode(passcodeModel.getUserName(), passcode);
	}

	public boolean passcodeDeletion() {
		return deletePasscodeData();
	}

	/**
	 * Both arguments must be URL-safe Base64 RSA ciphertexts, not plain passcodes.
	 */
	public boolean passcodeMatchCheck(String passcode1, String passcode2) {
		return matchPasscodeRsa(passcodeModel.getUserName(), passcode1, passcode2);
	}

	public boolean passcodeModification(String oldPasscode, String newPasscode) {
		return updatePasscode(passcodeModel.getUserName(), oldPasscode, newPasscode);
	}

	public boolean passcodeRegistration(String passcode) {
		return storePasscode(passcodeModel.getUserName(), passcode);
	}

	public boolean passcodeVerification(String passcode) {
		return verifyPasscode(passcodeModel.getUserName(), passcode);
	}

	/**
	 * Must run before any other operation so that fido and fidoUtil exist.
	 */
	public void resumeProc() {
		checkErrorLimit();
	}

	/**
	 * Despite the setter name, this raises the user's failure count by one, capped at the max.
	 */
	public void setErrorCount(String userName) {
		incrementFailedCount(userName);
	}

	/**
	 * Changes only the model's passcode type; stored data is left as it is.
	 */
	public void setPasscodeType(int passcodeType) {
		applyPasscodeType(passcodeType);
	}
	
	/**
	 * 패스스코드를 저장
	 * @param userName
	 * @param passcode
	 * @return
	 */
	@SuppressWarnings("resource")
	private boolean storePasscode(String userName, String passcode) {
		// Opened and closed around the store, with close in finally so every early return still
		// releases it.
		SQLiteOpenHelper dbHelper = new DBHelper(context);
		boolean isResult = false;
		
		try {
			byte[] encryptData = null;
			// Modes 10001 and 10011 encrypt, while 10002 and 10012 keep the raw passcode. Any
			// other mode falls through and returns false with no callback.
			switch (passcodeModel.getPasscodeDataMode()) {
			case 10001:
				/**
				 * (1) 패스코드 암호화
				 */
				encryptData = fidoUtil.setPasscodeEncrypt(userName, passcode);
				// In indirect mode nothing is persisted. Success is signalled even though the
				// encrypted bytes are discarded.
				if(!passcodeModel.isPasscodeInDirectMode()) {
					if(encryptData == null) {
						return isResult;
					}
					/**
					 * (2) Base64로 인코딩
					 */
					String encodeValue = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					// The flags produce Base64 without padding or line breaks, using '-' and '_'.
					// Every decode in this class uses the same flags.
					if(encodeValue == null) {
						return isResult;
					}
					/**
					 * (3) SharedPreference에 암호화된 데이터를 저장
					 */
					fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encodeValue);
					onFIDOAuthenticationSuccess();
				} else {
					onFIDOAuthenticationSuccess();
				}
				isResult = true;
				break;
			case 10011:
				encryptData = fidoUtil.setPasscodeEncrypt(userName, passcode);
				if(!passcodeModel.isPasscodeInDirectMode()) {
					if(encryptData == null) {
						return isResult;
					}
					/**
					 * (2) Base64로 인코딩
					 */
					String encodeValue = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					if(encodeValue == null) {
						return isResult;
					}
					/**
					 * (3) File 형식으로 저장
					 */
					String hash = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
					// The file name is the passcode hash plus the .ccia extension. Success is
					// signalled only when the write reports true.
					isResult = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, hash + ".ccia", encodeValue);
					if(isResult) {
						onFIDOAuthenticationSuccess();
					}
				} else {
					onFIDOAuthenticationSuccess();
					isResult = true;
				}
				break;
			case 10002:
				// The raw passcode is stored as is, with no hashing or encryption.
				if(!passcodeModel.isPasscodeInDirectMode()) {
					/**
					 * (1) SharedPreference에 암호화되지 않은 데이터를 저장
					 */
					fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", passcode);
					onFIDOAuthenticationSuccess();
				} else {
					onFIDOAuthenticationSuccess();
				}
				isResult = true;
				break;
			case 10012:
				if(!passcodeModel.isPasscodeInDirectMode()) {
					/**
					 * (1) File 형식으로 저장
					 */
					String hash = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
					isResult = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, hash + ".ccia", passcode);
					if(isResult) {
						onFIDOAuthenticationSuccess();
					}
				} else {
					onFIDOAuthenticationSuccess();
					isResult = true;
				}
				break;
			}
		} catch (USToolkitException e) {
			// Every exception ends in failure 118 and a false return, after which finally closes
			// the helper.
			ZLog.exception(null, logTag, e.toString());
			onFIDOAuthenticationFailed(118, e.getMessage());
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
			onFIDOAuthenticationFailed(118, e.getMessage());
		} finally {
			dbHelper.close();
		}
		return isResult;
	}
	
	/**
	 * The result starts as success and is only replaced on a failed check. A failure result
	 * carries the auth token so the caller can pass it on.
	 */
	private FidoResult buildAuthResult(String passcode) {
		FidoResult fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.NO_ERROR.value(), "SUCCESS", null);
		if (passcodeVerification(passcode)) {
			onFIDOAuthenticationSuccess();
		} else {
			if (passcodeModel != null) {
				fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", passcodeModel.getAuthToken());
			} else {
				fidoResult = new FidoResult(FidoErrorDefine.ErrorCode.IS_FAILED_AUTHENTICATION_PINCODE_ERROR.value(), "FAILED TO FIDO VERIFICATION (PIN VERIFICATION)", null);
			}
		}

        return fidoResult;
    }
	
	/**
	 * 에러 발생시 사용자별 로컬 등록카운트 업데이트
	 */
	private void incrementFailedCount(String userName) {
		// Example with a max of 5: a stored count of 3 becomes 4, while a stored count of 5 is
		// left at 5. The value is read again afterwards so appErrorCount matches what was stored.
		if(Constants.getFidoType() == 1) {
			appErrorCount = fidoUtil.getPasscodeCertAuthenticationFailedCount(userName);
			if(getMaxErrorCount() > appErrorCount) {
				fidoUtil.setPasscodeCertAuthenticationFailedCount(userName, ++appErrorCount);
			}
			/**
			 * 에러카운트 최신 값으로 업데이트가 된 값을 불러오기 위한 소스
			 */
			appErrorCount = fidoUtil.getPasscodeCertAuthenticationFailedCount(userName);
		} else {
			appErrorCount = fidoUtil.getPasscodeAuthenticationFailedCount(userName);
			if(getMaxErrorCount() > appErrorCount) {
				fidoUtil.setPasscodeAuthenticationFailedCount(userName, ++appErrorCount);
			}
			/**
			 * 에러카운트 최신 값으로 업데이트가 된 값을 불러오기 위한 소스
			 */
			appErrorCount = fidoUtil.getPasscodeAuthenticationFailedCount(userName);
		}		
	}
	
	/**
	 * 패스스코드 생성: 기존 데이터를 삭제하고 새로 저장
	 * @param passcode
	 * @return
	 */
	@SuppressWarnings("resource")
	private boolean createPasscode(String userName, String passcode) {
		// Exceptions are only logged and produce false; no listener callback is sent on any path.
		boolean isResult = false;
		
		try {
			byte[] encryptData = null;
			String encodeValue = null;
			
			switch (passcodeModel.getPasscodeDataMode()) {
			case 10001:
				/**
				 * (1) 패스코드 암호화
				 */
				encryptData = fidoUtil.setPasscodeEncrypt(userName, passcode);
				// Storage is only touched once encryption and encoding have succeeded, so an old
				// passcode survives a failure at those steps.
				if(encryptData == null) {
					return isResult;
				}
				/**
				 * (2) Base64로 인코딩
				 */
				encodeValue = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
				if(encodeValue == null) {
					return isResult;
				}
				/**
				 * (3) 기존 SharedPreference에 데이터 삭제
				 */
				passcodeDeletion();
				/**
				 * (4) 새로운 SharedPreference에 암호화된 데이터를 저장
				 */
				fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encodeValue);
				isResult = true;
				break;
			case 10011:
				encryptData = fidoUtil.setPasscodeEncrypt(userName, passcode);
				if(encryptData == null) {
					return isResult;
				}
				/**
				 * (2) 기존 파일 삭제
				 */
				passcodeDeletion();
				/**
				 * (3) Base64로 인코딩
				 */
				encodeValue = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
				if(encodeValue == null) {
					return isResult;
				}
				/**
				 * (4) 새로운 파일에 데이터 저장
				 */
				String hash = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
				isResult = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, hash + ".ccia", encodeValue);
				break;
			case 10002:
				// The plain modes check for null here, since they have no encryption step that
				// could fail first.
				if(passcode == null) {
					return isResult;
				}
				/**
				 * (1) 기존 SharedPreference에 데이터 삭제
				 */
				passcodeDeletion();
				/**
				 * (2) SharedPreference에 암호화되지 않은 데이터를 저장
				 */
				fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", passcode);
				isResult = true;
				break;
			case 10012:
				if(passcode == null) {
					return isResult;
				}
				/**
				 * (1) 기존 파일 삭제
				 */
				passcodeDeletion();
				/**
				 * (2) 새로운 파일에 데이터 저장
				 */
				String hash1 = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
				isResult = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, hash1 + ".ccia", passcode);
				break;
			}
		} catch (USToolkitException e) {
			ZLog.exception(null, logTag, e.toString());
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
		}
		
		/**
		 * 최초 패스스코드 생성 시 로컬 실패 카운트 초기화
		 */
		if(isResult) {
			// A fresh passcode starts with zero failures. The counter is kept when creation fails.
			initAuthFailedCount(userName);
		}
		
		return isResult;
	}

	/**
	 * 패스스코드 검증
	 * @param userName
	 * @param passcode
	 * @return
	 */
	@SuppressWarnings("resource")
	private boolean verifyPasscode(String userName, String passcode) {
		// Returns true on a match. On a mismatch it also sends one failure callback, whose code
		// depends on the attempt limit.
		boolean isResult = false;

		switch (passcodeModel.getPasscodeDataMode()) {
		case 10001:
			/**
			 * (1) SharedPreference로 부터 암호화된 데이터 획득
			 */
			String encodeData = fidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if(encodeData != null) {
				try {
					// A null passcode throws here. The catch below turns that into a plain failed
					// match.
					String userCodeHash = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
					
					/**
					 * 저장된 값이 패스코드 해시인 경우 암호화된 데이터로 교체
					 */
					if(userCodeHash != null) {
						// The stored value can be a bare hash of the passcode. A match then
						// re-stores the passcode encrypted and counts as success without the
						// decryption step.
						if(encodeData.equals(userCodeHash)) {
							byte[] encryptData = fidoUtil.setPasscodeEncrypt(userName, passcode);
							if(encryptData != null) {
								/**
								 * 기존 SharedPreference에 데이터 삭제
								 */
								passcodeDeletion();

								/**
								 * Base64로 인코딩
								 */
								encodeData = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
								if(encodeData != null) {
									/**
									 * 새로운 SharedPreference에 암호화된 데이터를 저장
									 */
									fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encodeData);
									isResult = true;
								}
							}
						}
					}

					// This is the normal path: decode, decrypt with the user's key, then compare
					// hashes of the decrypted and entered bytes.
					if(!isResult) {
						/**
						 * (2) Base64로 디코딩
						 */
						byte[] decodeData = Base64.decode(encodeData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

						/**
						 * (3) 패스코드 암호화 복원
						 */
						byte[] decryptData = fidoUtil.setPasscodeDecrypt(userName, decodeData);
						
						/**
						 * (4) 암호화된 패스스코드와 입력된 패스코드 Hash 및 비교
						 */
						String code1 = CertToolkitMgr.getInstance().cryptGenerateHASH(decryptData);
						String code2 = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());

						// A null hash on either side counts as a mismatch, never as an error.
						if(code1 != null && code2 != null) {
							if(code1.equals(code2)) {
								isResult = true;
							}
						}
					}
				} catch (USToolkitException e) {
					ZLog.exception(null, logTag, e.toString());
				} catch (Exception e) {
					ZLog.exception(null, logTag, e.toString());
				}
			}

			break;
		case 10011:
			try {
				/**
				 * (1) 기존 파일에 암호화된 데이터 로딩
				 */
				String encodeValue1 = FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia");
				// A missing or unreadable file gives null, so the result stays false and the
				// failure counting below runs.
				if(encodeValue1 != null) {
					/**
					 * (2) Base64로 디코딩
					 */
					byte[] decodeData1 = Base64.decode(encodeValue1, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

					/**
					 * (3) 패스코드 암호화 복원
					 */
					byte[] decryptData1 = fidoUtil.setPasscodeDecrypt(userName, decodeData1);
					
					/**
					 * (4) 암호화된 패스스코드와 입력된 패스코드 Hash 및 비교
					 */
					String code3 = CertToolkitMgr.getInstance().cryptGenerateHASH(decryptData1);
					String code4 = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());

					if(code3 != null && code4 != null) {
						if(code3.equals(code4)) {
							isResult = true;
						}
					}
				}
			} catch (USToolkitException e) {
				ZLog.exception(null, logTag, e.toString());
			} catch (Exception e) {
				ZLog.exception(null, logTag, e.toString());
			}
			break;
		case 10002:
			// The plain preference mode compares the raw strings exactly. A null stored value or a
			// null entry never matches.
			String userCodeDecryptFile = fidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if (userCodeDecryptFile != null) {
				if (passcode != null) {
					if (userCodeDecryptFile.equals(passcode)) {
						isResult = true;
					}
				}
			}
			break;
		case 10012:
			/**
			 * (1) 기존 파일에 데이터 로딩
			 */
			String userCodeDecryptFile1 = FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia");
			if (userCodeDecryptFile1 != null) {
				if (passcode != null) {
					if (userCodeDecryptFile1.equals(passcode)) {
						isResult = true;
					}
				}
			}
			break;
		}

		// The count is read here but not raised; raising it is left to the caller through
		// setErrorCount.
		if(!isResult) {
			if(passcodeModel.isNotMaxAuthCount()) {
				onFIDOAuthenticationFailed(112, "등록되지 않은 PASSCODE 입니다.");
			} else {
				/**
				 * 에러카운트 증가
				 */
				passcodeModel.setErrorCount(readFailedAuthCount());
				// Example with a max of 5: a stored count of 4 meets 4 >= 4, so the count is set
				// to 5 and failure 113 is sent. A stored count of 3 gives failure 109 instead.
				if(passcodeModel.getErrorCount() >= getMaxErrorCount() - 1) {
					/**
					 * 해당 패스스코드 로컬 카운트를 최대카운트로 변경
					 */
					setAuthFailedCount(userName, getMaxErrorCount());
					onFIDOAuthenticationFailed(113, context.getString(R.string.message_authentication_failed_limit_out));
				} else {
					onFIDOAuthenticationFailed(109, "등록되지 않은 PASSCODE 입니다.");
				}
			}
		}

		return isResult;
	}
	
	/**
	 * RSA 패스스코드 데이터 조회
	 * @param userName
	 * @param passcode1
	 * @param passcode2
	 * @return
	 */
	private boolean matchPasscodeRsa(String userName, String passcode1, String passcode2) {
		// Any failure, such as bad Base64, a decryption error or a null hash, is caught and yields
		// false.
		try {
			KeyPair keyPair = new KeyStoreUtil().genNonSymmetricKey(context, userName);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// One private key from the user's key pair decrypts both inputs, so both must be
			// encrypted under the matching public key.
			cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
			/**
			 * (1) 암호 푼 패스스코드 Hash 하여 비교
			 */
			byte[] decryptData1 = cipher.doFinal(Base64.decode(passcode1, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
			String code1 = CertToolkitMgr.getInstance().cryptGenerateHASH(decryptData1);
			byte[] decryptData2 = cipher.doFinal(Base64.decode(passcode2, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
			String code2 = CertToolkitMgr.getInstance().cryptGenerateHASH(decryptData2);

			// The decrypted contents are compared by hash, not byte by byte.
			if(code1.equals(code2)) {
				return true;
			}
		} catch(NullPointerException e) {
			ZLog.exception(null, logTag, e.toString());
		} catch (Exception e) {
			ZLog.exception(null, logTag, e.toString());
		}

		return false;
	}
	
	/**
	 * 현재 사용자에 대해 패스스코드 유무 확인
	 * @return
	 */
	private boolean isRegisteredPasscode(String userName) {
		return passcodeVerification(userName);
	}

	/**
	 * Decrypts the stored Base64 value with the user's key and compares its hash with the hash of
	 * the plain passcode. It lets exceptions reach the caller and returns false when the decrypted
	 * hash is null.
	 */
	private boolean matchEncryptedPasscode(String userName, String encodeData, String passcode) throws Exception {
		byte[] decryptData = fidoUtil.setPasscodeDecrypt(userName, Base64.decode(encodeData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
		String code1 = CertToolkitMgr.getInstance().cryptGenerateHASH(decryptData);
		String code2 = CertToolkitMgr.getInstance().cryptGenerateHASH(passcode.getBytes());
		return code1 != null && code1.equals(code2);
	}

	private void applyPasscodeType(int passcodeType) {
		if(passcodeModel != null) {
			passcodeModel.setPasscodeType(passcodeType);
		}
	}
	
	/**
	 * The response is picked by Fido type and operation type, giving four possible generators.
	 * Nothing happens unless needResponseMsg is true.
	 */
	private HashMap fetchResponseMap(boolean needResponseMsg) {
		HashMap regResponseMap = null;
		FidoResult fidoResult = null;
		
		if(needResponseMsg) {
			if(Constants.getFidoType() == 1) {
				if(passcodeModel.getOperationType() == BioInterface.REGISTRATION) {
					fidoResult = fido.generateResponseMessageForRegistrationCert();
				} else {
					fidoResult = fido.generateResponseMessageForAuthenticationCert();
				}
			} else {
				if(passcodeModel.getOperationType() == BioInterface.REGISTRATION) {
					fidoResult = fido.generateResponseMessageForRegistration();
				} else {
					fidoResult = fido.generateResponseMessageForAuthentication();
				}
			}
			
			// Only a NO_ERROR result yields the REG_RESPONSE_MSG map. Any other result, null
			// included, is kept in failResult and null is returned.
			if(fidoResult != null && fidoResult.getErrCode() == FidoErrorDefine.ErrorCode.NO_ERROR.value()) {
				regResponseMap = (HashMap) fidoResult.resultSparse.get(FidoResult.FidoResultKey.REG_RESPONSE_MSG.value());
			} else {
				failResult = fidoResult;
			}
		}
		
		return regResponseMap;
	}

	/**
	 * 패스스코드 업데이트
	 */
	@SuppressWarnings("resource")
	private boolean updatePasscode(String userName, String oldCode, String newCode) {
		// Replaces the stored passcode only after oldCode matches what is stored. No listener
		// callback is sent and the failure counter is not touched.
		boolean isResult = false;
		String encodeData = null;
		
		switch (passcodeModel.getPasscodeDataMode()) {
		case 10001:
			/**
			 * (1) SharedPreference로 부터 암호화된 데이터 획득
			 */
			encodeData = fidoUtil.getSharedPreferenceData("SECURE_PASSCODE");
			if(encodeData == null) {
				return isResult;
			}

			try {
				String userCodeHash = CertToolkitMgr.getInstance().cryptGenerateHASH(oldCode.getBytes());
				
				if(userCodeHash != null) {
					// The legacy case, where the stored value is the old passcode's hash, is
					// re-encrypted with newCode straight away.
					if(encodeData.equals(userCodeHash)) {
						byte[] encryptData = fidoUtil.setPasscodeEncrypt(userName, newCode);
						if(encryptData != null) {
							/**
							 * 기존 SharedPreference에 데이터 삭제
							 */
							passcodeDeletion();

							/**
							 * Base64로 인코딩
							 */
							encodeData = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
							if(encodeData != null) {
								/**
								 * 새로운 SharedPreference에 암호화된 데이터를 저장
								 */
								fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encodeData);
								isResult = true;
							}
						}
					}
				}

				if(!isResult) {
					// In the normal encrypted case, a wrong oldCode returns false before anything
					// is deleted.
					if(!matchEncryptedPasscode(userName, encodeData, oldCode)) {
						return isResult;
					}
					byte[] encryptData = fidoUtil.setPasscodeEncrypt(userName, newCode);
					if(encryptData == null) {
						return isResult;
					}

					/**
					 * 기존 SharedPreference에 데이터 삭제
					 */
					passcodeDeletion();

					/**
					 * Base64로 인코딩
					 */
					encodeData = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					if(encodeData == null) {
						return isResult;
					}

					/**
					 * 새로운 SharedPreference에 암호화된 데이터를 저장
					 */
					fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", encodeData);
					isResult = true;
				}
			} catch (USToolkitException e) {
				ZLog.exception(null, logTag, e.toString());
			} catch (Exception e) {
				ZLog.exception(null, logTag, e.toString());
			}

			return isResult;
		case 10011:
			try {
				CertToolkitMgr.getInstance().cryptGenerateHASH(oldCode.getBytes());
				/**
				 * (1) 기존 파일 존재 여부 확인
				 */
				String pathFile = Constants.PASSCODE_PERMANENT_PATH;
				String savedData = FileUtil.readFile(pathFile, "ccia");
				// The stored file must decrypt to oldCode. The new file is then named after the
				// new passcode's hash.
				if(savedData == null || !matchEncryptedPasscode(userName, savedData, oldCode)) {
					return isResult;
				}
				
				/**
				 * (2) 패스스코드 암호화 후 업데이트
				 */
				byte[] encryptData = fidoUtil.setPasscodeEncrypt(userName, newCode);
				if(encryptData == null) {
					return isResult;
				}

				/**
				 * 기존 파일 삭제
				 */
				passcodeDeletion();

				/**
				 * Base64로 인코딩
				 */
				encodeData = Base64.encodeToString(encryptData, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
				if(encodeData == null) {
					return isResult;
				}

				/**
				 * 새로운 파일에 암호화된 데이터를 저장
				 */
				isResult = FileUtil.writeFile(pathFile, CertToolkitMgr.getInstance().cryptGenerateHASH(newCode.getBytes()) + ".ccia", encodeData);
			} catch (USToolkitException e) {
				ZLog.exception(null, logTag, e.toString());
			} catch (Exception e) {
				ZLog.exception(null, logTag, e.toString());
			}
			break;
		case 10002:
			// Plain preference mode: the raw oldCode must equal the stored string. A null stored
			// value never matches.
			if (oldCode != null && oldCode.equals(fidoUtil.getSharedPreferenceData("SECURE_PASSCODE"))) {
				/**
				 * (1) 기존 SharedPreference에 데이터 삭제
				 */
				passcodeDeletion();
				/**
				 * (2) SharedPreference에 암호화되지 않은 데이터를 저장
				 */
				fidoUtil.setSharedPreferenceData("SECURE_PASSCODE", newCode);
				isResult = true;
			}
			break;
		case 10012:
			// Plain file mode needs both codes to be non-null and the file text to equal oldCode
			// exactly.
			if (newCode != null && oldCode != null && oldCode.equals(FileUtil.readFile(Constants.PASSCODE_PERMANENT_PATH, "ccia"))) {
				try {
					/**
					 * (1) 기존 파일 삭제
					 */
					passcodeDeletion();
					/**
					 * (2) 새로운 파일에 데이터 저장
					 */
					String newCodeHash = CertToolkitMgr.getInstance().cryptGenerateHASH(newCode.getBytes());
					isResult = FileUtil.writeFile(Constants.PASSCODE_PERMANENT_PATH, newCodeHash + ".ccia", newCode);
				} catch (USToolkitException e) {
					ZLog.exception(null, logTag, e.toString());
				} catch (Exception e) {
					ZLog.exception(null, logTag, e.toString());
				}
			}
			break;
		}

		return isResult;
	}

	/**
	 * 사용자별 로컬 에러카운트 설정
	 */
	private void setAuthFailedCount(String userName, int errorCount) {
		// Writes an exact value rather than an increment. verifyPasscode uses it to pin the count
		// at the max.
		if(Constants.getFidoType() == 1) {
			fidoUtil.setPasscodeCertAuthenticationFailedCount(userName, errorCount);
		} else {
			fidoUtil.setPasscodeAuthenticationFailedCount(userName, errorCount);
		}		
	}
	
	/**
	 * 사용자별 로컬 에러카운트 초기화
	 */
	private void initAuthFailedCount(String userName) {
		// Clears the counter family matching the Fido type, as readFailedAuthCount reads it.
		if(Constants.getFidoType() == 1) {
			fidoUtil.initPasscodeCertAuthenticationFailedCount(userName);
		} else {
			fidoUtil.initPasscodeAuthenticationFailedCount(userName);
		}		
	}

	/**
	 * Reflects only the last incrementFailedCount call and is 0 before any call.
	 */
	public int getAppErrorCount() {
		return appErrorCount;
	}

	/**
	 * Non-null only after a failed response build in fetchResponseMap.
	 */
	public FidoResult getFailResult() {
		return failResult;
	}
	
	public void setOnFIDOListener(OnFIDOListener listener) {
		this.listener = listener;
	}
	
}
