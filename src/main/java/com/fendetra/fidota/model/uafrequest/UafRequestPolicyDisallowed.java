/*
 * Carries a list of disallowed strings under the JSON key "disalloweds" and forms one element of a
 * policy's disallowed array. Unlike the accepted entry type, it has no toString override.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UafRequestPolicyDisallowed implements Serializable {
    @SerializedName("disalloweds")
    private ArrayList<String> disalloweds;

    public UafRequestPolicyDisallowed(ArrayList<String> disalloweds) {
        this.disalloweds = disalloweds;
    }

    public ArrayList<String> getDisalloweds() {
        return disalloweds;
    }

    public void setDisalloweds(ArrayList<String> disalloweds) {
        this.disalloweds = disalloweds;
    }
}
