/*
 * Posts a notification announcing an app update. Tapping it starts TabsActivity in a new, cleared
 * task with show_update_dialog set to true, and auto-cancel removes the notification once it is
 * tapped.
 */
package com.nornevex.lite.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.TabsActivity;

public class UpdateNotifier {

	public static void showUpdateNotification(Context context) {
		String title = context.getString(R.string.notification_self_update_summary);
		String content = context.getString(R.string.notification_self_update_descr);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentText(content);
		builder.setContentTitle(title);
		builder.setSmallIcon(R.drawable.ic_notify_update);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		builder.setAutoCancel(true);
		builder.setPriority(Integer.MAX_VALUE);

		//create intent
		if (NotificationManagerCompat.from(context) != null) {
            Intent intent = new Intent(context, TabsActivity.class);
            intent.putExtra("show_update_dialog", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
			builder.setContentIntent(pendingIntent);

			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id -10000 makes each call replace the previous update notification instead
			// of adding another one.
			notificationManager.notify(-10000, builder.build());
		}
	}
}
