package com.ahnlab.v3mobileplus.interfaces;

import android.os.Debug;

/**
 * Stand-in for AhnLab's bundled debugger check (native in the SDK, not in the first commit).
 * a(): a detection entry (detectedType 8) while a debugger is attached, else ""; b(root): the report unchanged.
 */
public final class DebuggerManager {
    private static final DebuggerManager INSTANCE = new DebuggerManager();

    public static DebuggerManager c() {
        return INSTANCE;
    }

    public static String a() {
        if (!Debug.isDebuggerConnected()) {
            return "";
        }
        return "{\"ret\":1,\"reason\":0,\"description\":\"debugger\",\"detectedType\":8,\"ruleid\":0}";
    }

    public static String b(String root) {
        return root;
    }
}
