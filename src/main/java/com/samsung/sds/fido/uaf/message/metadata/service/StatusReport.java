package com.samsung.sds.fido.uaf.message.metadata.service;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.io.BaseEncoding;

/**
 * Fido 인증장치의 현재 인증 상태를 기술한 객체이다.
 *
 */
public class StatusReport implements Message {

    private final String status;
    private final String effectiveDate;
    private final String certificate;
    private final String url;

    private StatusReport(Builder builder) {
        this.status = builder.status;
        this.effectiveDate = builder.effectiveDate;
        this.certificate = builder.certificate;
        this.url = builder.url;
    }

    /**
   * JSON 문자열을 파싱하여 StatusReport 인스턴스를 생성한다.
   *
   * @param json JSON 형태로 기술된 문자열
   * @return StatusReport 객체
   */
    public static StatusReport fromJson(String json) {
        StatusReport instance;

        try {
            instance = GsonHelper.fromJson(json, StatusReport.class);
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        checkState("gson.fromJson() return NULL", instance != null);

        instance.validate();

        return instance;
    }

    public static Builder newBuilder(String status) {
        return new Builder(status);
    }

    /**
   * Fido 인증장치의 x.509 attestation root certificate를 반환한다.
   *
   * @return certificate
   */
    public String getCertificate() {
        return certificate;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

 /**
   * Fido 인증장치의 현재 인증 상태를 반환한다.
   * <p>
   * FIDO_CERTIFIED: 인증장치가 FIDO_ALLIANCE 에 의해 인증된 상태
   * NOT_FIDO_CERTIFIED: 인증장치가 FIDO_ALLIANCE 에 의해 인증되지 않은 상태
   * USER_VERIFICATION_BYPASS: 인증 우회 상태
   * ATTESTATION_KEY_COMPROMISE: Attestation 키 노출 상태
   * USER_KEY_REMOTE_COMPROMISE: 사용자 키 원격 노출 상태
   * USER_KEY_PHYSICAL_COMPROMISE: 사용자 키 물리적 노출 상태
   * UPDATE_AVAILABLE: 인증장치 업데이트 필요 상태
   * REVOKED: 인증장치 폐기 상태
   *
   * @return Fido 인증장치의 현재 인증 상태
   */
    public String getStatus() {
        return status;
    }

 /**
   * Fido 인증장치의 인증 상태가 반영되는 WEB 페이지의 URL을 반환한다.
   *
   * @return url
   */
    public String getUrl() {
        return url;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "StatusReport{"
            + "status=" + status
            + ", effectiveDate='" + effectiveDate + '\''
            + ", certificate='" + certificate + '\''
            + ", url='" + url + '\''
            + '}';
    }

    @Override
    public void validate() {
        checkArgument("status is NULL", this.status != null);
        checkArgument("status isn't supported", AuthenticatorStatus.contains(this.status));
        if (this.effectiveDate != null) {
            checkArgument("effectiveDate is EMPTY", !this.effectiveDate.isEmpty());
            checkArgument("effectiveDate is not ISO 8601 formatted date",
                TypeValidator.isValidIso8601Date(this.effectiveDate));
        }
        if (this.certificate != null) {
            try {
                BaseEncoding.base64().decode(this.certificate);
            } catch (IllegalArgumentException e) {
                throw new IllegalStateException("certificate is NOT encoded as base64");
            }
        }
        if (url != null) {
            checkArgument("url is EMPTY", !this.url.isEmpty());
        }
    }

/**
 * Fido 인증장치의 현재 인증 상태를 나타내는 객체를 Builder 설계패턴을 의거하여 구성한다.
 *
 */
    public static final class Builder implements Message.Builder {

        private final String status;
        private String effectiveDate;
        private String certificate;
        private String url;

        public Builder(String status) {
            this.status = status;
        }

/**
   * 객체를 생성한다. 필드가 validate()를 실행하여 유효성 검증을 수행한다.
   *
   * @return StatusReport 인스턴스
   * @see StatusReport#validate()
   */
        @Override
        public StatusReport build() {
            StatusReport instance = new StatusReport(this);
            instance.validate();

            return instance;
        }

        public Builder setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        public Builder setEffectiveDate(String effectiveDate) {
            this.effectiveDate = effectiveDate;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
