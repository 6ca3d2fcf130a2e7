/*
 * Serializable holder for a String-to-Object response map; the constructor keeps the caller's map
 * itself, not a copy.
 */
package com.drataro.sdk.common.util;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableClass implements Serializable { 
	private static final long serialVersionUID = 1L;
	public HashMap<String, Object> mResData = new HashMap<String, Object>();
    public SerializableClass(HashMap<String, Object> resData){ 
        mResData = resData;
    } 
}
