/*
 * Contract for a store holding a visitor id and a session counter, used between open() and
 * close().
 */
package com.elnetec.apm.uem.mobile.android.db;

import android.database.SQLException;

public interface IDatabaseParm {

	public long incrParmSessionId();

	public long createParm();

	public IDatabaseParm open() throws SQLException;

	public Long fetchParmVisitorId();

	public boolean updateParmVisitorId(long parmVisitorId);

	public void close();
}
