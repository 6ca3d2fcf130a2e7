/*
 * No-op request filter the slide service hands to cancelAll when it is destroyed.
 */
package app.notification2;

import app.network.RequestQueue;

public final class EmptyApplyCallback implements RequestQueue.RequestFilter {
    @Override
    public final void apply() {
    }
}
