package com.elnetec.apm.uem.mobile.android.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elnetec.apm.uem.mobile.android.AdkSettings;
import com.elnetec.apm.uem.mobile.android.Core;
import com.elnetec.apm.uem.mobile.android.Global;
import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.File;
import java.net.URLEncoder;

public abstract class AbsCommHandlerActions implements ICommHandlerActions {

    private final static String LOGTAG = "AbsCommHandlerActions";



    /**
     * URL-encodes the input unless it already starts with '%', then replaces all the supported makros with values.
     *
     * @param s - String to be encoded
     * @return - the encoded string with makros replaced
     */
    public String encode(String s) {
        String input;
        if (s != null && s.length() > 0 && s.substring(0, 1).equals("%"))
            input = s;
        else
            input = URLEncoder.encode(s);
        input = input.replace(HttpConstants.MAKRO_NOW, String.valueOf(System.currentTimeMillis()));
        return input;
    }

    public int execPostFileRequest(String action, String mimeType, String filePath) {
        try {
            return execPostFileRequest(action, mimeType, Utility.readFile(new File(filePath)));
        } catch (Exception e) {
            Utility.zlogE(LOGTAG, "Failed to POST crash data", e);
        }
        return HttpConstants.HTTP_RC_500;
    }

    public int execPostFileRequest(String action, String mimeType, byte[] fileContent) {
        // implemented by derived class if needed.
        return HttpConstants.HTTP_RC_500;
    }

    /**
     * Handles a response/status message from a worker thread which sent a beacon or an error event or interval event.
     *
     * @param msg
     *            incoming response message (data)
     */
    public static void handleMessage(Message msg) {
        // check for plain HTTP response
        if (msg.getData().containsKey(HttpConstants.RESPONSE))
        {
            boolean sent = msg.getData().getBoolean(HttpConstants.RESPONSE_SUCCESS);
            long eventID = msg.getData().getLong(HttpConstants.RESPONSE_ID);
            String rspMsg = msg.getData().getString(HttpConstants.RESPONSE);
            Core.parseResults(rspMsg, eventID, sent);
        }
    }

    public static void processMessage(Handler handler, Message msg) {
        handleMessage(msg);
    }

    public static Message createMessage(Handler handler, long eventID, int responseCode, String statusLine, String responseString, Throwable exception) {
        // only response codes 200..299 count as success
        if (Global.DEBUG)
            Utility.zlogD(LOGTAG, String.format("Response code: %s msg: %s body: %s", responseCode, statusLine, responseString));

        // Pass response data in a message bundle
        Bundle respMsg = new Bundle();
        Message msg;
        if (handler != null)
            msg = handler.obtainMessage();
        else
            msg = new Message();

        respMsg.putLong(HttpConstants.RESPONSE_ID, eventID);

        // if response code > 0
        if (responseCode > 0)
        {
            // success ?
            // 2xx only; redirects (3xx) will fail
            if (responseCode >= 200 && responseCode <= 299)
            {
                respMsg.putBoolean(HttpConstants.RESPONSE_SUCCESS, true);
            }
            else
            {
                // A 404 while not using the default monitor is not
                // counted as an IO error; the monitor is reset instead.
                if (responseCode == 404 && Core.isPremium())
                {
                    if (AdkSettings.getInstance().isUsingDefaultMonitor()) {
                        // Already on the default monitor
                        HttpConstants.bGCommIoErr = true;
                    } else {
                        // Fall back to using default
                        AdkSettings.getInstance().resetDtMonitorToDefault();
                    }
                }
                else
                {
                    HttpConstants.bGCommIoErr = true;
                }
                respMsg.putBoolean(HttpConstants.RESPONSE_SUCCESS, false);
            }
            respMsg.putString(HttpConstants.RESPONSE, responseString);
        }
        else
        {
            // Flag error count
            HttpConstants.bGCommIoErr = true;
            respMsg.putBoolean(HttpConstants.RESPONSE_SUCCESS, false);
            if (exception != null)
                respMsg.putString(HttpConstants.RESPONSE, "Error - " + exception.getMessage());
            else
                respMsg.putString(HttpConstants.RESPONSE, "Error - " + statusLine);
        }
        msg.setData(respMsg);
        return msg;
    }

}
