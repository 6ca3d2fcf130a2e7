package com.velderia.cellfiegw.proxy;

import java.util.HashMap;
import java.util.Map;

/** How the card data was entered (the relay data's entryMode code; the gateway's inEntryPoint). */
public enum EntryMode {
    nfc(1),
    emv(2),
    qr(3),
    payonNum(4);

    private static final Map<Integer, EntryMode> BY_CODE = new HashMap<>();

    static {
        for (EntryMode mode : values()) BY_CODE.put(mode.code, mode);
    }

    private final int code;

    EntryMode(int code) {
        this.code = code;
    }

    public static EntryMode valueOfCode(int code) {
        return BY_CODE.get(code);
    }

    public int getCode() {
        return code;
    }
}
