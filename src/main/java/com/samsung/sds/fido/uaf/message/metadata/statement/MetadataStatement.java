/*
 * Holds one authenticator's metadata statement, created either through Builder (newBuilder,
 * optional setters, then build) or by parsing JSON in fromJson. Both paths end in validate, which
 * checks that required values are present, that codes are in their registries, and cross-field
 * rules that depend on the declared upv versions, the protocol family and the
 * transaction-confirmation display settings. The builder copies most lists it receives, and the
 * private constructor takes over the builder's fields unchanged. List getters return Guava
 * immutable copies so callers cannot change the statement's lists. Numeric and boolean fields are
 * boxed, so a value missing from parsed JSON shows up as null in validate instead of as zero.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.registry.AssertionSchemes;
import com.samsung.sds.fido.uaf.message.registry.AttachmentHint;
import com.samsung.sds.fido.uaf.message.registry.AuthenticationAlgorithm;
import com.samsung.sds.fido.uaf.message.registry.KeyProtection;
import com.samsung.sds.fido.uaf.message.registry.MatcherProtection;
import com.samsung.sds.fido.uaf.message.registry.PublicKeyFormat;
import com.samsung.sds.fido.uaf.message.registry.TagType;
import com.samsung.sds.fido.uaf.message.registry.TcDisplay;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement which contains metadata values for each authenticator.
 */
public class MetadataStatement implements Message {
    
    /**
     * Exact, case-sensitive content type that, together with a nonzero tcDisplay, makes validate
     * require tcDisplayPNGCharacteristics; any other content type skips that requirement.
     */
    private static final String IMAGE_PNG_CONTENT_TYPE = "image/png";


    /**
     * The Class Builder of {@link MetadataStatement}.
     */
    public static final class Builder implements Message.Builder {

        /**
         * These identifier and optional fields are set through setters after construction (aaid
         * also through one constructor); validate decides which of aaid, aaguid and
         * attestationCertificateKeyIdentifiers must be present, based on upv and protocolFamily.
         */
        private String                                       aaguid;
        private String                                       aaid;
        private List<String>                                 attestationCertificateKeyIdentifiers;
        private List<DisplayPngCharacteristicsDescriptor>    tcDisplayPNGCharacteristics;
        private List<String>                                 attestationRootCertificates;
        private ProtocolFamilies                             protocolFamily;
        private String                                       tcDisplayContentType;
        /**
         * Final fields filled from primitive constructor arguments are boxed there, so for a
         * builder-made statement the numeric and boolean values are never null; only description
         * and icon can arrive as null and be rejected later.
         */
        private final String                                 description;
        private final Short                                  authenticatorVersion;
        /**
         * Assigned only in the constructor; stays null when the constructor argument was null,
         * which validate then rejects.
         */
        private List<Version>                                upv;
        private final String                                 assertionScheme;
        private final Short                                  authenticationAlgorithm;
        private final Short                                  publicKeyAlgAndEncoding;
        private List<Short>                                  attestationTypes;
        private List<List<VerificationMethodDescriptor>>     userVerificationDetails;
        private final Short                                  keyProtection;
        private final Short                                  matcherProtection;
        private final Integer                                attachmentHint;
        private final Boolean                                isSecondFactorOnly;
        private final Short                                  tcDisplay;
        private final String                                 icon;


        /**
         * Passes every required value to the aaid-free constructor and then stores aaid through
         * setAaid, so both overloads share one initialisation path.
         */
        private Builder(String aaid, String description, short authenticatorVersion, List<Version> upv, String assertionScheme,
                short authenticationAlgorithm, short publicKeyAlgAndEncoding, List<Short> attestationTypes,
                List<VerificationMethodAndCombinations> userVerificationDetails, short keyProtection,
                short matcherProtection, int attachmentHint, boolean isSecondFactorOnly, short tcDisplay,
                List<String> attestationRootCertificates, String icon) {

            this(description, authenticatorVersion, upv, assertionScheme, authenticationAlgorithm, publicKeyAlgAndEncoding,
                    attestationTypes, userVerificationDetails, keyProtection, matcherProtection, attachmentHint, isSecondFactorOnly,
                    tcDisplay, attestationRootCertificates, icon);
            setAaid(aaid);
        }


