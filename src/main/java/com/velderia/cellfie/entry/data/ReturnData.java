/*
 * Collects the outcome of one transaction: approval number, date and time, pay type and entry
 * mode, issuer and acquirer codes and names, result code and message, and card number. It also
 * holds the amount breakdown, store identity, a numeric response code, merchant code, try count
 * and a ten-char array. Fields are public with matching getters and setters, except outPayOnNum,
 * which has a setter but no getter. toString renders them one per line.
 */
package com.velderia.cellfie.entry.data;

public class ReturnData {
    /**
     * Approval number, date and time are kept as separate strings, and no format is checked on any
     * of them.
     */
    public String outApprovalNum;
    public String outApprovalDate;
    public String outApprovalTime;
    public int outPayType;
    public int outEntryMode;
    public String outIssuerCode;
    public String outIssuerName;
    public String outAcquirerCode;
    public String outAcquirerName;
    /**
     * Textual result code, separate from the int outResponseCode below; nothing in this class ties
     * the two together.
     */
    public String outResultCode;
    public String outResultMessage;
    public String outCardNum;
    /**
     * Installment and the amount breakdown start at 0. outTotalAmount has no initializer but is
     * also 0 by Java default, as are outPayType, outEntryMode, outResponseCode and outTryCount,
     * while every String field starts null.
     */
    public int outInstallment = 0;
    public int outSupply = 0;
    public int outVat = 0;
    public int outTax = 0;
    public int outSvc = 0;
    public int outTotalAmount;
    /**
     * Has a getter and a setter but is not included in toString output.
     */
    public int outDeposit = 0;
    public String outStoreNum;
    public String outStoreName;
    public String outStoreCatId;
    /**
     * Plain int, so it can be passed to ResponseCode.valueOfCode, which yields null when no
     * constant has that code.
     */
    public int outResponseCode;
    public String outMerchantCode;
    public int outTryCount;
    public char[] outPayOnNum = new char[10];

    public String getOutAcquirerCode() {
        return outAcquirerCode;
    }

    public String getOutAcquirerName() {
        return outAcquirerName;
    }

    public String getOutApprovalDate() {
        return outApprovalDate;
    }

    public String getOutApprovalNum() {
        return outApprovalNum;
    }

    public String getOutApprovalTime() {
        return outApprovalTime;
    }

    public String getOutCardNum() {
        return outCardNum;
    }

    public int getOutDeposit() {
        return outDeposit;
    }

    public int getOutEntryMode() {
        return outEntryMode;
    }

    public int getOutInstallment() {
        return outInstallment;
    }

    public String getOutIssuerCode() {
        return outIssuerCode;
    }

    public String getOutIssuerName() {
        return outIssuerName;
    }

    public String getOutMerchantCode() {
        return outMerchantCode;
    }

    public int getOutPayType() {
        return outPayType;
    }

    public int getOutResponseCode() {
        return outResponseCode;
    }

    public String getOutResultCode() {
        return outResultCode;
    }

    public String getOutResultMessage() {
        return outResultMessage;
    }

    public String getOutStoreCatId() {
        return outStoreCatId;
    }

    public String getOutStoreName() {
        return outStoreName;
    }

    public String getOutStoreNum() {
        return outStoreNum;
    }

    public int getOutSupply() {
        return outSupply;
    }

    public int getOutSvc() {
        return outSvc;
    }

    public int getOutTax() {
        return outTax;
    }

    public int getOutTotalAmount() {
        return outTotalAmount;
    }

    public int getOutTryCount() {
        return outTryCount;
    }

    public int getOutVat() {
        return outVat;
    }

    public void setOutAcquirerCode(String outAcquirerCode) {
        this.outAcquirerCode = outAcquirerCode;
    }

    public void setOutAcquirerName(String outAcquirerName) {
        this.outAcquirerName = outAcquirerName;
    }

    public void setOutApprovalDate(String outApprovalDate) {
        this.outApprovalDate = outApprovalDate;
    }

    public void setOutApprovalNum(String outApprovalNum) {
        this.outApprovalNum = outApprovalNum;
    }

    public void setOutApprovalTime(String outApprovalTime) {
        this.outApprovalTime = outApprovalTime;
    }

