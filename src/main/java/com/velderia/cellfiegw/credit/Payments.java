/*
 * Builds a payment request from PayData, converts it to JSON and posts it under the "payments" sub
 * path through the inherited HttpPostHandler, naming OutData as the type of the reply. InData maps
 * PayData amounts, codes and terminal info into request fields, derives the transaction id and
 * timestamp fields, and copies original-approval data for D2 transactions. Card, IC and barcode
 * fields are char arrays that ClearBuffer resets to a single NUL character, and the is* methods
 * report whether that reset state holds. OutData and its nested SimplePay hold the reply fields
 * and expose them through getters.
 */
package com.velderia.cellfiegw.credit;

import com.velderia.cellfiegw.GatewayListener;
import com.velderia.cellfiegw.proxy.EntryMode;
import com.velderia.cellfiegw.proxy.HostMessage;
import com.velderia.cellfiegw.proxy.PayData;
import com.velderia.cellfiegw.proxy.TransType;
import com.velderia.cellfiegw.proxy.Utils;
import com.velderia.network.HttpPostHandler;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * The gson, postMessage, outLog and listener members used here come from HttpPostHandler, not from
 * this class.
 */
public class Payments extends HttpPostHandler {

  public Payments() {
  }

  /**
   * Sets the inherited outLog flag and listener; the no-arg constructor leaves both at whatever
   * HttpPostHandler gives them.
   */
  public Payments(boolean outLog, GatewayListener listener) {
    this.outLog = outLog;
    this.listener = listener;
  }

  /**
   * Sent as the only path segment of every post, as a one-element array.
   */
  public final String SUB_PATH="payments";

  /**
   * Converts the whole InData, every public field included, to JSON with the inherited gson and
   * hands it to postMessage together with OutData.class as the reply type.
   */
  public void sendMessage(InData inData) throws Exception {
    try {
      String reqMsg = gson.toJson(inData);
      postMessage(reqMsg, new String[]{SUB_PATH}, OutData.class);
    } catch (Exception e) {
      // Any failure, in JSON conversion or in posting, is rethrown as a plain Exception holding
      // HostMessage.C199's message; the original exception and its stack trace are dropped.
      throw new Exception(HostMessage.C199.getMessage());
    }
  }

  public static class InData {

    /**
     * Leaves every field at its Java default, so callers fill the request through the setters
     * below.
     */
    public InData() {
    }

    public InData(PayData payData) {
      this.inCatID = payData.getInStoreCatId();
      // The numeric pay type is turned into a TransType and stored as its code string, which the
      // D2 check below compares against.
      this.inTranCode = TransType.valueOfNumber(payData.getInPayType()).getCode();
      this.inEntryPoint = payData.getInEntryMode().getCode();
      // Pads the installment count to two digits: 3 becomes "03" and 12 stays "12"; values of 100
      // or more give three digits.
      this.inInstallment = String.format("%02d", payData.getInInstallment());
      this.inTotAmt = payData.getInTotalAmount();
      this.inSupply = payData.getInSupply();
      this.inSvcAmt = payData.getInSvc();
      this.inVatAmt = payData.getInVat();
      this.inTaxAmt = payData.getInTax();
      this.inDeposit = payData.getInDeposit();
      this.inJehuCode = payData.getInJehuCode();
      // The store id is right-aligned to ten characters, every space becomes '0', and the current
      // epoch seconds are appended, so "12345" gives "0000012345" followed by those seconds; an id
      // longer than ten characters is kept whole, and a null id yields "000000null".
      this.inTranid = String.format("%10s", inCatID).replace(' ', '0') + java.time.Instant.now().getEpochSecond();
      this.inTranDate = Utils.getDateTime(true);
      this.inTranTime = Utils.getDateTime(false);

      // Only for D2 are the original approval number and date copied; the date loses its first two
      // characters, so an eight-character value keeps its last six, and it must be non-null and at
      // least two characters long or substring throws.
      if (inTranCode == "D2") {
        this.inOrgAuthNo = payData.getInApprovalNum();
        this.inOrgAuthDate = payData.getInApprovalDate().substring(2);
      }
      this.inBusinessNo = payData.getInStoreNum();
      // Terminal identity comes from static PayData.Info fields shared by every request, so they
      // must be set before any InData is built.
      this.inDeviceAuthValue = PayData.Info.deviceAuthValue;
      this.inTermName = PayData.Info.termName;
      this.inTermOS = PayData.Info.termOS;

      // Each RFU value is copied only when non-null, so a null in PayData leaves the field as it
      // already was.
      if (payData.getRFU1() != null) this.rfu1 = payData.getRFU1();
      if (payData.getRFU2() != null) this.rfu2 = payData.getRFU2();
      if (payData.getRFU3() != null) this.rfu3 = payData.getRFU3();
      if (payData.getRFU4() != null) this.rfu4 = payData.getRFU4();
      if (payData.getRFU5() != null) this.rfu5 = payData.getRFU5();
    }

