/*
 * Holds the policy part of a request as Gson-mapped data: an "accepted" key whose value is an
 * array of arrays of accepted-authenticator entries, and a "disallowed" key holding an array of
 * disallowed entries. The class is Serializable, as are both element types it holds.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UafRequestPolicy implements Serializable {
    /**
     * The outer list holds groups and each inner list holds the entries of one group, so JSON
     * [[a,b],[c]] yields two inner lists of sizes 2 and 1.
     */
    @SerializedName("accepted")
    private ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> accepted;
    @SerializedName("disallowed")
    private ArrayList<UafRequestPolicyDisallowed> disallowed;

    /**
     * Both lists are stored by reference without copying, and the getters return those same lists,
     * so later changes to them by any holder show up in this policy.
     */
    public UafRequestPolicy(ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> accepted, ArrayList<UafRequestPolicyDisallowed> disallowed) {
        this.accepted = accepted;
        this.disallowed = disallowed;
    }

    @Override
    public String toString() {
        // ArrayList.toString prints each element's own toString, so accepted entries show as
        // {aaid=..., ...}. Disallowed entries have no override and print as class name and hash.
        return "{accepted=" + accepted + ", disallowed=" + disallowed + "}";
    }

    public ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> getAccepted() {
        return accepted;
    }

    public ArrayList<UafRequestPolicyDisallowed> getDisallowed() {
        return disallowed;
    }

    public void setAccepted(ArrayList<ArrayList<UafRequestPolicyAcceptedObj>> accepted) {
        this.accepted = accepted;
    }

    public void setDisallowed(ArrayList<UafRequestPolicyDisallowed> disallowed) {
        this.disallowed = disallowed;
    }
}
