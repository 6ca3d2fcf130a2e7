package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.Aaid;
import com.samsung.sds.fido.uaf.message.tag.AssertionInfo;
import com.samsung.sds.fido.uaf.message.tag.AuthenticatorNonce;
import com.samsung.sds.fido.uaf.message.tag.Counters;
import com.samsung.sds.fido.uaf.message.tag.FinalChallenge;
import com.samsung.sds.fido.uaf.message.tag.KeyId;
import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.tag.TransactionContentHash;
import com.samsung.sds.fido.uaf.message.tag.v11.UserVerificationIndex;
import com.samsung.sds.fido.uaf.message.tag.v11.UserVerificationState;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import checks.ArgumentChecks;
import com.google.common.io.BaseEncoding;

/**
 * SignedData (15876)
 * <p/>
 * This structure represents the data that are used in authentication assertion signature creation and verification.<p/>
 *
 */
public class SignedData implements Tag {
	
    /**
     * SignedData tag
     */
    private static short tag = (short) 0x3e04;//15876
    private byte[] encoded;
    
    private Aaid aaid;
    private AssertionInfo assertionInfo;
    private AuthenticatorNonce authnrNonce;
    private FinalChallenge finalChallenge;
    private TransactionContentHash tcHash;
    private KeyId keyId;
    private Counters counters;
    private UserVerificationIndex userVerificationIndex;
    private UserVerificationState userVerificationState;
    private Extension extension;

    /**
     * AuthenticationMode1 value
     */
    public final static byte AUTHENTICATION_VERIFIED_USER_MODE = 0x01;
    /**
     * AuthenticationMode2 value
     */
    public final static byte AUTHENTICATION_CONFIRMED_USER_MODE = 0x02;
    
    /**
     * Constructor 
     */
    public SignedData() {
    }
    
    /**
     * Constructor 
     * 
     * @param tlv tlv
     */
    public SignedData(Tlv tlv) {
        this.aaid = new Aaid(tlv.getChildTlv((short) 0x2e0b));
        this.assertionInfo = new AssertionInfo(tlv.getChildTlv((short) 0x2e0e), "Auth");
        this.authnrNonce = new AuthenticatorNonce(tlv.getChildTlv((short) 0x2e0f));
        this.finalChallenge = new FinalChallenge(tlv.getChildTlv((short) 0x2e0a));
        this.tcHash = new TransactionContentHash(tlv.getChildTlv((short) 0x2e10));
        this.keyId = new KeyId(tlv.getChildTlv((short) 0x2e09));
        this.counters = new Counters(tlv.getChildTlv((short) 0x2e0d), "Auth");
        if (tlv.hasChildTlv((short) 0x0104)) {
            this.userVerificationIndex = new UserVerificationIndex(tlv.getChildTlv((short) 0x0104));
        }
        if (tlv.hasChildTlv((short) 0x0106)) {
            this.userVerificationState = new UserVerificationState(tlv.getChildTlv((short) 0x0106));
        }
        if (tlv.hasChildTlv((short) 0x3e12)) {
            this.extension = new Extension2(tlv.getChildTlv((short) 0x3e12));
        }
        validate();
        this.encoded = tlv.encode();
    }

    /**
     * Constructor 
     * 
     * @param value generic tlv
     */
    public SignedData(byte[] value) {
        this(Tlv.newTlv(tag, value));
    }

    /**
     * Encode
     * 
     * @return encoded
     */
    public byte[] encode() {
        if (this.encoded == null) {
            validate();
            TlvEncoder encSignedData = TlvEncoder.newEncoder(tag);
            encSignedData.putValue(aaid.encode());
            encSignedData.putValue(assertionInfo.encode());
            encSignedData.putValue(authnrNonce.encode());
            encSignedData.putValue(finalChallenge.encode());
            encSignedData.putValue(tcHash.encode());
            encSignedData.putValue(keyId.encode());
            encSignedData.putValue(counters.encode());
            if (userVerificationIndex != null) {
                encSignedData.putValue(userVerificationIndex.encode());
            }
            if (userVerificationState != null) {
                encSignedData.putValue(userVerificationState.encode());
            }
            if (extension != null) {
                encSignedData.putValue(extension.encode());
            }
            this.encoded = encSignedData.encode();
        }
        return this.encoded;
    }
    
    /**
     * Returns the AAID information
     * 
     * @return the AAID information
     */
    public Aaid getAaid() {
        return this.aaid;
    }
    
    /**
     * Returns the AssertionInfo information
     * 
     * @return the AssertionInfo information
     */
    public AssertionInfo getAssertionInfo() {
        return this.assertionInfo;
    }
    
    /**
     * Returns the AuthenticatorNonce value
     * 
     * @return the AuthenticatorNonce value
     */
    public byte[] getAuthenticatorNonce() {
        return this.authnrNonce.getValue();
    }

    /**
     * Returns the FinalChallenge encoded to Base64 string
     * 
     * @return the encoded
     */
    public String getEncodedFinalChallenge() {
        return BaseEncoding.base64Url().encode(this.finalChallenge.getValue());
    }

    /**
     * Returns the Key Identifier encoded to Base64 string
     * 
     * @return the encoded
     */
    public String getEncodedKeyId() {
        return BaseEncoding.base64Url().omitPadding().encode(this.keyId.getValue());
    }

