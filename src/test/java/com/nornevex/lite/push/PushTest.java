/*
 * Runs the push alarm's fetch against a BackendServer on a loopback port that the app reaches
 * through the JVM proxy properties, then checks the notification it posts, its tap and the stored
 * message. fireAlarm runs PushFetchTask synchronously and then idles the main looper, so
 * notifications and alarm changes posted to the main thread are already done when it returns.
 * AppPreferences must be initialised before the fetch, because the interval that the server
 * answers is written there and read back.
 */
package com.nornevex.lite.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nornevex.lite.prefs.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/** The alarm fetches push/message from the backend replacement, as the receiver runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The one receiver instance is handed to every fetch the tests run.
     */
    private final PushAlarmReceiver receiver = new PushAlarmReceiver();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the port actually bound is what the proxy property points
        // to.
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        AppPreferences.init(app);
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The alarm's fetch, run here on the test's thread rather than the receiver's own. */
    private void fireAlarm() {
        new PushFetchTask(receiver, app).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageIsNotifiedOnceStoredAndItsTapOpensTheLink() {
        fireAlarm();
        assertEquals(1, shadowOf(notifications).size());
        // The message is posted under notification id 7001 with the title the server sent.
        Notification notification = shadowOf(notifications).getNotification(7001);
        assertEquals("New this week", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getSmallIcon());

        // After cancelling, a second fetch of the same message posts nothing, because the message
        // is stored and is not notified again.
        notifications.cancelAll();
        fireAlarm();
        assertEquals(0, shadowOf(notifications).size());

        // The intent saved in the notification's PendingIntent is delivered straight to the
        // receiver, which does the same work a tap would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        new PushNotificationReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.videoservice.example/watch/105", opened.getDataString());
        // One stored message, whose status reads 1 after the tap was handled.
        try (Cursor c = app.getContentResolver().query(PushMessageProvider.getContentUri(app), null,
                null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndex("status")));
        }
    }

    @Test
    public void newIntervalFromTheServerReschedulesTheAlarm() {
        fireAlarm();
        assertEquals(1800, AppPreferences.getInstance().getPushInterval());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The interval is kept in seconds and the alarm repeats in milliseconds: 1800 s gives
        // 1,800,000 ms.
        assertEquals(1800 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }
}
