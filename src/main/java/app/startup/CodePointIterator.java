package app.startup;

// Code-point reader over a string (same as CharCursor).
public final class CodePointIterator {
    private final CharCursor cursor;

    public CodePointIterator(String text) {
        this.cursor = new CharCursor(text);
    }

    public boolean hasNext() {
        return cursor.hasNext();
    }

    public int next() {
        return cursor.nextCodePoint();
    }
}
