package app.launcher;

import android.os.CountDownTimer;

import app.launcher.util.CountdownController;

public class CountdownAdapter extends CountDownTimer {
    public final CountdownController owner;

    public CountdownAdapter(CountdownController owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        owner.finished = true;
        owner.listener.onFinish();
    }
}
