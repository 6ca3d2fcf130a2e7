/*
 * Thin wrapper over the single SharedPreferences file "pref_pms", opened with MODE_MULTI_PROCESS.
 * Each instance makes one editor in its constructor, and every put commits synchronously at once.
 * Getters return fixed defaults ("", -1, false) when a key is missing or the read throws.
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drataro.sdk.IPMSConsts;

public class Prefs implements IPMSConsts {
	private SharedPreferences prefs;
	private SharedPreferences.Editor edit;

	public Prefs(Context context) {
        prefs = context.getSharedPreferences("pref_pms", Context.MODE_MULTI_PROCESS);
		edit = prefs.edit();
	}

	public void putString(String key, String value) {
		try {
		edit.putString(key, value);
		}catch(Exception e){
			e.printStackTrace();
		}
		// commit() runs even if the put threw, and blocks until the write finishes.
		edit.commit();
	}
	public String getString(String key) {
		try {
            return prefs.getString(key, "");
		}catch(Exception e){
			e.printStackTrace();
		}
		return "";
	}

	public void putInt(String key, int value){
		try {
	        edit.putInt(key, value);
		}catch(Exception e){
			e.printStackTrace();
		}
        edit.commit();
	}

	public int getInt(String key){
		try {
            // -1 marks a missing key; use the overload below when -1 is a valid value.
            return prefs.getInt(key, -1);
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

    public int getInt(String key, int defaultValue){
        try {
            return prefs.getInt(key, defaultValue);
        }catch(Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }

	public void putBoolean(String key, boolean value){
		try {
            edit.putBoolean(key,  value);
			}catch(Exception e){
				e.printStackTrace();
			}

		edit.commit();
	}

	public Boolean getBoolean(String key){
		try {
            return prefs.getBoolean(key, false);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
}
