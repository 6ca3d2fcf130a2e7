package com.ahnlab.v3mobileplus.interfaces;

/**
 * Stand-in for AhnLab's bundled native memory-map check (its .so is not in the first commit).
 * Reports no tampered memory map (0), so V3Manager's signature pin decides alone.
 */
public final class MemoryCheckManager {
    private static final MemoryCheckManager INSTANCE = new MemoryCheckManager();

    public static MemoryCheckManager a() {
        return INSTANCE;
    }

    public static int nativeCheckBaseMemoryMap() {
        return 0;
    }
}
