/*
 * Hosts one ASM request. onCreate rejects rooted or "eng"-build devices, then starts and binds
 * AsmService, and once the service is bound it runs the operation built from the intent's
 * "message" extra on a worker thread. The operation reports back through this activity as its
 * listener. sendAsmResponse finishes with result -1, showUserSelector opens SelectorUI, and
 * onActivityResult hands results back to the operation held in the service. Every failure path
 * goes through finishWithError, which finishes with result 0 and a JSON error response carrying a
 * numeric status code.
 */
package com.samsung.sds.fido.uaf.asm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.samsung.sds.fido.uaf.asm.integrity.DeviceIntegrity;
import com.samsung.sds.fido.uaf.asm.operation.AsmOperation;
import com.samsung.sds.fido.uaf.asm.operation.AsmOperationFactory;
import com.samsung.sds.fido.uaf.asm.ui.SelectorUI;
import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;
import com.samsung.sds.fido.uaf.message.asm.AsmResponse;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import checks.ArgumentChecks;
import app.startup.DetectorManager;

public class AsmLibActivity extends Activity implements AsmResponseListener {

    /**
     * Set in onCreate only after both root checks pass; AsmExternalService reads it and treats
     * null as not ready.
     */
    public static Activity currentActivity;
    private static final String TAG = AsmLibActivity.class.getSimpleName();
    private AsmService service = null;
    private AsmResponseListener listener = null;
    /**
     * The operation waiting for a user choice; showUserSelector stores it and it is read when
     * request 9 returns.
     */
    private AsmOperation callback = null;
    /**
     * Set just before binding; onDestroy unbinds and stops the service only when it is set.
     */
    private ServiceConnection connection = null;

    // Reads the status code from a little-endian response command; 131136 when the header does not match.
    private static Integer parseStatusCode(byte[] bArr) {
        // A null array gives a null status code, which finishWithError passes on unchanged.
        if (bArr == null) {
            return null;
        }
        // Fields are read in order: a 2-byte header checked against 17921, a skipped 2-byte field,
        // a 2-byte tag checked against 17922, another skipped 2-byte field, then a 4-byte status.
        // For example, a 12-byte array that matches both checks and ends in bytes 05 00 00 00
        // returns 5. An array too short for these reads throws BufferUnderflowException.
        ByteBuffer wrap = ByteBuffer.wrap(bArr);
        wrap.order(ByteOrder.LITTLE_ENDIAN);
        if (17921 != wrap.getShort()) {
            Integer.toHexString(131136);
            return 131136;
        }
        wrap.getShort();
        short s = wrap.getShort();
        wrap.getShort();
        // Any other tag falls back to the same 131136 as a header mismatch.
        if (17922 == s) {
            return wrap.getInt();
        }
        return 131136;
    }

    public static String getTag() {
        return TAG;
    }

    public static AsmService getService(AsmLibActivity asmLibActivity) {
        return asmLibActivity.service;
    }

    public static AsmResponseListener getListener(AsmLibActivity asmLibActivity) {
        return asmLibActivity.listener;
    }

    public static AsmOperation getCallback(AsmLibActivity asmLibActivity) {
        return asmLibActivity.callback;
    }

    public static AsmService setService(AsmLibActivity asmLibActivity, AsmService asmService) {
        asmLibActivity.service = asmService;
        return asmService;
    }

    /**
     * A SecurityException from stopService is swallowed so that teardown and the error paths still
     * finish.
     */
    private void stopBoundService() {
        try {
            stopService(new Intent(this, AsmService.class));
        } catch (SecurityException e) {
            e.getMessage();
        }
    }

