package com.fendetra.fidota.error;

/** R8 outline of the FIDO code: sets an error code and message on a result. */
public class y_2 {
    public static void l(FidoErrorDefine.ErrorCode code, FidoResult result, String msg) {
        result.setErrCode(code.value());
        result.setErrMessage(msg);
    }
}
