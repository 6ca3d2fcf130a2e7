package app.startup;

// Code-point reader; same as CharCursor under another name.
public final class CharIterator {
    private final CharCursor cursor;

    public CharIterator(String text) {
        this.cursor = new CharCursor(text);
    }

    public boolean hasNext() {
        return cursor.hasNext();
    }

    public int next() {
        return cursor.next();
    }
}
