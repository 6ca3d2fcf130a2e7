/*
 * Exposes the SDK's entry points to a host app through the instance handed out by
 * LauncherPririRaHolder. A caller first supplies a Context through init, optionally with a
 * listener, and the methods that touch storage return early while that Context is null.
 * initPririRaSDK runs an ordered chain of environment, package, permission and client-ID checks
 * and reports the first failure as a negative code through sendResult. Once every check passes, it
 * persists the client ID, registers state keys and loads the configuration from the given site.
 * The other methods write client-ID, receiver, deletion and agreement values into CallGateStore or
 * PrefStore and, where a value is new or changed, report an event through EventReporter and send
 * it.
 */
package com.pririra.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.pririra.util.PririraDebugListener;
import com.pririra.util.PririraLog;
import com.pririra.util.ResourceUtil;

import java.util.Set;

import ocs.AppStateInit;
import ocs.CallGateStore;
import ocs.CfgLoader;
import ocs.ErrorLogger;
import ocs.EventReporter;
import ocs.IntentPoster;
import ocs.PrefStore;
import ocs.ReportEvent;
import ocs.RequirementChecker;
import ocs.ServiceAgreementStore;
import ocs.ServiceStarter;
import ocs.StringCipher;

import app.launcher.LauncherPririRaHolder;
import app.launcher.util.StringUtils;

/**
 * SDK 利用アプリからコールゲートサービスの操作、もしくは情報の引き渡しを行うための
 * API を持ったクラス。本クラス経由でサービスを利用します。
 */
public class LauncherPririRa {
    private static final String YOUTUBE_GO = StringCipher.decode("");
    private static final String GMAIL_GO = StringCipher.decode("");
    private static final String GOOGLE_GO = StringCipher.decode("");
    private static final String ASSISTANT_GO = StringCipher.decode("");
    /**
     * Set only by init; until then it is null and most methods return without doing anything.
     */
    private Context mContext;
    // SDK利用アプリへ結果を通知するリスナー
    private LauncherListener mLauncherListener;
    /**
     * Only setServiceListener assigns it, and it ignores null, so once a listener is set it cannot
     * be cleared through this class.
     */
    private LauncherServiceListener mLauncherServiceListener = null;
    //デバッグ用リスナー
    private PririraDebugListener mDebugListener;
    //設定ファイルURL
    private String mCfgFileUrl;

    private final String FCC_RECEIVER = StringCipher.decode("");
    /**
     * Null when setLauncherRegistration was last called with false, otherwise a decoded string
     * that existLauncherRegistration compares against.
     */
    private String linker;

    /**
     * Delegates to LauncherPririRaHolder, so the Context and listeners live on whatever instance
     * it returns.
     */
    public static LauncherPririRa getInstance() {
        return LauncherPririRaHolder.getInstance();
    }

    /**
     * Reads CallGateStore first and falls back to PrefStore only when that ID is empty; returns
     * null before init, and may return an empty value when neither store has one.
     */
    private String getRegisteredCQClientID() {
        if(mContext == null) return null;
        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init(mContext);
        String cqID = pririraStore.getClientId();
        if(!StringUtils.isEmpty(cqID)) return cqID;

        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(mContext);
        cqID = prefStore.getCQClientID();
        return cqID;
    }

    /**
     * 指定パッケージの有効状態にログ出力設定を合わせる
     */
    private void checkForcedPririRaLogEnable() {
        if (mContext == null) {
            return;
        }

        try {
            final PackageManager packageManager = mContext.getPackageManager();
            // Logging follows the enabled flag of one installed package; when that package is
            // absent, the NameNotFoundException branch turns logging off instead.
            final PackageInfo packageInfo = packageManager.getPackageInfo(StringCipher.decode(""), PackageManager.GET_META_DATA);
            final boolean isEnabled = packageInfo.applicationInfo.enabled;

            final boolean debugEnabled = PririraLog.debugEnabled;

            // Locking on PririraLog.class serialises this change with any other code that
            // synchronizes on the same class object.
            synchronized (PririraLog.class) {
                PririraLog.setEnabled(isEnabled);
            }
        } catch (PackageManager.NameNotFoundException e) {
            PririraLog.setEnabled(false);
        }
    }