        private Builder(String description, short authenticatorVersion, List<Version> upv, String assertionScheme,
                short authenticationAlgorithm, short publicKeyAlgAndEncoding, List<Short> attestationTypes,
                List<VerificationMethodAndCombinations> userVerificationDetails, short keyProtection,
                short matcherProtection, int attachmentHint, boolean isSecondFactorOnly, short tcDisplay,
                List<String> attestationRootCertificates, String icon) {

            this.description = description;
            this.authenticatorVersion = authenticatorVersion;
            // The copy keeps later changes to the caller's list out of the statement; a null
            // argument leaves the field null.
            if (upv != null) {
                this.upv = new ArrayList<Version>(upv);
            }
            this.assertionScheme = assertionScheme;
            this.authenticationAlgorithm = authenticationAlgorithm;
            this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
            if (attestationTypes != null) {
                this.attestationTypes = new ArrayList<Short>(attestationTypes);
            }
            if (userVerificationDetails != null) {
                // Unwraps each VerificationMethodAndCombinations into a plain list of descriptors,
                // the form the statement stores; getUserVerificationDetailList wraps them again on
                // the way out.
                final List<List<VerificationMethodDescriptor>> verificationDetails = new ArrayList<List<VerificationMethodDescriptor>>();
                for (final VerificationMethodAndCombinations descriptors : userVerificationDetails) {
                    if (descriptors != null) {
                        verificationDetails.add(new ArrayList<VerificationMethodDescriptor>(descriptors.getVerificationMethodDescriptorList()));
                    } else {
                        // A null combination is kept as a null entry instead of being skipped, so
                        // validate reports it rather than silently dropping it. Example: input [a,
                        // null] becomes [copy of a's descriptors, null].
                        verificationDetails.add(null);
                    }
                }
                this.userVerificationDetails = verificationDetails;
            }
            this.keyProtection = keyProtection;
            this.matcherProtection = matcherProtection;
            this.attachmentHint = attachmentHint;
            this.isSecondFactorOnly = isSecondFactorOnly;
            this.tcDisplay = tcDisplay;
            if (attestationRootCertificates != null) {
                this.attestationRootCertificates = new ArrayList<String>(attestationRootCertificates);
            }
            this.icon = icon;
        }


        @Override
        public MetadataStatement build() {
            // Validation runs on the finished instance, so inconsistent settings throw here and no
            // invalid statement is returned; the builder's fields are untouched, so it can be
            // corrected and built again.
            final MetadataStatement metadataStatement = new MetadataStatement(this);
            metadataStatement.validate();
            return metadataStatement;
        }


        /**
         * Sets the aaguid.
         * 
         * @param aaguid
         *            the aaguid
         * @return the builder
         */
        public Builder setAaguid(String aaguid) {
            // Allowed only when upv lists a version above 1.0; with upv limited to 1.0 validate
            // rejects any non-null aaguid. A fido2 protocol family makes it mandatory.
            this.aaguid = aaguid;
            return this;
        }


        /**
         * Sets the aaid.
         * 
         * @param aaid
         *            the aaid
         * @return the builder
         */
        public Builder setAaid(String aaid) {
            // Also called by the aaid constructor; passing null clears the value and leaves
            // validate to decide whether aaid was required.
            this.aaid = aaid;
            return this;
        }


        /**
         * Sets the attestation certificate key identifiers.
         * 
         * @param attestationCertificateKeyIdentifiers
         *            the attestation certificate key identifiers
         * @return the builder
         */
        public Builder setAttestationCertificateKeyIdentifiers(List<String> attestationCertificateKeyIdentifiers) {
            // Like aaguid, validate rejects any non-null value here unless upv lists a version
            // above 1.0.
            this.attestationCertificateKeyIdentifiers = attestationCertificateKeyIdentifiers;
            return this;
        }


        /**
         * Sets the protocol family.
         * 
         * @param protocolFamily
         *            the protocol family
         * @return the builder
         */
        public Builder setProtocolFamily(ProtocolFamilies protocolFamily) {
            // Leaving this null makes getProtocolFamily and validate treat the statement as uaf; a
            // non-null value is rejected when upv holds no version above 1.0.
            this.protocolFamily = protocolFamily;
            return this;
        }


        /**
         * Sets the tc display content type.
         * 
         * @param tcDisplayContentType
         *            the tc display content type
         * @return the builder
         */
        public Builder setTcDisplayContentType(String tcDisplayContentType) {
            // Required by validate whenever tcDisplay is nonzero, and must not be empty when set;
            // the value image/png additionally requires PNG characteristics.
            this.tcDisplayContentType = tcDisplayContentType;
            return this;
        }


