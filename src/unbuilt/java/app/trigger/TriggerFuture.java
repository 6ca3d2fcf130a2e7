/*
 * A Future that can attach a trigger registration to a target.
 */
package app.trigger;

import java.util.concurrent.Future;

import z6.k3_2;

public interface TriggerFuture<V> extends Future<V> {
   void register(TriggerFutures.TriggerRegistration registration, k3_2 target);
}
