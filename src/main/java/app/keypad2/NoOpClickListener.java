package app.keypad2;

import android.view.View;

/**
 * Click listener that does nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {
    
    /**
     * Instantiates a new no-operation click listener.
     */
    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
