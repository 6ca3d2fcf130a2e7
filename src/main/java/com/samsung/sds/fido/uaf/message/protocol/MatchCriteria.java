package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.registry.AssertionSchemes;
import com.samsung.sds.fido.uaf.message.registry.AttachmentHint;
import com.samsung.sds.fido.uaf.message.registry.AuthenticationAlgorithm;
import com.samsung.sds.fido.uaf.message.registry.KeyProtection;
import com.samsung.sds.fido.uaf.message.registry.MatcherProtection;
import com.samsung.sds.fido.uaf.message.registry.TagType;
import com.samsung.sds.fido.uaf.message.registry.TcDisplay;
import com.samsung.sds.fido.uaf.message.registry.UserVerification;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * MatchCriteria Data Structure
 */
public class MatchCriteria implements Message {
	private final List<String> aaid;
	private final List<String> vendorID;
	private final List<String> keyIDs;
	private final Integer userVerification;
	private final Short keyProtection;
	private final Short matcherProtection;
	private final Integer attachmentHint;
	private final Short tcDisplay;
	private final List<Short> authenticationAlgorithms;
	private final List<String> assertionSchemes;
	private final List<Short> attestationTypes;
	private final Short authenticatorVersion;
	private final List<Extension> exts;

	private MatchCriteria(Builder builder) {
		this.aaid = builder.aaid;
		this.vendorID = builder.vendorID;
		this.keyIDs = builder.keyIDs;
		this.userVerification = builder.userVerification;
		this.keyProtection = builder.keyProtection;
		this.matcherProtection = builder.matcherProtection;
		this.attachmentHint = builder.attachmentHint;
		this.tcDisplay = builder.tcDisplay;
		this.authenticationAlgorithms = builder.authenticationAlgorithms;
		this.assertionSchemes = builder.assertionSchemes;
		this.attestationTypes = builder.attestationTypes;
		this.authenticatorVersion = builder.authenticatorVersion;
		this.exts = builder.exts;
	}

