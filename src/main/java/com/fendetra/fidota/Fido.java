/*
 * Wraps a FIDO client behind a single object. An init call verifies a license, stores the library
 * type and derives a URL-safe SHA-256 hash of the licensed company code. CCFido settings are
 * loaded from the app assets on demand. Registration, authentication, transaction-confirmation and
 * deregistration messages are built and parsed through an OperationHelper made from the CCFido
 * code and AAID, and results come back either as a FidoResult or as Message.obj posted to a
 * caller's Handler. State is shared across calls (context, ccFido, licenseResult, companyCodeHash,
 * operationHelper), so call order matters: init first, then a request builder, then the matching
 * parse call.
 */
package com.fendetra.fidota;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.fendetra.fidota.error.y_2;

import com.fendetra.android.core.Cert;
import com.fendetra.android.core.CertToolkitMgr;
import com.fendetra.android.util.ZLog;
import com.fendetra.ccfido.NonTaClient;
import com.fendetra.exception.InitializeException;
import com.fendetra.exception.USToolkitException;
import com.fendetra.fidota.auth.FidoUtil;
import com.fendetra.fidota.common.CCFido;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.common.Constants.OperationType;
import com.fendetra.fidota.common.Constants.ResponseStatusCode;
import com.fendetra.fidota.common.InterfaceAct;
import com.fendetra.fidota.db.DBHelper;
import com.fendetra.fidota.db.FidoAuthInfo;
import com.fendetra.fidota.error.FidoErrorDefine.ErrorCode;
import com.fendetra.fidota.error.FidoResult;
import com.fendetra.fidota.error.FidoResult.FidoResultKey;
import com.fendetra.fidota.model.FidoProtocol;
import com.fendetra.fidota.model.uafrequest.RequestResultMsg;
import com.fendetra.fidota.model.uafresponse.CertInfo;
import com.fendetra.fidota.operation.OperationHelper;
import com.fendetra.fidota.util.LicenseCheck;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared instance from getInstance, but the public constructor also allows separate
 * objects, and each object keeps its own context, config and helper state.
 */
public class Fido {

	/**
	 * Tag passed to ZLog.exception in every catch block below; it is the simple class name,
	 * "Fido".
	 */
	private final String logTag = getClass().getSimpleName();
	/**
	 * Set by initFido, initFidoLog, initLibrary, initApp and the deprecated getInstance. It must
	 * be non-null before loadConfig, which opens assets through it, and before any OperationHelper
	 * or DBHelper is built.
	 */
	private Context context;

	//Variables to hold the interface file objects required for FIDO processing
	private InterfaceAct interfaceAct;

	//Variable to hold the library type
	private final int libraryTypeLib = 100;
	/**
	 * initFidoLib stores 100 and initFidoApp stores 200 in Constants. The fingerprint-change
	 * checks compare against 100 to choose the LT_ error code over the AT_ one.
	 */
	private final int libraryTypeApp = 200;

	//Variable to hold an object for processing building result message
	private OperationHelper operationHelper;

	//Variables to hold instance Fido
	private static Fido instance = null;

	//Variables to hold name database within the fido library
	private final SharedPreferences prefs = null;

	//Variables to hold CCFido configuration information
	private CCFido ccFido;
	/**
	 * Raw map returned by LicenseCheck.verifyLicense. The "Result" and "CompanyCode" keys are read
	 * here, and loadConfig dereferences this map, so one of the init methods must have run and
	 * succeeded first.
	 */
	private Map licenseResult;

	//Variables to hold company codes
	private String companyCodeHash;

	private NonTaClient nonTaClient;

	/**
	 * Last transaction text passed to an authentication request builder; the protocol variant
	 * reads it back when building a transaction confirmation.
	 */
	private String transactionContent;

	/**
	 * Created lazily by the authentication request builders and used only for the stored
	 * user-verification value and the fingerprint state checks.
	 */
	private FidoUtil fidoUtil;


	//Variable to hold options to use ECDH seed
	private boolean useECDHSeed;

	/**
	 * Method to return an instance of Fido
	 */
	public static Fido getInstance() {
		// Creates the shared instance when none exists yet; later calls return that same object
		// with whatever state earlier calls left in it.
		if (instance == null) {
			synchronized (Fido.class) {
				instance = new Fido();
			}
		}
		return instance;
	}

	/**
	 * Method to deprecate the previous getInstance method
	 *
	 * @deprecated You can use the {@link Fido#getInstance()} getinstance method
	 * Activity activity (do not use)
	 */
	@Deprecated
	public Fido getInstance(Activity activity) {
		// The activity is stored on the object this method is called on, which is the returned
		// singleton only when the caller already holds that instance.
		context = activity;
		if (instance == null) {
			synchronized (Fido.class) {
				instance = new Fido();
			}
		}
		return instance;
	}

	public Fido() {
	}

