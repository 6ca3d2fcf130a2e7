package com.samsung.sds.fido.uaf.client.common.message;

import com.google.gson.Gson;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor;
import com.samsung.sds.fido.uaf.message.registry.AssertionSchemes;
import com.samsung.sds.fido.uaf.message.registry.AttachmentHint;
import com.samsung.sds.fido.uaf.message.registry.AuthenticationAlgorithm;
import com.samsung.sds.fido.uaf.message.registry.KeyProtection;
import com.samsung.sds.fido.uaf.message.registry.MatcherProtection;
import com.samsung.sds.fido.uaf.message.registry.TagType;
import com.samsung.sds.fido.uaf.message.registry.TcDisplay;
import com.samsung.sds.fido.uaf.message.registry.UserVerification;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the 'Authenticator' object of the FIDO UAF protocol.
 */
public class Authenticator implements Message {
    public static final class Builder implements Message.Builder {
        private final String title;
        private final String aaid;
        private final String description;
        private List<Version> supportedUAFVersions;
        private final String assertionScheme;
        private final Short authenticationAlgorithm;
        private List<Short> attestationTypes;
        private final Integer userVerification;
        private final Short keyProtection;
        private final Short matcherProtection;
        private final Integer attachmentHint;
        private final Boolean isSecondFactorOnly;
        private final Short tcDisplay;
        private final String tcDisplayContentType;
        private List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
        private final String icon;
        private List<String> supportedExtensionIDs;

        /**
         * Constructor.
         * 
         * @param title expected title
         * @param aaid expected authenticator AAID
         * @param description expected description
         * @param supportedUAFVersions expected supported UAF versions
         * @param assertionScheme expected assertion scheme
         * @param authenticationAlgorithm expected authentication algorithm
         * @param attestationTypes expected attestation types
         * @param userVerification expected user verification
         * @param keyProtection expected key protection
         * @param matcherProtection expected matcher protection
         * @param attachmentHint expected attachment hint
         * @param isSecondFactorOnly expected secondary type
         * @param tcDisplay expected Transaction Confirmation display style
         * @param tcDisplayContentType expected Transaction Confirmation display content type
         * @param tcDisplayPNGCharacteristics expected Transaction Confirmation display PNG characteristics
         * @param icon extected icon
         * @param supportedExtensionIDs extected supported extension IDs
         */
        public Builder(String title, String aaid, String description,
                List<Version> supportedUAFVersions, String assertionScheme,
                short authenticationAlgorithm, List<Short> attestationTypes, int userVerification,
                short keyProtection, short matcherProtection, int attachmentHint,
                boolean isSecondFactorOnly, short tcDisplay, String tcDisplayContentType,
                List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics, String icon,
                List<String> supportedExtensionIDs) {
            this.title = title;
            this.aaid = aaid;
            this.description = description;
            if (supportedUAFVersions != null) {
                this.supportedUAFVersions = new ArrayList<Version>(supportedUAFVersions);
            }
            this.assertionScheme = assertionScheme;
            this.authenticationAlgorithm = authenticationAlgorithm;
            if (attestationTypes != null) {
                this.attestationTypes = new ArrayList<Short>(attestationTypes);
            }
            this.userVerification = userVerification;
            this.keyProtection = keyProtection;
            this.matcherProtection = matcherProtection;
            this.attachmentHint = attachmentHint;
            this.isSecondFactorOnly = isSecondFactorOnly;
            this.tcDisplay = tcDisplay;
            this.tcDisplayContentType = tcDisplayContentType;
            if (tcDisplayPNGCharacteristics != null) {
                this.tcDisplayPNGCharacteristics =
                        new ArrayList<DisplayPngCharacteristicsDescriptor>(
                                tcDisplayPNGCharacteristics);
            }
            this.icon = icon;
            if (supportedExtensionIDs != null) {
                this.supportedExtensionIDs = new ArrayList<String>(supportedExtensionIDs);
            }
        }

        @Override
        public Authenticator build() {
            Authenticator authenticator = new Authenticator(this);
            authenticator.validate();
            return authenticator;
        }

        public Authenticator build(boolean isValidate) {
            Authenticator authenticator = new Authenticator(this);
            if (isValidate) {
                authenticator.validate();
            }
            return authenticator;
        }
    }

    private static final String IMAGE_PNG_CONTENT_TYPE = "image/png";

