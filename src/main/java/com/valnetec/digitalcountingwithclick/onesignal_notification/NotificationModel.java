/*
 * Gson data class whose fields bind to the JSON keys "title" and "type"; a missing key leaves its
 * field null.
 */
package com.valnetec.digitalcountingwithclick.onesignal_notification;

import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    @SerializedName(value = "title")
    public
    String title;

    @SerializedName(value = "type")
    public
    String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