    /**
     * The switch has no breaks: emv clears both the IC data and the barcode, qr clears only the
     * barcode, other modes clear neither, and the card number is reset in every case; a null
     * entryMode throws NullPointerException at the switch.
     */
    public void ClearBuffer(EntryMode entryMode) {
      switch (entryMode) {
        case emv:
          inSafeCardICData = new char[]{0x00};
        case qr:
          inBarcodeNumber = new char[]{0x00};
      }
      inCardNo = new char[]{0x00};
    }

    //인앱결재 정보
    public String inCatID;
    //거래구분코드
    public String inTranCode;
    //입력수단코드
    public int inEntryPoint;
    //할부개월
    public String inInstallment;
    //총금액
    public int inTotAmt;
    //공급가액
    public int inSupply;
    //봉사료
    public int inSvcAmt;
    //세액
    public int inVatAmt;
    //부가가세(취소시 사용)
    public int inTaxAmt;
    //면세금액(취소시 사용)
    public int inDeposit;
    //전문SerialNo
    public int inSerialNo;
    //제휴사코드(제휴사 경유할경우 사용; EX)-색조화장)
    public String inJehuCode;
    //단말기KSN
    public String inKsn;
    //거래고유번호(Cart-ID+TimeStamp)-원거래구분(D1,D2,D3)은 원거래TranID, D4는 원거래서비스ID
    public String inTranid;
    //거래일자
    public String inTranDate;
    //거래시간
    public String inTranTime;
    //카드번호(원거래구분이 취소일경우 카드번호사용; UNION-EMV TYPE사용)
    public char[] inCardNo;
    //원거래승인번호(원거래구분이 취소일경우)
    public String inOrgAuthNo;
    //원거래일자(원거래구분이 취소일경우)
    public String inOrgAuthDate;
    //가맹점사업자번호
    public String inBusinessNo;
    //안전결제용(카드입력에 의한 내부암호화 데아터)
    public char[] inSafeCardICData;
    //바코드결제용(바코드입력에 의한 식별자 - EX)삼성PAY마크번호)
    public char[] inBarcodeNumber;
    //고유TOKEN값
    public String inPartnerName;
    //전자서명값
    public String inSignature;
    //단말기고유키값
    public String inDeviceAuthValue;
    //단말기모델명
    public String inTermName;
    //단말기OS정보(Ver포함)
    public String inTermOS;
    //전자서명용 거래구분값(20자리) + ; + 전화번호
    public String rfu1;
    /**
     * Like rfu1, rfu2 to rfu5 are taken from PayData only when its value is non-null.
     */
    public String rfu2;
    public String rfu3;
    public String rfu4;
    public String rfu5;

    public String getInTranid() {
      return inTranid;
    }

    public void setInBarcodeNumber(char[] inBarcodeNumber) {
      this.inBarcodeNumber = inBarcodeNumber;
    }

    public void setInBusinessNo(String inBusinessNo) {
      this.inBusinessNo = inBusinessNo;
    }

    public void setInCardNo(char[] inCardNo) {
      this.inCardNo = inCardNo;
    }

    public void setInCatID(String inCatID) {
      this.inCatID = inCatID;
    }

    public void setInDeposit(int inDeposit) {
      this.inDeposit = inDeposit;
    }

    public void setInDeviceAuthValue(String inDeviceAuthValue) {
      this.inDeviceAuthValue = inDeviceAuthValue;
    }

    /**
     * Stores the mode's numeric code, the same conversion the PayData constructor applies.
     */
    public void setInEntryPoint(EntryMode entryPoint) {
      this.inEntryPoint = entryPoint.getCode();
    }

