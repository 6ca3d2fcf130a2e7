package app.keypad;

import androidx.activity.y_2;

import ud.k_2;

import util.ExceptionMessages;

public final class FilterData {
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
      } else if (!k_2.a(this.plainData, that.plainData)) {
        return false;
      } else if (!k_2.a(this.encData, that.encData)) {
        return false;
      } else {
        return k_2.a(this.aesEncData, that.aesEncData);
      }
    }
  }

  public int hashCode() {
    long id = this.fieldId;
    return this.aesEncData.hashCode() + y_2.d(this.encData, y_2.d(this.plainData, ((int)(id ^ id >>> 32) * 31 + this.plainLength) * 31, 31), 31);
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
    ExceptionMessages.appendAll(sb, ", plainData=", pData, "", encData);
    sb.append(", aesEncData=").append(aesEnc).append(")");
    return sb.toString();
  }
}
