/*
 * Count-down timer that, when it finishes, advances the carousel's index and redraws the view. Its
 * ticks do nothing.
 */
package app.launcher;

import android.os.CountDownTimer;

import app.launcher.util.ImageCarousel;

public class CarouselTimer extends CountDownTimer {
    public final ImageCarousel carouselView;
    public final ImageCarousel carousel;

    public void onTick(long millisUntilFinished) {
    }

    public void onFinish() {
        // advance to the next item, wrapping around at the end
        int index = ++this.carousel.index % this.carousel.items.size();
        this.carousel.index = index;
        this.carouselView.invalidate();
    }

    public CarouselTimer(ImageCarousel carousel, long millisInFuture, long countDownInterval, ImageCarousel carouselView) {
        super(millisInFuture, countDownInterval);
        this.carousel = carousel;
        this.carouselView = carouselView;
    }
}
