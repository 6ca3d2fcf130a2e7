/*
 * Callback pair: initialize for setup, and callAction to deliver a request code together with its
 * FidoResult.
 */
package com.fendetra.fidota.common;

import com.fendetra.fidota.error.FidoResult;

public interface InterfaceAct {
    void initialize();
    void callAction(int reqCode, FidoResult result); // 결과값.
}
