package app.keypad2;

/**
 * Element names of the keypad's key XML (missing from the first commit; XmlTextHandler looks every element name up
 * here, so a name not listed refuses the document): a is the root, b holds the key.
 */
public enum StringDecryptor {
    a, b
}
