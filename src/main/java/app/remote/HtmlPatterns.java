package app.remote;

// Holder of V3's package checks; the callers only reach it (its checks stand inline where it is used).
public final class HtmlPatterns {
}
