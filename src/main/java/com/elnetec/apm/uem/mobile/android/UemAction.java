package com.elnetec.apm.uem.mobile.android;

import java.util.Vector;

/**
 * A user action: entered, holds child events and actions, and is sent when it is left.
 */
public class UemAction extends CustomSegment {
	UemAction parentAction;
	private final Vector<CustomSegment> childEvents = new Vector<CustomSegment>();

	public UemAction(String name, long parentTagId) {
		super(name, 1, parentTagId);
		finalized = false;
	}

	/** Reports a web request tag that no action was open for as an event of its own. */
	public static void addOrphanEvent(CustomSegment segment) {
		Core.saveSegment(segment);
	}

	public UemAction getParentAction() {
		return parentAction;
	}

	public void addChildEvent(CustomSegment event) {
		childEvents.add(event);
	}

	public Vector<CustomSegment> getChildEventVector() {
		return childEvents;
	}

	public boolean isInternalAutoAction() {
		return false;
	}

	/** 2 when the action may be sent, -6 when it was left already. */
	public int getPreconditions() {
		return isFinalized() ? -6 : 2;
	}

	/** Leaves the open child actions, then the action, and sends it when its preconditions hold. */
	public int leaveAction() {
		int rc = getPreconditions();
		if (rc == -6)
			return rc;
		for (CustomSegment child : new Vector<CustomSegment>(childEvents)) {
			if (child instanceof UemAction && !child.isFinalized())
				((UemAction) child).leaveAction();
		}
		ActionThreadLocal.removeAction(this);
		finalized = true;
		if (rc != 2) {
			Core.removeFromCalloutTable(this);
			return rc;
		}
		Core.addEvent(getName(), 2, null, getParentTagId(), this);
		return 2;
	}
}
