/*
 * Holds one field's keypad result: a numeric id, the plain length and three text forms of the
 * entered value. New instances start with length zero and empty strings. equals compares all five
 * values, and hashCode folds them in the same order with a multiplier of 31, so equal objects hash
 * alike.
 */
package app.keypad;


import kotlin.jvm.internal.Intrinsics;


public final class FilterData {
  /**
   * Set once in the constructor; it identifies the field and is printed first by toString.
   */
  public final long fieldId;
  public int plainLength;

  public String encData;

  public String aesEncData;
  public String plainData;

  public FilterData(long fieldId) {
    this.fieldId = fieldId;
    this.plainData = "";
    this.encData = "";
    this.aesEncData = "";
  }

  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof FilterData)) {
      return false;
    } else {
      FilterData that = (FilterData)other;
      long otherId = ((FilterData) other).fieldId;
      if (this.fieldId != otherId) {
        return false;
      } else if (this.plainLength != that.plainLength) {
        return false;
      } else if (!Intrinsics.areEqual(this.plainData, that.plainData)) {
        return false;
      } else if (!Intrinsics.areEqual(this.encData, that.encData)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.aesEncData, that.aesEncData);
      }
    }
  }

  public int hashCode() {
    long id = this.fieldId;
    // The id's two 32-bit halves are XORed, then the length, plainData, encData and aesEncData are
    // folded in with a multiplier of 31. For example, id 1, length 2 and string hashes p, e and a
    // give ((1023 + p) * 31 + e) * 31 + a, since (1 * 31 + 2) * 31 = 1023.
    return this.aesEncData.hashCode() + hashStep(this.encData, hashStep(this.plainData, ((int)(id ^ id >>> 32) * 31 + this.plainLength) * 31, 31), 31);
  }

  public String toString() {
    int len = this.plainLength;
    String pData = this.plainData;
    String encData = this.encData;
    String aesEnc = this.aesEncData;
    StringBuilder sb = new StringBuilder("NFilterData(fieldId=");
    sb.append(fieldId);
    sb.append(", plainLength=");
    sb.append(len);
    sb.append(", plainData=").append(pData).append(", encData=").append(encData);
    sb.append(", aesEncData=").append(aesEnc).append(")");
    return sb.toString();
  }

  // data-class hash step (R8-outlined helper): (acc + value.hashCode()) * factor
  private static int hashStep(String value, int acc, int factor) {
    return (acc + value.hashCode()) * factor;
  }
}
