/*
 * Reads string settings from the asset "pms.properties" into the shared static mProperty. Missing
 * keys and empty values come back as "".
 */
package com.drataro.sdk.common.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.drataro.sdk.IPMSConsts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProPertiesFileUtil implements IPMSConsts {
	private static Properties mProperty;

	private static void propertiesFileOpen(Context context){
		try {
			mProperty = new Properties(); 
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = assetManager.open("pms.properties");
			mProperty.load(inputStream);
			inputStream.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}
	
	public static String getString(Context context,String key){
		// The file is reopened and parsed on every lookup, replacing mProperty; if opening fails,
		// mProperty is a fresh empty Properties, so every key returns "".
		propertiesFileOpen(context);
        String value  = mProperty.getProperty(key);
        // Any value StringUtil.isEmpty reports as empty is returned as "".
        if (StringUtil.isEmpty(value))	value = "";
		return value;
	}
	
}
