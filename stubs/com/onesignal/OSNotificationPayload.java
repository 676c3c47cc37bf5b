// Stand-in for OneSignal's OSNotificationPayload: title, body and the additional data of a push,
// read from the JSON payload the host hands in.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;

    public OSNotificationPayload(JSONObject json) {
        title = json.optString("title");
        body = json.optString("body");
        additionalData = json.optJSONObject("additionalData");
    }
}
