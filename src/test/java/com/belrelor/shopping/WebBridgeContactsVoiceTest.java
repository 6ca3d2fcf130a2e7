package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;

import com.belrelor.shopping.view.SpeechRecognitionActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The page's contacts and voice-search actions, called through the bridge as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeContactsVoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setDeviceId() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
    }

    /** The device's contacts as the system picker hands them out: one phone entry. */
    public static final class ContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[i]) ? "010-1234-5678" : "Hong Gildong";
            }
            cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void getContactsReturnsThePickedContactToThePage() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(ContactsProvider.class).create(info);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        WebShell shell = new WebShell();

        assertNull(shell.call("getContacts", "[]", 300));
        ShadowActivity.IntentForResult pick = shadowOf(shell.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.intent.getData());
        Uri picked = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        shadowOf(shell.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals("window.$flex.__ret(1,true,[\"{\\\"name\\\":\\\"Hong Gildong\\\",\\\"phone\\\":\\\"010-1234-5678\\\"}\"][0]);",
                answer(shell, 1));
    }

    @Test
    public void getContactsAnswersNullWhenTheUserRefusesTheContactsPermission() {
        WebShell shell = new WebShell();

        assertNull(shell.call("getContacts", "[]", 300));
        ShadowActivity.PermissionsRequest asked = shadowOf(shell.activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shell.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("window.$flex.__ret(1,true,[null][0]);", answer(shell, 1));
    }

    @Test
    public void startVoiceRecognitionReturnsTheRecognizedTextToThePage() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebShell shell = new WebShell();

        assertNull(shell.call("startVoiceRecognition", "[]", 300));
        ShadowActivity.IntentForResult started = shadowOf(shell.activity).getNextStartedActivityForResult();
        assertEquals(SpeechRecognitionActivity.class.getName(), started.intent.getComponent().getClassName());
        SpeechRecognitionActivity speech = (SpeechRecognitionActivity) AppRun.launch(started.intent);
        ShadowSpeechRecognizer recognizer = shadowOf(speech.speechRecognizer);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getLastRecognizerIntent().getAction());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        assertEquals(View.VISIBLE, speech.binding.voiceLevelView.getVisibility());
        recognizer.triggerOnResults(matches("운동화"));

        assertTrue(speech.isFinishing());
        shadowOf(shell.activity).receiveResult(started.intent, shadowOf(speech).getResultCode(), shadowOf(speech).getResultIntent());
        assertEquals("window.$flex.__ret(1,true,[\"운동화\"][0]);", answer(shell, 1));
    }

    @Test
    public void voiceSearchShowsTheRetryTextWhenNothingWasRecognizedAndListensAgainOnTap() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognitionActivity speech = (SpeechRecognitionActivity) AppRun.launch(new Intent(app, SpeechRecognitionActivity.class));
        ShadowSpeechRecognizer recognizer = shadowOf(speech.speechRecognizer);
        Intent first = recognizer.getLastRecognizerIntent();

        // a no-match at once (within 500 ms of listening) also asks the recognizer to listen again
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertNotSame(first, recognizer.getLastRecognizerIntent());
        assertEquals(View.VISIBLE, speech.binding.retryView.getVisibility());
        assertEquals(View.GONE, speech.binding.voiceLevelView.getVisibility());
        assertEquals(app.getString(R.string.voice_search_retry), speech.binding.messageText.getText().toString());
        assertFalse(speech.isFinishing());

        speech.binding.retryView.performClick();
        assertEquals(View.GONE, speech.binding.retryView.getVisibility());
        recognizer.triggerOnResults(matches("세탁기"));
        assertEquals("세탁기", shadowOf(speech).getResultIntent().getStringExtra(SpeechRecognitionActivity.EXTRA_RESULT));
    }

    @Test
    public void voiceSearchWithoutMicrophonePermissionOffersTheAppSettings() {
        SpeechRecognitionActivity speech = (SpeechRecognitionActivity) AppRun.launch(new Intent(app, SpeechRecognitionActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(speech).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        speech.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(speech).clearNextStartedActivities();

        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(speech).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
    }

    private static Bundle matches(String... texts) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    /** The answer script of the page's call number {@code id}, once the action has answered. */
    private static String answer(WebShell shell, int id) {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(shell.webView).getLastEvaluatedJavascript();
            if (js != null && js.startsWith("window.$flex.__ret(" + id + ",")) {
                return js;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }
}
