package kr.co.belrelor.core.permission;

import java.util.List;

/** Published on the event bus when a permission request ends: the permissions left denied. */
public final class PermissionEvent {
    public final List<String> deniedList;

    public PermissionEvent(List<String> deniedList) {
        this.deniedList = deniedList;
    }
}
