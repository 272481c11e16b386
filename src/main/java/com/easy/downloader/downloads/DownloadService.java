/*
 * Runs queued downloads on background threads, at most the configured number at once. Each start
 * command calls schedule, which walks the unfinished rows and starts, holds or queues each one
 * according to the network and free slots. A Transfer thread streams the HTTP response into the
 * download's file, writes progress to the row, then posts finish to the main thread. finish
 * records the outcome, notifies, broadcasts the result and calls schedule again to fill the freed
 * slot. Running transfers sit in a static map keyed by download id, which the static stop methods
 * use to raise a stopped flag.
 */
package com.easy.downloader.downloads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.easy.downloader.ResourceIds;
import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.NetworkUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the download queue: at most Settings2's running-task count of transfers at a time, under
 * the Wi-Fi-only rule, and stops itself when nothing is left to run.
 */
public class DownloadService extends Service {

    public static final String ACTION_SEND_ANALYTICS = "com.easy.downloader.ACTION_SEND_ANALYTICS";

    private static final String CHANNEL = "downloads";

    /**
     * Static, so the static stop methods reach running threads without a service instance. An
     * entry lives from a transfer's start until finish removes it.
     */
    private static final Map<Long, Transfer> transfers = new ConcurrentHashMap<Long, Transfer>();

    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper, so finish and the schedule it triggers never run on transfer
        // threads.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        schedule();
        // Every start command rescans the queue, so another startService call makes it pick up new
        // or changed rows. START_NOT_STICKY keeps the system from recreating the service after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only raises the flag. The thread sees it before its next read, closes its streams and ends,
     * and finish then treats the download as stopped.
     */
    static void stopTransfer(long id) {
        Transfer transfer = transfers.get(id);
        if (transfer != null) {
            transfer.stopped = true;
        }
    }

    static void stopAllTransfers() {
        for (Transfer transfer : transfers.values()) {
            transfer.stopped = true;
        }
    }

