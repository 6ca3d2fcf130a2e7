package ocs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What IPELockService shows once the screen is usable (missing from the first commit; its getters are those its
 * callers read): an app to open (package, class, action) or a dialog (title, message), its lock flags and timer.
 */
public class LockInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> fields;

    public LockInfo(Map<String, String> fields) {
        this.fields = new HashMap<>(fields);
    }

    private String get(String key) {
        return fields.get(key);
    }

    public byte getFlagByte() {
        return (byte) getLockFlags();
    }

    public int getLockFlags() {
        String flags = get("flags");
        return flags == null ? 0 : Integer.parseInt(flags);
    }

    public String getPackageName() {
        return get("packageName");
    }

    public String getLockType() {
        return get("lockType");
    }

    public String getLockSubtype() {
        return get("lockSubtype");
    }

    public String getLockPackage() {
        return get("lockPackage");
    }

    public String getLockClass() {
        return get("lockClass");
    }

    public String getLockAction() {
        return get("lockAction");
    }

    public String getLockTitle() {
        return get("lockTitle");
    }

    public String getLockMessage() {
        return get("lockMessage");
    }

    public String getStartTimeText() {
        return get("startTime");
    }

    public String getEndTimeText() {
        return get("endTime");
    }

    /** The request's lifetime in seconds. */
    public String getPassword() {
        return get("duration");
    }
}
