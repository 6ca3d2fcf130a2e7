package com.samsung.sds.fido.uaf.message.metadata.service;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkArgumentValue;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * <table summary="이 표는 ASM Discover UAFIF Metadata Service 요청 결과 object 구조를 나타냅니다."> <tbody>
 * <tr> <td>no</td> <td>Number</td> <td>Version number of the Metadata TOC. MUST be incremented
 * whenever the Metadata TOC is modified.</td> </tr> <tr> <td>nextUpdate</td> <td>DOMString</td>
 * <td>ISO-8601 formatted date when the next update of the Metadata BLOBs will be published.</td>
 * </tr> <tr> <td>entries</td> <td>Sequence&lt;<a>MetadataTOCPayloadEntry</a>&gt;</td> <td>The
 * List of Metadata TOC entries</td> </tr> </tbody> </table>
 * <p/>
 * 각 UAFIF 인터페이스의 요청 결과로서 반환되는 데이터 중 payload는 이 클래스의 인스턴스이다.
 *
 */
public class MetadataTocPayload implements Message {

  private final Integer no;
  private final String nextUpdate;
  private final List<MetadataTocPayloadEntry> entries;

  private MetadataTocPayload(Builder builder) {
    this.no = builder.no;
    this.nextUpdate = builder.nextUpdate;
    this.entries = builder.entries;
  }

  /**
   * JSON 문자열을 파싱하여 MetadataTocPayload 인스턴스를 생성한다.
   *
   * @param json JSON 형태로 기술된 문자열
   * @return MetadataTocPayload
   */
  public static MetadataTocPayload fromJson(String json) {
    MetadataTocPayload instance;

    try {
      instance = GsonHelper.fromJson(json, MetadataTocPayload.class);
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
   * @param no List 버전 번호
   * @param nextUpdate ISO-8601 형태의 List 업데이트 예정 일시
   * @param entries {@code MetadataTocPayloadEntry}의 목록
   * @return MetadataTocPayload.Builder
   */
  public static Builder newBuilder(
      int no, String nextUpdate, List<MetadataTocPayloadEntry> entries) {
    return new Builder(no, nextUpdate, entries);
  }

  /**
   * ASM 에 의해 지원되는 {@link MetadataTocPayloadEntry} 들을 List 형태로 반환한다.
   * <p/>
   * 만일 슈퍼 클라이언트가 반환된 List 를 수정하려 시도하면 {@link UnsupportedOperationException} 이
   * 발생되도록 한다. 원래의 List 가 변경되더라도 반환된 List 는 변경되지 않는 특징을 가진다.
   *
   * @return List&lt;<a>MetadataTocPayloadEntry</a>&gt;
   */
  public List<MetadataTocPayloadEntry> getEntries() {
    return ImmutableList.copyOf(entries);
  }

  /**
   * ASM 이 붙어있는 인증장치로부터 다음 UAF 정책 업데이트 날짜를 반환한다.
   *
   * @return ISO-8601 형태의 일시
   */
  public String getNextUpdate() {
    return nextUpdate;
  }

  /**
   * 현제 객체의 버전을 반환한다.
   *
   * @return 버전
   */
  public int getNo() {
    return no;
  }

  @Override
  public String toJson() {
    return GsonHelper.toJson(this);
  }

  @Override
  public String toString() {
    return "MetadataTOCPayload{"
        + "no=" + no
        + ", nextUpdate='" + nextUpdate + '\''
        + ", entries=" + entries
        + '}';
  }

  @Override
  public void validate() {
    checkArgument("no is NULL", this.no != null);
    checkArgumentValue(TypeValidator.isUnsignedLong(no), "no is invalid value(cur:%d)", this.no);
    checkArgument("nextUpdate is NULL", this.nextUpdate != null);
    checkArgument("nextUpdate is EMPTY", !this.nextUpdate.isEmpty());
    checkArgument("nextUpdate is not ISO 8601 formatted date",
        TypeValidator.isValidIso8601Date(this.nextUpdate));
    checkArgument("entries is NULL", this.entries != null);
    for (MetadataTocPayloadEntry e : this.entries) {
      checkArgument("entries has NULL", e != null);
      e.validate();
    }
  }

  /**
   * ASM 이 붙어있는 인증장치로부터 얻어진 정책 업데이트 내용을 Builder 설계패턴을 의거하여 구성한다.
   *
   */
  public static final class Builder implements Message.Builder {

    private final Integer no;
    private final String nextUpdate;
    private List<MetadataTocPayloadEntry> entries;

    /**
     * @param no List 버전 번호
     * @param nextUpdate ISO-8601 형태의 List 업데이트 예정 일시
     * @param entries {@code MetadataTocPayloadEntry}의 목록
     */
    public Builder(int no,
        String nextUpdate,
        List<MetadataTocPayloadEntry> entries) {
      this.no = no;
      this.nextUpdate = nextUpdate;
      if (entries != null) {
        this.entries = new ArrayList<>(entries);
      }
    }

    /**
     * 객체를 생성한다. 필드가 validate()를 실행하여 유효성 검증을 수행한다.
     *
     * @return MetadataTocPayload 인스턴스
     * @see MetadataTocPayload#validate()
     */
    @Override
    public MetadataTocPayload build() {
      MetadataTocPayload instance = new MetadataTocPayload(this);
      instance.validate(); // fail fast

      return instance;
    }
  }
}
