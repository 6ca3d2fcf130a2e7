package com.elnetec.apm.uem.mobile.android;

/**
 * The tag a web request carries so that the server joins it to the action it was sent in.
 */
public class WebReqTag {
	private final long tagId;

	public WebReqTag(long tagId) {
		this.tagId = tagId;
	}

	@Override
	public String toString() {
		return "MT_3_" + AdkSettings.getInstance().serverId + "_" + Core.getVisitorId() + "_" + Core.getSessionId() + "_"
				+ Segment.filter(Core.getApplicationId()) + "_" + tagId;
	}
}