    /**
     * Returns Extension data
     * 
     * @return the extension
     */
    public Extension getExtension() {
        return this.extension;
    }

    /**
     * Returns FinalChallenge
     * 
     * @return the FinalChallenge
     */
    public byte[] getFinalChallenge() {
        return this.finalChallenge.getValue();
    }
    
    /**
     * Returns the Key Identifier
     * 
     * @return the Key Identifier
     */
    public byte[] getKeyId() {
        return this.keyId.getValue();
    }
    
    /**
     * Returns the signature counter
     * 
     * @return the signature counter
     */
    public int getSignCounter() {
        return this.counters.getSignCounter();
    }
    
    /**
     * Returns the TcHash information
     * 
     * @return the TcHash information
     */
    public byte[] getTcHash() {
        return this.tcHash.getValue();
    }

    /**
     * Returns the UserVerificationIndex information
     * 
     * @return the UserVerificationIndex information
     */
    public byte[] getUserVerificationIndex() {
        if (this.userVerificationIndex == null) {
            return null;
        }
        return this.userVerificationIndex.getValue();
    }

    /**
     * Returns the UserVerificationState information
     * 
     * @return the UserVerificationState information
     */
    public byte[] getUserVerificationState() {
        if (this.userVerificationState == null) {
            return null;
        }
        return this.userVerificationState.getValue();
    }
    
    /**
     * Sets the value
     * 
     * @param aaid the AAID information
     * @param assertionInfo the AssertionInfo information
     * @param authnrNonce the AuthenticatorNonce 
     * @param finalChallenge the FinalChallenge
     * @param tcHash the TcHash information
     * @param keyId the Key Identifier
     * @param counters the Counters
     * @return this
     */
    public SignedData setValue(Aaid aaid, AssertionInfo assertionInfo, 
            AuthenticatorNonce authnrNonce, FinalChallenge finalChallenge, 
            TransactionContentHash tcHash, KeyId keyId, Counters counters) {
        return setValue(aaid, assertionInfo, authnrNonce, finalChallenge, tcHash, keyId, counters, null);
    }
    
    public SignedData setValue(Aaid aaid, AssertionInfo assertionInfo, 
            AuthenticatorNonce authnrNonce, FinalChallenge finalChallenge, TransactionContentHash tcHash, 
            KeyId keyId, Counters counters, Extension extension) {
        return setValue(aaid, assertionInfo, authnrNonce, finalChallenge, tcHash, keyId, counters, null, null, extension);
    }
    
    /**
     * Sets the value
     * 
     * @param aaid the AAID information
     * @param assertionInfo the AssertionInfo information
     * @param authnrNonce the AuthenticatorNonce 
     * @param finalChallenge the FinalChallenge
     * @param tcHash the TcHash information
     * @param keyId the Key Identifier
     * @param counters the Counters
     * @param userVerificationIndex the UserVerificationIndex information
     * @param userVerificationState the UserVerificationState information
     * @param extension the Extension data
     * @return this
     */
    public SignedData setValue(Aaid aaid, AssertionInfo assertionInfo, 
            AuthenticatorNonce authnrNonce, FinalChallenge finalChallenge, TransactionContentHash tcHash, 
            KeyId keyId, Counters counters, UserVerificationIndex userVerificationIndex, 
            UserVerificationState userVerificationState, Extension extension) {
        this.aaid = aaid;
        this.assertionInfo = assertionInfo;
        this.authnrNonce = authnrNonce;
        this.finalChallenge = finalChallenge;
        this.tcHash = tcHash;
        this.keyId = keyId;
        this.counters = counters;
        this.userVerificationIndex = userVerificationIndex;
        this.userVerificationState = userVerificationState;
        this.extension = extension;
        this.encoded = null;
        return this;
    }

    /**
     * Validates
     */
    @Override
    public void validate() {
    	//0x2e0b
        ArgumentChecks.check("aaid is NULL", this.aaid != null);
        //0x2e0e
        ArgumentChecks.check("assertionInfo is NULL", this.assertionInfo != null);
        //0x2e0f
        ArgumentChecks.check("authnrNonce is NULL", this.authnrNonce != null);
        //0x2e0a
        ArgumentChecks.check("finalChallenge is NULL", this.finalChallenge != null);
        //0x2e10
        ArgumentChecks.check("tcHash is NULL", this.tcHash != null);
        //0x2e09
        ArgumentChecks.check("keyId is NULL", this.keyId != null);
        //0x2e0d
        ArgumentChecks.check("counters is NULL", this.counters != null);
        byte authMode = assertionInfo.getAuthenticationMode();
        boolean check = (AUTHENTICATION_VERIFIED_USER_MODE == authMode
            || AUTHENTICATION_CONFIRMED_USER_MODE == authMode);
        ArgumentChecks.check("Unsupported AuthenticationMode= " + authMode, check);
        
        if (AUTHENTICATION_VERIFIED_USER_MODE == authMode) {
            check = (0 == this.tcHash.getValue().length);
            //0x2e10
            ArgumentChecks.check("This length is 0 if AuthenticationMode == 0x01", check);
        }
    }
}
