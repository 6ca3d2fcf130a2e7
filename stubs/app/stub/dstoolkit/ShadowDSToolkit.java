package app.stub.dstoolkit;

import com.soltato.dstoolkit.DSToolkit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the DSToolkit native library's initialisation (libDSToolkitV30Jni is not here). The library checks the
 * toolkit licence when it takes its work directory; no licence is valid for this application here, so initialisation is
 * always refused, as the library refuses an unlicensed application.
 */
@Implements(DSToolkit.class)
public class ShadowDSToolkit {
    @Implementation
    protected static String _setWorkDir(String workDir, String license) {
        return "9001 DSToolkit licence check failed: no valid licence for this application";
    }
}