    /**
     * Parses the JSON string to retrieve the UAF {@link Authenticator} object.
     * 
     * @param json a JSON string
     * @return a {@link Authenticator} object retrieved from the given {@code json} string
     */
    public static Authenticator fromJson(String json) {
        Authenticator authenticator = null;
        try {
            authenticator = new Gson().fromJson(json, Authenticator.class);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        ArgumentChecks.checkState("gson.fromJson() return NULL", authenticator != null);
        authenticator.validate();
        return authenticator;
    }

    /**
     * Returns a builder object of this class.
     * 
     * @param title expected title
     * @param aaid expected authenticator AAID
     * @param description expected description
     * @param supportedUAFVersions expected supported UAF versions
     * @param assertionScheme expected assertion scheme
     * @param authenticationAlgorithm expected authentication algorithm
     * @param attestationTypes expected attestation types
     * @param userVerification expected user verification
     * @param keyProtection expected key protection
     * @param matcherProtection expected matcher protection
     * @param attachmentHint expected attachment hint
     * @param isSecondFactorOnly expected secondary type
     * @param tcDisplay expected Transaction Confirmation display style
     * @param tcDisplayContentType expected Transaction Confirmation display content type
     * @param tcDisplayPNGCharacteristics expected Transaction Confirmation display PNG characteristics
     * @param icon extected icon
     * @param supportedExtensionIDs extected supported extension IDs
     * @return a new builder to construct {@link Authenticator}
     */
    public static Builder newBuilder(String title, String aaid, String description,
            List<Version> supportedUAFVersions, String assertionScheme,
            short authenticationAlgorithm, List<Short> attestationTypes, int userVerification,
            short keyProtection, short matcherProtection, int attachmentHint,
            boolean isSecondFactorOnly, short tcDisplay, String tcDisplayContentType,
            List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics, String icon,
            List<String> supportedExtensionIDs) {
        return new Builder(title, aaid, description, supportedUAFVersions, assertionScheme,
                authenticationAlgorithm, attestationTypes, userVerification, keyProtection,
                matcherProtection, attachmentHint, isSecondFactorOnly, tcDisplay,
                tcDisplayContentType, tcDisplayPNGCharacteristics, icon, supportedExtensionIDs);
    }

    private final String title;
    private final String aaid;
    private final String description;

    private final List<Version> supportedUAFVersions;

    private final String assertionScheme;
    private final Short authenticationAlgorithm;

    private final List<Short> attestationTypes;
    private final Integer userVerification;

    private final Short keyProtection;
    private final Short matcherProtection;

    private final Integer attachmentHint;
    private final Boolean isSecondFactorOnly;

    private final Short tcDisplay;
    private final String tcDisplayContentType;

    private final List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;

    private final String icon;

    private final List<String> supportedExtensionIDs;

    /**
     * Constructor.
     * 
     * @param builder {@link Builder} to build this authenticator
     */
    private Authenticator(Builder builder) {
        title = builder.title;
        aaid = builder.aaid;
        description = builder.description;
        supportedUAFVersions = builder.supportedUAFVersions;
        assertionScheme = builder.assertionScheme;
        authenticationAlgorithm = builder.authenticationAlgorithm;
        attestationTypes = builder.attestationTypes;
        userVerification = builder.userVerification;
        keyProtection = builder.keyProtection;
        matcherProtection = builder.matcherProtection;
        attachmentHint = builder.attachmentHint;
        isSecondFactorOnly = builder.isSecondFactorOnly;
        tcDisplay = builder.tcDisplay;
        tcDisplayContentType = builder.tcDisplayContentType;
        tcDisplayPNGCharacteristics = builder.tcDisplayPNGCharacteristics;
        icon = builder.icon;
        supportedExtensionIDs = builder.supportedExtensionIDs;

    }

    private String toSummaryMessage(String message, int limitLen) {
        if (message == null || message.isEmpty() || limitLen >= message.length()) {
            return message;
        }
        return message.substring(0, limitLen) + " ...";
    }

    /**
     * Returns the authenticator's AAID.
     * 
     * @return the authenticator's AAID
     */
    public String getAaid() {
        return aaid;
    }

    /**
     * Returns the authenticator's assertion scheme.
     * 
     * @return the authenticator's assertion scheme
     */
    public String getAssertionScheme() {
        return assertionScheme;
    }

    /**
     * Returns the authenticator's attachment hint.
     * 
     * @return the authenticator's attachment hint
     */
    public int getAttachmentHint() {
        return attachmentHint;
    }

    /**
     * Returns an list of the authenticator's attestation types.
     * 
     * @return a list of the authenticator's attestation types
     */
    public List<Short> getAttestationTypeList() {
        if (attestationTypes == null) {
            return Collections.emptyList();
        }
        return ImmutableList.copyOf(attestationTypes);
    }

    /**
     * Returns the authenticator's authentication algorithm.
     * 
     * @return the authenticator's authentication algorithm
     */
    public short getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }

