package app.notification;

import android.os.Bundle;

/**
 * One TMS push message as the receivers get it in the intent extras (the keys of the push JSON).
 */
public final class NotificationData {
    public String msgId;
    public String notiTitle;
    public String notiMsg;
    public String msgType;
    public String message;
    public String sound;
    public String notiImg;
    public String data;
    public String richPushType;
    public String rcfsType;
    public String displayFlag;
    public String colorizedFlag;
    public String title;
    public String content;
    public int notificationId;
    // rich push: the image list ("img" JSON array) travels in the extra data "d", the style in rcfsType
    public String extraData;
    public String imageInfo;
    public String imageType;
    public String imageStyle;
    public String frameDelayTime;
    // popup (DefaultDialog): image or HTML ("H" html, "L" link) content
    public String mediaUrl;
    public String viewType;
    public String htmlContent;

    public NotificationData(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        this.msgId = extras.getString("i");
        this.notiTitle = extras.getString("notiTitle");
        this.notiMsg = extras.getString("notiMsg");
        this.msgType = extras.getString("t");
        this.message = extras.getString("message");
        this.sound = extras.getString("sound");
        this.notiImg = extras.getString("notiImg");
        this.data = extras.getString("d");
        this.richPushType = extras.getString("richPushType");
        this.rcfsType = extras.getString("rcfsType");
        this.displayFlag = extras.getString("displayFlag");
        this.colorizedFlag = extras.getString("colorizedFlag");
        this.notificationId = extras.getInt("notificationId");
        this.title = this.notiTitle;
        this.content = this.notiMsg;
        this.extraData = this.data;
        this.imageInfo = this.data;
        this.imageType = this.rcfsType;
        this.imageStyle = this.rcfsType;
        this.frameDelayTime = extras.getString("frameDelayTime");
        this.mediaUrl = extras.getString("mediaUrl");
        this.viewType = extras.getString("viewType");
        this.htmlContent = extras.getString("htmlContent");
    }

    @Override
    public String toString() {
        return "NotificationData{msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg + ", msgType=" + msgType
                + ", richPushType=" + richPushType + ", rcfsType=" + rcfsType + ", notificationId=" + notificationId + "}";
    }
}
