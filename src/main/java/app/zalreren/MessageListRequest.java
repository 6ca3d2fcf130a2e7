/*
 * Fetches message-list pages from the newMsg.m endpoint and stores them in the local message
 * database, paging by calling itself. fetchMessages saves its arguments in public fields and sends
 * the body from buildMsgListRequest. Its response handler inserts or updates each unexpired
 * message, then requests the next page while pages come back full. The finished flag is set on an
 * empty or short page, on a parse failure, or on a code other than "000". Only then does the
 * handler delete expired messages and empty groups and call the caller's callback.
 */
package app.zalreren;

import android.content.Context;
import android.database.Cursor;

import app.zalreren.BaseRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notification.PrefStore;
import app.notification.ConfigSource;
import app.notification.StringUtils;
import app.notification.TmsLogger;
import app.notification.TmsUtils;
import app.messages.MessageDb;
import app.network.NetworkClient;

/**
 * <pre>
 * 메시지 리스트 요청
 * </pre>
 */
public final class MessageListRequest extends BaseRequest {
    // true once the last page has been handled
    public boolean finished;
    /**
     * Parameters of the page now in flight, kept so the response handler can ask for the next page
     * with the same values; page and row are decimal strings later read with Integer.parseInt.
     */
    public String msgType;
    public String reqUserMsgId;
    public String msgGrpCd;
    public String page;
    public String row;
    public NetworkClient.ResponseCallback callback;

