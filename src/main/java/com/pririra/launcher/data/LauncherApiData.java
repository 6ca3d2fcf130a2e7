package com.pririra.launcher.data;

import android.content.Context;

import com.pririra.launcher.LauncherServiceType;

import org.json.JSONArray;
import org.json.JSONObject;

import app.launcher.util.Logger;

/**
 * The CallQuest API servers of the SDK's config file (missing from the first commit; written from
 * ClientManagerHandler): the config's "callQuestApiInfo" list, one {"type", "url"} per service type.
 */
public class LauncherApiData {
    private static final LauncherApiData INSTANCE = new LauncherApiData();

    private JSONArray servers = new JSONArray();

    public static LauncherApiData getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String apiData) {
        try {
            servers = new JSONArray(apiData);
        } catch (Exception e) {
            Logger.logException(e);
            servers = new JSONArray();
        }
    }

    public String getCallQuestServerUrl(LauncherServiceType type) {
        for (int i = 0; i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            if (server != null && type.name().equalsIgnoreCase(server.optString("type"))) {
                return server.optString("url", null);
            }
        }
        return null;
    }
}
