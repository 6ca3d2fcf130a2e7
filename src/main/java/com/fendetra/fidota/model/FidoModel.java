/*
 * Base state shared by BiometricModel, PasscodeModel, PatternModel and VoiceModel: user name,
 * operation type, current and maximum error counts, and a flag tied to the auth count.
 */
package com.fendetra.fidota.model;

public class FidoModel {

    private String userName;
    private int operationType;
    private int errorCount;
    private int maxErrorCount;
    /**
     * Set independently of errorCount and maxErrorCount; nothing here recomputes it, so callers
     * that change the counts must update it themselves.
     */
    private boolean notMaxAuthCount;

    public int getErrorCount() {
        return errorCount;
    }

    public int getMaxErrorCount() {
        return maxErrorCount;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isNotMaxAuthCount() {
        return notMaxAuthCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setMaxErrorCount(int maxErrorCount) {
        this.maxErrorCount = maxErrorCount;
    }

    public void setNotMaxAuthCount(boolean notMaxAuthCount) {
        this.notMaxAuthCount = notMaxAuthCount;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