        /**
         * Sets the tc display png characteristic list.
         * 
         * @param tcDisplayPNGCharacteristics
         *            the tc display png characteristic list
         * @return the builder
         */
        public Builder setTcDisplayPngCharacteristicList(List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics) {
            // A null argument is ignored, so it cannot clear a list set by an earlier call; a
            // non-null list is copied.
            if (tcDisplayPNGCharacteristics != null) {
                this.tcDisplayPNGCharacteristics = new ArrayList<DisplayPngCharacteristicsDescriptor>(tcDisplayPNGCharacteristics);
            }
            return this;
        }
    }


    /**
     * Filled either by the builder constructor or by the JSON helper in fromJson; optional fields
     * stay null when absent, and the boxed numeric fields let validate tell a missing value from
     * zero.
     */
    private final String                                   aaid;
    private final String                                   aaguid;
    private final List<String>                             attestationCertificateKeyIdentifiers;
    private final String                                   description;
    private final Short                                    authenticatorVersion;
    private final ProtocolFamilies                         protocolFamily;
    private final List<Version>                            upv;
    private final String                                   assertionScheme;
    private final Short                                    authenticationAlgorithm;
    private final Short                                    publicKeyAlgAndEncoding;
    private final List<Short>                              attestationTypes;
    private final List<List<VerificationMethodDescriptor>> userVerificationDetails;
    private final Short                                    keyProtection;
    private final Short                                    matcherProtection;
    private final Integer                                  attachmentHint;
    private final Boolean                                  isSecondFactorOnly;
    private final Short                                    tcDisplay;
    private final String                                   tcDisplayContentType;
    private final List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
    private final List<String>                             attestationRootCertificates;
    private final String                                   icon;


