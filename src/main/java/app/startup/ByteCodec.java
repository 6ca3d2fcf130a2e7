/*
 * Defines a byte-array transform with a whole-buffer form and an offset/length form, plus an int
 * checksum; both transform forms may throw reflective lookup exceptions.
 */
package app.startup;

public interface ByteCodec {

    /**
     * Transforms len bytes of buf starting at off, and callers must handle the same three checked
     * exceptions as process.
     */
    byte[] processRange(byte[] buf, int off, int len) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;

    int computeChecksum(byte[] buf);

    byte[] process(byte[] buf) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException;
}