    /**
     * Returns the authenticator's description.
     * 
     * @return the authenticator's description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the authenticator's icon.
     * 
     * @return the authenticator's icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Returns the authenticator's key protection type.
     * 
     * @return the authenticator's key protection type
     */
    public short getKeyProtection() {
        return keyProtection;
    }

    /**
     * Returns the authenticator's matcher protection type.
     * 
     * @return the authenticator's matcher protection type
     */
    public short getMatcherProtection() {
        return matcherProtection;
    }

    /**
     * Returns a list of the authenticator's supported extension IDs.
     * 
     * @return a list of the authenticator's supported extension IDs
     */
    public List<String> getSupportedExtensionIdList() {
        if (supportedExtensionIDs != null) {
            return ImmutableList.copyOf(supportedExtensionIDs);
        }
        return ImmutableList.copyOf(new ArrayList<String>());
    }

    /**
     * Returns a list of the authenticator's supported UAF versions, or a list holding
     * version 0.0 if none are set.
     * 
     * @return a list of the authenticator's supported UAF versions
     */
    public List<Version> getSupportedUafVersionList() {
        if (supportedUAFVersions == null) {
            ArrayList<Version> versions = new ArrayList<>();
            Version v0 = Version.newBuilder(0, 0).build();
            versions.add(v0);
            return versions;
        }
        return ImmutableList.copyOf(supportedUAFVersions);
    }

    /**
     * Returns the authenticator's Transaction Confirmation display style.
     * 
     * @return the authenticator's Transaction Confirmation display style
     */
    public short getTcDisplay() {
        return tcDisplay;
    }

    /**
     * Returns the authenticator's Transaction Confirmation display content type.
     * 
     * @return the authenticator's Transaction Confirmation display content type
     */
    public String getTcDisplayContentType() {
        return tcDisplayContentType;
    }

    /**
     * Returns a list of the authenticator's Transaction Confirmation PNG characteristics descriptor.
     * 
     * @return a list of the authenticator's Transaction Confirmation PNG characteristics descriptor
     */
    public List<DisplayPngCharacteristicsDescriptor> getTcDisplayPNGCharacteristicList() {
        if (tcDisplayPNGCharacteristics == null) {
            return Collections.emptyList();
        }
        return ImmutableList.copyOf(tcDisplayPNGCharacteristics);
    }

    /**
     * Returns the authenticator's title.
     * 
     * @return the authenticator's title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the authenticator's user verification type.
     * 
     * @return the authenticator's user verification type
     */
    public int getUserVerification() {
        return userVerification;
    }

