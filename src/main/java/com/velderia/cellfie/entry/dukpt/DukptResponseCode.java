/*
 * Result codes for DUKPT operations, each pairing a Korean message that callers log with a number;
 * only C000, code 0, means success, and that code is also compared with the server's DUKPT code.
 */
package com.velderia.cellfie.entry.dukpt;

public enum DukptResponseCode {
    C000("정상", 0),
    C601("KeyDownload 서버 통신 실패", 601),
    C602("KeyDownload Auth_Start 실패", 602),
    C603("KeyVerify 서버 통신 실패", 603),
    C604("KeyVerify Auth_End 실패", 604),
    C605("DUKPT 초기화 실패", 605),
    C606("DUKPTClient_GenerateCipherKey 실패", 606),
    C607("DUKPTClient_CRYPT_EncryptEx 실패", 607);

    public final String message;
    public final int code;

    DukptResponseCode(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
}
