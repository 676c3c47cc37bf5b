package com.valnetec.digitalcountingwithclick.onesignal_notification;

import android.content.Context;
import android.graphics.BitmapFactory;

import c0.m_2;

import com.valnetec.digitalcountingwithclick.R;
import com.onesignal.c3_2;
import com.onesignal.n1_2;
import com.onesignal.o1_2;
import com.onesignal.x1_2;

import java.math.BigInteger;
import java.util.Objects;

public class NotificationServiceExtension implements c3_2.v_2 {
    @Override
    public void remoteNotificationReceived(Context context, x1_2 notificationReceivedEvent) {
        o1_2 notification = notificationReceivedEvent.d;
        // Throws NullPointerException here rather than building n1_2 from null.
        Objects.requireNonNull(notification);
        o1_2 modifiedExample = new n1_2(notification);
        modifiedExample.a = notifBuilder -> decorateNotification(context, notifBuilder);
        notificationReceivedEvent.a(modifiedExample);
    }


    /**
     * Adds the launcher bitmap. FF0000FF exceeds Integer.MAX_VALUE, so BigInteger.intValue wraps
     * it to -16776961.
     */
    private static m_2 decorateNotification(
            Context context,
            m_2 notifBuilder) {
        notifBuilder.g(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));

        // noinspection ResourceAsColor
        notifBuilder.q = new BigInteger("FF0000FF", 16).intValue();
        return notifBuilder;
    }
}
