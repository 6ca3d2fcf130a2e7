package bridge;

import android.content.Context;

import androidx.datastore.preferences.protobuf.m_2;

import callback.RemoteCallback;

/** The connection V3Manager falls back to when the V3 service cannot be bound: no service, so no request reaches V3. */
public final class FallbackCallback extends m_2 {
    public final Context context;
    public RemoteCallback remoteCallback;

    public FallbackCallback(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public final void e() {
    }

    @Override
    public final void h() {
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final void u(int state, Context context, String value, String packageName) {
    }

    @Override
    public final void v(RemoteCallback remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    @Override
    public final int x(int mode) {
        return 103;
    }

    @Override
    public final int z(int option, String value) {
        return -1;
    }
}
