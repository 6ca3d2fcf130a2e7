package com.samsung.sds.fido.uaf.message.metadata.service;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Range;

import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;

/**
 * <table summary="이 표는 ASM
 * Discover UAFIF Metadata Service 요청 결과 object 구조를 나타냅니다."> <tbody> <tr>
 * <td>aaid</td> <td>DOMString</td> <td>AAID of the authenticators metadata BLOB. </td> </tr> <tr>
 * <td>hash</td> <td>DOMString</td> <td>Hash value of the elements/BLOBs of the AAID. </td> </tr> <tr>
 * <td>url</td> <td>DOMString</td> <td>url of the metadata BLOB. </td> </tr> <tr>
 * <td>statusReports</td> <td>Sequence&lt;<a>StatusReport</a>&gt;</td> <td>FIDO authenticator
 * certification/revocation status. </td> </tr> </tr> <tr> <td>timeOfLastStatusChange</td>
 * <td>DOMString</td> <td>The date of the last status change of this entry. </td> </tr> </tbody>
 * </table>
 * <p/>
 * <p/>
 * Fido 인증장치에 대한 정책의 일부를 구성하고 있는 객체이다.
 *
 */
public class MetadataTocPayloadEntry implements Message {

  private final String aaid;
  private final String hash;
  private final String url;
  private final List<StatusReport> statusReports;
  private final String timeOfLastStatusChange;

  private MetadataTocPayloadEntry(Builder builder) {
    this.aaid = builder.aaid;
    this.hash = builder.hash;
    this.url = builder.url;
    this.statusReports = builder.statusReports;
    this.timeOfLastStatusChange = builder.timeOfLastStatusChange;
  }

  /**
   * JSON 문자열을 파싱하여 MetadataTocPayloadEntry 인스턴스를 생성한다.
   *
   * @param json JSON 형태로 기술된 문자열
   * @return MetadataTocPayloadEntry 객체
   */
  public static MetadataTocPayloadEntry fromJson(String json) {
    MetadataTocPayloadEntry instance;

    try {
      instance = GsonHelper.fromJson(json, MetadataTocPayloadEntry.class);
    } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
      throw new IllegalArgumentException(e);
    }
    checkState("gson.fromJson() return NULL", instance != null);

    instance.validate();

    return instance;
  }

  /**
   * Builder를 생성한다.
   *
   * @param aaid AAID
   * @param hash footprint
   * @param url URL
   * @param statusReports FIDO 인증장치의 인증 상태
   * @param timeOfLastStatusChange ISO-8601 형태의 마지막 업데이트 일시
   * @return MetadataTocPayloadEntry.Builder 인스턴스
   */

  public static Builder newBuilder(String aaid,
      String hash,
      String url,
      List<StatusReport> statusReports,
      String timeOfLastStatusChange) {
    return new Builder(aaid, hash, url, statusReports, timeOfLastStatusChange);
  }

  /**
   * Fido 인증장치를 대표하는 AAID를 반환한다.
   *
   * @return AAID
   */
  public String getAaid() {
    return aaid;
  }

  /**
   * footprint를 반환한다.
   *
   * @return footrpint
   */
  public String getHash() {
    return hash;
  }

  /**
   * FIDO 인증장치의 현재 인증 상태를 List 형태로 반환한다.
   * <p/>
   * 만일 슈퍼 클라이언트가 반환된 List 를 수정하려 시도하면 {@link UnsupportedOperationException} 이
   * 발생되도록 한다. 원래의 List 가 변경되더라도 반환된 List 는 변경되지 않는 특징을 가진다.
   *
   * @return List&lt;StatusReport&gt;
   */
  public List<StatusReport> getStatusReportList() {
    return ImmutableList.copyOf(statusReports);
  }

  /**
   * 정책이 업데이트 된 ISO-8601 형태의 일시를 반환한다.
   *
   * @return ISO-8601 형태의 문자열
   */
  public String getTimeOfLastStatusChange() {
    return timeOfLastStatusChange;
  }

  /**
   * AAID에 대한 정책이 있는 URL을 반환한다.
   *
   * @return URL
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
    return "MetadataTOCPayloadEntry{"
        + "aaid='" + aaid + '\''
        + ", hash='" + hash + '\''
        + ", url='" + url + '\''
        + ", statusReports=" + statusReports
        + ", timeOfLastStatusChange='" + timeOfLastStatusChange + '\''
        + '}';
  }

  @Override
  public void validate() {
    checkArgument("aaid is NULL", this.aaid != null);
    checkArgument("AAID is INVALID format", TypeValidator.isValidAaid(this.aaid));
    checkArgument("hash is NULL", this.hash != null);
    checkArgument("hash is EMPTY", !this.hash.isEmpty());
    final byte[] hashedUrl;
    try {
      hashedUrl = BaseEncoding.base64Url().decode(this.hash);
    } catch (IllegalArgumentException e) {
      throw new IllegalStateException("hash is NOT encoded as base64url");
    }
    checkArgument("Length of decoded hash is invalid(min:1, max:512)",
        Range.closed(1, 512).contains(hashedUrl.length));
    checkArgument("url is NULL", this.url != null);
    checkArgument("url is EMPTY", !this.url.isEmpty());
    checkArgument("statusReports is NULL", this.statusReports != null);
    checkArgument("statusReports is EMPTY", !this.statusReports.isEmpty());
    for (StatusReport sr : this.statusReports) {
      checkArgument("statusReports has NULL", sr != null);
      sr.validate();
    }
    checkArgument("timeOfLastStatusChange is NULL", this.timeOfLastStatusChange != null);
    checkArgument("timeOfLastStatusChange is EMPTY", !this.timeOfLastStatusChange.isEmpty());
    checkArgument("timeOfLastStatusChange is not ISO 8601 formatted date",
        TypeValidator.isValidIso8601Date(this.timeOfLastStatusChange));
  }

  /**
   * Fido 인증장치에 대한 정책의 일부를 구성하는 객체를 Builder 설계패턴을 의거하여 구성한다.
   *
   */
  public static final class Builder implements Message.Builder {

    private final String aaid;
    private final String hash;
    private final String url;
    private List<StatusReport> statusReports;
    private final String timeOfLastStatusChange;

    public Builder(String aaid, String hash,
        String url,
        List<StatusReport> statusReports,
        String timeOfLastStatusChange) {
      this.aaid = aaid;
      this.hash = hash;
      this.url = url;

      if (statusReports != null) {
        this.statusReports = new ArrayList<>(statusReports);
      }
      this.timeOfLastStatusChange = timeOfLastStatusChange;
    }

    /**
     * 객체를 생성한다. 필드가 validate()를 실행하여 유효성 검증을 수행한다.
     *
     * @return MetadataTocPayloadEntry 인스턴스
     * @see MetadataTocPayloadEntry#validate()
     */
    @Override
    public MetadataTocPayloadEntry build() {
      MetadataTocPayloadEntry instance = new MetadataTocPayloadEntry(this);
      instance.validate(); // fail fast

      return instance;
    }
  }
}
