package com.pririra.service.callquest.infopush;

import debug.DebugLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import compat.ChannelSetup;

import channel.ChannelSettings;

import com.pririra.launcher.LauncherConstants;
import com.fendetra.a_2;

import device.DeviceInfo;

import parcel.BundleHelper;
import parcel.IntentHelper;

import java.util.ArrayList;

import app.startup.ActivityTracker;

import l4.CallQuestPayloadData;
import l4.CallQuestServiceData;

import app.launcher.PopUpReceiver;
import app.launcher.StateReceiver;
import app.launcher.StringDecoder;

import app.feedback.CallProcessor;

import app.launcher.util.Logger;
import app.launcher.util.SimInfoUtils;
import util.StringUtils;

import sender.CallQuestSender;

public class IPEServicePopUp
extends Activity
implements View.OnClickListener {
    @SuppressLint(value={"StaticFieldLeak"})
    public static IPEServicePopUp instance;
    public PopUpReceiver popUpReceiver;
    public StateReceiver stateReceiver;
    public CallQuestServiceData serviceData;
    public CallQuestPayloadData payloadData = null;
    public Intent launchIntent = null;
    public ArrayList<String> segmentTexts;
    public ArrayList<String> segmentColors;
    public String trailingText;
    public Button confirmButton;
    public boolean callEnded;
    public IPEServicePopUp activeInstance;

    static {
        a_2.l("", "", "", "", "");
        a_2.l("", "", "", "", "");
    }

    public IPEServicePopUp() {
        this.segmentTexts = null;
        this.segmentColors = null;
    }

    public final void sendCallQuestAction() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        CallQuestSender callQuestSender = new CallQuestSender(this, this.payloadData, this.serviceData.serviceCode);
        if (this.serviceData.actionType.equalsIgnoreCase(StringDecoder.decode(""))) {
            if (Build.VERSION.SDK_INT >= 30) {
                callQuestSender.sendWithExtras(this.serviceData.actionTarget, this.serviceData.actionExtra, this.serviceData.actionLabel, this.serviceData.actionParam, this.callEnded, this.serviceData.actionCode);
                return;
            }
            callQuestSender.sendLegacy(this.serviceData.actionTarget, this.serviceData.actionCode, this.serviceData.actionLabel, this.serviceData.actionParam, this.callEnded);
            return;
        }
        if (this.serviceData.actionType.equalsIgnoreCase(StringDecoder.decode(""))) {
            callQuestSender.sendDefault(this.serviceData.actionCode, this.serviceData.getActionData(), this.callEnded);
        }
    }

    @Override
    public final void onBackPressed() {
        CallProcessor.sendCallQuestFeedback(this, StringDecoder.decode(""), "", this.payloadData);
        this.finish();
    }

    @Override
    public void onClick(View view) {
        int n = view.getId();
        if (n == StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode(""))) {
            if (SimInfoUtils.isKeyguardLocked(this)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    this.confirmButton.setTag(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")), Boolean.TRUE);
                }
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                PopUpReceiver receiver = this.popUpReceiver;
                if (receiver != null) {
                    this.unregisterReceiver(receiver);
                    this.popUpReceiver = null;
                }
                this.popUpReceiver = new PopUpReceiver(this, null);
                Intent intent;
                try {
                    ChannelSettings.registerReceiverCompat(this, this.popUpReceiver, new IntentFilter(StringDecoder.decode("")));
                    intent = new Intent();
                    intent.setAction(StringDecoder.decode(""));
                    intent.addCategory(StringDecoder.decode(""));
                }
                catch (Exception exception) {
                    Logger.logException(exception);
                    return;
                }
                ActivityTracker.reapEntries();
                try {
                    this.startActivity(intent);
                }
                catch (Exception exception) {
                    Logger.logException(exception);
                }
                return;
            }
            Intent intent;
            try {
                intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.addCategory(StringDecoder.decode(""));
            }
            catch (Exception exception) {
                intent = null;
                Logger.logException(exception);
            }
            if (intent != null) {
                ActivityTracker.reapEntries();
                try {
                    this.startActivity(intent);
                }
                catch (Exception exception) {
                    Logger.logException(exception);
                }
            }
            this.sendCallQuestAction();
            this.finish();
        } else if (n == StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode(""))) {
            CallProcessor.sendCallQuestFeedback(this, StringDecoder.decode(""), "", this.payloadData);
            this.finish();
        }
    }

    @Override
    public final void onDestroy() {
        StateReceiver stateReceiver = this.stateReceiver;
        if (stateReceiver != null) {
            this.unregisterReceiver(stateReceiver);
            this.activeInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Intent intent = this.launchIntent;
        if (intent != null) {
            bundle.putParcelable(StringDecoder.decode(""), intent);
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    @SuppressLint(value={"NewApi"})
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        instance = this;
        this.setContentView(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")));
        this.getWindow().addFlags(524288);
        View layout = (LinearLayout)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")));
        TextView titleView = (TextView)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")));
        TextView messageView = (TextView)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")));
        this.confirmButton = (Button)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")));
        this.confirmButton.setOnClickListener(this);
        ((Button)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode("")))).setOnClickListener(this);
        Display[] displays = ((DisplayManager)this.getSystemService(StringDecoder.decode(""))).getDisplays();
        int n = displays.length;
        int n2 = 0;
        // state 2 is Display.STATE_ON
        while (n2 < n) {
            if (displays[n2].getState() == 2) {
                break;
            }
            ++n2;
        }
        if (n2 < n && !SimInfoUtils.isKeyguardLocked(this)) {
            layout.setBackgroundColor(0);
        } else {
            layout.setBackgroundColor(Color.rgb(0, 0, 0));
        }
        if (bundle == null) {
            this.launchIntent = this.getIntent();
        } else if (Build.VERSION.SDK_INT >= 33) {
            try {
                this.launchIntent = (Intent)BundleHelper.getParcelable(bundle, StringDecoder.decode(""));
            }
            catch (Exception exception) {
                CallProcessor.sendSimpleFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
                this.finish();
                return;
            }
        } else {
            this.launchIntent = (Intent)bundle.getParcelable(StringDecoder.decode(""));
        }
        Intent intent = this.launchIntent;
        if (intent == null) {
            this.finish();
            return;
        }
        try {
            n = Build.VERSION.SDK_INT;
            if (n >= 34) {
                this.payloadData = (CallQuestPayloadData)IntentHelper.getParcelable(intent, StringDecoder.decode(""));
                this.serviceData = (CallQuestServiceData)DeviceInfo.getParcelableData(this.launchIntent, StringDecoder.decode(""));
            } else if (n == 33) {
                this.payloadData = (CallQuestPayloadData)intent.getParcelableExtra(StringDecoder.decode(""));
                this.serviceData = (CallQuestServiceData)this.launchIntent.getParcelableExtra(StringDecoder.decode(""));
            } else {
                Bundle extras = intent.getBundleExtra(StringDecoder.decode(""));
                this.payloadData = (CallQuestPayloadData)extras.getParcelable(StringDecoder.decode(""));
                this.serviceData = (CallQuestServiceData)extras.getParcelable(StringDecoder.decode(""));
            }
        }
        catch (Exception exception) {
            CallProcessor.sendSimpleFeedback(this, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            this.finish();
            return;
        }
        this.launchIntent.getLongExtra(StringDecoder.decode(""), 0L);
        CallQuestServiceData data = this.serviceData;
        if (data == null) {
            this.finish();
            return;
        }
        byte by = data.callState;
        boolean bl = (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING & by) != 0 || (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING & by) != 0 || (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL & by) != 0;
        this.callEnded = bl;
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + this.callEnded);
        String title = this.serviceData.title;
        title = StringUtils.isBlank(title) ? (String)this.getText(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode(""))) : title;
        String message = this.serviceData.message;
        message = StringUtils.isBlank(message) ? (String)this.getText(StringUtils.getResourceId(this, StringDecoder.decode(""), StringDecoder.decode(""))) : message;
        String titleColor = this.serviceData.titleColor;
        titleColor = StringUtils.isBlank(titleColor) ? StringDecoder.decode("") : (titleColor.startsWith(StringDecoder.decode("")) ? titleColor : StringDecoder.decode("") + titleColor);
        String titleSize = this.serviceData.titleSize;
        titleSize = StringUtils.isBlank(titleSize) ? StringDecoder.decode("") : titleSize;
        String titleBold = this.serviceData.titleBold;
        titleBold = StringUtils.isBlank(titleBold) ? StringDecoder.decode("") : titleBold;
        String messageColor = this.serviceData.messageColor;
        messageColor = StringUtils.isBlank(messageColor) ? StringDecoder.decode("") : (messageColor.startsWith(StringDecoder.decode("")) ? messageColor : StringDecoder.decode("") + messageColor);
        String messageSize = this.serviceData.messageSize;
        messageSize = StringUtils.isBlank(messageSize) ? StringDecoder.decode("") : messageSize;
        String messageBold = this.serviceData.messageBold;
        messageBold = StringUtils.isBlank(messageBold) ? StringDecoder.decode("") : messageBold;
        if (titleBold.equalsIgnoreCase(StringDecoder.decode(""))) {
            titleView.setPaintFlags(titleView.getPaintFlags() | 32);
        }
        if (titleSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            titleView.setTextSize(2, 16.0f);
        } else if (titleSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            titleView.setTextSize(2, 18.0f);
        } else if (titleSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            titleView.setTextSize(2, 20.0f);
        }
        titleView.setTextColor(Color.parseColor(titleColor));
        titleView.setText(title);
        if (messageBold.equalsIgnoreCase(StringDecoder.decode(""))) {
            messageView.setPaintFlags(messageView.getPaintFlags() | 32);
        }
        if (messageSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            messageView.setTextSize(2, 12.0f);
        } else if (messageSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            messageView.setTextSize(2, 14.0f);
        } else if (messageSize.equalsIgnoreCase(StringDecoder.decode(""))) {
            messageView.setTextSize(2, 16.0f);
        }
        this.segmentTexts = new ArrayList<String>();
        this.segmentColors = new ArrayList<String>();
        String segmentPrefix = StringDecoder.decode("");
        String segmentEnd = StringDecoder.decode("");
        n = 0;
        // split the message into coloured segments, each ending with segmentEnd
        do {
            if ((n2 = message.indexOf(segmentEnd, n)) < 0) continue;
            n2 += segmentEnd.length();
            String segment = message.substring(n, n2);
            String text = segment.substring(segmentPrefix.length() + 8, segment.indexOf(segmentEnd));
            String color = segment.substring(segmentPrefix.length() + 1, segmentPrefix.length() + 7);
            this.segmentTexts.add(text);
            this.segmentColors.add(color);
            n = n2;
        } while (n2 >= 0);
        if (message.length() > n + 1) {
            this.trailingText = message.substring(n);
        }
        if (this.segmentTexts.size() > 0 && this.segmentColors.size() > 0 && this.segmentTexts.size() == this.segmentColors.size()) {
            messageView.setTextColor(Color.parseColor(messageColor));
            StringBuilder builder = new StringBuilder();
            for (n = 0; n < this.segmentTexts.size(); ++n) {
                String text = this.segmentTexts.get(n);
                if (StringUtils.isBlank(text)) continue;
                DebugLog.append(builder, text, "");
            }
            if (!StringUtils.isBlank(this.trailingText)) {
                builder.append(this.trailingText);
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(builder.toString());
            n = 0;
            int start = 0;
            for (n2 = 0; n2 < this.segmentColors.size(); ++n2) {
                String text = this.segmentTexts.get(n2);
                String color = StringDecoder.decode("") + this.segmentColors.get(n2);
                if (StringUtils.isBlank(text)) continue;
                int n3 = n + text.length();
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, n3, 33);
                n = n3 + 1;
                start = n;
            }
            messageView.setText(spannable);
        } else {
            messageView.setTextColor(Color.parseColor(messageColor));
            messageView.setText(message);
        }
        this.activeInstance = this;
        this.stateReceiver = new StateReceiver(this);
        ChannelSetup.registerReceiverCompat(this, this.stateReceiver, new IntentFilter(StringDecoder.decode("")));
    }
}
