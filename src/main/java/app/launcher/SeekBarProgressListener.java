package app.launcher;

import android.os.Message;
import android.widget.SeekBar;

import com.pririra.launcher.visualars.VARSTopLayout;

public class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final VARSTopLayout owner;

    public SeekBarProgressListener(VARSTopLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        VARSTopLayout view = owner;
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
