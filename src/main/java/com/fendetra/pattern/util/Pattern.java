package com.fendetra.pattern.util;

/** Number of nodes a pattern may have. */
public enum Pattern {
    NODE_4(4),
    NODE_6(6),
    NODE_8(8);

    private final int node;

    Pattern(int node) {
        this.node = node;
    }

    public int getPatternNode() {
        return node;
    }
}
