/*
 * Builds the "b" record of the message, which carries the application's version data and some
 * device metrics. The version data is read from the package manager once, when the segment is
 * constructed. The device metrics come from the shared AndroidMetrics singleton and are read each
 * time a message is built, so update() must run first for them to be current. The premium flag
 * from Core decides which fields are written and under which keys.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnetec.apm.uem.mobile.android.metrics.AndroidMetrics;

public class BasicSegment extends Segment {

	private static AndroidMetrics	metrics				= AndroidMetrics.getInstance();

	// Basic Dynatrace Properties
	private String					mobnAgentApiVersion	= Version.getVersion() + "." + Version.getBuildNumber();

	// Application version properties
	private String					mobuApplVersionName;
	private int						mobpApplVersionCode;
	private String					mobtTagVersion;

	public BasicSegment() {
		updateVersion();
	}

	/**
	 * Application Version Data, read from the package manager
	 */
	private void updateVersion() {
		// Start at 0 so the code stays 0 when PackageInfo is null or the lookup throws.
		mobpApplVersionCode = 0;
		try {
			Context context = AdkSettings.getInstance().getContext();
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pInfo == null) {
				mobuApplVersionName = null;
			} else {
				mobuApplVersionName = pInfo.versionName;
				mobpApplVersionCode = pInfo.versionCode;
			}
			mobtTagVersion = Version.getVersion();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			mobuApplVersionName = "";
		}
	}

	public void update() {
		// metrics is static and shared, so this refresh also changes what other segments read from
		// it.
		metrics.updateBasicMetrics();
	}

	@Override
	public StringBuilder buildDtMessage() {
		StringBuilder b = new StringBuilder();

		b.append("{o:" + "b");

		b.append("|" + "vv:2");

		// Premium writes the root flag, puts the version name under p and the code under u, and
		// has no t key; the other branch does the opposite.
		if (Core.isPremium()) {
			b.append("|" + "r:" + metrics.deviceRooted);
			b.append("|" + "p:" + filter(mobuApplVersionName));
			b.append("|" + "u:" + mobpApplVersionCode);
		} else {
			b.append("|" + "t:" + filter(mobtTagVersion));
			b.append("|" + "p:" + mobpApplVersionCode);
			b.append("|" + "u:" + filter(mobuApplVersionName));
		}

		b.append("|" + "c:" + filter(metrics.userLang));
		b.append("|" + "d:" + filter(metrics.timeOffsetGMT));
		b.append("|" + "n:" + mobnAgentApiVersion);
		b.append("|" + "x:" + filter(metrics.deviceCarrier));

		b.append("}");

		return b;
	}

	@Override
	public StringBuilder buildRuxitMessage() {
		StringBuilder b = new StringBuilder();
		return b;
	}

}
