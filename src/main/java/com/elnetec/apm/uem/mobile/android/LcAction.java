package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.data.LcDataConstants.LcState;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

/**
 * Life cycle action
 */
public final class LcAction extends UemAction {

  /** Classname for logging */
  private static final String LOGTAG = Global.LOG_PREFIX + LcAction.class.getSimpleName();

  /** The activity name */
  public String activityName = "unknown";

  /** The application name */
  public String applicationName = "unknown";

  /** Saved times */
  private long onCreateTime = -1;
  private long onStartTime = -1;
  private long onResumeTime = -1;


  /** Saved sequence numbers */
  private int onCreateSequenceNumber = -1;
  private int onStartSequenceNumber = -1;
  private int onResumeSequenceNumber = -1;
  private int onPostResumeSequenceNumber = -1;

  public LcAction(String name, long parentTagId) {
    super(name, parentTagId);
  }


  /**
   * Like enterAction(), but for Life Cycle events
   */
  public static LcAction enterAction(String name) {
    return enterAction(name, null);
  }

  /**
   * Like enterAction(), but for Life Cycle events. An unfinalized parent action becomes the parent
   * of the new LcAction.
   */
  public static LcAction enterAction(String name, UemAction parentAction) {
    long parentActionTagId = 0;
    if (parentAction != null && !parentAction.isFinalized()) {
      parentActionTagId = parentAction.getTagId();
    }

    // Enter a new LcAction even if there is none opened, yet
    LcAction action = new LcAction(name, parentActionTagId);

    if (parentActionTagId != 0) {
      action.parentAction = parentAction;
      // Remember child relationship
      parentAction.addChildEvent(action);
    }

    // Remember as the current event
    ActionThreadLocal.addAction(action);

    // Register the enter event
    Core.addEvent(name, 1, null, parentActionTagId, action);

    return action;
  }

  /**
   * Add an EventSegment. It will be able to carry a set data independent of the parent Action.
   */
  public int addChildEvent(String name) {
    CustomSegment action = new CustomSegment(name, 120, getTagId());
    addChildEvent(action);
    return 2;
  }

  @Override
  public StringBuilder buildDtMessage() {
    StringBuilder sb = new StringBuilder(OA_BEGIN);
    sb.append(VV + PROTOCOL_VERSION);
    sb.append(A + getName());

    switch (getLcEventType()) {
      case 26:
        sb.append(B + getStartTime());
        sb.append(Q3 + getActivityName());
        sb.append(T1 + getOnStartTime());
        sb.append(S1 + getOnStartSequenceNumber());
        sb.append(S2 + getOnPostResumeSequenceNumber());
        sb.append(C + session.getRunningTime());
        break;
      case 6:
        sb.append(B + getStartTime());
        sb.append(Q3 + getActivityName());
        sb.append(T1 + getOnCreateTime());
        sb.append(T2 + getOnStartTime());
        sb.append(S1 + getOnCreateSequenceNumber());
        sb.append(S2 + getOnStartSequenceNumber());
        sb.append(S3 + getOnPostResumeSequenceNumber());
        sb.append(C + session.getRunningTime());
        break;
      case 5:
        long now = session.getRunningTime();
        sb.append(B + "0");
        sb.append(Q3 + getApplicationName());
        sb.append(S1 + getLcSeqNum());
        sb.append(C + (now - getStartTime()));
        break;
    }

    sb.append(E + getType());
    sb.append(R + getLcEventType());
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
    StringBuilder sb = new StringBuilder("");
    return sb;
  }

  @Override
  public Vector<CustomSegment> getChildEventVector() {
    return super.getChildEventVector();
  }

  @Override
  public int leaveAction() {
    // If it is already finalized do nothing
    if (isFinalized()) {
      return -6;
    }

    // Process the form related events
    processFormEvents();

    // The super method will take care about everything else
    return super.leaveAction();
  }

