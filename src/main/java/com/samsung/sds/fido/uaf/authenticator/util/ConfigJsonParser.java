/*
 * Loads the partner-client configuration from an application asset. It reads the whole file,
 * Base64-decodes it (URL-safe alphabet) and parses it as a JSON array, making one
 * PartnerClientInfo per object. The asset name and the four JSON keys are computed once through
 * xorChars and kept in stringCache slots 0 to 4.
 */
package com.samsung.sds.fido.uaf.authenticator.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonParser {
    // Cache of decoded strings, filled on first use
    public static final String[] stringCache = new String[5];
    /**
     * XORs the chars in place with the key, cycling through it. For five chars and a two-char key,
     * the key positions used are 0, 1, 0, 1, 0. The same array that was passed in is returned.
     */
    public static char[] xorChars(char[] chars , char[] keyCharacters){
        int keyIdx = 0;
        for (int i = 0 ; i < chars.length ; i++){
            chars[i] = (char) (keyCharacters[keyIdx] ^ chars[i]);
            keyIdx++;
            if (keyIdx >= keyCharacters.length)
                keyIdx = 0 ;
        }
        return chars;
    }

    public static List<PartnerClientInfo> componentJsonParser(Context applicationContext) {
        List<PartnerClientInfo> partnerClientInfos = new ArrayList<>();
        String partnerClientJsonString;
        try {
            // Partner client info를 asset 파일에서 읽어와서 partnerClientInfos 에 저장
            AssetManager am = applicationContext.getAssets();
            // The ternary fills the cache slot on first use and reuses it afterwards. intern makes
            // repeated lookups share one String.
            InputStream componentAdapterStream = am.open(stringCache[0] ==null ? stringCache[0] = new String( xorChars( "".toCharArray() , new char[]{} )).intern() : stringCache[0]);
            // The buffer is sized from available() and filled by a single read call, so the whole
            // asset is assumed to arrive at once.
            byte[] componentAdapterByte = new byte[componentAdapterStream.available()];
            //noinspection unused
            int unused = componentAdapterStream.read(componentAdapterByte);
            componentAdapterByte = Base64.decode(componentAdapterByte , Base64.URL_SAFE);
            // Decodes the bytes with the platform default charset.
            partnerClientJsonString = new String(componentAdapterByte);
            final JSONArray partnerClientJsonObject = new JSONArray(partnerClientJsonString);
            for (int i = 0 ; i < partnerClientJsonObject.length() ; i++){
                JSONObject jsonObjectIter = partnerClientJsonObject.getJSONObject(i);
                // getString throws JSONException when a key is missing. One incomplete entry
                // therefore makes the whole method return null rather than skip that entry.
                String aaId = jsonObjectIter.getString(stringCache[1] ==null ? stringCache[1] = new String( xorChars( "".toCharArray() , new char[]{} )).intern() : stringCache[1]);
                String vendorId = jsonObjectIter.getString(stringCache[2] ==null ? stringCache[2] = new String( xorChars( "".toCharArray() , new char[]{} )).intern() : stringCache[2]);
                String packageName = jsonObjectIter.getString(stringCache[3] ==null ? stringCache[3] = new String( xorChars( "".toCharArray() , new char[]{} )).intern() : stringCache[3]);
                String activityName = jsonObjectIter.getString(stringCache[4] ==null ? stringCache[4] = new String( xorChars( "".toCharArray() , new char[]{} )).intern() : stringCache[4]);
                PartnerClientInfo partnerClientInfo = new PartnerClientInfo(aaId, vendorId, packageName, activityName);
                partnerClientInfos.add(partnerClientInfo);
            }
        } catch (IOException | JSONException ignored) {
            // Any read or parse failure yields null rather than an empty list; ClientOrderer
            // treats null as "no partners known".
            return null;
        }
        return partnerClientInfos;
    }
}
