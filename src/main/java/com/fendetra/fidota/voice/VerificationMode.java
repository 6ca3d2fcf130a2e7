/*
 * Plain int codes 0 through 4; NONE is zero and nothing here checks range.
 */
package com.fendetra.fidota.voice;

//실행시킬 모드를 정의합니다.
public class VerificationMode {
    public static final int NONE = 0;

    public static final int REGISTER = 1;

    public static final int DELETE = 2;

    public static final int VERIFY = 3;

    public static final int SETTING = 4;
}
