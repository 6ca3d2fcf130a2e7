package com.pririra.service.callquest.visualLink;

import app.feedback.CallProcessor;
import app.launcher.util.Logger;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.LinearLayout;

import android.os.VibrationEffect;

import app.startup.ActivityTracker;

import com.pririra.launcher.LauncherPririRa;

import dalvik.system.PathClassLoader;

import tasks.DelayedAction;

import parcel.IntentHelper;


import ocs.CallgateSession;
import com.pririra.launcher.LauncherServiceListener;
import ocs.PackageChecks;
import ocs.StringCipher;
import app.launcher.util.StringUtils;

import org.json.JSONObject;

import l4.CallQuestPayloadData;



public class VLView extends Activity {
    public static final String urlActionType;
    public static final String launchActionType;

    public static final String vibrateExtraName;
    public static final String actionExtraName;
    public static final String urlExtraName;
    public static final String unusedFlagExtraName;
    public static final String sourceIdExtraName;
    public static final String targetIdExtraName;
    public static final String payloadExtraName;
    public static final String packageNameExtraName;
    public static final String classNameExtraName;
    public static final String dataUriExtraName;
    public static final String fallbackUrlExtraName;

    //受け取ったインテントのエクストラから取得
    public boolean vibrateEnabled = false;
    public String actionType = null;
    public String targetUrl = null;
    public int sourceId = -1;
    public String targetId = null;
    public String packageName = null;
    public String className = null;
    public String dataUri = null;
    public String fallbackUrl = null;
    public CallQuestPayloadData payloadData = null;

    static {
        StringCipher.unscramble("");
        StringCipher.unscramble("");
        StringCipher.unscramble("");
        urlActionType = StringCipher.unscramble("url");
        launchActionType = StringCipher.unscramble("app");
        vibrateExtraName = StringCipher.unscramble("vibrate");
        actionExtraName = StringCipher.unscramble("action");
        urlExtraName = StringCipher.unscramble("url");
        unusedFlagExtraName = StringCipher.unscramble("callEnded");
        sourceIdExtraName = StringCipher.unscramble("sourceId");
        targetIdExtraName = StringCipher.unscramble("targetId");
        payloadExtraName = StringCipher.unscramble("payload");
        packageNameExtraName = StringCipher.unscramble("packageName");
        classNameExtraName = StringCipher.unscramble("className");
        dataUriExtraName = StringCipher.unscramble("dataUri");
        fallbackUrlExtraName = StringCipher.unscramble("fallbackUrl");
    }

    public final String sendPendingIntent(Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                VLView.this, 0, intent, flags);
        // PendingIntentがあるか
        if (pendingIntent == null) {
            Logger.warn(StringCipher.unscramble(""), StringCipher.unscramble(""));
            return StringCipher.unscramble("NOT_FOUND");
        } else {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                return StringCipher.unscramble("NOT_FOUND");
            }

