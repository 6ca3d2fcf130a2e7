package fullscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityOptionsCompat;
import app.dvkyun.flexhybridand.FlexWebView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's file chooser of a FlexWebView is run by FullscreenChromeClient with the launcher the app set in {@code f}. */
@RunWith(RobolectricTestRunner.class)
public class FullscreenChromeClientTest {
    @Test
    public void fileChooserLaunchesImagePickerThroughAppLauncher() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlexWebView webView = new FlexWebView(activity);
        List<Intent> launched = new ArrayList<>();
        webView.getWebChromeClient().f = new ActivityResultLauncher<Intent>() {
            @Override public void launch(Intent input, ActivityOptionsCompat options) { launched.add(input); }
            @Override public void unregister() {}
            @Override public ActivityResultContract<Intent, ?> getContract() { return new ActivityResultContracts.StartActivityForResult(); }
        };
        ValueCallback<Uri[]> pageCallback = uris -> {};

        assertTrue(webView.getWebChromeClient().onShowFileChooser(webView, pageCallback, null));

        assertEquals(1, launched.size());
        assertEquals(Intent.ACTION_GET_CONTENT, launched.get(0).getAction());
        assertEquals("image/*", launched.get(0).getType());
        assertSame(pageCallback, webView.getWebChromeClient().getFullscreen().getFilePathCallback());
    }
}
