package app.startup;

// Code-point reader; same as CharCursor under another name.
public final class CodePointReader {
    private final CharCursor cursor;

    public CodePointReader(String text) {
        this.cursor = new CharCursor(text);
    }

    public boolean hasNext() {
        return cursor.hasNext();
    }

    public int nextChar() {
        return cursor.nextChar();
    }

    public int next() {
        return cursor.next();
    }

    public int nextCodePoint() {
        return cursor.nextCodePoint();
    }
}