	/**
	 * Only path through which initFido(Context) sets the context; no license check or config load
	 * happens here.
	 */
	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Method for FIDO deregistration
	 */
	private FidoResult createDeRegistrationRequest() {
		// Does not load configuration itself, so ccFido must already be set by getConfInfo or
		// another builder. The user comes from Constants.getUserName(). The result starts as
		// NO_ERROR/"SUCCESS", and each failure hands it to y_2.l before returning it.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			// Both the company code and the AAID must be non-null and non-empty, because they seed
			// the OperationHelper below. The same four-part check repeats in every builder.
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}
		// The helper is replaced on every build, and the later parse and execute methods use
		// whichever helper was made last.
		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> regRequest = operationHelper.generateRequestMessageForDeRegistration(OperationType.REQ_DEREGISTRATION, Constants.getUserName());
		// Callers read the generated request map from resultSparse under the DEREG_REQUEST_MSG
		// key.
		fidoResult.resultSparse.append(FidoResultKey.DEREG_REQUEST_MSG.value(), regRequest);
		return fidoResult;
	}

	/**
	 * FIDO generation request message for deregistration of the given user
	 *
	 * @return FidoResult object
	 */
	private FidoResult generateDeRegistrationRequestForUser(String userName) {
		// Unlike the no-argument and protocol variants, this one loads CCFido from assets when
		// none is held, and it deregisters the given name rather than the global user.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ccFido == null) {
			// getConfInfo also assigns ccFido inside loadConfig. It can return null when
			// CCFido.conf is empty.
			ccFido = getConfInfo();
		}

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}
		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> regRequest = operationHelper.generateRequestMessageForDeRegistration(OperationType.REQ_DEREGISTRATION, userName);
		fidoResult.resultSparse.append(FidoResultKey.DEREG_REQUEST_MSG.value(), regRequest);
		return fidoResult;

	}

	/**
	 * FIDO generation request message for deregistration ()
	 *
	 * @param protocol Deregistration protocol information
	 * @return FidoResult object
	 */
	private FidoResult generateDeRegistrationRequest(FidoProtocol protocol) {
		// Builds the same message as createDeRegistrationRequest. The user name comes from
		// Constants, and ccFido is not loaded here, so it must already exist.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> regRequest = operationHelper.generateRequestMessageForDeRegistration(OperationType.REQ_DEREGISTRATION, Constants.getUserName());
		fidoResult.resultSparse.append(FidoResultKey.DEREG_REQUEST_MSG.value(), regRequest);
		return fidoResult;
	}

	/**
	 * Method for authentication request processing
	 */
	private FidoResult generateAuthenticationRequestForUser(String userName, String data, String transactionContent) {
		if (fidoUtil == null) {
			fidoUtil = new FidoUtil(context);
		}

		// The result is pre-filled as success; every early return below replaces its code first.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		// Saved in the field so later calls can read the transaction text of the most recent
		// request.
		this.transactionContent = transactionContent;

		// The fingerprint checks run only for a non-null user whose stored user-verification value
		// is 2; any other value skips straight to configuration.
		if (fidoUtil !=null && userName != null && fidoUtil.getUserVerification(userName) == 2 ){
			// With no fingerprint enrolled on the device, the request is refused with
			// IS_NOT_TRY_FINGERPRINT_AUTHENTICATE before any message is built.
			if(!fidoUtil.isRegisteredFingerprint()){
				y_2.l(ErrorCode.IS_NOT_TRY_FINGERPRINT_AUTHENTICATE, fidoResult, "CAN'T USE FINGERPRINT AUTHENTICATION");
				return fidoResult;
			}else{
				// If the enrolled fingerprints changed since registration, the code and message
				// are set directly on the result. Library type 100 (set by initFidoLib) gives the
				// LT_ code; anything else, such as 200 from initFidoApp, gives the AT_ code.
				if (fidoUtil.getCheckFingerprintChanged(userName)) {
					if (Constants.getLibraryType() == libraryTypeLib) {
						fidoResult.setErrCode(ErrorCode.LT_BIO_INFO_HAS_BEEN_CHANGED.value());
					} else {
						fidoResult.setErrCode(ErrorCode.AT_BIO_INFO_HAS_BEEN_CHANGED.value());
					}
					fidoResult.setErrMessage("BIO_INFO_HAS_BEEN_CHANGED");
					return fidoResult;
				}
			}
		}

		// Configuration is loaded only after the fingerprint checks pass, so a fingerprint failure
		// never touches the assets.
		if (ccFido == null) {
			ccFido = getConfInfo();
		}

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> siteUrl = null;

		// A non-empty transactionContent selects a transaction-confirmation request, while null or
		// "" selects plain authentication. Both outputs are stored under AUTH_REQUEST_MSG.
		if (transactionContent != null && !transactionContent.isEmpty()) {
			siteUrl = operationHelper.generateRequestMessageForTransactionConfirmation(OperationType.REQ_TRANSACTION_CONFIRMATION, userName, data, transactionContent);
		} else {
			siteUrl = operationHelper.generateRequestMessageForAuthentication(OperationType.REQ_AUTHENTICATION, userName, data);
		}
		fidoResult.resultSparse.append(FidoResultKey.AUTH_REQUEST_MSG.value(), siteUrl);
		return fidoResult;
	}

	/**
	 * Method for authentication request processing with protocol information
	 */
	private FidoResult generateAuthenticationRequestWithProtocol(FidoProtocol protocol, String userName, String transactionContent) {
		// Same flow as the user-name variant, but the user comes from Constants (derived from the
		// protocol when unset), and ccFido is never loaded here.
		if (fidoUtil == null) {
			fidoUtil = new FidoUtil(context);
		}
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");
		this.transactionContent = transactionContent;

		// When no global user is set, one is built from the protocol and stored globally.
		// buildProtocolUserName always includes "_*", so its length is always above zero and the
		// name is always stored.
		if (Constants.getUserName() == null) {
			String RegUserName = buildProtocolUserName(protocol);
			if (RegUserName.length() > 0) {
				Constants.setUserName(RegUserName);
			}
		}

		// The check uses the global user name, which the block above may just have set from the
		// protocol.
		if (fidoUtil != null && fidoUtil.getUserVerification(Constants.getUserName()) == 2 ){
			if(!fidoUtil.isRegisteredFingerprint()){
				y_2.l(ErrorCode.IS_NOT_TRY_FINGERPRINT_AUTHENTICATE, fidoResult, "CAN'T USE FINGERPRINT AUTHENTICATION");
				return fidoResult;
			}else{
				if (fidoUtil.getCheckFingerprintChanged(Constants.getUserName())) {
					if (Constants.getLibraryType() == libraryTypeLib) {
						// Same LT_/AT_ choice as the user-name variant, but the error is recorded
						// through y_2.l instead of setErrCode.
						y_2.l(ErrorCode.LT_BIO_INFO_HAS_BEEN_CHANGED, fidoResult, "BIO_INFO_HAS_BEEN_CHANGED");
					} else {
						y_2.l(ErrorCode.AT_BIO_INFO_HAS_BEEN_CHANGED, fidoResult, "BIO_INFO_HAS_BEEN_CHANGED");
					}
					return fidoResult;
				}
			}
		}

		// Requires ccFido from an earlier call such as getConfInfo, since this variant does not
		// load the configuration.
		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> siteUrl = null;
		if (transactionContent != null && !transactionContent.isEmpty()) {
			// The global user name goes in the user position and this method's userName parameter
			// goes in the data position, matching the argument order of
			// generateAuthenticationRequestForUser.
			siteUrl = operationHelper.generateRequestMessageForTransactionConfirmation(OperationType.REQ_TRANSACTION_CONFIRMATION, Constants.getUserName(), userName, this.transactionContent);
		} else {
			siteUrl = operationHelper.generateRequestMessageForAuthentication(OperationType.REQ_AUTHENTICATION, Constants.getUserName(), userName);
		}

		fidoResult.resultSparse.append(FidoResultKey.AUTH_REQUEST_MSG.value(), siteUrl);
		return fidoResult;
	}

	/**
	 * Method for registration request processing
	 */
	private FidoResult generateRegistrationRequestForUser(String userName, String data, OperationType op) {
		// Loads CCFido lazily. The caller's op is passed through unchanged, so the caller chooses
		// the operation type stored in the request.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ccFido == null) {
			ccFido = getConfInfo();
		}

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> regRequest = operationHelper.generateRequestMessageForRegistration(op, userName, data);
		fidoResult.resultSparse.append(FidoResultKey.REG_REQUEST_MSG.value(), regRequest);
		return fidoResult;

	}


	/**
	 * Method for registration request processing
	 */
	private FidoResult generateRegistrationRequest(FidoProtocol protocol, String userName, OperationType op) {
		// Does not load configuration, and puts the global user name in the user slot with the
		// userName parameter in the data slot, mirroring the protocol authentication variant.
		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ccFido == null) {
			y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
			return fidoResult;
		} else {
			if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
				y_2.l(ErrorCode.BAD_FIDO_PROTOCOL_ERROR, fidoResult, "BAD CCFIDO PROTOCOL");
				return fidoResult;
			}
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		Map<String, String> regRequest = operationHelper.generateRequestMessageForRegistration(op, Constants.getUserName(), userName);
		fidoResult.resultSparse.append(FidoResultKey.REG_REQUEST_MSG.value(), regRequest);
		return fidoResult;
	}

	/**
	 * Joins id and service name with "_*", adding "_*KF" for service type 1. For example, id "u1",
	 * service "bank" and type 1 give "u1_*bank_*KF"; type 0 gives "u1_*bank".
	 */
	private String buildProtocolUserName(FidoProtocol protocol) {
		StringBuilder sb = new StringBuilder();
		sb.append(protocol.getId());
		sb.append("_*");
		sb.append(protocol.getServiceName());
		if (protocol.getServiceType() == 1)
			sb.append("_*KF");
		return sb.toString();
	}

	/**
	 * Method for processing response message results
	 */
	private void handleResponseMessage(String responseUafMsg, OperationType op, Handler uHandler) {
		// Parses the server's response with the helper from the last request build and posts one
		// Message to uHandler. Registration parsing also receives companyCodeHash. Authentication
		// and transaction confirmation share one parser, and any other op posts nothing.
		Message message = new Message();
		// Variable to hold login result
		FidoResult fidoResult = null;
		switch (op) {
		case REQ_REGISTRATION:
			fidoResult = operationHelper.responseMessageResultParsingForRegistration(context, responseUafMsg, companyCodeHash, op);
			message.obj = fidoResult;
			uHandler.sendMessage(message);
			break;
		case REQ_AUTHENTICATION:
			fidoResult = operationHelper.responseMessageResultParsingForAuthentication(context, responseUafMsg, op);
			message.obj = fidoResult;
			uHandler.sendMessage(message);
			break;
		case REQ_TRANSACTION_CONFIRMATION:
			fidoResult = operationHelper.responseMessageResultParsingForAuthentication(context, responseUafMsg, op);
			message.obj = fidoResult;
			uHandler.sendMessage(message);
			break;
		}
	}

	/**
	 * @return FidoResult object
	 */
	private FidoResult generateAuthenticationResponse() {
		// Reuses the existing helper, so state from the preceding request build carries into the
		// response. A helper is built from config, loaded if needed, only when none exists yet.
		FidoResult resultResponse = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		try {
			if (operationHelper == null) {
				if (ccFido == null) {
					ccFido = getConfInfo();
				}

				if (ccFido == null) {
					return new FidoResult(ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR.value(), "FAILED TO FIDO AUTHENTICATION");
				} else {
					// Unlike the request builders, this only rejects null code or AAID; empty
					// strings pass. A failure returns IS_FAILED_FIDO_AUTHENTICATION_ERROR.
					if (ccFido.getAAID() == null || ccFido.getCODE() == null) {
						return new FidoResult(ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR.value(), "FAILED TO FIDO AUTHENTICATION");
					}
				}
				operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
				resultResponse = operationHelper.generateResponseMessageForAuthentication();
			} else {
				resultResponse = operationHelper.generateResponseMessageForAuthentication();
			}
		} catch (NoSuchAlgorithmException e) {
			ZLog.exception(null, logTag, e.toString());
		}

		return resultResponse;
	}


	/**
	 * @return FidoResult object
	 */
	private FidoResult generateAuthenticationCertResponse() {
		// Same helper reuse and config fallback as generateAuthenticationResponse, but it produces
		// the certificate-based authentication response.
		FidoResult resultResponse = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		try {
			if (operationHelper == null) {
				if (ccFido == null) {
					ccFido = getConfInfo();
				}

				if (ccFido == null) {
					return new FidoResult(ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR.value(), "FAILED TO FIDO AUTHENTICATION");
				} else {
					if (ccFido.getAAID() == null || ccFido.getCODE() == null) {
						return new FidoResult(ErrorCode.IS_FAILED_FIDO_AUTHENTICATION_ERROR.value(), "FAILED TO FIDO AUTHENTICATION");
					}
				}
				operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
				resultResponse = operationHelper.generateResponseMessageForAuthenticationCert();
			} else {
				resultResponse = operationHelper.generateResponseMessageForAuthenticationCert();
			}
		} catch (NoSuchAlgorithmException e) {
			ZLog.exception(null, logTag, e.toString());
		}

		return resultResponse;
	}


	/**
	 * @return FidoResult object
	 */
	private FidoResult generateRegistrationResponse() {
		// Same pattern for registration. The failures here use IS_FAILED_FIDO_REGISTRATION_ERROR.
		FidoResult resultResponse = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		try {
			if (operationHelper == null) {
				if (ccFido == null) {
					ccFido = getConfInfo();
				}

				if (ccFido == null) {
					return new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
				} else {
					if (ccFido.getAAID() == null || ccFido.getCODE() == null) {
						return new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
					}
				}
				operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
				resultResponse = operationHelper.generateResponseMessageForRegistration();
			} else {
				resultResponse = operationHelper.generateResponseMessageForRegistration();
			}
		} catch (NoSuchAlgorithmException e) {
			ZLog.exception(null, logTag, e.toString());
			// A missing algorithm turns the pre-filled success into a registration failure, so
			// callers never see NO_ERROR from this path.
			resultResponse = new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
		}

		return resultResponse;
	}

	/**
	 * @return FidoResult object
	 */
	private FidoResult generateRegistrationCertResponse() {
		// Certificate-based registration response, with the same helper reuse and failure handling
		// as generateRegistrationResponse.
		FidoResult resultResponse = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		try {
			if (operationHelper == null) {
				if (ccFido == null) {
					ccFido = getConfInfo();
				}

				if (ccFido == null) {
					return new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
				} else {
					if (ccFido.getAAID() == null || ccFido.getCODE() == null) {
						return new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
					}
				}
				operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
				resultResponse = operationHelper.generateResponseMessageForRegistrationCert();
			} else {
				resultResponse = operationHelper.generateResponseMessageForRegistrationCert();
			}
		} catch (NoSuchAlgorithmException e) {
			ZLog.exception(null, logTag, e.toString());
			resultResponse = new FidoResult(ErrorCode.IS_FAILED_FIDO_REGISTRATION_ERROR.value(), "FAILED TO FIDO REGISTRATION");
		}
		return resultResponse;
	}

	/**
	 * Method for processing request message results
	 */
	private void handleRequestMessage(String requestUafMsg, OperationType op, Handler uHandler, Handler tcHandler) {
		// Null or empty input posts nothing to either handler.
		// REQ_TRANSACTION_CONFIRMATION_SHOW_CONTENTS is the only op routed to tcHandler; the other
		// three go to uHandler, and only registration parsing needs the context.
		FidoResult fidoResult = null;
		if (requestUafMsg != null && !requestUafMsg.isEmpty()) {
			Message message = new Message();
			switch (op) {
			case REQ_REGISTRATION:
				fidoResult = operationHelper.requestMessageResultParsingForRegistration(context, requestUafMsg, op);
				message.obj = fidoResult;
				uHandler.sendMessage(message);
				break;
			case REQ_AUTHENTICATION:
				fidoResult = operationHelper.requestMessageResultParsingForAuthentication(requestUafMsg, op);
				message.obj = fidoResult;
				uHandler.sendMessage(message);
				break;
			case REQ_TRANSACTION_CONFIRMATION:
				fidoResult = operationHelper.requestMessageResultParsingForAuthentication(requestUafMsg, op);
				message.obj = fidoResult;
				uHandler.sendMessage(message);
				break;
			case REQ_TRANSACTION_CONFIRMATION_SHOW_CONTENTS:
				fidoResult = operationHelper.requestMessageResultParsingForTCContent(requestUafMsg, op);
				message.obj = fidoResult;
				tcHandler.sendMessage(message);
				break;
			}
		}
	}

	/**
	 * Method for processing notification limit results requested by the server
	 *
	 * @param s
	 *            Message to authenticate server request
	 * @return List object
	 */
	private List getBioTypesFromResponse(String s) {

		// Returns null when s is null or empty, when Gson yields no message, when the status is
		// not COMPLETE, or when the policy yields no match.
		List<Integer> bioTypeList = null;
		Gson gson = null;
		RequestResultMsg msg = null;

		boolean isExistRequestUafMsg= true;

		// The flag mirrors s != null, so s.isEmpty() below is reached only for a non-null string.
		if(s != null){
			isExistRequestUafMsg= true;
		}else{
			isExistRequestUafMsg= false;
		}

		if (isExistRequestUafMsg && !s.isEmpty()) {
			gson = new Gson();
			// Gson maps the JSON into RequestResultMsg. Malformed JSON makes Gson throw, and
			// nothing here catches that.
			msg = gson.fromJson(s, RequestResultMsg.class);
			if (msg != null) {
				// Only a COMPLETE status has its uafRequest policy inspected.
				if (msg.getStatusCode() == ResponseStatusCode.COMPLETE.value()) {
					bioTypeList = parseBioTypesFromPolicy(msg.getUafRequest());
				}
			}
		}

		return bioTypeList;
	}

	/**
	 * Method for processing service policy
	 *
	 * @param policy
	 *            Service policy string
	 * @return List object
	 */
	private List parseBioTypesFromPolicy(String policy) {
		// Returns null without a valid CCFido, since matching needs its AAID. The policy is a JSON
		// array of objects whose "policy" string holds a JSON object; its "accepted" value is an
		// array of arrays of objects with "aaid" and "userVerification".
		if (ccFido == null) {
			return null;
		}

		if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
			return null;
		}

		List bl = null;
		JSONArray ja;

		try {
			ja = new JSONArray(policy);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject obj = ja.getJSONObject(i);
				String po = obj.getString("policy");

				// Entries with an empty policy string are skipped rather than treated as errors.
				if (po == null || po.isEmpty()) {
					continue;
				}

				JSONObject o2 = new JSONObject(po);
				// The "accepted" value is read as a string and parsed again into the nested arrays
				// walked below.
				String ac = o2.getString("accepted");

				JSONArray ja2 = new JSONArray(ac);
				for (int j = 0; j < ja2.length(); j++) {
					JSONArray ja3 = ja2.getJSONArray(j);
					for (int k = 0; k < ja3.length(); k++) {
						JSONObject o3 = ja3.getJSONObject(k);
						String aaid = o3.getString("aaid");
						// Matching is by substring: an entry matches when its aaid contains this
						// configuration's AAID. Each match replaces bl, so the last matching entry
						// wins.
						if (aaid.contains(ccFido.getAAID())) {
							String uv = o3.getString("userVerification");
							// A matching entry with an empty userVerification is skipped, leaving
							// any earlier match in place.
							if (uv == null || uv.isEmpty()) {
								continue;
							}
							bl = bitmaskToBioTypes(uv);
						}
					}
				}
			}
		} catch (JSONException e) {
			// A missing key or bad JSON stops the walk. The exception is logged, and whatever bl
			// held at that point is returned.
			ZLog.exception(null, logTag, e.toString());
		}

		return bl;
	}

	/**
	 * Method to process notification limit values
	 *
	 * @param uv
	 *            bitmask
	 * @return List object
	 */
	private List bitmaskToBioTypes(String uv) {
		// Parses uv as a decimal int and lists each set bit from 1 to 1024, in ascending order.
		// "6" gives [2, 4], "1025" gives [1, 1024], and "0" gives an empty list. Bits above 1024
		// are ignored, and non-numeric text throws NumberFormatException, which is not caught
		// here.
		List<Integer> bioTypeList = new ArrayList<>();

		if ((Integer.parseInt(uv) & 1) > 0) {
			bioTypeList.add(1);
		}
		if ((Integer.parseInt(uv) & 2) > 0) {
			bioTypeList.add(2);
		}
		if ((Integer.parseInt(uv) & 4) > 0) {
			bioTypeList.add(4);
		}
		if ((Integer.parseInt(uv) & 8) > 0) {
			bioTypeList.add(8);
		}
		if ((Integer.parseInt(uv) & 0x10) > 0) {
			bioTypeList.add(16);
		}
		if ((Integer.parseInt(uv) & 0x20) > 0) {
			bioTypeList.add(32);
		}
		if ((Integer.parseInt(uv) & 0x40) > 0) {
			bioTypeList.add(64);
		}
		if ((Integer.parseInt(uv) & 0x80) > 0) {
			bioTypeList.add(128);
		}
		if ((Integer.parseInt(uv) & 0x100) > 0) {
			bioTypeList.add(256);
		}
		if ((Integer.parseInt(uv) & 0x200) > 0) {
			bioTypeList.add(512);
		}
		if ((Integer.parseInt(uv) & 0x400) > 0) {
			bioTypeList.add(1024);
		}

		return bioTypeList;
	}

	/**
	 * User-certified information lookup
	 *
	 * @return CertInfo object
	 */
	private CertInfo getUserCertificateInfo(String userName) {
		// Returns null when no valid CCFido is held; this path never loads it. A fresh helper
		// looks up the latest certificate by user name and company hash.
		if (ccFido == null) {
			return null;
		}

		if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
			return null;
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		return operationHelper.getUserCertificate(userName, companyCodeHash);
	}

	/**
	 * Lookup of list of certified information
	 *
	 * @return List<Cert> object
	 */
	private List<Cert> fetchUserCertificates(String userName) {
		// Same guard as getUserCertificateInfo, but it returns every certificate stored for the
		// user under this company hash.
		if (ccFido == null) {
			return null;
		}

		if (ccFido.getCODE() == null || ccFido.getCODE().isEmpty() || ccFido.getAAID() == null || ccFido.getAAID().isEmpty()) {
			return null;
		}

		operationHelper = new OperationHelper(context, ccFido.getCODE(), ccFido.getAAID());
		return operationHelper.getUserCertificateList(userName, companyCodeHash);
	}

	/**
	 * Transaction authentication information lookup
	 *
	 * @return FidoAuthInfo object
	 */
	private FidoAuthInfo loadUserAuthInfo() {
		// Opens the local database only for this query and closes it afterwards. The lookup uses
		// the global user name plus the company hash, and may return null.
		FidoAuthInfo userInfo = null;
		DBHelper db = new DBHelper(context);
		userInfo = db.getFidoAuthInfoByUserName(Constants.getUserName(), companyCodeHash);
		db.close();
		return userInfo;
	}

	/**
	 * User verification lookup
	 *
	 * @return int user verification value
	 */
	private int fetchUserVerification(String userName) {

		// Zero is only the initial value; the database result replaces it.
		int useruv = 0;

		DBHelper db = new DBHelper(context);

		useruv = db.getUserVerification(userName, companyCodeHash);

		db.close();

		return useruv;
	}

	/**
	 * Transaction authentication information deletion
	 *
	 * @return boolean deletion result
	 */
	private boolean removeUserAuthInfo() {
		// Deletes by the global user name alone, without the company hash used by the lookups.
		boolean isUserDeleted = false;
		DBHelper db = new DBHelper(context);
		isUserDeleted = db.deleteFidoAuthInfoByUserName(Constants.getUserName());
		db.close();
		return isUserDeleted;
	}

	/**
	 * Reads the host package's versionName. Returns null if the package cannot be found, after
	 * logging.
	 */
	private String getAppVersionName() {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			ZLog.exception(null, logTag, e.toString());
		}
		return versionName;
	}

	/**
	 * Processing when logging in with FIDO authentication
	 *
	 * @param userName Value of username
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForAuthentication(String userName, String data, String transactionContent) {
		// Entry point for authentication or transaction confirmation by explicit user name; see
		// generateAuthenticationRequestForUser.
		return generateAuthenticationRequestForUser(userName, data, transactionContent);
	}

	/**
	 * Request for the initial transaction authentication information
	 *
	 * @param protocol Fido protocol information
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForAuthentication(FidoProtocol protocol, String userName, String transactionContent) {
		// Entry point that takes the user from protocol data; ccFido must already be loaded.
		return generateAuthenticationRequestWithProtocol(protocol, userName, transactionContent);
	}

	/**
	 * Method to set the Context value
	 */
	public void initFido(Context ctx) {
		setContext(ctx);
	}

	/**
	 * Unlike initFido(Context), this can also turn on ZLog output.
	 */
	public void initFido(Context ctx, Boolean log) {
		initFidoLog(ctx, log);
	}

	/**
	 * Processing when logging in with FIDO authentication
	 *
	 * @param userName Value of username
	 * @param op Operation type
	 * @return FidoResult object
	 */

	public FidoResult generateRequestMessageForRegistration(String userName, String data, OperationType op) {
		// Registration by explicit user name; configuration is loaded if absent.
		return generateRegistrationRequestForUser(userName, data, op);
	}

	/**
	 * Request for the initial transaction authentication information
	 *
	 * @param protocol Fido protocol information
	 * @param op Operation type
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForRegistration(FidoProtocol protocol, String userName, OperationType op) {
		// Registration using the global user name; ccFido must already be loaded.
		return generateRegistrationRequest(protocol, userName, op);
	}

	/**
	 * Deregistration request for the current user
	 *
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForDeRegistration() {
		// Deregisters the global user; ccFido must already be loaded.
		return createDeRegistrationRequest();
	}

	/**
	 * Deregistration request for the given user
	 *
	 * @param userName Value of username
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForDeRegistration(String userName) {
		// Deregisters the named user, loading configuration if absent.
		return generateDeRegistrationRequestForUser(userName);
	}

	/**
	 * Deregistration request with protocol information
	 *
	 * @param protocol Fido protocol information
	 * @return FidoResult object
	 */
	public FidoResult generateRequestMessageForDeRegistration(FidoProtocol protocol) {
		return generateDeRegistrationRequest(protocol);
	}

	/**
	 * Initial server-based authentication processing
	 *
	 * @return FidoResult object
	 */
	public FidoResult generateResponseMessageForAuthentication() {
		// Call after a request build so the same helper is reused.
		return generateAuthenticationResponse();
	}

	/**
	 * Server-based certified registration process
	 *
	 * @return FidoResult object
	 */
	public FidoResult generateResponseMessageForRegistrationCert() {
		return generateRegistrationCertResponse();
	}

	/**
	 * Server-based registration process
	 *
	 * @return FidoResult object
	 */
	public FidoResult generateResponseMessageForRegistration() {
		return generateRegistrationResponse();
	}

	/**
	 * Server-based certified authentication processing
	 *
	 * @return FidoResult object
	 */
	public FidoResult generateResponseMessageForAuthenticationCert() {
		return generateAuthenticationCertResponse();
	}


	/**
	 * Initial FIDO library processing methods
	 */
	public FidoResult initFidoLib(Context ctx, String licenseStr, InterfaceAct interfaceAct) {
		// Must succeed before getConfInfo, which reads the company code from the license result
		// stored here.
		return initLibrary(ctx, licenseStr, interfaceAct);
	}

	/**
	 * Initial FIDO application processing methods
	 */

	public FidoResult initFidoApp(Context ctx, String licenseStr, String platform, String appId, int action, InterfaceAct interfaceAct) {
		// App-side counterpart of initFidoLib with platform, app id and action passed to the
		// license check.
		return initApp(ctx, licenseStr, platform, appId, action, interfaceAct);
	}


	/**
	 * Request message processing method (parsing)
	 *
	 * @param requestUafMsg
	 *            UAF Request message
	 * @param op
	 *            Operation type
	 * @param tcHandler
	 *            Handler for displaying transaction and notification status
	 */
	public void requestMessageResultParsing(String requestUafMsg, OperationType op, Handler uHandler, Handler tcHandler) {
		// Needs a prior request build, since parsing goes through the helper that build created.
		handleRequestMessage(requestUafMsg, op, uHandler, tcHandler);
	}

	/**
	 * Response message processing method (parsing)
	 *
	 * @param responseUafMsg
	 *            Response message
	 * @param op
	 *            Operation type
	 * @param uHandler
	 *            UAF Handler for displaying authentication results
	 */
	public void responseMessageResultParsing(String responseUafMsg, OperationType op, Handler uHandler) {
		// Like requestMessageResultParsing, this relies on the helper from the last request build.
		handleResponseMessage(responseUafMsg, op, uHandler);
	}

	public void deRegistrationExecute(String responseUafMsg, Handler uHandler) {
		// Posts nothing for an empty message; otherwise it uses the last built helper.
		executeDeRegistration(responseUafMsg, uHandler);
	}

	/**
	 * Method for converting service policies for users in bio to lists
	 *
	 * @param s
	 *            uafrequest message
	 * @return List object
	 */
	public List<Integer> getListByCompareLicenseWithResponse(String s) {
		// Converts a server request into the bio-type values allowed for this AAID, or null.
		return getBioTypesFromResponse(s);
	}

	/**
	 * Method to change bitmask to bio type for the registered card the user
	 * holds
	 *
	 * @param s
	 *            Bitmask of certified cards registered by the user
	 * @return List object
	 */
	public List<Integer> getBioTypeList(String s) {
		// Public form of the bitmask split; see bitmaskToBioTypes for examples.
		return bitmaskToBioTypes(s);
	}

	/**
	 * Method to return the application version name
	 */
	public String getVersion() {
		// Host application's version name, not the fixed string from getFidoVersion.
		return getAppVersionName();
	}

	/**
	 * Method to return CCFido setting information
	 */
	public CCFido getConfInfo() {
		// Re-reads the assets on every call and replaces the held ccFido.
		return loadConfig();
	}

	/**
	 * Query user-certified information method (recent information)
	 */
	public CertInfo getCertificateInfo(String userName) {
		return getUserCertificateInfo(userName);
	}

	/**
	 * Query user-certified information method (entire list)
	 */
	public List<Cert> getUserCertificateList(String userName) {
		return fetchUserCertificates(userName);
	}

	/**
	 * Method to return company code value
	 */
	public String getCompanyCode() {
		// Returns null until an init call has stored a non-empty hash.
		return getCompanyCodeHash();
	}

	/**
	 * Method to delete registered user's information on Android
	 */
	public boolean deleteRegUserName() {
		return removeUserAuthInfo();
	}

	/**
	 * User transaction authentication information return method
	 *
	 * @return FidoAuthInfo object
	 */
	public FidoAuthInfo getUserInfo() {
		return loadUserAuthInfo();
	}

	/**
	 * Method to return the user verification value of the user
	 *
	 * @return int user verification value
	 */
	public int getUserVerification(String userName) {
		return fetchUserVerification(userName);
	}

	/**
	 * Function for processing license results
	 *
	 * @return String license information
	 */
	public String getLicenseInfo() {
		return fetchLicenseInfo();
	}

	public boolean isUseECDHSeed() {
		return useECDHSeed;
	}

	public void setUseECDHSeed(boolean useECDHSeed) {
		this.useECDHSeed = useECDHSeed;
	}

	private void initFidoLog(Context ctx, Boolean log) {
		context = ctx;
		// Logging is initialised only when log is true; false only sets the context.
		if (log) {
			ZLog.init("FIDO", true, false);
		}
	}

	/**
	 * Function for processing license results
	 *
	 * @return String license information
	 */
	private String fetchLicenseInfo() {
		// Returns null if the certificate toolkit is not initialised, logging the exception.
		String lic = null;
		try {
			lic = CertToolkitMgr.getLicenseInfo();
		} catch (InitializeException e) {
			ZLog.exception(null, logTag, e.toString());
		}
		return lic;
	}

	/**
	 * Context and interfaceAct are stored before validation, so they remain set even if the
	 * license check fails.
	 */
	private FidoResult initLibrary(Context ctx, String licenseStr, InterfaceAct interfaceAct) {
		context = ctx;
		this.interfaceAct = interfaceAct;

		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ctx == null || licenseStr == null) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		// The library type is recorded before the license is checked, and it stays set even when
		// the check fails.
		Constants.setLibraryType(libraryTypeLib);

		LicenseCheck check = new LicenseCheck();
		// Platform and app id are null for the library flavour, and the library type value fills
		// the action argument.
		licenseResult = check.verifyLicense(context, licenseStr, null, null, libraryTypeLib);

		if (licenseResult == null) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		String res = (String) licenseResult.get("Result");
		// The result text is compared without case, so "success" is accepted too.
		if (res == null || !res.equalsIgnoreCase("SUCCESS")) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		String companyCode = (String) licenseResult.get("CompanyCode");
		if (companyCode == null || companyCode.isEmpty()) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		try {
			// SHA-256 yields 32 bytes, which encode to 43 URL-safe Base64 characters with no
			// padding or line breaks. This hash, not the plain code, keys the database and
			// certificate lookups.
			companyCodeHash = Base64.encodeToString(CertToolkitMgr.getInstance().cryptGenerateHASH(companyCode.getBytes(), "SHA-256"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (USToolkitException e) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		nonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());

		return fidoResult;
	}

	/**
	 * Same sequence as initLibrary, but it records library type 200 and passes the caller's
	 * platform, app id and action to the license check.
	 */
	private FidoResult initApp(Context ctx, String licenseStr, String platform, String appId, int action, InterfaceAct interfaceAct) {
		context = ctx;
		this.interfaceAct = interfaceAct;

		FidoResult fidoResult = new FidoResult(ErrorCode.NO_ERROR.value(), "SUCCESS");

		if (ctx == null || licenseStr == null) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		Constants.setLibraryType(libraryTypeApp);
		LicenseCheck check = new LicenseCheck();
		licenseResult = check.verifyLicense(context, licenseStr, platform, appId, action);
		if (licenseResult == null) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		String res = (String) licenseResult.get("Result");
		if (res == null || !res.equalsIgnoreCase("SUCCESS")) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		String companyCode = (String) licenseResult.get("CompanyCode");
		if (companyCode == null || companyCode.isEmpty()) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		try {
			companyCodeHash = Base64.encodeToString(CertToolkitMgr.getInstance().cryptGenerateHASH(companyCode.getBytes(), "SHA-256"), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (USToolkitException e) {
			y_2.l(ErrorCode.FIDO_LICENSE_CHECK_ERROR, fidoResult, "LICENSE ERROR");
			return fidoResult;
		}

		nonTaClient = new NonTaClient(CertToolkitMgr.getInstance().getFidoInfo());

		return fidoResult;
	}

	/**
	 * Function for processing CCFido configuration information
	 *
	 * @return CCFido object
	 */
	private CCFido loadConfig() {
		// ccFido starts as CCFido.getInstance(), so an IOException leaves that instance to be
		// returned. An empty CCFido.conf returns null while the field keeps that instance.
		InputStream isConf = null;
		InputStream isData = null;
		ccFido = CCFido.getInstance();

		try {
			AssetManager am = context.getAssets();

			isConf = am.open("CCFido.conf");
			String confInfo = readStreamToString(isConf);
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.disableHtmlEscaping();
			gsonBuilder.serializeNulls();
			Gson gson = gsonBuilder.create();
			if (confInfo == null || confInfo.isEmpty()) {
				return null;
			}

			// The JSON settings replace the starting instance; values set below override what the
			// file held.
			ccFido = gson.fromJson(confInfo, CCFido.class);

			isData = am.open("CCFido.dat", AssetManager.ACCESS_BUFFER);
			// available() sizes a single buffer for the optional binary data; a zero-length file
			// leaves the conf info unset.
			int nBuffer = isData.available();
			if (nBuffer > 0) {
				byte[] confData = new byte[nBuffer];
				isData.read(confData);
				ccFido.setConfInfo(confData);
			}

			// The plain licensed company code overrides any code from the file, so config loaded
			// before a successful init cannot work. The maximum auth error count is fixed at 5.
			ccFido.setCODE((String) licenseResult.get("CompanyCode"));
			ccFido.setMaxAuthErrorCount(5);
			// Makes this parsed object what CCFido.getInstance() returns from now on.
			CCFido.setUniqueInstance(ccFido);

		} catch (IOException e) {
			ZLog.exception(null, logTag, e.toString());
		} finally {
			// Both streams are closed even after a failure; close errors are only logged.
			if (isConf != null) {
				try {
					isConf.close();
				} catch (IOException e) {
					ZLog.exception(null, logTag, e.toString());
				}
			}
			if (isData != null) {
				try {
					isData.close();
				} catch (IOException e) {
					ZLog.exception(null, logTag, e.toString());
				}
			}
		}
		return ccFido;
	}

	/**
	 * Turns an empty hash into null so callers check only one case.
	 */
	private String getCompanyCodeHash() {
		return (companyCodeHash == null || companyCodeHash.isEmpty()) ? null : companyCodeHash;
	}

	/**
	 * Ignores empty input. Otherwise it runs deregistration through the helper from the last
	 * build, scoped by company hash, and posts the result to uHandler.
	 */
	private void executeDeRegistration(String uafRequestMsg, Handler uHandler) {

		if (uafRequestMsg == null || uafRequestMsg.isEmpty()){
			return;
		}

		FidoResult fidoResult = operationHelper.deRegistrationExecute(uafRequestMsg, companyCodeHash);
		Message message = new Message();
		message.obj = fidoResult;
		uHandler.sendMessage(message);
	}

	/**
	 * Joins lines with no separator, so "{\n\"a\":1\n}" becomes "{\"a\":1}". It returns null for
	 * an empty stream, closes the stream itself, and decodes with the default charset.
	 */
	private String readStreamToString(InputStream is) throws IOException {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String s = null;

		while ((s = br.readLine()) != null) {
			sb.append(s);
		}
		if (is != null) {
			is.close();
		}

		if (sb.length() > 0)
			return sb.toString();

		return null;
	}


	/**
	 * Returns a fixed library version string that is independent of the host application.
	 */
	public static String getFidoVersion() {
		return "1.3.7";
	}

}
