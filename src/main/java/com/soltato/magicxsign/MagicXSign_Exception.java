package com.soltato.magicxsign;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>MagicXSign for Java</p>
 *
 * <p>MagicXSign Exception </p>
 *
 */

public class MagicXSign_Exception extends Exception{

	//attribute & method for debug
	private static int debugLevel = 1;
	private static String errorCodeRegex = "[0-9]++";
	private static int nestLevel = 0;

	public static final int DEBUG_TRACE				= 101; // trace log message
	public static final int DEBUG_WARNING 			= 201; // warning log message
	public static final int DEBUG_ERROR				= 301; // error log message

	public static final int START_ENTRY 			= 1;
	public static final int CONTENT_ENTRY 			= 2;
	public static final int END_ENTRY 				= 3;

	//attribute & method for MagicXSign Exception
	private int errorCode = 0;
	private String errorMessage = null;
	private boolean logged = false;

	public  MagicXSign_Exception(String message){
		super(message);
	}

	public  MagicXSign_Exception(String message, int code)
	{
		super(message);
		this.errorMessage = message;
		this.errorCode = code;
	}

	private static int parseErrorCode(String message){

		int errorCode = 0;
		Matcher matcher = null;

		try{
			matcher = Pattern.compile(MagicXSign_Exception.errorCodeRegex).matcher(message);

			if (matcher.lookingAt()) {
				errorCode = Integer.parseInt(matcher.group());
			}
		}catch (Exception ex){

		}

		return errorCode;
	}

	private static MagicXSign_Exception buildException(String message, int code)
	{
		MagicXSign_Exception ex = new MagicXSign_Exception(message);

		ex.errorCode = parseErrorCode(message);
		if(ex.errorCode == 0){
			ex.errorCode = (code == 0 ? MagicXSign_Err.ERR_INVALID_INPUT : code);
		}else if(message.indexOf(" ") >= 0){
			message = message.substring(message.indexOf(" "));
		}

		ex.errorMessage = message;
		return ex;
	}

	public static void setDebugLevel(int debugLevel1, int mode){
		nestLevel = 0;
		debugLevel = debugLevel1;
	}

	public static void logEntry(String entryName, int errorCode, String entryData, int operation, int debugLevel) throws MagicXSign_Exception {

		String binod = "";
		String nGuild = "";

		for (int i=0;i<nestLevel-1; i++){
			binod += " ";
		}

		switch(operation){
			case START_ENTRY:
				nGuild = binod;
				if(nestLevel > 0 ){
					nGuild +=  " ";
				}
				binod = nGuild + entryData + "[Start]\u0002";
				nestLevel ++;
				break;

			case CONTENT_ENTRY:
				nGuild = binod;
				if(nestLevel > 0) {
					nGuild += " ";
				}
				nGuild += entryData;
				break;

			case END_ENTRY:
				binod += entryData + "[ End ]\u0004";
				if(nestLevel > 0) nestLevel--;
				break;
		}

		switch (MagicXSign_Exception.debugLevel) {
			case 0:
				if (debugLevel == MagicXSign_Exception.DEBUG_ERROR) {
					throw MagicXSign_Exception.buildException(entryData, errorCode);
				}
				break;
			case 100:
			case 200:
			case 300:
				if (debugLevel == MagicXSign_Exception.DEBUG_ERROR) {
					MagicXSign_Exception ex = MagicXSign_Exception.buildException(entryData, errorCode);
					ex.logged = true;

					throw ex;
				}
				break;
		}
	}

	public static void logException(String entryName, Exception ex) throws MagicXSign_Exception
	{
		// DSToolkitException messages are passed on without an error code
		if(ex instanceof DSToolkitException)
		{
			MagicXSign_Exception.logEntry(entryName, 0,
					ex.getMessage(),
					MagicXSign_Exception.CONTENT_ENTRY,
					MagicXSign_Exception.DEBUG_ERROR);
			return;
		}

		int errorCode = 0;
		String errorMessage = null;
		if(ex instanceof MagicXSign_Exception)
		{
			MagicXSign_Exception mEE = (MagicXSign_Exception)ex;
			if(mEE.IsLog()) throw mEE;

			errorCode = mEE.getErrorCode();
			errorMessage = mEE.getErrorMessage();
		}else {
			errorCode = MagicXSign_Err.ERR_UNKNOWN;
			errorMessage = ex.getClass().getName() + "::" + ex.getMessage();
		}

		MagicXSign_Exception.logEntry(entryName, errorCode,
				errorMessage,
				MagicXSign_Exception.CONTENT_ENTRY,
				MagicXSign_Exception.DEBUG_ERROR);
	}

	public static void logExceptionCode(String entryName,
										Exception ex,
										int errorCode) throws MagicXSign_Exception{

		// DSToolkitException messages are passed on without an error code
		if(ex instanceof DSToolkitException)
		{
			MagicXSign_Exception.logEntry(entryName, 0,
					ex.getMessage(),
					MagicXSign_Exception.CONTENT_ENTRY,
					MagicXSign_Exception.DEBUG_ERROR);
			return;
		}

		String errorMessage = null;
		if(ex instanceof MagicXSign_Exception)
		{
			MagicXSign_Exception mEE = (MagicXSign_Exception)ex;
			if(mEE.IsLog()) throw mEE;

			errorCode = mEE.getErrorCode();
			errorMessage = mEE.getErrorMessage();
		}else {
			errorMessage = ex.getClass().getName() + " :: " + ex.getMessage();
		}

		MagicXSign_Exception.logEntry(entryName, errorCode,
				errorMessage,
				MagicXSign_Exception.CONTENT_ENTRY,
				MagicXSign_Exception.DEBUG_ERROR);

	}

	public static void logMessage(String entryName, String entryData,
								  int operation,
								  int debugLevel
	) throws MagicXSign_Exception {
		logEntry(entryName, 0, entryData, operation, debugLevel);
	}

	public boolean IsLog(){
		return logged;
	}

	public int getErrorCode(){
		return errorCode;
	}

	public String getErrorMessage(){
		return errorMessage;
	}


}
