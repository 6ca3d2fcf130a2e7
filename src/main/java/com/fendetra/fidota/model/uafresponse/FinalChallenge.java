/*
 * Groups the appID, challenge, facetID and channel bindings of a final challenge into one
 * Gson-mapped object, with a ChannelBindings instance nested under its own key.
 */
package com.fendetra.fidota.model.uafresponse;

import com.google.gson.annotations.SerializedName;

public class FinalChallenge {

    @SerializedName("appID")
    private String appID;
    @SerializedName("challenge")
    private String challenge;
    @SerializedName("facetID")
    private String facetID;
    /**
     * This maps to the singular JSON key "channelBinding" even though the Java field and its
     * accessors use the plural. JSON read or written must use the singular key, or the value stays
     * null.
     */
    @SerializedName("channelBinding")
    private ChannelBindings channelBindings;

    public FinalChallenge(String appID, String challenge, String facetID, ChannelBindings channelBindings) {
        this.appID = appID;
        this.challenge = challenge;
        this.facetID = facetID;
        this.channelBindings = channelBindings;
    }

    public String getAppID() {
        return appID;
    }

    public String getChallenge() {
        return challenge;
    }

    public ChannelBindings getChannelBindings() {
        return channelBindings;
    }

    public String getFacetID() {
        return facetID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setChannelBindings(ChannelBindings channelBindings) {
        this.channelBindings = channelBindings;
    }

    public void setFacetID(String facetID) {
        this.facetID = facetID;
    }
}
