package u4;

import android.content.Intent;
import android.os.BaseBundle;

import com.fendetra.StringAssembler;

import crypto.CryptoUtils;

import app.launcher.StringDecoder;

import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

public final class PayloadReader {
    public final Intent intent;

    public static final String[] SUPPORTED_TYPES;

    static {
        StringAssembler.assemble("", "", "", "", "");
        StringAssembler.assemble("", "", "", "", "");
        StringAssembler.assemble("", "", "", "", "");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        SUPPORTED_TYPES = new String[]{StringDecoder.decode("WV"), StringDecoder.decode("EWV")};
    }

    public WVPayloadData payload = null;
    public PayloadReader(Intent i) {
        this.intent = i;

        payload = new WVPayloadData();
    }

    public final String readPayload() {
        if (intent == null) {
            return StringDecoder.decode("");
        }

        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return StringDecoder.decode("");
        }

        String action = extras.getString(StringDecoder.decode("action"));
        if(StringUtils.isEmpty(action) || !StringDecoder.decode("visualars").equalsIgnoreCase(action)) {
            return StringDecoder.decode("");
        }
        payload.actionData = action;

        String type = extras.getString(StringDecoder.decode("type"));
        if(StringUtils.isEmpty(type) || type == null) {
            return StringDecoder.decode("");
        }

        boolean matches = false;
        for (String supportedType : SUPPORTED_TYPES) {
            if (supportedType.equalsIgnoreCase(type)) {
                matches = true;
                break;
            }
        }

        if (!matches) {
            return StringDecoder.decode("");
        }
        payload.actionType = type;

        // Encrypted payload: the fields arrive as one JSON document
        if (type.startsWith(StringDecoder.decode("E"))) {

            Logger.info(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(extras).toString());

            String encrypted = extras.getString(StringDecoder.decode("payload"));

            if(StringUtils.isEmpty(encrypted)) {
                return StringDecoder.decode("");
            }

            String jsonText = CryptoUtils.decrypt(encrypted, null, StringDecoder.decode("pririra-visualars"), StringDecoder.decode(""));

            {
                try {
                    if (StringUtils.isEmpty(jsonText)) {
                        return StringDecoder.decode("");
                    }


                    JSONObject object = new JSONObject(jsonText);
                    if (object.has(StringDecoder.decode("serviceId"))) {
                        payload.serviceId = object.getString(StringDecoder.decode("serviceId"));
                    }

                    if (object.has(StringDecoder.decode("serviceCode"))) {
                        payload.serviceCode = object.getString(StringDecoder.decode("serviceCode"));
                    }

                    if (object.has(StringDecoder.decode("sessionKey"))) {
                        payload.sessionKey = object.getString(StringDecoder.decode("sessionKey"));
                    }

                    if (object.has(StringDecoder.decode("mdn"))) {
                        payload.mdn = object.getString(StringDecoder.decode("mdn"));
                    }

                    if (object.has(StringDecoder.decode("serverUrl"))) {
                        payload.serverUrl = object.getString(StringDecoder.decode("serverUrl"));
                    }

                    if (object.has(StringDecoder.decode("host"))) {
                        payload.host = object.getString(StringDecoder.decode("host"));
                    }

                    if (object.has(StringDecoder.decode("port"))) {
                        payload.port = object.getString(StringDecoder.decode("port"));
                    }

                    if (object.has(StringDecoder.decode("token"))) {
                        payload.accessToken = object.getString(StringDecoder.decode("token"));
                    } else {
                        payload.accessToken = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode("secondaryId"))) {
                        payload.secondaryId = object.getString(StringDecoder.decode("secondaryId"));
                    } else {
                        payload.secondaryId = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode("appKey"))) {
                        payload.appKey = object.getString(StringDecoder.decode("appKey"));
                    } else {
                        payload.appKey = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode("account"))) {
                        payload.account = object.getString(StringDecoder.decode("account"));
                    }

                    if (object.has(StringDecoder.decode("title"))) {
                        payload.title = object.getString(StringDecoder.decode("title"));
                    }

                    if (object.has(StringDecoder.decode("message"))) {
                        payload.message = object.getString(StringDecoder.decode("message"));
                    }

                    if (object.has(StringDecoder.decode("gpu"))) {
                        payload.gpu = object.getString(StringDecoder.decode("gpu"));
                    }

                    if (object.has(StringDecoder.decode("webviewPreset"))) {
                        payload.webviewPreset = object.getString(StringDecoder.decode("webviewPreset"));
                    }

                    if (object.has(StringDecoder.decode("extraOption"))) {
                        payload.extraOption = object.getString(StringDecoder.decode("extraOption"));
                    }


                } catch (Exception e) {
                    Logger.error(e);
                    return StringDecoder.decode("");
                }
            }

            if (StringUtils.isEmpty(payload.serviceId)
                    || StringUtils.isEmpty(payload.serviceCode)
                    || StringUtils.isEmpty(payload.sessionKey)
                    || StringUtils.isEmpty(payload.mdn)) {
                return StringDecoder.decode("");
            }
            return StringDecoder.decode("OK");
        }

        {

            payload.serviceId = extras.getString(StringDecoder.decode("serviceId"));
            payload.serviceCode = extras.getString(StringDecoder.decode("serviceCode"));
            payload.sessionKey = extras.getString(StringDecoder.decode("sessionKey"));
            payload.mdn = extras.getString(StringDecoder.decode("mdn"));
            payload.serverUrl = extras.getString(StringDecoder.decode("serverUrl"));
            payload.host = extras.getString(StringDecoder.decode("host"));
            payload.port = extras.getString(StringDecoder.decode("port"));

            String token = extras.getString(StringDecoder.decode("token"));
            if (StringUtils.isEmpty(token))
                payload.accessToken = StringDecoder.decode("");
            else
                payload.accessToken = token;


            if (StringUtils.isEmpty(payload.serviceId)
                    || StringUtils.isEmpty(payload.serviceCode)
                    || StringUtils.isEmpty(payload.sessionKey)
                    || StringUtils.isEmpty(payload.mdn)) {
                return StringDecoder.decode("");
            }

             return StringDecoder.decode("OK");
        }
    }

}
