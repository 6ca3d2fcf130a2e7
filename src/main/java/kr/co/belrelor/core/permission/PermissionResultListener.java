package kr.co.belrelor.core.permission;

import java.util.List;

/** Told the permissions a request left denied (empty: all granted). */
public interface PermissionResultListener {
    void onResult(List<String> deniedList);
}
