/*
 * Exposes a bound service that other processes use to read a TEE status code and to start
 * provisioning, both through secure storage built on AsmLibActivity.currentActivity. Each bind
 * launches AsmLibActivity and creates a new list of remote status listeners, and each unbind kills
 * that list and clears it. When provisioning finishes, its result is broadcast to the listeners
 * registered at that moment. Both binder calls need that activity, so they return -1 or false
 * until AsmLibActivity has set it.
 */
package com.samsung.sds.fido.uaf.asm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;
import com.samsung.sds.fido.uaf.common_secure_lib.type.DeviceStatusType;

import java.util.Objects;

import app.startup.DetectorManager;

public class AsmExternalService extends Service {
    private static final String TAG = AsmExternalService.class.getSimpleName();
    /**
     * Static and replaced on each bind, so all bound clients share one listener list; it is null
     * before the first bind and after an unbind.
     */
    private static RemoteCallbackList<AsmStatusListener> callbacks = null;
    private final AsmStubHolder.AsmDeviceStub binder = new AsmStubHolder.AsmDeviceStub() {
        @Override
        public final int getTeeStatus() {

            // With no activity set the result is -1, which is also the result for a device status
            // outside the six handled below.
            if (AsmLibActivity.currentActivity == null) {
                return -1;
            }
            SecureStorage storage = SecureStorageManager
                    .newSecureStorage(AsmLibActivity.currentActivity,
                            SecureStorageManager.StorageType.TEE);

            int status = -1;
            // A permission check result other than 0 is reported as 6 before storage is queried at
            // all.
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                return 6;
            } else {
                // Each status maps to a code in order: TEE_SUPPORTED 0, TEE_NOT_SUPPORTED 1,
                // TEE_ACTIVATED 2, TEE_NOT_ACTIVATED 3, FIRMWARE_UPDATE_REQUIRED 4,
                // SECURITY_POLICY_UPDATE_REQUIRED 5.
                DeviceStatusType deviceStatus = storage.getDeviceStatus(AsmLibActivity.currentActivity.getApplicationContext());
                if (deviceStatus == DeviceStatusType.TEE_SUPPORTED) {
                    status = 0;
                } else if (deviceStatus == DeviceStatusType.TEE_NOT_SUPPORTED) {
                    status = 1;
                } else if (deviceStatus == DeviceStatusType.TEE_ACTIVATED) {
                    status = 2;
                } else if (deviceStatus == DeviceStatusType.TEE_NOT_ACTIVATED) {
                    status = 3;
                } else if (deviceStatus == DeviceStatusType.FIRMWARE_UPDATE_REQUIRED) {
                    status = 4;
                } else if (deviceStatus == DeviceStatusType.SECURITY_POLICY_UPDATE_REQUIRED) {
                    status = 5;
                }
            }
            return status;
        }

        @Override
        public final boolean provision() {
            if (AsmLibActivity.currentActivity == null) {
                return false;
            }
            SecureStorage newSecureStorage = SecureStorageManager.newSecureStorage(AsmLibActivity.currentActivity, SecureStorageManager.StorageType.TEE);
            // The boolean returned comes from the provisioning call itself; the final outcome
            // arrives later through onFinish.
            boolean provisioning = newSecureStorage.provisioning(new SecureStorage.CommonInterface() {
                @Override
                public void onFinish(boolean success) {
                    try {

                        // The list is null when an unbind happened before provisioning ended, and
                        // the result is then dropped.
                        if (callbacks == null) {
                            AsmExternalService.getTag();
                            return;
                        }

                        // beginBroadcast returns the listener count and must be paired with
                        // finishBroadcast, hence the finally; a RemoteException from one listener
                        // stops delivery to the listeners after it.
                        int list = callbacks.beginBroadcast();
                        try {
                            for (int i = 0; i < list; i++) {
                                callbacks.getBroadcastItem(i).onProvisioningFinished(success);
                            }
                        } finally {
                            callbacks.finishBroadcast();
                        }
                    } catch (RemoteException | IllegalStateException e) {
                        AsmExternalService.getTag();
                        e.getMessage();
                    }
                }
            });
            return provisioning;
        }

        @Override
        public final boolean registerCallback(AsmStatusListener asmStatusListener) {
            AsmExternalService.getTag();
            Objects.toString(asmStatusListener);
            boolean register = false;
            // A null listener is skipped and gives false; otherwise the list's own result from
            // register is returned.
            if (asmStatusListener != null) {
                register = callbacks.register(asmStatusListener);
                AsmExternalService.getTag();
            }
            return register;
        }

        @Override
        public final boolean unregisterCallback(AsmStatusListener asmStatusListener) {
            AsmExternalService.getTag();
            Objects.toString(asmStatusListener);
            boolean unregister = false;
            // A null listener is skipped and gives false; otherwise unregister reports whether the
            // listener was in the list.
            if (asmStatusListener != null) {
                unregister = callbacks.unregister(asmStatusListener);
                AsmExternalService.getTag();
            }
            return unregister;
        }
    };


    /**
     * Returns the shared listener list, which is null outside a bind.
     */
    public static RemoteCallbackList getCallbacks() {
        return callbacks;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind starts AsmLibActivity, and that activity is what sets currentActivity for the
        // binder calls above.
        Intent intent2 = new Intent(this, AsmLibActivity.class);
        intent2.addFlags(268435456);
        try {
            DetectorManager.onBeforeLaunch();
        } catch (Exception e) {
            // failures of the launch hook are ignored
        }
        startActivity(intent2);
        // A new list replaces any earlier one, so listeners registered on a previous list are no
        // longer reached.
        callbacks = new RemoteCallbackList<>();
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // kill unregisters every listener and makes the list refuse new ones; the null then tells
        // onFinish that no clients remain.
        callbacks.kill();
        callbacks = null;
        return super.onUnbind(intent);
    }
}
