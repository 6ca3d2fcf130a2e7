/*
 * Describes one accepted-authenticator entry as Gson-mapped data: lists of aaid and key ID strings
 * plus an integer user-verification value. Its toString is what a policy prints for its accepted
 * lists.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UafRequestPolicyAcceptedObj implements Serializable {
    @SerializedName("aaid")
    private ArrayList<String> aaid;
    @SerializedName("keyIDs")
    private ArrayList<String> keyIDs;
    /**
     * This is a primitive int, so when the JSON omits "userVerification" it reads as 0, and an
     * explicit 0 can't be told apart from a missing key.
     */
    @SerializedName("userVerification")
    private int userVerification;

    public UafRequestPolicyAcceptedObj(ArrayList<String> aaid, ArrayList<String> keyIDs, int userVerification) {
        this.aaid = aaid;
        this.keyIDs = keyIDs;
        this.userVerification = userVerification;
    }

    @Override
    public String toString() {
        // The lists print through ArrayList.toString. For example, an aaid list [x] with keyIDs
        // never set gives {aaid=[x], keyIDs=null, userVerification=0}.
        return "{aaid=" + aaid + ", keyIDs=" + keyIDs + ", userVerification=" + userVerification + "}";
    }

    public ArrayList<String> getAaid() {
        return aaid;
    }

    public ArrayList<String> getKeyIDs() {
        return keyIDs;
    }

    public int getUserVerification() {
        return userVerification;
    }

    public void setAaid(ArrayList<String> aaid) {
        this.aaid = aaid;
    }

    public void setKeyIDs(ArrayList<String> keyIDs) {
        this.keyIDs = keyIDs;
    }

    public void setUserVerification(int userVerification) {
        this.userVerification = userVerification;
    }
}
