/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver, and on each broadcast
 * starts a PushFetchTask on a new thread. The fetch task may change the stored interval and then
 * call setAlarm again on the main thread through RescheduleHandler.
 */
package com.nornevex.lite.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.nornevex.lite.prefs.AppPreferences;

public class PushAlarmReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = 
                powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();
        // The network fetch runs off the main thread, and this receiver is passed along so that a
        // new interval can reschedule the alarm.
        new Thread(new PushFetchTask(this, context)).start();
        wakeLock.release();
    }
    
    public void setAlarm(Context context) {
        Log.e("Push", "setAlarm-");
        AppPreferences appPrefs = AppPreferences.getInstance();
        long interval = appPrefs.getPushInterval();
        // The stored interval is in seconds and is clamped to 300..86400. For example, 120 becomes
        // 300, so the repeat is 300000 ms.
        if (interval < 300) {
            interval = 300;
        } else if (interval > 86400) {
            interval = 86400;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PushAlarmReceiver.class);
        intent.putExtra("is_set_alarm", true);
        // Every call uses the same target and request code, so setRepeating replaces any earlier
        // alarm for this intent rather than adding one. The first broadcast fires immediately.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                interval * 1000,
                alarmIntent);
    }

}
