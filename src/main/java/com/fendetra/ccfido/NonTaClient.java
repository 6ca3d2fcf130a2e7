/*
 * Routes FIDO key, PIN and signing requests to the NonTaCCFidoCrypto singleton, passing each call
 * the context handle stored at construction. Each public method hands off to a private helper. The
 * helper checks its inputs for null, calls a thin private wrapper around the singleton, and packs
 * the result into FidoKeyData, RawKeyHandle or an OutSignature. Raw key handles are first built as
 * TLV by RawKeyHandle and then AES-encrypted by the singleton, and reading one undoes both steps
 * in reverse. Failures reported by the crypto layer come back as null or false.
 */
package com.fendetra.ccfido;

import android.content.Context;

import com.fendetra.fidota.auth.FidoUtil;
import com.fendetra.fidota.common.Constants;
import com.fendetra.fidota.data.FidoKeyData;
import com.fendetra.fidota.data.PinpadPin;
import com.fendetra.fidota.data.RawKeyHandle;
import com.fendetra.fidota.data.SignAndCertSOT;
import com.fendetra.fidota.operation.OutSignature;

public class NonTaClient extends FidoClient 
{
	private final String tag;
	/**
	 * Fixed for the life of the instance and passed through to every singleton call.
	 */
	private final long handle;
	public NonTaClient(long handle) 
	{
		tag = "NonTaClient";
		this.handle = handle;
	}
	private byte[][] datConf2(long handle, byte[] dat_conf)
	{	
		return NonTaCCFidoCrypto.getInstance().datConf(handle, dat_conf);
	} 
	
	private byte[] decRawKey(long handle, byte[] rawKeyHandle)
	{
		return NonTaCCFidoCrypto.getInstance().decRawkeyHandle(handle, rawKeyHandle);
	} 
	
	private byte[] genRawKey(long handle, byte[] TLVRawKeyHandle)
	{	
		return NonTaCCFidoCrypto.getInstance().genRawkeyHandle(handle, TLVRawKeyHandle);
	}
	
	private byte[] runPinpadSot(long handle, byte[] sot)
	{		
		return NonTaCCFidoCrypto.getInstance().runPinpadSOT(handle, sot);
	}
	
	public byte[] createPinSOT(byte[] nonTaPin) 
	{
		return buildPinSot(nonTaPin);
	}
	
	public RawKeyHandle decRawKeyHandle(byte[] TLVRawKeyHandle) 
	{
		return parseRawKeyHandle(TLVRawKeyHandle);
	}
	
	public byte[] genRawKeyHandle(byte[] pubKey, byte[] privKey, byte[] keyID, byte[] aesKey, short vendorID) {
		return buildRawKeyHandle(pubKey, privKey, keyID, aesKey, vendorID);
	}
	
	public FidoKeyData getNonTaDatConf(byte[] FIDODatConf) {
		return buildDatConf(FIDODatConf);
	}
	
	public byte[] nonTaModifyPinSOT(byte[] oldPin, byte[] newPin) {
		return modifyPinSot(oldPin, newPin);
	}
	
	public byte[] nonTaSign(int algType, byte[] uauthPriKey, byte[] uauthInput, OutSignature sot) {
		return signWithKey(algType, uauthPriKey, uauthInput, sot);
	}
	
	public byte[] nonTaSign2(Context context, int algType, byte[] uauthPriKey,  byte[] assert_certSpecificQuality, byte[] priKey_n_otherInfo, byte[] extInput, OutSignature sot) {
		return signAndCert(context, algType, uauthPriKey, assert_certSpecificQuality, priKey_n_otherInfo, extInput, sot);

	}
	
	public byte[] nonTaSignPrivate(int algType, byte[] uauthPriKey, byte[] uauthInput, OutSignature sot) {
		return signPrivate(algType, uauthPriKey, uauthInput, sot);
	}
	
	public FidoKeyData taGenKeyPair(int algType) {
		return generateKeyPairData(algType);
	}
	
	/**
	 * The arguments are swapped on purpose so the saved SOT reaches verifyPinSot's first
	 * parameter.
	 */
	public boolean taVerifyPinSOT(byte[] pin, byte[] savedNewPin) {
		return verifyPinSot(savedNewPin, pin);
	}
	
