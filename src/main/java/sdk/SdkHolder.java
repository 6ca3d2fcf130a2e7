package sdk;

import android.content.Context;

import androidx.datastore.preferences.protobuf.m_2;

import app.remote.V3MobileClient;

/** Holds V3Manager's current connection to V3 (1: the bound service, 2: the fallback). */
public final class SdkHolder {
    public m_2 sdk;
    public int connectionType;

    public SdkHolder(int connectionType) {
        this.connectionType = connectionType;
    }

    public final m_2 getSdk(Context context) {
        if (sdk == null) {
            sdk = new V3MobileClient(context);
            connectionType = 1;
        }
        return sdk;
    }

    public final void resetSdk() {
        if (sdk != null) {
            sdk.h();
            sdk = null;
        }
    }
}
