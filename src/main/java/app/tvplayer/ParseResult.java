package app.tvplayer;

/** A TV socket message with the style to show it in (missing from the first commit; from MultiSocketConnection). */
public class ParseResult {
    public DisplayStyle style;
    public ResponseParser response;
}
