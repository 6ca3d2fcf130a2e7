/*
 * Wraps one list of accepted-authenticator entries under the JSON key
 * "uafRequestPolicyAcceptedObjs", so it serializes as an object holding an array, unlike the bare
 * inner arrays that the policy's accepted field nests directly.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UafRequestPolicyAccepted implements Serializable {
    @SerializedName("uafRequestPolicyAcceptedObjs")
    private ArrayList<UafRequestPolicyAcceptedObj> uafRequestPolicyAcceptedObjs;

    /**
     * Keeps the passed list by reference; a null argument leaves the field null.
     */
    public UafRequestPolicyAccepted(ArrayList<UafRequestPolicyAcceptedObj> uafRequestPolicyAcceptedObjs) {
        this.uafRequestPolicyAcceptedObjs = uafRequestPolicyAcceptedObjs;
    }

    public ArrayList<UafRequestPolicyAcceptedObj> getUafRequestPolicyAcceptedObjs() {
        return uafRequestPolicyAcceptedObjs;
    }

    public void setUafRequestPolicyAcceptedObjs(ArrayList<UafRequestPolicyAcceptedObj> uafRequestPolicyAcceptedObjs) {
        this.uafRequestPolicyAcceptedObjs = uafRequestPolicyAcceptedObjs;
    }
}
