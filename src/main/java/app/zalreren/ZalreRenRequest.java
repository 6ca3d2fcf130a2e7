/*
 * Runs the device certification exchange with the zalreRen.m endpoint and applies its result.
 * requestZalreRen first clears the launcher badge and, when the customer id has changed, the local
 * message tables. It then settles a stored UUID derived from ANDROID_ID. Finally it either hands
 * off to RegistrationCallback to wait for a Firebase token, or sends the buildRequestBody result
 * with a ZalreRenCallback. handleLoginResponse stores the returned ids, key and flags, stops
 * MqttService for certain flag values, starts resending of stored read and click lists, and may
 * call sendDailyLog, which posts a collectLog.m report.
 */
package app.zalreren;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.zalreren.BaseRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tms.sdk.api.request.ReadMsgResendScheduler;
import com.tms.sdk.push.PushReceiver;
import com.tms.sdk.push.mqtt.MqttService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notification.PrefStore;
import app.notification.CipherUtils;
import app.notification.StringUtils;
import app.notification.TmsLogger;
import app.notification.TmsPrefs;
import app.notification.TmsUtils;
import app.notification.UserInfo;
import app.messages.MessageDb;
import com.tms.sdk.PushManager;
import app.network.NetworkClient;

/**
 * Device Cert Request
 */
public final class ZalreRenRequest extends BaseRequest {

