package ocs;

/** A tap-pay result as the in-call screen's host handler gets it (missing from the first commit). */
public class ResultMessage {
    public final String code;
    public final String data;

    public ResultMessage(String code, String data) {
        this.code = code;
        this.data = data;
    }
}
