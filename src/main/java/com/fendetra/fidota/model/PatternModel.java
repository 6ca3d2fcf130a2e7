/*
 * Adds pattern-lock settings to the shared FidoModel state: an auth token, pattern type and data
 * mode ints, and a direct-mode flag, each stored as given with no validation.
 */
package com.fendetra.fidota.model;

public class PatternModel extends FidoModel {

    private String authToken;
    private int patternType;
    private int patternDataMode;
    /**
     * Defaults to false until set, so a fresh instance reads as not in direct mode.
     */
    private boolean patternInDirectMode;


    public String getAuthToken() {
        return authToken;
    }

    public int getPatternDataMode() {
        return patternDataMode;
    }

    public int getPatternType() {
        return patternType;
    }

    public boolean isPatternInDirectMode() {
        return patternInDirectMode;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setPatternDataMode(int patternDataMode) {
        this.patternDataMode = patternDataMode;
    }

    public void setPatternInDirectMode(boolean patternInDirectMode) {
        this.patternInDirectMode = patternInDirectMode;
    }

    public void setPatternType(int patternType) {
        this.patternType = patternType;
    }
}
