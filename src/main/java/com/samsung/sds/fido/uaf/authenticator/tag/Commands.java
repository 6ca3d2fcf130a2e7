package com.samsung.sds.fido.uaf.authenticator.tag;

import com.google.gson.Gson;
import com.samsung.sds.fido.uaf.message.Message;

/**
 * Commands.
 */
public abstract class Commands implements Message {

    /**
     * Gson instance used to parse JSON objects that are contained in the descendant classes.
     */
    public static final Gson GSON = new Gson();
    private final static String TAG = Commands.class.getSimpleName();

    private final short mTag;

    public Commands(short tag) {
        mTag = tag;
    }

    /**
     * Get tag value.
     *
     * @return the tag value
     */
    public short getTag() {
        return mTag;
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public void validate() {
        // 필요없음.
    }
    
    public abstract byte[] encode();
    

    public static abstract class Builder {
        public abstract Commands build();
    }
}
