package app.notification;

import android.database.Cursor;

import org.json.JSONObject;

/**
 * One row of the SDK message box (table TBL_MSG), read from the database or from a newMsg.m answer.
 */
public final class ConfigSource {
    public String userMsgId;
    public String msgGrpNm;
    public String appLink;
    public String iconName;
    public String msgId;
    public String pushTitle;
    public String pushMsg;
    public String pushImg;
    public String msgText;
    public String map1;
    public String map2;
    public String map3;
    public String msgType;
    public String delYn;
    public String readYn;
    public String expireDate;
    public String regDate;
    public String msgGrpCd;
    public String targetType;

    // fields of the push itself, kept with the row
    public String bnrNo;
    public String bnrImg;
    public String htmlUrl;
    public String notiMsg;
    public String sndDttm;
    public String deeplink;
    public String bnrLinkUrl;
    public String imgFileKey;
    public String sndResultCode;
    public String resultMessage;
    public String notiTitle;
    public String custom;
    public String notiImg;
    public String rcfsMsg;
    public String snoozeTime;
    public String snoozeFlag;
    public String code;
    public String key;
    public String status;
    public String readFlag;

    public ConfigSource() {
    }

    public ConfigSource(Cursor cursor) {
        this.userMsgId = column(cursor, "USER_MSG_ID");
        this.msgGrpNm = column(cursor, "MSG_GRP_NM");
        this.appLink = column(cursor, "APP_LINK");
        this.iconName = column(cursor, "ICON_NAME");
        this.msgId = column(cursor, "MSG_ID");
        this.pushTitle = column(cursor, "PUSH_TITLE");
        this.pushMsg = column(cursor, "PUSH_MSG");
        this.pushImg = column(cursor, "PUSH_IMG");
        this.msgText = column(cursor, "MSG_TEXT");
        this.map1 = column(cursor, "MAP1");
        this.map2 = column(cursor, "MAP2");
        this.map3 = column(cursor, "MAP3");
        this.msgType = column(cursor, "MSG_TYPE");
        this.delYn = column(cursor, "DEL_YN");
        this.readYn = column(cursor, "READ_YN");
        this.expireDate = column(cursor, "EXPIRE_DATE");
        this.regDate = column(cursor, "REG_DATE");
        this.msgGrpCd = column(cursor, "MSG_GRP_CD");
        this.targetType = column(cursor, "TARGET_TYPE");
        this.readFlag = this.readYn;
        this.code = this.msgType;
        this.key = this.msgId;
        this.status = this.readYn;
    }

    public ConfigSource(JSONObject json) {
        this.userMsgId = json.optString("userMsgId");
        this.msgGrpNm = json.optString("msgGrpNm");
        this.appLink = json.optString("appLink");
        this.iconName = json.optString("iconName");
        this.msgId = json.optString("msgId");
        this.pushTitle = json.optString("pushTitle");
        this.pushMsg = json.optString("pushMsg");
        this.pushImg = json.optString("pushImg");
        this.msgText = json.optString("msgText");
        this.map1 = json.optString("map1");
        this.map2 = json.optString("map2");
        this.map3 = json.optString("map3");
        this.msgType = json.optString("msgType");
        this.delYn = json.optString("delYn");
        this.readYn = json.optString("readYn");
        this.expireDate = json.optString("expireDate");
        this.regDate = json.optString("regDate");
        this.msgGrpCd = json.optString("msgGrpCd");
        this.targetType = json.optString("targetType");
        this.readFlag = json.optString("readFlag", this.readYn);
        this.code = this.msgType;
        this.key = this.msgId;
        this.status = this.readYn;
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }
}
