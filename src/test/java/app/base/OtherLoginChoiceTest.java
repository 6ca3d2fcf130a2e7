package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AutoLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.SCIDLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** "Other login" on the auto-login and fingerprint screens (ClickDispatcher 7 and 8): the chosen login's intent goes to IntentResultHandler. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginChoiceTest {

    private static Intent intent(Class<?> screen, boolean fromLoginCheck) {
        ShpApplication.setup(); // the server addresses, as the start reads them
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("isLoginCheck", fromLoginCheck).putExtra("isForFinger", fromLoginCheck);
    }

    private static void choose(int item) {
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, item, item);
    }

    @Test
    public void chosenLoginOpensInPlaceOfTheAutoLogin() {
        AutoLoginActivity screen = Robolectric.buildActivity(AutoLoginActivity.class, intent(AutoLoginActivity.class, false)).setup().get();
        screen.binding.btnOtherLogin.performClick();
        choose(0); // "id"
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SCIDLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fromTheFingerLoginTheChoiceGoesBackAsChangeAct() {
        FingerLoginActivity screen = Robolectric.buildActivity(FingerLoginActivity.class, intent(FingerLoginActivity.class, true)).setup().get();
        screen.binding.switchLoginButton.performClick();
        choose(3); // "appCard"
        assertEquals(1000, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(FingerLoginActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("appCard", result.getStringExtra("changeAct"));
        assertTrue(screen.isFinishing());
    }
}
