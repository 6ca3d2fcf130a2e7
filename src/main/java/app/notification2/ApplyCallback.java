/*
 * Request filter passed to RequestQueue.cancelAll in onDestroy; apply does nothing.
 */
package app.notification2;

import app.network.RequestQueue;

public final class ApplyCallback implements RequestQueue.RequestFilter {
    @Override
    public void apply() {

    }
}
