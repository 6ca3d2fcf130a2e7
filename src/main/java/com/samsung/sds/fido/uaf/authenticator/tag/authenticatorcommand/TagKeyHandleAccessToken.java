/*
 * Wraps a key handle access token as a TAG_KEYHANDLE_ACCESS_TOKEN record: four header bytes
 * followed by the token bytes as given. It makes no null check, so null fails with
 * NullPointerException in ByteBuffer.put.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;

public class TagKeyHandleAccessToken {

    private final static short TAG = AuthenticatorTagType.TAG_KEYHANDLE_ACCESS_TOKEN;

    private final byte[] mKeyHandleAccessToken;

    public TagKeyHandleAccessToken(byte[] keyHandleAccessToken) {
        super();
        mKeyHandleAccessToken = keyHandleAccessToken;
    }

    public byte[] encode() {
        return newEncoder(TAG)
                .putValue(mKeyHandleAccessToken)
                .encode();
    }
}