  /**
   * Process the children and update the form relevant events
   */
  public void processFormEvents() {
    // Make copy of children to prevent concurrent modification exception
    Vector<CustomSegment> childEventVectorCopy = new Vector<CustomSegment>(getChildEventVector());

    // List of LcStates this method expects to find
    List<LcState> possibleFormEvents = new ArrayList<LcState>();

    // Prepare the map for the potential events
    Map<LcState, CustomSegment> mapPossibleFormEvents = new HashMap<LcState, CustomSegment>();
    possibleFormEvents.add(LcState.onActivityCreate);
    possibleFormEvents.add(LcState.onActivityStart);
    possibleFormEvents.add(LcState.onActivityResume);
    possibleFormEvents.add(LcState.onActivityPostResume);

    // Sift the children
    if (Global.DEBUG) {
      Utility.zlogD(LOGTAG, "Children of action " + getName());
    }
    for (CustomSegment event : childEventVectorCopy) {
      if (Global.DEBUG) {
        Utility.zlogD(LOGTAG, "\t" + event.getName());
      }
      // Check if guarded by LcState
      LcState state = null;
      try {
        state = LcState.valueOf(event.getName());
      } catch (IllegalArgumentException e) {
        // Do nothing, if not found we know that this is not an LcState
      }

      if (state != null && possibleFormEvents.contains(state)) {
        if (Global.DEBUG) {
          Utility.zlogD(LOGTAG, String.format("\t\tMap event %s", event.getName()));
        }
        mapPossibleFormEvents.put(state, event);
      }
    }

    // Now iterate over the form-related events and extract the values
    for (Entry<LcState, CustomSegment> entry : mapPossibleFormEvents.entrySet()) {
      long aTime = entry.getValue().getStartTime();
      int sequenceNumber = entry.getValue().getLcSeqNum();

      switch (entry.getKey()) {
        case onActivityCreate:
          setOnCreateTime(aTime);
          setOnCreateSequenceNumber(sequenceNumber);
          break;
        case onActivityStart:
          setOnStartTime(aTime);
          setOnStartSequenceNumber(sequenceNumber);
          break;
        case onActivityResume:
          setOnResumeTime(aTime);
          setOnResumeSequenceNumber(sequenceNumber);
          break;
        case onActivityPostResume:
          setOnPostResumeSequenceNumber(sequenceNumber);
          break;
      }
    }

    // Check if we found an onActivityStart for the LcAction
    if (getOnStartTime() == -1 && getOnResumeTime() != -1) {
      // onActivityStart has not been defined explicitely, take onActivityResume
      setOnStartTime(getOnResumeTime());
      setOnStartSequenceNumber(getOnResumeSequenceNumber());
    }

    // Post-process missing events and set default values
    if (getOnCreateTime() <= -1) {
      setOnCreateTime(session.getRunningTime());
    }

    if (getOnCreateSequenceNumber() <= 1) {
      setOnCreateSequenceNumber(Utility.getEventSeqNum());
    }

    if (getOnStartTime() <= -1) {
      setOnStartTime(session.getRunningTime());
    }

    if (getOnStartSequenceNumber() <= 1) {
      setOnStartSequenceNumber(Utility.getEventSeqNum());
    }

    if (getOnResumeTime() <= -1) {
      setOnResumeTime(session.getRunningTime());
    }

    if (getOnResumeSequenceNumber() <= 1) {
      setOnResumeSequenceNumber(Utility.getEventSeqNum());
    }

    if (getOnPostResumeSequenceNumber() <= 1) {
      setOnPostResumeSequenceNumber(Utility.getEventSeqNum());
    }
  }

  @Override
  public int getPreconditions() {
    // If it is already finalized do nothing
    if (isFinalized()) {
      return -6;
    }

    if (Core.shouldCollectLcData()) {
      return 2;
    } else {
      return -1;
    }
  }

  private long getOnCreateTime() {
    return onCreateTime;
  }

  public void setOnCreateTime(long onCreateTime) {
    this.onCreateTime = onCreateTime;
  }

  private long getOnStartTime() {
    return onStartTime;
  }

  private void setOnStartTime(long onShowTime) {
    this.onStartTime = onShowTime;
  }

  private int getOnCreateSequenceNumber() {
    return onCreateSequenceNumber;
  }

  public void setOnCreateSequenceNumber(int onCreateSequenceNumber) {
    this.onCreateSequenceNumber = onCreateSequenceNumber;
  }

  private int getOnStartSequenceNumber() {
    return onStartSequenceNumber;
  }

  private void setOnStartSequenceNumber(int onShowSequenceNumber) {
    this.onStartSequenceNumber = onShowSequenceNumber;
  }

  private int getOnPostResumeSequenceNumber() {
    return onPostResumeSequenceNumber;
  }

  private void setOnPostResumeSequenceNumber(int onPostResumeSequenceNumber) {
    this.onPostResumeSequenceNumber = onPostResumeSequenceNumber;
  }

  public void setActivityName(String name) {
    this.activityName = name;
  }

  private String getActivityName() {
    return this.activityName;
  }

  public void setApplicationName(String name) {
    this.applicationName = name;
  }

  private String getApplicationName() {
    return this.applicationName;
  }

  private long getOnResumeTime() {
    return onResumeTime;
  }

  public void setOnResumeTime(long onResumeTime) {
    this.onResumeTime = onResumeTime;
  }

  private int getOnResumeSequenceNumber() {
    return onResumeSequenceNumber;
  }

  public void setOnResumeSequenceNumber(int onResumeSequenceNumber) {
    this.onResumeSequenceNumber = onResumeSequenceNumber;
  }

  /**
   * Takes the current running time and sets it as start time, if the duration is > 5 seconds.
   *
   * @return true if the start time was updated
   */
  public boolean updateStartTime() {
    boolean updateActive = false;

    if (session.getRunningTime() - getStartTime() > 5 * 1000) {
      setStartTime(session.getRunningTime());

      // Erase the parent
      setParentTagId(0l);
      updateActive = true;
    }
    return updateActive;
  }
}