	private byte[][] genKeyPair2(long handle, int algType)
	{
		return NonTaCCFidoCrypto.getInstance().genKeyPair(handle, algType);
	}

	/**
	 * Uses sign2, so the key is given to the signer as it is, without AES-decrypting a raw key
	 * handle first.
	 */
	private byte[] signRaw(long handle, int algType, byte[] uauth_priv_key, byte[] uauth_input)
	{
		return NonTaCCFidoCrypto.getInstance().sign2(handle, algType, uauth_priv_key, uauth_input);	
	} 
	private FidoKeyData buildDatConf(byte[] datConf)
	{		
		if(datConf == null)
		{
			return null;
		}
		// dat_conf 복호화 및 파싱
	   byte[][] p = datConf2(this.handle, datConf);
	   if(p == null)
	   {
		   return null;
	   }
	   FidoKeyData fidoKeyData = new FidoKeyData();
	   // The first three bytes are the same header bytes that the crypto class skips before taking
	   // the 32-byte random and the payload.
	   fidoKeyData.majorVersion = datConf[0];
	   fidoKeyData.minorVersion = datConf[1];
	   fidoKeyData.osType = datConf[2];
	   // p is {certificate, AES-wrapped cert key handle, private key, AES-wrapped private key
	   // handle}.
	   fidoKeyData.setKeyPair("callGenNonTaDatConf", p);
	   return fidoKeyData;
	}
	private int fetchPinErrorCode()
	{		
		return NonTaCCFidoCrypto.getInstance().getPinErrorCode();
	} 
	private RawKeyHandle parseRawKeyHandle(byte[] TLVRawKeyHandle)
	{
		if(TLVRawKeyHandle == null)
		{
			return null;
		}
		RawKeyHandle rawKeyHandle = new RawKeyHandle();
		// Decryption must succeed before the TLV is decoded; a null result means the handle could
		// not be decrypted.
		byte[] p = decRawKey(this.handle, TLVRawKeyHandle);
		if(p == null)
		{
			return null;
		}
		rawKeyHandle.DecTLVRawKeyHandle(p);
		
		return rawKeyHandle;
	}
	/**
	 * Uses sign, which first AES-decrypts uauthPriKey as a raw key handle and only then signs with
	 * the result.
	 */
	private byte[] signDirect(long handle, int algType, byte[] uauthPriKey, byte[] uauthInput)
	{
		return NonTaCCFidoCrypto.getInstance().sign(handle, algType, uauthPriKey, uauthInput);
	} 

	private byte[] buildPinSot(byte[] paramPin)
	{
		if(paramPin == null)
		{
			return null;
		}
		PinpadPin pinInstance = new PinpadPin(); 
		// The PIN is converted by pin2NumPin and wrapped as TLV type 1; modify uses type 2 and
		// verify uses type 3.
		byte[] bufTlvPin = pinInstance.GenTLVPinpadPin((short) 1, pinInstance.pin2NumPin(paramPin));	
		byte[] res = runPinpadSot(this.handle, bufTlvPin);
		// The shown pinpad call always returns null, so this path is taken and the method returns
		// null.
		if(res == null)
		{
			int errorCode = fetchPinErrorCode();
		}	
		return res; 
	}

	private byte[] signPrivate(int algType, byte[] uauthPriKey, byte[] uauthInput, OutSignature sot)
	{
		if(uauthPriKey == null)
		{
			return null;
		}

	    byte[] outSigData = null;
	    // Returns null if uauthInput is null or empty, or if algType is not ALG_ECC, ALG_RSA or
	    // ALG_RSA_PKCS.
	    outSigData = signRaw(this.handle, algType, uauthPriKey, uauthInput);
	    if(outSigData != null)
	    {
	    	if(sot != null)
	    	{
	    		sot.setOutSignature(outSigData);
	    	}
	    	return outSigData;
	    }	    
		return null;
	}

