package ocs;

import android.content.Intent;

/** The caller name (title) and number (body) a web-voice start intent carries (missing from the first commit). */
public class ParsedIntent {
    private final Intent intent;
    private String title;
    private String body;

    public ParsedIntent(Intent intent) {
        this.intent = intent;
    }

    public void parse() {
        if (intent != null) {
            title = intent.getStringExtra("title");
            body = intent.getStringExtra("body");
        }
    }

    public String title() {
        return title;
    }

    public String body() {
        return body;
    }
}
