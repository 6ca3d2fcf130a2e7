package com.samsung.sds.fido.uaf.client.sdk;

import android.util.Log;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an information related to FIDO UAF authenticator. The implementation is based on {@link com.samsung.sds.fido.uaf.client.common.message.Authenticator}.
 */
public class Authenticator {
    private static final String TAG = Authenticator.class.getSimpleName();

    private final com.samsung.sds.fido.uaf.client.common.message.Authenticator authenticator;

    /**
     * Instantiates a new Authenticator with the specified authenticator.
     *
     * @param authenticator the authenticator
     * @throws IllegalArgumentException if the authenticator is {@code null}
     */
    public Authenticator(com.samsung.sds.fido.uaf.client.common.message.Authenticator authenticator) {
        ArgumentChecks.checkArgument("authenticator is null", authenticator != null);

        this.authenticator = authenticator;
    }

    private String toSummaryMessage(String message, int length) {
        if (message == null || message.isEmpty() || length >= message.length()) {
            return message;
        } else {
            return message.substring(0, length) + " ...";
        }
    }

    /**
     * Returns an AAID of authenticator.
     *
     * @return the AAID
     */
    public String getAaid() {
        return authenticator.getAaid();
    }

    /**
     * Returns an assertion scheme of authenticator.
     *
     * @return the assertion scheme
     */
    public String getAssertionScheme() {
        return authenticator.getAssertionScheme();
    }

    /**
     * Returns an attachment hint of authenticator.
     *
     * @return the attachment hint
     */
    public int getAttachmentHint() {
        return authenticator.getAttachmentHint();
    }

    /**
     * Returns a list of attestation type.
     *
     * @return the list of attestation type
     */
    public List<Short> getAttestationTypeList() {
        return authenticator.getAttestationTypeList();
    }

    /**
     * Returns an authentication algorithm of authenticator.
     *
     * @return the authentication algorithm
     */
    public short getAuthenticationAlgorithm() {
        return authenticator.getAuthenticationAlgorithm();
    }

    /**
     * Returns a description of authenticator.
     *
     * @return the description
     */
    public String getDescription() {
        return authenticator.getDescription();
    }

    /**
     * Returns an icon of authenticator.
     *
     * @return the icon
     */
    public String getIcon() {
        return authenticator.getIcon();
    }

    /**
     * Returns a key protection of authenticator.
     *
     * @return the key protection
     */
    public short getKeyProtection() {
        return authenticator.getKeyProtection();
    }

    /**
     * Returns a matcher protection of authenticator.
     *
     * @return the matcher protection
     */
    public short getMatcherProtection() {
        return authenticator.getMatcherProtection();
    }

    /**
     * Returns a list of UAF version which supported by authenticator.
     *
     * @return the list of UAF version
     */
    public List<Version> getSupportedUafVersionList() {
        List<com.samsung.sds.fido.uaf.message.common.Version> versionList = authenticator.getSupportedUafVersionList();
        if (versionList == null) {
            return null;
        }

        List<Version> supportedUafVersionList = new ArrayList<>();
        for (com.samsung.sds.fido.uaf.message.common.Version version : versionList) {
            try {
                supportedUafVersionList.add(new Version(version));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "getSupportedUafVersionList is failed. version is null.", e);
            }
        }
        return supportedUafVersionList;
    }

    /**
     * Returns TC(Transaction Confirmation) display.
     *
     * @return the TC display
     */
    public short getTcDisplay() {
        return authenticator.getTcDisplay();
    }

    /**
     * Returns TC(Transaction Confirmation) display content type.
     *
     * @return the TC display content type
     */
    public String getTcDisplayContentType() {
        return authenticator.getTcDisplayContentType();
    }

    /**
     * Returns a list of TC(Transaction Confirmation) display as descriptor.
     *
     * @return the TC display as descriptor
     */
    public List<DisplayPngCharacteristicsDescriptor> getTcDisplayPNGCharacteristicList() {
        List<com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristicsList = authenticator.getTcDisplayPNGCharacteristicList();
        if (tcDisplayPNGCharacteristicsList == null) {
            return null;
        }

        List<DisplayPngCharacteristicsDescriptor> displayPNGCharacteristicsDescriptor = new ArrayList<>();
        for (com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor descriptor : tcDisplayPNGCharacteristicsList) {
            try {
                displayPNGCharacteristicsDescriptor.add(new DisplayPngCharacteristicsDescriptor(descriptor));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "getTcDisplayPNGCharacteristicList is failed. descriptor is null.", e);
            }
        }
        return displayPNGCharacteristicsDescriptor;
    }

    /**
     * Returns a title of authenticator.
     *
     * @return the title
     */
    public String getTitle() {
        return authenticator.getTitle();
    }

    /**
     * Returns a user verification of authenticator.
     *
     * @return the user verification
     */
    public int getUserVerification() {
        return authenticator.getUserVerification();
    }

    /**
     * Returns true if second factor only.
     *
     * @return true if second factor only
     */
    public boolean isSecondFactorOnly() {
        return authenticator.isSecondFactorOnly();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Authenticator{")
                .append("aaid='").append(authenticator.getAaid()).append('\'')
                .append(", description='").append(authenticator.getDescription()).append('\'')
                .append(", icon='").append(toSummaryMessage(authenticator.getIcon(), 30)).append('\'')
                .append(", supportedUAFVersions=").append(authenticator.getSupportedUafVersionList())
                .append(", userVerification=").append(authenticator.getUserVerification())
                .append(", keyProtection=").append(authenticator.getKeyProtection())
                .append(", matcherProtection=").append(authenticator.getMatcherProtection())
                .append(", attachmentHint=").append(authenticator.getAttachmentHint())
                .append(", tcDisplay=").append(authenticator.getTcDisplay())
                .append(", authenticationAlgorithm=").append(authenticator.getAuthenticationAlgorithm())
                .append(", attestationTypes=").append(authenticator.getAttestationTypeList())
                .append(", assertionScheme='").append(authenticator.getAssertionScheme()).append('\'')
                .append(", title='").append(authenticator.getTitle()).append('\'')
                .append(", isSecondFactorOnly=").append(authenticator.isSecondFactorOnly())
                .append(", tcDisplayContentType='").append(authenticator.getTcDisplayContentType()).append('\'')
                .append(", tcDisplayPNGCharacteristics=").append(authenticator.getTcDisplayPNGCharacteristicList())
                .append('}');
        return builder.toString();
    }
}
