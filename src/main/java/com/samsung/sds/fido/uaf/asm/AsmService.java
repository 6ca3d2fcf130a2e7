/*
 * Holds the current AsmOperation for AsmLibActivity, which both starts and binds this service. The
 * local binder returns this same instance, so the activity sets and resumes the operation field
 * directly.
 */
package com.samsung.sds.fido.uaf.asm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.samsung.sds.fido.uaf.asm.operation.AsmOperation;

import java.util.Objects;

public class AsmService extends Service {
    private static final String TAG = AsmService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();
    /**
     * Written from startOperation's worker thread and read in onActivityResult to resume the
     * operation after request 19.
     */
    public AsmOperation operation = null;

    public final class LocalBinder extends Binder {
        public LocalBinder() {
        }

        /**
         * Gives the bound activity this service instance itself, which works only because the
         * activity runs in the same process.
         */
        public AsmService getService() {
            return AsmService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Objects.toString(intent);
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        Objects.toString(intent);
        super.onStartCommand(intent, i, i2);
        return 3;
    }
}
