package com.fendetra.pattern.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PatternUtil {

	public final static String FIDO_PATTERN_KEY = "patternKey";

	private int defaultMaxNode = Pattern.NODE_8.getPatternNode();
	private int defaultMinNode = Pattern.NODE_6.getPatternNode();
	private final String prefsName = "PatternInfo";
	private Context context = null;
	
	private SharedPreferences preferences = null;       //패턴 설정값 저장하기 위한 preferences
    private SharedPreferences.Editor editor = null;
	
	public PatternUtil(Context context){
		this.context = context;
	}
	
	//패턴 설정값을 읽기 위한 기본 함수
    private int readStoredNode(String key) {

        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        String value = preferences.getString(key, null);
        if (value != null) {
            int iValue = Integer.parseInt(value);
            return iValue;
        } else {
            return 0;
        }
    }

    //저장된 노드값을 리턴하는 메소드
    private int getStoredNode(String key) {
        return readStoredNode(key);
    }

    //외부에서 사용하기 위한 기본 함수(패턴 최대 노드값 가져오기)
    public int getPatternMaxNode() {
        return loadMaxNode();
    }

	//외부에서 사용하기 위한 기본 함수(패턴 최소 노드값 가져오기)
    public int getPatternMinNode() {
        return loadMinNode();
    }

    //외부에서 사용하기 위한 기본 함수(패턴 최대 노드값 설정값 저장)
    public boolean setPatternMaxNode(Pattern node) {

        if (node.getPatternNode() < Pattern.NODE_4.getPatternNode()) {
            return false;
        }
        if (node.getPatternNode() > Pattern.NODE_8.getPatternNode()) {
            return false;
        }

        saveStoredNode("PATTERN_MAX_NODE", node.getPatternNode());

        return true;
    }

	//외부에서 사용하기 위한 기본 함수(패턴 최소 노드값 설정값 저장)
    public boolean setPatternMinNode(Pattern node) {

       if (node.getPatternNode() < Pattern.NODE_4.getPatternNode()) {
           return false;
       }

       if (node.getPatternNode() > Pattern.NODE_8.getPatternNode()) {
           return false;
       }

       saveStoredNode("PATTERN_MIN_NODE",node.getPatternNode());

       return true;
    }

    //패턴 설정값 저장하는 기본함수
    private void saveStoredNode(String key, int value) {
        writeStoredNode(key, value);
    }

    //최소 노드값 가져오는 함수(저장된 값이 없으면 기본값)
    private int loadMinNode() {

        int value = getStoredNode("PATTERN_MIN_NODE");
        if (value != 0) {
            return value;
        } else {
            return defaultMinNode;
        }
    }

    //최대 노드값 가져오는 함수(저장된 값이 없으면 기본값)
    private int loadMaxNode() {
        int value = getStoredNode("PATTERN_MAX_NODE");
        if (value != 0) {
            return value;
        } else {
            return defaultMaxNode;
        }
    }

    //패턴 설정값 저장하기 위한 기본 함수
    private void writeStoredNode(String key, int value) {

        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.apply();
    }
	
}
