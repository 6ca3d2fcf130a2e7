package ocs;

/** Flags of a lock request that make its screen a lock (missing from the first commit; as RequestFlags). */
public enum LockFlags {
    PRIMARY_LOCK(0x01), SECONDARY_LOCK(0x02), TERTIARY_LOCK(0x04);

    private final byte value;

    LockFlags(int value) {
        this.value = (byte) value;
    }

    public byte byteValue() {
        return value;
    }
}
