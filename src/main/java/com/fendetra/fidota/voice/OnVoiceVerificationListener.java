package com.fendetra.fidota.voice;

/**
 * 음성인식(성문인식) 결과를 전달받기 위한 인터페이스 클래스 입니다.
 */
public interface OnVoiceVerificationListener {
    /**
     * 성문인식에 대한 result 인터페이스 콜백함수.
     * @param resultCode  0 : 성공값 , 1 : 실패값
     */
    void onResult(int resultCode);
}
