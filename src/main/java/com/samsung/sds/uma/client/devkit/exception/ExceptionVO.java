package com.samsung.sds.uma.client.devkit.exception;

/**
 * get error(exception) info class
 */
public class ExceptionVO {
    private String errorMessage;

    private int umaStatusCode;

    /**
     * constructor
     * @param umaStatusCode uma status code
     * @param errorMessage error message info
     */
    public ExceptionVO(int umaStatusCode, String errorMessage) {
        this.umaStatusCode = umaStatusCode;
        this.errorMessage = errorMessage;
    }

    /**
     * get error(exception) message
     * @return errorMessage(String)
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * get UmaStatusCode
     * @return umaStstusCode(int)
     */
    public int getUmaStatusCode() {
        return umaStatusCode;
    }

    /**
     * set error(exception) message info
     * @param errorMessage error message info
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * set UmaStatusCode
     * @param umaStatusCode uma status code
     */
    public void setUmaStatusCode(int umaStatusCode) {
        this.umaStatusCode = umaStatusCode;
    }
}
