/*
 * Holds a version-check reply with an app version, an update URL and a system type code, and
 * converts it to and from JSON through JsonHelper. fromJson validates what it parses, while the
 * public constructor does not validate.
 */
package com.samsung.sds.uma.common.message;

import com.samsung.sds.uma.common.util.JsonHelper;

import checks.ArgumentChecks;

public class UmaVersionRequestReturn
		implements Message {

	private final String appVersion;
	private final String updateUrl;
	private final String systemTypeCode;

	/**
	 * No validation happens here, so callers using this constructor must call validate themselves.
	 */
	public UmaVersionRequestReturn(String appVersion, String updateUrl, String systemTypeCode) {
		this.appVersion = appVersion;
		this.updateUrl = updateUrl;
		this.systemTypeCode = systemTypeCode;
	}

	public static UmaVersionRequestReturn fromJson(String json) {
		UmaVersionRequestReturn value = JsonHelper.fromJson(json, UmaVersionRequestReturn.class);
		value.validate();
		return value;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getSystemTypeCode() {
		return systemTypeCode;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	@Override
	public String toJson() {
		return JsonHelper.toJson(this);
	}

	@Override
	public void validate() {
		ArgumentChecks.checkArgument("appVersion is null",
				this.appVersion != null);
		ArgumentChecks.checkArgument("updateUrl is null",
				this.updateUrl != null);
		ArgumentChecks.checkArgument("systemTypeCode is null",
				this.systemTypeCode != null);
	}

}
