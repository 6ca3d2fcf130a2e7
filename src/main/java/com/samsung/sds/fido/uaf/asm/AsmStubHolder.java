package com.samsung.sds.fido.uaf.asm;

import android.os.Binder;

/**
 * The binder that {@link AsmExternalService} hands its clients: TEE status, provisioning, status listeners.
 */
public final class AsmStubHolder {

    private AsmStubHolder() {
    }

    public abstract static class AsmDeviceStub extends Binder {

        public abstract int getTeeStatus();

        public abstract boolean provision();

        public abstract boolean registerCallback(AsmStatusListener asmStatusListener);

        public abstract boolean unregisterCallback(AsmStatusListener asmStatusListener);
    }
}