    /**
     * appUserId, encKey, collectApiLogFlag, collectPrivateLogFlag, notiFlag and mktFlag are
     * required: a missing one throws into the outer catch and skips every later step, while values
     * already stored stay saved. license and sdkHalt are optional.
     */
    public static void handleLoginResponse(ZalreRenRequest request, final JSONObject payload) {
        try {
            Context context = (Context) request.a;

            /* save appUserId */
            final String strAppUserId = payload.getString("appUserId");
            PrefStore.putString(context, "app_user_id", strAppUserId);

            // encKey is decrypted with UserInfo.getCipherKey() before it is stored as enc_key.
            final String strEncKey = CipherUtils.decrypt(payload.getString("encKey"), UserInfo.getCipherKey());
            /* save encKey */
            PrefStore.putString(context, "enc_key", strEncKey);

            /* save license flag */
            if (payload.has("license")) {
                final String strLicenseType = payload.getString("license");
                PrefStore.putString(context, "license_flag", strLicenseType);
                // The check re-reads the stored flag, not strLicenseType; a value of E or P stops
                // MqttService, as does an sdkHalt of Y below.
                if ("E".equals(PrefStore.getString(context, "license_flag")) ||
                        "P".equals(PrefStore.getString(context, "license_flag"))) {
                    context.stopService(new Intent(context, MqttService.class));
                }
            }

            if (payload.has("sdkHalt")) {
                final String strSDKLockFlag = payload.getString("sdkHalt");
                PrefStore.putString(context, "sdk_lock_flag", strSDKLockFlag);
                if ("Y".equals(PrefStore.getString(context, "sdk_lock_flag"))) {
                    context.stopService(new Intent(context, MqttService.class));
                }
            }

            final String strAPILogFlag = payload.getString("collectApiLogFlag");
            PrefStore.putString(context, "api_log_flag", strAPILogFlag);

            final String strPrivateLogFlag = payload.getString("collectPrivateLogFlag");
            PrefStore.putString(context, "private_log_flag", strPrivateLogFlag);

            // requestZalreRen compares logined_cust_id with the current customer id to decide
            // whether to wipe local tables; it is updated here only when a customer id is set.
            if (!StringUtils.isEmpty(UserInfo.getCustId(context))) {
                PrefStore.putString(context, "logined_cust_id", UserInfo.getCustId(context));
            }

            /* 1. save Noti flag, Mkt flag */
            final String notiFlag = payload.getString("notiFlag");
            final String mktFlag = payload.getString("mktFlag");
            PrefStore.putString(context, "noti_flag", notiFlag);
            PrefStore.putString(context, "mkt_flag", mktFlag);

            /* 2. start Resending Confirm Message */
            TmsPrefs prefs = new TmsPrefs(context);
            // A missing or malformed read_list leaves readList empty, because the parse exception
            // is ignored; any stored entry triggers a broadcast to ReadMsgResendScheduler.
            String jsonStr = prefs.getString("read_list");
            JSONArray readList = new JSONArray();
            try {
                readList = new JSONArray(jsonStr);
            } catch (Exception ignored) {

            }

            if (readList.length() > 0) {
                Intent i = new Intent(context, ReadMsgResendScheduler.class);
                i.setAction("ACTION_RESEND_START_FROM_ZALREREN");
                context.sendBroadcast(i);
            }

            /* 3. resend stored clicks */
            TmsPrefs clickPrefs = new TmsPrefs(context);
            String clickJsonStr = clickPrefs.getString("click_list");
            JSONArray clickArray = new JSONArray();
            try {
                clickArray = new JSONArray(clickJsonStr);
            } catch (Exception ignored) {

            }

            if (clickArray.length() > 0) {
                // Stored clicks are posted as {"clicks": [...]} to clickMsg.m, with LogCallback
                // wrapping a ClickListCallback for this request.
                ApiLogger readMsgReqClient = new ApiLogger(context);
                ClickListCallback readMsgCallback = new ClickListCallback(request);
                try {
                    NetworkClient client = (NetworkClient) readMsgReqClient.b;
                    JSONObject clickBody;
                    try {
                        clickBody = new JSONObject();
                        clickBody.put("clicks", clickArray);
                    } catch (Exception e) {
                        e.printStackTrace();
                        clickBody = null;
                    }
                    client.request("clickMsg.m", clickBody, new LogCallback(readMsgReqClient, readMsgCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TmsLogger.info("clickArray is null");
            }

            /*
             * 4. save private server settings if private push is used
             */
            final boolean isPrivateId = "Y".equals(UserInfo.getPrivateSetting(context));
            // Private server settings are read only when UserInfo.getPrivateSetting returns Y, and
            // in that case privateFlag must be present.
            if (isPrivateId) {
                final String strPrivateFlag = payload.getString("privateFlag");
                PrefStore.putString(context, "private_flag", strPrivateFlag);
                if ("Y".equals(strPrivateFlag)) {
                    final String strPrivateProtocol = payload.getString("privateProtocol");

                    String currentProtocol = "";

                    try {
                        final URI uri = new URI(UserInfo.getPrivateServerUrl(context));

                        // The protocol letter is turned into a URI scheme: "T" lowercased plus
                        // "cp" gives "tcp", and "S" plus "sl" gives "ssl". Any other letter leaves
                        // an empty string that never equals the scheme.
                        if ("T".equals(strPrivateProtocol)) {
                            currentProtocol = strPrivateProtocol.toLowerCase() + "cp";
                        } else if ("S".equals(strPrivateProtocol)) {
                            currentProtocol = strPrivateProtocol.toLowerCase() + "sl";
                        }

                        // private_protocol is stored either way, but a scheme that differs from
                        // the configured server URL also stops MqttService. A null URL makes the
                        // URI constructor throw NullPointerException, and that path only stores
                        // the value.
                        if (currentProtocol.equals(uri.getScheme())) {
                            PrefStore.putString(context, "private_protocol", strPrivateProtocol);
                        } else {
                            PrefStore.putString(context, "private_protocol", strPrivateProtocol);
                            context.stopService(new Intent(context, MqttService.class));
                        }
                    } catch (NullPointerException e) {
                        PrefStore.putString(context, "private_protocol", strPrivateProtocol);
                    }
                } else {
                    // A privateFlag other than Y stops MqttService, and any failure in doing so is
                    // ignored.
                    try {
                        context.stopService(new Intent(context, MqttService.class));
                    } catch (Exception e) {
                        // ignored
                    }
                }
            }

            // The daily log is sent unless both log flags are exactly N; an unset flag counts as
            // enabled.
            if (!"N".equals(PrefStore.getString(context, "api_log_flag")) || !"N".equals(PrefStore.getString(context, "private_log_flag"))) {
                request.sendDailyLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers app and device identity into one object; a JSONException returns null rather than a
     * partial body, and userData is added only when it is non-null.
     */
    public final JSONObject buildRequestBody(JSONObject userData) {
        JSONObject zalreRen = new JSONObject();
        try {
            String strCode = "";
            String strLangCode = "";

            Context context = (Context) a;

            /* appKey */
            String appKey;
            // The app_key stored in PrefStore wins; an empty one falls back to
            // TmsUtils.getProperty, and an exception sends an empty key.
            try {
                appKey = PrefStore.getString(context, "app_key");
                if (TextUtils.isEmpty(appKey)) {
                    appKey = TmsUtils.getProperty(context, "app_key");
                }
            } catch (Exception e) {
                e.printStackTrace();
                appKey = "";
            }
            zalreRen.put("appKey", appKey);

            /* uuid */
            zalreRen.put("uuid", PrefStore.getString(context, "uuid"));

            /* pushToken */
            String pushToken = PrefStore.getString(context, "registration_id");
            // An empty registration_id is recovered from PrefStore.getFallbackString and written
            // back, so later calls find it directly; with no fallback the literal noToken is sent
            // and nothing is stored.
            if (TextUtils.isEmpty(pushToken)) {
                pushToken = PrefStore.getFallbackString(context, "registration_id");
                if (!TextUtils.isEmpty(pushToken)) {
                    PrefStore.putString(context, "registration_id", pushToken);
                } else {
                    pushToken = "noToken";
                }
            }
            zalreRen.put("pushToken", pushToken);

            /* appVer */
            String strVersion = "unknown";
            try {
                // strVersion stays "unknown" only when the package lookup throws
                // NameNotFoundException.
                strVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            zalreRen.put("appVer", strVersion);

            /* custId */
            zalreRen.put("custId", UserInfo.getCustId(context));

            /* sdkVer */
            zalreRen.put("sdkVer", "3.9.26");

            /* os */
            zalreRen.put("os", "A");

            /* osVer */
            String version = "";
            try {
                version = Build.VERSION.RELEASE;
            } catch (Exception e) {
                e.printStackTrace();
            }
            zalreRen.put("osVer", version);

            /* device */
            zalreRen.put("device", Build.MODEL);

            /* sessCnt */
            zalreRen.put("sessCnt", "1");

            /* naCode */
            try {
                Locale locale;
                // On API 24 and above, the locale is the first configured locale that matches the
                // app's asset locales; earlier versions use the single configuration locale. Any
                // failure leaves naCode empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().getLocales()
                            .getFirstMatch(context.getResources().getAssets().getLocales());
                } else {
                    locale = context.getResources().getConfiguration().locale;
                }
                strCode = locale.getCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
            zalreRen.put("naCode", strCode);

            /* langCode */
            try {
                Locale locale;
                // This is the same lookup as for naCode, taking the language instead of the
                // country.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = context.getResources().getConfiguration().getLocales()
                            .getFirstMatch(context.getResources().getAssets().getLocales());
                } else {
                    locale = context.getResources().getConfiguration().locale;
                }
                strLangCode = locale.getLanguage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            zalreRen.put("langCode", strLangCode);

            /* userData */
            if (null != userData) {
                zalreRen.put("userData", userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return zalreRen;
    }

    /**
     * The order of steps matters: the user check and the UUID are settled before buildRequestBody
     * reads uuid from PrefStore.
     */
    public final void requestZalreRen(NetworkClient.ResponseCallback postCallback) {
        Context context = (Context) a;

        final String launcherBadgeEnabled = PrefStore.getString(context, "launcher_badge_enabled");

        // When launcher badges are enabled and auto-clear is unset or Y, a broadcast goes to
        // PushReceiver with badge type 4 and extra false. It is sent through
        // PushManager.appContext, which is read after getInstance(context) is called.
        if (!TextUtils.isEmpty(launcherBadgeEnabled) && "Y".equals(launcherBadgeEnabled)) {
            final String autoClearEnabled = PrefStore.getString(context, "launcher_badge_auto_clear_enabled");

            if (TextUtils.isEmpty(autoClearEnabled) || "Y".equals(autoClearEnabled)) {
                PushManager.getInstance(context);
                Intent intent = new Intent(PushManager.appContext, PushReceiver.class);
                intent.setAction("pushreceiver.badge.action");
                intent.putExtra("pushreceiver.badge.type", 4);
                intent.putExtra("pushreceiver.badge.extra", false);
                PushManager.appContext.sendBroadcast(intent);
            }
        }

        // A customer id that differs from logined_cust_id wipes message groups, messages and logs.
        // getCustId's result is dereferenced here, so it must not be null.
        if (!UserInfo.getCustId(context).equals(PrefStore.getString(context, "logined_cust_id"))) {
            TmsLogger.info("ZalreRen:new user");
            MessageDb msgDb = (MessageDb) this.c;
            msgDb.delete("TBL_MSG_GRP", null, null);
            msgDb.delete("TBL_MSG", null, null);
            msgDb.delete("TBL_LOGS", null, null);
        }

        // Device Cert (and UUID)
        String strUuidStatus = "";
        String strOldUUID = PrefStore.getString(context, "uuid");
        // A stored uuid longer than one character after trimming is reused as is; otherwise a new
        // one is derived.
        if (strOldUUID.trim().length() > 1) {
            /* old uuid exists */
            strUuidStatus = "Exists";
            TmsLogger.info("strOldUUID is exists, strOldUUID : " + strOldUUID);
        } else {
            /* old uuid is not */
            String strNewUUID = "";
            final String str_android_id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            final StringBuilder strNewUUIDBuff = new StringBuilder();
            byte[] pADDatas;
            try {
                pADDatas = str_android_id.getBytes("utf8");
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the
                // same UUID. The loop below pads its string with zeros up to 36 characters.
                UUID deviceUuid = UUID.nameUUIDFromBytes(pADDatas);
                if (deviceUuid != null) {
                    /* uuid 공백 채우기 */
                    final int nLeng = 36 - deviceUuid.toString().length();
                    strNewUUIDBuff.append(deviceUuid.toString());
                    for (int k = 0; k < nLeng; k++) {
                        strNewUUIDBuff.append("0");
                    }
                    strNewUUID = strNewUUIDBuff.toString();
                }
            } catch (UnsupportedEncodingException e) {
                e.getStackTrace();
            }

            /* change new uuid */
            if (!strOldUUID.equals(strNewUUID)) {
                TmsLogger.info("ChangeNewUUID : " + strNewUUID);
                PrefStore.putString(context, "uuid", strNewUUID);
                strUuidStatus = "Created";
            } else {
                strUuidStatus = "Exists";
            }
        }

        TmsLogger.info("Device Cert request get UUID : " + strUuidStatus);

        boolean isPushToken = true;
        try {
            // reading a FirebaseMessaging field checks that Firebase Messaging is present
            Class<?> probe = FirebaseMessaging.class;
        } catch (Exception e) {
            TmsLogger.info("com.google.firebase.messaging.FirebaseMessaging doesn't exist");
            isPushToken = false;
        }

        // If PushManager has no token yet, the method returns here and the zalreRen.m request is
        // left to RegistrationCallback, which receives postCallback and this request.
        if (isPushToken) {
            if (!PushManager.getInstance(context).pushTokenSet) {
                // the request is sent once the token task completes
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new RegistrationCallback(postCallback, this));
                return;
            }
            TmsLogger.debug("setPushToken was invoked");
        }

        try {
            // The same requestBody object is handed to ZalreRenCallback. An exception here is only
            // logged, and this method then never calls postCallback.
            JSONObject requestBody = buildRequestBody(null);
            ((NetworkClient) b).request("zalreRen.m", requestBody, new ZalreRenCallback(postCallback, this, requestBody));
        } catch (Exception e) {
            TmsLogger.info(e.toString());
        }
    }

    /**
     * Decides from the stored yesterday date and today's Seoul date whether logs are due. If they
     * are, it posts buildLogJson(date) to collectLog.m through a new LogRequest with a
     * CollectLogCallback.
     */
    public final void sendDailyLog() {
        Context context = (Context) a;

        final String yesterday = PrefStore.getString(context, "yesterday");
        String today = TmsUtils.getSeoulDate();

        boolean isAfter = false;
        try {
            // A failure inside isAfterDate counts as not after, so oneday_log keeps whatever value
            // it had.
            isAfter = TmsUtils.isAfterDate(yesterday, today);
        } catch (Exception ignored) {

        }
        if (isAfter) {
            // a new day: the earlier days' logs are due (clearOldLogs sets "N" once they are sent)
            PrefStore.putString(context, "oneday_log", "Y");
        }

        // Any value other than N sends the log, including an unset flag. An empty yesterday is
        // replaced by today's date, which is stored, so a first run reports today.
        if (!"N".equals(PrefStore.getString(context, "oneday_log"))) {
            String date = yesterday;
            if (yesterday.equals("")) {
                date = TmsUtils.getSeoulDate();
                PrefStore.putString(context, "yesterday", date);
            }

            LogRequest logCollect = new LogRequest(context);
            try {
                JSONObject requestBody = logCollect.buildLogJson(date);
                // A null body from buildLogJson skips sending.
                if (requestBody != null) {
                    ((NetworkClient) logCollect.b).request("collectLog.m", requestBody, new CollectLogCallback(logCollect));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ZalreRenRequest(Context context) {
        super(context);
    }

    public interface Listener {
    }
}
