/*
 * Holds the input values for one payment request as public fields with getters and setters. A
 * nested Info class adds static fields that the whole process shares. Info's terminal name and OS
 * start as null, and the dukpt request types read them each time one of their InData objects is
 * created. So those two values must be set before such objects are built. No setter checks its
 * argument; each stores the value as given.
 */
package com.velderia.cellfiegw.proxy;

public class PayData {
    public static final String LIB_VER = "1.1.0-R2";
    /**
     * Because these members are static, every PayData and every request in the process sees the
     * same values. An assignment here changes what all later readers get.
     */
    public static class Info {
        public static String termName;
        public static String termOS;
        public static String appVer = "Common/1.0(Cellfie SDK)";
        public static String deviceAuthValue = "";
    }

    /**
     * Defaults a caller gets without calling a setter: timeout 90, bluetooth 1, both retry counts
     * 3 and output log 0. Every other int starts at 0 and every object field at null.
     */
    public int inTimeout = 90;
    public String inStoreName;
    public String inStoreNum;
    public String inStoreCatId;
    public int inPayType;
    public int inBluetooth = 1;
    /**
     * Has no default, so getInEntryMode returns null until setInEntryMode is called.
     */
    public EntryMode inEntryMode;
    /**
     * The amounts are plain ints. Nothing in this class checks that supply, tax, service and VAT
     * add up to the total, or that any of them is non-negative.
     */
    public int inTotalAmount;
    public int inSupply;
    public int inTax;
    public int inSvc;
    public int inInstallment;
    public int inDeposit;
    public int inVat;
    public String inJehuCode;
    public int inNfcRetryCount = 3;
    public int inOcrRetryCount = 3;
    public String inApprovalDate;
    public String inApprovalNum;
    public String inApprovalTime;
    public int inNoSignatureFlag;

    /**
     * Kept as an int, while the Ipek and Keydn constructors take a boolean. A caller passing this
     * value on has to turn it into a boolean itself.
     */
    public int inOutputLog = 0;

    /**
     * RFU1 to RFU5 are free-form strings that this class only stores and returns.
     */
    public String RFU1;
    public String RFU2;
    public String RFU3;
    public String RFU4;
    public String RFU5;

    public int getInTimeout() {
        return inTimeout;
    }

    public String getInStoreName() {
        return inStoreName;
    }

    public String getInStoreNum() {
        return inStoreNum;
    }

    public String getInStoreCatId() {
        return inStoreCatId;
    }

    public int getInPayType() {
        return inPayType;
    }

    public int getInBluetooth() {
        return inBluetooth;
    }

    public EntryMode getInEntryMode() {
        return inEntryMode;
    }

    public int getInTotalAmount() {
        return inTotalAmount;
    }

    public int getInSupply() {
        return inSupply;
    }

    public int getInTax() {
        return inTax;
    }

    public int getInSvc() {
        return inSvc;
    }

    public int getInInstallment() {
        return inInstallment;
    }

    public int getInDeposit() {
        return inDeposit;
    }

    public int getInVat() {
        return inVat;
    }

    public String getInJehuCode() {
        return inJehuCode;
    }

    public int getInNfcRetryCount() {
        return inNfcRetryCount;
    }

    public int getInOcrRetryCount() {
        return inOcrRetryCount;
    }

    public String getInApprovalDate() {
        return inApprovalDate;
    }

    public String getInApprovalNum() {
        return inApprovalNum;
    }

    public String getInApprovalTime() {
        return inApprovalTime;
    }

    public int getInNoSignatureFlag() {
        return inNoSignatureFlag;
    }

    public int getInOutputLog() {
        return inOutputLog;
    }

    public String getRFU1() {
        return RFU1;
    }

    public String getRFU2() {
        return RFU2;
    }

    public String getRFU3() {
        return RFU3;
    }

    public String getRFU4() {
        return RFU4;
    }

    public String getRFU5() {
        return RFU5;
    }

    /**
     * Stores any int, so a timeout of 0 or a negative value is kept as is.
     */
    public void setInTimeout(int inTimeout) {
        this.inTimeout = inTimeout;
    }

    public void setInStoreName(String inStoreName) {
        this.inStoreName = inStoreName;
    }

    public void setInStoreNum(String inStoreNum) {
        this.inStoreNum = inStoreNum;
    }

    public void setInStoreCatId(String inStoreCatId) {
        this.inStoreCatId = inStoreCatId;
    }

    public void setInPayType(int inPayType) {
        this.inPayType = inPayType;
    }

    public void setInBluetooth(int inBluetooth) {
        this.inBluetooth = inBluetooth;
    }

    public void setInEntryMode(EntryMode inEntryMode) {
        this.inEntryMode = inEntryMode;
    }

    public void setInTotalAmount(int inTotalAmount) {
        this.inTotalAmount = inTotalAmount;
    }

    public void setInSupply(int inSupply) {
        this.inSupply = inSupply;
    }

    public void setInTax(int inTax) {
        this.inTax = inTax;
    }

    public void setInSvc(int inSvc) {
        this.inSvc = inSvc;
    }

    public void setInInstallment(int inInstallment) {
        this.inInstallment = inInstallment;
    }

    public void setInDeposit(int inDeposit) {
        this.inDeposit = inDeposit;
    }

    public void setInVat(int inVat) {
        this.inVat = inVat;
    }

    public void setInJehuCode(String inJehuCode) {
        this.inJehuCode = inJehuCode;
    }

    /**
     * The retry counts accept 0 or negative values in the same way, replacing the default of 3.
     */
    public void setInNfcRetryCount(int inNfcRetryCount) {
        this.inNfcRetryCount = inNfcRetryCount;
    }

    public void setInOcrRetryCount(int inOcrRetryCount) {
        this.inOcrRetryCount = inOcrRetryCount;
    }

    public void setInApprovalDate(String inApprovalDate) {
        this.inApprovalDate = inApprovalDate;
    }

    public void setInApprovalNum(String inApprovalNum) {
        this.inApprovalNum = inApprovalNum;
    }

    public void setInApprovalTime(String inApprovalTime) {
        this.inApprovalTime = inApprovalTime;
    }

    public void setInNoSignatureFlag(int inNoSignatureFlag) {
        this.inNoSignatureFlag = inNoSignatureFlag;
    }

    public void setInOutputLog(int inOutputLog) {
        this.inOutputLog = inOutputLog;
    }

    public void setRFU1(String RFU1) {
        this.RFU1 = RFU1;
    }

    public void setRFU2(String RFU2) {
        this.RFU2 = RFU2;
    }

    public void setRFU3(String RFU3) {
        this.RFU3 = RFU3;
    }

    public void setRFU4(String RFU4) {
        this.RFU4 = RFU4;
    }

    public void setRFU5(String RFU5) {
        this.RFU5 = RFU5;
    }
}
