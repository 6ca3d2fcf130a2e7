/*
 * Holds a UAF request as Gson maps it: a header with op, version and app ID, a challenge string, a
 * username, a policy and a list of authenticator entries. It and its header, version and
 * authenticator types implement Serializable.
 */
package com.fendetra.fidota.model.uafrequest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UafRequest implements Serializable {

    @SerializedName("header")
    private UafRequestHeader header;
    @SerializedName("challenge")
    private String challenge;
    @SerializedName("username")
    private String username;
    @SerializedName("policy")
    private UafRequestPolicy policy;
    @SerializedName("authenticators")
    private ArrayList<UafRequestAuthenticator> authenticators;


    /**
     * Opens with a bare brace and embeds the header's toString; list entries print through
     * UafRequestAuthenticator, which keeps Object's default toString.
     */
    @Override
    public String toString() {
        return "{" +
                "header=" + header +
                ", challenge='" + challenge + '\'' +
                ", username='" + username + '\'' +
                ", policy=" + policy +
                ", authenticators=" + authenticators +
                '}';
    }

    public ArrayList<UafRequestAuthenticator> getAuthenticators() {
        return authenticators;
    }

    public String getChallenge() {
        return challenge;
    }

    public UafRequestHeader getHeader() {
        return header;
    }

    public UafRequestPolicy getPolicy() {
        return policy;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this object.
     */
    public void setAuthenticators(ArrayList<UafRequestAuthenticator> authenticators) {
        this.authenticators = authenticators;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setHeader(UafRequestHeader header) {
        this.header = header;
    }

    public void setPolicy(UafRequestPolicy policy) {
        this.policy = policy;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The only constructor; with no no-arg form, Gson builds instances without running it, so
     * fields absent from the JSON stay null.
     */
    public UafRequest(UafRequestHeader header, String challenge, String username, UafRequestPolicy policy, ArrayList<UafRequestAuthenticator> authenticators) {
        this.header = header;
        this.challenge = challenge;
        this.username = username;
        this.policy = policy;
        this.authenticators = authenticators;
    }

}
