/*
 * Two logging helpers that do work only while the static debug flag is true. Each joins decoded
 * pieces, a tag and the message in a StringBuilder, and the second starts with the class's simple
 * name.
 */
package com.melvivio.nfilter.util;

import app.keypad2.XorDecoderA;
import app.keypad2.XorDecoderB;

public class NFilterLOG
{
    /**
     * Defaults to false, so both helpers return at once unless a caller sets this flag.
     */
    public static boolean debug             = false;

    // The message is built but not written anywhere.
    public static void i(String tag, String log)
    {
        if(debug)
        {
            XorDecoderB.decode("");
            StringBuilder postText = new StringBuilder();
            postText.append(XorDecoderA.decode(""));
            postText.append(tag);
            postText.append(XorDecoderB.decode(""));
            postText.append(log);
            postText.toString();
        }
    }

    // The message is built but not written anywhere.
    public static void i(Class<?> clazz, String tag, String log)
    {
        if(debug)
        {
            XorDecoderA.decode("");
            StringBuilder postText = new StringBuilder();
            // Here clazz must be non-null while debug is true, or getSimpleName throws a
            // NullPointerException.
            postText.append(clazz.getSimpleName());
            postText.append(XorDecoderB.decode(""));
            postText.append(tag);
            postText.append(XorDecoderA.decode(""));
            postText.append(log);
            postText.toString();
        }
    }
}
