package com.samsung.sds.fido.uaf.asm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A client of {@link AsmExternalService} told when TEE provisioning has finished.
 */
public interface AsmStatusListener extends IInterface {

    void onProvisioningFinished(boolean success) throws RemoteException;
}
