/*
 * Links the app with the com.ahnlab.v3mobileplus package through a lazily built singleton. The
 * singleton checks that package's install, version and signing certificate, and binds to its
 * service through SdkHolder. When binding keeps failing it falls back to FallbackCallback, and it
 * routes remote callbacks to the registered listener lists. Scan results arrive through
 * onScanResult, may be resolved on a background thread by LookupResult, and are folded into the
 * shared scanResult field together with the verifySignature outcome. The flags and authorized
 * fields are set by initialize and cleared by resetState or an action-2 connect, and they change
 * how later results are shaped before listeners see them.
 */
package app.remote;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import androidx.datastore.preferences.protobuf.m_2;

import com.ahnlab.v3mobileplus.interfaces.DebuggerManager;
import com.ahnlab.v3mobileplus.interfaces.MemoryCheckManager;

import java.util.ArrayList;

import app.startup.ActivityTracker;
import bridge.FallbackCallback;
import callback.RemoteCallback;
import json.JsonArray;
import json.JsonException;
import json.JsonObject;
import lookup.LookupResult;
import lookup.LookupRunnable;
import network.NetworkUtil;
import sdk.SdkHolder;
import tamper.DetectionResultHandler;
import tamper.MalwareReporter;
import tamper.TamperGuard;

public final class V3Manager
        implements RemoteCallback
{
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object from any
     * thread.
     */
    public static volatile V3Manager instance = null;
    /**
     * Set only by the first getInstance call, so contexts passed to later calls are ignored; every
     * package lookup and activity start here uses this one.
     */
    public static Context appContext = null;

    /**
     * Connection state: connectInternal sets 3 for action 2 and sets 1 after the protection reset
     * unless it is already 2. resetState acts whenever it equals 2.
     */
    public int state = 0;
    /**
     * Seconds to wait for a start event before the handler reports a timeout. connectInternal
     * zeroes it for every action except 4 and 5, so only an action-5 connect can use a value set
     * beforehand.
     */
    public int retryDelay = 0;
    /**
     * True while a delayed timeout message is outstanding; the handler and a start event in
     * onEventReceived clear it.
     */
    public boolean pendingMessage = false;
    /**
     * Last action passed to a connect that got past the install and version checks. Its starting
     * value of 1, together with a state other than 2, makes resetState do nothing.
     */
    public int action = 1;
    public SdkHolder sdkHolder = null;

    public ArrayList<StateListener> stateListeners = null;
    public ArrayList<ListResultListener> resultListeners = null;
    public ArrayList<LoginService> eventListeners = null;
    public ArrayList<LifecycleListener> lifecycleListeners = null;
    public ArrayList<DetectionListener> detectionListeners = null;
    public ArrayList<CompletionListener> scanListeners = null;
    public ArrayList<CloseListener> closeListeners = null;
    public ArrayList<DeviceInfo> actionListeners = null;
    public ArrayList<StatusListener> statusListeners = null;
    public ArrayList<StopListener> stopListeners = null;
    public ArrayList<ErrorListener> updateListeners = null;
    public ArrayList<ChannelPolicy> errorListeners = null;

    public final HtmlPatterns packageChecker = new HtmlPatterns();

    /**
     * Combined scan outcome. The fixed codes and "0" set it directly, while other lookup results
     * and the direct path OR in the signature bit. resetState(2) and an action-2 connect set it
     * back to 0.
     */
    public int scanResult = 0;
    /**
     * Bit mask set to 1079 by initialize and to 0 by resetState(2). Its 16 bit (1079 & 16 = 16)
     * turns on the debugger-report handling for detections and finished scans.
     */
    public int flags = 0;
    /**
     * Set by initialize and cleared after an action-2 connect; while true, onScanResult passes the
     * root report through stripMarketEntry.
     */
    public boolean authorized = false;

    // Fires after the retry delay; reports code 110 if no start event arrived meanwhile.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            // retryDelay is checked as well, so a delay zeroed by a later connect suppresses the
            // notice even for a message already queued. Clearing pendingMessage keeps a second
            // queued message from reporting again.
            if (retryDelay > 0 && pendingMessage) {
                notifyLifecycle(110);
                pendingMessage = false;
            }
        }
    };

    public V3Manager() {
        new Bundle();
        sdkHolder = new SdkHolder(1);

        // Every listener list starts empty and non-null. The notifiers still test for null, which
        // matters only if a public field is later set to null.
        stateListeners = new ArrayList<StateListener>();
        resultListeners = new ArrayList<ListResultListener>();
        eventListeners = new ArrayList<LoginService>();
        lifecycleListeners = new ArrayList<LifecycleListener>();
        detectionListeners = new ArrayList<DetectionListener>();
        scanListeners = new ArrayList<CompletionListener>();
        closeListeners = new ArrayList<CloseListener>();
        actionListeners = new ArrayList<DeviceInfo>();
        statusListeners = new ArrayList<StatusListener>();
        stopListeners = new ArrayList<StopListener>();
        updateListeners = new ArrayList<ErrorListener>();
        errorListeners = new ArrayList<ChannelPolicy>();
    }

    /**
     * The unlocked read avoids locking once the manager exists. The second check inside the lock
     * stops two racing first callers from each building a manager.
     */
    public static V3Manager getInstance(Context context) {
        if (instance == null) {
            synchronized (V3Manager.class) {
                if (instance == null) {
                    appContext = context;
                    instance = new V3Manager();
                }
            }
        }

        return instance;
    }

    // True only for a single entry whose fields all report nothing found.
    public static Boolean isClean(JsonArray result) {
        ArrayList<Object> values = result.values;
        try {
            JsonObject jsonObj;
            if (!values.isEmpty()) {
                // Exactly one entry is required, so an empty array or an array of two all-zero
                // entries both yield false.
                if(values.size() == 1) {
                    jsonObj = result.get(0);
                    int ret = (int)jsonObj.get("ret");
                    int reason = (int)jsonObj.get("reason");
                    String description = (String)jsonObj.get("description");
                    int detectedType = (int)jsonObj.get("detectedType");
                    int ruleid = (int)jsonObj.get("ruleid");
                    if(ret == 0 && description.isEmpty()
                            && reason == 0 && detectedType == 0 && ruleid == 0)
                    {
                        return true;
                    }
                }
            }
        } catch(Exception e) {
        }
        // A field whose value is null or of another type throws into the empty catch above and
        // ends here as false.
        return false;
    }

    // Drops the TeamViewer market package from a rule 100000 result; a result holding only it becomes empty.
    public static String stripMarketEntry(String root) {
        // Null or empty input comes back unchanged without parsing.
        if(root == null || root.isEmpty()) {
            return root;
        }

        JsonObject jsonObj;
        String description = null;
        int ruleid = 0;

        jsonObj = new JsonObject(root);
        description = jsonObj.get("description").toString();
        ruleid = Integer.parseInt(jsonObj.get("ruleid").toString());

        // Both conditions must hold: a ruleid other than 100000 returns the input unchanged even
        // when the description names the package.
        if(ruleid == 100000 && description.contains("com.teamviewer.host.market")) {
            String[] arr = description.split(";");
            StringBuilder builder = new StringBuilder();

            // Without a ";" the package is the description's only part, so a fresh object is
            // returned instead. It has zero detectedType, reason, ruleid and ret and an empty
            // description, and any description holding the name without a separator takes this
            // path too.
            if(arr.length == 1) {
                String str = "";
                JsonObject json = new JsonObject();
                json.put(0, "detectedType");
                json.put(0, "reason");
                json.put(0, "ruleid");
                json.put(str, "description");
                json.put(0, "ret");
                return json.toString();
            }

            // Example: parts "a", the market package and "b" rebuild as "a;b", with the separator
            // added only before the second and later kept parts.
            for(String v3mobile: arr) {
                if(!v3mobile.equals("com.teamviewer.host.market")) {
                    if(builder.length() != 0) {
                        builder.append(";");
                    }
                    builder.append(v3mobile);
                }
            }

            jsonObj.values.remove(description);
            jsonObj.put(builder.toString(), "description");
            return jsonObj.toString();
        }

        return root;
    }

    /**
     * Synchronized so two connects never run connectInternal at once; connectInternal itself takes
     * no lock.
     */
    public final synchronized int connect(int action) {
        int retVal = connectInternal(action);
        return retVal;
    }

    /**
     * Replies for other packages are dropped, and error replies go straight to detection
     * listeners. Otherwise the "auth" value decides between a background lookup and an immediate
     * report of the "root" value.
     */
    public final void onScanResult(String packageName, int requestCode, int errorCode, String result) {
        String str = appContext.getPackageName();
        if(!packageName.equals(str)) {
            return;
        }

        // Any positive error code reports an empty root with result 1 and skips parsing; zero and
        // negative codes fall through to the JSON handling.
        if(errorCode > 0) {
            if(detectionListeners != null && detectionListeners.size() > 0) {
                for(DetectionListener detectionListener : detectionListeners) {
                    detectionListener.onDetected("", 1, requestCode);
                }
            }
            return;
        }

        try {
            JsonObject jo = new JsonObject(result);
            String root = null;
            // A JsonException from parsing or reading these keys is swallowed by the catch at the
            // end, so no listener is called.
            result = jo.get("auth").toString();
            root = jo.get("root").toString();
            final int reqCode = requestCode;
            jo.get("root");

            // Filtering happens before the lookup branch, so both the background path and the
            // direct path report the filtered root.
            if(authorized) {
                root = stripMarketEntry(root);
            }

            // do/while(false) lets break jump to the direct report below. Only a non-empty auth
            // that is not a negative integer reaches the background lookup and its return.
            do {
                if(result != null && !result.isEmpty()) {
                    try {
                        // A non-numeric auth throws here, and the empty catch lets it continue
                        // like a non-negative number. Example: "-1" breaks out, while "7" or "abc"
                        // starts a lookup.
                        if(Integer.parseInt(result) < 0) {
                            break;
                        }
                    } catch(Exception ignored) {

                    }

                    final String finalRoot;
                    LookupResult lookupResult = new LookupResult();
                    finalRoot = root;

                    // Runs once the lookup finishes. It repeats ScanCallback's mapping of result
                    // codes but reports to detection listeners instead of scan listeners.
                    LookupResult.Callback lookupCallback = new LookupResult.Callback() {
                        @Override
                        public final void onResult(final String result) {
                            int scannedCode = 1;
                            // The update of the shared scanResult is locked on the manager, the
                            // same lock verifySignature, connect and the listener add and remove
                            // methods use.
                            synchronized (V3Manager.this) {
                            // The four -20xx codes store the default 1, while -2 and -4 are stored
                            // as is, replacing any earlier value.
                            if(result.equals("-2004")) {
                                scanResult = scannedCode;
                            } else if(result.equals("-2008")) {
                                scanResult = scannedCode;
                            } else if(result.equals("-2009")) {
                                scanResult = scannedCode;
                            } else if(result.equals("-2011")) {
                                scanResult = scannedCode;
                            } else if(result.equals("-2")) {
                                scannedCode = -2;
                                scanResult = scannedCode;
                            } else if(result.equals("-4")) {
                                scannedCode = -4;
                                scanResult = scannedCode;
                            } else if(result.equals("0")) {
                                // "0" replaces scanResult with just the signature bit: 0 when
                                // verifySignature returns 0, and 1 for any of its error codes.
                                scanResult = verifySignature() == 0 ? 0 : 1;
                            } else {
                                // Any other result keeps earlier bits; for example, a prior 1 and
                                // a good signature give 1 | 0 = 1.
                                int savedResult = scanResult;
                                scannedCode = verifySignature() == 0 ? 0 : 1;
                                scanResult = savedResult | scannedCode;
                            }
                            }

                            if(detectionListeners != null && detectionListeners.size() > 0) {
                                for(DetectionListener detectionListener : detectionListeners) {
                                    // With the 16 bit set and a non-empty root, a detectedType of
                                    // 0, or of 8 and above, goes through DebuggerManager.b before
                                    // delivery. Any other type, and an empty root, is delivered
                                    // unchanged.
                                    if ((flags & 16) == 16) {
                                        if(!finalRoot.isEmpty()) {
                                            JsonObject rootJson = new JsonObject(finalRoot);
                                            int type = (int) rootJson.get("detectedType");
                                            if (type >= 8 || type == 0) {
                                                int v3mobile = scanResult;
                                                DebuggerManager instance = DebuggerManager.c();
                                                instance.getClass();
                                                detectionListener.onDetected(DebuggerManager.b(finalRoot), v3mobile, reqCode);
                                            } else {
                                                int tmpResult = scanResult;
                                                detectionListener.onDetected(finalRoot, tmpResult, reqCode);
                                            }
                                        } else {
                                            int tmpResult = scanResult;
                                            detectionListener.onDetected(finalRoot, tmpResult, reqCode);
                                        }
                                    } else {
                                        int tmpResult = scanResult;
                                        detectionListener.onDetected(finalRoot, tmpResult, reqCode);
                                    }
                                }
                            }
                        }
                    };

                    // The lookup runs on its own thread and onScanResult returns at once;
                    // listeners hear only when the callback fires.
                    new Thread(new LookupRunnable(lookupResult, result, lookupCallback)).start();
                    return;
                }
            } while(false);

            // Direct path, taken for an empty or negative auth. Example: a prior scanResult of 0
            // and a verifySignature result of 203 give 0 | 1 = 1.
            int tmpResult = verifySignature() == 0 ? 0 : 1;
            int savedResult = scanResult;
            scanResult = savedResult | tmpResult;

            if(detectionListeners == null || detectionListeners.size() <= 0) {
                return;
            }

            for(DetectionListener detectionListener : detectionListeners) {
                // Same delivery rule as in the lookup callback: without the 16 bit the root goes
                // out unchanged.
                if((flags & 16) != 16) {
                    tmpResult = scanResult;
                    detectionListener.onDetected(root, tmpResult, requestCode);
                } else if(!root.isEmpty()) {
                    JsonObject rootJson = new JsonObject(root);
                    int type = (int) rootJson.get("detectedType");
                    if (type >= 8 || type == 0) {
                        tmpResult = this.scanResult;
                        DebuggerManager instance = DebuggerManager.c();
                        instance.getClass();
                        detectionListener.onDetected(DebuggerManager.b(root), tmpResult, requestCode);
                    } else {
                        tmpResult = this.scanResult;
                        detectionListener.onDetected(root, tmpResult, requestCode);
                    }
                } else {
                    tmpResult = this.scanResult;
                    detectionListener.onDetected(root, tmpResult, requestCode);
                }
            }
        } catch(JsonException e) {

        }
    }

    /**
     * Does nothing while action is 1 and state is not 2. Type 2 clears scanResult and flags and
     * resets the SDK holder but leaves authorized as it is; any other type only cancels the queued
     * timeout message.
     */
    public final synchronized void resetState(int resetType) {
        if (this.action != 1 || this.state == 2) {
            if(resetType == 2) {
                this.scanResult = 0;
                this.flags = 0;

                SdkHolder sdkHolder = this.sdkHolder;
                sdkHolder.resetSdk();
            }
            else {
                this.handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Every non-null result listener gets the same list object, so a listener that changes it
     * affects the listeners after it.
     */
    public final void notifyResults(ArrayList results) {
        if(this.resultListeners != null && this.resultListeners.size() > 0) {
            for(ListResultListener listener : this.resultListeners) {
                if(listener != null) {
                    listener.onResults(results);
                }
            }
        }
    }

    /**
     * Handles a remote event for this app's package. Type 0 means connected and started; any other
     * type is reported as an error code and an update, after an optional "RA" check of the
     * message.
     */
    public final void onEventReceived(int eventType, String msg, String appPackageName) {
        if(!appPackageName.equals(appContext.getPackageName())) {
            return;
        }

        ArrayList<LifecycleListener> lifecycles = this.lifecycleListeners;
        ArrayList<StateListener> states = this.stateListeners;

        if(eventType == 0) {
            if(states != null && states.size() > 0) {
                for(StateListener stateListener : states) {
                    stateListener.onConnected();
                }
            }

            if(lifecycles != null && lifecycles.size() > 0) {
                for(LifecycleListener lifecycle : lifecycles) {
                    // These run inside the loop, so with no lifecycle listeners the timeout
                    // message stays queued and the handler can still report 110.
                    this.pendingMessage = false;
                    this.handler.removeCallbacksAndMessages(null);
                    lifecycle.onStart();
                }
            }
        } else {
            if(msg != null && !msg.isEmpty()) {
                try {
                    JsonObject json = new JsonObject(msg);
                    Object raValue = json.get("RA");
                    if(raValue instanceof String) {
                        String ra = (String)raValue;
                        // An "RA" value of "N" posts PackageCheckTask to the main looper, so it
                        // runs after this method returns.
                        if(ra.equals("N")) {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            Runnable task = new PackageCheckTask();
                            mainHandler.post(task);
                        }
                    } else {
                        // A non-string RA raises a type mismatch that the empty catch swallows, as
                        // it does a parse failure, so the error and update callbacks below still
                        // run.
                        throw JsonObject.typeMismatch("RA", "string", raValue);
                    }
                } catch (Exception e) {
                }
            }

            // The event type itself is passed as the error code.
            if(states != null && states.size() > 0) {
                for(StateListener stateListener : states) {
                    stateListener.onError(eventType);
                }
            }

            if(lifecycles != null && lifecycles.size() > 0) {
                for(LifecycleListener lifecycle : lifecycles) {
                    lifecycle.onUpdate();
                }
            }
        }

    }

    /**
     * Calls onLogin on each non-null event listener; the name argument is not passed on.
     */
    public final void notifyEvents(String name) {
        ArrayList<LoginService> events = this.eventListeners;
        if(events != null && events.size() > 0) {
            for(LoginService job : events) {
                if(job != null) {
                    job.onLogin();
                }
            }
        }
    }

    /**
     * There is no duplicate check: a reporter added twice receives each notifyResults call twice,
     * and one removeResultListener call removes only one copy.
     */
    public final synchronized void addResultListener(MalwareReporter reporter) {
        if(this.resultListeners != null && reporter != null) {
            this.resultListeners.add(reporter);
        }
    }

    // Returns 0 only when V3 Mobile Plus has a single signer with the expected certificate.
    @SuppressLint(value="PackageManagerGetSignatures")
    public final synchronized int verifySignature() {
        // Codes besides 0: 201 if any exception is thrown, including NameNotFoundException for an
        // absent package, and 202 if no package info comes back. A signer count other than one, or
        // a non-matching certificate, gives 203, and a native memory-map check reporting 1 gives
        // 204.
        try {
            Context context = appContext;
            Signature[] signers = null;
            // From API 28 the signers come from signingInfo.getApkContentsSigners; older releases
            // read the signatures field requested with GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageManager packageMgr = context.getPackageManager();
                PackageInfo info = packageMgr.getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_SIGNING_CERTIFICATES);
                if (info == null) {
                    return 202;
                } else {
                    SigningInfo signingInfo = info.signingInfo;
                    Signature[] signatures = signingInfo.getApkContentsSigners();
                    signers = signatures;
                }
            } else {
                PackageManager packageMgr = context.getPackageManager();
                PackageInfo info = packageMgr.getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_SIGNATURES);
                if (info == null) {
                    return 202;
                }

                Signature[] signatures = info.signatures;
                signers = signatures;
            }

            // The count check comes before the memory check, so a package with two signers returns
            // 203 without making the native call.
            if (1 != signers.length) {
                return 203;
            } else {
                MemoryCheckManager.a().getClass();
                try {
                    // Only a result of exactly 1 fails here; an exception from the native check is
                    // ignored and the certificate comparison still runs.
                    if (MemoryCheckManager.nativeCheckBaseMemoryMap() == 1) {
                        return 204;
                    }
                } catch(Exception e) {

                }

                int count = signers.length;

                int index = 0;
                while(index < count) {

                    // toCharsString gives the certificate as hex text, which is compared whole
                    // against the embedded expected value.
                    if(signers[index].toCharsString().equals("3082019b30820104a00302010202044b84b93a300d06092a864886f70d01010505003011310f300d0603550403130641686e4c61623020170d3130303232343035323933305a180f32303630303231323035323933305a3011310f300d0603550403130641686e4c616230819f300d06092a864886f70d010101050003818d0030818902818100ea026802bd244414697938a78ab685223204cc216bf698619f2428e14e5b3d0de8658d0cd6807480455131a3017718bd0318d59c47edda6b41feaaddb87c8803330640ae87bdf3d521aa3c7c065cdd049d4fa2b76c6047fd3ae7cacebf953bbb1a4e39ab1cace6e5d66d30a49396ca7d3a5e83402054a43b404f7b64060468e70203010001300d06092a864886f70d010105050003818100e0fddd199b6a32462cb12b69c6e10c0fc3fe19629bf6d0d0edc2d25aacc06cd08e1397c241b52be68ba24e02ad2efab799dc919d6dc1c9303d5850dab346a4b254f5692c9a5165c74d599974d895baf88b0de1b9da9309546bf762bc420bca74e8e2dc2087f01a389a03e2916cf2504b3427facf2a1bb4add493324b51dd5192")) {
                        return 0;
                    }

                    ++index;
                }

                return 203;
            }
        }
        catch (Exception e)
        {
            return 201;
        }
    }

    /**
     * Every lifecycle listener gets onFinish; the code argument (110, 107 or a bind result from
     * the callers here) does not reach them.
     */
    public final void notifyLifecycle(int code) {
        ArrayList<LifecycleListener> lifecycles = this.lifecycleListeners;
        if(lifecycles != null && lifecycles.size() > 0) {
            for(LifecycleListener lifecycle : lifecycles) {
                lifecycle.onFinish();
            }
        }

    }

    /**
     * Requires a com.ahnlab.v3mobileplus versionCode above 1964 and returns 112 otherwise,
     * including when the package is absent.
     */
    public final synchronized int initialize() {
        HtmlPatterns checker = this.packageChecker;
        Context context = appContext;
        checker.getClass();

        try {
            PackageManager packageMgr = context.getPackageManager();
            PackageInfo pkgInfo = packageMgr.getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_META_DATA);

            if(pkgInfo == null || pkgInfo.versionCode <= 1964) {
                return 112;
            }
        } catch(Exception e) {
            return 112;
        }

        // flags and authorized are set before the SDK call, so they stay set even when that call
        // returns an error code.
        int token = 1079;
        this.flags = token;
        this.authorized = true;

        SdkHolder sdkHolder = this.sdkHolder;
        // The result of the SDK's z call, made with 55 and this package's name, goes straight back
        // to the caller.
        return sdkHolder.getSdk(appContext).z(55, appContext.getPackageName());
    }

    /**
     * Removes one occurrence; the contains check makes an unknown reporter a no-op.
     */
    public final synchronized void removeResultListener(MalwareReporter reporter) {
        if(this.resultListeners != null && this.resultListeners.contains(reporter)) {
            this.resultListeners.remove(reporter);
        }
    }

    /**
     * Takes a TamperGuard.SdkListener, held in the list as a StateListener; a listener not in the
     * list is ignored.
     */
    public final synchronized void removeStateListener(TamperGuard.SdkListener listener) {
        {
            if(this.stateListeners != null && this.stateListeners.contains(listener)) {
                this.stateListeners.remove(listener);
            }
        }
    }

    public final synchronized void removeDetectionListener(DetectionResultHandler detectionHandler) {
        {
            if(this.detectionListeners != null && this.detectionListeners.contains(detectionHandler)) {
                this.detectionListeners.remove(detectionHandler);
            }
        }
    }

    /**
     * Checks the install and the version required by the action, may open the V3 interface
     * activity, binds to the service with retries and a fallback, then performs the action.
     * Returns 0 on success, 101 for an absent package, 112 or 114 from the version checks, and 107
     * when binding failed while offline. Otherwise it returns the bind result, or 103 if the
     * action-2 steps throw.
     */
    public final int connectInternal(int action) {
        try {
            int ok = 0;

            Context context;
            PackageManager packageMgr = appContext.getPackageManager();
            try {
                // This lookup only records whether the package exists; NameNotFoundException means
                // it is absent and the call returns 101.
                packageMgr.getPackageInfo("com.ahnlab.v3mobileplus", 16384);
                ok = 1;
            } catch(PackageManager.NameNotFoundException e) {
                ok = 0;
            }

            if(ok == 0){
                return 101;
            }

            HtmlPatterns packageChecker = this.packageChecker;
            // Action 4 always returns here: 114 when the versionCode is above 1964, otherwise 112.
            if(action == 4) {
                context = appContext;
                packageChecker.getClass();
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_META_DATA);
                    if(packageInfo != null && packageInfo.versionCode > 1964) {
                        return 114;
                    }
                } catch(Exception e) {
                }
                return 112;
            } else if(action != 5) {
                // Actions other than 4 and 5 drop any configured delay, so only action 5 can
                // schedule the timeout message below.
                retryDelay = 0;
            } else {
                context = appContext;
                packageChecker.getClass();
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.ahnlab.v3mobileplus", PackageManager.GET_META_DATA);
                    // Action 5 needs a versionCode above 2487; an absent package or a lookup error
                    // also gives 112.
                    if(packageInfo == null || packageInfo.versionCode <= 2487) {
                        return 112;
                    }
                } catch(Exception e) {
                    return 112;
                }
            }

            context = appContext;
            packageMgr = context.getPackageManager();

            try {
                // The install is checked again right before binding and returns 101 if the package
                // is gone by now.
                packageMgr.getPackageInfo("com.ahnlab.v3mobileplus", 16384);
            } catch(PackageManager.NameNotFoundException nameNotFoundException) {
                return 101;
            }

            // Open the V3 interface activity; the second component is tried when the first fails.
            while(!NetworkUtil.isOnline(appContext)) {
                try {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.ahnlab.v3mobileplus", "com.ahnlab.v3mobileplus.interfaces.legacywebinterface.WebInterfaceActivity");
                    intent.setComponent(comp);
                    intent.addFlags(0x10000000);
                    context = appContext;
                    ActivityTracker.beforeStartActivity();
                    context.startActivity(intent);
                } catch(Exception e) {
                    try {
                        Intent intent = new Intent();
                        ComponentName comp = new ComponentName("com.ahnlab.v3mobileplus", "com.ahnlab.v3mobileplus.interfaces.interface.WebInterfaceActivity");
                        intent.setComponent(comp);
                        intent.addFlags(0x10000000);
                        context = appContext;
                        ActivityTracker.beforeStartActivity();
                        context.startActivity(intent);

                    } catch(Exception e2) {
                    }
                }

                // The break makes the loop a single pass, so the activity is opened only when the
                // device is offline, and at most once per connect.
                break;
            }

            // action is recorded only after every early return above has been passed.
            this.action = action;
            int retryDelay = this.retryDelay;
            if(retryDelay > 0) {
                this.pendingMessage = true;
                // The delay is in seconds: a retryDelay of 3 posts message 0 after 3000 ms. A
                // start event in onEventReceived cancels it; otherwise the handler reports 110.
                this.handler.sendEmptyMessageDelayed(0, ((long)(retryDelay * 1000)));
            }

            SdkHolder holder = this.sdkHolder;
            Context context1 = appContext;
            // A new client replaces the holder's SDK when there is none or when an earlier connect
            // fell back (type 2).
            if(holder.sdk == null || holder.connectionType == 2) {
                holder.sdk = new V3MobileClient(context1);
                holder.connectionType = 1;
            }

            V3MobileClient binderSdk = (V3MobileClient) holder.sdk;
            IInterface service = binderSdk.service;
            int result = 103;
            int serviceResult;
            // A live binder counts as connected with 0. Otherwise bind is tried, and a 103 from it
            // starts the activity-plus-bind retries.
            if(service != null && service.asBinder().isBinderAlive()) {
                serviceResult = 0;
            } else {
                Context serviceContext = binderSdk.context;
                serviceResult = binderSdk.bind(serviceContext);
                if(serviceResult == 103) {
                    // Open the interface activity and bind again, up to three more times.
                    int attempts = 0;
                    // Example: if every bind returns 103, the loop runs three times, making four
                    // bind calls in all, and falls through with 103.
                    do {
                        try {
                            Intent intent = new Intent();
                            ComponentName comp = new ComponentName("com.ahnlab.v3mobileplus", "com.ahnlab.v3mobileplus.interfaces.legacywebinterface.WebInterfaceActivity");
                            intent.setComponent(comp);
                            intent.addFlags(0x10000000);
                            ActivityTracker.beforeStartActivity();
                            serviceContext.startActivity(intent);
                        } catch(Exception e) {
                            try {
                                Intent intent = new Intent();
                                ComponentName comp = new ComponentName("com.ahnlab.v3mobileplus", "com.ahnlab.v3mobileplus.interfaces.interface.WebInterfaceActivity");
                                intent.setComponent(comp);
                                intent.addFlags(0x10000000);
                                ActivityTracker.beforeStartActivity();
                                serviceContext.startActivity(intent);
                            } catch(Exception e2) {
                            }
                        }
                        serviceResult = binderSdk.bind(serviceContext);
                        attempts++;
                    } while(serviceResult == 103 && attempts < 3);
                }
            }

            // The holder switches to FallbackCallback and marks type 2, so the next connect builds
            // a new client again; being online turns the result into success.
            if(serviceResult == 103) {
                holder.connectionType = 2;
                holder.sdk = new FallbackCallback(context1);
                if(NetworkUtil.isOnline(context1)) {
                    serviceResult = 0;
                }
            }

            int sdkType = action;
            // Actions 1, 4 and 5 register this manager as the callback target of the current SDK,
            // which may be the fallback one.
            if(sdkType == 1 || sdkType == 4 || sdkType == 5) {
                holder.getSdk(appContext).v(this);
            }

            // A failure while offline always returns 107, whatever bind returned; the lifecycle
            // finish notice goes out only when a delay is configured.
            if(serviceResult != 0 && !NetworkUtil.isOnline(appContext)) {
                if(this.retryDelay > 0) {
                    this.notifyLifecycle(107);
                }

                return 107;
            }

            // Online, only bind codes other than 103 get here, because 103 was already turned into
            // 0 when online.
            if(serviceResult != 0) {
                if(this.retryDelay > 0) {
                    this.notifyLifecycle(serviceResult);
                }

                return serviceResult;
            }

            m_2 sdk = holder.getSdk(appContext);
            Context context2 = appContext;
            // The action itself is passed to the SDK with this package's name; this happens only
            // after the connection check succeeded.
            sdk.u(action, context2, "XXXX-XXXX-XXXX-XXXX-XXXX", context2.getPackageName());

            if(action != 1) {
                if(action == 2) {
                    try {
                        // Action 2 sets state 3 before calling the SDK's e, so the state change
                        // stays even if a later step throws.
                        this.state = 3;
                        holder.getSdk(appContext).e();
                        HtmlPatterns checker = this.packageChecker;
                        Context checkContext = appContext;
                        checker.getClass();

                        boolean newerVersion = false;
                        try {
                            PackageInfo info = checkContext.getPackageManager().getPackageInfo("com.ahnlab.v3mobileplus", 128);
                            newerVersion = info != null && info.versionCode > 2031;
                        } catch (Exception e) {
                        }

                        // x(-999) is sent only when the installed versionCode is above 2031; a
                        // lookup failure leaves newerVersion false and skips it.
                        if(newerVersion) {
                            this.sdkHolder.getSdk(appContext).x(-999);
                        }

                        this.scanResult = 0;
                        holder.resetSdk();
                        // result becomes serviceResult, which is 0 here. If any step above throws,
                        // result keeps its initial 103 and the holder is still reset.
                        result = serviceResult;
                    } catch (Exception e) {
                        holder.resetSdk();
                    }

                    // authorized is cleared whether or not the steps succeeded, so later scan
                    // roots are no longer filtered.
                    this.authorized = false;
                    return result;
                }

                // Actions other than 1, 2, 4 and 5 return here without the protection reset or a
                // state change.
                if(action != 4 && action != 5) {
                    return serviceResult;
                }
            }

            ProtectionManager protection = ProtectionManager.getInstance(appContext);
            protection.getClass();
            // Resets ProtectionManager's static state before the connection is marked as up.
            ProtectionManager.resetState();

            // State 2 is kept as is; any other state, including 3 from an earlier action 2,
            // becomes 1.
            if(this.state != 2) {
                this.state = 1;
            }

            return serviceResult;
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave the method unchanged through
            // sneakyThrow, so this catch adds no wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked at runtime, so any throwable passes through; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
