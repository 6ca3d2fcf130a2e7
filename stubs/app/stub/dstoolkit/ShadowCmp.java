package app.stub.dstoolkit;

import com.soltato.dstoolkit.cmp.CertIssue;
import com.soltato.dstoolkit.cmp.CertRevoke;
import com.soltato.dstoolkit.cmp.CertUpdate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the CMP natives of the DSToolkit library (libDSToolkitV30Jni, not here) and the certification
 * authority behind them: a CA is a server that cannot be had here, so issuing, updating and revoking a certificate
 * fail as when the CA does not answer. Nothing is issued.
 */
public final class ShadowCmp {
    private ShadowCmp() {
    }

    static final String NO_CA = "305 No answer from the CA server ";

    @Implements(CertIssue.class)
    public static class ShadowCertIssue {
        @RealObject
        private CertIssue real;

        @Implementation
        protected int _issue(String ip, int port, int ca, int hashalg, String refNum, String authCode, String idn,
                String capath) {
            return Fields.fail(real, NO_CA + ip + ":" + port);
        }
    }

    @Implements(CertUpdate.class)
    public static class ShadowCertUpdate {
        @RealObject
        private CertUpdate real;

        @Implementation
        protected int _update(String ip, int port, int ca, int hashalg, boolean keyupdate, String idn, String capath,
                byte[] signcert, byte[] signprikey, byte[] kmcert, byte[] kmprikey) {
            return Fields.fail(real, NO_CA + ip + ":" + port);
        }
    }

    @Implements(CertRevoke.class)
    public static class ShadowCertRevoke {
        @RealObject
        private CertRevoke real;

        @Implementation
        protected int _revoke(String ip, int port, int ca, int reason, int hashalg, byte[] signcert, byte[] signprikey,
                byte[] kmcert, byte[] kmprikey) {
            return Fields.fail(real, NO_CA + ip + ":" + port);
        }
    }
}
