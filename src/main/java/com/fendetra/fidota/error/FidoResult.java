package com.fendetra.fidota.error;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * This class defines FIDO verification related information.
 */
public class FidoResult implements Serializable {

	/** Error JSON message of FIDO */
	public String postData;
	/** Error code of FidoClient SDK */
	public int errCode;
	/** Error message of FidoClient SDK */
	public String errMessage;
	/** Authentication token */
	public String authToken;
	/** SDK extension */
	public byte[] extension;

    public transient SparseArray resultSparse;

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.resultSparse = new SparseArray();
    }

    public enum FidoResultKey {
		REG_REQUEST_MSG(1),
		REG_RESPONSE_MSG(2),
		AUTH_REQUEST_MSG(3),
		AUTH_RESPONSE_MSG(4),
        TC_CONTENT_MSG(5),
		DEREG_REQUEST_MSG(6);

        public final int value;

        private FidoResultKey(int value) {
            this.value = value;
        }

        private static FidoResultKey[] valuesCache = null;

        public static FidoResultKey getDataFromOrdinal(int ordinal) {
            if ( valuesCache == null ) {
                valuesCache = FidoResultKey.values();
            }
            return valuesCache[ordinal];
        }

        public int value() {
            return value;
        }
    }

    public FidoResult(int errCode, String errMessage) {
		this.errCode = errCode;
		this.errMessage = errMessage;
        this.resultSparse = new SparseArray();
	}	
	
	public FidoResult(int errCode, String errMessage, String authToken) {
		this.errCode = errCode; 
		this.errMessage = errMessage;
		this.authToken = authToken; 
        this.resultSparse = new SparseArray();
	}
	
	public FidoResult(int errCode, String errMessage, String authToken, String postData) {		
		this.errCode = errCode; 
		this.errMessage = errMessage; 
		this.authToken = authToken; 
		this.postData = postData;
        this.resultSparse = new SparseArray();
	}
	
	public FidoResult(int errCode, String errMessage, String authToken, byte[] extension) {		
		this.errCode = errCode; 
		this.errMessage = errMessage; 
		this.authToken = authToken;
		this.extension = extension;
        this.resultSparse = new SparseArray();
	}
	
	public FidoResult(int errCode, String errMessage, String authToken, String postData, byte[] extension) {		
		this.errCode = errCode; 
		this.errMessage = errMessage; 
		this.authToken = authToken; 
		this.postData = postData;
		this.extension = extension;
        this.resultSparse = new SparseArray();
	}
	
	/**
	 * Getter for authentication token value
	 * @return authToken
	 */
	public String getAuthToken() {
		return authToken;
	}
	
	/**
	 * Getter for Error code
	 * @return errCode
	 */
	public int getErrCode() {
		return errCode;
	}
	
	/**
	 * Getter for Error Message
	 * @return errMessage
	 */
	public String getErrMessage() {
		return errMessage;
	}
	
	/**
	 * Getter for extension data
	 * @return extension data
	 */
	public byte[] getExtension() {
		return extension;
	}
	
	/**
	 * Getter for UafMessage(JSON)
	 * @return UafMessage
	 */
	public String getPostData() {
		return postData;
	}
	
	/**
	 * Setter for authentication token value
	 * @param authToken
	 */
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}
	
	/**
	 * Setter for Error code
	 * @param errCode
	 */
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}
	
	/**
	 * Setter for Error Message
	 * @param errMessage
	 */
	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
	
	/**
	 * Setter for extension data
	 * @param extension
	 */
	public void setExtension(byte[] extension) {
		this.extension = extension;
	}
	
	/**
	 * Setter for UafMessage(JSON)
	 * @param postData
	 */
	public void setPostData(String postData) {
		this.postData = postData;
	}

    @Override
    public String toString() {
        return "{\"errCode\":\"" +  this.errCode + "\", " +
                "\"errMessage\":\"" + this.errMessage + "\", " +
                "\"authToken\":\"" + this.authToken + "\", " +
                "\"postData\":\"" + this.postData + "\"}";
    }
}
