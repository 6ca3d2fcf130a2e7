/*
 * Holds an immutable set of optional biometric accuracy figures, four Double rates and three
 * Integer counts, created either through the Builder or by parsing JSON with fromJson. Both entry
 * points end in validate(), so any instance handed out has at least one field set, and every count
 * that is present passes the unsigned-short check. toJson and toString only read the fields;
 * nothing changes them after construction.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * This class is application implementation of BiometricAccuracyDescriptor
 * 
 */
public class BiometricAccuracyDescriptor implements Message {

	/**
	 * Parses through GsonHelper and turns each listed parse exception into
	 * IllegalArgumentException with the original as its cause, so callers handle one exception
	 * type for bad input. A null parse result is stopped by checkState instead of being returned.
	 * The object is then validated, so parsed and built instances obey the same rules.
	 */
	public static BiometricAccuracyDescriptor fromJson(String json) {
		BiometricAccuracyDescriptor obj = null;
		try {
			obj = GsonHelper.fromJson(json, BiometricAccuracyDescriptor.class);
		} catch (JsonSyntaxException e) {
			throw new IllegalArgumentException(e);
		} catch (NullPointerException e) {
			throw new IllegalArgumentException(e);
		} catch (ClassCastException e) {
			throw new IllegalArgumentException(e);
		} catch (JsonIOException e) {
			throw new IllegalArgumentException(e);
		}
		ArgumentChecks.checkState("gson.fromJson() return NULL", obj != null);

		obj.validate();

		return obj;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	private final Double FAR;
	private final Double FRR;
	private final Double EER;
	private final Double FAAR;
	private final Integer maxReferenceDataSets;
	private final Integer maxRetries;
	private final Integer blockSlowdown;

	/**
	 * Copies the builder's current values, so later setter calls on the same builder do not touch
	 * this instance.
	 */
	private BiometricAccuracyDescriptor(Builder builder) {
		FAR = builder.FAR;
		FRR = builder.FRR;
		EER = builder.EER;
		FAAR = builder.FAAR;
		maxReferenceDataSets = builder.maxReferenceDataSets;
		maxRetries = builder.maxRetries;
		blockSlowdown = builder.blockSlowdown;
	}

	public Integer getBlockSlowdown() {
		return blockSlowdown;
	}

	public Double getEer() {
		return EER;
	}

	public Double getFaar() {
		return FAAR;
	}

	public Double getFar() {
		return FAR;
	}

	public Double getFrr() {
		return FRR;
	}

	public Integer getMaxReferenceDataSets() {
		return maxReferenceDataSets;
	}

	public Integer getMaxRetries() {
		return maxRetries;
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("BiometricAccuracyDescriptor{");
		sb.append("FAR=").append(FAR);
		sb.append(", FRR=").append(FRR);
		sb.append(", EER=").append(EER);
		sb.append(", FAAR=").append(FAAR);
		sb.append(", maxReferenceDataSets=").append(maxReferenceDataSets);
		sb.append(", maxRetries=").append(maxRetries);
		sb.append(", blockSlowdown=").append(blockSlowdown);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void validate() {
		// Rejects an instance whose seven fields are all null, for example newBuilder().build()
		// with no setter called. The four Double rates take part only in this rule; no range check
		// is applied to them.
		ArgumentChecks.checkArgument("At least one of the values MUST be set!",
				FAR != null || FRR != null || EER != null || FAAR != null || maxReferenceDataSets != null
						|| maxRetries != null || blockSlowdown != null);

		// The counts are optional, so each one is range-checked only when present, and a null
		// count passes.
		if (maxReferenceDataSets != null) {
			ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(maxReferenceDataSets), "maxReferenceDataSets is invalid value : ", maxReferenceDataSets);
		}
		if (maxRetries != null) {
			ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(maxRetries), "maxRetries is invalid value : ", maxRetries);
		}
		if (blockSlowdown != null) {
			ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(blockSlowdown), "blockSlowdown is invalid value : ", blockSlowdown);
		}
	}

	public static final class Builder implements Message.Builder {
		private Double FAR;
		private Double FRR;
		private Double EER;
		private Double FAAR;
		private Integer maxReferenceDataSets;
		private Integer maxRetries;
		private Integer blockSlowdown;

		public Builder() {
		}

		@Override
		public BiometricAccuracyDescriptor build() {
			// Validation runs on the constructed object, not on the builder, so build() throws
			// instead of returning an instance that breaks the rules.
			final BiometricAccuracyDescriptor context = new BiometricAccuracyDescriptor(this);
			context.validate();
			return context;
		}

		public Builder setBlockSlowdown(Integer blockSlowdown) {
			this.blockSlowdown = blockSlowdown;
			return this;
		}

		public Builder setEer(Double EER) {
			this.EER = EER;
			return this;
		}

		public Builder setFaar(Double FAAR) {
			this.FAAR = FAAR;
			return this;
		}

		public Builder setFar(Double FAR) {
			this.FAR = FAR;
			return this;
		}

		public Builder setFrr(Double FRR) {
			this.FRR = FRR;
			return this;
		}

		public Builder setMaxReferenceDataSets(Integer maxReferenceDataSets) {
			this.maxReferenceDataSets = maxReferenceDataSets;
			return this;
		}

		public Builder setMaxRetries(Integer maxRetries) {
			this.maxRetries = maxRetries;
			return this;
		}
	}
}