    /**
     * Called from onServiceConnected. A missing or empty message finishes at once with result 0
     * and no data. Otherwise the operation runs on a single-use executor, and shutdown lets that
     * one queued task complete before the thread ends.
     */
    public static void startOperation(final AsmLibActivity activity) {
        String command = activity.getIntent().getStringExtra("message");
        if (command == null || command.isEmpty()) {
            activity.setResult(0, null);
            activity.finish();
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The operation is stored on the service so that a later request 19 result can
                    // resume it; the message extra is read again here.
                    activity.service.operation = AsmOperationFactory.create(activity.getIntent().getStringExtra("message"), getListener(activity));
                    activity.service.operation.execute();
                    return;
                } catch (IllegalArgumentException e) {
                    AsmLibActivity.getTag();
                    e.toString();
                } catch (NullPointerException e2) {
                    AsmLibActivity.getTag();
                }
                // Reached only after an IllegalArgumentException or NullPointerException from
                // creating or running the operation, and both end with 131122.
                AsmLibActivity.getTag();
                Integer.toHexString(131122);
                activity.finishWithError((short) 1, Integer.valueOf(131122));
            }
        });
        executor.shutdown();
    }

    /**
     * Finishes with result 0 and a JSON error response built from both arguments; callers pass 1,
     * 2 or 3 first, and the status code may be null.
     */
    public final void finishWithError(short s, Integer num) {
        Intent intent = new Intent();
        intent.putExtra("message", AsmResponse.newBuilder(s).setNexsignStatusCode(num).build().toJson());
        setResult(0, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 9 returns from SelectorUI and request 19 resumes the operation held by the
        // service; any other request code stops the service and fails with 131120.
        switch (requestCode) {
            case 9:
                // The selection is handed to the waiting operation on a worker thread, and
                // onUserSelected continues that operation from there.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // A selector result with no data or no extras fails with 131152.
                            if (data == null || data.getExtras() == null) {
                                AsmLibActivity.getTag();
                                AsmLibActivity.getTag();
                                Integer.toHexString(131152);
                                finishWithError((short) 1, Integer.valueOf(131152));
                                return;
                            }
                            Integer num = (Integer) data.getExtras().get("UserSelectedIndex");
                            String str = (String) data.getExtras().get("UserSelectedUser");
                            if (AsmLibActivity.getCallback(AsmLibActivity.this) == null) {
                                AsmLibActivity.getTag();
                                AsmLibActivity.getTag();
                                Integer.toHexString(131153);
                                finishWithError((short) 1, Integer.valueOf(131153));
                                return;
                            }
                            AsmLibActivity.getCallback(AsmLibActivity.this).onUserSelected(num, str);
                        } catch (NullPointerException e) {
                            AsmLibActivity.getTag();
                            AsmLibActivity.getTag();
                            Integer.toHexString(131123);
                            finishWithError((short) 1, Integer.valueOf(131123));
                        }
                    }
                });
                executor.shutdown();
                return;
            case 19:
                if (data == null) {
                    Integer.toHexString(131152);
                    finishWithError((short) 1, Integer.valueOf(131152));
                    return;
                } else if (data.getExtras() == null) {
                    Integer.toHexString(131152);
                    finishWithError((short) 1, Integer.valueOf(131152));
                    return;
                } else {
                    // statusCode 0 resumes the operation: handleResult takes the returned data and
                    // execute then runs the next step. Codes 2 and 5 finish with first argument 2
                    // and 3, and any other code with 1, each with a status parsed from
                    // response_command.
                    short shortValue = ((Short) data.getExtras().get("statusCode")).shortValue();
                    if (shortValue == 0) {
                        // With no bound service there is no operation to resume, so the request
                        // fails with 131109.
                        if (service != null) {
                            service.operation.handleResult(data);
                            service.operation.execute();
                            return;
                        }
                        Integer.toHexString(131109);
                        finishWithError((short) 1, Integer.valueOf(131109));
                        return;
                    } else if (shortValue == 2) {
                        finishWithError((short) 2, parseStatusCode(data.getByteArrayExtra("response_command")));
                        return;
                    } else if (shortValue == 5) {
                        finishWithError((short) 3, parseStatusCode(data.getByteArrayExtra("response_command")));
                        return;
                    } else {
                        finishWithError((short) 1, parseStatusCode(data.getByteArrayExtra("response_command")));
                        return;
                    }
                }
            default:
                stopBoundService();
                Integer.toHexString(131120);
                finishWithError((short) 1, Integer.valueOf(131120));
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        DeviceIntegrity checker = DeviceIntegrity.IntegrityHolder.INSTANCE;
        boolean rootIndicated = DeviceIntegrity.isRootIndicated();
        boolean isRoot = false;
        // Root is assumed when DeviceIntegrity flags it, when the build type is "eng", or when
        // checkFiles reports on the files at the checker's rootPaths.
        if (rootIndicated || "eng".equals(Build.TYPE)) {
            isRoot = true;
        } else {
            String[] brokenLibraries = checker.rootPaths;
            File[] brokenLibrariesFiles = new File[brokenLibraries.length];
            for (int i2 = 0; i2 < brokenLibraries.length; i2++) {
                brokenLibrariesFiles[i2] = new File(brokenLibraries[i2]);
            }
            isRoot = DeviceIntegrity.checkFiles(brokenLibrariesFiles);
        }
        if (isRoot) {
            Integer.toHexString(131184);
            finishWithError((short) 1, Integer.valueOf(131184));
            return;
        }
        // These are set only after the first root check, so a rejected device never exposes this
        // activity to AsmExternalService.
        listener = this;
        currentActivity = this;

        DeviceIntegrity integrity = DeviceIntegrity.IntegrityHolder.INSTANCE;
        // A second root check through WBC secure storage fails with the same 131184.
        SecureStorage secureStorage = SecureStorageManager.newSecureStorage(currentActivity, SecureStorageManager.StorageType.WBC);
        boolean rooted = false;
        if (secureStorage.checkRooting()) {
            rooted = true;
        }
        if (rooted) {
            Integer.toHexString(131184);
            finishWithError((short) 1, Integer.valueOf(131184));
            return;
        }
        Intent intent = new Intent(this, AsmService.class);
        try {
            DetectorManager.onBeforeLaunch();
        } catch (Exception e) {
            // failures of the launch hook are ignored
        }
        try {
            // startService returns null when the service cannot be found, which fails with 131106.
            if (startService(intent) == null) {
                intent.toString();
                Integer.toHexString(131106);
                finishWithError((short) 1, Integer.valueOf(131106));
                return;
            }

            // The operation starts only once the connection delivers the service, because
            // startOperation stores the operation on it.
            this.connection = new ServiceConnection() {
                @Override
                public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    AsmLibActivity.getTag();
                    Objects.toString(componentName);
                    Objects.toString(iBinder);
                    AsmService service = ((AsmService.LocalBinder) iBinder).getService();
                    setService(AsmLibActivity.this, service);
                    if (AsmLibActivity.getService(AsmLibActivity.this) != null) {
                        startOperation(AsmLibActivity.this);
                    } else {
                        AsmLibActivity.getTag();
                        Integer.toHexString(131104);
                        finishWithError((short) 1, Integer.valueOf(131104));
                    }
                }

                @Override
                public final void onServiceDisconnected(ComponentName componentName) {
                    AsmLibActivity.getTag();
                    Objects.toString(componentName);
                    setService(AsmLibActivity.this, null);
                    AsmLibActivity.getTag();
                    Integer.toHexString(131108);
                    finishWithError((short) 1, Integer.valueOf(131108));
                }
            };
            // When bindService returns false, the service that was already started is stopped and
            // the request fails with 131107.
            if (!bindService(intent, this.connection, 1)) {
                intent.toString();
                Objects.toString(connection);
                stopBoundService();
                Integer.toHexString(131107);
                finishWithError((short) 1, Integer.valueOf(131107));
            }
        } catch (SecurityException e) {
            e.getMessage();
            Integer.toHexString(131121);
            finishWithError((short) 1, Integer.valueOf(131121));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.connection != null) {
            // The service was both started and bound, so unbinding alone would leave it running;
            // stopBoundService ends it too.
            unbindService(connection);
            stopBoundService();
            this.connection = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations suppresses the transition when the activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    public void sendAsmResponse(String str) {
        Intent intent = new Intent();
        intent.putExtra("message", str);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void showUserSelector(List<String> list, AsmOperation asmOperation) {
        Objects.toString(list);
        Objects.toString(asmOperation);
        ArgumentChecks.require("userNames should never be null", list != null);
        ArgumentChecks.require("callback should never be null", asmOperation != null);
        this.callback = asmOperation;
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SelectorUI.class);
        // The names are copied into an ArrayList because putStringArrayListExtra only accepts that
        // type.
        ArrayList<String> arrayList = new ArrayList<>();
        for (String str : list) {
            arrayList.add(str);
        }
        intent.putStringArrayListExtra("USER_NAME", arrayList);
        try {
            DetectorManager.onBeforeLaunch();
        } catch (Exception e) {
            // failures of the launch hook are ignored
        }
        // SelectorUI's result comes back to onActivityResult as request 9, with UserSelectedIndex
        // and UserSelectedUser extras.
        startActivityForResult(intent, 9);
    }
}
