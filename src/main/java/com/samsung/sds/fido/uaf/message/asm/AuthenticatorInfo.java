package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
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
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Object containing information about a FIDO authenticator.
 *
 * <p>
 * JSON example:
 * <pre>
 * {
 *     "authenticatorIndex": 1234,
 *     "asmVersions": [ { "major": 1, "minor": 0 } ],
 *     "isUserEnrolled": true,
 *     "hasSettings": true,
 *     "aaid": "0101#0004",
 *     "userVerification": 3,
 *     "keyProtection": 1,
 *     "matcherProtection": 1,
 *     "attachmentHint": 1,
 *     "tcDisplay": 0,
 *     "tcDisplayContentType": "image/png",
 *     "tcDisplayPNGCharacteristics": [
 *          {
 *              "width": 300,
 *              "height": 200,
 *              "bitDepth": 8,
 *              "colorType": 2,
 *              "compression": 0,
 *              "filter": 0,
 *              "interlace": 0,
 *              "plte": ""
 *          }
 *      ],
 *     "authenticationAlgorithm": 1,
 *     "attestationTypes": [ 15879 ]
 * }
 * </pre>
 *
 * <p>
 * Where:
 * <ul>
 * <li>{@code authenticatorIndex} represents a decimal representation of an authenticator index.</li>
 *
 * <li>{@code asmVersions} is a list of {@link com.samsung.sds.fido.uaf.message.common.Version} objects that
 * represent supported ASM versions.</li>
 *
 * <li>{@code isUserEnrolled} represents whether an enrollment features are supported there is an
 * entry (fingerprint or passcode) enrolled.</li>
 *
 * <li>{@code hasSettings} represents whether a settings feature is supported.</li>
 *
 * <li>{@code aaid} represents a required FIDO AAID string of authenticators, in the format "XXXX#XXXX".
 * {@code aaid} is represented in Authenticator Metadata Statement with "AAID" field</li>
 *
 * <li>{@code userVerification} represents an authenticator's user verification capability.
 * {@code userVerification} is represented in Metadata Statement with "userVerificationDetails" field.</li>
 *
 * <li>{@code keyProtection} represents an authenticator key storage shielding.
 * {@code keyProtection} is represented in Metadata Statement with "keyProtection" field.</li>
 *
 * <li>{@code matcherProtection} represents a protection of the matcher.
 * {@code matcherProtection} is represented in Metadata Statement with "matcherProtection" field.</li>
 *
 * <li>{@code attachmentHint} represents a method of attachment for authenticator.
 * {@code attachmentHint} is represented in Metadata Statement with "attachmentHint" field.</li>
 *
 * <li>{@code tcDisplay} represents a required support of transaction confirmation display by the authenticator
 * {@code tcDisplay} is represented in Metadata Statement with "tcDisplay" field.</li>
 *
 * <li>{@code tcDisplayContentType} represents a required MIME content type for the statement</li>
 *
 * <li>{@code tcDisplayPNGCharacteristics} represents the PNG image characteristics of the images to be displayed.</li>
 *
 * <li>{@code authenticationAlgorithm} represents an authentication algorithm supported by the authenticator.
 * {@code authenticationAlgorithm} is represented in Metadata Statement with "authenticationAlgorithm" field.</li>
 *
 * <li>{@code attestationTypes} represents a list of supported attestation types.
 * {@code attestationTypes} is represented in Metadata Statement with "attestationTypes" field.</li>
 *
 * <li>{@code assertionScheme} represents a required FIDO Protocol schemes for the authenticator</li>
 * <li>{@code isSecondFactorOnly} represents whether the authenticator supports only second factor and not first factor</li>
 * <li>{@code supportedExtensionIDs} represents a required list of FIDO supported extensions by the authenticator</li>
 * <li>{@code isRoamingAuthenticator} represents whether the authenticator is a roaming authenticator(External vs Internal)</li>
 * <li>{@code title} represents a title name of the authenticator</li>
 * <li>{@code description} represents a detailed description of the authenticator</li>
 * <li>{@code icon} represents an icon of the authenticator</li>
 * </ul>
 */
public class AuthenticatorInfo implements Message {

    private static final String IMAGE_PNG_CONTENT_TYPE = "image/png";

