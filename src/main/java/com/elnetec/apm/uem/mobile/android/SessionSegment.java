/*
 * Builds the wire-format segments for session-end and purge events. The factory methods set the
 * lifecycle event type (24 for purge, 9 for session end) and, for end events, the end time.
 * buildDtMessage then picks the premium end-visit layout or the standard layout, which depends on
 * that type. The Ruxit message is always empty.
 */
package com.elnetec.apm.uem.mobile.android;

import com.elnetec.android.app.LcContext;
import com.elnetec.apm.uem.mobile.android.data.Session;

/**
 * Segment for session end and purge events.
 * {o:a|vv:2|a:unknown|b:0|c:19622|s1:99999|d:0|e:9|r:0|t:1453725981304}
 * {o:a|vv:2|a:unknown|b:19606|s1:100011|d:0|e:8|r:69|t:1453724137612}
 */
public class SessionSegment extends CustomSegment {

    private static final int PURGE_EVENT_TYPE = 24;
    private static final int END_SESSION_TYPE = 9;
    private static final int END_VISIT_TYPE = 6;

    public SessionSegment(String name) {
        super(name, 4, 0);
    }


    public SessionSegment(String name, boolean t) {
        super(name, 5, 0);
    }

    /**
     * The name is the app id from LcContext prefixed with "Purge_"; the type is set to purge so
     * the standard layout writes the start time and sequence number.
     */
    public static SessionSegment createPurgeEvent() {
        SessionSegment se = new SessionSegment("Purge_" + LcContext.getInstance().getAppId());
        se.setSessionPurgeEvent();
        return se;
    }

    /**
     * With no argument, the end time is the current session's running time at the moment of the
     * call.
     */
    public static SessionSegment createEndSessionEvent() {
        return createEndSessionEvent(Session.currentSession().getRunningTime());
    }

    public static SessionSegment createEndSessionEvent(long end) {
        SessionSegment se = new SessionSegment("Session_" + LcContext.getInstance().getAppId(), true);
        se.setSessionEndEvent();
        se.updateEndTime(end);
        return se;
    }

    @Override
    public StringBuilder buildRuxitMessage() {
        StringBuilder sb = new StringBuilder("");
        return sb;
    }

    @Override
    public StringBuilder buildDtMessage() {
        // In premium mode every segment uses the end-visit layout with e:6, whatever type the
        // factory set; otherwise the layout depends on lcEventType.
        if (Core.isPremium()) {
            return createEndVisitSegment();
        } else {
            return createEndSessionSegment();
        }
    }

    private StringBuilder createEndVisitSegment() {
        // {o:a|vv:2|e:6|r:40|s1:200100|t1:2736850|z:123}
        StringBuilder sb = new StringBuilder(OA_BEGIN);
        sb.append(VV + PROTOCOL_VERSION);
        sb.append(E + END_VISIT_TYPE);
        sb.append(R + getLcEventType());
        // This is string concatenation, not addition: a sequence number of 2001 is written as
        // s1:2001100.
        sb.append(S1 + getLcSeqNum() + "100");
        sb.append(T1 + session.getRunningTime());
        sb.append(Z + getParentTagId());
        sb.append(SEGMENT_END);

        return sb;
    }

    /**
     * {o:a|vv:2|a:unknown|b:19606|s1:100011|d:0|e:8|r:69|t:1453724137612}
     */
    private StringBuilder createEndSessionSegment() {
        StringBuilder sb = new StringBuilder(OA_BEGIN);

        sb.append(A + getName());
        // Types other than 9 and 24 add no b, c or s1 fields, so the segment goes straight on to
        // d, e, r and t.
        switch (getLcEventType()) {

            case END_SESSION_TYPE:
                sb.append(B + "0");
                sb.append(C + getEndTime());
                // Session-end segments always carry the fixed sequence value 99999 instead of this
                // segment's own number.
                sb.append(S1 + 99999);

                break;
            case PURGE_EVENT_TYPE:
                sb.append(B + getStartTime());
                sb.append(S1 + getLcSeqNum());

                break;
        }
        sb.append(D + 0);
        sb.append(E + getType());
        sb.append(R + getLcEventType());
        sb.append(T + System.currentTimeMillis());
        sb.append(SEGMENT_END);

        return sb;
    }

    private void setSessionPurgeEvent() {
        lcEventType = PURGE_EVENT_TYPE;
    }

    private void setSessionEndEvent() {
        lcEventType = END_SESSION_TYPE;
    }

    public void setEndTime(Long end) {
        mEventEndTime = end;
    }

}
