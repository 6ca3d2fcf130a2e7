package com.samsung.sds.fido.uaf.message.tag;

/**
 * A UAF TLV tag: encodes itself and checks its value.
 */
public interface Tag {

    byte[] encode();

    void validate();
}
