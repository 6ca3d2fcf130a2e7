package com.samsung.sds.fido.uaf.message;

import java.io.Serializable;

/**
 * A FIDO UAF message (protocol, ASM, transport, metadata): written as JSON and checked by its validator.
 */
public interface Message extends Serializable {

    String toJson();

    void validate();

    /** Builder of a message; build() validates what it returns. */
    interface Builder {
        Message build();
    }
}
