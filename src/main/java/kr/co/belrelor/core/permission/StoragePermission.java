package kr.co.belrelor.core.permission;

import android.Manifest;

/** The storage permissions (needed before Android 10 to write to public storage). */
public final class StoragePermission {
    public String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