    /**
     * Creates metadata statement from a JSON string.
     * 
     * @param metadataStatement
     *            the metadata statement in JSON string format
     * @return the {@link MetadataStatement} instance
     */
    public static MetadataStatement fromJson(String metadataStatement) {
        MetadataStatement gsonMetadataStatement;
        // isNgnp records a null parse result; the check runs after the try block, so the block
        // only has to translate exceptions thrown by parsing.
        boolean isNgnp = false;
        // Syntax, I/O, cast and null-pointer failures during parsing are each rethrown as
        // IllegalArgumentException, so callers see one exception type for malformed input.
        try {
            gsonMetadataStatement = GsonHelper.fromJson(metadataStatement, MetadataStatement.class);
            if (gsonMetadataStatement == null) {
                isNgnp = true;
            }
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        // Stops on a null result before validate, which would otherwise be called on null.
        ArgumentChecks.checkResult("gson.fromJson() return NULL", !isNgnp);
        // Parsed statements pass through the same validate as built ones, so fromJson only returns
        // a statement that passed every check.
        gsonMetadataStatement.validate();
        return gsonMetadataStatement;
    }


    /**
     * Creates the {@link MetadataStatement.Builder} instance.
     * 
     * @param aaid
     * @param description
     * @param authenticatorVersion
     * @param upv
     * @param assertionScheme
     * @param authenticationAlgorithm
     * @param publicKeyAlgAndEncoding
     * @param attestationTypes
     * @param userVerificationDetails
     * @param keyProtection
     * @param matcherProtection
     * @param attachmentHint
     * @param isSecondFactorOnly
     * @param tcDisplay
     * @param attestationRootCertificates
     * @param icon
     * @return the builder
     */
    public static MetadataStatement.Builder newBuilder(String aaid, String description, short authenticatorVersion, List<Version> upv,
            String assertionScheme, short authenticationAlgorithm, short publicKeyAlgAndEncoding, List<Short> attestationTypes,
            List<VerificationMethodAndCombinations> userVerificationDetails, short keyProtection, short matcherProtection,
            int attachmentHint, boolean isSecondFactorOnly, short tcDisplay, List<String> attestationRootCertificates, String icon) {

        // No validation happens here; missing or unsupported values surface only when build calls
        // validate.
        return new MetadataStatement.Builder(aaid, description, authenticatorVersion, upv, assertionScheme, authenticationAlgorithm,
                publicKeyAlgAndEncoding, attestationTypes, userVerificationDetails, keyProtection, matcherProtection, attachmentHint, //
                isSecondFactorOnly, tcDisplay, attestationRootCertificates, icon);
    }


    /**
     * Creates the {@link MetadataStatement.Builder} instance.
     * 
     * @param description
     * @param authenticatorVersion
     * @param upv
     * @param assertionScheme
     * @param authenticationAlgorithm
     * @param publicKeyAlgAndEncoding
     * @param attestationTypes
     * @param userVerificationDetails
     * @param keyProtection
     * @param matcherProtection
     * @param attachmentHint
     * @param isSecondFactorOnly
     * @param tcDisplay
     * @param attestationRootCertificates
     * @param icon
     * @return the builder
     */
    public static MetadataStatement.Builder newBuilder(String description, short authenticatorVersion, List<Version> upv,
            String assertionScheme, short authenticationAlgorithm, short publicKeyAlgAndEncoding, List<Short> attestationTypes,
            List<VerificationMethodAndCombinations> userVerificationDetails, short keyProtection, short matcherProtection,
            int attachmentHint, boolean isSecondFactorOnly, short tcDisplay, List<String> attestationRootCertificates, String icon) {

        // Variant without aaid, for statements identified by aaguid or attestation certificate key
        // identifiers; validate still requires aaid when upv contains 1.0 or the protocol family
        // is uaf, which includes an unset family.
        return new MetadataStatement.Builder(description, authenticatorVersion, upv, assertionScheme, authenticationAlgorithm,
                publicKeyAlgAndEncoding, attestationTypes, userVerificationDetails, keyProtection, matcherProtection, attachmentHint, //
                isSecondFactorOnly, tcDisplay, attestationRootCertificates, icon);
    }


    /**
     * Shares the builder's list objects without copying them again; the statement itself never
     * modifies them, and its getters hand out copies.
     */
    private MetadataStatement(MetadataStatement.Builder builder) {
        this.aaid = builder.aaid;
        this.aaguid = builder.aaguid;
        this.attestationCertificateKeyIdentifiers = builder.attestationCertificateKeyIdentifiers;
        this.description = builder.description;
        this.authenticatorVersion = builder.authenticatorVersion;
        this.protocolFamily = builder.protocolFamily;
        this.upv = builder.upv;
        this.assertionScheme = builder.assertionScheme;
        this.authenticationAlgorithm = builder.authenticationAlgorithm;
        this.publicKeyAlgAndEncoding = builder.publicKeyAlgAndEncoding;
        this.attestationTypes = builder.attestationTypes;
        this.userVerificationDetails = builder.userVerificationDetails;
        this.keyProtection = builder.keyProtection;
        this.matcherProtection = builder.matcherProtection;
        this.attachmentHint = builder.attachmentHint;
        this.isSecondFactorOnly = builder.isSecondFactorOnly;
        this.tcDisplay = builder.tcDisplay;
        this.tcDisplayContentType = builder.tcDisplayContentType;
        this.tcDisplayPNGCharacteristics = builder.tcDisplayPNGCharacteristics;
        this.attestationRootCertificates = builder.attestationRootCertificates;
        this.icon = builder.icon;
    }


    /**
     * Gets the aaguid.
     * 
     * @return the aaguid
     */
    public String getAaguid() {
        return aaguid;
    }


    /**
     * Gets the aaid.
     * 
     * @return the aaid
     */
    public String getAaid() {
        return aaid;
    }


    /**
     * Gets the assertion scheme.
     * 
     * @return the assertion scheme
     */
    public String getAssertionScheme() {
        return assertionScheme;
    }


    /**
     * Gets the attachment hint.
     * 
     * @return the attachment hint
     */
    public int getAttachmentHint() {
        // Unboxes the field; validate guarantees a non-null value for any statement returned by
        // build or fromJson, so the unboxing in this and the other primitive getters cannot fail
        // for those statements.
        return attachmentHint;
    }


    /**
     * Gets the attestation certificate key identifiers.
     * 
     * @return the attestation certificate key identifiers
     */
    public List<String> getAttestationCertificateKeyIdentifiers() {
        // Returns null rather than an empty list when the optional field is absent, because
        // ImmutableList.copyOf does not accept a null source.
        return (this.attestationCertificateKeyIdentifiers == null) ? null : ImmutableList.copyOf(attestationCertificateKeyIdentifiers);
    }


    /**
     * Gets the attestation root certificate list.
     * 
     * @return the attestation root certificate list
     */
    public List<String> getAttestationRootCertificateList() {
        // No null check is needed because validate requires the list to be non-null and free of
        // null entries, both of which ImmutableList.copyOf would otherwise reject.
        return ImmutableList.copyOf(attestationRootCertificates);
    }


    /**
     * Gets the attestation type list.
     * 
     * @return the attestation type list
     */
    public List<Short> getAttestationTypeList() {
        // Safe to copy directly for the same reason: validate requires a non-empty list with no
        // null entries.
        return ImmutableList.copyOf(attestationTypes);
    }


    /**
     * Gets the authentication algorithm.
     * 
     * @return the authentication algorithm
     */
    public short getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }


