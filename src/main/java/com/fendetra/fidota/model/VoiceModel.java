/*
 * Adds voice settings to the shared FidoModel state: an auth token plus voice type and mode ints,
 * each stored as given with no checks, so unset values stay null or 0.
 */
package com.fendetra.fidota.model;

public class VoiceModel extends FidoModel {

    private String authToken;
    private int voiceType;
    private int voiceMode;


    public String getAuthToken() {
        return authToken;
    }

    public int getVoiceMode() {
        return voiceMode;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setVoiceMode(int voiceMode) {
        this.voiceMode = voiceMode;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }
}
