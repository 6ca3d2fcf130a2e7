package com.elnetec.apm.uem.mobile.android.db;

import com.elnetec.apm.uem.mobile.android.Core;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.util.LinkedList;

/**
 * Queue of the event records to store: a writer thread stores them in the event database in batches;
 * flushQueue() stores the waiting ones at once.
 */
public class DatabaseWriteQueue implements Runnable {
	private static final String TAG = Global.LOG_PREFIX + DatabaseWriteQueue.class.getSimpleName();
	private static final DatabaseWriteQueue theInstance = new DatabaseWriteQueue();

	public static class DatabaseRecord {
		public final String sObvc;
		public final String sOa;
		public final long sessionId;

		public DatabaseRecord(String sObvc, String sOa, long sessionId) {
			this.sObvc = sObvc;
			this.sOa = sOa;
			this.sessionId = sessionId;
		}
	}

	private final LinkedList<DatabaseRecord> queue = new LinkedList<DatabaseRecord>();
	private Thread writer;
	private volatile boolean running;

	public static DatabaseWriteQueue getInstance() {
		return theInstance;
	}

	public synchronized void start() {
		if (writer != null && writer.isAlive())
			return;
		running = true;
		writer = new Thread(this, Global.LOG_PREFIX + "DbWriter");
		writer.setDaemon(true);
		writer.start();
	}

	public void accept(DatabaseRecord record) {
		synchronized (queue) {
			queue.add(record);
			queue.notify();
		}
	}

	public void flushQueue() {
		LinkedList<DatabaseRecord> batch;
		synchronized (queue) {
			if (queue.isEmpty())
				return;
			batch = new LinkedList<DatabaseRecord>(queue);
			queue.clear();
		}
		IDatabaseEvent db = Core.mDbEvt;
		if (db == null) {
			Utility.zlogE(TAG, "No event database, dropping " + batch.size() + " records");
			return;
		}
		synchronized (db) {
			db.insertBatch(batch);
		}
	}

	/** Stops the writer thread and stores what still waits. */
	public void stopThread() {
		running = false;
		synchronized (queue) {
			queue.notify();
		}
		flushQueue();
	}

	@Override
	public void run() {
		while (running) {
			synchronized (queue) {
				while (running && queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			flushQueue();
		}
	}
}