	private boolean verifyPinSot(byte[] savePinSot, byte[] pin)
	{
		if(savePinSot != null && pin != null)
		{
			PinpadPin pinInstance = new PinpadPin(); 
			byte[] bufTlvPin = pinInstance.GenTLVPinpadPin((short) 3, pinInstance.pin2NumPin(pin), savePinSot);			
			// Any null reply counts as a failed check, and any non-null reply counts as success.
			byte[] res = runPinpadSot(this.handle, bufTlvPin);
			if(res == null)
			{
				int errorCode = fetchPinErrorCode();
				return false;
			}
			else
			{
				String str = new String(res);
				return true;
			}
		}
		return false;
	}
	
	private byte[] buildRawKeyHandle(byte[] pubKey, byte[] privKey, byte[] keyID, byte[] aesKey, short vendorID) 
	{
		if(pubKey == null || privKey == null || keyID == null || aesKey == null)
		{
			return null;
		}
		else
		{
			RawKeyHandle rawKeyHandle = new RawKeyHandle();
			// The TLV is built in plain form here and only becomes a usable raw key handle after
			// the encryption on the next step.
			byte[] sot = rawKeyHandle.GenTLVRawKeyHandle(pubKey, privKey, keyID, aesKey, vendorID);
			if(sot == null)
			{
				return null;
			}
			byte[] res = genRawKey(this.handle, sot);	
			return res;
		}
	} 
	
	private byte[] modifyPinSot(byte[] oldPin, byte[] newPin)
	{
		if(oldPin != null && newPin != null)
		{
			PinpadPin pinInstance = new PinpadPin(); 
			// The old PIN goes in unconverted as the extra TLV field, while only the new PIN is
			// passed through pin2NumPin.
			byte[] bufTlvPin = pinInstance.GenTLVPinpadPin((short) 2, pinInstance.pin2NumPin(newPin), oldPin);			
			byte[] res = runPinpadSot(this.handle, bufTlvPin);
			if(res == null)
			{
				int errorCode = fetchPinErrorCode();
			}	
			return res; 
		}		
		return null;
	}

	private byte[] signWithKey(int algType, byte[] uauthPriKey, byte[] uauthInput, OutSignature sot)
	{
		if(uauthPriKey == null)
		{
			return null;
		}

	    byte[] outSigData = null;
	    // The key must be an encrypted raw key handle, because it is decrypted before the
	    // signature is made.
	    outSigData = signDirect(this.handle, algType, uauthPriKey, uauthInput);
	    if(outSigData != null)
	    {
	    	if(sot != null)
	    	{
	    		sot.setOutSignature(outSigData);
	    	}
	    	return outSigData;
	    }
	    
		return null;
	}
	 
	
	private byte[] signAndCert(Context context, int algType, byte[] uauthPriKey,  byte[] assert_certSpecificQuality, byte[] priKey_n_otherInfo, byte[] extInput, OutSignature sot)
	{
		byte[] nonTASign = null;
		SignAndCertSOT npkiSOT = new SignAndCertSOT();   
		FidoUtil fidoUtil = new FidoUtil(context);
		// The content that gets signed is the SOT TLV, which combines the inputs with the
		// user-verification value for the current user name.
		byte[] signAndCertSOT = npkiSOT.GenTLVSignAndCertSOT(assert_certSpecificQuality, priKey_n_otherInfo, extInput,  fidoUtil.getUserVerification(Constants.getUserName()));

		byte[] res = signDirect(this.handle, algType, uauthPriKey, signAndCertSOT);
		if(res == null)
		{
			return null;
		}
		
		// The signed reply is itself TLV; decoding it fills npki_sot, which goes to the caller's
		// OutSignature, and sign, which is returned.
		npkiSOT.DecTLVSignAndCertSOT(res);

	    if(sot != null)
	    {
	    	sot.setOutSignature(npkiSOT.npki_sot);
	    }
		nonTASign = npkiSOT.sign;
		return nonTASign;
	}
	private FidoKeyData generateKeyPairData(int algType) 
	{		
	   // res has four slots: ECC fills 0 and 1, RSA fills 2 and 3, and the other pair stays null;
	   // ALG_RSA_PKCS and unknown types return null.
	   byte[][] res = genKeyPair2(this.handle, algType);
	   if(res == null)
	   {
		   return null;
	   }
	   FidoKeyData fidoKeyData = new FidoKeyData();
	   fidoKeyData.setKeyPair("callTaGenKeyPair", res);

	   return fidoKeyData;
	}

}
