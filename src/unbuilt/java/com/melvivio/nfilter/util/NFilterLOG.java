package com.melvivio.nfilter.util;

import com.melvivio.nfilter.StringDecoder;

public class NFilterLOG
{
    public static boolean debug             = false;

    // The message is built but not written anywhere.
    public static void i(String tag, String log)
    {
        if(debug)
        {
            SecurityHelper.c("");
            StringBuilder postText = new StringBuilder();
            postText.append(StringDecoder.c(""));
            postText.append(tag);
            postText.append(SecurityHelper.c(""));
            postText.append(log);
            postText.toString();
        }
    }

    // The message is built but not written anywhere.
    public static void i(Class<?> clazz, String tag, String log)
    {
        if(debug)
        {
            StringDecoder.c("");
            StringBuilder postText = new StringBuilder();
            postText.append(clazz.getSimpleName());
            postText.append(SecurityHelper.c(""));
            postText.append(tag);
            postText.append(StringDecoder.c(""));
            postText.append(log);
            postText.toString();
        }
    }
}
