package app.keypad2;

/**
 * Resource type a keypad view looks its views up by (missing from the first commit; KeypadBase.findViewByName passes
 * KeypadStyle.a): the type name getIdentifier takes.
 */
public enum KeypadStyle {
    a("id"), DRAWABLE("drawable");

    public final String type;

    KeypadStyle(String type) {
        this.type = type;
    }
}
