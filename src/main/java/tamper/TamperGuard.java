package tamper;

import app.remote.StateListener;

public final class TamperGuard {
    public interface SdkListener extends StateListener {
    }
}
