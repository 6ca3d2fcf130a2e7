package com.elnetec.apm.uem.mobile.android.data;

import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

/**
 * Processor for server response for beacon request
 */
public class ServerResponseProcessor {
	// This is the name of the server response processor tag used to identify logs
	private static final String LOGTAG = Global.LOG_PREFIX + ServerResponseProcessor.class.getSimpleName();

	/**
	 * Class to hold configuration values sent by the server.
	 * 
	 * The response is either of the form <code>dynaTrace.c4(v0,v1,...)</code>
	 * with comma separated values, or <code>ruxit.v0;v1;...</code> with
	 * semicolon separated values. At least 8 values are expected.
	 */
	public static class AdkConfigSettings {
		/**
		 * Mobile Sdk version number supported, which can be parsed from server
		 * response. If it is not valid, global Sdk activation is turned off.
		 * Supported version number could be [1,5]
		 */
		public Integer versionNum;
		/**
		 * Send event timeout, range [60, 540]
		 */
		public Integer sendEventTimeout;

		/**
		 * Lifecycle data collection setting, range [0, 2]
		 */
		public Integer collectLcData;

		/**
		 * Crash data setting, range [0, 2]
		 */
		public Integer sendCrashData;

		/**
		 * Error data setting, range [0, 2]
		 */
		public Integer sendErrorData;

		/**
		 * HTTP method setting, range [1, 2]
		 */
		public Integer useHttpPost;

		/**
		 * Beacon value with surrounding quotation marks removed
		 */
		public String beacon;

		/**
		 * A limit on the number bytes sent on the server
		 */
		public Integer postSizeLimit;

		/**
		 * Global Sdk UEM Activation: Control switch to turn on/off Global Sdk
		 * UEM data collection.
		 */
		public Boolean uemActive = false;

		public Integer serverId;
		public Integer visitTimeout;
	}

	public static AdkConfigSettings parseDynatraceResponse(String responseString) {
		String[] tokens = getConfigTokens(responseString);
		if (tokens == null) {
			return null;
		}
		
		AdkConfigSettings s = new AdkConfigSettings();
		
		Integer val = Utility.parseInt("uemActive", tokens[1], 0, 1);
		if (val != null) {
			s.uemActive = val == 1;
		}

		val = Utility.parseInt("versionNum", tokens[0], 1, 5);
		if (val != null) {
			s.versionNum = val;
		} else {
			// Turn-off Global SDK if server doesn't state the correct version number.
			s.uemActive = false;
		}

		s.sendEventTimeout = Utility.parseInt("sendEventTimeout", tokens[2], 60, 540);
		s.collectLcData = Utility.parseInt("collectLcData", tokens[3], 0, 2);
		s.sendCrashData = Utility.parseInt("sendCrashData", tokens[4], 0, 2);
		s.sendErrorData = Utility.parseInt("sendErrorData", tokens[5], 0, 2);
		
		if (tokens.length > 6) {
			s.beacon = tokens[6];
			if (s.beacon != null) {
				s.beacon = s.beacon.replaceAll("^\"|\"$", ""); // trim quotation marks
			}
		}
		if (tokens.length > 7) {
			s.useHttpPost = Utility.parseInt("useHttpPost", tokens[7], 1, 2);
		}
		if (tokens.length > 8) {
			s.serverId = Utility.parseInt("serverId", tokens[8], 0, Integer.MAX_VALUE);
			if (tokens.length > 9) {
				s.postSizeLimit = Utility.parseInt("postSizeLimit", tokens[9], 0, Integer.MAX_VALUE);
				if (tokens.length > 10) {
					s.visitTimeout = Utility.parseInt("visitTimeout", tokens[10], 0, 9);
				}
			}
		}
		
		return s;
	}
	
	/**
	 * Get the tokens of settings from the response string
	 * @param responseString From server
	 * @return null if invalid string
	 */
	private static String[] getConfigTokens(String responseString) {
		String[] allTokens = null;
		try {
			if (responseString.startsWith("dynaTrace.c4")) {
				int pos1 = responseString.indexOf('(') + 1;
				if (pos1 > 0) {
					int pos2 = responseString.indexOf(')', pos1);
					if (pos2 > pos1) {
						allTokens = responseString.substring(pos1, pos2).split(",");
					}
				}
			} else if (responseString.startsWith("ruxit.")) {
				allTokens = responseString.substring(6).split(";");
			}
		} catch (Exception ex) {
			// an unparsable response is treated as invalid
			allTokens = null;
		}
		if (allTokens == null || allTokens.length < 8) {
			allTokens = null;
			if (Global.DEBUG) Utility.zlogD(LOGTAG, "Invalid response: " + responseString);
		}
		
		return allTokens;
	}
}
