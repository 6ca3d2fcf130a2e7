/*
 * Carries one transaction's input values: store number, name and category ID, pay type, entry
 * mode, total, supply, VAT, tax and service amounts, installment, approval number and date, and a
 * production flag. Every field is public and also has a getter and a setter, so callers can read
 * or change values either way after construction.
 */
package com.velderia.cellfie.entry.data;

public class RelayData {
    
    public String storeNum;
    public String storeName;
    public String storeCatID;
    /**
     * Pay type and entry mode are bare ints; no range or allowed values are enforced here.
     */
    public int inPayType;
    public int entryMode;
    public int totalAmount;
    public int supply;
    public int vat;
    public int tax;
    public int svc;
    /**
     * The only field the constructor skips; it stays null until setInCerInfo is called.
     */
    public String inCerInfo;
    public String approvNum;
    public String approvDate;
    public int installment;
    /**
     * Per-instance flag, independent of the static Config.bPROD; nothing in this class copies one
     * into the other.
     */
    public boolean prod;

    /**
     * Assigns all fourteen arguments unchecked, so nulls, empty strings and negative amounts are
     * kept as given. Argument order differs from field order because inCerInfo is absent, so
     * approvNum comes directly after svc.
     */
    public RelayData(String storeNum, String storeName, String storeCatID, int inPayType, int entryMode, int totalAmount, int supply, int vat, int tax, int svc, String approvNum, String approvDate, int installment, boolean prod) {
        this.storeNum = storeNum;
        this.storeName = storeName;
        this.storeCatID = storeCatID;
        this.inPayType = inPayType;
        this.entryMode = entryMode;
        this.totalAmount = totalAmount;
        this.supply = supply;
        this.vat = vat;
        this.tax = tax;
        this.svc = svc;
        this.approvNum = approvNum;
        this.approvDate = approvDate;
        this.installment = installment;
        this.prod = prod;
    }

    public int getTotalAmount() {
        return this.totalAmount;
    }

    public int getSupply() {
        return this.supply;
    }

    public int getVat() {
        return vat;
    }

    public int getTax() {
        return tax;
    }

    public int getSvc() {
        return svc;
    }

    public String getApprovNum() {
        return approvNum;
    }

    public String getApprovDate() {
        return approvDate;
    }

    public void setApprovNum(String approvNum) {
        this.approvNum = approvNum;
    }

    public void setApprovDate(String approvDate) {
        this.approvDate = approvDate;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreCatID() {
        return storeCatID;
    }

    public int getInstallment() {
        return installment;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreCatID(String storeCatID) {
        this.storeCatID = storeCatID;
    }

    public int getInPayType() {
        return inPayType;
    }

    public void setInPayType(int inPayType) {
        this.inPayType = inPayType;
    }

    public int getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(int entryMode) {
        this.entryMode = entryMode;
    }

    /**
     * Each amount setter changes only its own field and totalAmount is never recomputed, so the
     * breakdown and the total stay consistent only if callers update both.
     */
    public void setSupply(int supply) {
        this.supply = supply;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    public void setSvc(int svc) {
        this.svc = svc;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setInCerInfo(String inCerInfo) {
        this.inCerInfo = inCerInfo;
    }

    public String getInCerInfo() {
        return inCerInfo;
    }

    public void setInstallment(int installment) {
        this.installment = installment;
    }

    public boolean isProd() {
        return prod;
    }

    public void setProd(boolean prod) {
        this.prod = prod;
    }

}
