package com.pririra.launcher;

/** What the SDK's network interface is started for (missing from the first commit; written from its callers). */
public enum LauncherServiceType {
    SERVICE, DELETE, NONE
}
