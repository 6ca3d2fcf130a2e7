/*
 * Checked exception that logs a TLV maximum-length error when it is constructed.
 */
package com.fendetra.fidota.tlv;

import com.fendetra.android.util.ZLog;

class LengthExcessException extends Exception {
    public LengthExcessException() {
        ZLog.exception(null, this.getClass().getSimpleName(), "ERROR ASM TLV MAXIMUM LENGTH EXCEED!!");
    }
}