            return StringCipher.unscramble("LAUNCHED");
        }
    }

    public final void openUrl(String url, int sourceId) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(this.targetId)) {
            return;
        }
        if (this.payloadData == null) {
            return;
        }

        if (!PackageChecks.isHandled(VLView.this, url, this.payloadData.linkHandler)) {
            CallgateSession session = CallgateSession.instance();
            session.attach(VLView.this);
            if (!PackageChecks.isAllowed(
                    VLView.this,
                    url,
                    session.getHostPackage())) {
                try {
                    Intent intent = new Intent(StringCipher.unscramble("android.intent.action.VIEW"),
                            Uri.parse(url));

                    // 新しくタスクを起動する
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try { ActivityTracker.reapEntries(); } catch (Exception e) {}
                    this.startActivity(intent);
                } catch (Exception e) {
                    Logger.logException(e);
                    CallProcessor.report(
                            VLView.this,
                            StringCipher.unscramble("VL_ERROR"),
                            new StringBuilder().insert(0, StringCipher.unscramble("browser: ")).append(e).toString(),
                            this.payloadData
                    );
                }
            }
        }

        LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
        if (listener != null) {
            listener.reset();
            listener.onLaunch(this.targetId);
        }

        CallProcessor.report(
                VLView.this,
                StringCipher.unscramble("VL_URL"),
                "",
                this.targetId,
                payloadData,
                sourceId
        );
    }

    public final void launchActivity(String packageName, String className, String dataUri) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        String notFoundResult = StringCipher.unscramble("NOT_FOUND");
        String result;
        if (StringUtils.isEmpty(packageName)) {
            result = StringCipher.unscramble("NOT_FOUND");
        } else {
            String trimmedPackage = packageName.trim();
            if (packageName.indexOf(StringCipher.unscramble("://")) > 0) {
                result = viewUri(trimmedPackage, dataUri);
            } else if (StringUtils.isEmpty(className)) {
                result = StringCipher.unscramble("NOT_FOUND");
            } else {
                String trimmedClass = className.trim();
                if (!StringUtils.isEmpty(trimmedPackage) && !StringUtils.isEmpty(trimmedClass)) {
                    Intent intent = new Intent(StringCipher.unscramble("android.intent.action.MAIN"));
                    intent.addCategory(StringCipher.unscramble("android.intent.category.LAUNCHER"));
                    intent.setPackage(trimmedPackage);
                    intent.setClassName(trimmedPackage, trimmedClass);
                    if (dataUri != null && dataUri.trim().length() > 0) {
                        intent.setData(Uri.parse(dataUri));
                    }

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try { ActivityTracker.reapEntries(); } catch (Exception e) {}
                    try {
                        this.startActivity(intent);
                        result = StringCipher.unscramble("LAUNCHED");
                    } catch (ActivityNotFoundException e) {
                        Logger.logException(e);
                        result = StringCipher.unscramble("NOT_FOUND");
                    } catch (Exception ex) {
                        Logger.logException(ex);
                        result = StringCipher.unscramble("ERROR");
                    }
                } else {
                    result = StringCipher.unscramble("NOT_FOUND");
                }
            }
        }

        if (notFoundResult.equals(result)) {
            CallProcessor.report(this, StringCipher.unscramble("VL_NOT_FOUND"), "", targetId, payloadData, sourceId);
            if (this.fallbackUrl != null && this.fallbackUrl.length() != 0) {
                this.openUrl(this.fallbackUrl, sourceId);
            }
        } else {
            LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
            if (listener != null) {
                Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
                listener.reset();
                listener.onLaunch(targetId);
            }

            CallProcessor.report(this, StringCipher.unscramble("VL_APP"), "", targetId, payloadData, sourceId);
        }
    }

    public final String viewUri(String urlOrPackage, String dataUri) {
        if (StringUtils.isEmpty(urlOrPackage)) {
            return StringCipher.unscramble("NOT_FOUND");
        } else {
            String uriString = urlOrPackage;
            if (!StringUtils.isEmpty(dataUri)) {
                uriString = new StringBuilder().insert(0, urlOrPackage).append(StringCipher.unscramble("?")).append(dataUri).toString();
            }

            Intent intent = new Intent();
            intent.setAction(StringCipher.unscramble("android.intent.action.VIEW"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(uriString));
            try {
                try { ActivityTracker.reapEntries(); } catch (Exception e) {}
                this.startActivity(intent);
                return StringCipher.unscramble("LAUNCHED");
            } catch (ActivityNotFoundException startEx) {
                Logger.logException(startEx); return StringCipher.unscramble("NOT_FOUND");
            } catch (Exception ex) {
                Logger.logException(ex); return StringCipher.unscramble("ERROR");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
        //先にLinearLayoutをあてがう
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(lp);
        setContentView(layout);
        Intent intent = this.getIntent();
        this.vibrateEnabled = intent.getBooleanExtra(vibrateExtraName, false);
        this.actionType = intent.getStringExtra(actionExtraName);
        this.targetUrl = intent.getStringExtra(urlExtraName);
        intent.getBooleanExtra(unusedFlagExtraName, false);
        this.sourceId = intent.getIntExtra(sourceIdExtraName, -1);
        this.targetId = intent.getStringExtra(targetIdExtraName);
        this.packageName = intent.getStringExtra(packageNameExtraName);
        this.className = intent.getStringExtra(classNameExtraName);
        this.dataUri = intent.getStringExtra(dataUriExtraName);
        this.fallbackUrl = intent.getStringExtra(fallbackUrlExtraName);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.payloadData = (CallQuestPayloadData) IntentHelper.getParcelable(intent, payloadExtraName);
            } else {
                this.payloadData = (CallQuestPayloadData) intent.getParcelableExtra(payloadExtraName);
            }
        } catch (Exception e) {
            CallProcessor.report(this, StringCipher.unscramble("VL_ERROR"),
                    StringCipher.unscramble("payload"), StringCipher.unscramble("no payload"));
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(StringCipher.unscramble("vibrator"));

            try {
                vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        //いよいよ操作
        if (urlActionType.equals(this.actionType)) {
            this.openUrl(targetUrl, sourceId);
        } else if (launchActionType.equals(this.actionType)) {
            if (Build.VERSION.SDK_INT >= 30) {
                this.launchActivity(this.packageName, this.className, this.dataUri);
            } else {
                this.launchPackage(this.packageName, this.dataUri);
            }
        }

        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(5, this), 300);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(lp);
        setContentView(layout);

        this.vibrateEnabled = intent.getBooleanExtra(vibrateExtraName, false);
        this.actionType = intent.getStringExtra(actionExtraName);
        this.targetUrl = intent.getStringExtra(urlExtraName);
        intent.getBooleanExtra(unusedFlagExtraName, false);
        this.sourceId = intent.getIntExtra(sourceIdExtraName, -1);
        this.targetId = intent.getStringExtra(targetIdExtraName);
        this.packageName = intent.getStringExtra(packageNameExtraName);
        this.className = intent.getStringExtra(classNameExtraName);
        this.dataUri = intent.getStringExtra(dataUriExtraName);
        this.fallbackUrl = intent.getStringExtra(fallbackUrlExtraName);

        try {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
                this.payloadData = (CallQuestPayloadData) IntentHelper.getParcelable(intent, payloadExtraName);
            } else {
                this.payloadData = (CallQuestPayloadData) intent.getParcelableExtra(payloadExtraName);
            }
        } catch (Exception e) {
            CallProcessor.report(this, StringCipher.unscramble("VL_ERROR"),
                    StringCipher.unscramble("payload"), StringCipher.unscramble("no payload"));
            finish();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this.vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(StringCipher.unscramble("vibrator"));

            try {
                vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
            } catch (Exception ex) {
                Logger.logException(ex);
            }
        }

        //いよいよ操作
        if (urlActionType.equals(this.actionType)) {
            this.openUrl(targetUrl, sourceId);
        } else if (launchActionType.equals(this.actionType)) {
            if (Build.VERSION.SDK_INT >= 30) {
                this.launchActivity(this.packageName, this.className, this.dataUri);
            } else {
                this.launchPackage(this.packageName, this.dataUri);
            }
        }

        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(7, this), 300);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void launchPackage(String packageName, String dataUri) {
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        String notFoundResult = StringCipher.unscramble("NOT_FOUND");
        String result;
        if (StringUtils.isEmpty(packageName)) {
            result = StringCipher.unscramble("NOT_FOUND");
        } else {
            String trimmedPackage = packageName.trim();
            ComponentName componentName = null;
            String activityName = "";
            Intent intent = this.getPackageManager().getLaunchIntentForPackage(trimmedPackage);
            if (intent != null) {
                componentName = intent.getComponent();
                if (componentName != null) {
                    activityName = componentName.getClassName();
                }
            }

            if (activityName != null && activityName.length() != 0) {
                ComponentName name = new ComponentName(trimmedPackage, activityName);

                boolean activityExists = true;
                try {
                    this.getPackageManager().getActivityInfo(name, PackageManager.GET_INTENT_FILTERS);
                } catch (PackageManager.NameNotFoundException ex) {
                    activityExists = false;
                }

                if (!activityExists) {
                    result = StringCipher.unscramble("NOT_FOUND");
                } else {
                    Logger.debug(StringCipher.unscramble(""),
                            new StringBuilder().insert(0, StringCipher.unscramble(""))
                            .append(dataUri).toString());
                    if (dataUri != null && dataUri.trim().length() != 0) {
                        String dialogClassName = null;
                        JSONObject obj;
                        if (dataUri.length() != 0) {
                            try {
                                obj = new JSONObject(dataUri);
                                if (obj.has(StringCipher.unscramble("dialogClass"))) {
                                    dialogClassName = obj.getString(StringCipher.unscramble("dialogClass"));
                                }
                            } catch (Exception ex) {
                                Logger.logException(ex);
                            }
                        }

                        Logger.debug(StringCipher.unscramble(""),
                                new StringBuilder().insert(0, StringCipher.unscramble(""))
                                .append(dialogClassName).toString());
                        if (dialogClassName != null && dialogClassName.length() != 0) {
                            // 値が取れなければdataUriをそのまま渡す
                            String extraValue = dataUri;
                            if (dataUri.trim().length() == 0) {
                                extraValue = null;
                            } else {
                                try {
                                    obj = new JSONObject(dataUri);
                                    if (obj.has(StringCipher.unscramble("extra"))) {
                                        extraValue = obj.getString(StringCipher.unscramble("extra"));
                                    }
                                } catch (Exception ex) {
                                    Logger.logException(ex);
                                }
                            }

                            Logger.debug(StringCipher.unscramble(""),
                                    new StringBuilder().insert(0, StringCipher.unscramble(""))
                                    .append(extraValue).toString());
                            Intent dialogIntent = null;

                            try {
                                // 対象アプリのAPKからクラスを探す
                                ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(trimmedPackage, 0);
                                String src = appInfo.sourceDir;
                                PathClassLoader loader = new PathClassLoader(src, ClassLoader.getSystemClassLoader());
                                Logger.debug(StringCipher.unscramble(""),
                                        new StringBuilder().insert(0, StringCipher.unscramble(""))
                                        .append(src).toString());

                                Class<?> myLoasClass = Class.forName(dialogClassName, false, loader);
                                Logger.debug(StringCipher.unscramble(""),
                                        new StringBuilder().insert(0, StringCipher.unscramble(""))
                                        .append(myLoasClass.getName()).append(StringCipher.unscramble(""))
                                        .toString());
                                dialogIntent = new Intent();
                                dialogIntent.setComponent(new ComponentName(trimmedPackage, myLoasClass.getName()));
                                Logger.debug(StringCipher.unscramble(""),
                                        new StringBuilder().insert(0, StringCipher.unscramble(""))
                                        .append(extraValue).toString());
                                if (extraValue != null && extraValue.trim().length() > 0) {
                                    dialogIntent.putExtra(StringCipher.unscramble("extra"), extraValue);
                                }

                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try { ActivityTracker.reapEntries(); } catch (Exception e) {}
                                this.startActivity(dialogIntent);
                                result = StringCipher.unscramble("LAUNCHED");
                            } catch (PackageManager.NameNotFoundException ex) {
                                result = StringCipher.unscramble("NOT_FOUND");
                            } catch (ClassNotFoundException ex) {
                                Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
                                result = StringCipher.unscramble("NOT_FOUND");
                            } catch (ActivityNotFoundException startEx) {
                                Logger.info(StringCipher.unscramble(""), StringCipher.unscramble(""));
                                result = StringCipher.unscramble("NOT_FOUND");
                            } catch (Exception ex) {
                                Logger.logException(ex);
                                result = StringCipher.unscramble("ERROR");
                            }
                        } else {
                            Intent startIntent = new Intent(StringCipher.unscramble("android.intent.action.MAIN"));
                            startIntent.addCategory(StringCipher.unscramble("android.intent.category.LAUNCHER"));
                            startIntent.setComponent(name);
                            startIntent.putExtra(StringCipher.unscramble("data"), dataUri);
                            result = sendPendingIntent(startIntent);
                        }
                    } else {
                        Intent newIntent = new Intent(StringCipher.unscramble("android.intent.action.MAIN"));
                        newIntent.addCategory(StringCipher.unscramble("android.intent.category.LAUNCHER"));
                        newIntent.setComponent(name);
                        result = this.sendPendingIntent(newIntent);
                    }
                }
            } else {
                result = viewUri(packageName, dataUri);
            }
        }

        if (notFoundResult.equals(result)) {
            if (this.fallbackUrl != null && this.fallbackUrl.length() != 0) {
                this.openUrl(this.fallbackUrl, sourceId);
            }
        } else {

            LauncherServiceListener listener = LauncherPririRa.getInstance().getServiceListener();
            if (listener != null) {
                Logger.info(
                        StringCipher.unscramble(""),
                        StringCipher.unscramble(""));
                listener.reset();
                listener.onLaunch(targetId);
            }

            CallProcessor.report(this, StringCipher.unscramble("VL_APP"), "", targetId, payloadData, sourceId);
        }
    }
}