    /**
     * Builds {type, reqUserMsgId, msgGrpCd, pageInfo:{page, row}}, with page and row kept as
     * strings; on JSONException it returns null, and fetchMessages passes that null on as the
     * request body.
     */
    public static JSONObject buildMsgListRequest(String type, String reqUserMsgId, String msgGrpCd, String page, String row) {
        try {
            JSONObject requestBody = new JSONObject();
            // for new msg list param
            requestBody.put("type", type);
            requestBody.put("reqUserMsgId", reqUserMsgId);
            requestBody.put("msgGrpCd", msgGrpCd);
            JSONObject pageObj = new JSONObject();
            pageObj.put("page", page);
            pageObj.put("row", row);
            requestBody.put("pageInfo", pageObj);
            return requestBody;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The checkMissedMsg argument is sent as reqUserMsgId. Each call, including each next-page
     * call, overwrites the fields and resets finished before sending.
     */
    public final void fetchMessages(String type, String checkMissedMsg, String msgGrpCd, String page, String row, NetworkClient.ResponseCallback callback) {
        /*  recursive call - set false firstly */
        finished = false;
        /* param 저장 */
        msgType = type;
        reqUserMsgId = checkMissedMsg;
        this.msgGrpCd = msgGrpCd;
        this.page = page;
        this.row = row;
        this.callback = callback;

        // An exception while sending is only printed, so finished stays false and neither the
        // cleanup nor the callback runs for this call.
        try {
            ((NetworkClient) b).request("newMsg.m", buildMsgListRequest(type, checkMissedMsg, msgGrpCd, page, row), new NetworkClient.ResponseCallback() {

                @Override
                public void onResponse(String code, JSONObject payload) {
                    MessageListRequest request = MessageListRequest.this;
                    if ("000".equals(code)) {
                        try {
                            Map<String, String> map = new HashMap<>();
                            // A missing maxUserMsgId or msgs key throws into the outer catch,
                            // which sets finished and skips the whole page.
                            PrefStore.putString((Context) request.a, "max_user_msg_id", payload.getString("maxUserMsgId"));
                            JSONArray msgArr = payload.getJSONArray("msgs");
                            int size = msgArr.length();
                            TmsLogger.info("msgListSize=" + size);
                            // An empty page ends paging without touching the database.
                            if (size < 1) {
                                request.finished = true;
                            } else {
                                for (int i = 0; i < size; i++) {
                                    // Both expireDate and the current time are parsed as longs and
                                    // divided by 1000000, so only their leading digits are
                                    // compared. For example, 12345678000001 and 12345678999999
                                    // both give 12345678, so the message is kept. A non-numeric
                                    // expireDate throws NumberFormatException, which sets finished
                                    // and drops the rest of the page.
                                    ConfigSource msgObj = new ConfigSource(msgArr.getJSONObject(i));
                                    // 메시지 만료 시간이 과거이면 저장하지 않는다.
                                    if ((Long.parseLong(msgObj.expireDate) / 1000000) >= (Long.parseLong(TmsUtils.getSeoulDateTime()) / 1000000)) {
                                        // A known userMsgId is updated in place; a new one is
                                        // inserted, with readYn set to "N" when it is empty.
                                        if (((MessageDb) request.c).existsMessage(msgObj.userMsgId))
                                            ((MessageDb) request.c).updateMessage(msgObj);
                                        else {
                                            if (StringUtils.isEmpty(msgObj.readYn))
                                                msgObj.readYn = "N";
                                            ((MessageDb) request.c).insertMessage(msgObj);
                                        }
                                    }
                                }

                                /*
                                 * Reload next Page
                                 */
                                try {
                                    // A full page means more may follow. With row "20" and page
                                    // "3", 20 messages request page "4", while 19 messages mark
                                    // finished.
                                    if (size >= Integer.parseInt(request.row)) {
                                        String nextPage = Integer.parseInt(request.page) + 1 + "";
                                        request.fetchMessages(request.msgType, request.reqUserMsgId, request.msgGrpCd, nextPage, request.row, request.callback);
                                    } else {
                                        // 다음 페이지 없음
                                        request.finished = true;
                                    }
                                } catch (Exception e) {
                                    // A non-numeric page or row lands here with finished still
                                    // false, so this response skips the cleanup and the caller's
                                    // callback.
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            request.finished = true;
                        }
                    } else {
                        // Any code other than "000" ends paging without storing anything.
                        request.finished = true;
                    }
                    // user callback
                    if (null != callback && request.finished) {
                        // 만료된 메세지 삭제
                        MessageDb db = ((MessageDb) request.c);
                        // Expired rows are removed in SQL by dividing EXPIRE_DATE and the current
                        // time by 100, dropping two digits, whereas the store-time check above
                        // drops six.
                        StringBuilder where = new StringBuilder();
                        where.append("CAST(EXPIRE_DATE AS LONG) / 100 < CAST(? AS LONG)");
                        String[] args = new String[]{"" + (Long.parseLong(TmsUtils.getSeoulDateTime()) / 100)};
                        db.delete("TBL_MSG", where.toString(), args);

                        // 메세지 삭제 후 메세지 없는 그룹은 자동 삭제
                        MessageDb groupDb = (MessageDb) request.c;
                        // Walks every group, newest first. For each MSG_GRP_CD, the COUNT subquery
                        // limits the delete to groups with no rows left in TBL_MSG.
                        Cursor cursor = groupDb.rawQuery("SELECT *  FROM TBL_MSG_GRP ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            String groupCode = cursor.getString(cursor.getColumnIndexOrThrow("MSG_GRP_CD"));
                            String sql = "DELETE FROM TBL_MSG_GRP WHERE (SELECT COUNT(0) FROM TBL_MSG WHERE MSG_GRP_CD = ?) <= 0  AND MSG_GRP_CD = ?";
                            try {
                                // The database is reopened through openDatabase before each
                                // statement; a failure goes to onError and the loop moves on to
                                // the next group.
                                groupDb.openDatabase(groupDb.context);
                                groupDb.database.execSQL(sql, new Object[]{groupCode, groupCode});
                            } catch (Exception e) {
                                groupDb.onError(e);
                            }
                            cursor.moveToNext();
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                        // The caller receives only the code and payload of the last page, not the
                        // messages gathered across pages.
                        callback.onResponse(code, payload);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageListRequest(Context context) {
        super(context);
    }

    public interface Callback {
    }
}
