/*
 * Runs a monitoring agent. startup stores the context, opens the parameter and event databases,
 * builds the segment objects, starts an event-loop thread and an event-sender thread, and
 * schedules a timer that ticks every 10 seconds. Events become segment strings that go through
 * DatabaseWriteQueue into the event table. On each tick the timer decides whether to wake the
 * sender, which then either sends stored rows with fetchsend or asks the server for settings with
 * forceUemStateUpdate. parseResults takes each reply for a send id, updates the UEM state, deletes
 * sent rows and tracks retries. Static atomic flags and the in-flight id collections carry the
 * state shared between the timer, sender and caller threads, so startup must run before any other
 * entry point.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.URLUtil;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.comm.CommHandler;
import com.elnetec.apm.uem.mobile.android.comm.HttpConstants;
import com.elnetec.apm.uem.mobile.android.crash.CrashListener;
import com.elnetec.apm.uem.mobile.android.data.ServerResponseProcessor;
import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.db.DatabaseHandler;
import com.elnetec.apm.uem.mobile.android.db.DatabaseWriteQueue;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseEvent;
import com.elnetec.apm.uem.mobile.android.db.IDatabaseParm;
import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every member is static, so the class holds one agent state shared by every thread that calls
 * into it.
 */
public final class Core
{
	public static final int CPWR_LifecycleOff        = -1;

	private static final String TAG = Global.LOG_PREFIX + Core.class.getSimpleName();

	/**
	 * One timer tick is this many seconds, and timeouts counted in ticks convert back to seconds
	 * through it.
	 */
	private final static int SECONDS_PER_TICK                   = 10;
	/**
	 * 120 / 10 gives 12 ticks, so events are held for 120 seconds by default until the server
	 * sends its own timeout.
	 */
	private final static int DEFAULT_SEND_EVENT_TIMEOUT_TICKS   = (120 / SECONDS_PER_TICK);
	public final static String DB_ERROR = "Database error.  Disabling UEM.";
	/**
	 * Join timeout in milliseconds that flushDataAndShutdown gives the event sender for its final
	 * pass.
	 */
	public static final int FLUSH_WAIT_TIME_MS = 5000;

    /**
     * Cap on the URL-encoded info length of one send when neither isRuxit nor POST data is in use;
     * a row that would push the total past it starts the next send instead.
     */
    private static final int MAX_HTTP_SEND_LEN = 1650;
    /**
     * Id passed with beacon requests so parseResults can tell a settings reply from an event-row
     * reply; event rows use positive ids, and fetchsend's end-session sends pass this same value.
     */
    private static final int UEM_UPDATE_ID = -1;
	/**
	 * Supplies the handler that CommHandler uses for asynchronous sends and beacons.
	 */
	private static EventLoopThread mtEventLoop = null;
	/**
	 * Cleared by shutdown to make the sender thread leave its loop after one more pass.
	 */
	private static boolean mEventSenderActive = false;
	/**
	 * The sender thread object is also the monitor it waits on, so every notify must hold the lock
	 * of this same object.
	 */
	private static Thread mtEventSender;

	//
	// database handles
	//
	private static IDatabaseParm mDbPrm;
	/**
	 * Every access in this class wraps open and close in a block synchronized on this handle, so
	 * only one open-use-close sequence runs at a time.
	 */
	public static IDatabaseEvent mDbEvt;

	//
	// ids of events currently in process for send
	//
	private static Vector<Long> mvlDspIds;

	//
	// last failed send id and its remaining retries
	//
	private static Long mlLastId = (long) -1;
	/**
	 * Failures left for mlLastId; the first failure of a new id loads the maximum without counting
	 * down.
	 */
	private static int miLastIdRetry;
	private static long mlSessionId = -1;
	/**
	 * Maps the row id that a batch was sent under to the ids of rows appended to that batch, so
	 * parseResults can delete or release them together with it.
	 */
	private static Map<Long, ArrayList<Long>> mmBufEvts = new HashMap<Long, ArrayList<Long>>();

	//
	// segments
	//
	private static CommonSegment mocSegment = null;
	private static BasicSegment mobSegment = null;
	private static VerboseSegment movSegment = null;

	/**
	 * Send timeout in ticks; flushEvents multiplies it back by SECONDS_PER_TICK to get the age in
	 * seconds beyond which stored rows are deleted.
	 */
	private static long mSendEventTimeoutTicks = DEFAULT_SEND_EVENT_TIMEOUT_TICKS;

	// UEM is initially inactive
	private static AtomicBoolean mUemActive         = new AtomicBoolean(false);
	/**
	 * True from the moment a beacon goes out until parseResults handles its reply; while set, no
	 * second beacon is sent, the timer keeps running, and shutdown skips its wait for the final
	 * send.
	 */
	private static AtomicBoolean mUemUpdatePending  = new AtomicBoolean(false);
    /**
     * Tracks action send timeouts and holds event data saved before the core was ready, until the
     * timer moves it into the database.
     */
    private static CalloutTable mCalloutTable = new CalloutTable(DEFAULT_SEND_EVENT_TIMEOUT_TICKS);

    private final static CrashReporter crashReporter = new CrashReporter();
    /**
     * These three settings are read by shouldSendData: 0 means off, 1 means always, 2 means only
     * on Wi-Fi; all three start at 1.
     */
    private static AtomicInteger mCollectLcData  = new AtomicInteger(1);
    private static AtomicInteger mSendCrashData  = new AtomicInteger(1);
    private static AtomicInteger mSendErrorData  = new AtomicInteger(1);

	/**
	 * The first startup keeps a session that Session still considers valid; each later startup
	 * resets lifecycle data and forces a new session.
	 */
	private static AtomicBoolean isFirstStartup = new AtomicBoolean(true);

	/**
	 * Set by startNewSession so that the next persisted event carries the full string including
	 * the basic segment; persistEventCmn clears it after that one event.
	 */
	private static boolean mbObSend;

    /**
     * shouldSendCrashData returns false unless this is true and the edition is premium.
     */
    public static boolean mInitialCrashSetting = false;

	private static AdkSettings adk = AdkSettings.getInstance();

	private static AndroidMetrics metrics;

