package app.launcher;

import android.os.Message;
import android.widget.SeekBar;

import app.tvplayer.PlayerControlView;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerControlView owner;

    public SeekBarProgressListener(PlayerControlView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PlayerControlView view = owner;
        Float param = Float.valueOf((float)progress / 100.0F);
        if(view.handler != null) {
            Message message = Message.obtain(view.handler, 40002, param);
            view.handler.sendMessage(message);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