	/**
	 * Deserialize MatchCriteria from json formatted string
	 * 
	 * @param json The json formatted string of MatchCriteria
	 * @exception IllegalArgumentException If failed to fromJson or invalid MatchCriteria
	 * 
	 * @return The deserialized instance of MatchCriteria
	 */
	public static MatchCriteria fromJson(String json) {
		MatchCriteria instance;
		try {
			instance = GsonHelper.fromJson(json, MatchCriteria.class);
		} catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
			throw new IllegalArgumentException(e);
		}
		ArgumentChecks.checkNonNull("gson.fromJson() return NULL", instance != null);
		instance.validate();
		return instance;
	}

	/**
	 * Create new Builder for MatchCriteria
	 * 
	 * @return the Builder of MatchCriteria
	 */
	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Honestly, this getter is safe returning of field aaid
	 * 
	 * @return the field 'aaid'
	 */
	public List<String> getAaidList() {
		return aaid == null ? null : ImmutableList.copyOf(aaid);
	}

	/**
	 * Honestly, this getter is safe returning of field assertionSchemes
	 * 
	 * @return the field 'assertionSchemes'
	 */
	public List<String> getAssertionSchemeList() {
		return assertionSchemes == null ? null : ImmutableList.copyOf(assertionSchemes);
	}

	/**
	 * Honestly, this getter is safe returning of field attachmentHint
	 * 
	 * @return the field 'attachmentHint'
	 */
	public Integer getAttachmentHint() {
		return attachmentHint;
	}

	/**
	 * Honestly, this getter is safe returning of field attestationTypes
	 * 
	 * @return the field 'attestationTypes'
	 */
	public List<Short> getAttestationTypeList() {
		return attestationTypes == null ? null : ImmutableList.copyOf(attestationTypes);
	}

	/**
	 * Honestly, this getter is safe returning of field authenticationAlgorithms
	 * 
	 * @return the field 'authenticationAlgorithms'
	 */
	public List<Short> getAuthenticationAlgorithmList() {
		return authenticationAlgorithms == null ? null : ImmutableList.copyOf(authenticationAlgorithms);
	}

	/**
	 * Honestly, this getter is safe returning of field authenticatorVersion
	 * 
	 * @return the field 'authenticatorVersion'
	 */
	public Short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	/**
	 * Honestly, this getter is safe returning of field exts
	 * 
	 * @return the field 'exts'
	 */
	public List<Extension> getExtensionList() {
		return exts == null ? null : ImmutableList.copyOf(exts);
	}

	/**
	 * Honestly, this getter is safe returning of field keyIDs
	 * 
	 * @return the field 'keyIDs'
	 */
	public List<String> getKeyIdList() {
		return keyIDs == null ? null : ImmutableList.copyOf(keyIDs);
	}

	/**
	 * Honestly, this getter is safe returning of field keyProtection
	 * 
	 * @return the field 'keyProtection'
	 */
	public Short getKeyProtection() {
		return keyProtection;
	}

	/**
	 * Honestly, this getter is safe returning of field matcherProtection
	 * 
	 * @return the field 'matcherProtection'
	 */
	public Short getMatcherProtection() {
		return matcherProtection;
	}

	/**
	 * Honestly, this getter is safe returning of field tcDisplay
	 * 
	 * @return the field 'tcDisplay'
	 */
	public Short getTcDisplay() {
		return tcDisplay;
	}

	/**
	 * Honestly, this getter is safe returning of field userVerification
	 * 
	 * @return the field 'userVerification'
	 */
	public Integer getUserVerification() {
		return userVerification;
	}

	/**
	 * Honestly, this getter is safe returning of field vendorID
	 * 
	 * @return the field 'vendorID'
	 */
	public List<String> getVendorIdList() {
		return vendorID == null ? null : ImmutableList.copyOf(vendorID);
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("MatchCriteria{");
		result.append("aaid=").append(aaid);
		result.append(", vendorID=").append(vendorID);
		result.append(", keyIDs=").append(keyIDs);
		result.append(", userVerification=").append(UserVerification.stringValueOf(userVerification));
		result.append(", keyProtection=").append(KeyProtection.stringValueOf(keyProtection));
		result.append(", matcherProtection=").append(MatcherProtection.stringValueOf(matcherProtection));
		result.append(", attachmentHint=").append(AttachmentHint.stringValueOf(attachmentHint));
		result.append(", tcDisplay=").append(TcDisplay.stringValueOf(tcDisplay));
		result.append(", authenticationAlgorithms=").append(authenticationAlgorithms);
		result.append(", assertionSchemes=").append(assertionSchemes);
		result.append(", attestationTypes=").append(attestationTypes);
		result.append(", authenticatorVersion=").append(authenticatorVersion);
		result.append(", exts=").append(exts);
		result.append('}');

		return result.toString();
	}

	/**
	 * This method validate ranges, patterns of values of all fields
	 */
	@Override
	public void validate() {
		if (aaid != null) {
			ArgumentChecks.checkArgument("aaid is EMPTY", !aaid.isEmpty());
			for (String elem : aaid) {
				ArgumentChecks.checkArgument("aaid has NULL", elem != null);
				ArgumentChecks.checkArgument("AAID list has INVALID aaid format", TypeValidator.isValidAaid(elem));
			}
		}

		if (vendorID != null) {
			ArgumentChecks.checkArgument("vendorID is EMPTY", !vendorID.isEmpty());
			for (String elem : vendorID) {
				ArgumentChecks.checkArgument("vendorID has NULL", elem != null);
				ArgumentChecks.checkArgument("VendorID list has INVALID VendorID format", elem
						.matches("\\p{XDigit}{4}"));
			}
		}

		if (keyIDs != null) {
			ArgumentChecks.checkArgument("keyIDs is EMPTY", !keyIDs.isEmpty());
			for (String keyID : keyIDs) {
				ArgumentChecks.checkArgument("keyIDs has NULL", keyID != null);
				boolean validKeyId;
				try {
					validKeyId = TypeValidator.isValidKeyId(keyID);
				} catch (IllegalArgumentException e) {
					throw new IllegalStateException("keyIDs has NOT encoded as base64url");
				}
				ArgumentChecks.checkArgument("Length of decoded keyIDs has invalid KeyID(min:32, max:2048)", validKeyId);
			}
		}

		if (userVerification != null) {
			ArgumentChecks.checkArgumentFormat(UserVerification.contains(userVerification),
					"userVerification is invalid value(cur:%s)", userVerification);
		}

		if (keyProtection != null) {
			ArgumentChecks.checkArgumentFormat(KeyProtection.contains(keyProtection),
					"keyProtection is invalid value(cur:%s)", keyProtection);
		}

		if (matcherProtection != null) {
			ArgumentChecks.checkArgumentFormat(MatcherProtection.contains(matcherProtection),
					"matcherProtection is invalid value(cur:%s)", matcherProtection);
		}

		if (attachmentHint != null) {
			ArgumentChecks.checkArgumentFormat(AttachmentHint.contains(attachmentHint),
					"attachmentHint is invalid value(cur:%s)", attachmentHint);
		}

		if (tcDisplay != null) {
			ArgumentChecks.checkArgumentFormat(TcDisplay.contains(tcDisplay),
					"tcDisplay is invalid value(cur:%s)", tcDisplay);
		}

		if (authenticationAlgorithms != null) {
			ArgumentChecks.checkArgument("authenticationAlgorithms is EMPTY", !authenticationAlgorithms.isEmpty());
			for (Short elem : authenticationAlgorithms) {
				ArgumentChecks.checkArgument("authenticationAlgorithms has NULL", elem != null);
				ArgumentChecks.checkArgument("authenticationAlgorithms has INVALID value", AuthenticationAlgorithm.contains(elem));
			}
		}

		if (assertionSchemes != null) {
			ArgumentChecks.checkArgument("assertionSchemes is EMPTY", !assertionSchemes.isEmpty());
			for (String elem : assertionSchemes) {
				ArgumentChecks.checkArgument("assertionSchemes has NULL", elem != null);
				ArgumentChecks.checkArgument("assertionSchemes has INVALID value", AssertionSchemes.contains(elem));
			}
		}

		if (attestationTypes != null) {
			ArgumentChecks.checkArgument("attestationTypes is EMPTY", !attestationTypes.isEmpty());
			for (Short elem : attestationTypes) {
				ArgumentChecks.checkArgument("attestationTypes has NULL", elem != null);
				ArgumentChecks.checkArgument("attestationTypes has INVALID value", TagType.containAttestationType(elem));
			}
		}

		if (authenticatorVersion != null) {
			ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(authenticatorVersion.shortValue()),
					"authenticatorVersion is invalid value(cur:%s)", authenticatorVersion);
		}

		if (exts != null) {
			ArgumentChecks.checkArgument("exts is EMPTY", !exts.isEmpty());
			for (Extension elem : exts) {
				ArgumentChecks.checkArgument("exts has NULL", elem != null);
				elem.validate();
			}
		}
	}

	/**
	 * Builder for MatchCriteria
	 */
	public static final class Builder implements Message.Builder {
		private List<String> aaid;
		private List<String> vendorID;
		private List<String> keyIDs;
		private Integer userVerification;
		private Short keyProtection;
		private Short matcherProtection;
		private Integer attachmentHint;
		private Short tcDisplay;
		private List<Short> authenticationAlgorithms;
		private List<String> assertionSchemes;
		private List<Short> attestationTypes;
		private Short authenticatorVersion;
		private List<Extension> exts;

		/**
		 * Build MatchCriteria instance with all values of this Builder
		 * 
		 * @return the MatchCriteria instance
		 */
		@Override
		public MatchCriteria build() {
			MatchCriteria instance = new MatchCriteria(this);
			instance.validate();
			return instance;
		}

		/**
		 * Set aaid to field 'aaid'
		 * 
		 * @param aaid The aaid
		 * @return this Builder
		 */
		public Builder setAaidList(List<String> aaid) {
			if (aaid != null) {
				this.aaid = new ArrayList<String>(aaid);
			}
			return this;
		}

		/**
		 * Set assertionSchemes to field 'assertionSchemes'
		 * 
		 * @param assertionSchemes The assertionSchemes
		 * @return this Builder
		 */
		public Builder setAssertionSchemeList(List<String> assertionSchemes) {
			if (assertionSchemes != null) {
				this.assertionSchemes = new ArrayList<String>(assertionSchemes);
			}
			return this;
		}

		/**
		 * Set attachmentHint to field 'attachmentHint'
		 * 
		 * @param attachmentHint The attachmentHint
		 * @return this Builder
		 */
		public Builder setAttachmentHint(Integer attachmentHint) {
			this.attachmentHint = attachmentHint;
			return this;
		}

		/**
		 * Set attestationTypes to field 'attestationTypes'
		 * 
		 * @param attestationTypes The attestationTypes
		 * @return this Builder
		 */
		public Builder setAttestationTypeList(List<Short> attestationTypes) {
			if (attestationTypes != null) {
				this.attestationTypes = new ArrayList<Short>(attestationTypes);
			}
			return this;
		}

		/**
		 * Set authenticationAlgorithms to field 'authenticationAlgorithms'
		 * 
		 * @param authenticationAlgorithms The authenticationAlgorithms
		 * @return this Builder
		 */
		public Builder setAuthenticationAlgorithmList(List<Short> authenticationAlgorithms) {
			if (authenticationAlgorithms != null) {
				this.authenticationAlgorithms = new ArrayList<Short>(authenticationAlgorithms);
			}
			return this;
		}

		/**
		 * Set authenticatorVersion to field 'authenticatorVersion'
		 * 
		 * @param authenticatorVersion The authenticatorVersion
		 * @return this Builder
		 */
		public Builder setAuthenticatorVersion(Short authenticatorVersion) {
			this.authenticatorVersion = authenticatorVersion;
			return this;
		}

		/**
		 * Set exts to field 'exts'
		 * 
		 * @param exts The exts
		 * @return this Builder
		 */
		public Builder setExtensionList(List<Extension> exts) {
			if (exts != null) {
				this.exts = new ArrayList<Extension>(exts);
			}
			return this;
		}

		/**
		 * Set keyIDs to field 'keyIDs'
		 * 
		 * @param keyIDs The keyIDs
		 * @return this Builder
		 */
		public Builder setKeyIDList(List<String> keyIDs) {
			if (keyIDs != null) {
				this.keyIDs = new ArrayList<String>(keyIDs);
			}
			return this;
		}

		/**
		 * Set keyProtection to field 'keyProtection'
		 * 
		 * @param keyProtection The keyProtection
		 * @return this Builder
		 */
		public Builder setKeyProtection(Short keyProtection) {
			this.keyProtection = keyProtection;
			return this;
		}

		/**
		 * Set matcherProtection to field 'matcherProtection'
		 * 
		 * @param matcherProtection The matcherProtection
		 * @return this Builder
		 */
		public Builder setMatcherProtection(Short matcherProtection) {
			this.matcherProtection = matcherProtection;
			return this;
		}

		/**
		 * Set tcDisplay to field 'tcDisplay'
		 * 
		 * @param tcDisplay The tcDisplay
		 * @return this Builder
		 */
		public Builder setTcDisplay(Short tcDisplay) {
			this.tcDisplay = tcDisplay;
			return this;
		}

		/**
		 * Set userVerification to field 'userVerification'
		 * 
		 * @param userVerification The userVerification
		 * @return this Builder
		 */
		public Builder setUserVerification(Integer userVerification) {
			this.userVerification = userVerification;
			return this;
		}

		/**
		 * Set vendorID to field 'vendorID'
		 * 
		 * @param vendorID The vendorID
		 * @return this Builder
		 */
		public Builder setVendorIdList(List<String> vendorID) {
			if (vendorID != null) {
				this.vendorID = new ArrayList<String>(vendorID);
			}
			return this;
		}
	}
}
