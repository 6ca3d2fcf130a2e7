/*
 * Lists the result codes a gateway call can end with, each pairing a number with a Korean
 * description. It also lets callers look up a constant by its number.
 */
package com.velderia.cellfiegw.proxy;

import com.google.gson.annotations.SerializedName;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum HostMessage {
    /**
     * SerializedName makes Gson read and write these constants as numeric strings, so a JSON
     * outResultCode of "199" becomes C199.
     */
    @SerializedName("200")
    C200("정상", 200),
    @SerializedName("202")
    C202("호스트 연결 실패", 202),
    @SerializedName("205")
    C205("VAN 서버 응답 없음", 205),
    @SerializedName("206")
    C206("VAN 서버 데이터 전송 실패", 206),
    @SerializedName("405")
    C405("G/W 네트워크 타임아웃", 405),
    @SerializedName("505")
    C505("네트워크 오류", 505),
    @SerializedName("100")
    C100("GW Server 내부 오류", 100),
    @SerializedName("199")
    C199("Common lib 내부 오류", 199),
    @SerializedName("300")
    C300("망취소", 300);

    /**
     * Built once when the enum loads. toMap would throw on a repeated code, and the nine codes
     * here are distinct. valueOfCode returns null for any unlisted number, such as 404.
     */
    private static final Map<Integer, HostMessage> BY_CODE =
            Stream.of(values()).collect(Collectors.toMap(HostMessage::getCode, Function.identity()));

    public static HostMessage valueOfCode(int code) {
        return BY_CODE.get(code);
    }

    private final String message;
    private final int code;

    HostMessage(String message, int code) {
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
