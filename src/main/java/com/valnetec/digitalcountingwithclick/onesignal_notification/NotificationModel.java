package com.valnetec.digitalcountingwithclick.onesignal_notification;

import w7.b_2;

/**
 * Holds a title and a type string. Both are null until assigned.
 */
public class NotificationModel {

    @b_2(value = "title")
    public
    String title;

    @b_2(value = "type")
    public
    String type;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
