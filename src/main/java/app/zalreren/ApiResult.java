package app.zalreren;

import org.json.JSONObject;

/**
 * One answer of the push API as the request listeners get it: result code, message and the answer JSON.
 */
public final class ApiResult {
    public final String code;
    public final String message;
    public final JSONObject payload;

    public ApiResult(String code, String message, JSONObject payload) {
        this.code = code;
        this.message = message;
        this.payload = payload;
    }

    /** true for the success code "000" */
    public boolean b() {
        return "000".equals(code);
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", message=" + message + "}";
    }
}
