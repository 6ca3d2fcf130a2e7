package ocs;

/** Flags of an FCC request that make its screen a lock (missing from the first commit; written from its callers). */
public enum RequestFlags {
    LOCK(0x01), FORCE(0x02), URGENT(0x04);

    private final byte value;

    RequestFlags(int value) {
        this.value = (byte) value;
    }

    public byte byteValue() {
        return value;
    }
}
