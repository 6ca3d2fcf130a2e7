package com.samsung.sds.fido.uaf.message.asm;

import java.util.HashSet;
import java.util.Set;

/**
 * Authenticator API.<br>
 * Supported {@code Request}s are defined respectively.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class Request {
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code GetInfo}
     * */
    public static final String GET_INFO = "GetInfo";
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code Register}
     * */
    public static final String REGISTER = "Register";
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code Authenticate}
     * */
    public static final String AUTHENTICATE = "Authenticate";
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code Deregister}
     * */
    public static final String DEREGISTER = "Deregister";
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code GetRegistrations}
     * */
    public static final String GET_REGISTRATIONS = "GetRegistrations";
    /**
     * UAF_ASM_MSG_REQUEST.op   = {@code OpenSettings}
     * */
    public static final String OPEN_SETTINGS = "OpenSettings";

    private static Set<String> request = new HashSet<>();
    static {
        request.add(GET_INFO);
        request.add(REGISTER);
        request.add(AUTHENTICATE);
        request.add(DEREGISTER);
        request.add(GET_REGISTRATIONS);
        request.add(OPEN_SETTINGS);
    }

    private Request() {
        throw new AssertionError();
    }

    /**
     * Test for the presence of a {@code request} in the Registry.
     *
     * @param request message from FIDO Client to FIDO Authenticator
     * @return {@code true} on an exist; otherwise {@code false}
     * */
    public static boolean contains(String request) {
        return Request.request.contains(request);
    }
}
