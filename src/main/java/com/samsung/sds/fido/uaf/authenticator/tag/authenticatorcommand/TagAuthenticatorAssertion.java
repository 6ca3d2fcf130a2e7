/*
 * Wraps an already-encoded registration or authentication assertion as the value of a
 * TAG_AUTHENTICATOR_ASSERTION record, and picks which cast to apply from the operation string.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.AuthAssertion;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.RegAssertion;

public class TagAuthenticatorAssertion {

    private static final short TAG = AuthenticatorTagType.TAG_AUTHENTICATOR_ASSERTION;

    private final Tag mAssertion;
    private final String mOperation;

    public TagAuthenticatorAssertion(Tag assertion, String operation) {
        super();
        mAssertion = assertion;
        mOperation = operation;
    }

    public byte[] encode() {
        TlvEncoder builder = newEncoder(TAG);

        // Only the exact, case-sensitive string RegAssertion selects the RegAssertion cast. Any
        // other value, null included, takes the AuthAssertion branch, and a Tag of the other type
        // then throws ClassCastException.
        if ("RegAssertion".equals(mOperation)) {
            builder.putValue(((RegAssertion) mAssertion).encode());
        } else {
            builder.putValue(((AuthAssertion) mAssertion).encode());
        }

        return builder.encode();
    }
}
