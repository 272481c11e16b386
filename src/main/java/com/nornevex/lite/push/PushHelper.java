/*
 * Stores, displays and acts on push messages. handlePushJson parses a fetched payload, skips ids
 * already in PushMessageProvider, saves the rest and posts a notification. Tapping that
 * notification reaches PushNotificationReceiver, which calls updateStatus and performAction. All
 * storage goes through the content resolver, keyed by the msgid column.
 */
package com.nornevex.lite.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.nornevex.lite.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushHelper {

    public static void handlePushJson(Context context, String jsonString, boolean skip) {
        try {
            PushMessage msg = new PushMessage(jsonString);
            int msgId = msg.msgId;

            // msgId stays 0 when the payload has no numeric id, so such payloads are dropped. The
            // duplicate check means each id is saved and shown once.
            if (msgId != 0 && !skip && isNewMessage(context, msgId)) {
                saveMessage(context, msg);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN &&
                        !TextUtils.isEmpty(msg.imageUrl)) {
                    // Loads the picture synchronously on the calling thread, and only on Jelly
                    // Bean and later when an image URL is present. optString yields an empty
                    // string for a missing key, which TextUtils.isEmpty rejects.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(msg.imageUrl);
                    showNotification(context, msg, bitmap);
                } else {
                    showNotification(context, msg, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * @brief Handle pushed message custom action.
     */
    public static void performAction(Context context, PushMessage msg, boolean isAd,
            boolean trackOpen) {

        if (msg == null) {
            return;
        }
        // Only link type 3 does anything: the link opens in whatever activity handles ACTION_VIEW.
        switch (msg.linkType) {
            case 3:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(msg.link));
                    // NEW_TASK is needed because the context here may be a receiver context rather
                    // than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        if (trackOpen) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new NoOpRunnable());
            executor.shutdown();
        }
    }

    public static void updateStatus(Context context, int msgId, boolean read) {
        ContentValues values = new ContentValues();
        // status 1 marks read and 0 marks unread. Every row with this msgid is updated.
        values.put("status", read ? 1 : 0);
        context.getContentResolver()
                .update(PushMessageProvider.getContentUri(context), values,
                        "msgid = '" + msgId + "'", null);
    }

    public static void saveMessage(Context context, PushMessage message) {
        ContentValues values = new ContentValues();
        values.put("msgid", message.msgId);
        values.put("type", message.linkType);
        values.put("url", message.link);
        values.put("title", message.title);
        values.put("body", message.body);
        values.put("timestamp", message.timestamp);
        values.put("status", message.status);
        // iconUrl and appName are parsed but have no column, so they are not stored.
        values.put("imgurl", message.imageUrl);
        context
                .getContentResolver()
                .insert(PushMessageProvider.getContentUri(context), values);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotification(Context context, PushMessage message,
            Bitmap bitmap) {
        Intent intent = new Intent("com.nornevex.android.PUSH_NOTIFICATION_ACTION_CLICK");
        intent.setClassName(context.getPackageName(), PushNotificationReceiver.class.getName());
        // The data URI carries what the click receiver needs. Because it differs per message, each
        // notification gets its own PendingIntent even with request code 0. Allowing '%' keeps
        // already-encoded sequences: a space becomes %20, but an existing %20 stays as it is.
        intent.setData(Uri.parse("push://msg?id=" + message.msgId + "&linkType="
                + message.linkType + "&link=" + Uri.encode(message.link, "%")));
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(context);

        builder.setContentIntent(pi).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.title)
                .setContentText(message.body)
                .setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // bitmap may be null here when no image URL was given.
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmap)
                    .setSummaryText(message.body));
        }

        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification through clear-all, while setAutoCancel still
        // removes it when tapped.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // msgId doubles as the notification id, so a repeated id replaces the earlier
        // notification.
        manager.notify(message.msgId, notification);
    }
    
    /*
     * Returns true when no stored message has this id; false when one exists
     * or the lookup fails.
     */
    public static boolean isNewMessage(Context context, int msgId) {
        Cursor c = null;
        try {
            c = context.getContentResolver().query(PushMessageProvider.getContentUri(context), null,
                    "msgid" + "=" + msgId, null, null);
            // A null cursor, which the provider returns when its query fails, counts as new.
            if (c != null && c.getCount() != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early returns.
            if (c != null) {
                c.close();
            }
        }
        return false;
    }
}
