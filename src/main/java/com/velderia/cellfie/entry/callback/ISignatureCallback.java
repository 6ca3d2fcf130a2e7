/*
 * Two callbacks: one to go ahead with signing, one to cancel it.
 */
package com.velderia.cellfie.entry.callback;

public interface ISignatureCallback {
    abstract void doSign();
    abstract void cancelSign();
}