    private final Short authenticatorIndex;
    private final List<Version> asmVersions;
    private final Boolean isUserEnrolled;
    private final Boolean hasSettings;
    private final String aaid;
    private final String assertionScheme;
    private final Short authenticationAlgorithm;
    private final List<Short> attestationTypes;
    private final Integer userVerification;
    private final Short keyProtection;
    private final Short matcherProtection;
    private final Integer attachmentHint;
    private final Boolean isSecondFactorOnly;
    private final Boolean isRoamingAuthenticator;
    private final List<String> supportedExtensionIDs;
    private final Short tcDisplay;
    private final String tcDisplayContentType;
    private final List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
    private final String title;
    private final String description;
    private final String icon;

    /**
     * Creates AuthenticatorInfo object from JSON representation of this object.
     *
     * @param json {@link String} containing JSON represetation of AuthenticatorInfo object.
     * @return {@link AuthenticatorInfo} object constructed from JSON reprentation.
     */
    public static AuthenticatorInfo fromJson(String json) {
        boolean jsonParsedOk = false;
        AuthenticatorInfo result = null;
        try {
            result = GsonHelper.fromJson(json, AuthenticatorInfo.class);
            jsonParsedOk = result != null;
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException ex) {
            throw new IllegalArgumentException(ex);
        }

        ArgumentChecks.checkResult("gson.fromJson() return NULL", jsonParsedOk);
        result.validate();
        return result;
    }

    /**
     * Creates new builder for instantiating this object.
     *
     * @param authenticatorIndex {@link #getAuthenticatorIndex()}
     * @param asmVersionList {@link #getAsmVersionList()}
     * @param isUserEnrolled {@link #isUserEnrolled()}
     * @param hasSettings {@link #hasSettings()}
     * @param aaid {@link #getAaid()}
     * @param assertionScheme {@link #getAssertionScheme()}
     * @param authenticationAlgorithm {@link #getAuthenticationAlgorithm()}
     * @param attestationTypes {@link #getAttestationTypeList()}
     * @param userVerification {@link #getUserVerification()}
     * @param keyProtection {@link #getKeyProtection()}
     * @param matcherProtection {@link #getMatcherProtection()}
     * @param attachmentHint {@link #getAttachmentHint()}
     * @param isSecondFactorOnly {@link #isSecondFactorOnly()}
     * @param isRoamingAuthenticator {@link #isRoamingAuthenticator()}
     * @param supportedExtensionIDList {@link #getSupportedExtensionIdList()}
     * @param tcDisplay {@link #getTcDisplay()}
     * @return {@link Builder} object.
     */
    public static Builder newBuilder(int authenticatorIndex,
                                     List<Version> asmVersionList,
                                     boolean isUserEnrolled,
                                     boolean hasSettings,
                                     String aaid,
                                     String assertionScheme,
                                     short authenticationAlgorithm,
                                     List<Short> attestationTypes,
                                     int userVerification,
                                     short keyProtection,
                                     short matcherProtection,
                                     int attachmentHint,
                                     boolean isSecondFactorOnly,
                                     boolean isRoamingAuthenticator,
                                     List<String> supportedExtensionIDList,
                                     short tcDisplay) {
        return new Builder(authenticatorIndex, asmVersionList, isUserEnrolled, hasSettings, aaid,
                assertionScheme, authenticationAlgorithm, attestationTypes, userVerification,
                keyProtection, matcherProtection, attachmentHint, isSecondFactorOnly,
                isRoamingAuthenticator, supportedExtensionIDList, tcDisplay);
    }

    private AuthenticatorInfo(Builder builder) {
        this.authenticatorIndex = builder.authenticatorIndex;
        this.asmVersions = builder.asmVersions;
        this.isUserEnrolled = builder.isUserEnrolled;
        this.hasSettings = builder.hasSettings;
        this.aaid = builder.aaid;
        this.userVerification = builder.userVerification;
        this.keyProtection = builder.keyProtection;
        this.matcherProtection = builder.matcherProtection;
        this.attachmentHint = builder.attachmentHint;

        this.tcDisplay = builder.tcDisplay;
        this.tcDisplayContentType = builder.tcDisplayContentType;
        this.tcDisplayPNGCharacteristics = builder.tcDisplayPNGCharacteristics;

        this.authenticationAlgorithm = builder.authenticationAlgorithm;
        this.attestationTypes = builder.attestationTypes;
        this.assertionScheme = builder.assertionScheme;
        this.isSecondFactorOnly = builder.isSecondFactorOnly;
        this.isRoamingAuthenticator = builder.isRoamingAuthenticator;
        this.supportedExtensionIDs = builder.supportedExtensionIDs;
        this.title = builder.title;
        this.description = builder.description;
        this.icon = builder.icon;
    }

