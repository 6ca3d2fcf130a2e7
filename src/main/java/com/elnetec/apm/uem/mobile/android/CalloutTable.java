package com.elnetec.apm.uem.mobile.android;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Decides when the stored events are due for sending: once events wait and no action is open any more,
 * or when the oldest waiting event has waited the send event timeout (in timer ticks). Also holds the
 * lifecycle events saved before the agent was started.
 */
public class CalloutTable {
	public static class PendingItem {
		public final String data;

		public PendingItem(String data) {
			this.data = data;
		}
	}

	private final Set<CustomSegment> openActions = new HashSet<CustomSegment>();
	private final Vector<PendingItem> pendingItems = new Vector<PendingItem>();
	private long sendEventTimeoutTicks;
	private int waitingEvents;
	private long ticksWaited;

	public CalloutTable(long sendEventTimeoutTicks) {
		this.sendEventTimeoutTicks = sendEventTimeoutTicks;
	}

	public synchronized void changeSendEventTimeout(long ticks) {
		sendEventTimeoutTicks = ticks;
	}

	public synchronized void addActionEvent(CustomSegment action) {
		openActions.add(action);
	}

	/** The action was left (and its data saved) or dropped. */
	public synchronized void removeActionSendEvent(CustomSegment action) {
		if (openActions.remove(action) && action.isFinalized())
			waitingEvents++;
	}

	public synchronized void addOtherEvent() {
		waitingEvents++;
	}

	/** Called once a tick. */
	public synchronized boolean isItTimeToSend() {
		if (waitingEvents == 0) {
			ticksWaited = 0;
			return false;
		}
		ticksWaited++;
		if (openActions.isEmpty() || ticksWaited >= sendEventTimeoutTicks) {
			waitingEvents = 0;
			ticksWaited = 0;
			return true;
		}
		return false;
	}

	public void addPendingItem(String data) {
		pendingItems.add(new PendingItem(data));
	}

	/** The pending items, taken out of the table; null when there are none. */
	public Vector<PendingItem> removePendingItems() {
		synchronized (pendingItems) {
			if (pendingItems.isEmpty())
				return null;
			Vector<PendingItem> items = new Vector<PendingItem>(pendingItems);
			pendingItems.clear();
			return items;
		}
	}

	/** Forgets the waiting events and open actions: the events are sent or dropped now. */
	public synchronized void purge() {
		openActions.clear();
		waitingEvents = 0;
		ticksWaited = 0;
	}
}
