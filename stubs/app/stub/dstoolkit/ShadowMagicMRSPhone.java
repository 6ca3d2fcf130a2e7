package app.stub.dstoolkit;

import android.content.Context;

import com.soltato.mobile.MagicMRSPhone.MagicMRSPhone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for libMagicMRSPhone (certificate move between PC and phone through a relay; no .so here). The library
 * binds every move to the app's hash (MagicMRSPhone_JSetAppHashInfo) before it builds a packet for the relay. No hash
 * of this build is registered with a relay service, so the hash check refuses (307), and a move without a hash is
 * refused as "empty app hash" (308): no certificate is moved, as with the real library for an unregistered app.
 */
@Implements(MagicMRSPhone.class)
public class ShadowMagicMRSPhone {
    private static final AtomicLong handles = new AtomicLong();
    private int errorCode;

    @Implementation
    protected long MagicMRSPhone_JInit(Context context) {
        errorCode = 0;
        return handles.incrementAndGet();
    }

    @Implementation
    protected void MagicMRSPhone_JUnInit(long handle) {
        errorCode = 0;
    }

    @Implementation
    protected int MagicMRSPhone_JGetInfo(byte[] release) {
        byte[] version = "1.0.0-stand".getBytes();
        System.arraycopy(version, 0, release, 0, Math.min(version.length, release.length));
        return 0;
    }

    @Implementation
    protected int MagicMRSPhone_JSetDisableAuthCode(long handle, int disable) {
        return 0;
    }

    @Implementation
    protected int MagicMRSPhone_JSetAppHashInfo(long handle, byte[] session, byte[] a, byte[] b, byte[] c, byte[] d,
            byte[] e, byte[] f, byte[] g) {
        errorCode = MagicMRSPhone.MAGICMRSPHONE_INVALID_APP_HASH;
        return errorCode;
    }

    @Implementation
    protected byte[] MagicMRSPhone_JReadyMove(long handle, byte[] userName, byte[] userPhone, int serviceType,
            byte[] parameter, byte[] relay) {
        if (errorCode == 0)
            errorCode = MagicMRSPhone.MAGICMRSPHONE_EMPTY_APP_HASH;
        return null;
    }

    @Implementation
    protected byte[] MagicMRSPhone_JDummyPacket(long handle) {
        return new byte[] {0};
    }

    @Implementation
    protected int MagicMRSPhone_JWhatKindOfService(long handle, byte[] in, int len, byte[] kind) {
        return MagicMRSPhone.MAGICMRSPHONE_EMPTY_APP_HASH;
    }

    @Implementation
    protected int MagicMRSPhone_JGetErrCode(long handle) {
        return errorCode;
    }
}
