/*
 * Exposes a default flags constant of zero.
 */
package app.ipc;

public final class ExtraFlags extends c0.a_2 {

  public static final int defaultFlags = 0;
}
