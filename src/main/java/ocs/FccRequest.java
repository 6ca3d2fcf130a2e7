package ocs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A lock-screen request of the older FCC flow (missing from the first commit; its getters are those its callers
 * read): the call to show (number, name, info) or a lock message, its flags and its expiry.
 */
public class FccRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> fields;

    public FccRequest(Map<String, String> fields) {
        this.fields = new HashMap<>(fields);
    }

    private String get(String key) {
        return fields.get(key);
    }

    public int getFlags() {
        String flags = get("flags");
        return flags == null ? 0 : Integer.parseInt(flags);
    }

    public String getRequestKey() {
        return get("requestKey");
    }

    public String getTitle() {
        return get("title");
    }

    public String getCallNumber() {
        return get("callNumber");
    }

    public String getCallName() {
        return get("callName");
    }

    public String getCallInfo() {
        return get("callInfo");
    }

    public String getLockMode() {
        return get("lockMode");
    }

    public String getLockMessage() {
        return get("lockMessage");
    }

    public String getLockOption() {
        return get("lockOption");
    }

    public String getServerDateTime() {
        return get("serverDateTime");
    }

    public String getExpireTime() {
        return get("expireTime");
    }
}