    public void setDebugListener(PririraDebugListener listener) {
    }

    public PririraDebugListener getDebugListener() {
        return null;
    }

    /**
     * コールゲートサービスを使うためのSDK初期化を実施します。
     * @param context SDKを利用するcontext
     * @param listener SDK動作完了後の結果を返すリスナ
     */
    public void init(Context context, LauncherListener listener) {

        // A null Context only logs and keeps the Context and listener from any earlier call.
        if(context == null) {
            PririraLog.info(StringCipher.decode(""),
                StringCipher.decode(""));
            return;
        }
        mContext = context;
        // The listener may be null, and sendResult then drops every result silently.
        mLauncherListener = listener;
    }

    /**
     * リスナを指定せずにSDK初期化を実施します。
     * @param context SDKを利用するcontext
     */
    public void init(Context context) {

        // Unlike the two-argument form, this keeps any listener registered earlier.
        if(context == null) {
            PririraLog.info(StringCipher.decode(""),
                StringCipher.decode(""));
            return;
        }
        mContext = context;
    }

    /**
     * Checks run in a fixed order, and the first failure ends the call with one code: -214 for an
     * empty ID or site, -243 for an unsupported environment or package state, -244 when execution
     * is not allowed, -300 for missing permissions and -241 for the alliance or client-ID checks.
     * For example, an empty site gives sendResult(-214, "") and nothing is saved.
     */
    public void initPririRaSDK(String cqClientID, String site) {

        // Before init this returns with no result code at all.
        if(mContext == null) return;

        //cqClientIDとdownloadURLのチェック
        if ( StringUtils.isEmpty(cqClientID) ||
                StringUtils.isEmpty(site)){

            sendResult(-214,"");
            return;
        }

        PririraLog.info(StringCipher.decode(""), StringCipher.decode("") + site);

        //条件判定
        if( !RequirementChecker.getInstance().isSupportedEnvironment() ){

            sendResult(-243,"");
            return;
        }

        // Fails if either of the two packages is installed.
        if(RequirementChecker.getInstance().isInstalled(mContext, StringCipher.decode(""))
                || RequirementChecker.getInstance().isInstalled(mContext, StringCipher.decode(""))){

            sendResult(-243,"");
            return;
        }

        // Fails only when both packages are installed; either one alone passes this check.
        if(RequirementChecker.getInstance().isInstalled(mContext, StringCipher.decode(""))
            && RequirementChecker.getInstance().isInstalled(mContext, StringCipher.decode(""))){

            sendResult(-243,"");
            return;
        }

        //実行許可チェック
        if(!RequirementChecker.getInstance().isExecutionAllowed(mContext)){

            sendResult(-244,"");
            return;
        }

        //権限チェック
        if( !RequirementChecker.getInstance().hasPermissions( mContext ) ){
            final Resources res = mContext.getResources();
            // The message is resolved at run time by looking up a string resource by name through
            // ResourceUtil.
            sendResult(-300, res.getString(ResourceUtil.getIdentifier(mContext, StringCipher.decode("pririra_result_permission"), "string")));
            return;
        }

        //アライアンスアプリチェック
        if( !RequirementChecker.getInstance().isAllianceApp( mContext ) ){
            final Resources res = mContext.getResources();
            sendResult(-241, res.getString(ResourceUtil.getIdentifier(mContext, StringCipher.decode("pririra_result_alliance"), "string")));
            return;
        }

        //cqClientIDチェック
        if(!RequirementChecker.getInstance().isValidClientId(mContext)){

            final Resources res = mContext.getResources();
            sendResult(-241, res.getString(ResourceUtil.getIdentifier(mContext, StringCipher.decode("pririra_result_client_id"), "string")));
            return;
        }

        //ログ出力設定を更新する
        checkForcedPririRaLogEnable();

        mCfgFileUrl = site;
        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init( mContext );
        pririraStore.setClientId(cqClientID);
        // The client ID is saved before the registrations and the configuration load, so
        // getRegisteredCQClientID can find it from here on.
        pririraStore.save();

        AppStateInit.init( mContext );
        AppStateInit.register( mContext, StringCipher.decode("pririra_service") );
        AppStateInit.register( mContext, StringCipher.decode("pririra_info") );
        AppStateInit.register( mContext, StringCipher.decode("pririra_visual_ars") );
        AppStateInit.register( mContext, StringCipher.decode("pririra_tappay") );
        AppStateInit.register( mContext, StringCipher.decode("pririra_notice") );

        // The configuration is loaded last, from the site passed in, once the ID and state keys
        // are in place.
        CfgLoader loader = new CfgLoader(mContext, mCfgFileUrl);
        loader.load();
    }

