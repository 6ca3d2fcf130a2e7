/*
 * Records one web request as a custom segment of type 6 with lifecycle event type 30 and renders
 * it as an 'o:a' record. The record holds start and end times, type, event sequence number, URL,
 * response and parent tag id. When asked, the constructor rewrites the URL's host and port to
 * match the server before anything is stored for output.
 */
package com.elnetec.apm.uem.mobile.android;

import java.net.URL;

public class WebReqSegment extends CustomSegment {
	private int respCode;
	private String respPhrase;
	private String url;
	private String server;
	
	public WebReqSegment(long startTime, int sequenceNo, long postReqStart,
			long duration, String server, int respCode, String respMsg, String url) {
		this(startTime, sequenceNo, postReqStart, duration, server, respCode, respMsg, url, false);
	}

	public WebReqSegment(long startTime, int sequenceNo, long postReqStart,
			long duration, String server, int respCode, String respMsg, String url, boolean substituteHost) {
		// The server string also serves as the segment's name.
		super(server, 6, startTime, sequenceNo, postReqStart, duration);
		this.respCode = respCode;
		this.respPhrase = respMsg;
		this.url = url;
		this.server = server;
		setLcEventType(30);
		
		if (substituteHost)
			substituteHost();
	}
	
	private void substituteHost() {
		try { 
			URL urlUrl = new URL(url);
			URL serverUrl = new URL("http://" + server);
						
			// replace the url's host and port with those of the server if they differ
			if (!urlUrl.getHost().equals(serverUrl.getHost()) ||
					urlUrl.getPort() != serverUrl.getPort()) {
				// getPort returns -1 when no port is given, so no ":port" suffix is added in that
				// case.
				String port = serverUrl.getPort() == -1 ? "" : ":" + serverUrl.getPort();
				url = urlUrl.getProtocol() + "://"
						+ serverUrl.getHost()
						+ port
						+ urlUrl.getPath();					
			}
		} catch (Exception e) {
		}
	}

	@Override
	public StringBuilder buildDtMessage() {
		StringBuilder sb = new StringBuilder("{o:a");		
		sb.append("|vv:2");
		sb.append("|b:"+getStartTime());
		sb.append("|c:"+getEndTime());
		sb.append("|e:"+getType());
		sb.append("|r:"+getLcEventType());
		sb.append("|s1:"+eventSeqNum);
		sb.append("|q6:"+filter(url));
		// A positive response code takes priority over the phrase, and if neither is set, no 'q7'
		// field is written.
		if (respCode > 0)
			sb.append("|q7:"+respCode);  
		else if (respPhrase != null)
			sb.append("|q7:"+filter(respPhrase));
		sb.append("|z:"+getParentTagId());
		sb.append("}");
		return sb;
	}

	@Override
	public StringBuilder buildRuxitMessage() {
		StringBuilder sb = new StringBuilder();
		return sb;
	}
}
