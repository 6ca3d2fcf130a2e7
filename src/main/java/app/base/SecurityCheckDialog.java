/*
 * Reacts to a tamper-detection event by showing a dialog on the activity, unless that activity's
 * dialog is already showing. The detected type's ordinal picks one of three dialogs: one for
 * ordinal 8, one for ordinal 11, or a generic violation message. For the first two, the suspect
 * package names become a dash-prefixed list of app labels, appended to the message when any label
 * resolves. The built dialog is stored in the activity's commonDialog, so events that arrive while
 * it is open are dropped.
 */
package app.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;

import app.tamper.EventTamperDetected;
import dialog.CommonDialog;
import com.belrelor.shopping.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import logging.AppLogger;
import tamper.TamperDetectedResult;

public final class SecurityCheckDialog extends Lambda implements Function1 {
    public final BaseActivity activity;

    public SecurityCheckDialog(BaseActivity baseActivity) {
        super(1);
        this.activity = baseActivity;
    }

    @Override
    public final Object invoke(Object value) {
        TamperDetectedResult tamperDetectedResult = ((EventTamperDetected) value).detectedResult;
        BaseActivity baseActivity = this.activity;
        CommonDialog shownDialog = baseActivity.commonDialog;
        // A null or hidden earlier dialog lets a new one be built; while one is showing, the event
        // is ignored rather than stacked.
        if (shownDialog == null || !shownDialog.isShowing()) {
            int ordinal = tamperDetectedResult.type.ordinal();
            CommonDialog commonDialog;
            if (ordinal != 8) {
                if (ordinal != 11) {
                    // Any type other than ordinals 8 and 11 lands here, and the type's description
                    // fills the formatted message.
                    CommonDialog.Builder builder = new CommonDialog.Builder(baseActivity, null, baseActivity.getString(R.string.alert_msg_violation_format, tamperDetectedResult.type.description), null, null, null, 506);
                    builder.onPositive = new UnusedDelegateAction(baseActivity);
                    builder.nonCancelable = true;
                    commonDialog = builder.build();
                } else {
                    // Malware detected: offer to uninstall the listed packages
                    AppLogger.log("MALWARE_DETECTION size : " + tamperDetectedResult.packageNames.size() + ")");
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> it = tamperDetectedResult.packageNames.iterator();
                    while (it.hasNext()) {
                        try {
                            // A package that is not installed or fails to resolve throws, and the
                            // catch below skips it silently.
                            ApplicationInfo applicationInfo = baseActivity.getPackageManager().getApplicationInfo(it.next(), 0);
                            Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                            CharSequence label = baseActivity.getPackageManager().getApplicationLabel(applicationInfo);
                            // Empty labels are left out; each kept label adds a newline and a
                            // dash, so two labels A and B give "\n-A\n-B".
                            if (label.length() > 0) {
                                sb.append("\n");
                                sb.append("-");
                                sb.append(label);
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    String message;
                    // When no label resolved, the message is only the base text, with no
                    // suspected-program list.
                    if (sb.length() > 0) {
                        message = baseActivity.getString(R.string.alert_ahnlab_antivirus_tamper_mesage) + "\n\n" + baseActivity.getString(R.string.alert_suspected_program_format, sb.toString());
                    } else {
                        message = baseActivity.getString(R.string.alert_ahnlab_antivirus_tamper_mesage);
                        Intrinsics.checkNotNull(message);
                    }
                    CommonDialog.Builder builder2 = new CommonDialog.Builder(baseActivity, null, message, Integer.valueOf(R.string.alert_remove), null, Integer.valueOf(R.string.btn_cancel), 466);
                    // Positive tries to uninstall every listed package; negative exits the app.
                    builder2.onPositive = new UninstallPackagesAction(baseActivity, tamperDetectedResult);
                    builder2.onNegative = new ReturnAction(baseActivity);
                    builder2.nonCancelable = true;
                    commonDialog = builder2.build();
                }
            } else {
                // Remote-control app detected
                Intrinsics.checkNotNullExpressionValue(baseActivity.getClassName(), "TAG");
                tamperDetectedResult.packageNames.size();
                StringBuilder sb = new StringBuilder();
                Iterator<String> it = tamperDetectedResult.packageNames.iterator();
                while (it.hasNext()) {
                    try {
                        PackageManager packageManager = baseActivity.getPackageManager();
                        ApplicationInfo applicationInfo = baseActivity.getPackageManager().getApplicationInfo(it.next(), 0);
                        Intrinsics.checkNotNullExpressionValue(applicationInfo, "getApplicationInfo(...)");
                        CharSequence label = packageManager.getApplicationLabel(applicationInfo);
                        // Same label filter as the malware branch, so blank labels never add an
                        // empty dash line.
                        if (label.length() > 0) {
                            sb.append("\n");
                            sb.append("-");
                            sb.append(label);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                String message;
                if (sb.length() > 0) {
                    message = baseActivity.getString(R.string.alert_ahnlab_remote_tamper_mesage) + "\n\n" + baseActivity.getString(R.string.alert_suspected_program_format, sb.toString());
                } else {
                    message = baseActivity.getString(R.string.alert_ahnlab_remote_tamper_mesage);
                    Intrinsics.checkNotNull(message);
                }
                CommonDialog.Builder builder3 = new CommonDialog.Builder(baseActivity, null, message, Integer.valueOf(R.string.btn_learn_more), null, Integer.valueOf(R.string.btn_terminal), 466);
                builder3.onPositive = new ShowRemoteAppGuideAction(baseActivity);
                builder3.onNegative = new DelegateThrowAction(baseActivity);
                builder3.nonCancelable = true;
                // Only this builder also turns dismissOnAction off.
                builder3.dismissOnAction = false;
                commonDialog = builder3.build();
            }
            // Stored before show so the guard at the top sees it on the next event.
            baseActivity.commonDialog = commonDialog;
            commonDialog.show();
        }
        return Unit.INSTANCE;
    }
}