    /**
     * Uses the same two-digit padding as the constructor, so both paths give the same format.
     */
    public void setInInstallment(int inInstallment) {
      this.inInstallment = String.format("%02d", inInstallment);
    }

    public void setInJehuCode(String inJehuCode) {
      this.inJehuCode = inJehuCode;
    }

    public void setInKsn(String inKsn) {
      this.inKsn = inKsn;
    }

    public void setInOrgAuthDate(String inOrgAuthDate) {
      this.inOrgAuthDate = inOrgAuthDate;
    }

    public void setInOrgAuthNo(String inOrgAuthNo) {
      this.inOrgAuthNo = inOrgAuthNo;
    }

    public void setInPartnerName(String inPartnerName) {
      this.inPartnerName = inPartnerName;
    }

    public void setInSafeCardICData(char[] inSafeCardICData) {
      this.inSafeCardICData = inSafeCardICData;
    }

    public void setInSerialNo(int inSerialNo) {
      this.inSerialNo = inSerialNo;
    }

    public void setInSignature(String inSignature) {
      this.inSignature = inSignature;
    }

    public void setInSupply(int inSupply) {
      this.inSupply = inSupply;
    }

    public void setInSvcAmt(int inSvcAmt) {
      this.inSvcAmt = inSvcAmt;
    }

    public void setInTaxAmt(int inTaxAmt) {
      this.inTaxAmt = inTaxAmt;
    }

    public void setInTermName(String inTermName) {
      this.inTermName = inTermName;
    }

    public void setInTermOS(String inTermOS) {
      this.inTermOS = inTermOS;
    }

    public void setInTotAmt(int inTotAmt) {
      this.inTotAmt = inTotAmt;
    }

    /**
     * Stores the TransType's code string, the form the D2 check in the constructor relies on.
     */
    public void setInTranCode(TransType inTranCode) {
      this.inTranCode = inTranCode.getCode();
    }

    public void setInTranDate(String inTranDate) {
      this.inTranDate = inTranDate;
    }

    public void setInTranTime(String inTranTime) {
      this.inTranTime = inTranTime;
    }

    public void setInVatAmt(int inVatAmt) {
      this.inVatAmt = inVatAmt;
    }

    public void setRfu1(String rfu1) {
      this.rfu1 = rfu1;
    }

    public void setRfu2(String rfu2) {
      this.rfu2 = rfu2;
    }

    public void setRfu3(String rfu3) {
      this.rfu3 = rfu3;
    }

    public void setRfu4(String rfu4) {
      this.rfu4 = rfu4;
    }

    public void setRfu5(String rfu5) {
      this.rfu5 = rfu5;
    }

    /**
     * True only when the array is exactly the single NUL character left by ClearBuffer; a null or
     * any other content gives false.
     */
    public boolean isInBarcodeNumber() {
      return Arrays.equals(inBarcodeNumber, new char[]{0x00});
    }

    public boolean isInSafeCardICData() {
      return Arrays.equals(inSafeCardICData, new char[]{0x00});
    }
    public boolean isIncardNo() {
      return Arrays.equals(inCardNo, new char[]{0x00});
    }
  }

  /**
   * Reply object handed to postMessage as the target type; its fields are filled from the JSON
   * reply rather than in this class.
   */
  public static class OutData {
    public HostMessage outResultCode;
    public String outVanRespCode;
    public String outVanRespMsg;
    public int outJanAmt;
    public String outAccepterCode;
    public String outAccepterName;
    public String outAuthDate;
    public String outAuthNo;
    public String outCardNum;
    public String outIssuerCode;
    public String outIssuerName;
    public String outMerchantRegNo;
    public char[] outPayOnNum;
    public String outEMVData;
    public int outResponseCode;
    /**
     * The serialized name matches the field name, so the JSON key is "outSimplePay" either way.
     */
    @SerializedName("outSimplePay")
    public SimplePay outSimplePay;

    /**
     * Creating SimplePay here keeps outSimplePay non-null when Gson builds the object and the JSON
     * has no such key.
     */
    public OutData() {
      outSimplePay = new SimplePay();
    }

    /**
     * Carries only a result code; unlike the no-arg constructor, outSimplePay stays null.
     */
    public OutData(HostMessage outResultCode) {
      this.outResultCode = outResultCode;
    }

    /**
     * Holds simple-pay and point details of the reply; it has getters only, so its values are set
     * by deserialization or direct field access.
     */
    public static class SimplePay {