    /**
     * Uses the same id as showNotification, the download id cast to int, so it removes whichever
     * state notification the download shows.
     */
    static void cancelNotification(Context context, long id) {
        ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).cancel((int) id);
    }

    private void schedule() {
        DownloadManager2 manager = DownloadManager2.getInstance();
        int network = NetworkUtils.getNetworkType(this);
        boolean wifiOnly = Settings2.getInstance().getNetWorkType() == 0;
        // The flag is read and cleared in one step, so only the first pass after a network change
        // rechecks transfers that are already running.
        boolean recheck = DownloadFlags.networkTypeChanged;
        DownloadFlags.networkTypeChanged = false;
        int maxRunning = Settings2.getInstance().getMaxRunningTask();
        Cursor cursor = manager.queryUnfinished();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            int status = cursor.getInt(1);
            // Network type 0 allows nothing. Type 2 refuses a row only when the Wi-Fi-only setting
            // is on and the row's third column is 0. The held status records which case applies:
            // waiting for network under type 0, queued for Wi-Fi otherwise.
            boolean allowed = network != 0 && !(network == 2 && wifiOnly && cursor.getInt(2) == 0);
            int held = network == 0 ? DownloadsContract.STATUS_WAITING_FOR_NETWORK : DownloadsContract.STATUS_QUEUED_FOR_WIFI;
            // The row gets its held status before the stop. The thread's next status-192 update
            // then fails, and finish, seeing a stopped transfer, leaves that status alone.
            if (transfers.containsKey(id)) {
                if (recheck && !allowed) {
                    manager.update(id, DownloadManager2.status(held), null);
                    stopTransfer(id);
                }
            } else if (!allowed) {
                if (status != held) {
                    manager.update(id, DownloadManager2.status(held), null);
                }
            } else if (transfers.size() < maxRunning) {
                // Marked running before the thread starts, because the thread's progress writes
                // and finish's result apply only while the status is 192.
                manager.update(id, DownloadManager2.status(DownloadsContract.STATUS_RUNNING), null);
                Transfer transfer = new Transfer(id);
                transfers.put(id, transfer);
                transfer.start();
            } else if (status != DownloadsContract.STATUS_PENDING) {
                manager.update(id, DownloadManager2.status(DownloadsContract.STATUS_PENDING), null);
            }
        }
        cursor.close();
        // Any transfer started or still running keeps the service alive until a later finish finds
        // the map empty.
        if (transfers.isEmpty()) {
            stopSelf();
        }
    }

    /**
     * On the main thread, once a transfer has ended: records its result, tells the app, and runs
     * the queue again. A stopped transfer (paused or deleted) has no result of its own.
     */
    private void finish(Transfer transfer, int status, String msg) {
        transfers.remove(transfer.id);
        DownloadManager2 manager = DownloadManager2.getInstance();
        // A stopped transfer records no result. If its row still exists, it keeps the status
        // whoever stopped it wrote; if the row is gone, a canceled result is broadcast.
        if (transfer.stopped) {
            Cursor cursor = manager.getDownload(transfer.id);
            boolean deleted = !cursor.moveToFirst();
            cursor.close();
            cancelNotification(this, transfer.id);
            if (deleted) {
                sendResult(transfer, DownloadsContract.STATUS_CANCELED, "deleted");
            }
        } else {
            ContentValues values = DownloadManager2.status(status);
            // On success the total becomes the bytes actually written, which also replaces a total
            // of -1 left when the server sent no length.
            if (status == DownloadsContract.STATUS_SUCCESS) {
                values.put("total_size", transfer.bytes);
                values.put("new", 0);
            }
            values.put("bytes_so_far", transfer.bytes);
            // Applies only while the row is still at 192 (STATUS_RUNNING). A row paused or deleted
            // meanwhile gets no notification or broadcast.
            if (manager.update(transfer.id, values, "status = 192")) {
                showNotification(transfer, status == DownloadsContract.STATUS_SUCCESS
                        ? ResourceIds.notification_download_complete : ResourceIds.notification_download_failed);
                sendResult(transfer, status, msg);
            }
        }
        // Runs in every case, so the freed slot goes to the next allowed row or the service stops.
        schedule();
    }

    private void sendResult(Transfer transfer, int status, String msg) {
        Intent intent = new Intent(ACTION_SEND_ANALYTICS);
        intent.setPackage(transfer.notificationPackage != null ? transfer.notificationPackage : getPackageName());
        intent.putExtra("id", transfer.id);
        intent.putExtra("status", status);
        intent.putExtra("msg", msg);
        intent.putExtra("url", transfer.url);
        sendBroadcast(intent);
    }

    /**
     * Shows the download's state; a tap opens the screen named by the request (the files list
     * once complete, the downloads list otherwise).
     */
    private void showNotification(Transfer transfer, int text) {
        // Both names are needed for the explicit tap intent, so a download without them shows no
        // notification.
        if (transfer.notificationPackage == null || transfer.notificationClass == null) {
            return;
        }
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL,
                    getString(ResourceIds.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        boolean done = text == ResourceIds.notification_download_complete;
        Intent intent = new Intent(done ? "android.intent.action.DOWNLOAD_OPEN" : "android.intent.action.DOWNLOAD_LIST");
        intent.setClassName(transfer.notificationPackage, transfer.notificationClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(transfer.title)
                .setContentText(getString(text))
                .setOngoing(text == ResourceIds.download_running)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, (int) transfer.id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
        notifications.notify((int) transfer.id, builder.build());
    }

    /**
     * One HTTP transfer into the download's file, continuing after the bytes already written.
     */
    private final class Transfer extends Thread {

        final long id;
        /**
         * Volatile because other threads raise it while this thread polls it before every read.
         */
        volatile boolean stopped;
        String url, title, notificationPackage, notificationClass;
        long bytes;

        Transfer(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            int status;
            String msg = null;
            try {
                status = transfer();
            } catch (HttpError e) {
                status = e.status;
                msg = e.getMessage();
            } catch (IOException e) {
                status = DownloadsContract.STATUS_HTTP_DATA_ERROR;
                msg = e.toString();
            }
            final int result = status;
            final String message = msg;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(Transfer.this, result, message);
                }
            });
        }

        private int transfer() throws IOException {
            DownloadManager2 manager = DownloadManager2.getInstance();
            Cursor cursor = manager.getDownload(id);
            // A row deleted before the thread ran counts as stopped, so finish ignores the
            // returned 0.
            if (!cursor.moveToFirst()) {
                cursor.close();
                stopped = true;
                return 0;
            }
            url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
            title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            notificationPackage = cursor.getString(cursor.getColumnIndexOrThrow("notification_package"));
            notificationClass = cursor.getString(cursor.getColumnIndexOrThrow("notification_class"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow("local_filename"));
            String hint = cursor.getString(cursor.getColumnIndexOrThrow("hint"));
            String headers = cursor.getString(cursor.getColumnIndexOrThrow("headers"));
            cursor.close();

            // A stored local_filename means an earlier attempt chose the file, so it is reused to
            // resume. Otherwise a free name is chosen from the hint and saved so later attempts
            // find it.
            File file = path != null ? new File(path) : unusedFile(new File(hint));
            bytes = file.length();
            ContentValues values = new ContentValues();
            values.put("local_filename", file.getAbsolutePath());
            manager.update(id, values, null);
            showNotification(this, ResourceIds.download_running);

            HttpURLConnection connection = open(headers);
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new HttpError(code, connection.getResponseMessage());
                }
                // 200 means the whole file came back despite any Range header, so the count
                // restarts and the file is overwritten. 206 continues after the existing bytes.
                if (code == HttpURLConnection.HTTP_OK) {
                    bytes = 0;
                }
                long length = connection.getContentLengthLong();
                values = new ContentValues();
                // For example, 1000 bytes on disk and a 206 reply of length 500 give a total of
                // 1500; an unknown length stores -1.
                values.put("total_size", length < 0 ? -1 : bytes + length);
                values.put("bytes_so_far", bytes);
                manager.update(id, values, null);

                OutputStream out;
                try {
                    // Appends only when resuming. A file that cannot be opened is a file error,
                    // not a network one.
                    out = new FileOutputStream(file, bytes > 0);
                } catch (IOException e) {
                    throw new HttpError(DownloadsContract.STATUS_FILE_ERROR, e.toString());
                }
                InputStream in = connection.getInputStream();
                try {
                    byte[] buffer = new byte[8192];
                    long windowStart = System.currentTimeMillis();
                    long windowBytes = 0;
                    int count;
                    while (!stopped && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        bytes += count;
                        windowBytes += count;
                        long now = System.currentTimeMillis();
                        // Progress is written at most about once a second, with this window's byte
                        // count and duration alongside the running total.
                        if (now - windowStart >= 1000) {
                            values = new ContentValues();
                            values.put("bytes_so_far", bytes);
                            values.put("download_size", windowBytes);
                            values.put("download_time", now - windowStart);
                            // Applies only while the row is at status 192, so a row paused, held
                            // or deleted elsewhere stops the transfer at the next window.
                            if (!manager.update(id, values, "status = 192")) {
                                stopped = true;
                            }
                            windowStart = now;
                            windowBytes = 0;
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // Records how far a stopped download got; the success returned below is ignored
            // because finish checks stopped first.
            if (stopped) {
                values = new ContentValues();
                values.put("bytes_so_far", bytes);
                manager.update(id, values, null);
            }
            return DownloadsContract.STATUS_SUCCESS;
        }

        /**
         * Opens the connection with the request's headers, asking for the rest of the file when
         * part of it is written, and follows redirects (also between http and https).
         */
        private HttpURLConnection open(String headers) throws IOException {
            URL target = new URL(url);
            for (int redirects = 0; ; redirects++) {
                HttpURLConnection connection = (HttpURLConnection) target.openConnection();
                // Redirects are followed by hand because HttpURLConnection does not follow one
                // that switches between http and https.
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                // Headers and the Range are set again on each hop, as each hop is a new
                // connection. Unparsable header JSON surfaces as an IOException.
                if (headers != null) {
                    try {
                        JSONObject json = new JSONObject(headers);
                        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            connection.setRequestProperty(key, json.optString(key));
                        }
                    } catch (org.json.JSONException e) {
                        throw new IOException(e);
                    }
                }
                if (bytes > 0) {
                    connection.setRequestProperty("Range", "bytes=" + bytes + "-");
                }
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // Returns the first reply that is not 3xx, a 3xx without Location, or the reply
                // after five redirects. Such a 3xx then fails in transfer as an HttpError with
                // that code.
                if (code / 100 != 3 || location == null || redirects >= 5) {
                    return connection;
                }
                connection.disconnect();
                target = new URL(target, location);
            }
        }
    }

    /**
     * The file itself if it does not exist yet, else the first free "name-N.ext" beside it.
     */
    private static File unusedFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File candidate = file;
        // If clip.mp4 exists, this gives clip-1.mp4, then clip-2.mp4. Only the last dot splits, so
        // a.tar.gz gives a.tar-1.gz; .nomedia has no extension and becomes .nomedia-1.
        for (int i = 1; candidate.exists(); i++) {
            candidate = new File(file.getParentFile(), base + "-" + i + extension);
        }
        return candidate;
    }

    private static final class HttpError extends IOException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
