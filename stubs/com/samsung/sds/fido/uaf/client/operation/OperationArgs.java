package com.samsung.sds.fido.uaf.client.operation;

import android.content.Context;

import com.samsung.sds.fido.uaf.client.OxygenActivityHandler;

/**
 * Stand-in for the Samsung FIDO client engine: what a client operation is run with (the FIDO intent's extras).
 */
public final class OperationArgs {

    public final Context context;
    public final OxygenActivityHandler handler;
    public final String message;
    public final String origin;
    public final String channelBindings;
    public final short responseCode;
    public final String callerPackage;

    public OperationArgs(Context context, OxygenActivityHandler handler, String message, String origin,
            String channelBindings, short responseCode, String callerPackage) {
        this.context = context;
        this.handler = handler;
        this.message = message;
        this.origin = origin;
        this.channelBindings = channelBindings;
        this.responseCode = responseCode;
        this.callerPackage = callerPackage;
    }

    @Override
    public String toString() {
        return "OperationArgs{message=" + message + ", origin=" + origin + ", caller=" + callerPackage + '}';
    }
}