      public String outSimplePayType;
      public String outOTC;
      public String outCardBin;
      public String outVanKey;
      public String outPayGubun;
      public int outAddedPoint;          //포인트 적립 금액
      public int outUsablePoint;         //사용가능한 포인트 잔액
      public int outTotalPoint;          //총 포인트 잔액
      public String outFiller;             //제휴사 index
      public String outFiller2;             //에러 정보
      public String outUserID;              //온누리 카드 번호

      public String getOutSimplePayType() {
        return outSimplePayType;
      }

      public String getOutOTC() {
        return outOTC;
      }

      public String getOutCardBin() {
        return outCardBin;
      }

      public String getOutVanKey() {
        return outVanKey;
      }

      public String getOutPayGubun() {
        return outPayGubun;
      }

      public int getOutAddedPoint() {
        return outAddedPoint;
      }

      public int getOutUsablePoint() {
        return outUsablePoint;
      }

      public int getOutTotalPoint() {
        return outTotalPoint;
      }

      public String getOutFiller() {
        return outFiller;
      }

      public String getOutFiller2() {
        return outFiller2;
      }

      public String getOutUserID() {
        return outUserID;
      }

      @Override
      public String toString() {
        // Lists every SimplePay field, including the point balances and filler strings.
        return "SimplePay{" +
                "outSimplePayType='" + outSimplePayType + '\'' +
                ", outOTC='" + outOTC + '\'' +
                ", outCardBin='" + outCardBin + '\'' +
                ", outVanKey='" + outVanKey + '\'' +
                ", outPayGubun='" + outPayGubun + '\'' +
                ", outAddedPoint=" + outAddedPoint +
                ", outUsablePoint=" + outUsablePoint +
                ", outTotalPoint=" + outTotalPoint +
                ", outFiller='" + outFiller + '\'' +
                ", outFiller2='" + outFiller2 + '\'' +
                ", outUserID='" + outUserID + '\'' +
                '}';
      }
    }

    public String getOutAccepterCode() {
      return outAccepterCode;
    }

    public String getOutAccepterName() {
      return outAccepterName;
    }

    public String getOutAuthDate() {
      return outAuthDate;
    }

    public String getOutAuthNo() {
      return outAuthNo;
    }

    public String getOutCardNum() {
      return outCardNum;
    }

    public String getOutEMVData() {
      return outEMVData;
    }

    public String getOutIssuerCode() {
      return outIssuerCode;
    }

    public String getOutIssuerName() {
      return outIssuerName;
    }

    public int getOutJanAmt() {
      return outJanAmt;
    }

    public String getOutMerchantRegNo() {
      return outMerchantRegNo;
    }

    /**
     * Returns the array itself, so changes made by the caller show up in this OutData.
     */
    public char[] getOutPayOnNum() {
      return outPayOnNum;
    }

    public int getOutResponseCode() {
      return outResponseCode;
    }

    public HostMessage getOutResultCode() {
      return outResultCode;
    }

    public SimplePay getOutSimplePay() {
      return outSimplePay;
    }

    public String getOutVanRespCode() {
      return outVanRespCode;
    }

    public String getOutVanRespMsg() {
      return outVanRespMsg;
    }

    public void setOutResultCode(HostMessage outResultCode) {
      this.outResultCode = outResultCode;
    }

    @Override
    public String toString() {
      // Leaves out outCardNum, outPayOnNum and outSimplePay; outAccepterCode is printed without
      // quotes, unlike the other strings.
      return "OutData{" +
              "outResultCode='" + outResultCode + '\'' +
              ", outVanRespCode='" + outVanRespCode + '\'' +
              ", outVanRespMsg='" + outVanRespMsg + '\'' +
              ", outJanAmt=" + outJanAmt +
              ", outAccepterCode=" + outAccepterCode +
              ", outAccepterName='" + outAccepterName + '\'' +
              ", outAuthDate='" + outAuthDate + '\'' +
              ", outAuthNo='" + outAuthNo + '\'' +
              ", outIssuerCode='" + outIssuerCode + '\'' +
              ", outIssuerName='" + outIssuerName + '\'' +
              ", outMerchantRegNo='" + outMerchantRegNo + '\'' +
              ", outEMVData='" + outEMVData + '\'' +
              ", outResponseCode=" + outResponseCode +
              '}';
    }
  }
}
