package com.belrelor.shopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.FrameLayout;

import app.dvkyun.flexhybridand.FlexWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The web shell's sub web views, out links, receipt download and device actions, called through the bridge as a
 * page calls them (webViewOpen/webViewClose/webViewCloseAndMove, outLink, receiptDownload, getAppNotiSettings).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeSubWebViewTest {
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private final Application app = RuntimeEnvironment.getApplication();
    private WebShell shell;
    private FrameLayout stack;

    @Before
    public void openShell() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        shell = new WebShell();
        stack = (FrameLayout) shell.activity.binding.getWebViewSplitView();
    }

    @Test
    public void subWebViewsStackOverTheShellAndCloseFromTheirOwnPages() {
        shell.call("webViewOpen", "[\"http://localhost:18080/event\"]", 0);
        await(() -> stack.getChildCount() == 2);
        FlexWebView event = shell.activity.getWebView();
        assertNotSame(shell.webView, event);
        assertEquals("http://localhost:18080/event", shadowOf(event).getLastLoadedUrl());

        callOn(event, "webViewOpen", "[\"http://localhost:18080/detail\"]");
        await(() -> stack.getChildCount() == 3);
        FlexWebView detail = shell.activity.getWebView();
        assertEquals("http://localhost:18080/detail", shadowOf(detail).getLastLoadedUrl());

        callOn(detail, "webViewCloseAndMove", "[\"http://localhost:18080/cart\"]");
        await(() -> stack.getChildCount() == 2);
        assertSame(event, shell.activity.getWebView());
        assertEquals("http://localhost:18080/cart", shadowOf(event).getLastLoadedUrl());

        callOn(event, "webViewClose", "[]");
        await(() -> stack.getChildCount() == 1);
        assertSame(shell.webView, shell.activity.getWebView());
    }

    @Test
    public void mainPagesCloseNeverClosesTheMainWebView() {
        shell.call("webViewOpen", "[\"http://localhost:18080/event\"]", 0);
        await(() -> stack.getChildCount() == 2);
        FlexWebView event = shell.activity.getWebView();

        assertNull(shell.call("webViewClose", "[]", 300));
        assertEquals(2, stack.getChildCount());
        assertSame(shell.webView, stack.getChildAt(0));
        assertSame(event, shell.activity.getWebView());
    }

    @Test
    public void outLinkOpensTheWebLinkOutsideTheApp() {
        assertNull(shell.call("outLink", "[\"www.example.com/event\"]", 0));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(shell.activity).peekNextStartedActivity() != null;
        });
        Intent out = shadowOf(shell.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.example.com/event", out.getDataString());
    }

    @Test
    public void outLinkIgnoresLinksThatAreNotWebLinks() {
        shell.call("outLink", "[\"tel:0215880000\"]", 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(shell.activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptImageIsSavedToTheGalleryUnderItsName() throws Exception {
        shell.call("receiptDownload", "[\"receipt_0412\",\"data:image/png;base64," + PNG_1X1 + "\"]", 0);
        await(() -> "이미지 저장 완료".equals(ShadowToast.getTextOfLatestToast()));

        ContentResolver resolver = shell.activity.getContentResolver();
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA};
        try (Cursor saved = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            assertEquals(1, saved.getCount());
            saved.moveToFirst();
            assertEquals("receipt_0412.png", saved.getString(1));
            assertEquals("image/png", saved.getString(2));
            assertTrue(saved.getString(3).startsWith(Environment.DIRECTORY_DCIM));
            assertArrayEquals(Base64.decode(PNG_1X1, 0), Files.readAllBytes(Paths.get(saved.getString(4))));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receiptThatIsNoImageIsNotSaved() {
        shell.call("receiptDownload", "[\"receipt_0412\",\"" + Base64.encodeToString("not an image".getBytes(), 2) + "\"]", 0);
        await(() -> "이미지 저장 실패".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor saved = shell.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, saved.getCount());
        }
    }

    @Test
    public void appNotiSettingsAnswersWhetherNotificationsAreOn() {
        assertEquals("window.$flex.__ret(1,true,[\"Y\"][0]);", shell.call("getAppNotiSettings", "[]", 3000));
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("window.$flex.__ret(2,true,[\"N\"][0]);", shell.call("getAppNotiSettings", "[]", 3000));
    }

    /** Calls {@code $flex.name(args)} from the page of a stacked web view (its own bridge). */
    private static void callOn(FlexWebView webView, String name, String argsJson) {
        ((FlexWebView.Bridge) shadowOf(webView).getJavascriptInterface(FlexWebView.BRIDGE)).invoke(name, 1, argsJson);
    }

    /** Runs the main looper until {@code done} holds (the actions run off the main thread, then post to it). */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 3000;
        while (!done.getAsBoolean()) {
            assertTrue("not reached in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
