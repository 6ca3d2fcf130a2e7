/*
 * A single Timer-based watchdog that ends sessions after inactivity. watch schedules Task to run
 * at once and then every 30 s, and updateSessionActivity stamps the last activity time. When idle
 * time exceeds five minutes, Task ends the session, starts a new one through Core and zeroes
 * lastActivityTime. The next tick then calls Session.startNewSession. endSession uses
 * completedSessions so each id gets one end segment and one flush. rest cancels the timer and
 * clears the singleton so getInstance builds a fresh one.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.Collections;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class SessionWatchdog extends Timer {

    private static final String TAG = Global.LOG_PREFIX + SessionWatchdog.class.getSimpleName();
    private static final long ONE_MINUTE = 60 * 1000;
    private static final int COMPLETED_SESSION_HASH_MAX = 5;
    private static SessionWatchdog theInstance = new SessionWatchdog();
    private static long watchdogInterval = 30 * 1000;
    private static long sessionIdleTimeout = 5 * ONE_MINUTE;
    private static CompletedSessions completedSessions = new CompletedSessions();
    private long sessionId = 1;
    private AtomicLong lastActivityTime = new AtomicLong(System.currentTimeMillis());
    private AtomicBoolean taskRunning = new AtomicBoolean(false);

    private SessionWatchdog() {
    }

    public void watch() {
        // The flag stops a second Task from being scheduled on the same timer while one is already
        // running.
        if (!taskRunning.get()) {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "Starting session watchdog with an interval of " + watchdogInterval);
                Utility.zlogD(TAG, "Session timeout set to " + sessionIdleTimeout);
            }
            SessionWatchdog.Task task = new SessionWatchdog.Task();
            theInstance.schedule(task, 0, watchdogInterval);
            taskRunning.set(true);
        } else {
            if (Global.DEBUG) {
                Utility.zlogD(TAG, "Session watchdog is already running.");
            }
        }
    }

    public void rest() {
        if (Global.DEBUG) {
            Utility.zlogD(TAG, "Telling session watchdog to rest.");
        }
        // A cancelled java.util.Timer cannot schedule again, so the instance is dropped and
        // getInstance creates a new one on the next call.
        theInstance.cancel();
        theInstance.purge();
        theInstance = null;
        taskRunning.set(false);
    }

    public static SessionWatchdog getInstance() {
        if (theInstance == null) {
            theInstance = new SessionWatchdog();
        }

        return theInstance;
    }

    public void updateSessionActivity() {
        lastActivityTime.set(System.currentTimeMillis());
    }

    public void endThisSession() {
        endSession(sessionId, Session.currentSession().getRunningTime());
    }

    public void endSession(Long id, long runningTime) {
        // If both the timeout and an explicit end reach the same id, only the first call saves and
        // flushes a segment.
        if (!isCompletedSession(id)) {
            addCompletedSession(id);
            Core.saveSegment(SessionSegment.createEndSessionEvent(runningTime));
            ElnetecUEM.flushEvents();
        }
    }

    public boolean isCompletedSession(Long id) {
        return completedSessions.contains(id);
    }

    public void addCompletedSession(Long id) {
        completedSessions.add(id);
    }

    public void setSessionId(long id) {
        theInstance.sessionId = id;
    }

    public class Task extends TimerTask {

        private Task() {
        }

        @Override
        public void run() {
            // Zero means a timeout has already been handled, so only a positive value is checked
            // against the idle limit.
            if (lastActivityTime.get() > 0) {
                if (Global.DEBUG) {
                    Utility.zlogD(TAG, String.format("App has been idle for %s ms",
                            System.currentTimeMillis() - lastActivityTime.get()));
                }

                if (System.currentTimeMillis() - lastActivityTime.get() > sessionIdleTimeout) {
                    if (Global.DEBUG) {
                        Utility.zlogD(TAG, "Previous session timed out due to inactivity.");
                    }

                    // The duration runs to the last activity, not to now, so the idle period is
                    // left out: a start of 1000 and last activity at 61000 give 60000.
                    long duration = lastActivityTime.get() - Session.currentSession().getStartTime();
                    Utility.zlogD(TAG, String.format("Previous session duration: %s ms", duration));
                    endSession(sessionId, duration);
                    Core.startNewSession(true);
                    // Zeroing the time lets the next tick take the else branch while taskRunning
                    // is still set.
                    lastActivityTime.set(0);
                }
            } else if (lastActivityTime.get() == 0 && taskRunning.get()) {
                Session.startNewSession();
            }
        }
    }


    public static class CompletedSessions extends HashSet<Long> {

        private static final long serialVersionUID = 1L;

        private CompletedSessions() {
        }

        @Override
        public boolean add(Long l) {
            // The size check runs before the insert, so the set never holds more than six ids;
            // once six are stored, each add first evicts the smallest id.
            if (SessionWatchdog.completedSessions.size() > SessionWatchdog.COMPLETED_SESSION_HASH_MAX) {
                SessionWatchdog.completedSessions.remove(Collections.min(SessionWatchdog.completedSessions));
            }

            return super.add(l);
        }
    }
}
