package com.fendetra.fidota.voice;

import android.app.Activity;

import java.io.File;

/**
 * 음성인식(성문인식) 등록, 인증, 해제를 처리하는 클래스 입니다.
 */
public class VoiceVerificationManager {
    public OnVoiceVerificationListener mVoiceVerificationCallback = null;

    public static final short SUCCESS = 0;

    public static final short	FAIL			= 1;	//음성인식 실패

    public static final short	CANCEL			= 2;

    public static final short	NO_VOICE		= 3;    //등록된 음성파일이 없음

    public static final short	MD5ERROR		= 4;	//유효하지 않은 MD5 체크섬

    public static final short	AUDIO_ERROR		= 5;    //오디오 에러

    public static final short	UNKNOWN			= 6;    //알수없는 에러

    public static final short	ALREADY_HAS_VOICE= 7;   //이미 등록된 음성이 존재

    public String word196Path = null;  //196개의 단어로 이루어진 음성 데이터 폴더 경로

    public String dbPath = null;       //음성 인식을 위한 개인 음성 특징 데이터 폴더 경로

    public boolean deleteDir(String dirName){
        boolean result = false;

        File dir = new File(dirName);
        File[] files = dir.listFiles();
        if(files != null) {

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }

            result = dir.delete();
        }

        return result;
    }

    //폴더 안에 idv.bin 파일이 있는지 확인한다.
    public boolean getDir(String dirName){
        boolean result = false;

        File dir = new File(dirName);
        File[] files = dir.listFiles();
        if(files != null) {

            for (File file : files) {
                if(file.isFile()) {
                    if (file.getName().equalsIgnoreCase("idv.bin")) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    //음성인식 데이터 폴더 경로 설정
    public void setDbPathDir(Activity activity){
        this.word196Path = activity.getFilesDir().getAbsolutePath() + "/word196";  //196개의 단어로 이루어진 음성파일
        this.dbPath = activity.getFilesDir().getAbsolutePath() + "/DB";          // 성문인식 분석 파일들이 생성되는 폴더

    }

    public void voiceAuthenticate(Activity activity, OnVoiceVerificationListener voiceCallBack) {

        setVoiceVerificationManagerCallback(voiceCallBack);
    }

    public void voiceDeregister(Activity activity, OnVoiceVerificationListener voiceCallBack) {
        setVoiceVerificationManagerCallback(voiceCallBack);
        boolean dbRet = deleteDir(dbPath);
        boolean wordRet = deleteDir(word196Path);

        if(mVoiceVerificationCallback != null) {

            if(dbRet && wordRet) {
                mVoiceVerificationCallback.onResult(0);
            } else {
                mVoiceVerificationCallback.onResult(1);
            }
        }
    }

    public void voiceRegister(Activity activity, OnVoiceVerificationListener voiceCallBack) {
        setVoiceVerificationManagerCallback(voiceCallBack);

    }

    public void setVoiceVerificationManagerCallback(OnVoiceVerificationListener callback) {
        mVoiceVerificationCallback = callback;
    }
}
