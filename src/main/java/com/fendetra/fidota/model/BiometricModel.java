/*
 * Holds the settings for one biometric prompt on top of the user and error-count state inherited
 * from FidoModel: an auth token, the allowed authenticator value, the prompt's title, subtitle,
 * cancel text and description, and a flag for whether biometrics are used. Each accessor reads or
 * writes one field as given, with no checks, so unset strings stay null, the int 0 and the flag
 * false.
 */
package com.fendetra.fidota.model;

public class BiometricModel extends FidoModel {

    private String authToken;
    private int allowedAuthenticator;
    private String title;
    private String subTitle;
    private String cancelText;
    private String description;
    private boolean useBioMetric;


    public int getAllowedAuthenticator() {
        return allowedAuthenticator;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getDescription() {
        return description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isUseBioMetric() {
        return useBioMetric;
    }

    public void setAllowedAuthenticator(int allowedAuthenticator) {
        this.allowedAuthenticator = allowedAuthenticator;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseBioMetric(boolean useBioMetric) {
        this.useBioMetric = useBioMetric;
    }
}
