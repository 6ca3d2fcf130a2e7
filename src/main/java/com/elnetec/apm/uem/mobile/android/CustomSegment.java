package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.Session;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An event of the agent ('o:a' record): a named event, a value, an error, a crash, a web request or an
 * action. Times are running times of the session in ms.
 */
public class CustomSegment extends Segment {
	/** 0: nothing saved yet, 1: first event saved, send it soon, 2: first send forced */
	public static final AtomicInteger firstSendOccurred = new AtomicInteger(0);
	private static final AtomicLong nextTagId = new AtomicLong(1);

	private final String name;
	private final int type;
	private final long tagId;
	private long parentTagId;
	protected int lcEventType;
	protected long mEventStartTime;
	protected long mEventEndTime;
	protected int eventSeqNum;
	protected Session session;
	protected String value;
	protected boolean finalized = true;

	public CustomSegment(String name, int type, long parentTagId) {
		this.name = name;
		this.type = type;
		this.parentTagId = parentTagId;
		this.tagId = nextTagId.getAndIncrement();
		this.session = Session.currentSession();
		this.mEventStartTime = session.getRunningTime();
		this.mEventEndTime = mEventStartTime;
		this.eventSeqNum = Utility.getEventSeqNum();
	}

	public CustomSegment(String name, int type, long startTime, int sequenceNo, long postReqStart, long duration) {
		this(name, type, 0);
		this.mEventStartTime = startTime;
		this.mEventEndTime = postReqStart + duration;
		this.eventSeqNum = sequenceNo;
	}

	public static CustomSegment createNamedEvent(String name, long parentTagId) {
		return new CustomSegment(name, 4, parentTagId);
	}

	public static CustomSegment createCustomValue(String name, int type, String value, long parentTagId) {
		CustomSegment segment = new CustomSegment(name, type, parentTagId);
		segment.value = value;
		return segment;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public long getTagId() {
		return tagId;
	}

	public long getParentTagId() {
		return parentTagId;
	}

	public void setParentTagId(long parentTagId) {
		this.parentTagId = parentTagId;
	}

	public int getLcEventType() {
		return lcEventType;
	}

	public void setLcEventType(int lcEventType) {
		this.lcEventType = lcEventType;
	}

	public int getLcSeqNum() {
		return eventSeqNum;
	}

	public long getStartTime() {
		return mEventStartTime;
	}

	public void setStartTime(long startTime) {
		mEventStartTime = startTime;
	}

	public long getEndTime() {
		return mEventEndTime;
	}

	public void updateEndTime() {
		updateEndTime(session.getRunningTime());
	}

	public void updateEndTime(long end) {
		mEventEndTime = end;
	}

	public boolean isFinalized() {
		return finalized;
	}

	@Override
	public StringBuilder buildDtMessage() {
		StringBuilder sb = new StringBuilder(OA_BEGIN);
		sb.append(VV + PROTOCOL_VERSION);
		sb.append(A + filter(getName()));
		sb.append(B + getStartTime());
		sb.append(C + getEndTime());
		sb.append(E + getType());
		sb.append(R + getLcEventType());
		sb.append(S1 + getLcSeqNum());
		if (value != null)
			sb.append(V + filter(value));
		if (Core.isPremium()) {
			sb.append(Y + getTagId());
			sb.append(Z + getParentTagId());
			sb.append(O + Thread.currentThread().getId());
		} else {
			sb.append(D + eventSeqNum);
			sb.append(T + System.currentTimeMillis());
		}
		sb.append(SEGMENT_END);
		return sb;
	}

	@Override
	public StringBuilder buildRuxitMessage() {
		return new StringBuilder();
	}
}