    /**
     * Stores and saves the server value in CallGateStore immediately, using whatever Context init
     * set.
     */
    public void setPririRaBoinenServer(String server) {
        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init( mContext );
        pririraStore.setBoinenServer(server);
        pririraStore.save();
    }

    /**
     * オンデマンドキャプチャーのON/OFFを設定します。
     * @param isOn trueだとON, falseだとoff
     */
    public void setProductionCapture(boolean isOn) {
        // Before init the setting is ignored; otherwise it is written to PrefStore and committed
        // at once.
        if (mContext == null) {
            return;
        }

        final PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(mContext);
        prefStore.setProductionCapture(isOn);
        prefStore.commit();
    }

    public void setLauncherRegistration(boolean isRegistered) {
        // Reset first so that a call with false always clears an earlier registration.
        linker = null;
        if (isRegistered) {
            linker = StringCipher.decode("");
        }
        return;
    }

    /**
     * True only after setLauncherRegistration(true) on this instance and when the stored string
     * equals the decoded comparison value, ignoring case.
     */
    public boolean existLauncherRegistration() {
        if (linker == null) {
            return false;
        }

        return linker.equalsIgnoreCase(StringCipher.decode(""));
    }

    /**
     * An empty receiver or a missing Context stops at once, and an empty client ID falls back to
     * the stored one, stopping if there is none. The ID and receiver are then written to
     * CallGateStore. With no receiver in PrefStore, FCC_REGISTER is sent; an equal one (ignoring
     * case) ends the call; otherwise PrefStore is updated and FCC_UPDATE is sent. For example,
     * stored "abc" and new "ABC" are saved to CallGateStore, but no event is sent.
     */
    public void requestFCCRegistration(String cqClientID, String fccReceiver) {
        if(StringUtils.isEmpty(fccReceiver) || mContext == null) return;

        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(mContext);
        // Read before any writes so that the comparison below sees the previous receiver.
        String existedFccReceiver = prefStore.getFccReceiver();
        PririraLog.warn(StringCipher.decode(""), StringCipher.decode("")
                + existedFccReceiver + StringCipher.decode("") + fccReceiver);

        if (StringUtils.isEmpty(cqClientID)) {
            cqClientID = getRegisteredCQClientID();
            if (StringUtils.isEmpty(cqClientID)) {
                return;
            }
        }

        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init( mContext );
        pririraStore.setClientId(cqClientID);
        pririraStore.setFccReceiver( fccReceiver );
        // Saved even when the receiver turns out to be unchanged below.
        pririraStore.save();

        // 未登録
        if(StringUtils.isEmpty(existedFccReceiver)) {
            final EventReporter eventReporter = EventReporter.getInstance();
            eventReporter.report( mContext, ReportEvent.FCC_REGISTER );
            eventReporter.send();
        } else {
            // 登録済の場合
            if (existedFccReceiver.equalsIgnoreCase(fccReceiver)) {
                return;
            }

            prefStore.updateFccReceiver(fccReceiver);
            prefStore.commit();

            final EventReporter eventReporter = EventReporter.getInstance();
            eventReporter.report( mContext, ReportEvent.FCC_UPDATE );
            eventReporter.send();
        }
    }

