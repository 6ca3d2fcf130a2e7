/*
 * Wraps the "pref_tms" SharedPreferences file, opened with MODE_MULTI_PROCESS, behind getters that
 * absorb type errors. All setters share the one Editor made in the constructor and commit
 * synchronously after each put.
 */
package app.notification;

import android.content.Context;
import android.content.SharedPreferences;

public final class TmsPrefs {

	public final SharedPreferences prefs;
	public final SharedPreferences.Editor editor;

	public TmsPrefs(Context context) {
		this.prefs = context.getSharedPreferences("pref_tms", Context.MODE_MULTI_PROCESS);
		this.editor = prefs.edit();
	}
	
	public String getString(String key){
		String str = "";
		try {
			// A stored value of another type throws. The trace is printed and "" is returned.
			str = this.prefs.getString(key, "");
		} catch (Exception e) {
			//데이터 타입이 틀리면 에러 발생 
			e.printStackTrace();
		}
		return str;
	}
	
	
	public int getInt(String key, int def){
		int ret = def;
		try {
			ret = this.prefs.getInt(key, def);
		} catch (Exception e) {
			//데이터 타입이 틀리면 에러 발생 
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Takes the value first and the key second, the reverse of putString.
	 */
	public void putInt(int value, String key){
		try {
			this.editor.putInt(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.editor.commit();
	}
	
	public void putString(String key, String value){
		// Null values are refused and nothing is written. The error log appears only while
		// TmsLogger is enabled.
		if(value == null){
			TmsLogger.error("[Prefs] value cannot be null");
			return;
		}
		try {
			this.editor.putString(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.editor.commit();
	}


    public void saveBadgeTime(long time){
        try {
            this.editor.putLong("pushreceiver.badge.type.time", time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.editor.commit();
    }
}