    private static String toSummaryMessage(String msg, int maxLength) {
        if ((msg == null) || (msg.isEmpty()) || (maxLength >= msg.length())) {
            return msg;
        }

        return msg.substring(0, maxLength) + " ...";
    }
    
    /**
     * Returns the FIDO Authenticator Attestation ID.
     *
     * @return {@link String} representing required FIDO Authenticator Attestation ID.
     *         Readonly property.
     */
    public String getAaid() {
        return aaid;
    }

    /**
     * List of {@link #asmVersions} values.
     *
     * @return List of {@link Version} values. Read-only list.
     */
    public List<Version> getAsmVersionList() {
        return (asmVersions == null) ? Collections.<Version>emptyList() : ImmutableList.copyOf(asmVersions);
    }

    /**
     * Contains required FIDO Protocol scheme for the authenticator.
     *
     * @return {@link String} representing required FIDO Protocol schemes for the authenticator.
     *         Readonly property.
     */
    public String getAssertionScheme() {
        return assertionScheme;
    }

    /**
     * Returns a required method of attachment for authenticator.
     *
     * <p><b>Note:</b>
     * AttachmentHint is represented in Authenticator Metadata Statement specification
     * as "attachmentHint" field.
     *
     * @return {@link AttachmentHint} value representing method of attachment for authenticator.
     *         Readonly property.
     */
    public int getAttachmentHint() {
        return attachmentHint;
    }

    /**
     * List of {@link #attestationTypes} values.
     *
     * @return List of {@link TagType} values that represents supported attestation types.
     *         Read-only list.
     */
    public List<Short> getAttestationTypeList() {
        return (attestationTypes == null) ? Collections.<Short>emptyList() : ImmutableList.copyOf(attestationTypes);
    }