    /**
     * Gets the authenticator version.
     * 
     * @return the authenticator version
     */
    public short getAuthenticatorVersion() {
        return authenticatorVersion;
    }


    /**
     * Gets the description.
     * 
     * @return the description
     */
    public String getDescription() {
        return description;
    }


    /**
     * Gets the icon.
     * 
     * @return the icon
     */
    public String getIcon() {
        return icon;
    }


    /**
     * Gets the key protection.
     * 
     * @return the key protection
     */
    public short getKeyProtection() {
        return keyProtection;
    }


    /**
     * Gets the matcher protection.
     * 
     * @return the matcher protection
     */
    public short getMatcherProtection() {
        return matcherProtection;
    }


    /**
     * Gets the protocol family.
     * If the field value is not described in metadata statement, Returns {@link ProtocolFamilies#uaf}.
     * 
     * @return the protocol family
     */
    public ProtocolFamilies getProtocolFamily() {
        // validate relies on this same default when it requires aaid for uaf statements, so an
        // unset family counts as uaf there too.
        return (this.protocolFamily == null) ? ProtocolFamilies.uaf : this.protocolFamily;
    }


    /**
     * Gets the public key alg and encoding.
     * 
     * @return the public key alg and encoding
     */
    public short getPublicKeyAlgAndEncoding() {
        return this.publicKeyAlgAndEncoding;
    }


    /**
     * Gets the tc display.
     * 
     * @return the tc display
     */
    public short getTcDisplay() {
        return tcDisplay;
    }


    /**
     * Gets the tc display content type.
     * 
     * @return the tc display content type
     */
    public String getTcDisplayContentType() {
        return tcDisplayContentType;
    }


    /**
     * Gets the tc display png characteristic list.
     * 
     * @return the tc display png characteristic list
     */
    public List<DisplayPngCharacteristicsDescriptor> getTcDisplayPngCharacteristicList() {
        // Null when the statement has no PNG characteristics, which validate allows unless
        // tcDisplay is nonzero and the content type is image/png.
        return (this.tcDisplayPNGCharacteristics == null) ? null : ImmutableList.copyOf(this.tcDisplayPNGCharacteristics);
    }


    /**
     * Gets the upv list.
     * 
     * @return the upv list
     */
    public List<Version> getUpvList() {
        // validate guarantees a non-empty list without null entries, so the copy cannot fail on a
        // validated statement.
        return ImmutableList.copyOf(upv);
    }


    /**
     * Gets the user verification detail list.
     * 
     * @return the user verification detail list
     */
    public List<VerificationMethodAndCombinations> getUserVerificationDetailList() {
        // Rebuilds one VerificationMethodAndCombinations per stored descriptor list, reversing the
        // unwrapping in the Builder constructor; each call creates new wrapper objects.
        final List<VerificationMethodAndCombinations> list = new ArrayList<VerificationMethodAndCombinations>();

        // No null checks are needed because validate requires the outer list and every inner list
        // to be present.
        for (final List<VerificationMethodDescriptor> descriptors : this.userVerificationDetails) {
            list.add(VerificationMethodAndCombinations.newBuilder(ImmutableList.<VerificationMethodDescriptor> copyOf(descriptors))
                    .build());
        }

        return ImmutableList.copyOf(list);
    }


