/*
 * Validates seven authenticator metadata fields and packs them into one TAG_AUTHENTICATOR_METADATA
 * record with a fixed 15-byte value, or 19 bytes with the header. Each field except authenticator
 * type and max key handles is checked against the contains method of its registry class before
 * anything is written. The constructor takes its arguments in alphabetical order, which differs
 * from the order encode writes them, so callers must match parameters by name, not by wire
 * position.
 */
package com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand;

import static com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder.newEncoder;
import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkNotNull;

import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.message.registry.AuthenticationAlgorithm;
import com.samsung.sds.fido.uaf.message.registry.KeyProtection;
import com.samsung.sds.fido.uaf.message.registry.MatcherProtection;
import com.samsung.sds.fido.uaf.message.registry.TcDisplay;
import com.samsung.sds.fido.uaf.message.registry.UserVerification;

public class TagAuthenticatorMetadata {

    private static final short TAG = AuthenticatorTagType.TAG_AUTHENTICATOR_METADATA;

    private final Short mAuthenticatorType;
    private final Byte mMaxKeyHandles;
    private final Integer mUserVerification;
    private final Short mKeyProtection;
    private final Short mMatcherProtection;
    private final Short mTransactionConfirmationDisplay;
    private final Short mAuthenticationAlg;

	/**
	 * Five of these parameters are Short, so swapping two of them still compiles. Check call sites
	 * against this signature.
	 */
	public TagAuthenticatorMetadata(
            final Short authenticationAlg,
            final Short authenticatorType,
            final Short keyProtection,
            final Short matcherProtection,
            final Byte maxKeyHandles,
            final Short transactionConfirmationDisplay,
            final Integer userVerification
    ) {
        mAuthenticatorType = authenticatorType;
        mMaxKeyHandles = maxKeyHandles;
        mUserVerification = userVerification;
        mKeyProtection = keyProtection;
        mMatcherProtection = matcherProtection;
        mTransactionConfirmationDisplay = transactionConfirmationDisplay;
        mAuthenticationAlg = authenticationAlg;
    }

    public byte[] encode() {
        // Authenticator type and max key handles are only null-checked, and no registry lookup
        // limits their values.
        checkNotNull(mAuthenticatorType, "mAuthenticatorType is NULL");
        checkNotNull(mMaxKeyHandles, "mMaxKeyHandles is NULL");

        // User verification is the only 32-bit field and goes out as four little-endian bytes, so
        // 2 becomes 0x02 0x00 0x00 0x00.
        checkNotNull(mUserVerification, "mUserVerification is NULL");
        checkArgument(
                "mUserVerification is INVALID : " + mUserVerification,
                UserVerification.contains(mUserVerification)
        );

        checkNotNull(mKeyProtection, "mKeyProtection is NULL");
        checkArgument(
                "mKeyProtection is INVALID : " + mKeyProtection,
                KeyProtection.contains(mKeyProtection)
        );

        checkNotNull(mMatcherProtection, "mMatcherProtection is NULL");
        checkArgument(
                "mMatcherProtection is INVALID : " + mMatcherProtection,
                MatcherProtection.contains(mMatcherProtection)
        );

        checkNotNull(
                mTransactionConfirmationDisplay,
                "mTransactionConfirmationDisplay is NULL"
        );
        checkArgument(
                "mTransactionConfirmationDisplay is INVALID : "
                        + mTransactionConfirmationDisplay,
                TcDisplay.contains(mTransactionConfirmationDisplay)
        );

        checkNotNull(mAuthenticationAlg, "mAuthenticationAlg is NULL");
        checkArgument(
                "mAuthenticationAlg is INVALID : " + mAuthenticationAlg,
                AuthenticationAlgorithm.contains(mAuthenticationAlg)
        );

        // Value offsets: authenticator type at 0 to 1, max key handles at 2, user verification at
        // 3 to 6, then key, matcher and display protection at 7, 9 and 11 (two bytes each), and
        // the algorithm at 13 to 14.
        return newEncoder(TAG)
                .putUint16(mAuthenticatorType)
                .putByte(mMaxKeyHandles)
                .putUint32(mUserVerification)
                .putUint16(mKeyProtection)
                .putUint16(mMatcherProtection)
                .putUint16(mTransactionConfirmationDisplay)
                .putUint16(mAuthenticationAlg)
                .encode();
    }
}
