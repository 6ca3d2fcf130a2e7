/*
 * Wraps a user verification index as raw bytes and writes it as a TLV under tag 0x0104. A value
 * that is present must be exactly 32 bytes long, while a null value passes validate().
 */
package com.samsung.sds.fido.uaf.message.tag.v11;

import static checks.ArgumentChecks.checkArgument;

import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

public class UserVerificationIndex implements Tag {

  private static short tag = 0x0104; // 260
  private byte[] uvi;

  public UserVerificationIndex() {
  }

  /**
   * Keeps the parsed value unchecked, so its length is enforced only when validate() or encode()
   * runs on this object.
   */
  public UserVerificationIndex(Tlv tlv) {
    this.uvi = tlv.getValue();
  }

  public UserVerificationIndex(byte[] value) {
    this(Tlv.newTlv(tag, value));
    validate();
  }

  public byte[] encode() {
    validate();

    TlvEncoder tlvEncoder = TlvEncoder.newEncoder(tag);
    tlvEncoder.putBytes(this.uvi);

    return tlvEncoder.encode();
  }

  public byte[] getValue() {
    return this.uvi;
  }

  public UserVerificationIndex setValue(byte[] value) {
    this.uvi = value;
    return this;
  }

  @Override
  public void validate() {
    if (uvi != null) {
      checkArgument("UVI length isn't 32 but " + uvi.length, uvi.length == 32);
    }
  }
}
