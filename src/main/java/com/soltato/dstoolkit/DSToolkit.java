/*
 * Loads the toolkit's native libraries and hands a working directory, plus an optional license, to
 * native code. Each init variant loads its libraries first, rejects a null or empty workDir, then
 * calls _setWorkDir and turns any non-empty returned message into a DSToolkitException. The
 * methods are static synchronized, so concurrent callers run one at a time.
 */
package com.soltato.dstoolkit;

import com.soltato.dstoolkit.exception.DSToolkitException;

public class DSToolkit {
  /*
   * API for Init
   */
  public final synchronized static void init(String workDir) throws DSToolkitException {
    System.loadLibrary("DSToolkitV30Jni");
    if(workDir == null || workDir.length() == 0) {
      throw new DSToolkitException("The workDir is empty. You must input a value for it.");
    }

    // A null license is passed here; only the two-argument init forwards one.
    String errmsg = _setWorkDir(workDir, null);
    if(errmsg.length() > 0) {
      throw new DSToolkitException(errmsg);
    }
  }

  public final synchronized static void init_c_jni(String workDir) throws DSToolkitException {
    System.loadLibrary("DSToolkitV30_c");
    System.loadLibrary("DSToolkitV30Jni");
    if(workDir == null || workDir.length() == 0) {
      throw new DSToolkitException("The workDir is empty. You must input a value for it.");
    }

    String errmsg = _setWorkDir(workDir, null);
    if(errmsg.length() > 0) {
      throw new DSToolkitException(errmsg);
    }
  }

  /*
   * API for Init
   */
  public final synchronized static void init(String workDir, String license) throws DSToolkitException {
    System.loadLibrary("MagicCrypto");
    System.loadLibrary("DSToolkitV30Jni");
    if(workDir == null || workDir.length() == 0) {
      throw new DSToolkitException("The workDir is empty. You must input a value for it.");
    }

    String errmsg = _setWorkDir(workDir, license);
    if(errmsg.length() > 0) {
      throw new DSToolkitException(errmsg);
    }
  }

  private static native String _setWorkDir(String workDir, String license);

  /**
   * Returns a fixed string, which Version.main prints.
   */
  public static String getVersion() {
    return "V1.2.4.1";
  }
}
