package app.tvplayer;

import android.graphics.Typeface;

/** The text style the TV socket server sets for its captions (missing from the first commit; from MultiSocketConnection). */
public class DisplayStyle {
    public float opacity = 0.7F;
    public String fontName;
    public int textColor = -1;
    public float textSize = 22.0F;
    public Typeface typeface = Typeface.DEFAULT;
    public int position;
}
