package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrelor.shopping.R;
import com.belrelor.shopping.view.SignUpGuidedActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.tamper.EventTamperDetected;
import java.util.List;
import kr.co.belrelor.core.event.EventBus;
import tamper.TamperDetectedResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A tamper finding on the event bus shows SecurityCheckDialog on the screen in front; each kind's buttons. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BaseActivity screen;

    @Before
    public void openScreen() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.teamviewer.quicksupport.market";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "TeamViewer QuickSupport";
        shadowOf(app.getPackageManager()).installPackage(info);
        screen = Robolectric.buildActivity(SignUpGuidedActivity.class).setup().get();
    }

    private AlertDialog detected(TamperDetectedResult.Type type) {
        EventBus.INSTANCE.publish(new EventTamperDetected(new TamperDetectedResult(type,
                List.of("com.teamviewer.quicksupport.market", "com.example.gone"))));
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteControlAppLearnMoreShowsTheGuideAndTerminateEndsTheApp() {
        AlertDialog dialog = detected(TamperDetectedResult.Type.REMOTE_CONTROL_APP);
        assertEquals(app.getString(R.string.alert_ahnlab_remote_tamper_mesage) + "\n\n"
                + app.getString(R.string.alert_suspected_program_format, "\n-TeamViewer QuickSupport"), message(dialog));

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(String.valueOf(ShadowDialog.getShownDialogs()),
                ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof BottomSheetDialog && shown.isShowing()));

        // exitApp does not return on a device (the process is killed); the first commit's `throw null` follows it
        assertThrows(NullPointerException.class, () -> click(dialog, AlertDialog.BUTTON_NEGATIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void malwareOffersToUninstallEachPackageOrExit() {
        AlertDialog dialog = detected(TamperDetectedResult.Type.MALWARE);
        assertTrue(message(dialog).startsWith(app.getString(R.string.alert_ahnlab_antivirus_tamper_mesage)));

        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent first = shadowOf(screen).getNextStartedActivity();
        Intent second = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals(java.util.Set.of("package:com.teamviewer.quicksupport.market", "package:com.example.gone"),
                java.util.Set.of(first.getDataString(), second.getDataString()));
        assertTrue(BaseActivity.rootDetected);

        AlertDialog again = detected(TamperDetectedResult.Type.MALWARE);
        assertThrows(NullPointerException.class, () -> click(again, AlertDialog.BUTTON_NEGATIVE));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherFindingsShowTheViolationAndEndTheApp() {
        AlertDialog dialog = detected(TamperDetectedResult.Type.ROOTING);
        assertEquals(app.getString(R.string.alert_msg_violation_format, "루팅"), message(dialog));

        assertThrows(NullPointerException.class, () -> click(dialog, AlertDialog.BUTTON_POSITIVE));
        assertTrue(screen.isFinishing());
    }
}