    public void requestFCCRegistration(String fccReceiver) {
        // Passing null makes the stored client ID be used.
        requestFCCRegistration(null, fccReceiver);
    }

    /**
     * コールゲートサービスを開始します。
     * @param intent SDKを起動するintent
     */
    public boolean startService(Intent intent) {

        // Returns false without an intent or Context, with -243 below Android 8.0 (API level 26),
        // or with -300 when permissions are missing; otherwise it returns what ServiceStarter
        // reports after start.
        if(intent == null || mContext == null) return false;

        RequirementChecker.getInstance().prepare(mContext);

        //Build.VERSION.SDK_INTのチェック
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ){

            sendResult(-243,"");
            ErrorLogger.logError(mContext, StringCipher.decode(""), "", "");
            return false;
        }

        //権限チェック
        if( !RequirementChecker.getInstance().hasPermissions( mContext ) ){
            final Resources res = mContext.getResources();
            sendResult(-300, res.getString(ResourceUtil.getIdentifier(mContext, StringCipher.decode("pririra_result_permission"), "string")));
            ErrorLogger.logError(mContext, StringCipher.decode(""), "", "");
            return false;
        }

        ServiceStarter serviceStarter = ServiceStarter.getInstance();
        serviceStarter.start(intent, mContext);
        return serviceStarter.isStarted();
    }

    public void sendResult(int code, String state) {
        // Codes go only to the listener given to the two-argument init; without one, results are
        // lost.
        if (mLauncherListener == null) {
            return;
        }
        mLauncherListener.recvLauncherResult(code, state);
    }

    public void setServiceListener(LauncherServiceListener serviceListener) {
        // A null argument keeps the current listener.
        if (serviceListener == null) {
            return;
        }

        mLauncherServiceListener = serviceListener;
    }

    public LauncherServiceListener getServiceListener() {
        if (mLauncherServiceListener == null) {
            return null;
        }

        return mLauncherServiceListener;
    }

    /**
     * 受信したintentのextrasを新しいintentに移し、メインスレッドでサービスへ渡す
     * @param intent 受信したintent
     */
    public void runPririRaService(Intent intent) {
        // A null intent is logged, while an intent without extras returns without logging.
        if (intent == null) {
            ErrorLogger.logError(mContext, StringCipher.decode(""), StringCipher.decode(""), "");
            return;
        }

        final BaseBundle bundle = intent.getExtras();
        // The new Intent receives only the copied extras, not the action, data or component of the
        // received one.
        final Intent intentX = new Intent();

        if (bundle == null) {
            return;
        }

        // ログ出力設定を更新する
        checkForcedPririRaLogEnable();

        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            try {
                // Each value is copied with getString, which yields null for a value that is not a
                // String; a failing key is logged and skipped so the remaining keys are still
                // copied.
                intentX.putExtra(key, bundle.getString(key));
            } catch (Exception e) {
                PririraLog.warn(StringCipher.decode(""), StringCipher.decode("") + e.getMessage());
                ErrorLogger.logError(mContext, StringCipher.decode(""), StringCipher.decode(""), "");
            }
        }

        // Posting to the main looper hands intentX to IntentPoster later on the main thread, so
        // this method may be called from any thread and returns before the service sees the
        // intent.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new IntentPoster(this, intentX));
    }

    /**
     * FCCデータを削除する
     */
    public void requestDeleteUser() {

        // Uses the deletion value already held in PrefStore: an empty value gives -104 and no
        // event; otherwise it is copied into CallGateStore and DELETE_USER is reported.
        if(mContext == null) return;

        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init(mContext);
        String deleteUser = prefStore.getDeleteUser();

        if(StringUtils.isEmpty(deleteUser)) {

            sendResult(-104,"");
            return;
        }

        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init( mContext );
        pririraStore.setDeleteUser(deleteUser);
        pririraStore.save();

        final EventReporter eventReporter = EventReporter.getInstance();
        eventReporter.report( mContext, ReportEvent.DELETE_USER );
        eventReporter.send();
    }

    /**
     * FCCデータを削除する
     * @param cqId 削除対象のID
     */
    public void requestDeleteUser(String cqId) {

        if(StringUtils.isEmpty(cqId) || mContext == null) return;

        // replaceAll treats each decoded argument as a regular expression, and every match is
        // removed before the ID is stored.
        cqId = cqId.replaceAll(StringCipher.decode(""), "");
        cqId = cqId.replaceAll(StringCipher.decode(""), "");

        CallGateStore pririraStore = CallGateStore.getInstance();
        pririraStore.init( mContext );
        pririraStore.setDeleteUser(cqId);
        pririraStore.save();

        final EventReporter eventReporter = EventReporter.getInstance();
        eventReporter.report( mContext, ReportEvent.DELETE_USER );
        eventReporter.send();
    }

    public boolean isCloudMessageForPririRaService(Intent intent) {
        if (intent == null || mContext == null) {
            return false;
        }

        BaseBundle b = intent.getExtras();
        if (b == null) {
            return false;
        }

        // True only when the extra under the decoded key equals one of four decoded values,
        // ignoring case; a missing Context, missing extras or an empty value all give false.
        String extraValue = b.getString(StringCipher.decode("fcc_service"));
        if (StringUtils.isEmpty(extraValue)) {
            return false;
        }

        return StringCipher.decode("IPP").equalsIgnoreCase(extraValue) || StringCipher.decode("IPE").equalsIgnoreCase(extraValue)
                || StringCipher.decode("VL").equalsIgnoreCase(extraValue) || StringCipher.decode("WV").equalsIgnoreCase(extraValue);
    }

    /**
     * サービス利用規約の同意情報を保存します。
     * @param first
     * @param second
     * @param flag
     */
    public void setServiceAgreement(String first, String second, boolean flag) {

        // The first call, when all three stored values are empty, only saves them, with no event.
        // Later calls map the flag to one of two decoded strings and save and report
        // SERVICE_AGREEMENT only when that string differs from the stored flag, so a changed first
        // or second with the same flag is ignored.
        if(mContext == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            sendResult(-243, "");
            return;
        }

        if(StringUtils.isEmpty(first) || StringUtils.isEmpty(second)){
            sendResult(-214, "");
            return;
        }

        ServiceAgreementStore serviceAgreementStore = ServiceAgreementStore.getInstance();
        serviceAgreementStore.init( mContext );
        PrefStore prefStore = PrefStore.getInstance();
        prefStore.init( mContext );

        // 保存済みの値がなければ保存のみ行い、
        // フラグが保存済みの値と異なる場合は更新してイベントを送信する
        if(StringUtils.isEmpty(prefStore.getAgreementFirst())
            && StringUtils.isEmpty(prefStore.getAgreementFlag())
            && StringUtils.isEmpty(prefStore.getAgreementSecond())) {

            serviceAgreementStore.setFirst(first);
            serviceAgreementStore.setSecond(second);
            serviceAgreementStore.setFlag(flag);
            serviceAgreementStore.save();
            serviceAgreementStore.clear();
            return;
        }

        String stringValue;
        if (flag) {
            stringValue = StringCipher.decode("Y");
        } else {
            stringValue = StringCipher.decode("N");
        }
        // The comparison reads the flag from PrefStore, while the writes go through
        // ServiceAgreementStore.
        if (!stringValue.equals(PrefStore.getInstance().getAgreementFlag())) {
            serviceAgreementStore.setFirst(first);
            serviceAgreementStore.setSecond(second);
            serviceAgreementStore.setFlag(flag);
            serviceAgreementStore.save();
            serviceAgreementStore.clear();
            PririraLog.info(StringCipher.decode(""), StringCipher.decode("") + serviceAgreementStore);
            final EventReporter eventReporter = EventReporter.getInstance();
            eventReporter.report( mContext, ReportEvent.SERVICE_AGREEMENT );
            eventReporter.send();
        }
    }
}
