package app.keypad2;

import android.view.View;

/**
 * Click listener that forwards clicks to an {@link ErrorListener}.
 */
public final class ErrorClickListener implements View.OnClickListener
{

    /** The error listener. */
    public final ClassicKeypadView errorListener;
    
    /**
     * Instantiates a new error click listener.
     *
     * @param errorListener the error listener
     */
    public ErrorClickListener(ClassicKeypadView errorListener) {
    	this.errorListener = errorListener;
    }

    @Override
    public final void onClick(View view) {
        ClassicKeypadView.onViewClick(this.errorListener, view);
    }

}
