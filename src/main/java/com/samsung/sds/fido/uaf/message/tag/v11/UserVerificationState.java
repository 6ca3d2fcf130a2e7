/*
 * Wraps a user verification state as raw bytes and writes it as a TLV under tag 0x0106. A value
 * that is present must be exactly 32 bytes long, while a null value passes validate().
 */
package com.samsung.sds.fido.uaf.message.tag.v11;

import static checks.ArgumentChecks.checkArgument;

import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

public class UserVerificationState implements Tag {

  private static short tag = 0x0106; // 262

  private byte[] uvs;

  public UserVerificationState() {
  }

  /**
   * Keeps the parsed value unchecked, so its length is enforced only when validate() or encode()
   * runs on this object.
   */
  public UserVerificationState(Tlv tlv) {
    this.uvs = tlv.getValue();
  }

  public UserVerificationState(byte[] value) {
    this(Tlv.newTlv(tag, value));
    validate();
  }

  public byte[] encode() {
    validate();

    TlvEncoder tlvEncoder = TlvEncoder.newEncoder(tag);
    tlvEncoder.putBytes(this.uvs);

    return tlvEncoder.encode();
  }

  public byte[] getValue() {
    return this.uvs;
  }

  public UserVerificationState setValue(byte[] value) {
    this.uvs = value;
    return this;
  }

  @Override
  public void validate() {
    if (uvs != null) {
      checkArgument("UVS length isn't 32 but " + uvs.length, uvs.length == 32);
    }
  }
}
