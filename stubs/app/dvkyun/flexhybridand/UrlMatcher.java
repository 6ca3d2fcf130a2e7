// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** Whether a URL falls under an allowlist pattern (a regular expression matched from the URL's start). */
public final class UrlMatcher {
    private UrlMatcher() {}

    public static boolean matches(String pattern, String url) {
        if (pattern == null || url == null) return false;
        try {
            return Pattern.compile(pattern).matcher(url).lookingAt();
        } catch (PatternSyntaxException e) {
            return url.startsWith(pattern);
        }
    }
}
