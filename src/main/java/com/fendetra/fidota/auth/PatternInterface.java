package com.fendetra.fidota.auth;

import com.fendetra.fidota.error.FidoResult;
import java.util.HashMap;

/** The pattern manager's operations (PatternMgr overrides them). */
public interface PatternInterface extends BioInterface {
    HashMap<String, Object> afterOperationSuccess();

    int getFidoOperationType();

    int getMaxErrorCount();

    String getPatternHash(byte[] pattern);

    boolean getPatternInDirectMode();

    int getPatternType();

    void initErrorCount(String userName);

    FidoResult patternAuthentication(byte[] patternData);

    boolean patternCreation(byte[] patternData);

    boolean patternDeletion();

    boolean patternMatchCheck(byte[] oldPattern, byte[] newPattern);

    boolean patternModification(byte[] oldPattern, byte[] newPattern);

    boolean patternRegistration(byte[] patternData);

    boolean patternVerification(byte[] patternData);

    void resumeProc();

    void setErrorCount(String userName);

    void setPatternType(int patternType);
}
