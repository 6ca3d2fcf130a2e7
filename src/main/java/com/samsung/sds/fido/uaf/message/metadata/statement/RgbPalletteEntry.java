/*
 * Holds one immutable palette colour as three required integer components, r, g and b. It is
 * created either by fromJson, which parses with GsonHelper and validates, or by Builder.build,
 * which copies the three values and validates. validate rejects any missing component and any
 * value TypeValidator.isUnsignedShort refuses. toJson writes the colour back through GsonHelper.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;


import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * RgbPalletteEntry class.
 * 
 * <pre>
 * dictionary RgbPalletteEntry {
 *     unsigned short r;
 *     unsigned short g;
 *     unsigned short b;
 * };
 * </pre>
 * 
 */
public class RgbPalletteEntry implements Message {
    /**
     * Boxed so validate can catch a component absent from parsed JSON; the builder can never leave
     * one null because it takes primitive ints.
     */
    private final Integer r;
    private final Integer g;
    private final Integer b;

    private RgbPalletteEntry(final Builder builder) {
        this.r = builder.r;
        this.g = builder.g;
        this.b = builder.b;
    }

    /**
     * Gson and null-pointer failures become IllegalArgumentException, and a null parse result
     * fails the parsed check. Only after that is the object validated, since it did not come
     * through the builder.
     */
    public static RgbPalletteEntry fromJson(final String json) {
        RgbPalletteEntry rgbPalletteEntry = null;
        boolean parsed;
        try {
            rgbPalletteEntry = GsonHelper.fromJson(json, RgbPalletteEntry.class);
            parsed = rgbPalletteEntry != null;
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        ArgumentChecks.assertNotNullAndIfNotThrow("gson.fromJson() return NULL", parsed);
        rgbPalletteEntry.validate();
        return rgbPalletteEntry;
    }

    public static Builder newBuilder(final int r, final int g, final int b) {
        return new Builder(r, g, b);
    }

    /**
     * The getters unbox, so they depend on validate having ruled out null components.
     */
    public int getB() {
        return b;
    }

    public int getG() {
        return g;
    }

    public int getR() {
        return r;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("rgbPalletteEntry{r=");
        sb.append(r);
        sb.append(", g=").append(g);
        sb.append(", b=").append(b);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        // Components are checked in r, g, b order, each null check before its range check. The
        // first failure stops validation, so the message names only the first bad component.
        ArgumentChecks.assertAndIfNotThrow("r is NULL", r != null);
        ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedShort(r), "r is invalid value : ", r);
        ArgumentChecks.assertAndIfNotThrow("g is NULL", g != null);
        ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedShort(g), "g is invalid value : ", g);
        ArgumentChecks.assertAndIfNotThrow("b is NULL", b != null);
        ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedShort(b), "b is invalid value : ", b);
    }

    public static final class Builder implements Message.Builder {
        private final Integer r;
        private final Integer g;
        private final Integer b;

        /**
         * Builder will build RGBPalletteEntry message.
         * 
         * @param r
         *            required field. not support NULL.
         * @param g
         *            required field. not support NULL.
         * @param b
         *            required field. not support NULL.
         */
        public Builder(final int r, final int g, final int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }

        @Override
        public RgbPalletteEntry build() {
            // Validation runs on every build, so an out-of-range component surfaces here rather
            // than when the Builder is created.
            final RgbPalletteEntry rgbPalletteEntry = new RgbPalletteEntry(this);
            rgbPalletteEntry.validate();
            return rgbPalletteEntry;
        }
    }
}
