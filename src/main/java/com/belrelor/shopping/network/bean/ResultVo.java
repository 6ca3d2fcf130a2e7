package com.belrelor.shopping.network.bean;

/** Result of an API request as the screens read it: code, message, message code and the answer's JSON text. */
public class ResultVo {
    public String resultCode = "";
    public String resultMsg = "";
    public String resultMsgC = "";
    public String resultString = "";
}
