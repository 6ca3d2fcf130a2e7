/*
 * Reads a block header's start and end offsets as two packed longs and derives how many whole
 * blocks of the caller's size lie between them.
 */
package app.startup;

import java.io.IOException;

public class BlockHeader {
    public final static int WORD_SIZE = 8;
    public final static int BLOCK_SIZE = 2 * WORD_SIZE; // Encoded start and end offsets

    /**
     * Divisor supplied by the caller and stored as given.
     */
    public final int blockSize;
    public final long startOffset;
    public final long endOffset;
    public final int blockCount;

    public BlockHeader(byte[] blockHeader, final int blockSize, final boolean isOffHeapData, final boolean unmapOnClose)
            throws IOException {
        // The offsets are read in order, start first and then end.
        final ByteStreamReader in = new ByteStreamReader(blockHeader, isOffHeapData, unmapOnClose);
        this.blockSize = blockSize;
        startOffset = in.readPackedLong();
        endOffset = in.readPackedLong();
        // Integer division truncates, so start 0, end 100 and blockSize 16 give 6. A blockSize of
        // 0 throws ArithmeticException, and an end below the start gives a negative count.
        blockCount = (int) ((endOffset - startOffset) / blockSize);
    }
}
