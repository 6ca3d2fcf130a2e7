package androidx.datastore.preferences.protobuf;

import android.content.Context;

import callback.RemoteCallback;

/** Base of the V3 connections (app.remote.V3MobileClient, bridge.FallbackCallback): the members V3Manager calls. */
public abstract class m_2 {
    public m_2(int kind) {
    }

    public abstract void e();

    public abstract void h();

    public abstract boolean m();

    public abstract void u(int state, Context context, String value, String packageName);

    public abstract void v(RemoteCallback remoteCallback);

    public abstract int x(int mode);

    public abstract int z(int option, String value);
}
