package com.melvivio.nfilter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** nFilter's local cipher: what the keypad encrypts as plain data, and keyed encryption, come back. */
public class NFilterUtilsTest {
    @Test
    public void localEncryptionRoundTrips() {
        NFilterUtils utils = NFilterUtils.getInstance();
        byte[] input = "9001011234567-password".getBytes(StandardCharsets.UTF_8); // a full block and a part block

        String encrypted = utils.nSaferEncryptWithBase64(input);
        assertFalse(encrypted.contains("password"));
        assertArrayEquals(input, utils.nSaferDecryptWithBase64(encrypted));

        byte[] keyed = utils.encrypt("field", input);
        assertEquals(input.length, keyed.length);
        assertArrayEquals(input, utils.decrypt("field", keyed));
        assertFalse(new String(utils.decrypt("other", keyed), StandardCharsets.UTF_8).equals(new String(input, StandardCharsets.UTF_8)));
        assertEquals(64, utils.getSHA256("pw").length());
    }
}
