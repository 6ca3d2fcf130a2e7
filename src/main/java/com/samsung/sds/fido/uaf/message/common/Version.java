/*
 * Represents a protocol version as a major and a minor number, with UPV10 and UPV12 built once as
 * shared constants. Builder narrows its int arguments to short, and both build and fromJson run
 * validate. compareTo, equals and hashCode all work on the two numbers, ordering by major first
 * and minor second.
 */
package com.samsung.sds.fido.uaf.message.common;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * Fido UAF Version.
 */
public final class Version implements Message, Comparable<Version> {
    /**
     * Built through the Builder at class load, so these constants pass validate; a failure there
     * would stop the class from initializing.
     */
    public static final Version UPV10 = Version.newBuilder(1, 0).build();
    public static final Version UPV12 = Version.newBuilder(1, 2).build();

    private final Short major;
    private final Short minor;

    private Version(Builder builder) {
        this.major = builder.major;
        this.minor = builder.minor;
    }

    public static Version fromJson(String json) {
        Version ret = null;
        boolean tmp = false;
        try {
            ret = GsonHelper.fromJson(json, Version.class);
            tmp = null != ret;
        } catch (JsonSyntaxException |
                NullPointerException |
                ClassCastException |
                JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        ArgumentChecks.checkState("gson.fromJson() return NULL", tmp);
        ret.validate();
        return ret;
    }

    /**
     * Create a new builder to assist with Version.<br>
     * @param major major version number.
     * @param minor minor version number.
     *
     * @return A new {@link Builder}
     */
    public static Builder newBuilder(int major, int minor) {
        return new Builder(major, minor);
    }

    @Override
    public int compareTo(Version that) {
        // Subtracting two shorts cannot overflow an int, so the sign of the difference gives the
        // order. For 1.2 against 1.0 the major difference is 0, then 2 - 0 = 2, meaning later.
        int ret = this.major - that.major;
        if (0 != ret) {
            return ret;
        }

        return this.minor - that.minor;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (null == other || !(other instanceof Version)) {
            return false;
        }
        Version that = (Version) other;
        // Compares the boxed values with equals rather than ==, which on Short would test
        // identity.
        return that.major.equals(this.major) && that.minor.equals(this.minor);
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }

    @Override
    public int hashCode() {
        // Combines both numbers so the hash agrees with equals; for 1.0 it gives (17 * 31 + 1) *
        // 31 + 0 = 16368, and for 1.2 it gives 16370.
        int result = 17;
        result = 31 * result + this.major;
        result = 31 * result + this.minor;

        return result;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Version{");
        sb.append("major=").append(major);
        sb.append(", minor=").append(minor);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("major is NULL", major != null);
        ArgumentChecks.checkArgumentFormat(
                TypeValidator.isUnsignedShort(major), "major is invalid value", major);
        ArgumentChecks.checkArgument("minor is NULL", minor != null);
        ArgumentChecks.checkArgumentFormat(
                TypeValidator.isUnsignedShort(minor), "minor is invalid value", minor);
    }


    public final static class Builder implements Message.Builder {
        private final Short major;
        private final Short minor;

        private Builder(int major, int minor) {
            // The cast keeps only the low 16 bits, so 70000 becomes 4464 and 40000 becomes -25536;
            // validate then judges the narrowed value.
            this.major = (short)major;
            this.minor = (short)minor;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Version build() {
            final Version ret = new Version(this);
            ret.validate();
            return ret;
        }
    }
}
