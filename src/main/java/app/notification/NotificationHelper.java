/*
 * Builds the system notifications for incoming push payloads: createBuilder turns a Bundle into a
 * NotificationCompat.Builder with channel, sound, vibration, lights, grouping and tap and dismiss
 * intents, and the create*Style methods add a text, picture, full-image or thumbnail presentation
 * on top, through platform styles or RemoteViews layouts. Most options are read from PrefStore
 * first, then from app config, and a config value found this way is usually copied into PrefStore
 * so later reads find it there. createNotificationChannel keeps the OS channel in step with the
 * stored flags, replacing it under an incremented ID when they differ, and getChannelId reads that
 * ID back. Layout choice depends on API level, target SDK, dark mode on API 28 and launcher
 * checks.
 */
package app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.system.Os;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import app.notification.PrefStore;
import app.notification.NotificationData;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatAccess;
import androidx.core.graphics.ColorUtils;
import androidx.core.text.HtmlCompat;

import app.notification.ChannelBuilder;

import app.notification.ChannelSetup;
import app.notification.TextMeasurer;

import app.notification.ChannelFactory;

import app.notification.ChannelSettings;

import com.belrelor.shopping.R;
import com.tms.sdk.push.PushReceiver;

import app.notification.ImageRatioType;
import app.notification.PaddingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NotificationHelper {
	
	/**
	 * Lazily set by getInstance; every other method here is static, so the instance holds no state
	 * of its own.
	 */
	public static NotificationHelper instance;
	
	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
		
	}
	
	/**
	 * Ensures a channel with the given ID exists and matches the stored badge, sound and vibration
	 * flags. A missing channel is created. An existing one gets its name and description
	 * refreshed. Then, unless user edits are allowed or a forced ID is configured, it is deleted
	 * and recreated under the next numeric ID when any flag differs.
	 */
	@TargetApi(26)
	public static void createNotificationChannel(Context context, String noti_channel_id) {
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel currentChannel = nm.getNotificationChannel(noti_channel_id);
		boolean isShowBadge = UserInfo.isShowBadge(context);
		// Only an explicit "Y" turns sound and vibration on for the channel; a missing flag counts
		// as off here.
		boolean isRingFlag = "Y".equals(PrefStore.get(context, "ring_flag"));
		boolean isVibeFlag = "Y".equals(PrefStore.get(context, "vibe_flag"));
		
		// Name lookup order is stored pref, then app config (copied into prefs), then the app
		// name; the app-name fallback is not stored.
		String channelName = PrefStore.get(context, "notification_channel_name");
		if (TextUtils.isEmpty(channelName)) {
			channelName = PrefStore.getConfig(context, "notification_channel_name");
			if (TextUtils.isEmpty(channelName)) {
				channelName = UserInfo.getAppName(context);
			} else {
				if (channelName != null) {
					PrefStore.put(context, "notification_channel_name", channelName);
				}
			}
		}
		
		String channelDescription = PrefStore.get(context, "notification_channel_description");
		if (TextUtils.isEmpty(channelDescription)) {
			channelDescription = PrefStore.getConfig(context, "notification_channel_description");
			if (!TextUtils.isEmpty(channelDescription)) {
				if (channelDescription != null) {
					PrefStore.put(context, "notification_channel_description", channelDescription);
				}
			}
		}
		
		if (currentChannel == null) {
			ChannelSetup.prepare();
			
			// Defaults to high importance. A stored numeric importance overrides it, and a
			// non-numeric value is swallowed by the catch, leaving high.
			int importance = NotificationManager.IMPORTANCE_HIGH;
			String extImportance = PrefStore.get(context, "notification_importance");
			try {
				if (!TextUtils.isEmpty(extImportance)) {
					importance = Integer.parseInt(extImportance);
				}
			} catch (Exception ignored) {
			}
			
			NotificationChannel channel = ChannelBuilder.create(noti_channel_id, channelName, importance);
			channel.setDescription(channelDescription);
			ChannelFactory.applyDefaults(channel);
			ChannelBuilder.applyOptions(channel);
			
			ChannelSettings.applyCommon(channel);
			channel.setShowBadge(isShowBadge);
			channel.enableVibration(isVibeFlag);
			// The pattern alternates off and on durations starting with off, so this waits 1000 ms
			// and then vibrates for 1000 ms.
			if (isVibeFlag) {
				long[] DEFAULT_VIBRATE_PATTERN = { 1000, 1000 };
				channel.setVibrationPattern(DEFAULT_VIBRATE_PATTERN);
			}
			if (isRingFlag) {
				Uri soundUri;
				try {
					// A sound resource ID of zero or below throws, so the catch falls back to the
					// system default notification sound, the same choice getNotificationSoundUri
					// makes.
					int notiSound = UserInfo.getNotificationSound(context);
					if (notiSound <= 0) {
						throw new Exception("default ringtone is set");
					}
					soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
					TmsLogger.debug("notiSound " + notiSound + " uri " + soundUri.toString());
				} catch (Exception e) {
					soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					TmsLogger.info(e.getMessage());
				}
				AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
				channel.setSound(soundUri, audioAttributes);
			} else {
				ChannelSetup.disableSound(channel);
			}
			
			nm.createNotificationChannel(channel);
			TmsLogger.debug("notification channel created : " + noti_channel_id);
			
		} else {
			TmsLogger.debug("notification channel is exist");
			
			// Re-registering an existing channel with createNotificationChannel updates its name
			// and description, so these two are synced in place without deleting the channel.
			if (!channelName.equals(currentChannel.getName()) || !TextUtils.equals(channelDescription, currentChannel.getDescription())) {
				currentChannel.setName(channelName);
				currentChannel.setDescription(channelDescription);
				nm.createNotificationChannel(currentChannel);
			}
			
			boolean isCanModifyNotificationChannelByUser;
			// Whether the user may own the channel settings comes from the stored pref, then
			// config, else false. In the fallback case the result is stored as Y or N, so config
			// is read only once.
			String extFlag = PrefStore.get(context, "can_modify_notification_channel_by_user");
			if (!TextUtils.isEmpty(extFlag)) {
				isCanModifyNotificationChannelByUser = extFlag.equals("Y");
			} else {
				extFlag = PrefStore.getConfig(context, "can_modify_notification_channel_by_user");
				if (!TextUtils.isEmpty(extFlag)) {
					isCanModifyNotificationChannelByUser = extFlag.equals("Y");
				} else {
					isCanModifyNotificationChannelByUser = false;
				}
				PrefStore.put(context, "can_modify_notification_channel_by_user", isCanModifyNotificationChannelByUser ? "Y" : "N");
			}
			// When the user may modify the channel, mismatched badge, sound or vibration settings
			// are left alone and the channel is kept as it is.
			if (isCanModifyNotificationChannelByUser) {
				TmsLogger.debug("isCanModifyNotificationChannelByUser: YES");
				return;
			}

			// A configured forced channel ID also stops the rebuild, because getChannelId returns
			// that forced ID instead of the counter.
			String setByForce = PrefStore.get(context, "notification_channel_id_set_by_forced");
			if (TextUtils.isEmpty(setByForce)) {
				setByForce = PrefStore.getConfig(context, "notification_channel_id_set_by_forced");
				if (!TextUtils.isEmpty(setByForce)) {
					PrefStore.put(context, "notification_channel_id_set_by_forced", setByForce == null ? "" : setByForce);
				}
			}
			if (!TextUtils.isEmpty(setByForce)) {
				TmsLogger.debug("NotificationChannelId: [MANUAL]");
				return;
			}
			
			// The channel matches when badge and vibration agree and either the sound flag and the
			// channel sound are both off, or sound is on and the channel's URI equals the one
			// getNotificationSoundUri builds now. Any other combination, such as a channel with a
			// sound while ring_flag is off, falls through to the rebuild.
			boolean isNotificationChannelSettingMatched = isShowBadge == currentChannel.canShowBadge() && isVibeFlag == currentChannel.shouldVibrate();
			if (isNotificationChannelSettingMatched) {
				Uri currentChannelSoundUri = currentChannel.getSound();
				if (currentChannelSoundUri == null) {
					if (!isRingFlag) {
						TmsLogger.debug("isNotificationChannelSettingMatched: YES");
						return;
					}
				} else {
					if (isRingFlag) {
						Uri soundUri = NotificationHelper.getNotificationSoundUri(context);
						if (currentChannelSoundUri.toString().equals(soundUri.toString())) {
							TmsLogger.debug("isNotificationChannelSettingMatched: YES");
							return;
						}
					}
				}
			}
			TmsLogger.debug("notification channel setting is not matched");
			// The app cannot change a channel's sound or vibration after creation, so new flags
			// are applied by deleting the channel and creating another under a fresh ID.
			nm.deleteNotificationChannel(noti_channel_id);
			
			TmsLogger.info("notificationChannel [" + noti_channel_id + "] is deleted");
			
			// The next ID is the current one plus one, stored under noti_channel_id so
			// getChannelId returns it. For example, "3" becomes "4", and a non-numeric ID parses
			// as 0 and becomes "1".
			int currentChannelId = 0;
			try {
				currentChannelId = Integer.parseInt(noti_channel_id);
			} catch (Exception e) {
				TmsLogger.debug("currentChannel parsing " + e.getMessage());
			}
			String newChannelId = String.valueOf(currentChannelId + 1);
			PrefStore.put(context, "noti_channel_id", newChannelId);
			
			// Recurses with the new ID. createBuilder calls getChannelId again after this call to
			// pick up the new ID.
			createNotificationChannel(context, newChannelId);
		}
	}

	/**
	 * Resolves the channel ID in order: forced ID (pref, then config copied into pref), stored
	 * counter, config counter, then "0". The counter result is written back to noti_channel_id, so
	 * later calls and the increment in createNotificationChannel start from it.
	 */
	public static String getChannelId(Context context) {
		String noti_channel_id = PrefStore.get(context, "notification_channel_id_set_by_forced");
		if (TextUtils.isEmpty(noti_channel_id)) {
			noti_channel_id = PrefStore.getConfig(context, "notification_channel_id_set_by_forced");
			if (!TextUtils.isEmpty(noti_channel_id)) {
				PrefStore.put(context, "notification_channel_id_set_by_forced", noti_channel_id == null ? "" : noti_channel_id);
			}
		}
		if (!TextUtils.isEmpty(noti_channel_id)) {
			return noti_channel_id;
		}
		
		noti_channel_id = PrefStore.get(context, "noti_channel_id");
		if (!TextUtils.isEmpty(noti_channel_id)) {
			return noti_channel_id;
		}

		noti_channel_id = PrefStore.getConfig(context, "noti_channel_id");
		if (!TextUtils.isEmpty(noti_channel_id)) {
			PrefStore.put(context, "noti_channel_id", noti_channel_id);
		} else {
			noti_channel_id = "0";
		}

		PrefStore.put(context, "noti_channel_id", noti_channel_id);
		
		return noti_channel_id;
	}
	

	/**
	 * A positive sound resource ID becomes an android.resource URI on this package; zero or a
	 * negative value selects the system default notification sound.
	 */
	public static Uri getNotificationSoundUri(Context context) {
		int notiSound = UserInfo.getNotificationSound(context);
		TmsLogger.debug("notiSound : " + notiSound);
		
		Uri uri;
		if (notiSound > 0) {
			uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notiSound);
		} else {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		return uri;
	}
	
	/**
	 * Looks up the small icon in order: manifest meta-data TMS_SET_ICON, the TMS_SET_ICON pref,
	 * the icon of the app that owns the launch intent, and last a bundled warning drawable. A
	 * missing meta-data entry makes the unboxing cast fail, and the catch turns that into zero.
	 */
	public static int getSmallIconResId(Context context) {
		int smallIcon = 0;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			smallIcon = (Integer) ai.metaData.get("TMS_SET_ICON");
		} catch (Exception ignore) { }
		
		if (smallIcon == 0) {
			String extSmallIcon = PrefStore.get(context, "TMS_SET_ICON");
			if (!TextUtils.isEmpty(extSmallIcon)) {
				smallIcon = Integer.parseInt(extSmallIcon);
			}
		}
		
		if (smallIcon > 0) {
			StringBuilder message = new StringBuilder("small icon(userset) :");
			message.append(smallIcon);
			TmsLogger.info(message.toString());
			return smallIcon;
		}
		
		// Resolves the package behind the launcher activity and takes that application's icon as
		// the automatic choice.
		String packageName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getPackageName();
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			pm.getResourcesForApplication(appInfo);
			smallIcon = appInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (smallIcon > 0) {
			StringBuilder message = new StringBuilder("small icon(auto) :");
			message.append(smallIcon);
			TmsLogger.info(message.toString());
			return smallIcon;
		} else {
			TmsLogger.error("You must set the small icon");
		}
		
		return R.drawable.ic_sdk_warning;
	}
	
	/**
	 * Picks the large icon in stages, each of which can override the last. First comes a cached
	 * image/largeIcon.png in the cache dir, else a resource ID from meta-data or prefs. Then vibp
	 * replaces the result with the stored bitmap; otherwise, with the thumbnail flag on and
	 * bmppush given, the push image replaces it.
	 */
	public static Bitmap getLargeIcon(Context context, Bitmap bmppush, boolean vibp) {
		Bitmap largeIcon = null;
		
		File filedir = new File(context.getCacheDir(), "image");
		File file = new File(context.getCacheDir(), "image/largeIcon.png");
		try {
			if (filedir.exists() && filedir.isDirectory() && file.exists()) {
				largeIcon = BitmapFactory.decodeFile(file.getPath());
			}
		} catch (Exception ignore) {
		}
		
		// The configured resource IDs are read only when the cached file is absent or cannot be
		// decoded; meta-data wins over the TMS_SET_LARGE_ICON pref.
		if (largeIcon == null) {
			int largeIconResId = 0;
			try {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				largeIconResId = (Integer) ai.metaData.get("TMS_SET_LARGE_ICON");
			} catch (Exception ignore) {
			}
			
			if (largeIconResId == 0) {
				String extLargeIconResId = PrefStore.get(context, "TMS_SET_LARGE_ICON");
				if (!TextUtils.isEmpty(extLargeIconResId)) {
					largeIconResId = Integer.parseInt(extLargeIconResId);
				}
			}
			
			if (largeIconResId > 0) {
				try {
					largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
				} catch (Exception ignore) {
				}
			}
		}
		
		// vibp overrides everything above, so a missing stored bitmap yields null even when an app
		// icon was found.
		if (vibp) {
			largeIcon = UserInfo.getStoredBitmap(context);
		} else {
			// With no stored thumbnail flag, the config value is normalized to Y or N and stored,
			// while this call still tests the raw config value.
			String anonymous = PrefStore.get(context, "notification_show_thumbnail");
			if (TextUtils.isEmpty(anonymous)) {
				anonymous = PrefStore.getConfig(context, "notification_show_thumbnail");
				PrefStore.put(context, "notification_show_thumbnail", "Y".equals(anonymous) ? "Y" : "N");
			}
			if ("Y".equals(anonymous)) {
				if (bmppush != null) {
					largeIcon = bmppush;
				}
			}
		}
		
		return largeIcon;
	}
	
	/**
	 * True when any home-screen activity belongs to one of the two listed launcher packages. A
	 * null or empty query result returns false, and null entries or blank package names are
	 * skipped.
	 */
	public static boolean isSamsungLauncher(Context context) {
		List<String> launchers = new ArrayList<>();
		launchers.add("com.sec.android.app.launcher");
		launchers.add("com.sec.android.app.twlauncher");
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resInfo == null) {
			return false;
		} else {
			if (resInfo.size() == 0) {
				return false;
			}
			
			for (ResolveInfo info : resInfo) {
				if (info == null) {
					continue;
				}
				if (info.activityInfo == null) {
					continue;
				}
				String name = info.activityInfo.packageName;
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				if (launchers.contains(name)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Requires the isSamsungLauncher check, a model name of at least three characters starting
	 * with the listed prefix, and API 26 or later. A shorter model name returns false before
	 * substring is called.
	 */
	public static boolean isSamsungTablet(Context context) {
		if (!isSamsungLauncher(context)) {
			return false;
		}
		
		String model = Build.MODEL;
		if (model.length() < 3) {
			return false;
		}
		String modelPrefix = model.substring(0, 3);
		return (modelPrefix.contains("SM-")) && (Build.VERSION.SDK_INT >= 26);
	}
	
	/**
	 * Runs the same home-activity scan as isSamsungLauncher against the seven listed packages.
	 * Callers use it to skip custom padding and custom layouts.
	 */
	public static boolean isMiuiLauncher(Context context) {
		List<String> launchers = new ArrayList<>();
		launchers.add("com.miui.miuilite");
		launchers.add("com.miui.home");
		launchers.add("com.miui.miuihome");
		launchers.add("com.miui.miuihome2");
		launchers.add("com.miui.mihome");
		launchers.add("com.miui.mihome2");
		launchers.add("com.i.miui.launcher");
		
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resInfo == null) {
			return false;
		} else {
			if (resInfo.size() == 0) {
				return false;
			}
			for (ResolveInfo info : resInfo) {
				if (info == null) {
					continue;
				}
				if (info.activityInfo == null) {
					continue;
				}
				String name = info.activityInfo.packageName;
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				if (launchers.contains(name)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Fills one collapsed or expanded RemoteViews with title, description, time, app name and
	 * icons. A textColor of 0 means no tint: app name, icons and colorized backgrounds then stay
	 * as the layout defines them, even when colorized is true. Custom padding is set only from API
	 * 24 on, only when the device or target is below API 31, and only when isMiuiLauncher is
	 * false.
	 */
	public static void populateRemoteViews(Context context, RemoteViews views, NotificationData data, int smallIconResId, Bitmap largeIcon, boolean colorized, int textColor, int titleColor, int descColor, int colorizedColor, boolean isExpanded) {
		// Time and dot text reuse the description color.
		int timeColor = descColor;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (Build.VERSION.SDK_INT < 31 || UserInfo.getTargetSdkVersion(context) < Build.VERSION_CODES.S) {
				if (!isMiuiLauncher(context)) {
					int paddingLeftPx;
					int paddingRightPx;
					int paddingVerticalPx;
					
					boolean isTablet = isSamsungTablet(context);
					if (isTablet) {
						// Tablets get 18 dp on the left and 23 dp on the right, against 10 and 16
						// dp elsewhere; top and bottom are 16 dp in both cases.
						paddingLeftPx  = dpToPx(context, 18);
						paddingVerticalPx  = dpToPx(context, 16);
						paddingRightPx = dpToPx(context, 23);
					} else {
						paddingLeftPx  = dpToPx(context, 10);
						paddingVerticalPx  = dpToPx(context, 16);
						paddingRightPx = dpToPx(context, 16);
					}
					views.setViewPadding(R.id.notification_linearlayout_container, paddingLeftPx, paddingVerticalPx, paddingRightPx, dpToPx(context, 16));
				}
			}
		}
		
		if (textColor != 0) {
			views.setTextColor(R.id.notification_textview_appName, textColor);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				views.setInt(R.id.notification_imageview_smallIcon, "setColorFilter", textColor);
				views.setInt(R.id.notification_imageview_expand, "setColorFilter", textColor);
			} else {
				views.setInt(R.id.notification_imageview_smallIconPlaceholder, "setColorFilter", textColor);
				views.setInt(R.id.notification_imageview_largeIconPlaceholder, "setColorFilter", textColor);
			}
			
			if (colorized) {
				views.setInt(R.id.notification_linearlayout_container, "setBackgroundColor", colorizedColor);
				views.setInt(R.id.notification_relativelayout_expandedImageContainer, "setBackgroundColor", colorizedColor);

				views.setTextColor(R.id.notification_textview_title, titleColor);
				views.setTextColor(R.id.notification_textview_description, descColor);
				views.setTextColor(R.id.notification_textview_time, timeColor);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					views.setTextColor(R.id.notification_textview_dot, timeColor);
				}
			}
		}

		// Below API 24 the icons get a fixed tint instead: white (-1) when textColor contrasts
		// with white by more than 1.6, else black. ColorUtils composites a translucent foreground
		// over the background first, so a textColor of 0 becomes white, scores 1.0 and yields
		// black.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			int iconColor = ColorUtils.calculateContrast(textColor, -1) > 1.6f ? -1 : -16777216;
			views.setInt(R.id.notification_imageview_smallIcon, "setColorFilter", iconColor);
			views.setInt(R.id.notification_imageview_largeIconSmall, "setColorFilter", iconColor);
		}
		
		String desc = data.content;
		
		// When big text is on, the collapsed view shows the separate collapsed text, falling back
		// to the full content if that text is empty; the expanded view keeps the full content.
		if (!isExpanded && UserInfo.isBigTextEnabled(context)) {
			desc = UserInfo.getCollapsedText(context);
			if (TextUtils.isEmpty(desc)) {
				desc = data.content;
			}
		}
		
		views.setTextViewText(R.id.notification_textview_title, formatText(data.title));
		views.setTextViewText(R.id.notification_textview_description, formatText(desc));
		views.setTextViewText(R.id.notification_textview_time, TmsUtils.getAmPmTime());
		String appName = UserInfo.getAppName(context);
		views.setTextViewText(R.id.notification_textview_appName, appName);
		views.setImageViewResource(R.id.notification_imageview_smallIcon, smallIconResId);

		// With a large icon, layouts below API 24 hide the placeholder, and from API 24 the icon
		// and its container are shown. Without one, the older layouts show the small icon in the
		// large-icon slot.
		if (largeIcon != null) {
			views.setImageViewBitmap(R.id.notification_imageview_largeIcon, largeIcon);

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				views.setViewVisibility(R.id.notification_imageview_largeIconPlaceholder, View.GONE);
				
			} else {
				views.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.VISIBLE);
				views.setViewVisibility(R.id.notification_imageview_largeIcon, View.VISIBLE);
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				views.setViewVisibility(R.id.notification_imageview_smallIcon, View.GONE);
				views.setViewVisibility(R.id.notification_imageview_smallIconPlaceholder, View.GONE);

				views.setViewVisibility(R.id.notification_imageview_largeIconSmall, View.VISIBLE);
				views.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);
				views.setViewVisibility(R.id.notification_imageview_largeIconPlaceholder, View.VISIBLE);
				views.setImageViewResource(R.id.notification_imageview_largeIconSmall, smallIconResId);
			} else {
				views.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.GONE);
				views.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);
			}
		}
		
		// Runs after the large-icon block so it overrides it: from API 24, expanded views hide the
		// large icon when that setting is off.
		if (isExpanded && !UserInfo.showExpandedLargeIcon(context)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				views.setViewVisibility(R.id.notification_relativelayout_largeIcon, View.GONE);
				views.setViewVisibility(R.id.notification_imageview_largeIcon, View.GONE);
			}
		}
		
		// The arrow points up in the expanded view and down in the collapsed one; below API 24 the
		// layout's own image stays.
		if (isExpanded) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				views.setImageViewResource(R.id.notification_imageview_expand, R.drawable.ic_sdk_navigate_up_fill);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				views.setImageViewResource(R.id.notification_imageview_expand, R.drawable.ic_sdk_navigate_down_fill);
			}
		}
	}
	
	/**
	 * Masks uiMode down to the night bits, so only an explicit night-yes counts as dark; an
	 * undefined mode counts as light.
	 */
	public static boolean isDarkMode(Context context) {
		int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
	}
	
	/**
	 * Rounds to nearest by adding 0.5 before truncating. For example, 10 dp at density 1.75 gives
	 * 17.5 + 0.5 = 18 px.
	 */
	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int)((dp * density) + 0.5f);
	}
	
	/**
	 * Picks the default layout, the night variant only on API 28 in dark mode, and the v31 layout
	 * when both device and target SDK are API 31 or later; the later checks override the earlier
	 * ones.
	 */
	public static RemoteViews createCollapsedView(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(context)) {
			views = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_night);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
			views = new RemoteViews(context.getPackageName(), R.layout.notification_collapsed_v31);
		}

		return views;
	}
	
	/**
	 * Starts from the same three-way layout choice as createCollapsedView. With a non-FIXED ratio
	 * type, from API 24 up to the v31 cases, it swaps in the fixed-height layout that best fits
	 * the image at the device's width. On that path paramBitmap must be non-null.
	 */
	public static RemoteViews createBigPictureExpandedView(Context paramContext, Bitmap paramBitmap) {
		RemoteViews remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(paramContext)) {
			remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_night);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(paramContext) >= Build.VERSION_CODES.S) {
			remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_v31);
		}

		ImageRatioType imageRatioType = ImageRatioType.FIXED;
		// The stored value is an ImageRatioType ordinal. An ordinal that matches no constant, or a
		// non-numeric value, keeps FIXED.
		String extImageRatioType = PrefStore.get(paramContext, "notification_expanded_ratio_type");
		try {
			if (TextUtils.isEmpty(extImageRatioType)) {
				extImageRatioType = PrefStore.getConfig(paramContext, "notification_expanded_ratio_type");
				if (!TextUtils.isEmpty(extImageRatioType)) {
					PrefStore.put(paramContext, "notification_expanded_ratio_type", extImageRatioType);
				} else {
					extImageRatioType = "";
				}
			}
			if (!TextUtils.isEmpty(extImageRatioType)) {
				int imageRatioTypeValue = Integer.parseInt(extImageRatioType);
				for (ImageRatioType type : ImageRatioType.values()) {
					if (type.ordinal() == imageRatioTypeValue) {
						imageRatioType = type;
						break;
					}
				}
			}
		} catch (Exception ignore) {
		}
		switch (imageRatioType) {
			case FIXED:
				return remoteViews;
			default:
			
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					return remoteViews;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(paramContext) >= Build.VERSION_CODES.S) {
					return remoteViews;
				}
				if (paramBitmap.getWidth() == 0) {
					return remoteViews;
				}
				
				if (paramBitmap.getHeight() == 0) {
					return remoteViews;
				}
				
				isSamsungTablet(paramContext);
				float f1 = paramBitmap.getWidth();
				float f2 = paramBitmap.getHeight();
				if (f1 <= 0.0F) {
					return remoteViews;
				}
				if (f2 <= 0.0F) {
					return remoteViews;
				}
				float f3 = f1 / f2;
				if (f3 <= 0.0F) {
					return remoteViews;
				}
				float deviceWidth;
				// Width in dp is taken from the short screen side, so in landscape the height
				// pixels stand in for the width.
				if (paramContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					deviceWidth = (paramContext.getResources().getDisplayMetrics()).heightPixels / (paramContext.getResources().getDisplayMetrics()).density;
				} else {
					deviceWidth = (paramContext.getResources().getDisplayMetrics()).widthPixels / (paramContext.getResources().getDisplayMetrics()).density;
				}
				TmsLogger.debug("deviceWidth : " + deviceWidth);
				// Some widths are replaced. A non-positive width falls back to 360 dp. On that
				// launcher, a model whose first five characters contain the listed prefix uses 320
				// dp. Any device with smallestScreenWidthDp of 600 or more uses 570 dp when
				// isSamsungTablet is true, else 408 dp.
				if (deviceWidth <= 0.0F) {
					deviceWidth = 360.0F;
				} else if (isSamsungLauncher(paramContext) && Build.MODEL.length() >= 5 && Build.MODEL.substring(0, 5).contains("SM-F9")) {
					deviceWidth = 320.0F;
				} else if (paramContext.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
					TmsLogger.info("isRunningOnTablet : true");
					if (isSamsungTablet(paramContext)) {
						deviceWidth = 570.0F;
					} else {
						deviceWidth = 408.0F;
					}
				}
				// The image height at full width plus a fixed 96 dp selects the layout. For
				// example, a 1080x720 image has ratio 1.5; on a 360 dp wide phone its height is
				// 240 dp, plus 96 gives 336, which falls in [336, 366) and picks the h336 layout.
				float f5 = deviceWidth / f3;
				TmsLogger.debug("width : " + deviceWidth + "/ height : " + f5 + ", image width : " + f1 + " / height : " + f2 + " ratio : " + f3);
				Float heightWithPadding = Float.valueOf(96.0F + f5);

				// Each threshold is the lower bound of a layout height: anything below 298 uses
				// h276, and 666 or more uses h666.
				if (heightWithPadding.floatValue() < 276.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h276);
				} else if (heightWithPadding.floatValue() >= 276.0F && heightWithPadding.floatValue() < 298.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h276);
				} else if (heightWithPadding.floatValue() >= 298.0F && heightWithPadding.floatValue() < 300.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h298);
				} else if (heightWithPadding.floatValue() >= 300.0F && heightWithPadding.floatValue() < 325.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h300);
				} else if (heightWithPadding.floatValue() >= 325.0F && heightWithPadding.floatValue() < 336.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h325);
				} else if (heightWithPadding.floatValue() >= 336.0F && heightWithPadding.floatValue() < 366.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h336);
				} else if (heightWithPadding.floatValue() >= 366.0F && heightWithPadding.floatValue() < 368.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h366);
				} else if (heightWithPadding.floatValue() >= 368.0F && heightWithPadding.floatValue() < 381.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h368);
				} else if (heightWithPadding.floatValue() >= 381.0F && heightWithPadding.floatValue() < 402.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h381);
				} else if (heightWithPadding.floatValue() >= 402.0F && heightWithPadding.floatValue() < 416.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h402);
				} else if (heightWithPadding.floatValue() >= 416.0F && heightWithPadding.floatValue() < 456.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h416);
				} else if (heightWithPadding.floatValue() >= 456.0F && heightWithPadding.floatValue() < 476.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h456);
				} else if (heightWithPadding.floatValue() >= 476.0F && heightWithPadding.floatValue() < 504.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h476);
				} else if (heightWithPadding.floatValue() >= 504.0F && heightWithPadding.floatValue() < 523.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h504);
				} else if (heightWithPadding.floatValue() >= 523.0F && heightWithPadding.floatValue() < 666.0F) {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h523);
				} else {
					remoteViews = new RemoteViews(paramContext.getPackageName(), R.layout.notification_bigpicture_expanded_h666);
				}
				// The height layouts replace the night layout picked above, so on API 28 in dark
				// mode the night colors are set on them directly.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(paramContext)) {
					remoteViews.setInt(R.id.notification_relativelayout_expandedImageContainer, "setBackgroundColor", paramContext.getResources().getColor(R.color.colorSdkNotificationBackground));
					remoteViews.setInt(R.id.notification_relativelayout_container, "setBackgroundColor", paramContext.getResources().getColor(R.color.colorSdkNotificationBackground));
					remoteViews.setTextColor(R.id.notification_textview_appName, paramContext.getResources().getColor(R.color.colorSdkNotificationIcon));
					remoteViews.setTextColor(R.id.notification_textview_time, paramContext.getResources().getColor(R.color.colorSdkNotificationTextTime));
					remoteViews.setTextColor(R.id.notification_textview_title, paramContext.getResources().getColor(R.color.colorSdkNotificationTextContentTitle));
					remoteViews.setTextColor(R.id.notification_textview_description, paramContext.getResources().getColor(R.color.colorSdkNotificationTextContentText));
				}
				return remoteViews;
		}
	}
	
	/**
	 * Same three-way layout choice as createCollapsedView, applied to the big-text expanded
	 * layout.
	 */
	public static RemoteViews createBigTextExpandedView(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_bigtext_expanded);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(context)) {
			views = new RemoteViews(context.getPackageName(), R.layout.notification_bigtext_expanded_night);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
			views = new RemoteViews(context.getPackageName(), R.layout.notification_bigtext_expanded_v31);
		}
		
		return views;
	}
	
	/**
	 * Sets the padding around the expanded image container. It is skipped below API 24, and also
	 * when device and target are both API 31 or later, where the v31 layouts are used.
	 */
	public static void applyExpandedPadding(Context context, RemoteViews views) {
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return;
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
			return;
		}
		
		// The stored value is a PaddingType ordinal; unknown or non-numeric values keep
		// HAS_PADDING.
		PaddingType paddingType = PaddingType.HAS_PADDING;
		String extPaddingType = PrefStore.get(context, "notification_expanded_padding_type");
		try {
			if (TextUtils.isEmpty(extPaddingType)) {
				extPaddingType = PrefStore.getConfig(context, "notification_expanded_padding_type");
				if (!TextUtils.isEmpty(extPaddingType)) {
					PrefStore.put(context, "notification_expanded_padding_type", extPaddingType);
				} else {
					extPaddingType = "";
				}
			}
			if (!TextUtils.isEmpty(extPaddingType)) {
				int paddingTypeValue = Integer.parseInt(extPaddingType);
				for (PaddingType type : PaddingType.values()) {
					if (type.ordinal() == paddingTypeValue) {
						paddingType = type;
						break;
					}
				}
			}
		} catch (Exception ignore) {
		}
		
		
		switch (paddingType) {
			case HAS_PADDING:
				// Sides are 23 dp when isSamsungTablet is true and 16 dp otherwise, with 0 dp on
				// top and 16 dp at the bottom.
				if (isSamsungTablet(context)) {
					views.setViewPadding(R.id.notification_relativelayout_expandedImageContainer, dpToPx(context, 23), 0, dpToPx(context, 23), dpToPx(context, 16));
				} else {
					views.setViewPadding(R.id.notification_relativelayout_expandedImageContainer, dpToPx(context, 16), 0, dpToPx(context, 16), dpToPx(context, 16));
				}
				break;
			case NO_PADDING:
				views.setViewPadding(R.id.notification_relativelayout_expandedImageContainer, 0, 0, 0, 0);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The layout offers a separate ImageView for each scale type. This shows the one matching the
	 * configured ImageView.ScaleType ordinal and gives it the bitmap, defaulting to CENTER_CROP
	 * when the value is missing, unknown or not a number.
	 */
	public static void applyImageScaleType(Context context, RemoteViews views, Bitmap bitmap) {
		ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
		
		try {
			String extImageViewType = PrefStore.get(context, "notification_expanded_image_scale_type");
			if (TextUtils.isEmpty(extImageViewType)) {
				extImageViewType = PrefStore.getConfig(context, "notification_expanded_image_scale_type");
				if (!TextUtils.isEmpty(extImageViewType)) {
					PrefStore.put(context, "notification_expanded_image_scale_type", extImageViewType);
				} else {
					extImageViewType = "";
				}
			}
			if (!TextUtils.isEmpty(extImageViewType)) {
				int paddingTypeValue = Integer.parseInt(extImageViewType);
				for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
					if (type.ordinal() == paddingTypeValue) {
						scaleType = type;
						break;
					}
				}
			}
		} catch (Exception ignore) {
		}
		
		int imageViewId;
		switch (scaleType) {
			case CENTER:
				imageViewId = R.id.notification_imageview_bigPicture_center;
				break;
			case CENTER_CROP:
				imageViewId = R.id.notification_imageview_bigPicture_centerCrop;
				break;
			case CENTER_INSIDE:
				imageViewId = R.id.notification_imageview_bigPicture_centerInside;
				break;
			case FIT_CENTER:
				imageViewId = R.id.notification_imageview_bigPicture_fitCenter;
				break;
			case FIT_END:
				imageViewId = R.id.notification_imageview_bigPicture_fitEnd;
				break;
			case FIT_START:
				imageViewId = R.id.notification_imageview_bigPicture_fitStart;
				break;
			case FIT_XY:
				imageViewId = R.id.notification_imageview_bigPicture_fitXy;
				break;
			case MATRIX:
				imageViewId = R.id.notification_imageview_bigPicture_matrix;
				break;
			default:
				return;
		}
		
		views.setViewVisibility(imageViewId, View.VISIBLE);
		views.setImageViewBitmap(imageViewId, bitmap);
	}
	
	/**
	 * Decides whether the text overflows one collapsed line by measuring its pixel width with the
	 * notification text appearance. HTML is stripped for the empty check and for measuring below
	 * API 29; from API 29 TextMeasurer measures the original text. The limit is 935 px without a
	 * large icon and 820 px with one, so 900 px returns true only when a large icon takes room. A
	 * measuring exception returns true.
	 */
	public static boolean needsExpandedLayout(Context context, CharSequence text, Bitmap largeIcon) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		
		String strText = text.toString();
		
		if (!TextUtils.isEmpty(strText)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				strText = HtmlCompat.fromHtml(strText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
			} else {
				strText = Html.fromHtml(strText).toString();
			}
		}
		
		if (TextUtils.isEmpty(strText)) {
			return false;
		}
		
		// A throwaway TextView supplies a TextPaint set up like notification text; a missing style
		// only logs a warning and keeps the default paint.
		TextView textView = new TextView(context);
		try {
			textView.setTextAppearance(R.style.TextAppearance_Compat_Notification);
		} catch (Resources.NotFoundException ignore) {
			TmsLogger.warn("res not found. R.style.TextAppearance_Compat_Notification");
		}
		textView.setText(text);
		
		Rect bounds = new Rect();
		TextPaint paint = textView.getPaint();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				TextMeasurer.getTextBounds(paint, text, text.length(), bounds);
			} else {
				paint.getTextBounds(strText, 0, strText.length(), bounds);
			}
			int textWidth = bounds.width();
			TmsLogger.debug("textWidth " + textWidth);
			int contentWidth;
			if (largeIcon == null) {
				contentWidth = 935;
			} else {
				contentWidth = 820;
			}
			return textWidth > contentWidth;
		} catch (Exception ignore) { }
		
		return true;
	}
	
	/**
	 * Creates the base builder that every style starts from. paramBoolean selects the muted path:
	 * muted channel, no sound, an empty vibration pattern, no lights and, below API 24, priority
	 * 0. Channel setup happens here, so callers need not create channels first.
	 */
	public static NotificationCompat.Builder createBuilder(Context context, Bundle paramBundle, boolean paramBoolean) {
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		String noti_channel_id = getChannelId(context);
		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			if (paramBoolean) {
				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Muted notifications use a separate channel from ChannelBuilder. Its name comes
				// from the pref, then config (stored), then the built-in default, and changes to
				// name or description are applied by re-registering the channel.
				NotificationChannel notificationChannel = ChannelBuilder.getMutedChannel(nm);

				String channelName = PrefStore.get(context, "notification_channel_muted_name");
				if (TextUtils.isEmpty(channelName)) {
					channelName = PrefStore.getConfig(context, "notification_channel_muted_name");
					if (TextUtils.isEmpty(channelName)) {
						channelName = "무음 알림";
					} else {
						if (channelName != null) {
							PrefStore.put(context, "notification_channel_muted_name", channelName);
						}
					}
				}

				String channelDescription = PrefStore.get(context, "notification_channel_muted_description");
				if (TextUtils.isEmpty(channelDescription)) {
					channelDescription = PrefStore.getConfig(context, "notification_channel_muted_description");
					if (!TextUtils.isEmpty(channelDescription)) {
						if (channelDescription != null) {
							PrefStore.put(context, "notification_channel_muted_description", channelDescription);
						}
					}
				}
				
				if (notificationChannel == null) {
					boolean isShowBadge = UserInfo.isShowBadge(context);
					
					NotificationChannel channel = ChannelFactory.createMutedChannel(channelName);
					channel.setDescription(channelDescription);
					channel.setShowBadge(isShowBadge);
					
					ChannelSettings.applyMuted(channel);
					ChannelSettings.applyMutedExtras(channel);
					ChannelSetup.disableSound(channel);

					ChannelSettings.applyCommon(channel);
					nm.createNotificationChannel(channel);
					noti_channel_id = channel.getId();
				} else {
					if (!channelName.equals(notificationChannel.getName()) || !TextUtils.equals(channelDescription, notificationChannel.getDescription())) {
						notificationChannel.setName(channelName); // 설정값이 다를경우 업데이트
						notificationChannel.setDescription(channelDescription);
						nm.createNotificationChannel(notificationChannel);
					}
					noti_channel_id = notificationChannel.getId();
				}
			} else {
				// createNotificationChannel may delete the channel and recreate it under an
				// incremented ID, so the ID is read again afterwards.
				createNotificationChannel(context, noti_channel_id);
				noti_channel_id = getChannelId(context);
			}
			
			builder = new NotificationCompat.Builder(context,noti_channel_id);
			builder.setBadgeIconType(1);
		} else {
			// Channels do not exist before API 26, so no ID is passed.
			builder = new NotificationCompat.Builder(context, (String) null);
		}
		
		builder.setAutoCancel(true);
		
		// Sound is attached only to non-muted notifications while the ringer is in normal mode,
		// and here an empty ring_flag counts as on. The fields are written on the builder's
		// underlying Notification through NotificationCompatAccess.
		if (!paramBoolean && ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			if ("Y".equals(PrefStore.get(context, "ring_flag")) || StringUtils.isEmpty(PrefStore.get(context, "ring_flag"))) {
				Uri notiSoundUri = getNotificationSoundUri(context);

				NotificationCompatAccess.notification(builder).sound = notiSoundUri;

				Notification notification = NotificationCompatAccess.notification(builder);
				notification.audioStreamType = -1;
				
				AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();
				notification.audioAttributes = audioAttributes;
			} else {
				TmsLogger.debug("ring flag N");
			}
		}
		
		int smallIconResId = getSmallIconResId(context);
		builder.setSmallIcon(smallIconResId);
		
		// A color of zero means none is configured or it was rejected for low contrast, and the
		// builder keeps its default accent.
		int color = getNotificationColor(context, isColorizedStyle(notificationPushInstance));
		if (color != 0) {
			builder.setColor(color);
		}
		
		if (paramBoolean && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			builder.setPriority(0);
		} else {
			builder.setPriority(Notification.PRIORITY_MAX);
		}
		
		if (!paramBoolean) {
			NotificationCompatAccess.notification(builder).ledARGB = 1;
			NotificationCompatAccess.notification(builder).ledOnMS = 1000;
			NotificationCompatAccess.notification(builder).ledOffMS = 2000;
			NotificationCompatAccess.notification(builder).flags |= 1; // Notification.FLAG_SHOW_LIGHTS
		}
		
		// Muted notifications get an empty vibration pattern. Otherwise a vibe_flag of "Y" or
		// empty turns on default vibration.
		if (paramBoolean) {
			NotificationCompatAccess.notification(builder).vibrate = new long[0];
		} else if ("Y".equals(PrefStore.get(context, "vibe_flag")) || StringUtils.isEmpty(PrefStore.get(context, "vibe_flag"))) {
			NotificationCompatAccess.notification(builder).defaults = 2; // Notification.DEFAULT_VIBRATE;
		}
		
		// On Samsung tablets running API 28, the kernel version decides whether the notification may be grouped
		boolean needFlagForeground = true;
		boolean isSamsungTablet = isSamsungTablet(context);
		// For example, kernel release 4.9.x splits into parts whose second part, 9, is above 4.
		// Muted notifications and those with displayFlag "Y" or "F" then clear needFlagForeground.
		// A parse failure keeps it set.
		if (isSamsungTablet && Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
			String kernel = "";
			try {
				kernel = Os.uname().release;
			} catch (Exception ignore) {
			}
			if (!TextUtils.isEmpty(kernel)) {
				TmsLogger.debug("kernel " + kernel);
				try {
					String[] kernelSplit = kernel.split(Pattern.quote("."));
					int kernelMinor = Integer.parseInt(kernelSplit[1]);
					if (kernelMinor > 4) {
						if (paramBoolean) {
							needFlagForeground = false;
						} else {
							String tag = notificationPushInstance.displayFlag;
							needFlagForeground = !"Y".equals(tag);
							if ("F".equals(tag)) {
								needFlagForeground = false;
							}
						}
					}
				} catch (Exception e) {
					needFlagForeground = true;
				}
			}
		}
		
		// Grouping defaults to on. The stored noti_group_flag wins, then the noti_group_flag
		// property, and once a value exists only an explicit "Y" keeps grouping on.
		String exeGroupYn = PrefStore.get(context, "noti_group_flag");
		boolean isGroup = true;
		if (!TextUtils.isEmpty(exeGroupYn)) {
			isGroup = "Y".equals(exeGroupYn);
		} else {
			exeGroupYn = TmsUtils.getProperty(context, "noti_group_flag");
			if (!TextUtils.isEmpty(exeGroupYn)) {
				isGroup = "Y".equals(exeGroupYn);
			}
		}

		// A group key equal to the notification's own ID keeps it in a group of its own. This
		// applies when grouping is off or the kernel check above cleared needFlagForeground.
		if (!isGroup || !needFlagForeground) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				builder.setGroup(String.valueOf(notificationPushInstance.notificationId));
			}
		}
		
		// 알림 click tab deleteIntent
		if (!TextUtils.isEmpty(UserInfo.getClickActivity(context))) {
			// The request code is the notification ID, so each notification gets its own tap
			// PendingIntent, and FLAG_UPDATE_CURRENT replaces only the one with the same ID.
			int requestCode = notificationPushInstance.notificationId;
			
			// The click action comes from the stored pref, then config (stored), then the
			// push_click_activity_action property, then a default built from the package name; the
			// last two are not stored.
			String action = PrefStore.get(context, "NotificationClickActivityAction");
			if (TextUtils.isEmpty(action)) {
				action = PrefStore.getConfig(context, "NotificationClickActivityAction");
				if (!TextUtils.isEmpty(action)) {
					if (!TextUtils.isEmpty(action)) {
						PrefStore.put(context, "NotificationClickActivityAction", action);
					}
				} else {
					action = TmsUtils.getProperty(context, "push_click_activity_action");
					if (TextUtils.isEmpty(action)) {
						action = "com.tms.sdk.push.clickActivity." + context.getPackageName();
					}
				}
			}
			
			String vivb = UserInfo.getClickActivity(context);
			PendingIntent clickPendingIntent = null;
			if (!TextUtils.isEmpty(vivb)) {
				Intent intent = null;
				
				try {
					// The click activity is named by class. A class that cannot be loaded leaves
					// intent null, and the tap falls back to the badge broadcast.
					Class<?> vnClazz = Class.forName(vivb);
					intent = new Intent(context, vnClazz);
				} catch (ClassNotFoundException e) {
					TmsLogger.info("cannot found (" + vivb + ")");
				}
				if (intent != null) {
					intent.putExtras(paramBundle);
					intent.setAction(action);
					
					// The back-stack flag comes from the stored pref, then config (stored as Y or
					// N), then the push_click_activity_backstack property, and is off by default.
					String backstackSet = PrefStore.get(context, "NotificationClickActivityUseBackStack");
					boolean isUseBackstackSet = false;
					if (TextUtils.isEmpty(backstackSet)) {
						backstackSet = PrefStore.getConfig(context, "NotificationClickActivityUseBackStack");
						if (!TextUtils.isEmpty(backstackSet)) {
							if ("Y".equals(backstackSet)) {
								PrefStore.put(context, "NotificationClickActivityUseBackStack", "Y");
							} else {
								PrefStore.put(context, "NotificationClickActivityUseBackStack", "N");
							}
							isUseBackstackSet = "Y".equals(backstackSet);
						} else {
							String clickActivityBackstackStr = TmsUtils.getProperty(context, "push_click_activity_backstack");
							if (!TextUtils.isEmpty(clickActivityBackstackStr)) {
								isUseBackstackSet = "Y".equals(clickActivityBackstackStr);
							}
						}
					} else {
						isUseBackstackSet = "Y".equals(backstackSet);
					}
					// With the back stack, the activity opens above its declared parent chain.
					// Without it, NEW_TASK with CLEAR_TASK starts it as the only activity of a
					// fresh task. Apps targeting API 31 or later must state mutability, so they
					// get FLAG_IMMUTABLE.
					if (isUseBackstackSet) {
						TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
						stackBuilder.addNextIntentWithParentStack(intent);
						clickPendingIntent = stackBuilder.getPendingIntent(requestCode, UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
					} else {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						clickPendingIntent = PendingIntent.getActivity(context, requestCode, intent, UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
					}
				}
			}
			if (clickPendingIntent != null) {
				builder.setContentIntent(clickPendingIntent);
			} else {
				// createBadgePendingIntent uses type 2 for taps and type 1 for dismissal.
				builder.setContentIntent(createBadgePendingIntent(context, paramBundle, 2, notificationPushInstance.notificationId));
			}
		} else {
			builder.setContentIntent(createBadgePendingIntent(context, paramBundle, 2, notificationPushInstance.notificationId));
		}
		
		builder.setDeleteIntent(createBadgePendingIntent(context, paramBundle, 1, notificationPushInstance.notificationId));
		return builder;
	}
	
	/**
	 * Broadcasts to PushReceiver, carrying the bundle and the badge type. The request code is at +
	 * type, so one notification's tap and delete intents get distinct codes: ID 100 gives 102 for
	 * the tap and 101 for the delete.
	 */
	public static PendingIntent createBadgePendingIntent(Context context, Bundle bundle, int type, int at) {
		Intent badgeActionIntent = new Intent(context, PushReceiver.class);
		badgeActionIntent.setAction("pushreceiver.badge.action");
		badgeActionIntent.putExtras(bundle);
		badgeActionIntent.putExtra("pushreceiver.badge.type", type);
		return PendingIntent.getBroadcast(context, at + type, badgeActionIntent, UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Plain text style. The muted path returns after setting title, text and large icon.
	 * Otherwise, with big text enabled, the collapsed view shows the collapsed text and the
	 * BigTextStyle shows the full content. paramBoolean1 takes the large icon from the stored
	 * bitmap.
	 */
	public static NotificationCompat.Builder createBigTextStyle(Context context, Bundle paramBundle, boolean paramBoolean, boolean paramBoolean1) {
		TmsLogger.info("style : BigText");
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		NotificationCompat.Builder builder = createBuilder(context, paramBundle, paramBoolean);
		Bitmap exrabmp = null;
		if(paramBoolean1) {
			exrabmp=UserInfo.getStoredBitmap(context);
		} else {
			exrabmp = getLargeIcon(context, null, false);
		}
		
		if (exrabmp != null) {
			builder.setLargeIcon(exrabmp);
		}
		
		builder.setContentTitle(formatText(notificationPushInstance.title));
		builder.setContentText(formatText(notificationPushInstance.content));

		// Muted notifications keep the plain title and text, with no expanded style.
		if (paramBoolean) {
			return builder;
		}
		
		if (UserInfo.isBigTextEnabled(context)) {
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.setBuilder(builder);
			builder.setContentTitle(formatText(notificationPushInstance.title));
			builder.setContentText(formatText(StringUtils.isEmpty(UserInfo.getCollapsedText(context)) ? notificationPushInstance.content : UserInfo.getCollapsedText(context)));
			style.setBigContentTitle(formatText(notificationPushInstance.title));
			style.bigText(formatText(notificationPushInstance.content));
			builder.setStyle(style);
		}

		return builder;
	}
	
	/**
	 * Picture notification. A custom layout is used only when notification_use_custom_layout is
	 * "Y" and isMiuiLauncher is false; the collapsed view then doubles as the heads-up view and
	 * the sized picture layout is the expanded view. Otherwise the platform BigPictureStyle is
	 * used. Both paths build a non-muted notification, and paramBoolean only steers getLargeIcon.
	 */
	public static NotificationCompat.Builder createImageStyle(Context context, Bundle paramBundle, Bitmap paramBitmap, boolean paramBoolean) {
		String useCustomLayout = PrefStore.get(context, "notification_use_custom_layout");
		boolean isUseCustomLayout;
		if (TextUtils.isEmpty(useCustomLayout)) {
			isUseCustomLayout = false;
		} else {
			isUseCustomLayout = "Y".equals(useCustomLayout);
		}
		
		if (!isMiuiLauncher(context) && isUseCustomLayout) {
			TmsLogger.info("style : CustomImage");
			
			NotificationData notificationPushInstance = new NotificationData(paramBundle);
			
			NotificationCompat.Builder builder = createBuilder(context, paramBundle, false);
			
			
			boolean isColorizedStyle = isColorizedStyle(notificationPushInstance);
			int textColor;
			int titleColor;
			int descColor;
			int colorizedColor;
			int smallIconResId = getSmallIconResId(context);
			Bitmap largeIcon = getLargeIcon(context, paramBitmap, paramBoolean);
			// Colorized colors come from a palette of the push image. Otherwise only the accent
			// tints text, and -1 fills the colors that populateRemoteViews reads only when
			// colorized.
			if (isColorizedStyle) {
				PaletteColors colors = new PaletteColors(context, paramBitmap);
				textColor = colors.primaryTextColor;
				descColor = colors.secondaryTextColor;
				colorizedColor = colors.backgroundColor;
				titleColor = textColor;
			} else {
				textColor = getNotificationColor(context, isColorizedStyle);
				titleColor = -1;
				descColor = -1;
				colorizedColor = -1;
			}
			
			// The collapsed view is filled with isExpanded false, so it shows the collapsed text
			// when big text is on.
			RemoteViews remoteViews = createCollapsedView(context);
			populateRemoteViews(context, remoteViews, notificationPushInstance, smallIconResId, largeIcon, isColorizedStyle, textColor, titleColor, descColor, colorizedColor, false);

			RemoteViews bitmapRemoteViews = createBigPictureExpandedView(context, paramBitmap);
			// The expanded view may use a different large icon: the push-image path of
			// getLargeIcon or the app's own icon path, chosen by usePushImageAsLargeIcon.
			if (UserInfo.showExpandedLargeIcon(context)) {
				if(UserInfo.usePushImageAsLargeIcon(context)) {
					largeIcon = getLargeIcon(context, paramBitmap, paramBoolean);
				} else {
					largeIcon = getLargeIcon(context, null, false);
				}
			}
			populateRemoteViews(context, bitmapRemoteViews, notificationPushInstance, smallIconResId, largeIcon, isColorizedStyle, textColor, titleColor, descColor, colorizedColor, true);
			applyExpandedPadding(context, bitmapRemoteViews);
			applyImageScaleType(context, bitmapRemoteViews, paramBitmap);
			
			builder.setCustomContentView(remoteViews);
			builder.setCustomHeadsUpContentView(remoteViews);
			builder.setCustomBigContentView(bitmapRemoteViews);
			builder.setContentTitle(formatText(notificationPushInstance.title));
			builder.setContentText(formatText(notificationPushInstance.content));
			return builder;
		}
		
		TmsLogger.info("style : BigPicture");
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		
		NotificationCompat.Builder builder = createBuilder(context, paramBundle, false);

		Bitmap exrabmp = getLargeIcon(context, paramBitmap, paramBoolean);
		
		if (exrabmp != null) {
			builder.setLargeIcon(exrabmp);
		}
		
		builder.setContentTitle(formatText(notificationPushInstance.title));
		// The collapsed line prefers the separate collapsed text, while the summary below shows
		// the full content.
		builder.setContentText(formatText(StringUtils.isEmpty(UserInfo.getCollapsedText(context)) ? notificationPushInstance.content : UserInfo.getCollapsedText(context)));

		NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
		style.setBuilder(builder);
		style.bigPicture(paramBitmap == null ? null : paramBitmap); // big picture
		style.setBigContentTitle(formatText(notificationPushInstance.title)); // big content title
		CharSequence summaryText = formatText(notificationPushInstance.content); // summary text
		style.setSummaryText(summaryText);
		
		// Passing null to bigLargeIcon hides the large icon while the picture is expanded.
		if (UserInfo.showExpandedLargeIcon(context)) {
			Bitmap exrabmp2 = null;
			if (UserInfo.usePushImageAsLargeIcon(context)) {
				exrabmp2 = getLargeIcon(context, paramBitmap, paramBoolean);
			} else {
				exrabmp2 = getLargeIcon(context, null, false);
			}
			
			if (exrabmp2 != null) {
				Bitmap bigLargeIcon = exrabmp2;
				style.bigLargeIcon(bigLargeIcon);
			}
		} else {
			Bitmap noLargeIcon = null;
			style.bigLargeIcon(noLargeIcon);
		}
		builder.setStyle(style);
		return builder;
	}
	
	/**
	 * Custom text layout. It builds the collapsed view, then adds a big-text expanded view only
	 * when the content overflows one line and big text is enabled. If the content overflows
	 * without big text, or fits, the collapsed view shows the full content. The expand arrow is
	 * hidden only when the content fits and the notification is not muted.
	 */
	public static NotificationCompat.Builder createCustomTextStyle(Context context, Bundle paramBundle, Bitmap paramBitmap, boolean paramBoolean, boolean paramBoolean1) {
		TmsLogger.info("style : CustomText");
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		NotificationCompat.Builder builder = createBuilder(context, paramBundle, paramBoolean);

		int colorizedColor;
		int titleColor;
		int descColor;
		boolean isColorizedStyle = isColorizedStyle(notificationPushInstance);
		int color = getNotificationColor(context, isColorizedStyle); // 전면 설정값 color값 반환
		int smallIconResId = getSmallIconResId(context);
		Bitmap largeIcon;
		if(paramBoolean1) {
			largeIcon = UserInfo.getStoredBitmap(context);
		} else {
			largeIcon = getLargeIcon(context, paramBitmap, paramBoolean1);
		}

		if (isColorizedStyle) {
			// Without a push image, a colorized palette is built from the configured accent color.
			// With no accent, -1 colors are used and color stays 0, so populateRemoteViews applies
			// no tint at all.
			if (paramBitmap == null) {
				if(color==0) {
					colorizedColor = titleColor = descColor = -1;
				}else {
					// Derive the palette from a small bitmap filled with the configured color
					Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(bitmap);
					canvas.drawColor(color);
					canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
					PaletteColors colors = new PaletteColors(context, bitmap);
					color = colors.primaryTextColor;
					descColor = colors.secondaryTextColor;
					colorizedColor = colors.backgroundColor;
					titleColor = color;
				}
			} else {
				PaletteColors colors = new PaletteColors(context, paramBitmap);
				color = colors.primaryTextColor;
				descColor = colors.secondaryTextColor;
				colorizedColor = colors.backgroundColor;
				titleColor = color;
			}
		} else {
			colorizedColor = titleColor = descColor = -1;
		}
		
		RemoteViews remoteViews = NotificationHelper.createCollapsedView(context);
		NotificationHelper.populateRemoteViews(context, remoteViews, notificationPushInstance, smallIconResId, largeIcon, isColorizedStyle, color, titleColor, descColor, colorizedColor, false);

		// Overflow is measured on the formatted content, against the collapsed large icon, because
		// the icon narrows the text area.
		if (needsExpandedLayout(context, formatText(notificationPushInstance.content), largeIcon)) {
			if (UserInfo.isBigTextEnabled(context)) {
				RemoteViews bigTextRemoteViews = NotificationHelper.createBigTextExpandedView(context);
				NotificationHelper.populateRemoteViews(context, bigTextRemoteViews, notificationPushInstance, smallIconResId, largeIcon, isColorizedStyle, color, titleColor, descColor, colorizedColor, true);
				builder.setCustomBigContentView(bigTextRemoteViews);
				remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
				bigTextRemoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
			} else {
				remoteViews.setTextViewText(R.id.notification_textview_description, formatText(notificationPushInstance.content));
			}
		} else {
			remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.GONE);
			remoteViews.setTextViewText(R.id.notification_textview_description, formatText(notificationPushInstance.content));
		}
		
		// Muted notifications show the arrow even when the text fits.
		if (paramBoolean) {
			remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
		}

		builder.setCustomContentView(remoteViews);
		builder.setCustomHeadsUpContentView(remoteViews);
		builder.setContentTitle(formatText(notificationPushInstance.title));
		builder.setContentText(formatText(notificationPushInstance.content));
		
		return builder;
	}
	
	/**
	 * Returns null or empty input unchanged. Text matching StringUtils.HTML_PATTERN is parsed as
	 * HTML, in legacy mode above API 24, and any other text is returned as is.
	 */
	public static CharSequence formatText(String paramString) {
		if (TextUtils.isEmpty(paramString)) {
			return paramString;
		}
		if (paramString != null) {
			Matcher matcher = StringUtils.HTML_PATTERN.matcher(paramString);
			if (matcher.find()) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
					return HtmlCompat.fromHtml(paramString, HtmlCompat.FROM_HTML_MODE_LEGACY);
				}
				return Html.fromHtml(paramString);
			}
		}
		return paramString;
	}
	
	/** true where the SDK's custom layouts are not shown reliably (MIUI launcher), so the default style is used */
	public static boolean shouldUseDefaultLayout(Context context) {
		return isMiuiLauncher(context);
	}
	
	/**
	 * Colorized only when colorizedFlag is "Y" and the androidx Palette class can be loaded at
	 * runtime; any other flag value returns false.
	 */
	public static boolean isColorizedStyle(NotificationData notificationPushInstance) {
		String n = notificationPushInstance.colorizedFlag;
		if (TextUtils.isEmpty(n)) {
			return false;
		}
		if ("Y".equals(n)) {
			try {
				Class.forName("androidx.palette.graphics.Palette");
				return true;
			} catch (Exception e) {
				TmsLogger.info("If you want to use colorized style, you must import Palette library(https://developer.android.com/training/material/palette-colors#set-up-the-library)");
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Reads the accent color from the TMS_NOTI_BACK pref (a decimal int) or from manifest
	 * meta-data (an int or a color string). Ints are masked to RGB and formatted, so the parsed
	 * color is opaque: 16711680 becomes "#FF0000", then 0xFFFF0000. When bradapt is true the color
	 * is returned as configured; otherwise it must pass the contrast check.
	 */
	public static int getNotificationColor(Context context, boolean bradapt) {
		String notiBackColor = "";
		try {
			String extNotiBackColor = PrefStore.get(context, "TMS_NOTI_BACK");
			if (!TextUtils.isEmpty(extNotiBackColor)) {
				notiBackColor = String.format("#%06X", (0xFFFFFF & Integer.parseInt(extNotiBackColor)));
			} else {
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Object metaNotiBackColor = ai.metaData == null ? null : ai.metaData.get("TMS_NOTI_BACK");
				if (metaNotiBackColor instanceof Integer) {
					notiBackColor = String.format("#%06X", (0xFFFFFF & (Integer) metaNotiBackColor));
				} else if (metaNotiBackColor instanceof String && !TextUtils.isEmpty((String) metaNotiBackColor)) {
					notiBackColor = (String) metaNotiBackColor;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		int color = TextUtils.isEmpty(notiBackColor) ? 0 : Color.parseColor(notiBackColor);
		
		if (bradapt) // colorized
		{
			return color;
		}
		if (color == 0) {
			return color;
		}
		
		// colorContrastWhite holds the contrast with black, and colorContrastBlack the contrast
		// with white.
		double colorContrastWhite = ColorUtils.calculateContrast(color, Color.BLACK);
		double colorContrastBlack = ColorUtils.calculateContrast(color, Color.WHITE);
		
		boolean isWhiteGood = colorContrastWhite > 1.6f;
		boolean isBlackGood = colorContrastBlack > 1.6f;
		
		boolean useColor;
		// From API 28 both contrasts must exceed 1.6; before that, only the contrast with white
		// counts. Red #FF0000 scores about 5.25 against black and 4.0 against white, so it is
		// kept; yellow #FFFF00 scores about 1.07 against white, so it is replaced by 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			useColor = isWhiteGood && isBlackGood;
		} else {
			useColor = isBlackGood;
		}
		
		if (!useColor) {
			color = 0;
			TmsLogger.warn("Default color is set forced because color must have contrast with background color");
		}
		
		return color;
	}
	
	/**
	 * Full-image layout for the collapsed and heads-up views, showing the push image or, with
	 * paramBoolean1, the stored bitmap; muted notifications stop there. Otherwise, without a push
	 * image, the expanded view is big text when the content overflows and big text is enabled.
	 * With a push image, it is the sized picture layout from createBigPictureExpandedView.
	 */
	public static NotificationCompat.Builder createFullImageStyle(Context context, Bundle paramBundle, Bitmap paramBitmap, boolean paramBoolean, boolean paramBoolean1) {
		TmsLogger.info("style : FullImageStyle");
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		NotificationCompat.Builder builder = createBuilder(context, paramBundle, paramBoolean);
		boolean isColorizedStyle = isColorizedStyle(notificationPushInstance);

		Bitmap exrabmp = null;
		if(paramBoolean1) {
			exrabmp=UserInfo.getStoredBitmap(context);
		}else {
			exrabmp=paramBitmap;
		}
		
		RemoteViews fullRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_full_image);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(context)) {
			fullRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_full_image_night);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
			fullRemoteView = new RemoteViews(context.getPackageName(), R.layout.notification_full_image_v31);
		}
		
		if(exrabmp!=null) {
			if(isColorizedStyle) {
				// The colorized background comes from a palette of the image being shown.
				fullRemoteView.setInt(R.id.notification_linearlayout_container, "setBackgroundColor", (new PaletteColors(context, exrabmp)).backgroundColor);
			}
			fullRemoteView.setImageViewBitmap(R.id.notification_imageview_fullImage, exrabmp);
		}
		
		builder.setContentTitle(formatText(notificationPushInstance.title));
		builder.setContentText(formatText(notificationPushInstance.content));
		
		builder.setCustomContentView(fullRemoteView);
		builder.setCustomHeadsUpContentView(fullRemoteView);
		
		if (paramBoolean) {
			return builder;
		}
		
		if (paramBoolean1) {
			exrabmp = getLargeIcon(context, paramBitmap, true);
		} else {
			exrabmp = getLargeIcon(context, paramBitmap, false);
		}
		
		int smallIconResId = getSmallIconResId(context);
		int colorizedColor;
		int titleColor;
		int descColor;
		int color;
		if(isColorizedStyle) {
			PaletteColors colors = new PaletteColors(context, paramBitmap);
			titleColor = colors.primaryTextColor;
			descColor = colors.secondaryTextColor;
			colorizedColor = colors.backgroundColor;
			color = titleColor;
		} else {
			color = getNotificationColor(context, isColorizedStyle);
			colorizedColor = titleColor = descColor = -1;
		}
		
		if (paramBitmap == null) {
			if (needsExpandedLayout(context, formatText(notificationPushInstance.content), exrabmp)) {
				if (UserInfo.isBigTextEnabled(context)) {
					RemoteViews bigTextRemoteViews = createBigTextExpandedView(context);
					populateRemoteViews(context, bigTextRemoteViews, notificationPushInstance, smallIconResId, exrabmp, isColorizedStyle, color, titleColor, descColor, colorizedColor, true);
					builder.setCustomBigContentView(bigTextRemoteViews);
					bigTextRemoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
					return builder;
				}
			} else {
				// The content fits, so the expand arrow is hidden; this case and overflow without
				// big text both go on to show the full content in the collapsed view.
				fullRemoteView.setViewVisibility(R.id.notification_imageview_expand, View.GONE);
			}
			fullRemoteView.setTextViewText(R.id.notification_textview_description, formatText(notificationPushInstance.content));
			
			return builder;
		} else {
			RemoteViews bitmapRemoteViews = createBigPictureExpandedView(context, paramBitmap);
			
			if (UserInfo.showExpandedLargeIcon(context)) {
				if (UserInfo.usePushImageAsLargeIcon(context)) {
					exrabmp = getLargeIcon(context, paramBitmap, paramBoolean1);
				} else {
					exrabmp = getLargeIcon(context, null, false);
				}
			}
			populateRemoteViews(context, bitmapRemoteViews, notificationPushInstance, smallIconResId, exrabmp, isColorizedStyle, color, titleColor, descColor, colorizedColor, true);
			applyExpandedPadding(context, bitmapRemoteViews);
			applyImageScaleType(context, bitmapRemoteViews, paramBitmap);
			builder.setCustomBigContentView(bitmapRemoteViews);
			return builder;
		}
	}
	
	/**
	 * Collapsed layout with text on the left and a thumbnail of the push image or the stored
	 * bitmap. Colors, texts and icons are set here directly, not through populateRemoteViews. The
	 * expanded view then follows the same rules as in createFullImageStyle.
	 */
	public static NotificationCompat.Builder createYoutubeStyle(Context context, Bundle paramBundle, Bitmap paramBitmap, boolean paramBoolean, boolean paramBoolean1) {
		TmsLogger.info("style : Youtube");
		NotificationData notificationPushInstance = new NotificationData(paramBundle);
		NotificationCompat.Builder builder = createBuilder(context, paramBundle, paramBoolean);

		Bitmap exrabmp = null;
		if(paramBoolean1) {
			exrabmp=UserInfo.getStoredBitmap(context);
		}else {
			exrabmp=paramBitmap;
		}
		
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_youtube);
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && isDarkMode(context)) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_youtube_night);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && UserInfo.getTargetSdkVersion(context) >= Build.VERSION_CODES.S) {
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_youtube_v31);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || UserInfo.getTargetSdkVersion(context) < Build.VERSION_CODES.S) {
				if (!isMiuiLauncher(context)) {
					// The left container gets an 18 dp start padding when isSamsungTablet is true,
					// else 10 dp, plus 16 dp top and bottom. It uses the same version and launcher
					// gate as populateRemoteViews.
					int paddingStart  = dpToPx(context, isSamsungTablet(context) ? 18 : 10);
					int paddingVerical  = dpToPx(context, 16);
					remoteViews.setViewPadding(R.id.notification_linearlayout_leftContainer, paddingStart, paddingVerical, 0, paddingVerical);
				}
			}
		}
		
		int smallIconResId = getSmallIconResId(context);
		boolean isColorizedStyle = isColorizedStyle(notificationPushInstance);
		int colorizedColor;
		int titleColor;
		int descColor;
		int color;
		if (isColorizedStyle) {
			PaletteColors colors = new PaletteColors(context, exrabmp);
			color = colors.primaryTextColor;
			descColor = colors.secondaryTextColor;
			colorizedColor = colors.backgroundColor;
			titleColor = color;
		} else {
			color = getNotificationColor(context, isColorizedStyle);
			colorizedColor = titleColor = descColor = -1;
		}
		
		if (color != 0) {
			remoteViews.setTextColor(R.id.notification_textview_appName, color);
			
			remoteViews.setInt(R.id.notification_imageview_smallIcon, "setColorFilter", color);
			remoteViews.setInt(R.id.notification_imageview_expand, "setColorFilter", color);
		}
		
		if (isColorizedStyle) {
			remoteViews.setInt(R.id.notification_linearlayout_container, "setBackgroundColor", colorizedColor);
			remoteViews.setTextColor(R.id.notification_textview_title, titleColor);
			remoteViews.setTextColor(R.id.notification_textview_description, descColor);
			remoteViews.setTextColor(R.id.notification_textview_time, descColor);
			remoteViews.setTextColor(R.id.notification_textview_dot, descColor);
		}
		
		remoteViews.setTextViewText(R.id.notification_textview_title, formatText(notificationPushInstance.title));
		remoteViews.setTextViewText(R.id.notification_textview_description, formatText(notificationPushInstance.content));
		
		if (exrabmp != null) {
			float width = exrabmp.getWidth();
			float height = exrabmp.getHeight();
			// Only an exactly square image uses the square thumbnail view: 512x512 gives 1.0,
			// while 513x512 uses the regular view.
			if ((width / height) == 1.0f) {
				remoteViews.setImageViewBitmap(R.id.notification_imageview_thumbnail_square, exrabmp);
				remoteViews.setViewVisibility(R.id.notification_imageview_thumbnail, View.GONE);
				remoteViews.setViewVisibility(R.id.notification_imageview_thumbnail_square, View.VISIBLE);
			} else {
				remoteViews.setImageViewBitmap(R.id.notification_imageview_thumbnail, exrabmp);
				remoteViews.setViewVisibility(R.id.notification_imageview_thumbnail, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.notification_imageview_thumbnail_square, View.GONE);
			}
		}
		
		remoteViews.setTextViewText(R.id.notification_textview_time, TmsUtils.getAmPmTime());
		String appNameValue = UserInfo.getAppName(context);
		remoteViews.setTextViewText(R.id.notification_textview_appName, appNameValue);
		remoteViews.setImageViewResource(R.id.notification_imageview_smallIcon, smallIconResId);
		
		builder.setCustomContentView(remoteViews);
		builder.setCustomHeadsUpContentView(remoteViews);
		
		builder.setContentTitle(formatText(notificationPushInstance.title));
		builder.setContentText(formatText(notificationPushInstance.content));
		
		if (paramBoolean) {
			return builder;
		}

		
		if (paramBoolean1) {
			exrabmp = getLargeIcon(context, paramBitmap, true);
		} else {
			exrabmp = getLargeIcon(context, paramBitmap, false);
		}

		// Expanded colors are recomputed from the push image, which can differ from the thumbnail
		// used above when paramBoolean1 is set.
		int expandedColor;
		if (isColorizedStyle) {
			PaletteColors colors = new PaletteColors(context, paramBitmap);
			titleColor = colors.primaryTextColor;
			descColor = colors.secondaryTextColor;
			colorizedColor = colors.backgroundColor;
			expandedColor = titleColor;
		} else {
			expandedColor = getNotificationColor(context, isColorizedStyle);
		}
		
		if (paramBitmap == null) {
			
			if (needsExpandedLayout(context, formatText(notificationPushInstance.content), exrabmp)) {
				
				if (UserInfo.isBigTextEnabled(context)) {
					RemoteViews bigTextRemoteView = createBigTextExpandedView(context);
					populateRemoteViews(context, bigTextRemoteView, notificationPushInstance, smallIconResId, exrabmp, isColorizedStyle, expandedColor, titleColor, descColor, colorizedColor, true);
					builder.setCustomBigContentView(bigTextRemoteView);
					remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
					bigTextRemoteView.setViewVisibility(R.id.notification_imageview_expand, View.VISIBLE);
					return builder;
				}
			} else {
				remoteViews.setViewVisibility(R.id.notification_imageview_expand, View.GONE);
			}
			remoteViews.setTextViewText(R.id.notification_textview_description, formatText(notificationPushInstance.content));
			return builder;
		}

		RemoteViews bitmapRemoteViews = createBigPictureExpandedView(context, paramBitmap);
		if (UserInfo.showExpandedLargeIcon(context)) {
			if (UserInfo.usePushImageAsLargeIcon(context)) {
				exrabmp = getLargeIcon(context, paramBitmap, paramBoolean1);
			} else {
				exrabmp = getLargeIcon(context, null, false);
			}
		}
		populateRemoteViews(context, bitmapRemoteViews, notificationPushInstance, smallIconResId, exrabmp, isColorizedStyle, expandedColor, titleColor, descColor, colorizedColor, true);
		applyExpandedPadding(context, bitmapRemoteViews);
		applyImageScaleType(context, bitmapRemoteViews, paramBitmap);
		builder.setCustomBigContentView(bitmapRemoteViews);
		return builder;
	}

}
