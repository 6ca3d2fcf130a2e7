/*
 * Holds a required base and minimum length plus optional retry and slowdown counts. An instance is
 * built through Builder, whose constructor takes the two required values, or parsed by fromJson.
 * Both paths call validate() before returning an instance. That is what lets the int getters unbox
 * base and minLength without a null check.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * This class is application implementation of CodeAccuracyDescriptor
 * 
 *
 */
public class CodeAccuracyDescriptor implements Message {

	/**
	 * Follows the same parsing contract as the other descriptors. Each listed parse exception
	 * becomes IllegalArgumentException, a null result fails checkState, and the object is
	 * validated before it is returned.
	 */
	public static CodeAccuracyDescriptor fromJson(String json) {
		CodeAccuracyDescriptor obj = null;
		try {
			obj = GsonHelper.fromJson(json, CodeAccuracyDescriptor.class);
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

	public static Builder newBuilder(int base, int minLength) {
		return new Builder(base, minLength);
	}

	private final Integer base;

	private final Integer minLength;

	private final Integer maxRetries;

	private final Integer blockSlowdown;

	private CodeAccuracyDescriptor(Builder builder) {
		this.base = builder.base;
		this.minLength = builder.minLength;
		this.maxRetries = builder.maxRetries;
		this.blockSlowdown = builder.blockSlowdown;
	}

	/**
	 * Unboxes the Integer field, so a null base would throw NullPointerException here; validate()
	 * on both creation paths rules that out.
	 */
	public int getBase() {
		return base;
	}

	public Integer getBlockSlowdown() {
		return blockSlowdown;
	}

	public Integer getMaxRetries() {
		return maxRetries;
	}

	public int getMinLength() {
		return minLength;
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("CodeAccuracyDescriptor{");
		sb.append("base=").append(base);
		sb.append(", minLength=").append(minLength);
		sb.append(", maxRetries=").append(maxRetries);
		sb.append(", blockSlowdown=").append(blockSlowdown);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void validate() {
		// Builder can never leave base or minLength null, because its constructor takes primitive
		// ints. JSON input can omit them, though, so these null checks matter for fromJson.
		ArgumentChecks.checkArgument("base is NULL", base != null);
		ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(base), "base is invalid value : ", base);

		ArgumentChecks.checkArgument("minLength is NULL", minLength != null);
		ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(minLength), "minLength is invalid value : ", minLength);

		if (maxRetries != null) {
			ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(maxRetries), "maxRetries is invalid value : ", maxRetries);
		}
		if (blockSlowdown != null) {
			ArgumentChecks.checkValid(TypeValidator.isUnsignedShort(blockSlowdown), "blockSlowdown is invalid value : ", blockSlowdown);
		}
	}

	public static final class Builder implements Message.Builder {
		private final Integer base;
		private final Integer minLength;
		private Integer maxRetries;
		private Integer blockSlowdown;

		/**
		 * The int parameters are boxed into final fields, so a builder always holds both required
		 * values. Their range checks wait until build() calls validate().
		 */
		public Builder(int base, int minLength) {
			this.base = base;
			this.minLength = minLength;
		}

		@Override
		public CodeAccuracyDescriptor build() {
			final CodeAccuracyDescriptor context = new CodeAccuracyDescriptor(this);
			context.validate();
			return context;
		}

		public Builder setBlockSlowdown(Integer blockSlowdown) {
			this.blockSlowdown = blockSlowdown;
			return this;
		}

		public Builder setMaxRetries(Integer maxRetries) {
			this.maxRetries = maxRetries;
			return this;
		}
	}
}