    public void setOutCardNum(String outCardNum) {
        this.outCardNum = outCardNum;
    }

    public void setOutDeposit(int outDeposit) {
        this.outDeposit = outDeposit;
    }

    public void setOutEntryMode(int outEntryMode) {
        this.outEntryMode = outEntryMode;
    }

    public void setOutInstallment(int outInstallment) {
        this.outInstallment = outInstallment;
    }

    public void setOutIssuerCode(String outIssuerCode) {
        this.outIssuerCode = outIssuerCode;
    }

    public void setOutIssuerName(String outIssuerName) {
        this.outIssuerName = outIssuerName;
    }

    public void setOutMerchantCode(String outMerchantCode) {
        this.outMerchantCode = outMerchantCode;
    }

    public void setOutPayType(int outPayType) {
        this.outPayType = outPayType;
    }

    public void setOutResponseCode(int outResponseCode) {
        this.outResponseCode = outResponseCode;
    }

    public void setOutResultCode(String outResultCode) {
        this.outResultCode = outResultCode;
    }

    public void setOutResultMessage(String outResultMessage) {
        this.outResultMessage = outResultMessage;
    }

    public void setOutStoreCatId(String outStoreCatId) {
        this.outStoreCatId = outStoreCatId;
    }

    public void setOutStoreName(String outStoreName) {
        this.outStoreName = outStoreName;
    }

    public void setOutStoreNum(String outStoreNum) {
        this.outStoreNum = outStoreNum;
    }

    public void setOutSupply(int outSupply) {
        this.outSupply = outSupply;
    }

    public void setOutSvc(int outSvc) {
        this.outSvc = outSvc;
    }

    public void setOutTax(int outTax) {
        this.outTax = outTax;
    }

    public void setOutTotalAmount(int outTotalAmount) {
        this.outTotalAmount = outTotalAmount;
    }

    public void setOutTryCount(int outTryCount) {
        this.outTryCount = outTryCount;
    }

    public void setOutVat(int outVat) {
        this.outVat = outVat;
    }

    /**
     * Stores the caller's array reference, not a copy, so later writes the caller makes to that
     * array show up here and in toString.
     */
    public void setOutPayOnNum(char[] outPayOnNum) {
        this.outPayOnNum = outPayOnNum;
    }

    @Override
    public String toString() {
        // The header reads OutData rather than the class name. Strings are wrapped in single
        // quotes, null ones print as null, and ints print bare; for example, outApprovalNum
        // "12345678" gives the line outApprovalNum='12345678'. outPayOnNum is turned into a String
        // and bracketed, so an untouched array prints ten NUL characters between [ and ].
        return "OutData{\n" +
                " outApprovalNum='" + outApprovalNum + '\'' +
                "\n outApprovalDate='" + outApprovalDate + '\'' +
                "\n outApprovalTime='" + outApprovalTime + '\'' +
                "\n outPayType=" + outPayType +
                "\n outEntryMode=" + outEntryMode +
                "\n outIssuerCode='" + outIssuerCode + '\'' +
                "\n outIssuerName='" + outIssuerName + '\'' +
                "\n outAcquirerCode='" + outAcquirerCode + '\'' +
                "\n outAcquirerName='" + outAcquirerName + '\'' +
                "\n outResultCode='" + outResultCode + '\'' +
                "\n outResultMessage='" + outResultMessage + '\'' +
                "\n outCardNum='" + outCardNum + '\'' +
                "\n outInstallment=" + outInstallment +
                "\n outSupply=" + outSupply +
                "\n outVat=" + outVat +
                "\n outTax=" + outTax +
                "\n outSvc=" + outSvc +
                "\n outTotalAmount=" + outTotalAmount +
                "\n outStoreNum='" + outStoreNum + '\'' +
                "\n outStoreName='" + outStoreName + '\'' +
                "\n outStoreCatId='" + outStoreCatId + '\'' +
                "\n outResponseCode=" + outResponseCode +
                "\n outMerchantCode='" + outMerchantCode + '\'' +
                "\n outTryCount=" + outTryCount +
                "\n outPayOnNum=" + String.format("[%s]", new String(outPayOnNum)) +
                "\n}";
    }
}
