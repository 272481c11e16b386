/*
 * Handles taps on push notifications. It checks the click action and the push scheme, then
 * rebuilds a minimal PushMessage from the URI that showNotification encoded. Finally it marks the
 * message read and runs its action.
 */
package com.nornevex.lite.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PushNotificationReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        String action = intent.getAction();
        if (action != null && action.equals("com.nornevex.android.PUSH_NOTIFICATION_ACTION_CLICK")) {
            Uri uri = intent.getData();
            // A missing URI or any other scheme is ignored.
            if (uri == null || !uri.getScheme().equals("push")) {
                return;
            }
            int msgId = Integer.valueOf(uri.getQueryParameter("id"));
            int linkType = Integer.valueOf(uri.getQueryParameter("linkType"));
            String link = uri.getQueryParameter("link");
            if (link != null) {
                // Undoes the Uri.encode applied when the notification was built.
                link = Uri.decode(link);
            }
            if (msgId != -1) {
                // The application context is used for the content resolver update.
                PushHelper.updateStatus(context.getApplicationContext(), msgId, true);
                PushMessage msg = new PushMessage();
                msg.msgId = msgId;
                msg.linkType = linkType;
                msg.link = link;
                PushHelper.performAction(context, msg, true, true);
            }
        }
    }

}
