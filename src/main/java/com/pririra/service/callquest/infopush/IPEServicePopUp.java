/*
 * Shows a call-related pop-up built from the payload and service data carried by its launch
 * intent. onCreate restores that intent, decodes both parcelables by API level, derives the
 * callEnded flag and styles the title and message. Inline colour tags in the message become
 * per-segment colour spans. The confirm button either waits behind the lock screen with a
 * USER_PRESENT receiver or sends the configured action through CallQuestSender. Cancel and Back
 * report CANCEL feedback and close. A StateReceiver registered last in onCreate is released in
 * onDestroy.
 */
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

import setup.ChannelSetup;

import settings.ChannelSettings;

import com.pririra.launcher.LauncherConstants;
import com.fendetra.a_2;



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
import app.launcher.util.StringUtils;

import sender.CallQuestSender;

public class IPEServicePopUp
extends Activity
implements View.OnClickListener {
    /**
     * Points at the most recently created pop-up; set in onCreate and never cleared here.
     */
    @SuppressLint(value={"StaticFieldLeak"})
    public static IPEServicePopUp instance;
    /**
     * Receiver for USER_PRESENT, created only when confirm is tapped while the keyguard is locked.
     */
    public PopUpReceiver popUpReceiver;
    /**
     * Receiver for the close-pop-up broadcast; stays null when onCreate finishes early, which
     * makes onDestroy skip unregistering.
     */
    public StateReceiver stateReceiver;
    public CallQuestServiceData serviceData;
    public CallQuestPayloadData payloadData = null;
    public Intent launchIntent = null;
    /**
     * Parallel to segmentColors: entry i of each list comes from the same colour tag, so both
     * lists always have the same length.
     */
    public ArrayList<String> segmentTexts;
    public ArrayList<String> segmentColors;
    /**
     * Message text after the last closing colour tag; set only when such text exists.
     */
    public String trailingText;
    public Button confirmButton;
    /**
     * True when callState has any of the three end-of-call bits; forwarded to every
     * CallQuestSender call.
     */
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

    /**
     * Dispatches on actionType, compared case-insensitively. "app" uses sendWithExtras on API 30
     * and later, or sendLegacy before it. "url" uses sendDefault with getActionData(). Any other
     * type sends nothing. Requires serviceData and payloadData from onCreate.
     */
    public final void sendCallQuestAction() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        CallQuestSender callQuestSender = new CallQuestSender(this, this.payloadData, this.serviceData.serviceCode);
        if (this.serviceData.actionType.equalsIgnoreCase(StringDecoder.decode("app"))) {
            if (Build.VERSION.SDK_INT >= 30) {
                callQuestSender.sendWithExtras(this.serviceData.actionTarget, this.serviceData.actionExtra, this.serviceData.actionLabel, this.serviceData.actionParam, this.callEnded, this.serviceData.actionCode);
                return;
            }
            callQuestSender.sendLegacy(this.serviceData.actionTarget, this.serviceData.actionCode, this.serviceData.actionLabel, this.serviceData.actionParam, this.callEnded);
            return;
        }
        if (this.serviceData.actionType.equalsIgnoreCase(StringDecoder.decode("url"))) {
            callQuestSender.sendDefault(this.serviceData.actionCode, this.serviceData.getActionData(), this.callEnded);
        }
    }

    /**
     * Back is treated exactly like the cancel button: CANCEL feedback, then finish.
     */
    @Override
    public final void onBackPressed() {
        CallProcessor.sendCallQuestFeedback(this, StringDecoder.decode("CANCEL"), "", this.payloadData);
        this.finish();
    }

    /**
     * View ids are resolved by resource name at run time, so each click compares against a freshly
     * looked-up id.
     */
    @Override
    public void onClick(View view) {
        int n = view.getId();
        if (n == StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_confirm"), StringDecoder.decode("id"))) {
            // While locked, the pop-up neither sends the action nor finishes. It only registers
            // for USER_PRESENT and goes to the home screen.
            if (SimInfoUtils.isKeyguardLocked(this)) {
                if (Build.VERSION.SDK_INT >= 30) {
                    this.confirmButton.setTag(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_tag"), StringDecoder.decode("id")), Boolean.TRUE);
                }
                Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
                // Any earlier receiver is unregistered first, so repeated taps never leave two
                // USER_PRESENT receivers registered.
                PopUpReceiver receiver = this.popUpReceiver;
                if (receiver != null) {
                    this.unregisterReceiver(receiver);
                    this.popUpReceiver = null;
                }
                this.popUpReceiver = new PopUpReceiver(this, null);
                Intent intent;
                try {
                    ChannelSettings.registerReceiverCompat(this, this.popUpReceiver, new IntentFilter(StringDecoder.decode("android.intent.action.USER_PRESENT")));
                    intent = new Intent();
                    intent.setAction(StringDecoder.decode("android.intent.action.MAIN"));
                    intent.addCategory(StringDecoder.decode("android.intent.category.HOME"));
                }
                catch (Exception exception) {
                    Logger.logException(exception);
                    // If registration or intent building throws, the home screen is not opened.
                    return;
                }
                ActivityTracker.reapEntries();
                try {
                    this.startActivity(intent);
                }
                catch (Exception exception) {
                    Logger.logException(exception);
                }
                // Returns without finish(), so the activity stays alive behind the home screen.
                return;
            }
            Intent intent;
            try {
                intent = new Intent();
                intent.setAction(StringDecoder.decode("android.intent.action.MAIN"));
                intent.addCategory(StringDecoder.decode("android.intent.category.HOME"));
            }
            catch (Exception exception) {
                // A null intent skips the home launch but still lets the action be sent and the
                // pop-up close.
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
            // Unlocked path: the home screen is opened first, then the action is sent, then the
            // pop-up finishes.
            this.sendCallQuestAction();
            this.finish();
        } else if (n == StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_cancel"), StringDecoder.decode("id"))) {
            CallProcessor.sendCallQuestFeedback(this, StringDecoder.decode("CANCEL"), "", this.payloadData);
            this.finish();
        }
    }

    @Override
    public final void onDestroy() {
        // Only unregistered when non-null, because onCreate can finish before the receiver is
        // created.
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
        // Persisting the original launch intent lets a recreated activity read the same extras in
        // onCreate.
        Intent intent = this.launchIntent;
        if (intent != null) {
            bundle.putParcelable(StringDecoder.decode("launchIntent"), intent);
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
        this.setContentView(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup"), StringDecoder.decode("layout")));
        // 524288 is WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, which lets the pop-up appear
        // over the keyguard.
        this.getWindow().addFlags(524288);
        View layout = (LinearLayout)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_root"), StringDecoder.decode("id")));
        TextView titleView = (TextView)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_title"), StringDecoder.decode("id")));
        TextView messageView = (TextView)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_message"), StringDecoder.decode("id")));
        this.confirmButton = (Button)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_confirm"), StringDecoder.decode("id")));
        this.confirmButton.setOnClickListener(this);
        ((Button)this.findViewById(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_cancel"), StringDecoder.decode("id")))).setOnClickListener(this);
        // The scan stops at the first display whose state is on, so n2 < n means at least one
        // display is on.
        Display[] displays = ((DisplayManager)this.getSystemService(StringDecoder.decode("display"))).getDisplays();
        int n = displays.length;
        int n2 = 0;
        // state 2 is Display.STATE_ON
        while (n2 < n) {
            if (displays[n2].getState() == 2) {
                break;
            }
            ++n2;
        }
        // The background is transparent only when a display is on and the keyguard is unlocked;
        // otherwise it is opaque black.
        if (n2 < n && !SimInfoUtils.isKeyguardLocked(this)) {
            layout.setBackgroundColor(0);
        } else {
            layout.setBackgroundColor(Color.rgb(0, 0, 0));
        }
        // A fresh launch reads getIntent(); a recreation reads the copy saved in
        // onSaveInstanceState.
        if (bundle == null) {
            this.launchIntent = this.getIntent();
        } else if (Build.VERSION.SDK_INT >= 33) {
            try {
                this.launchIntent = (Intent)BundleHelper.getParcelable(bundle, StringDecoder.decode("launchIntent"));
            }
            catch (Exception exception) {
                // Failure to read the saved intent on API 33+ is reported as POPUP_ERROR and
                // closes the pop-up.
                CallProcessor.sendSimpleFeedback(this, StringDecoder.decode("POPUP_ERROR"), StringDecoder.decode("launchIntent"), StringDecoder.decode(""));
                this.finish();
                return;
            }
        } else {
            this.launchIntent = (Intent)bundle.getParcelable(StringDecoder.decode("launchIntent"));
        }
        Intent intent = this.launchIntent;
        if (intent == null) {
            this.finish();
            return;
        }
        // API 34+ reads the extras through IntentHelper, API 33 reads them directly, and older
        // levels read them from a nested "data" bundle.
        try {
            n = Build.VERSION.SDK_INT;
            if (n >= 34) {
                this.payloadData = (CallQuestPayloadData)IntentHelper.getParcelable(intent, StringDecoder.decode("payload"));
                this.serviceData = (CallQuestServiceData)IntentHelper.getParcelable(this.launchIntent, StringDecoder.decode("service"));
            } else if (n == 33) {
                this.payloadData = (CallQuestPayloadData)intent.getParcelableExtra(StringDecoder.decode("payload"));
                this.serviceData = (CallQuestServiceData)this.launchIntent.getParcelableExtra(StringDecoder.decode("service"));
            } else {
                Bundle extras = intent.getBundleExtra(StringDecoder.decode("data"));
                this.payloadData = (CallQuestPayloadData)extras.getParcelable(StringDecoder.decode("payload"));
                this.serviceData = (CallQuestServiceData)extras.getParcelable(StringDecoder.decode("service"));
            }
        }
        catch (Exception exception) {
            // Any failure while decoding, including a missing bundle, reports POPUP_ERROR and
            // closes.
            CallProcessor.sendSimpleFeedback(this, StringDecoder.decode("POPUP_ERROR"), StringDecoder.decode("payload"), StringDecoder.decode(""));
            this.finish();
            return;
        }
        this.launchIntent.getLongExtra(StringDecoder.decode("timestamp"), 0L);
        CallQuestServiceData data = this.serviceData;
        if (data == null) {
            this.finish();
            return;
        }
        byte by = data.callState;
        // Each end-of-call constant is tested as a bit mask. For example, a callState holding only
        // the END_FROM_CALLING bit gives callEnded = true, while a state with none of the three
        // bits gives false.
        boolean bl = (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGING & by) != 0 || (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_CALLING & by) != 0 || (LauncherConstants.CALLQUEST_SERVICE_CALL_STATE_END_FROM_RINGINGCALL & by) != 0;
        this.callEnded = bl;
        Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + this.callEnded);
        String title = this.serviceData.title;
        // Blank values fall back to string resources or fixed defaults. Colours without a leading
        // "#" get one, so "FF0000" becomes "#FF0000" before Color.parseColor.
        title = StringUtils.isBlank(title) ? (String)this.getText(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_default_title"), StringDecoder.decode("string"))) : title;
        String message = this.serviceData.message;
        message = StringUtils.isBlank(message) ? (String)this.getText(StringUtils.getResourceId(this, StringDecoder.decode("pririra_popup_default_message"), StringDecoder.decode("string"))) : message;
        String titleColor = this.serviceData.titleColor;
        titleColor = StringUtils.isBlank(titleColor) ? StringDecoder.decode("#000000") : (titleColor.startsWith(StringDecoder.decode("#")) ? titleColor : StringDecoder.decode("#") + titleColor);
        String titleSize = this.serviceData.titleSize;
        titleSize = StringUtils.isBlank(titleSize) ? StringDecoder.decode("M") : titleSize;
        String titleBold = this.serviceData.titleBold;
        titleBold = StringUtils.isBlank(titleBold) ? StringDecoder.decode("N") : titleBold;
        String messageColor = this.serviceData.messageColor;
        messageColor = StringUtils.isBlank(messageColor) ? StringDecoder.decode("#333333") : (messageColor.startsWith(StringDecoder.decode("#")) ? messageColor : StringDecoder.decode("#") + messageColor);
        String messageSize = this.serviceData.messageSize;
        messageSize = StringUtils.isBlank(messageSize) ? StringDecoder.decode("M") : messageSize;
        String messageBold = this.serviceData.messageBold;
        messageBold = StringUtils.isBlank(messageBold) ? StringDecoder.decode("N") : messageBold;
        if (titleBold.equalsIgnoreCase(StringDecoder.decode("Y"))) {
            // 32 is Paint.FAKE_BOLD_TEXT_FLAG; it is OR-ed in so existing paint flags are kept.
            titleView.setPaintFlags(titleView.getPaintFlags() | 32);
        }
        if (titleSize.equalsIgnoreCase(StringDecoder.decode("S"))) {
            // Unit 2 is scaled pixels. Title sizes S/M/L map to 16/18/20 sp; any other code keeps
            // the layout's size.
            titleView.setTextSize(2, 16.0f);
        } else if (titleSize.equalsIgnoreCase(StringDecoder.decode("M"))) {
            titleView.setTextSize(2, 18.0f);
        } else if (titleSize.equalsIgnoreCase(StringDecoder.decode("L"))) {
            titleView.setTextSize(2, 20.0f);
        }
        titleView.setTextColor(Color.parseColor(titleColor));
        titleView.setText(title);
        if (messageBold.equalsIgnoreCase(StringDecoder.decode("Y"))) {
            messageView.setPaintFlags(messageView.getPaintFlags() | 32);
        }
        if (messageSize.equalsIgnoreCase(StringDecoder.decode("S"))) {
            // Message sizes S/M/L map to 12/14/16 sp, two below the title sizes.
            messageView.setTextSize(2, 12.0f);
        } else if (messageSize.equalsIgnoreCase(StringDecoder.decode("M"))) {
            messageView.setTextSize(2, 14.0f);
        } else if (messageSize.equalsIgnoreCase(StringDecoder.decode("L"))) {
            messageView.setTextSize(2, 16.0f);
        }
        this.segmentTexts = new ArrayList<String>();
        this.segmentColors = new ArrayList<String>();
        // Each tag is assumed to be the prefix, one separator character, a six-digit hex colour
        // and one more character before the text. In "<color=FF0000>Hi</color> rest", the colour
        // is chars 7–12 ("FF0000"), the text starts at 6+8=14 ("Hi"), and n2 ends at 24.
        String segmentPrefix = StringDecoder.decode("<color");
        String segmentEnd = StringDecoder.decode("</color>");
        n = 0;
        // split the message into coloured segments, each ending with segmentEnd
        do {
            // Without another closing tag, continue jumps to the loop test; n2 is negative there,
            // so the loop ends.
            if ((n2 = message.indexOf(segmentEnd, n)) < 0) continue;
            n2 += segmentEnd.length();
            String segment = message.substring(message.indexOf(segmentPrefix, n), n2);
            String text = segment.substring(segmentPrefix.length() + 8, segment.indexOf(segmentEnd));
            String color = segment.substring(segmentPrefix.length() + 1, segmentPrefix.length() + 7);
            this.segmentTexts.add(text);
            this.segmentColors.add(color);
            // Parsing resumes after the closing tag just consumed, so consecutive tags are read in
            // order.
            n = n2;
        } while (n2 >= 0);
        // Continuing the example, n=24 leaves " rest" as trailingText.
        if (message.length() > n) {
            this.trailingText = message.substring(n);
        }
        // Spans are used only when at least one tag was found; otherwise the whole message, tags
        // included, is shown in one colour.
        if (this.segmentTexts.size() > 0 && this.segmentColors.size() > 0 && this.segmentTexts.size() == this.segmentColors.size()) {
            messageView.setTextColor(Color.parseColor(messageColor));
            StringBuilder builder = new StringBuilder();
            for (n = 0; n < this.segmentTexts.size(); ++n) {
                String text = this.segmentTexts.get(n);
                // Blank segments are skipped here and in the span loop below, so both loops walk
                // the same segments.
                if (StringUtils.isBlank(text)) continue;
                DebugLog.append(builder, text, " ");
            }
            if (!StringUtils.isBlank(this.trailingText)) {
                builder.append(this.trailingText);
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(builder.toString());
            n = 0;
            int start = 0;
            // Span offsets advance by each text's length plus one separator character. For texts
            // "Hi" and "Yo", the spans cover [0,2) and [3,5). 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            for (n2 = 0; n2 < this.segmentColors.size(); ++n2) {
                String text = this.segmentTexts.get(n2);
                String color = StringDecoder.decode("#") + this.segmentColors.get(n2);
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
        // The receiver is registered last, so any early return above leaves nothing for onDestroy
        // to unregister.
        this.activeInstance = this;
        this.stateReceiver = new StateReceiver(this);
        ChannelSetup.registerReceiverCompat(this, this.stateReceiver, new IntentFilter(StringDecoder.decode("com.pririra.launcher.action.CLOSE_POPUP")));
    }
}