    /**
     * Returns whether 'secondFactorOnly' or not.
     * 
     * @return whether 'secondFactorOnly' or not
     */
    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }

    @Override
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "Authenticator{" + "title='" + title + '\'' + ", aaid='" + aaid + '\''
                + ", description='" + description + '\'' + ", supportedUAFVersions="
                + supportedUAFVersions + ", assertionScheme='" + assertionScheme + '\''
                + ", authenticationAlgorithm="
                + AuthenticationAlgorithm.stringValueOf(authenticationAlgorithm)
                + ", attestationTypes=" + attestationTypes + ", userVerification="
                + UserVerification.stringValueOf(userVerification) + ", keyProtection="
                + KeyProtection.stringValueOf(keyProtection) + ", matcherProtection="
                + MatcherProtection.stringValueOf(matcherProtection) + ", attachmentHint="
                + AttachmentHint.stringValueOf(attachmentHint) + ", isSecondFactorOnly="
                + isSecondFactorOnly + ", tcDisplay=" + TcDisplay.stringValueOf(tcDisplay)
                + ", tcDisplayContentType='" + tcDisplayContentType + '\''
                + ", tcDisplayPNGCharacteristics=" + tcDisplayPNGCharacteristics + ", icon='"
                + toSummaryMessage(icon, 30) + '\'' + ", supportedExtensionIDs="
                + supportedExtensionIDs + '}';
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("title is NULL", title != null);
        ArgumentChecks.checkArgument("title is EMPTY", !title.isEmpty());

        ArgumentChecks.checkArgument("aaid is NULL", aaid != null);
        ArgumentChecks.checkArgument("aaid is EMPTY", !aaid.isEmpty());
        ArgumentChecks.checkArgument("aaid is INVALID format", TypeValidator.isValidAaid(aaid));

        ArgumentChecks.checkArgument("description is NULL", description != null);
        ArgumentChecks.checkArgument("description is EMPTY", !description.isEmpty());

        ArgumentChecks.checkArgument("assertionScheme is NULL", assertionScheme != null);
        ArgumentChecks.checkArgument("assertionScheme isn't supported",
                AssertionSchemes.contains(assertionScheme));

        ArgumentChecks.checkArgument("authenticationAlgorithm is NULL", authenticationAlgorithm != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(authenticationAlgorithm),
                "authenticationAlgorithm is invalid value(cur:%d)", authenticationAlgorithm);
        ArgumentChecks.checkArgument("authenticationAlg isn't supported",
                AuthenticationAlgorithm.contains(authenticationAlgorithm));

        ArgumentChecks.checkArgument("attestationTypes is NULL", attestationTypes != null);
        ArgumentChecks.checkArgument("attestationTypes is EMPTY", !attestationTypes.isEmpty());
        for (Short type : attestationTypes) {
            ArgumentChecks.checkArgument("attestationTypes have NULL", type != null);
            ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(type),
                    "attestationTypes have invalid value(cur:%d)", type);
            ArgumentChecks.checkArgument("attestationTypes have unsupported type",
                    TagType.containAttestationType(type));
        }
        ArgumentChecks.checkArgument("userVerification is NULL", userVerification != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedLong(userVerification),
                "userVerification is invalid value(cur:%d)", userVerification);
        ArgumentChecks.checkArgument("userVerification isn't supported",
                UserVerification.contains(userVerification));

        ArgumentChecks.checkArgument("keyProtection is NULL", keyProtection != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(keyProtection),
                "keyProtection is invalid value(cur:%d)", keyProtection);
        ArgumentChecks.checkArgument("keyProtection isn't supported", KeyProtection.contains(keyProtection));

        ArgumentChecks.checkArgument("matcherProtection is NULL", matcherProtection != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(matcherProtection),
                "matcherProtection is invalid value(cur:%d)", matcherProtection);
        ArgumentChecks.checkArgument("matcherProtection isn't supported",
                MatcherProtection.contains(matcherProtection));

        ArgumentChecks.checkArgument("attachmentHint is NULL", attachmentHint != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedLong(attachmentHint),
                "attachmentHint is invalid value(cur:%d)", attachmentHint);
        ArgumentChecks.checkArgument("attachmentHint isn't supported", AttachmentHint.contains(attachmentHint));

        ArgumentChecks.checkArgument("isSecondFactorOnly is NULL", isSecondFactorOnly != null);

        ArgumentChecks.checkArgument("tcDisplay is NULL", tcDisplay != null);
        ArgumentChecks.checkArgumentFormat(TypeValidator.isUnsignedShort(tcDisplay),
                "tcDisplay is invalid value(cur:%d)", tcDisplay);
        ArgumentChecks.checkArgumentFormat((tcDisplay == 0) || TcDisplay.contains(tcDisplay),
                "tcDisplay is invalid value(cur:%d)", tcDisplay);
        ArgumentChecks.checkArgument("tcDisplayContentType is NULL", tcDisplayContentType != null);
        if (tcDisplay != 0) {
            ArgumentChecks.checkArgument("tcDisplayContentType is EMPTY", !tcDisplayContentType.isEmpty());
        }
        if ((tcDisplay != 0) && tcDisplayContentType.equals(IMAGE_PNG_CONTENT_TYPE)) {
            ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics is NULL",
                    tcDisplayPNGCharacteristics != null);
            ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics is EMPTY",
                    !tcDisplayPNGCharacteristics.isEmpty());
            for (DisplayPngCharacteristicsDescriptor desc : tcDisplayPNGCharacteristics) {
                ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics has NULL", desc != null);
                desc.validate();
            }
        }

        ArgumentChecks.checkArgument("supportedExtensionIDs is NULL", supportedExtensionIDs != null);
        for (String id : supportedExtensionIDs) {
            ArgumentChecks.checkArgument("supportedExtensionIDs has NULL", id != null);
            ArgumentChecks.checkArgument("id is EMPTY", !id.isEmpty());
        }

        // 'icon' is optional.
    }
}
