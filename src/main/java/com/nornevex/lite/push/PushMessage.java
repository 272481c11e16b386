/*
 * Holds one push message parsed from JSON. The JSON constructor fills this object from the
 * top-level fields, then adds a child PushMessage to messages for each element of the optional
 * pushAds array.
 */
package com.nornevex.lite.push;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    /**
     * Raw list of child PushMessage objects. It is empty, never null, after either constructor.
     */
    public List messages;
    public int msgId;
    public int linkType;
    public String link;
    public String title;
    public String body;
    public long timestamp;
    public int status;
    public String iconUrl;
    public String imageUrl;
    public String appName;

    public PushMessage() {
        messages = new ArrayList();
    }

    public PushMessage(String jsonString) {
        messages = new ArrayList();
        // Null or empty input leaves every field at its default, so msgId is 0.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // parseJson fills this object's fields and returns the nested array.
                JSONArray pushAds = parseJson(new JSONObject(jsonString));
                if (pushAds != null && pushAds.length() > 0) {
                    for (int i = 0; i < pushAds.length(); i++) {
                        JSONObject msgObject = pushAds.getJSONObject(i);
                        PushMessage pushMessage = new PushMessage();
                        pushMessage.parseJson(msgObject);
                        addMessage(pushMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addMessage(PushMessage pushAd) {
        messages.add(pushAd);
    }

    public JSONArray parseJson(JSONObject jsonObject) {
        JSONArray pushAds = null;
        try {
            // getInt throws when id is missing or not numeric. The catch then leaves this field
            // and the remaining ones unset and returns null.
            msgId = jsonObject.getInt("id");
            linkType = jsonObject.optInt("linkType");
            link = jsonObject.optString("link");
            title = jsonObject.optString("title");
            body = jsonObject.optString("body");
            appName = jsonObject.optString("appName");
            iconUrl = jsonObject.optString("icon");
            imageUrl = jsonObject.optString("image");
            // timestamp is the local receipt time and status 0 means unread; neither comes from
            // the payload.
            timestamp = System.currentTimeMillis();
            status = 0;
            pushAds = jsonObject.optJSONArray("pushAds");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pushAds;
    }

}
