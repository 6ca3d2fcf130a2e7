/*
 * Holds one Android Context and one license string in static fields. Each setInfo call replaces
 * both, and the getters return null until it runs.
 */
package com.soltato.dstoolkit;

import android.content.Context;

public class License {
  public static String _license;
  public static Context _context;

  public static void setInfo(Context context, String license) {
    _context = context;
    _license = license;
  }

  public static Context getContext() {
    return _context;
  }

  public static String getLicense() {
    return _license;
  }
}
