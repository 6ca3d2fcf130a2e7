package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents output of GetRegistrations method.
 *
 * @see AppRegistration
 */
public class GetRegistrationsOut implements Message {

    private final List<AppRegistration> appRegs;

    /**
     * Creates GetRegistrationsOut object from JSON representation of this object.
     *
     * @param json {@link String} containing JSON represetation of GetRegistrationsOut object.
     * @return {@link GetRegistrationsOut} object constructed from JSON reprentation.
     */
    public static GetRegistrationsOut fromJson(String json) {
        boolean parsedOk = false;
        GetRegistrationsOut result = null;
        try {
            result = GsonHelper.fromJson(json, GetRegistrationsOut.class);
            parsedOk = result != null;
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException ex) {
            throw new IllegalArgumentException(ex);
        }

        ArgumentChecks.checkResult("gson.fromJson() return NULL", parsedOk);
        result.validate();
        return result;
    }

    /**
     * Creates new builder for instantiating this object.
     *
     * @param appRegList {@link #getAppRegistrationList()}
     * @return {@link Builder} object.
     */
    public static Builder newBuilder(List<AppRegistration> appRegList) {
        return new Builder(appRegList);
    }

    private GetRegistrationsOut(Builder builder) {
        this.appRegs = builder.appRegs;
    }

    /**
     * List of {@link #appRegs} values.
     *
     * @return List of all UAuth.key-handles as {@link AppRegistration} values. Read-only list.
     */
    public List<AppRegistration> getAppRegistrationList() {
        return ImmutableList.copyOf(appRegs);
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetRegistrationsOut{");
        sb.append("appRegs=").append(appRegs);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkCondition("appRegs is NULL", appRegs != null);
        for (AppRegistration eachAppReg : appRegs) {
            ArgumentChecks.checkCondition("appRegs has NULL", eachAppReg != null);
            eachAppReg.validate();
        }
    }

    /**
     * Builder class used for creating new GetRegistrationsOut object.
     */
    public static final class Builder implements Message.Builder {

        private List<AppRegistration> appRegs;

        /**
         * Creates a new GetRegistrationsOut builder.
         */
        private Builder(List<AppRegistration> appRegList) {
            if (appRegList != null) this.appRegs = new ArrayList<>(appRegList);
        }

        @Override
        public GetRegistrationsOut build() {
            GetRegistrationsOut ret = new GetRegistrationsOut(this);
            ret.validate();
            return ret;
        }
    }
}