    /**
     * Looks at every network the connectivity service reports rather than only the active one, and
     * counts a network that is merely available as well as one that is connected.
     */
    private static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) adk.getContext().getSystemService((Context.CONNECTIVITY_SERVICE));
        if (connectivityManager == null)
        	return false;

        NetworkInfo netinfo[] = connectivityManager.getAllNetworkInfo();
        if (netinfo == null)
        	return false;

        // Any Wi-Fi entry is enough, but a mobile entry counts only when it is not roaming, so a
        // device with only roaming mobile data reports no network and nothing is sent.
        for (NetworkInfo ni : netinfo) {
        	// check for wifi connection
            if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                if (ni.isConnected() || ni.isAvailable()) {
                    return true;
                }
            // check for mobile connection - not roaming
            if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (ni.isConnected() || ni.isAvailable()) {
                	if (!ni.isRoaming())
                		return true;
                }
            }
        }
        return false;
    }

    //
    // timer task to monitor session and call UEM processing
    // - send data ongoing
	//
	private static Timer mtTimer;

	/**
	 * Created with the configured maximum retries and asked on each tick whether a server contact
	 * is allowed; set to null once the timer stops itself.
	 */
	private static ConnectionAttemptMonitor connAttemptMonitor;
	/**
	 * Set when the server must be contacted for settings; the sender clears it after acting on it
	 * or after a data send.
	 */
	static private AtomicBoolean mForceUemUpdate    = new AtomicBoolean(false);
	/**
	 * Set when stored rows must be sent; the sender consumes it with compareAndSet, so each
	 * setting causes at most one fetchsend.
	 */
	static private AtomicBoolean mForceSendEvent    = new AtomicBoolean(false);

	public static void startTimerLoop() {
		// Always starts with a new connection monitor, which drops any count of failed attempts.
		startTimerLoop(true);
	}

	/**
	 * Passing false keeps the existing monitor's retry state, so a restarted loop continues its
	 * backoff; a new one is made only if none exists.
	 */
	public static void startTimerLoop(boolean newConnMonitor) {
        if (mtTimer != null) {
        	if (Global.DEBUG) Utility.zlogD(TAG, "TaskTimer already exists");
            return;
        }
        if (newConnMonitor || connAttemptMonitor == null) {
            connAttemptMonitor = new ConnectionAttemptMonitor(adk.getCommMaxRetries());
        }
        //
        // create new timer to be used for monitoring data buffer
        //
        mtTimer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 10000 ms.
        mtTimer.schedule(new TimerTask() {
        	// Session running time in ms when the sender was last woken; it starts at 0, so the
        	// two-hour rule first fires after two hours of running time.
        	private long uemLastUpdate = 0;

            @Override
            public void run() {
            	//
                // add stored pending items - if any
                //
                Vector<CalloutTable.PendingItem> vActions = mCalloutTable.removePendingItems();
                if (vActions != null) {
	                // Move pending items to segment buffer
	                while (vActions.size() > 0)
	                {
	                	CalloutTable.PendingItem pi = vActions.remove(0);
	                	persistEventCmn(pi.data);
	                }
                }

                // no more connection attempts, no update pending and UEM inactive: stop everything
            	if ( (false == connAttemptMonitor.moreAttemptsAllowed()) &&
            			(false == mUemUpdatePending.get()) &&
            			(false == isUemActive()) )
                {
            		// cancel the timer task and shutdown the event loop
            		mtTimer.cancel();
            		mtTimer = null;
            		// 99 is below the 100 ms threshold in shutdown, so this shutdown does not wait
            		// for the sender's final pass.
            		shutdown(99);
            		connAttemptMonitor = null;
            		return;
                }

    			long runningTime = Session.currentSession().getRunningTime();

                // During a reconnect backoff the tick does nothing, sends included, until the
                // monitor says it is time to connect, and that turns the tick into a forced
                // settings update.
                if (true == connAttemptMonitor.reconnAttemptInProgress())
                {
                	mForceUemUpdate.set(connAttemptMonitor.isTimeToConnect());

                	if (false == mForceUemUpdate.get())
                	{
						if (Global.DEBUG) Utility.zlogD(TAG,
								String.format("ReconnWait: mUemActive=%b lastCheck=%ss ago",
								mUemActive.get(), String.valueOf((runningTime - uemLastUpdate)/1000)));

						return;
                	}
                }

                // force contact with server every two hours
                if ((runningTime - uemLastUpdate) >= 7200000L)
                {
                    mForceUemUpdate.set(true);
                }
                if (!mForceUemUpdate.get())
                {
                	// Without the two-hour rule firing, a server contact is forced only when the
                	// monitor reports that it is time to connect.
                	mForceUemUpdate.set(connAttemptMonitor.isTimeToConnect());
                }

                if (Global.DEBUG) Utility.zlogD(TAG,
                		String.format("TaskTimer mForceUemUpdate=%b mUemActive=%b",
                		mForceUemUpdate.get(), mUemActive.get()));

                // do nothing if UEM false and not at the time to contact server
                if (!mUemActive.get()) {
                    // An inactive UEM still lets a forced update through, because that update is
                    // what can switch it back on.
                    if (!mForceUemUpdate.get()) return;
                }

                mForceSendEvent.set(mCalloutTable.isItTimeToSend());

                // firstSendOccurred moves from 0 to 1 when the first event is saved, and this tick
                // turns 1 into 2 so the first event is sent right away instead of waiting for the
                // callout table's timeout.
                if (CustomSegment.firstSendOccurred.get() == 1) {
                    mForceSendEvent.set(true);
                    CustomSegment.firstSendOccurred.set(2);
                }

                if (Global.DEBUG) Utility.zlogD(TAG,
                		String.format("TaskTimer mForceSendEvent=%s thread ID=%d",
                				mForceSendEvent.get(), mtEventSender.getId()));

                if (mForceSendEvent.get() || mForceUemUpdate.get())
                {
                    // notify for event send ...
                    synchronized(mtEventSender) {
                        mtEventSender.notify();
                    }
                    // Recorded only when the sender was woken, so the two-hour interval counts
                    // from the last real wake.
                    uemLastUpdate = Session.currentSession().getRunningTime();
                }
            }
    	}, 0, SECONDS_PER_TICK*1000);

		if (Global.DEBUG) Utility.zlogD(TAG, "TimerLoop started");
	}

    public static void stopTimerLoop() {
		// Stops whatever timer is current; the connection monitor is kept, so a later
		// startTimerLoop(false) can reuse it.
		stopTimerLoop(mtTimer);
	}
	//
	// Stop timer loop
	private static void stopTimerLoop(Timer timer) {
		if (Global.DEBUG) Utility.zlogD(TAG, "TimerLoop stopping");
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        mtTimer = null;
        mCalloutTable.purge();
	}

    public static void flushDataAndShutdown() {
        // The timer is stopped first so it cannot wake the sender again while shutdown waits up to
        // FLUSH_WAIT_TIME_MS for the final send.
        stopTimerLoop();
        shutdown(FLUSH_WAIT_TIME_MS);
    }

    /**
     * Sends the stored events to the server. Rows with the same segment data are combined into
     * one send as long as the size limit allows it.
     */
	private static AtomicBoolean mFetchSendRunning = new AtomicBoolean(false);
	private static void fetchsend() {
		if (mFetchSendRunning.getAndSet(true)) {
		    if (Global.DEBUG)
                Utility.zlogD(TAG, "fetchsend is already running");
			return;
		}

		// With isRuxit set and no server id yet received from the settings reply, nothing is sent
		// and the rows stay in the database.
		if (adk.isRuxit && (adk.serverId <= 0)) {
		    if (Global.DEBUG)
                Utility.zlogD(TAG, "Invalid server ID ... skip sending data");
		    mFetchSendRunning.set(false);
			return;
		}

		long currentSession = 0;
		Cursor cu = null;
		HashMap<Long, String> sessionSegmentsMap = null;
		// Outside premium, the current session id and the latest segment string for each session
		// seen are kept so that sessions other than the current one can be closed after the loop.
		if (!isPremium()) {
			currentSession = mocSegment.getSessionId();
            sessionSegmentsMap = new HashMap<Long, String>();
		}

        if (Global.DEBUG) Utility.zlogD(TAG, "fetchsend begin @" + Session.currentSession().getRunningTime());
        // Records still queued in DatabaseWriteQueue are written first so that this read sees
        // them.
        DatabaseWriteQueue.getInstance().flushQueue();
        synchronized (mDbEvt) {
            try {
            	//
            	// open DB
            	//
            	mDbEvt.open();
                //
                // Load all events stored in DB
                //
                cu = mDbEvt.fetchEvents();
            } catch (SQLException ex) {
                Utility.zlogE(TAG, "SQLException:", ex);
            } finally {
                //
                // close DB
                //
                mDbEvt.close();
            }
        }

        // A failed fetch leaves the cursor null and ends the call with nothing sent.
        if (cu == null) {
            if (Global.DEBUG) Utility.zlogD(TAG, "fetchsend null cursor");
            mFetchSendRunning.set(false);
            return;
        }
        //
        // prepare loop
        //
        int colId = cu.getColumnIndexOrThrow(mDbEvt.getDbkeyid());
        int colSessionId = cu.getColumnIndexOrThrow(mDbEvt.getDbsesid());
        int colOcv = cu.getColumnIndexOrThrow(mDbEvt.getDbobcv());
        int colDatabuf = cu.getColumnIndexOrThrow(mDbEvt.getDboa());
        // Cleared here and checked after each send, so a communication I/O error stops further
        // sends in this call.
        HttpConstants.bGCommIoErr = false;

        // Stays -1 until a row after the first is read, so mlSessionId is only updated when a
        // batch looked at more than one row.
        long lastSessionId = -1;
        if (cu.moveToFirst()) {
            boolean bNext;
            do {
                //
                // get next session to send
                //
                long squid = cu.getLong(colId);
                String ocv = cu.getString(colOcv);
                String databuf = cu.getString(colDatabuf);
                long currentSessionID = cu.getLong(colSessionId);
                if (!isPremium())
                    sessionSegmentsMap.put(currentSessionID, ocv);
                // A batch starts with the URL-encoded segment string plus data of its first row;
                // appended rows add only their data.
                String encoded_info = encode(ocv + databuf);

                synchronized (mvlDspIds) {
                    //
                    // only send this id if not already in process
                    //
                    if (!mvlDspIds.contains(squid)) {
                        //
                        // mark squid as in process for send
                        //
                        mvlDspIds.add(squid);
                        if (Global.DEBUG)
                            Utility.zlogD(TAG, String.format("Process id %s: %s %s", squid, ocv, databuf));
                        //
                        // move on to next row, this is the first data to collect
                        //
                        if (cu.moveToNext()) {
                            ArrayList<Long> oid = new ArrayList<Long>();
                            //
                            // append all rows with the same segment data until break
                            //
                            boolean bMore = true;
                            do {
                                long nextSquid = cu.getLong(colId);
                                lastSessionId = cu.getLong(colSessionId);
                                String nextOcv = cu.getString(colOcv);
                                String nextDatabuf = cu.getString(colDatabuf);
                                if (!isPremium())
                                    sessionSegmentsMap.put(lastSessionId, nextOcv);
                                // A row joins the batch when its segment string equals the first
                                // one or is a prefix of it; for example, a first row carrying the
                                // full common+verbose+basic string accepts later rows that carry
                                // only the same common+verbose part.
                                boolean equalOcv = ocv.equals(nextOcv);
                                if (!equalOcv) {
                                    if ((nextOcv.length() <= ocv.length()) && ocv.startsWith(nextOcv)) {
                                        equalOcv = true;
                                    }
                                }
                                String encoded_databuf = encode(nextDatabuf);
                                // The limit is postSizeLimit for isRuxit or POST sends and 1650
                                // otherwise; with 1600 encoded characters already collected and a
                                // next row of 80, 1680 exceeds 1650 and that row waits for the
                                // next send.
                                int newTotal = encoded_info.length() + encoded_databuf.length();
                                if (adk.isRuxit || adk.usePostData.get()) {
                                    if (newTotal > adk.postSizeLimit)
                                        equalOcv = false;
                                } else if (newTotal > MAX_HTTP_SEND_LEN) {
                                    equalOcv = false;
                                }
                                if (equalOcv) {
                                    // only send if not already in process
                                    if (!mvlDspIds.contains(nextSquid)) {
                                        mvlDspIds.add(nextSquid);
                                        oid.add(nextSquid);
                                        databuf += nextDatabuf;
                                        encoded_info += encoded_databuf;
                                    }
                                } else {
                                    //
                                    // not the same segment data or too long, leave it for the next send
                                    //
                                    cu.moveToPrevious();
                                    bMore = false;
                                }
                            } while (bMore && cu.moveToNext());

                            //
                            // keep ids of the appended rows
                            //
                            if (oid.size() > 0) {
                                synchronized (mmBufEvts) {
                                    mmBufEvts.put(squid, oid);
                                }
                            }
                        }

                        Map<String, String> parms = new HashMap<String, String>();
                        parms.put("info", encoded_info);

                        if (lastSessionId != mlSessionId)
                            mlSessionId = lastSessionId;

                        // invoke asynch send
                        CommHandler.getInstance().sendData(mtEventLoop.getEventHandler(), squid, adk, parms, "");
                    }
                }

                //
                // move on to next send line, if none - reload the events
                //
                bNext = cu.moveToNext();
                if (!bNext) {
                    //
                    // close cursor to allow new open of the database
                    //
                    cu.close();
                    //
                    // reopen cursor, more events might have been added while
                    // we were busy with sending
                    //
                    synchronized (mDbEvt) {
                        try {
                            mDbEvt.open();
                            cu = mDbEvt.fetchEvents();
                        } catch (SQLException ex) {
                            Utility.zlogE(TAG, "SQLException:", ex);
                        } finally {
                            mDbEvt.close();
                        }
                    }
                    if ((cu == null) || (cu.getCount() < 1)) {
                        // nothing to send, just leave
                        bNext = false;
                    } else {
                        bNext = cu.moveToFirst();
                    }
                }

                if (HttpConstants.bGCommIoErr) {
                    if (Global.DEBUG)
                        Utility.zlogE(TAG, "Comm error, exiting");
                    bNext = false;
                }

                if (isNetworkAvailable() == false) {
                    if (Global.DEBUG)
                        Utility.zlogE(TAG, "Unexpected loss of network, exiting");
                    bNext = false;
                }
            } while (bNext);
        }
        if (null != cu)
            cu.close();

        //
        // for standard versions, do we need to send an end session?
        //
        if (!isPremium()) {
            Iterator<Map.Entry<Long, String>> itr = sessionSegmentsMap.entrySet().iterator();
            Map<String, String> parms = new HashMap<String, String>();
            while (itr.hasNext()) {
                Map.Entry<Long, String> item = itr.next();
                if (item.getKey() != currentSession) {
                    if (!SessionWatchdog.getInstance().isCompletedSession(item.getKey())) {
                        if (Global.DEBUG)
                            Utility.zlogD(TAG, String.format("Ending session %s with segment %s",
                                    item.getKey(), item.getValue()));
                        SessionSegment ses = SessionSegment.createEndSessionEvent();
                        String encodedSes = encode(ses.createEventData(adk.isRuxit));
                        String encodedSeg = encode(item.getValue());
                        SessionWatchdog.getInstance().addCompletedSession(item.getKey());

                        parms.put("info", encodedSeg + encodedSes);

                        // invoke asynch send
                        CommHandler.getInstance().sendData(mtEventLoop.getEventHandler(), -1, adk, parms, "");
                    } else {
                        if (Global.DEBUG)
                            Utility.zlogD(TAG, "End session event has already been created.");
                    }
                } else {
                    if (Global.DEBUG)
                        Utility.zlogD(TAG, "Not going to send an end session for the current session.");
                }
            }
        }
        if (Global.DEBUG)
            Utility.zlogD(TAG, "fetchsend end @" + Session.currentSession().getRunningTime());
        mFetchSendRunning.set(false);
	}

	/**
	 * null passes through as null; the one-argument URLEncoder.encode uses the platform default
	 * encoding and turns spaces into '+'.
	 */
	private static String encode(final String infoString) {
		return (null==infoString) ? null : URLEncoder.encode(infoString);
	}

	/**
	 * Validates the current beacon URL being used with the portal.  Declares the current state
	 * to be whatever the result of UEM parsing determines.
	 *
	 */
	private static void forceUemStateUpdate() {
		// compareAndSet lets only one beacon be outstanding; parseResults clears the flag when it
		// handles the reply with UEM_UPDATE_ID.
		if (mUemUpdatePending.compareAndSet(false, true)) {
			if (Global.DEBUG) Utility.zlogD(TAG, "Requesting UEM activation state update ... sending " + adk.getBeacon(true));
			CommHandler.getInstance().sendBeacon(mtEventLoop.getEventHandler(), UEM_UPDATE_ID, adk);
        } else {
        	if (Global.DEBUG) Utility.zlogD(TAG, "forceUemStateUpdate: there's an update pending, we do not force another one");
        }
	}

	/**
	 * Returns 1 when the parameter database fails and 2 otherwise; force starts a new Session even
	 * if the current one could continue.
	 */
	public static int startNewSession(boolean force) {
		if (Global.DEBUG) Utility.zlogD(TAG, "startNewSession");

        if (force) {
        	Session.startNewSession();
        }
        else {
        	Session.startNewSessionIfNeeded();
        }

        synchronized (mDbPrm) {
        	long newSessionId;
        	try {
        		mDbPrm.open();
	        	// The new session id comes from a counter stored in the parameter table, so ids
	        	// keep increasing across restarts; the common segment and the watchdog both
	        	// receive it.
	        	newSessionId = mDbPrm.incrParmSessionId();
            } catch (SQLException ex) {
                    Utility.zlogE(TAG, DB_ERROR, ex);
                    return 1;
            } finally {
        	    mDbPrm.close();
            }
        	mocSegment.setSessionId(newSessionId);
            SessionWatchdog.getInstance().setSessionId(newSessionId);
        }

        LcContext.getInstance().setCaptureMode(true);

    	// The segments are refreshed and mbObSend is set, so the first event of the new session
    	// carries the full segment string.
    	mocSegment.update(true);
    	mobSegment.update();
    	movSegment.update(Session.currentSession());

    	mbObSend = true;

        // Stale rows are deleted at the start of each session; outside premium, a purge event is
        // saved when any row was deleted.
        int purged = flushEvents();
        if (purged > 0 && !isPremium()) {
            SessionSegment ses = SessionSegment.createPurgeEvent();
            saveSegment(ses);
        }

        CookieCreator.setDtCookieForJsAgent(adk.getContext(), getVisitorId(), getSessionId(), adk.applicationId, adk.getmUrl());

        // For application id "abc" this gives "MT2_0_0_abc_0_0_0".
        String cookieString = "MT2_0_0_" + adk.applicationId + "_0_0_0";
        CookieCreator.setDtCookieForWsAgent(adk.getContext(), adk.getmUrl(), cookieString);

        return 2;
	}

	//
	// external send event flush
	public static int flushEvents() {
		if (mDbEvt == null)
			return -1;

        DatabaseWriteQueue.getInstance().flushQueue();

		// The cutoff is the current time in seconds minus the timeout; with the default 12 ticks,
		// rows older than 12 * 10 = 120 seconds are deleted.
		long iTime = System.currentTimeMillis();
		iTime /= 1000;
		iTime -= (mSendEventTimeoutTicks * SECONDS_PER_TICK);

		int rows = 0;
		int rowCnt = 0;
		synchronized (mDbEvt) {
			//
			// open DB
			//
			mDbEvt.open();
			rows = mDbEvt.cleanupEventsDate(iTime);
            // A nonzero result from the row-count cleanup forces a send and wakes the sender at
            // once.
            rowCnt = mDbEvt.cleanupEventsRowCnt();
			//
			// close DB
			//
			mDbEvt.close();
		}

		//
		// Flush extra entries from the callout table
		//
		mCalloutTable.purge();
		if (rowCnt != 0) {
	        // notify for event send ...
	        synchronized(mtEventSender) {
                mForceSendEvent.set(true);
	            mtEventSender.notify();
	        }
		}
		return rows;
	}

	/**
	 * Handles the comma-separated reply used by edition 0. Its result becomes bUemActiveUpdated in
	 * parseResults: true means the reply was taken as a valid state update, which for a beacon
	 * reply tells the connection monitor that the connection works.
	 */
	private static boolean parseElnetecUemResponse(final String result, final boolean bHttpPutOk, final long id) {
		adk.setInSample(false);

		if (Global.DEBUG) Utility.zlogD(TAG, String.format("Results: %s bHttpPutOk: %s", result, bHttpPutOk));

        // An empty successful reply to a beacon turns UEM off but still returns true; an empty
        // reply to an event send counts as active and in sample but returns false.
        if ((result.length() == 0) && bHttpPutOk)
        {
            if (id == UEM_UPDATE_ID)
            {
                if (Global.DEBUG) Utility.zlogD(TAG, "No sample rate received from server. Please check your AccountId and AgentPath and try again.");
                mUemActive.set(false);
                adk.setInSample(false);

                return true;
            }
            else
            {
                mUemActive.set(true);
                adk.setInSample(true);

                return false;
            }
        }

        // take any existing single quotes out of the string
        String s = result.trim().replaceAll("\'", "");

        String[] results = s.split(",");

        if (bHttpPutOk && (s.length() > 0))
        {
            if (Global.DEBUG) Utility.zlogD(TAG, String.format("Results parsed [].length:%s %s", results.length, Arrays.toString(results)));

            // results come back in as a comma-delimited string where the first 1 or 2
            // values are sample rate and new URL
            //
            if ((results.length > 0) && (results[0].length() > 0))
            {
                // The first field is a sample rate between 0 and 1; for reply "1.0", Math.random()
                // is below 1, so the device is always in sample, UEM becomes active and true is
                // returned, while "0.25" puts about a quarter of replies in sample.
                Float fRate = Utility.parseFloat("sampleRate", results[0], 0.0f, 1.0f);
                if (fRate == null) {
                	adk.setInSample(false);
                } else if (fRate == 0.0f) {
                	adk.setInSample(false);
                } else {
                    adk.setInSample(fRate != 0.0f && Math.random() <= fRate);
                    adk.setSampleRate(fRate);

                	if (Global.DEBUG) Utility.zlogD(TAG, "Randomly determined sample status set to: " + adk.getInSample());
                }
            }
            // The second field is used only while update retries remain.
            if (results.length > 1 && adk.getUpdateRetryCount() > 0 && results[1].length() > 0)
            {
                String url = results[1];
            	if (Global.DEBUG) Utility.zlogD(TAG, "URL received from server: " + url);

                // The response might be in this format: 'date;url'
                String dateStr = null;
                // A value not starting with "http" that contains ';' is read as date;url; when
                // Utility.isInThePast does not return 0 or the date does not parse, UEM is set
                // active and the current sample state is returned without touching the URL.
                if ( !url.startsWith("http") && url.contains(";") ) {
                    String urlArr[] = url.split(";");
                    dateStr = urlArr[0];
                    url = urlArr[1];
                    Date date = Utility.parseDate(dateStr);
                    if(Utility.isInThePast(dateStr) == 0 && date != null) {
                        adk.setPremiumExpiryDate(date, true);
                    } else {
                        mUemActive.set(true);
                        return adk.getInSample();
                    }
                }

                // In the event the URL can't be parsed correctly, keep using the existing URL for this
                // session -- don't force an immediate update check
                if (URLUtil.isValidUrl(url)) {
                    if (Global.DEBUG) Utility.zlogD(TAG, "URL appears to be valid, proceeding to connection test.");
                    adk.setmUrl(url);
                    mForceUemUpdate.set(true);
                    adk.setUpdateRequired();
                    adk.setInSample(false);
                } else {
                    if (Global.DEBUG) Utility.zlogD(TAG, "Invalid URL detected, continuing in Free Edition mode.");
                }
            }
        }

        // Being in sample switches UEM on, but being out of sample does not switch it off here.
        if (adk.getInSample()) {
        	mUemActive.set(true);
        }

        return adk.getInSample();
	}

    /**
     * Handles the reply for editions 1 and 2; returns false only when ServerResponseProcessor
     * cannot parse it, and true otherwise even when the parsed settings turn UEM off.
     */
    private static boolean parseDynatraceResponse(String result) {
        ServerResponseProcessor.AdkConfigSettings adkSettings = ServerResponseProcessor.parseDynatraceResponse(result);
        if (adkSettings == null) {
            mUemActive.set(false);
            return false;
        }
        mUemActive.set(adkSettings.uemActive);
        adk.protocolVersion = adkSettings.versionNum;
        adk.setDtMonitor(adkSettings.beacon);
        if (adkSettings.sendEventTimeout != null) {
            long secondsToHold = adkSettings.sendEventTimeout;
            // Seconds are rounded up to whole ticks: 125 seconds gives (125 + 9) / 10 = 13 ticks,
            // and 120 gives exactly 12.
            mSendEventTimeoutTicks = (secondsToHold + SECONDS_PER_TICK - 1) / SECONDS_PER_TICK;
            mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);

            if (Global.DEBUG) Utility.zlogD(TAG,
                    String.format("Send event timeout set to: %s ticks", mSendEventTimeoutTicks));
        }
        if (adkSettings.collectLcData != null) {
            mCollectLcData.set(adkSettings.collectLcData);
            // Capture mode follows the lifecycle setting here, but an inactive UEM switches it off
            // whatever that setting says.
            LcContext.getInstance().setCaptureMode(shouldCollectLcData());
        }
        if (!mUemActive.get())
            LcContext.getInstance().setCaptureMode(false);
        if (adkSettings.sendCrashData != null) {
            setSendCrashData(adkSettings.sendCrashData);
        }
        if (adkSettings.sendErrorData != null) {
            mSendErrorData.set(adkSettings.sendErrorData);
        }
        if (adkSettings.serverId != null) {
            adk.serverId = adkSettings.serverId;
        }
        if (adkSettings.postSizeLimit != null) {
            adk.setPostSizeLimit(adkSettings.postSizeLimit);
        }
        if (adkSettings.visitTimeout != null) {
            adk.visitTimeout = adkSettings.visitTimeout;
        }
        if (adkSettings.useHttpPost != null) {
            adk.setUsePostData(adkSettings.useHttpPost);
        }
        return true;
    }

	/**
	 * A null result is ignored entirely, leaving the pending beacon flag and the in-flight ids as
	 * they were.
	 */
	public static void parseResults(final String result, final long id, final boolean bHttpPutOk) {
		if (result == null)
			return;

		if (Global.DEBUG) {
			Utility.zlogD(TAG, String.format("Result: %s Id: %d Success: %b", result, id, bHttpPutOk));
		}

        String s = result.trim();
        boolean bUemActiveUpdated = false;
        if (bHttpPutOk) {
			// Edition 0 uses the comma-separated parser, 1 and 2 use the settings parser, and any
			// other edition parses nothing, so bUemActiveUpdated stays false.
			switch(adk.getAdkEditionIdentifier()) {
				case 0: {
					bUemActiveUpdated = parseElnetecUemResponse(s, bHttpPutOk, id);
                    break;
                }
				case 1:
                case 2: {
                    bUemActiveUpdated = parseDynatraceResponse(s);
                    break;
                }
            }

            // A successful reply while an update is required completes the move to the premium
            // URL: the URLs are saved to shared preferences and the edition switches.
            if (bUemActiveUpdated && adk.isUpdateRequired()) {
                if (Global.DEBUG) Utility.zlogD(TAG,
                        "Successfully migrated to Premium Edition. Saving premium URL to SharedPreferences.");
                adk.persistUrlsToSharedPreferences();
                adk.setPremiumEdition();
            }
        }

        if (id == UEM_UPDATE_ID)
        {
            // update request pending again only now, ensures all processed
            mUemUpdatePending.set(false);

            if (bHttpPutOk && bUemActiveUpdated)
            {
            	//
            	// If the normal periodic update was successful, let the monitor know.
            	//
            	if ( (null != mtTimer) && (null != connAttemptMonitor) )
            	{
    				connAttemptMonitor.notifyConnectionState(true);
            	}
            }
            else if ((adk.getAndDecrementRetryCount() > 0) || !adk.isUpdateRequired()) {
            	//
            	// If the normal periodic update has failed, let the monitor know so it can start
            	// keeping track of unsuccessful reconnection attempts.
            	//
            	if ( (null != mtTimer) && (null != connAttemptMonitor) )
            	{
    				connAttemptMonitor.notifyConnectionState(false);
            	}
                mUemActive.set(false);
            } else {
                // A required update that has used up its retries returns to the startup URL and
                // the free edition, and a beacon is forced at once to the restored URL.
                if (Global.DEBUG) Utility.zlogD(TAG, "Failed to migrate to Premium Edition, reverting to Free Edition for this session.");
                adk.setmUrl(adk.getThisStartupUrl());
                mForceUemUpdate.set(true);
                adk.setFreeEdition();
            }

	        if (Global.DEBUG) Utility.zlogD(TAG,
	        		String.format("UEM state update: uemStateUpdated: %b UEM state: %b mForceUemUpdate: %b",
	        				bUemActiveUpdated, mUemActive.get(), mForceUemUpdate.get()));
        }
        else if (id > 0) {
            String retryStr = null;
            if (Global.DEBUG) retryStr = "Result: %s Id: %s failed, retry on next cycle";

            if (!bHttpPutOk)
            {
                if (Global.DEBUG) Utility.zlogD(TAG, String.format(retryStr, s, id));

                mUemActive.set(false);

            	//
            	// If the send has failed, let the monitor know so it can start
            	// keeping track of unsuccessful reconnection attempts.
            	//
            	if ( (null != mtTimer) && (null != connAttemptMonitor) )
            	{
    				connAttemptMonitor.notifyConnectionState(false);
            	}

                // With a maximum of 3, the first failure of an id sets the count to 3, the second
                // and third lower it to 2 and 1, and the fourth reaches 0, which deletes that id's
                // rows; a failure of any other id restarts the count for that id.
                synchronized(mlLastId) {
                    // are we dealing with same id?
                    if (mlLastId == id) {
                        //
                        // reached retry limit?
                        //
                        miLastIdRetry--;
                        if (miLastIdRetry < 1) {
                            if (Global.DEBUG) Utility.zlogE(TAG, String.format("Id:%s retry limit, delete session", id));
                            //
                            // delete session in DB
                            //
                            synchronized (mDbEvt) {
                                    //
                                    // open DB
                                    //
                                    mDbEvt.open();
                                    mDbEvt.cleanupEventsId(id);
                                    //
                                    // close DB
                                    //
                                    mDbEvt.close();
                            }
                        } else {
                            //
                            // update retries remaining
                            if (Global.DEBUG) Utility.zlogD(TAG, String.format("Id:%s retries left: %s", id, miLastIdRetry));
                        }
                    } else {
                        //
                        // different id from previous failed id, update max retries
                        //
                        mlLastId = id;
                        miLastIdRetry = adk.getCommMaxRetries();
                    }
                }
            } else {
            	//
            	// If the send was successful, let the monitor know.
            	//
            	if ( (null != mtTimer) && (null != connAttemptMonitor) )
            	{
    				connAttemptMonitor.notifyConnectionState(true);
            	}

            	//
            	// delete sent events - success
            	//
                removeEventData(id);
            }

            //
            // any buffered ids included in this one?
            //
            Long lid = id;
            synchronized (mvlDspIds) {
                //
                // get buffer
                //
                ArrayList<Long> lostn = mmBufEvts.get(lid);
                if (lostn != null) {
                    //
                    // yes, handle all buffered ids
                    //
                    for (int loi = 0; loi < lostn.size(); loi++) {
                        lid = lostn.get(loi);
                        if (bHttpPutOk) {
                            removeEventData(lid);
                        } else if (Global.DEBUG) {
                        	Utility.zlogD(TAG, String.format(retryStr, s, lid));
                        }

                        // allow new send of this id
                        mvlDspIds.remove(lid);
                    }
                    // dispose of buffer
                    mmBufEvts.remove(id);
                }
                //
                // allow new send of this key
                //
                mvlDspIds.remove((Long) id);
            }
        }
	}

	/**
	 * The row is only queued here; the database write happens later in DatabaseWriteQueue, which
	 * is why fetchsend and flushEvents flush the queue before reading.
	 */
	private static void persistEventData(String ocv, String databuf) {
        if (Global.DEBUG) {
        	Utility.zlogD(TAG,
        			String.format("Store %dbytes", ocv.length() + databuf.length()));
        }

        DatabaseWriteQueue.DatabaseRecord record = new DatabaseWriteQueue.DatabaseRecord(ocv, databuf, mocSegment.getSessionId());

        DatabaseWriteQueue.getInstance().accept(record);
	}
    /**
     * Returns the delete result and logs when it is false.
     */
    private static boolean removeEventData(long id) {
        boolean numRows = false;
        //
        // delete send session - success
        //
        synchronized (mDbEvt) {
            //
            // open DB
            //
            mDbEvt.open();
            numRows = mDbEvt.deleteEvents(id);
            mDbEvt.close();
        }

        if (!numRows)
        	Utility.zlogE(TAG, "removeEventData failed Id:" + id);
        return numRows;
    }

	/**
	 * The common and verbose segments are refreshed before each event so their data reflects the
	 * current state; outside premium, the watchdog records activity.
	 */
	private static void persistEventCmn(String databuf) {
    	mocSegment.update(false);
    	movSegment.update(Session.currentSession());

    	if (!isPremium()) {
    	    SessionWatchdog.getInstance().updateSessionActivity();
        }
        // The first event after a new session, and every premium event, carries the full string
        // with the basic segment; other events carry only common+verbose, which is a prefix of the
        // full string that fetchsend's merge accepts.
        if (mbObSend || isPremium())
        {
        	//
        	// Complete long visit start data
        	//
        	persistEventData(getOcvbString(), databuf);
        	mbObSend = false;
        }
        else
        {
        	//
            // Append the variable segment only.
        	//
        	persistEventData(mocSegment.createEventData(adk.isRuxit) + movSegment.createEventData(adk.isRuxit), databuf);
        }
	}

	public static String getOcvbString() {
	    // The order is common, verbose, basic, which is what lets the shorter common+verbose
	    // string match as a prefix.
	    return mocSegment.createEventData(adk.isRuxit) + movSegment.createEventData(adk.isRuxit) + mobSegment.createEventData(adk.isRuxit);
	}

    /**
     * 0 gives false, 1 gives true, 2 gives true only on a Wi-Fi connection, and any other value
     * gives false.
     */
    private static boolean shouldSendData(AtomicInteger setting) {
        if (setting.get() == 0)
            return false;
        if (setting.get() == 1)
            return true;
        return ((setting.get() == 2) && metrics.isWiFiConnection());
    }

    public static boolean shouldSendErrorData() {
        return shouldSendData(mSendErrorData);
    }

    public static boolean shouldCollectLcData() {
        return shouldSendData(mCollectLcData);
    }

    public static boolean shouldSendCrashData() {
        // Crash data is sent only in premium and only when the initial crash setting is on; after
        // that the server setting decides.
        if (mInitialCrashSetting && isPremium()) {
            return shouldSendData(mSendCrashData);
        }

        return false;
    }

    public static void setSendCrashData(int sendData) {
        mSendCrashData.set(sendData);
    }

    public static boolean isPremium() {
        return adk.isPremium();
    }

    public static boolean isFilteringUrls() {
        // Without a filter manager instance there is nothing to filter by.
        if (WebReqUrlFilterManager.getInstance() == null) return false;

    	boolean result = (WebReqUrlFilterManager.getInstance().getFilterCount() > 0);
    	if (Global.DEBUG && result) {
    		Utility.zlogD(TAG, "webReqUrlFilterManager.getFilterCount() = " + WebReqUrlFilterManager.getInstance().getFilterCount());
    	}

    	return result;
    }

    /**
     * Filters out unwanted URL portions before reporting.
     */
    public static String getFilteredReqDesc(String browserRid, URL originalUrl) {
    	// Without a filter manager the request description is returned unchanged.
    	if (WebReqUrlFilterManager.getInstance() == null) return browserRid;

        return WebReqUrlFilterManager.getInstance().getFilteredReqDesc(browserRid, originalUrl);
    }

    /**
     * Provides the caller with the cache directory of the application context.
     * @return The cache directory, or null if no context is set.
     */
    public static File getCacheLocation() {
        File cacheLocation = null;
    	if (adk.getContext() != null) {
    		cacheLocation = adk.getContext().getCacheDir();
    	}

    	return cacheLocation;
    }

	/**
	 * Returns -5 for a missing application id or a URL shorter than 15 characters, 1 when a
	 * database cannot be opened, and 2 on success; UEM is set active only as the last step.
	 */
	public static int startup(Context context, String appId, String url, boolean bGHttpsAnyCert,
			KeyStore keyStore)
	{
		Utility.zlogD(TAG, String.format("ApmAgent version %s.%s", Version.getVersion(), Version.getBuildNumber()));

		if ((appId == null) || (appId.length() == 0)) {
			Utility.zlogD(TAG, "Application id is invalid");
			return -5;
		}

		if ((url == null) || (url.length() < 15)) {
			Utility.zlogD(TAG, "Server name is invalid");
			return -5;
		}

        adk.setContext(context);
		adk.setmUrl(url);
        adk.setThisStartupUrl(url);
        adk.setApplicationId(appId);
		LcContext.getInstance().setAppId(adk.applicationId);
		metrics = AndroidMetrics.getInstance();
        // The edition is derived from the URL before anything that depends on isRuxit or premium
        // runs.
        adk.determineFreeOrPremium(url);

        if (Global.DEBUG) {
        	Utility.zlogD(TAG, "adkEdition set to " + adk.getAdkEditionIdentifier());
        }
		// The scheme prefix alone decides whether HTTPS is used.
		HttpConstants.bGHttps = url.startsWith("https");

        if (Global.DEBUG) Utility.zlogD(TAG, String.format("Using https communication: %s", HttpConstants.bGHttps));

        HttpConstants.bGHttpsAnyCert = bGHttpsAnyCert;

        HttpConstants.mKeyStore = keyStore;

        if (isFirstStartup.get())
            Session.startNewSessionIfNeeded();
        else {
            LcContext.getInstance().resetLifecycleData();
            Session.startNewSession();
        }

        crashReporter.setPackageFilter(context.getApplicationContext().getPackageName());

		//
		// initialize parameter DB interface
		//
        if (Core.mDbPrm == null) {
			//
        	// initialize database handles
        	//
            Core.mDbPrm = DatabaseHandler.getParmDatabase(adk.isRuxit);
        }
        if (Core.mDbEvt == null) {
	        Core.mDbEvt = DatabaseHandler.getEventDatabase(adk.isRuxit);
        }
        //
    	// Database might have thrown error ...
    	if ((mDbEvt == null) || (mDbPrm == null)) {
    		Utility.zlogE(TAG, DB_ERROR);
    		return 1;
    	}

		// A new list on each startup drops the ids of sends still in flight from an earlier run,
		// so those rows can be sent again.
		mvlDspIds = new Vector<Long>();

        adk.loadPreferences();

    	//
    	// Create segments
    	//
        mobSegment = new BasicSegment();
    	movSegment = new VerboseSegment();
    	try {
			//
	    	// Common segment needs a database operation
    		//
			mocSegment = new CommonSegment(getVisitorId());
		} catch (SQLException ex) {
			Utility.zlogE(TAG, DB_ERROR, ex);
			return 1;
		}

        //
		// Start the writer queue
		//
		DatabaseWriteQueue.getInstance().start();

    	mCalloutTable.changeSendEventTimeout(mSendEventTimeoutTicks);
    	//
    	// no UEM update pending yet
    	//
    	mUemUpdatePending.set(false);
        //
		// start event loop thread
		//
        mtEventLoop = new EventLoopThread(context);
        mtEventLoop.start();
        //
        // create event sender thread
        //
        if (mtEventSender != null) {
	        if (mtEventSender.isAlive()) {
	            try {
	            	mtEventSender.interrupt();
	            } catch (Exception ex) {
	                // ignored
	            }
            }
        }
        mtEventSender = new Thread() {
            @Override
            public void run() {
                mEventSenderActive = true;
                try {
                    boolean active;
                    do {
                        synchronized (this) {
                            // a send or shutdown asked for while the last pass ran is not waited for again
                            if (mEventSenderActive && !mForceSendEvent.get()) wait();
                            //
                            // if we are in shutdown state, exit after this pass
                            //
                            active = mEventSenderActive;
                        }
                        if (Global.DEBUG) Utility.zlogD(TAG,
                        		String.format("EventSender active ... mForceSendEvent=%b mForceUemUpdate=%b",
                        				mForceSendEvent.get(), mForceUemUpdate.get()));

                        // check if we have connection and continue if ok
                        if (isNetworkAvailable()) {

                            if (Global.DEBUG) {
                                if (mForceUemUpdate.get() && mForceSendEvent.get()) {
                                    Utility.zlogD(TAG, "Sending data instead of beacon");
                                }
                            }

                            // A data send takes precedence over a beacon: when both are requested,
                            // fetchsend runs and the update request is dropped; without network
                            // the pass does nothing.
                            if ( mForceSendEvent.compareAndSet(true, false) ) {
                                fetchsend();
                                mForceUemUpdate.set(false);
                            } else if (mForceUemUpdate.get()) {
                                mForceUemUpdate.set(false);
                                // reflect server settings
                                forceUemStateUpdate();
                            }
                        } else {
                            if (Global.DEBUG)
                                Utility.zlogD(TAG, "Network not available");
                        }
                    } while (active);
                } catch (InterruptedException ex) {
                    if (Global.DEBUG)
                        Utility.zlogD(TAG, "EventSender interrupted");
                }
            }
        };
        mtEventSender.setName(Global.LOG_PREFIX);
        mtEventSender.start();

		//
		// Perform startup activities (session id)
		//
		startNewSession(false);

		// The timer is started after the session so its first tick, which runs at once, sees the
		// new segments.
		startTimerLoop();

        if (!isPremium()) {
            SessionWatchdog.getInstance().watch();
        }

        isFirstStartup.set(false);

		mUemActive.set(true);

		return 2;
	}

	/**
	 * Stops the agent: wakes the event sender for a final send, waits for it up to the given
	 * time and shuts the event loop down.
	 * @param timeOutMs time allowed for the final send
	 * @return the UEM state
	 */
	public static synchronized int shutdown(final long timeOutMs)
	{
		// The thread references are copied at entry and used for the rest of the method.
		Thread eventSender = mtEventSender;
		EventLoopThread eventLoopThread = mtEventLoop;

		long timeAllocatedMs = timeOutMs;

        if (!isPremium()) {
            SessionWatchdog.getInstance().endThisSession();
            SessionWatchdog.getInstance().rest();
        }

        // The write queue is stopped before the final send, and UEM is marked inactive with
        // capture off, so no new events are recorded during the wait.
        DatabaseWriteQueue.getInstance().stopThread();

    	// UEM is not active
        mUemActive.set(false);

        LcContext.getInstance().setCaptureMode(false);

		if (Global.DEBUG) Utility.zlogD(TAG,
				String.format("Shutdown allocated time: %s ms threadId=%s", timeOutMs, eventSender.getId()));

        long startTime = System.currentTimeMillis();

        //
        // wake the event sender for a final pass that sends the remaining events
        //
        synchronized (eventSender) {
	        mForceSendEvent.set(true);
	        mEventSenderActive = false;
	        eventSender.notify();
        }
        // The wait is skipped while a beacon is pending or when less than 100 ms is allowed: 99
        // from the timer's self-stop never waits, while 5000 from flushDataAndShutdown waits up to
        // five seconds.
        if (!mUemUpdatePending.get()
        		&&
        		(timeAllocatedMs>=100)) {
            if (eventSender != null && eventSender.isAlive()) {
                try {
                    eventSender.join(timeAllocatedMs);
                    if (Global.DEBUG) {
                        if (eventLoopThread.getEventHandler() != null)
              	        	Utility.zlogD(TAG, "hasMessages:"+eventLoopThread.getEventHandler().hasMessages(0));
                        else
                        	Utility.zlogD(TAG, "Null mtEventLoop.getEventHandler()");
                	}
                } catch (InterruptedException ex) {
                    Utility.zlogE(TAG, String.format("Thread to send final events Interrupted, allotted time: %s ms", timeAllocatedMs), ex);
                }

                //
                // join returns when thread dead or timeout expired
                //
                if (eventSender.isAlive()) {
                    // thread still alive but timeout expired
                    Utility.zlogE(TAG, String.format("Thread to send final events didn't complete in allotted time:%s ms", timeAllocatedMs));
                }
            }
        } else {
			if (Global.DEBUG) Utility.zlogD(TAG, "UEM state update pending or limited time, skip events flush");
        }

        // The event loop is shut down after the wait, whether or not the sender finished.
        eventLoopThread.shutdown();

        // Reset all beacon try counts
        adk.resetBeaconRetries();

        long endTime = System.currentTimeMillis();

		if (Global.DEBUG) {
			Utility.zlogD(TAG, "Shutdown took: " + (endTime-startTime) + " ms" + " threadID=" + eventSender.getId());
        }

        return getUemState();
	}

    /**
     * Returns the UEM state: 2 if UEM is active, 1 otherwise.
     */
    public static int getUemState() {
        return (isUemActive() ? 2 : 1);
    }

    /**
     * Get the configured application ID.
     * @return The application ID.
     */
    public static String getApplicationId()
    {
        // Read from the common segment, so it is available only after startup has created that
        // segment.
        return mocSegment.getApplicationId();
    }

    /**
     * Set the device location.
     * @param location the location to report
     * @return 2
     */
    public static int setGpsLocation(Location location) {
    	if (Global.DEBUG && location != null)
    		Utility.zlogD(TAG, String.format("SetGpsCoord Lat:%s Lon:%s", location.getLatitude(), location.getLongitude()));

    	// The location is stored on the common segment and goes out with the data of later events;
    	// the method always returns 2.
    	mocSegment.setGpsLocation(location);

    	return 2;
    }

    /**
     * Returns an empty string while UEM is inactive; otherwise the tag is tied to the current or
     * automatic action.
     */
    public static String getRequestTag() {
        String ridStr = "";
        if (isUemActive()) {
            UemAction parentAction = Core.findParentAction();

            ridStr = Core.getRequestTag(parentAction);
        }
        return ridStr;
    }
    /**
     * Returns the request tag string for the given tag id.
     *
     * @param id The tag id for a request to be tagged.
     */
    public static String getRequestTag(long id) {
        return (new WebReqTag(id)).toString();
    }

    /**
     * An LcAction is not used as a parent; the automatic action is used instead, and the result
     * can still be null.
     */
    private static UemAction findParentAction()
    {
        UemAction parentAction = ActionThreadLocal.getCurrentAction();

        if(parentAction instanceof LcAction) {
            parentAction = null;
        }

        if( parentAction == null)
            parentAction = AutoUemAction.getAutoUemAction();

        return parentAction;
    }
    /**
     * Tag id 0 is used when there is no action; the tag string becomes the name of a type-100
     * event, which is recorded as an orphan when the parent id is 0 and as a child of the action
     * otherwise.
     */
    private static String getRequestTag(UemAction action) {
        long parentAction = (action == null) ? 0 : action.getTagId();

        String ridStr = getRequestTag(parentAction);
        if (parentAction == 0) {
            CustomSegment seg = new CustomSegment(ridStr, 100, parentAction);
            // no action available, this web request is an orphan
            UemAction.addOrphanEvent(seg);
            if (Global.DEBUG) {
                Utility.zlogD(TAG,
                        String.format("Added an orphan %s id=%d pid=%d", seg.getName(), seg.getTagId(),
                                seg.getParentTagId()));
            }
        } else {
            CustomSegment seg = new CustomSegment(ridStr, 100, parentAction);
            action.addChildEvent(seg);
            if (Global.DEBUG) {
                Utility.zlogD(TAG,
                        String.format("Added an event %s id=%d pid=%d", seg.getName(), seg.getTagId(),
                                seg.getParentTagId()));
            }

        }
        return ridStr;
    }

	/**
	 * Get the session ID.
	 * @return The session ID.
	 */
	public static long getSessionId() {
		return mocSegment.getSessionId();
	}

	/**
	 * Load the visitor ID from dedicated parameter table or generate a new one. The
	 * ID is randomly generated and persisted in SQLite DB.
	 *
	 * @return visitor ID
	 * @throws SQLException on DB access
	 */
	public static long getVisitorId() throws SQLException {
		long visitorId;
		// The common segment's id is preferred; the parameter table is read only before that
		// segment exists.
		if (mocSegment != null)
			visitorId = mocSegment.getVisitorId();
		else {
			//
			// open DB
			//
			synchronized (mDbPrm) {
				mDbPrm.open();
				Long rVisitorId = mDbPrm.fetchParmVisitorId();
				if (rVisitorId == null) {
					//
					// create database record
					mDbPrm.createParm();
					visitorId = 0;
				} else {
					//
					// read
					visitorId = rVisitorId;
				}

				// A missing record or a stored 0 leads to a new id: three random values each below
				// 65536 are added at shifts of 0, 8 and 16 bits, so values r0, r1 and r2 give r0 +
				// (r1 << 8) + (r2 << 16), which is then stored.
				if (visitorId == 0) {
					//
					// no valid visitor id - generate
					//
					for (int bi = 0; bi < 3; bi++) {
						Double rr = (double) Math.random() * 65536.0d;
						visitorId += (rr.longValue()) << (8 * bi);
					}
					mDbPrm.updateParmVisitorId(visitorId);
				}

				//
				// close DB
				//
				mDbPrm.close();
			}
		}

		return visitorId;
	}

	public static CrashListener getCrashListener() {
	    if (adk.getContext() != null) {
	        // The package filter is refreshed from the current context each time the listener is
	        // requested.
	        crashReporter.setPackageFilter(adk.getContext().getApplicationContext().getPackageName());
        }
        return crashReporter;
    }

    /**
     * Returns 500 for a missing file name.
     */
    public static int sendCrashData(final String zipFileName, final Map<String, String> parms) {
        if (zipFileName == null) {
            return HttpURLConnection.HTTP_INTERNAL_ERROR;
        }

        int responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;

        // Check if the API call is on the UI thread. If so, spawn a separate thread to perform the
        // post operation since it cannot be performed on the UI thread.  Wait for the response
        // before proceeding.  If not called on the UI thread, perform it synchronously.
        boolean isUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();

        // On the UI thread the post runs on a separate thread with a 5000 ms join; if it has not
        // finished by then, the thread's starting value of 500 is returned.
        if (isUiThread) {
            final long postReportThreadTimeout = 5000;
            PostCrashReportThread postThread = new PostCrashReportThread(zipFileName, parms);
            postThread.start();
            try {
                postThread.join(postReportThreadTimeout);
            } catch (InterruptedException e) {
                // Ignore
            }
            responseCode = postThread.getRespCode();
        } else {
            responseCode = postCrashData(zipFileName, parms);
        }

        return responseCode;
    }

    private static int postCrashData(final String zipFileName, final Map<String, String> parms) {
        CommHandler handler = CommHandler.getInstance();
        return handler.sendCrashFile(adk, zipFileName, parms);
    }

    public static void removeFromCalloutTable(CustomSegment child) {
        mCalloutTable.removeActionSendEvent(child);
    }
    
    /**
     * The end-session event is timed at the current running time and parented to root's tag when
     * given; the result is that of the forced startNewSession, 1 or 2.
     */
    public static int endVisit(UemAction root) {
        if (Global.DEBUG) Utility.zlogD(TAG, "Ending current visit of session " + mocSegment.getSessionId());

        SessionSegment ses = SessionSegment.createEndSessionEvent(Session.currentSession().getRunningTime());
        if (root != null) {
            ses.setParentTagId(root.getTagId());
        }
        saveSegment(ses);
        LcContext.getInstance().resetLifecycleData();
        return startNewSession(true);
    }

    /**
     * Types 1 and 2 act on the given action, which becomes the returned segment; types 4 and 6 to
     * 11 build new segments and count them in the callout table; any other type returns null,
     * which saveSegment ignores.
     */
    public static CustomSegment addEvent(String name, int type, String value, long parentTagId, UemAction action) {
        CustomSegment segment = action;
        if (Global.DEBUG) Utility.zlogD(TAG, String.format("Handle event name=%s type=%s", name, type));

        // A null or empty name is replaced by the text "null" before trimming and filtering.
        String eventName = Utility.trimAndFilterEventName((name == null || name.length() == 0) ? "null" : name, isPremium());
        if (parentTagId < 0) {
            parentTagId = 0;
        }

        switch (type) {
            case 1:
                if (action != null) {
                    // Starting an action registers it with the callout table, which tracks its
                    // send timeout.
                    mCalloutTable.addActionEvent(action);
                }
                break;
            case 2:
                if (action != null) {
                    action.updateEndTime();
                }
                break;
            case 4:
                segment = CustomSegment.createNamedEvent(eventName, parentTagId);
                segment.setLcEventType(10);
                mCalloutTable.addOtherEvent();
                break;
            case 6:
                segment = CustomSegment.createCustomValue(eventName, 6, value, parentTagId);
                segment.setLcEventType(12);
                mCalloutTable.addOtherEvent();
                break;
            case 7:
                // Types 6, 7, 8 and 9 all create a segment of type 6 and differ only in the
                // lifecycle event type set on it.
                segment = CustomSegment.createCustomValue(eventName, 6, value, parentTagId);
                segment.setLcEventType(27);
                mCalloutTable.addOtherEvent();
                break;
            case 8:
                // Type 8 also trims and filters the value, not only the name.
                segment = CustomSegment.createCustomValue(eventName, 6, Utility.trimAndFilterEventName(value, isPremium()), parentTagId);
                segment.setLcEventType(25);
                mCalloutTable.addOtherEvent();
                break;
            case 9:
                segment = CustomSegment.createCustomValue(eventName, 6, value, parentTagId);
                segment.setLcEventType(1);
                mCalloutTable.addOtherEvent();
                break;
            case 10:
                segment = new ErrorSegment(eventName, value, parentTagId);
                mCalloutTable.addOtherEvent();
                break;
            case 11:
                segment = new CrashSegment(eventName, value, parentTagId);
                mCalloutTable.addOtherEvent();
                break;
            default:
                if (Global.DEBUG) Utility.zlogD(TAG, String.format("addEvent invalid type: %s", type));
                action = null;
                segment = null;
                break;
        }
        saveSegment(segment, eventName, type);
        return segment;
    }

	public static void saveSegment(CustomSegment segment) {
	    // Uses the segment's own name and type, so a segment of type 2 is also removed from the
	    // callout table.
	    saveSegment(segment, segment.getName(), segment.getType());
	}

    private static void saveSegment(CustomSegment segment, String name, int type) {
        // Segments that are not finalized are not stored.
        if (segment != null && segment.isFinalized()) {

            String eventData = segment.createEventData(adk.isRuxit);

            if (Core.coreIsReady())
            {
                //
                // Core is running, so update segments and persist the event data.
                //
                persistEventCmn(eventData);
                // The first event stored moves firstSendOccurred from 0 to 1, which makes the next
                // timer tick send at once.
                if (CustomSegment.firstSendOccurred.get() == 0) {
                    CustomSegment.firstSendOccurred.set(1);
                }
            }
            else
            {
                // Before startup finishes, only lifecycle actions are kept as pending items; the
                // timer writes them to the database on its next tick, and all other segments are
                // dropped.
                if (segment instanceof LcAction)
                {
                    //
                    // Core not ready yet, keep the lifecycle action as pending item
                    //
                    mCalloutTable.addPendingItem(eventData);

                    //
                    // Mark that the first send is due
                    //
                    if (CustomSegment.firstSendOccurred.get() == 0) {
                        CustomSegment.firstSendOccurred.set(1);
                    }

                    if (Global.DEBUG) Utility.zlogD(TAG, "Saved action " + segment.getName());
                }
                else
                {
                    if (Global.DEBUG) Utility.zlogD(TAG, "discarded");
                }
            }
            // An ended action leaves the callout table whether or not its data could be stored.
            if (type == 2) {
                mCalloutTable.removeActionSendEvent(segment);
            }
        }
    }

    /**
     * Carries the crash post off the UI thread; the response code starts at 500 and is replaced
     * only when the post returns.
     */
    public static class PostCrashReportThread extends Thread {
        private String zipFileName;
        private Map<String, String> parms;
        private int respCode;

        private PostCrashReportThread(final String zipFileName, final Map<String, String> parms) {
            respCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            setName("POST CrashReport");
            this.zipFileName = zipFileName;
            this.parms = parms;
        }

        @Override
        public void run() {
            respCode = postCrashData(zipFileName, parms);
        }

        private int getRespCode() {
            return respCode;
        }
    }

    public static boolean coreIsReady() {
        // movSegment is created in startup only after both databases opened, so a non-null value
        // means events can be persisted.
        return movSegment != null;
    }

    public static boolean isUemActive() {
        return mUemActive.get();
    }
}
