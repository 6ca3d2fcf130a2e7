package callback;

/** Receiver of the V3 service's callbacks (app.remote.V3Manager); also named bridge.RemoteCallback in the first commit. */
public interface RemoteCallback {
}
