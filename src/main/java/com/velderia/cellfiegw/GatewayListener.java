/*
 * Callback interface with one method for a failure that carries a host message and one for a
 * response object.
 */
package com.velderia.cellfiegw;

import com.velderia.cellfiegw.proxy.HostMessage;

public interface GatewayListener {
    void onFailure(HostMessage response);
    void msgResponse(Object response);
}
