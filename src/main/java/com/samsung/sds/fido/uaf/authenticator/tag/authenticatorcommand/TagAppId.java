package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagAppId {

    private static final short TAG = AuthenticatorTagType.TAG_APPID;
    private final byte[] mAppId;

    public TagAppId(byte[] appId) {
        super();
        mAppId = appId;
    }

    public byte[] encode() {
        return newEncoder(TAG)
                .putValue(mAppId)
                .encode();
    }
}
