package com.velderia.cellfiegw.proxy;

/** Gateway transaction code: pay type 1 approval (D1), 2 cancel of an approval (D2), network cancel (D3). */
public enum TransType {
    approval(1, "D1"),
    cancel(2, "D2"),
    incident(3, "D3");

    private final int number;
    private final String code;

    TransType(int number, String code) {
        this.number = number;
        this.code = code;
    }

    public static TransType valueOfNumber(int number) {
        for (TransType type : values()) {
            if (type.number == number) return type;
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
