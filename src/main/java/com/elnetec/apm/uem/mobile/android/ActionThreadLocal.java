package com.elnetec.apm.uem.mobile.android;

import java.util.ArrayList;
import java.util.List;

/**
 * The open actions, each with the thread that entered it: the current action of a thread is the last one
 * it entered.
 */
public final class ActionThreadLocal {
	private static final List<UemAction> actions = new ArrayList<UemAction>();
	private static final List<Thread> threads = new ArrayList<Thread>();

	public static synchronized void addAction(UemAction action) {
		actions.add(action);
		threads.add(Thread.currentThread());
	}

	public static synchronized void removeAction(UemAction action) {
		int i = actions.indexOf(action);
		if (i >= 0) {
			actions.remove(i);
			threads.remove(i);
		}
	}

	public static synchronized UemAction getCurrentAction() {
		for (int i = actions.size() - 1; i >= 0; i--) {
			if (threads.get(i) == Thread.currentThread())
				return actions.get(i);
		}
		return null;
	}

	/** Leaves every open action, of all threads. */
	public static void closeAll() {
		List<UemAction> open;
		synchronized (ActionThreadLocal.class) {
			open = new ArrayList<UemAction>(actions);
		}
		for (int i = open.size() - 1; i >= 0; i--)
			open.get(i).leaveAction();
	}
}
