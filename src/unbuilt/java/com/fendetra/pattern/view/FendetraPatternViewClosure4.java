/*
 * Animator listener that writes each animated value into one cell's size and asks the view to
 * redraw, then runs an optional callback when the animation ends.
 */
package com.fendetra.pattern.view;

class FendetraPatternViewClosure4 extends FendetraPatternView.FloatAnimator.SimpleEventListener
{
    final FendetraPatternView view;
    final FendetraPatternView.CellState cellState;
    final Runnable onEnd;

    public FendetraPatternViewClosure4(FendetraPatternView view, FendetraPatternView.CellState cellState, Runnable onEnd)
    {
        super();
        this.view = view;
        this.cellState = cellState;
        this.onEnd = onEnd;
    }

    @Override
    public void onAnimationEnd(FendetraPatternView.FloatAnimator animator)
    {
        if (this.onEnd != null)
        {
            this.onEnd.run();
        }
    }

    @Override
    public void onAnimationUpdate(FendetraPatternView.FloatAnimator animator)
    {
        // Invalidating after each update makes the view repaint the cell at its new size.
        this.cellState.size = animator.getAnimatedValue();
        this.view.invalidate();
    }
}
