/*
 * Provides a check that a Future has finished, and a Runnable that reacts to a trigger future's
 * outcome. awaitCompleted requires an already-done future and reads its result, retrying on
 * interrupts and restoring the thread's interrupt flag afterwards. TriggerRegistration.run first
 * takes any failure the future exposes directly, then the outcome of awaitCompleted. Failures go
 * to callback.f. Success reaches the object held in callback.b, where a boolean check picks which
 * branch runs and which message is logged.
 */
package app.trigger;

import androidx.datastore.preferences.protobuf.m_2;

import common.StringHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import k3.t_2;

import r8.c_2;

import u8.a_2;

import z6.c0_2;
import z6.g3_2;
import z6.i5_2;
import z6.v0_2;

public final class TriggerFutures extends m_2 {

  /**
   * Precondition: the future must already be done, otherwise IllegalStateException is thrown
   * without calling get.
   */
  public static void awaitCompleted(Future future) throws ExecutionException {
    boolean done = future.isDone();
    boolean nc;
    if (!done) {
      throw new IllegalStateException(StringHelper.format("Future was expected to be done: %s", future));
    } else {
      nc = false;

      try {
        while(true) {
          try {
            future.get();
          } catch (InterruptedException exception) {
            // An interrupt is recorded and get is retried, so the result or its ExecutionException
            // still surfaces.
            nc = true;
            continue;
          }

          return;
        }
      } finally {
        // Restores the interrupt flag cleared by the caught interrupt, on both normal return and
        // exception.
        if (nc) {
          Thread.currentThread().interrupt();
        }

      }
    }
  }

  public static final class TriggerRegistration<V> implements Runnable {

    public final Future<V> future;

    public final t_2 callback;

    public TriggerRegistration(TriggerFuture future, t_2 callback) {
      this.future = future;
      this.callback = callback;
    }

    public final void run() {
      Throwable throwable;
      Future future = this.future;
      // A non-null value from a() on an a_2 future is passed to callback.f without calling get.
      if (future instanceof a_2) {
        if ((throwable = ((a_2)future).a()) != null) {
          this.callback.f(throwable);
          return;
        }
      }

      try {
        TriggerFutures.awaitCompleted(future);
      } catch (ExecutionException e) {
          this.callback.f(e.getCause());
          return;
      } catch (RuntimeException | Error e) {
        this.callback.f(e);
        return;
      }
      g3_2 service = (g3_2)this.callback.b;
      service.r();
      boolean res = service.n().E(null, c0_2.N0);
      Object res2 = this.callback.a;
      // Both branches set service.i to false and call service.U(). Only the true branch calls
      // callback.g() and sets service.j to 1, and it logs before U() while the other branch logs
      // after.
      if (res) {
        this.callback.g();
        service.i = false;
        service.j = 1;
        v0_2 logger = service.i();
        String uri = ((i5_2)res2).a;
        logger.m.b(uri, "Successfully registered trigger URI");
        service.U();
      } else {
        service.i = false;
        service.U();
        v0_2 logger = service.i();
        String uri = ((i5_2)res2).a;
        logger.m.b(uri, "registerTriggerAsync ran. uri");
      }
    }

    /**
     * Appends one value holder carrying the callback to the helper, then formats the text from the
     * class's simple name.
     */
    public final String toString() {
      c_2 helper = new c_2(TriggerRegistration.class.getSimpleName());
      c_2.a_2 holder;
      c_2.a_2 added = (holder = new c_2.a_2());
      c_2.a_2 tail = helper.c;
      tail.b = added;
      helper.c = added;
      holder.a = this.callback;
      return helper.toString();
    }
  }
}