    /**
     * Checks if is second factor only.
     * 
     * @return true, if is second factor only
     */
    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }


    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The attachmentHint, keyProtection, matcherProtection, tcDisplay and
        // authenticationAlgorithm codes go through their registry's stringValueOf, while
        // publicKeyAlgAndEncoding and attestationTypes print as raw numbers; protocolFamily prints
        // the stored field, so an unset family shows null rather than uaf.
        sb.append("MetadataStatement{" + //
                "aaid='").append(aaid).append('\'') //
                .append(", aaguid='").append(aaguid).append('\'') //
                .append(", attestationCertificateKeyIdentifiers='").append(attestationCertificateKeyIdentifiers).append('\'') //
                .append(", attestationRootCertificates=").append(attestationRootCertificates) //
                .append(", description='").append(description).append('\'') //
                .append(", protocolFamily='").append(protocolFamily).append('\'') //
                .append(", userVerificationDetails=").append(userVerificationDetails) //
                .append(", attachmentHint=").append(AttachmentHint.stringValueOf(attachmentHint)) //
                .append(", keyProtection=").append(KeyProtection.stringValueOf(keyProtection)) //
                .append(", matcherProtection=").append(MatcherProtection.stringValueOf(matcherProtection)) //
                .append(", tcDisplay=").append(TcDisplay.stringValueOf(tcDisplay)) //
                .append(", tcDisplayContentType='").append(tcDisplayContentType).append('\'') //
                .append(", tcDisplayPNGCharacteristics=").append(tcDisplayPNGCharacteristics)
                .append(", isSecondFactorOnly=").append(isSecondFactorOnly) //
                .append(", icon='").append(icon).append('\'') //
                .append(", assertionScheme='").append(assertionScheme).append('\'') //
                .append(", authenticationAlgorithm=").append(AuthenticationAlgorithm.stringValueOf(authenticationAlgorithm)) //
                .append(", publicKeyAlgAndEncoding=").append(publicKeyAlgAndEncoding) //
                .append(", attestationTypes=").append(attestationTypes) //
                .append(", upv=").append(upv) //
                .append('}');
        return sb.toString();
    }


    /**
     * Checks run field by field in a fixed order. Null checks come before isEmpty or value calls
     * on the same field, so those calls only run once the field is known to be present.
     */
    @Override
    public void validate() {
        // upv
        ArgumentChecks.checkArgument("upv is NULL", upv != null);
        ArgumentChecks.checkArgument("upv is EMPTY", !upv.isEmpty());
        // ngnp becomes true as soon as any listed version compares above UPV10. Example: upv [1.0]
        // leaves it false; upv [1.0, 1.1] sets it true.
        boolean ngnp = false;
        for (Version version : upv) {
            ArgumentChecks.checkArgument("upv has NULL", version != null);
            // Each version validates itself before it is compared, so compareTo only sees versions
            // that passed their own checks.
            version.validate();
            if (version.compareTo(Version.UPV10) > 0) {
                ngnp = true;
            }
        }
        // Computed once because both the version gate below and the aaid requirement use it.
        final boolean inspectUpv10 = upv.contains(Version.UPV10);
        // a statement limited to upv 1.0 must not carry fields introduced by later versions
        if (!ngnp) {
            // With no version above 1.0, the list must still contain 1.0 itself, so a list holding
            // neither 1.0 nor any later version fails here.
            ArgumentChecks.checkArgument("check metadata statement upv", inspectUpv10);
            ArgumentChecks.checkArgument("aaguid is not supported in this version", this.aaguid == null);
            ArgumentChecks.checkArgument("protocolFamily is not supported in this version", this.protocolFamily == null);
            ArgumentChecks.checkArgument("attestationCertificateKeyIdentifiers is not supported in this version",
                    this.attestationCertificateKeyIdentifiers == null);
        }

        // aaid
        if (inspectUpv10 || ProtocolFamilies.uaf == this.getProtocolFamily()) {
            // aaid is mandatory whenever upv includes 1.0 or the family is uaf, whether set or
            // defaulted. It is optional only for a statement without 1.0 whose family is set to
            // something else, such as fido2 with upv [1.1].
            ArgumentChecks.checkArgument("aaid is NULL", this.aaid != null);
        }
        if (this.aaid != null) {
            // A present aaid must be non-empty and in the format TypeValidator accepts, even when
            // it was not required.
            ArgumentChecks.checkArgument("aaid is EMPTY", !this.aaid.isEmpty());
            ArgumentChecks.checkArgument("aaid is INVALID format", TypeValidator.isValidAaid(this.aaid));
        }

        // aaguid
        if (ProtocolFamilies.fido2 == this.getProtocolFamily()) {
            // fido2 statements must name an aaguid; for other families it is optional but still
            // checked when present.
            ArgumentChecks.checkArgument("aaguid is NULL", this.aaguid != null);
        }
        if (this.aaguid != null) {
            ArgumentChecks.checkArgument("aaguid is EMPTY", !this.aaguid.isEmpty());
            ArgumentChecks.checkArgument("aaguid is INVALID format", TypeValidator.isValidAaguid(this.aaguid));
        }

        // aaid, aaguid
        if ((this.aaid == null) && (this.aaguid == null)) {
            // With no aaid and no aaguid, a non-empty key identifier list is the only accepted way
            // to identify the authenticator. This case is reachable only when upv lacks 1.0 and
            // protocolFamily is set to a value other than uaf and fido2.
            ArgumentChecks.checkArgument("attestationCertificateKeyIdentifiers must have any value if both of aaid and aaguid are null",
                    (this.attestationCertificateKeyIdentifiers != null) && (!this.attestationCertificateKeyIdentifiers.isEmpty()));
        }

        // attestationCertificateKeyIdentifier
        if ((this.attestationCertificateKeyIdentifiers != null) && (!this.attestationCertificateKeyIdentifiers.isEmpty())) {
            // Each entry must be present, non-empty and in the format TypeValidator accepts; an
            // empty list skips this loop entirely.
            for (String attestationCertificateKeyIdentifier : this.attestationCertificateKeyIdentifiers) {
                ArgumentChecks.checkArgument("attestationCertificateKeyIdentifier is NULL", attestationCertificateKeyIdentifier != null);
                ArgumentChecks.checkArgument("attestationCertificateKeyIdentifier is EMPTY",
                        !attestationCertificateKeyIdentifier.isEmpty());
                ArgumentChecks.checkArgument("attestationCertificateKeyIdentifier is INVALID format",
                        TypeValidator.isValidAttestationCertificateKeyIdentifier(attestationCertificateKeyIdentifier));
            }
        }

        // description
        ArgumentChecks.checkArgument("description is NULL", this.description != null);
        ArgumentChecks.checkArgument("description is EMPTY", !this.description.isEmpty());

        // authenticatorVersion
        ArgumentChecks.checkArgument("authenticatorVersion is NULL", this.authenticatorVersion != null);
        // The boxed value is unboxed to short for TypeValidator, and the boxed value is also
        // passed with the message so it can appear in the failure.
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.authenticatorVersion.shortValue()),
                "authenticatorVersion is invalid value : ", this.authenticatorVersion);

        // assertionScheme
        ArgumentChecks.checkArgument("assertionScheme is NULL", assertionScheme != null);
        // Membership in the AssertionSchemes registry is required, so a non-null but unknown
        // scheme still fails.
        ArgumentChecks.checkArgument("assertionScheme isn't supported", AssertionSchemes.contains(assertionScheme));

        // authenticationAlgorithm
        ArgumentChecks.checkArgument("authenticationAlgorithm is NULL", this.authenticationAlgorithm != null);
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.authenticationAlgorithm.shortValue()),
                "authenticationAlgorithm is invalid value : ", this.authenticationAlgorithm);
        // The range check comes before the registry lookup, so an out-of-range code is reported as
        // an invalid value rather than as unsupported; the following numeric fields use the same
        // two-step pattern.
        ArgumentChecks.checkArgument("authenticationAlg isn't supported", AuthenticationAlgorithm.contains(authenticationAlgorithm));

        // publicKeyAlgAndEncoding
        ArgumentChecks.checkArgument("publicKeyAlgAndEncoding is NULL", this.publicKeyAlgAndEncoding != null);
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.publicKeyAlgAndEncoding.shortValue()),
                "publicKeyAlgAndEncoding is invalid value : ", this.publicKeyAlgAndEncoding);
        ArgumentChecks.checkArgument("publicKeyAlgAndEncoding isn't supported", PublicKeyFormat.contains(publicKeyAlgAndEncoding));

        // attestationTypes
        ArgumentChecks.checkArgument("attestationTypes is NULL", attestationTypes != null);
        // At least one attestation type is required, and every entry must be a tag that TagType
        // accepts as an attestation type.
        ArgumentChecks.checkArgument("attestationTypes is EMPTY", !attestationTypes.isEmpty());
        for (Short type : this.attestationTypes) {
            ArgumentChecks.checkArgument("attestationTypes have NULL", type != null);
            ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(type.shortValue()),
                    "attestationTypes have invalid value : ", type);
            ArgumentChecks.checkArgument("attestationTypes have unsupported type", TagType.containAttestationType(type));
        }

        // userVerificationDetails
        ArgumentChecks.checkArgument("userVerificationDetails is NULL", userVerificationDetails != null);
        // The outer list is only checked for null, so an empty list passes. Every combination
        // inside must be a non-null, non-empty list whose descriptors each pass their own
        // validate.
        for (List<VerificationMethodDescriptor> vmds : this.userVerificationDetails) {
            ArgumentChecks.checkArgument("userVerificationDetails has NULL", vmds != null);
            ArgumentChecks.checkArgument("userVerificationDetails has EMPTY", !vmds.isEmpty());

            for (VerificationMethodDescriptor vmd : vmds) {
                ArgumentChecks.checkArgument("descriptors has NULL", vmd != null);
                vmd.validate();
            }
        }

        // keyProtection
        ArgumentChecks.checkArgument("keyProtection is NULL", this.keyProtection != null);
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.keyProtection.shortValue()),
                "keyProtection is invalid value : ", this.keyProtection);
        ArgumentChecks.checkArgument("keyProtection isn't supported", KeyProtection.contains(this.keyProtection));

        // matcherProtection
        ArgumentChecks.checkArgument("matcherProtection is NULL", this.matcherProtection != null);
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.matcherProtection.shortValue()),
                "matcherProtection is invalid value : ", this.matcherProtection);
        ArgumentChecks.checkArgument("matcherProtection isn't supported", MatcherProtection.contains(matcherProtection));

        // attachmentHint
        ArgumentChecks.checkArgument("attachmentHint is NULL", this.attachmentHint != null);
        // attachmentHint is held as an Integer, so it is range-checked with isUnsignedLong instead
        // of the isUnsignedShort used for the short-valued codes.
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedLong(this.attachmentHint.intValue()),
                "attachmentHint is invalid value : ", this.attachmentHint);
        ArgumentChecks.checkArgument("attachmentHint isn't supported", AttachmentHint.contains(attachmentHint));

        // isSecondFactorOnly
        ArgumentChecks.checkArgument("isSecondFactorOnly is NULL", isSecondFactorOnly != null);

        // tcDisplay
        ArgumentChecks.checkArgument("tcDisplay is NULL", this.tcDisplay != null);
        ArgumentChecks.checkArgumentWithValue(TypeValidator.isUnsignedShort(this.tcDisplay.shortValue()), "tcDisplay is invalid value : ",
                this.tcDisplay);
        // Zero is accepted without a registry lookup, so tcDisplay 0 passes whether or not
        // TcDisplay lists it; any nonzero value must be a known TcDisplay code.
        ArgumentChecks.checkArgumentWithValue(
                (this.tcDisplay.shortValue() == 0)
                        || TcDisplay.contains(this.tcDisplay), "tcDisplay is invalid value : ", this.tcDisplay);

        // tcDisplayContentType
        if (this.tcDisplay.shortValue() != 0) {
            // A nonzero tcDisplay needs a content type. With tcDisplay 0 the content type is
            // optional, but if given it still must not be empty.
            ArgumentChecks.checkArgument("tcDisplayContentType is NULL", this.tcDisplayContentType != null);
        }
        if (this.tcDisplayContentType != null) {
            ArgumentChecks.checkArgument("tcDisplayContentType is EMPTY", !this.tcDisplayContentType.isEmpty());
        }

        // tcDisplayPngCharacteristic
        if ((this.tcDisplay.shortValue() != 0)
                && (IMAGE_PNG_CONTENT_TYPE.equals(this.tcDisplayContentType))) {
            // Only the exact string image/png combined with a nonzero tcDisplay demands PNG
            // characteristics. With other content types or tcDisplay 0 these checks are skipped,
            // even when a list is present, so its descriptors are then not validated.
            ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics is NULL", this.tcDisplayPNGCharacteristics != null);
            ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics is EMPTY", !this.tcDisplayPNGCharacteristics.isEmpty());

            for (final DisplayPngCharacteristicsDescriptor descriptor : this.tcDisplayPNGCharacteristics) {
                ArgumentChecks.checkArgument("tcDisplayPNGCharacteristics has NULL", descriptor != null);
                descriptor.validate();
            }
        }

        // attestationRootCertificates
        ArgumentChecks.checkArgument("attestationRootCertificates is NULL", this.attestationRootCertificates != null);

        // Only null is checked for the list itself, so an empty certificate list is accepted; each
        // entry must be present, non-empty and base64.
        for (String attestationRootCertificate : this.attestationRootCertificates) {
            final boolean isHasNull = attestationRootCertificate != null;
            ArgumentChecks.checkArgument("attestationRootCertificates has NULL", isHasNull);
            ArgumentChecks.checkArgument("attestationRootCertificates has EMPTY", !attestationRootCertificate.isEmpty());
            try {
                // The decoded bytes are discarded; decoding only proves the text uses Guava's
                // standard base64 alphabet, so whitespace or line breaks inside a certificate make
                // it fail.
                BaseEncoding.base64().decode(attestationRootCertificate);
            } catch (IllegalArgumentException e) {
                // Guava signals bad input with IllegalArgumentException; it is rethrown as
                // IllegalStateException with a fixed message.
                throw new IllegalStateException("attestationRootCertificates has NOT encoded as base64");
            }
        }

        // icon
        ArgumentChecks.checkArgument("icon is NULL", this.icon != null);
        // icon must be present and non-empty; its content is not inspected beyond that.
        ArgumentChecks.checkArgument("icon is EMPTY", !this.icon.isEmpty());
    }
}
