package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.launcher.util.Logger;

import u4.WVSocketInterface;

public class CallStateReceiver extends BroadcastReceiver {
    public final WVSocketInterface socketInterface;

    public CallStateReceiver(WVSocketInterface socketInterface) {
        this.socketInterface = socketInterface;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(StringDecoder.decode("android.intent.action.PHONE_STATE").equals(action)) {
            int state = socketInterface.telephonyManager.getCallState();
            if(state == 0) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                this.socketInterface.handleCallIdle();
            } else if(state == 1) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                WVSocketInterface.handleCallRinging(this.socketInterface);
            } else if(state == 2) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        }
    }
}
