/*
 * Holds seven required integer values named after PNG header fields and an optional list of
 * RgbPalletteEntry. Instances come from the Builder or from fromJson. The Builder is reachable
 * only through newBuilder, because its constructor is private. Both paths call validate(), which
 * checks all seven header values and then validates each palette entry in turn. The palette is
 * copied when it enters the builder and again each time getPlteList returns it, so callers never
 * hold the list stored inside an instance.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is application implementation of DisplayPngCharacteristicsDescriptor
 * 
 */
public class DisplayPngCharacteristicsDescriptor implements Message {

	/**
	 * Maps the listed parse exceptions to IllegalArgumentException and then validates the result,
	 * which also validates every palette entry.
	 */
	public static DisplayPngCharacteristicsDescriptor fromJson(String json) {
		DisplayPngCharacteristicsDescriptor obj = null;
		try {
			obj = GsonHelper.fromJson(json, DisplayPngCharacteristicsDescriptor.class);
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

	public static Builder newBuilder(int width, int height, int bitDepth, int colorType, int compression, int filter, int interlace) {
		return new Builder(width, height, bitDepth, colorType, compression, filter, interlace);
	}

	private final Integer width;
	private final Integer height;
	private final Integer bitDepth;
	private final Integer colorType;
	private final Integer compression;
	private final Integer filter;
	private final Integer interlace;
	private final List<RgbPalletteEntry> plte;

	private DisplayPngCharacteristicsDescriptor(Builder builder) {
		this.width = builder.width;
		this.height = builder.height;
		this.bitDepth = builder.bitDepth;
		this.colorType = builder.colorType;
		this.compression = builder.compression;
		this.filter = builder.filter;
		this.interlace = builder.interlace;
		// The list reference is shared with the builder, not copied. A later setPlteList installs
		// a fresh list in the builder, so instances already built keep their own list.
		this.plte = builder.plte;
	}

	/**
	 * Unboxes a field that validate() has confirmed is non-null on both creation paths.
	 */
	public int getBitDepth() {
		return bitDepth;
	}

	public int getColourType() {
		return colorType;
	}

	public int getCompression() {
		return compression;
	}

	public int getFilter() {
		return filter;
	}

	public int getHeight() {
		return height;
	}

	public int getInterlace() {
		return interlace;
	}

	/**
	 * Returns null when no palette was given, otherwise an immutable copy. ImmutableList.copyOf
	 * rejects null elements, but validate() has already excluded those.
	 */
	public List<RgbPalletteEntry> getPlteList() {
		if (plte == null) {
			return null;
		}

		return ImmutableList.copyOf(plte);
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String toJson() {
		return GsonHelper.toJson(this);
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("DisplayPNGCharacteristicsDescriptor{");
		sb.append("width=").append(width);
		sb.append(", height=").append(height);
		sb.append(", bitDepth=").append(bitDepth);
		sb.append(", colorType=").append(colorType);
		sb.append(", compression=").append(compression);
		sb.append(", filter=").append(filter);
		sb.append(", interlace=").append(interlace);
		sb.append(", plte=").append(plte);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public void validate() {
		ArgumentChecks.checkArgument("width is NULL", width != null);
		// Width and height use the unsigned-long check, which is a different rule from the octet
		// check applied to the five fields below.
		ArgumentChecks.checkValid(TypeValidator.isUnsignedLong(width), "width is invalid value : ", width);

		ArgumentChecks.checkArgument("height is NULL", height != null);
		ArgumentChecks.checkValid(TypeValidator.isUnsignedLong(height), "height is invalid value : ", height);

		ArgumentChecks.checkArgument("bitDepth is NULL", bitDepth != null);
		if (bitDepth != null) {
			// The test intValue() == shortValue() holds only when the value fits in a short, so
			// narrowing cannot hide an overflow. For 65537 the short is 1, the comparison fails,
			// and the value is rejected rather than tested as 1.
			ArgumentChecks.checkValid(bitDepth.intValue() == bitDepth.shortValue() && TypeValidator.isOctet(bitDepth.shortValue()), "bitDepth is invalid value : ", bitDepth);
		}

		ArgumentChecks.checkArgument("colorType is NULL", colorType != null);
		if (colorType != null) {
			ArgumentChecks.checkValid(colorType.intValue() == colorType.shortValue() && TypeValidator.isOctet(colorType.shortValue()), "colorType is invalid value : ", colorType);
		}

		ArgumentChecks.checkArgument("compression is NULL", compression != null);
		if (compression != null) {
			ArgumentChecks.checkValid(compression.intValue() == compression.shortValue() && TypeValidator.isOctet(compression.shortValue()), "compression is invalid value : ", compression);
		}

		ArgumentChecks.checkArgument("filter is NULL", filter != null);
		if (filter != null) {
			ArgumentChecks.checkValid(filter.intValue() == filter.shortValue() && TypeValidator.isOctet(filter.shortValue()), "filter is invalid value : ", filter);
		}

		ArgumentChecks.checkArgument("interlace is NULL", interlace != null);
		if (interlace != null) {
			ArgumentChecks.checkValid(interlace.intValue() == interlace.shortValue() && TypeValidator.isOctet(interlace.shortValue()), "interlace is invalid value : ", interlace);
		}

		// The palette is optional, but when present it must be non-empty and must hold no null
		// entries. Each entry's own validate() runs in list order, so the first bad entry stops
		// validation.
		if (plte != null) {
			ArgumentChecks.checkArgument("plte is EMPTY", !plte.isEmpty());

			for (RgbPalletteEntry obj : plte) {
				ArgumentChecks.checkArgument("plte has NULL", obj != null);
				obj.validate();
			}
		}
	}

	public static final class Builder implements Message.Builder {

		private final Integer width;
		private final Integer height;
		private final Integer bitDepth;
		private final Integer colorType;
		private final Integer compression;
		private final Integer filter;
		private final Integer interlace;
		private List<RgbPalletteEntry> plte;

		private Builder(int width, int height, int bitDepth, int colorType, int compression, int filter, int interlace) {
			this.width = width;
			this.height = height;
			this.bitDepth = bitDepth;
			this.colorType = colorType;
			this.compression = compression;
			this.filter = filter;
			this.interlace = interlace;
		}

		@Override
		public DisplayPngCharacteristicsDescriptor build() {
			final DisplayPngCharacteristicsDescriptor context = new DisplayPngCharacteristicsDescriptor(this);
			context.validate();
			return context;
		}

		/**
		 * Copies the caller's list, so later changes to that list do not reach the builder.
		 * Passing null leaves any palette set earlier in place rather than clearing it.
		 */
		public Builder setPlteList(List<RgbPalletteEntry> plte) {
			if (plte != null) {
				this.plte = new ArrayList<RgbPalletteEntry>(plte);
			}
			return this;
		}
	}
}
