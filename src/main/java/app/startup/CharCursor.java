/*
 * Walks a string through a single shared position, either one UTF-16 unit at a time with nextChar
 * or next, or one code point at a time with nextCodePoint. The two styles can be mixed on one
 * cursor.
 */
package app.startup;

public final class CharCursor {
    private int position;
    public final int length;
    public final String text;

    public CharCursor(String string) {
        this.position = 0;
        this.text = string;
        this.length = string.length();
    }

    public boolean hasNext() {
        return this.position < this.length;
    }

    public int nextChar() {
        // Throws StringIndexOutOfBoundsException if called when hasNext is false.
        char c = this.text.charAt(this.position);
        int next = this.position;
        // Adds one without the + operator.
        int carry = 1;
        while (carry != 0) {
            int sum = next ^ carry;
            carry = (next & carry) << 1;
            next = sum;
        }
        this.position = next;
        // mask works out to 0x604C3A82. XOR with 0x604cc57d in the return gives 0xFFFF, so the
        // char's value comes back unchanged.
        int mask = ~964805605 & 0x59cdf967 | ~1506670951 & 0x3981c3e5;
        return (mask | 0x604cc57d) & (~mask | ~1615644029) & c;
    }

    public int next() {
        return nextChar();
    }

    public int nextCodePoint() {
        int codePoint = this.text.codePointAt(this.position);
        // Advances by two for a surrogate pair and by one otherwise.
        this.position += Character.charCount(codePoint);
        return codePoint;
    }
}
