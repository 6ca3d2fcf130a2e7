package u4;

import android.content.Intent;
import android.os.BaseBundle;

import com.fendetra.StringAssembler;

import m6.CryptoUtils;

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
        SUPPORTED_TYPES = new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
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

        String action = extras.getString(StringDecoder.decode(""));
        if(StringUtils.isEmpty(action) || !StringDecoder.decode("").equalsIgnoreCase(action)) {
            return StringDecoder.decode("");
        }
        payload.actionData = action;

        String type = extras.getString(StringDecoder.decode(""));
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
        if (type.startsWith(StringDecoder.decode(""))) {

            Logger.info(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(extras).toString());

            String encrypted = extras.getString(StringDecoder.decode(""));

            if(StringUtils.isEmpty(encrypted)) {
                return StringDecoder.decode("");
            }

            String jsonText = CryptoUtils.decrypt(encrypted, null, StringDecoder.decode(""), StringDecoder.decode(""));

            {
                try {
                    if (StringUtils.isEmpty(jsonText)) {
                        return StringDecoder.decode("");
                    }


                    JSONObject object = new JSONObject(jsonText);
                    if (object.has(StringDecoder.decode(""))) {
                        payload.signatureData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.coverData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.dataData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.txIdData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.callbackUrlData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.intentUrlData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.returnUrlData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.tokenData = object.getString(StringDecoder.decode(""));
                    } else {
                        payload.tokenData = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.appdata = object.getString(StringDecoder.decode(""));
                    } else {
                        payload.appdata = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.appNameData = object.getString(StringDecoder.decode(""));
                    } else {
                        payload.appNameData = StringDecoder.decode("");
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.appPathData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.appVersionData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.pageNameData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.txInfoData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.extraInfoData = object.getString(StringDecoder.decode(""));
                    }

                    if (object.has(StringDecoder.decode(""))) {
                        payload.extraOptionData = object.getString(StringDecoder.decode(""));
                    }


                } catch (Exception e) {
                    Logger.error(e);
                    return StringDecoder.decode("");
                }
            }

            if (StringUtils.isEmpty(payload.signatureData)
                    || StringUtils.isEmpty(payload.coverData)
                    || StringUtils.isEmpty(payload.dataData)
                    || StringUtils.isEmpty(payload.txIdData)) {
                return StringDecoder.decode("");
            }
            return StringDecoder.decode("");
        }

        {

            payload.signatureData = extras.getString(StringDecoder.decode(""));
            payload.coverData = extras.getString(StringDecoder.decode(""));
            payload.dataData = extras.getString(StringDecoder.decode(""));
            payload.txIdData = extras.getString(StringDecoder.decode(""));
            payload.callbackUrlData = extras.getString(StringDecoder.decode(""));
            payload.intentUrlData = extras.getString(StringDecoder.decode(""));
            payload.returnUrlData = extras.getString(StringDecoder.decode(""));

            String token = extras.getString(StringDecoder.decode(""));
            if (StringUtils.isEmpty(token))
                payload.tokenData = StringDecoder.decode("");
            else
                payload.tokenData = token;


            if (StringUtils.isEmpty(payload.signatureData)
                    || StringUtils.isEmpty(payload.coverData)
                    || StringUtils.isEmpty(payload.dataData)
                    || StringUtils.isEmpty(payload.txIdData)) {
                return StringDecoder.decode("");
            }

             return StringDecoder.decode("");
        }
    }

}