    /**
     * Returns an authentication algorithm supported by the authenticator.
     *
     * <p><b>Note:</b>
     * AuthenticationAlgorithm is represented in Authenticator Metadata Statement specification
     * as "authenticationAlgorithm" field.
     *
     * @return {@link AuthenticationAlgorithm} value.
     *         Readonly property.
     */
    public short getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }

    /**
     * Returns decimal representation of an authenticator index.
     *
     * @return Authenticator index.
     */
    public short getAuthenticatorIndex() {
        return authenticatorIndex;
    }

    /**
     * Returns a detailed description of the authenticator.
     *
     * <p>
     * <b>Note:</b>
     * Description is represented in Authenticator Metadata Statement specification as "description" field.
     *
     * @return Description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns an encoded image containing authenticator icon,
     * which will be used for client operations.
     *
     * <p>
     * <b>Note:</b>
     * Icon is represented in Authenticator Metadata Statement specification as "icon" field.
     *
     * @return Encoded {@link String} image.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Returns protection flags that describe key protection on FIDO authentifcator.
     *
     * <p>
     * <b>Note:</b>
     * KeyProtection is represented as "keyProtection" field in Authenticator Metadata Statement
     * specification.
     * </p>
     *
     * @return {@link KeyProtection} value.
     */
    public short getKeyProtection() {
        return keyProtection;
    }

    /**
     * Returns representation of an protection flags that describe matcher protection on FIDO authenticator.
     *
     * <p>
     * <b>Note:</b>
     * MatcherProtection is represented as "matcherProtection" field in Authenticator Metadata Statement
     * specification.
     * </p>
     *
     * @return {@link MatcherProtection} value.
     */
    public short getMatcherProtection() {
        return matcherProtection;
    }

    /**
     * Returns a list of FIDO supported extensions by the authenticator.
     *
     * <p>
     * <b>Note:</b>
     * SupportedExtensionIDs is represented as "supportedExtensionIDs" field in Authenticator
     * Metadata Statement specification.
     *
     * @return {@link List} of supported extensions IDs.
     */
    public List<String> getSupportedExtensionIdList() {
        return (supportedExtensionIDs == null) ? Collections.<String>emptyList() : ImmutableList.copyOf(supportedExtensionIDs);
    }

    /**
     * Returns a required support of transaction confirmation display by the authenticator.
     *
     * @return {@link TcDisplay} value.
     */
    public short getTcDisplay() {
        return tcDisplay;
    }

    /**
     * Returns a required MIME content type for the statement.
     *
     * @return {@link String} contained MIME content type. May be {@code null} only when {@code tcDisplay} is zero.
     */
    public String getTcDisplayContentType() {
        return tcDisplayContentType;
    }

    /**
     * Returns images charateristics of images to be displayed by the authenticator.
     *
     * <p>
     * This value shall be present and non-empty in following case:
     *
     * <pre>
     * <code>
     * tcDisplay != 0 &&
     * tcDisplayContentType == "image/png"
     * </code>
     * </pre>
     *
     * @return List of {@link DisplayPngCharacteristicsDescriptor}.
     */
    public List<DisplayPngCharacteristicsDescriptor> getTcDisplayPngCharacteristicList() {
        return (tcDisplayPNGCharacteristics == null) ? Collections.<DisplayPngCharacteristicsDescriptor>emptyList()
                : ImmutableList.copyOf(tcDisplayPNGCharacteristics);
    }

    /**
     * Returns a title of the authenticator.
     *
     * <p>
     * <b>Note:</b>
     * Title is represented as "title" field in Authenticator Metadata Statement specification.
     *
     * @return Title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns representation of an authenticator's verification capability.
     *
     * <p>
     * <b>Note:</b>
     * UserVerification is represented as "userVerificationDetails" field in Authenticator Metadata
     * Statement specification.
     * </p>
     *
     * @return {@link UserVerification} value.
     */
    public int getUserVerification() {
        return userVerification;
    }

    /**
     * Flag indicates whether a settings feature is supported.
     *
     * @return {@code true} if settings feature is supported or {@code false} otherwise.
     */
    public boolean hasSettings() {
        return hasSettings;
    }

    /**
     * Indicates whether the authenticator is a roaming authenticator(External vs Internal).
     *
     * @return {@code true} if authenticator is roaming authenticator, {@code false} otherwise.
     */
    public boolean isRoamingAuthenticator() {
        return isRoamingAuthenticator;
    }

    /**
     * Indicates whether the authenticator supports only second factor and not first factor.
     *
     * @return {@code true} if authenticators support only second factor, {@code false} otherwise.
     */
    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }

    /**
     * Flag indicates whether a user is enrolled.
     *
     * @return {@code true} if an enrollment feature is supported
     * and there is an entry (fingerprint or passcode) enrolled
     * or {@code false} if user is not enrolled or do not support enroll feature.
     */
    public boolean isUserEnrolled() {
        return isUserEnrolled;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AuthenticatorInfo{");
        sb.append("authenticatorIndex=").append(authenticatorIndex);
        sb.append(", asmVersions=").append(asmVersions);
        sb.append(", aaid='").append(aaid).append('\'');
        sb.append(", userVerification=").append(UserVerification.stringValueOf(userVerification));
        sb.append(", keyProtection=").append(KeyProtection.stringValueOf(keyProtection));
        sb.append(", matcherProtection=").append(MatcherProtection.stringValueOf(matcherProtection));
        sb.append(", attachmentHint=").append(AttachmentHint.stringValueOf(attachmentHint));
        sb.append(", tcDisplay=").append(TcDisplay.stringValueOf(tcDisplay));
        sb.append(", tcDisplayContentType='").append(tcDisplayContentType).append('\'');
        sb.append(", tcDisplayPNGCharacteristics=").append(tcDisplayPNGCharacteristics);
        sb.append(", authenticationAlgorithm=").append(AuthenticationAlgorithm.stringValueOf(authenticationAlgorithm));
        sb.append(", attestationTypes=").append(attestationTypes);
        sb.append(", assertionScheme='").append(assertionScheme).append('\'');
        sb.append(", isSecondFactorOnly=").append(isSecondFactorOnly);
        sb.append(", isRoamingAuthenticator=").append(isRoamingAuthenticator);
        sb.append(", isUserEnrolled=").append(isUserEnrolled);
        sb.append(", supportedExtensionIDs=").append(supportedExtensionIDs);
        sb.append(", title='").append(title).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", icon='").append(toSummaryMessage(icon, 30)).append('\'');
        sb.append(", hasSettings=").append(hasSettings);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {

        ArgumentChecks.checkCondition("authenticatorIndex is NULL", authenticatorIndex != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(this.authenticatorIndex), "authenticatorIndex is invalid value(cur:%d)", authenticatorIndex);

        ArgumentChecks.checkCondition("asmVersions is NULL", asmVersions != null);
        ArgumentChecks.checkCondition("asmVersions is EMPTY", !asmVersions.isEmpty());
        for (Version eachAsmVersion : asmVersions) {
            ArgumentChecks.checkCondition("asmVersions has NULL", eachAsmVersion != null);
            eachAsmVersion.validate();
        }

        ArgumentChecks.checkCondition("isUserEnrolled is NULL", isUserEnrolled != null);
        ArgumentChecks.checkCondition("hasSettings is NULL", hasSettings != null);

        ArgumentChecks.checkCondition("aaid is NULL", aaid != null);
        ArgumentChecks.checkCondition("aaid is EMPTY", !aaid.isEmpty());
        ArgumentChecks.checkCondition("aaid is INVALID format", TypeValidator.isValidAaid(aaid));

        ArgumentChecks.checkCondition("assertionScheme is NULL", assertionScheme != null);
        ArgumentChecks.checkCondition("assertionScheme isn't supported", AssertionSchemes.contains(assertionScheme));

        ArgumentChecks.checkCondition("authenticationAlgorithm is NULL", authenticationAlgorithm != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(authenticationAlgorithm), "authenticationAlgorithm is invalid value(cur:%d)", authenticationAlgorithm);
        ArgumentChecks.checkCondition("authenticationAlg isn't supported", AuthenticationAlgorithm.contains(authenticationAlgorithm));

        ArgumentChecks.checkCondition("attestationTypes is NULL", attestationTypes != null);
        ArgumentChecks.checkCondition("attestationTypes is EMPTY", !attestationTypes.isEmpty());
        for (Short eachAttestationType : attestationTypes) {
            ArgumentChecks.checkCondition("attestationTypes have NULL", eachAttestationType != null);
            ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(eachAttestationType), "attestationTypes have invalid value(cur:%d)", eachAttestationType);
            ArgumentChecks.checkCondition("attestationTypes have unsupported type", TagType.containAttestationType(eachAttestationType));
        }

        ArgumentChecks.checkCondition("userVerification is NULL", userVerification != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedLong(userVerification), "userVerification is invalid value(cur:%d)", userVerification);
        ArgumentChecks.checkCondition("userVerification isn't supported", UserVerification.contains(userVerification));

        ArgumentChecks.checkCondition("keyProtection is NULL", keyProtection != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(keyProtection), "keyProtection is invalid value(cur:%d)", keyProtection);
        ArgumentChecks.checkCondition("keyProtection isn't supported", KeyProtection.contains(keyProtection));

        ArgumentChecks.checkCondition("matcherProtection is NULL", matcherProtection != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(matcherProtection), "matcherProtection is invalid value(cur:%d)", matcherProtection);
        ArgumentChecks.checkCondition("matcherProtection isn't supported", MatcherProtection.contains(matcherProtection));

        ArgumentChecks.checkCondition("attachmentHint is NULL", attachmentHint != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedLong(attachmentHint), "attachmentHint is invalid value(cur:%d)", attachmentHint);
        ArgumentChecks.checkCondition("attachmentHint isn't supported", AttachmentHint.contains(attachmentHint));

        ArgumentChecks.checkCondition("isSecondFactorOnly is NULL", isSecondFactorOnly != null);

        ArgumentChecks.checkCondition("isRoamingAuthenticator is NULL", isRoamingAuthenticator != null);

        ArgumentChecks.checkCondition("supportedExtensionIDs is NULL", supportedExtensionIDs != null);
        for (String eachExtensionId : supportedExtensionIDs) {
            ArgumentChecks.checkCondition("supportedExtensionIDs has NULL", eachExtensionId != null);
            ArgumentChecks.checkCondition("id is EMPTY", !eachExtensionId.isEmpty());
        }

        ArgumentChecks.checkCondition("tcDisplay is NULL", tcDisplay != null);
        ArgumentChecks.checkFormatted(TypeValidator.isUnsignedShort(tcDisplay), "tcDisplay is invalid value(cur:%d)", tcDisplay);
        // A zero tcDisplay means no transaction confirmation display
        ArgumentChecks.checkFormatted((tcDisplay == 0) || TcDisplay.contains(tcDisplay), "tcDisplay is invalid value(cur:%d)", tcDisplay);
        if (tcDisplay != 0) {
            ArgumentChecks.checkCondition("tcDisplayContentType is NULL", tcDisplayContentType != null);
        }
        if (tcDisplayContentType != null) {
            ArgumentChecks.checkCondition("tcDisplayContentType is EMPTY", !tcDisplayContentType.isEmpty());
        }
        if ((tcDisplay != 0) && IMAGE_PNG_CONTENT_TYPE.equals(tcDisplayContentType)) {
            ArgumentChecks.checkCondition("tcDisplayPNGCharacteristics is NULL", tcDisplayPNGCharacteristics != null);
            ArgumentChecks.checkCondition("tcDisplayPNGCharacteristics is EMPTY", !tcDisplayPNGCharacteristics.isEmpty());
            for (DisplayPngCharacteristicsDescriptor eachDescriptor : tcDisplayPNGCharacteristics) {
                ArgumentChecks.checkCondition("tcDisplayPNGCharacteristics has NULL", eachDescriptor != null);
                eachDescriptor.validate();
            }
        }

        if (title != null) {
            ArgumentChecks.checkCondition("title is EMPTY", !title.isEmpty());
        }
        if (description != null) {
            ArgumentChecks.checkCondition("description is EMPTY", !description.isEmpty());
        }
        if (icon != null) {
            ArgumentChecks.checkCondition("icon is EMPTY", !icon.isEmpty());
        }
    }

    /**
     * Builder class used for creating a new AuthenticatorInfo object.
     */
    public static final class Builder implements Message.Builder {

        private final Short authenticatorIndex;
        private List<Version> asmVersions;
        private final Boolean isUserEnrolled;
        private final Boolean hasSettings;
        private final String aaid;
        private final Integer userVerification;
        private final Short keyProtection;
        private final Short matcherProtection;
        private final Integer attachmentHint;
        private final Short tcDisplay;
        private String tcDisplayContentType;
        private List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
        private final Short authenticationAlgorithm;
        private List<Short> attestationTypes;
        private final String assertionScheme;
        private final Boolean isSecondFactorOnly;
        private final Boolean isRoamingAuthenticator;
        private List<String> supportedExtensionIDs;
        private String title;
        private String description;
        private String icon;

        /**
         * Creates a new AuthenticatorInfo builder.
         */
        public Builder(int authenticatorIndex,
                       List<Version> asmVersionList,
                       boolean isUserEnrolled,
                       boolean hasSettings,
                       String aaid,
                       String assertionScheme,
                       short authenticationAlgorithm,
                       List<Short> attestationTypes,
                       int userVerification,
                       short keyProtection,
                       short matcherProtection,
                       int attachmentHint,
                       boolean isSecondFactorOnly,
                       boolean isRoamingAuthenticator,
                       List<String> supportedExtensionIDList,
                       short tcDisplay) {
            this.authenticatorIndex = (short) authenticatorIndex;
            if (asmVersionList != null) this.asmVersions = new ArrayList<>(asmVersionList);

            this.isUserEnrolled = isUserEnrolled;
            this.hasSettings = hasSettings;
            this.aaid = aaid;
            this.userVerification = userVerification;
            this.keyProtection = keyProtection;
            this.matcherProtection = matcherProtection;
            this.attachmentHint = attachmentHint;

            this.tcDisplay = tcDisplay;

            this.authenticationAlgorithm = authenticationAlgorithm;
            if (attestationTypes != null) this.attestationTypes = new ArrayList<>(attestationTypes);

            this.assertionScheme = assertionScheme;
            this.isSecondFactorOnly = isSecondFactorOnly;
            this.isRoamingAuthenticator = isRoamingAuthenticator;
            if (supportedExtensionIDList != null) this.supportedExtensionIDs = new ArrayList<>(supportedExtensionIDList);
        }

        @Override
        public AuthenticatorInfo build() {
            AuthenticatorInfo ret = new AuthenticatorInfo(this);
            ret.validate();
            return ret;
        }

        public AuthenticatorInfo build(boolean validation) {
            AuthenticatorInfo ret = new AuthenticatorInfo(this);
            if(validation) {
                ret.validate();
            }
            return ret;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTcDisplayContentType(String tcDisplayContentType) {
            this.tcDisplayContentType = tcDisplayContentType;
            return this;
        }

        public Builder setTcDisplayPngCharacteristicList(List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristicList) {
            if (tcDisplayPNGCharacteristicList != null) this.tcDisplayPNGCharacteristics = new ArrayList<>(tcDisplayPNGCharacteristicList);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
