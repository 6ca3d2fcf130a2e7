/*
 * Builds the event or parameter store by reflection, choosing by full class name between the rx
 * implementations and the dt ones in this document. Each factory loads the class, finds its public
 * constructor taking a Context, and calls it with the Context held by AdkSettings. A failure at
 * any step is logged and the method returns null. The returned object has not been opened.
 */
package com.elnetec.apm.uem.mobile.android.db;

import android.content.Context;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.lang.reflect.Constructor;

public class DatabaseHandler {
	private static final String TAG = Global.LOG_PREFIX
		+ DatabaseHandler.class.getSimpleName();
   
    /**
     * These names are resolved with Class.forName, so each must match a class's full name exactly;
     * the two DT names point at the DbEvents and DbParm classes in the dt package.
     */
    private static final String RX_EVENTS_DB =   "com.elnetec.apm.uem.mobile.android.db.rx.DbEvents";
    private static final String RX_PARM_DB   =   "com.elnetec.apm.uem.mobile.android.db.rx.DbParm";
    private static final String DT_EVENTS_DB =   "com.elnetec.apm.uem.mobile.android.db.dt.DbEvents";
    private static final String DT_PARM_DB   =   "com.elnetec.apm.uem.mobile.android.db.dt.DbParm";

	/**
	 * fromRx true selects the rx class and false the dt class. If one step fails, the next step
	 * runs on its null and throws NullPointerException, which the next catch also logs, so a
	 * single failure can log up to three errors before null is returned.
	 */
	public static IDatabaseEvent getEventDatabase(boolean fromRx) {
		Class<?> dbClass = null;
		try{
			if (fromRx)
				dbClass = Class.forName(RX_EVENTS_DB);
			else
				dbClass = Class.forName(DT_EVENTS_DB);
		}catch (Exception e){
			Utility.zlogE(TAG, "Unable to load DB event class.", e);
		}
		
		Constructor<?> dbConstructor = null;
		try{
			// getConstructor finds only public constructors, so an implementation must declare a
			// public constructor that takes exactly one Context.
			dbConstructor = dbClass.getConstructor(Context.class);
		}
		catch (Exception e){
			Utility.zlogE(TAG, "Unable to get constructor for DB event class.", e);
		}
		IDatabaseEvent dbObject = null;
		try{
			// Only the object is constructed here; the caller must call open() before using
			// methods that need the database handle.
			dbObject = (IDatabaseEvent) dbConstructor.newInstance( 
					new Object[]{ AdkSettings.getInstance().getContext()} 
				);
		}catch (Exception e){
			Utility.zlogE(TAG, "Unable to instantiate DB event class.", e);
		}
		return dbObject;
	}

	public static IDatabaseParm getParmDatabase(boolean fromRx) {
		Class<?> dbClass = null;
		try{
			if (fromRx)
				dbClass = Class.forName(RX_PARM_DB);
			else
				dbClass = Class.forName(DT_PARM_DB);
		}catch (ClassNotFoundException e){
			Utility.zlogE(TAG, "Unable to load DB parm class.", e);
		}
		
		Constructor<?> dbConstructor = null;
		try{
			dbConstructor = dbClass.getConstructor(Context.class);
		}
		catch (Exception e){
			Utility.zlogE(TAG, "Unable to get constructor for DB parm class.", e);
		}
		IDatabaseParm dbObject = null;
		try{
			dbObject = (IDatabaseParm) dbConstructor.newInstance( 
					new Object[]{ AdkSettings.getInstance().getContext()} 
				);
		}catch (Exception e){
			Utility.zlogE(TAG, "Unable to instantiate DB parm class.", e);
		}
		return dbObject;
	}    

}
