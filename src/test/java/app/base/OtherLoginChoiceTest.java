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

/** "Other login" on the auto-login screen (ClickDispatcher 7): the chosen login's intent goes to IntentResultHandler. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoginChoiceTest {

    private AutoLoginActivity chooseOtherLogin(boolean forFinger, int item) {
        ShpApplication.setup(); // the server addresses, as the start reads them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoLoginActivity.class)
                .putExtra("isLoginCheck", forFinger).putExtra("isForFinger", forFinger);
        AutoLoginActivity screen = Robolectric.buildActivity(AutoLoginActivity.class, intent).setup().get();
        new ClickDispatcher(7, screen).onClick(null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, item, item);
        return screen;
    }

    @Test
    public void chosenLoginOpensInPlaceOfTheAutoLogin() {
        AutoLoginActivity screen = chooseOtherLogin(false, 0); // "id"
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SCIDLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forTheFingerLoginTheChoiceGoesBackAsChangeAct() {
        AutoLoginActivity screen = chooseOtherLogin(true, 3); // "appCard"
        assertEquals(1000, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(FingerLoginActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("appCard", result.getStringExtra("changeAct"));
        assertTrue(screen.isFinishing());
    }
}
