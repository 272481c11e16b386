/*
 * Application subclass that, on process start, stores the application context in a static field,
 * subscribes itself to the default EventBus and runs initServices. initServices brings up crash
 * reporting, the cache, image loading, downloads, analytics, the SyncService, the core module, the
 * push alarm, lock-pattern settings and the media helper, in a fixed order. Several of those steps
 * read the static context, so onCreate must set it before initServices runs. All service setup is
 * skipped when the running process list cannot be queried. MultiDex is installed in
 * attachBaseContext except in processes judged to be sandboxed. When SyncService posts a
 * RecordSyncEvent, onEvent shows the update notification.
 */
package com.nornevex.lite.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nornevex.core.CoreModule;
import com.nornevex.lite.R;
import com.nornevex.lite.push.PushAlarmReceiver;
import com.nornevex.lite.sync.RecordSyncEvent;
import com.nornevex.lite.util.UpdateNotifier;
import com.easy.downloader.downloads.DownloadsInitializer;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import me.beldavia.cache.CacheManager;
import org.chromium.content_shell_apk.ContentShellApplication;
import org.videolan.vlc.VLCAppHelper;

public class BrowserApp extends ContentShellApplication {

    /**
     * Set in onCreate, so getAppContext returns null before then, and every init step that reads
     * this field depends on onCreate having run first.
     */
    private static Context appContext;
    /**
     * Created lazily by getAnalyticsTracker; stays null when no tracking id is configured or the
     * analytics instance or context is unavailable, and each later call then tries again.
     */
    private static Tracker analyticsTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // Registered before SyncService starts, so its RecordSyncEvent finds a subscriber.
        EventBus.getDefault().register(this);

        BrowserApp.initServices();
    }

    /** SyncService found a newer version: notify it; the notification opens the update dialog. */
    public void onEvent(RecordSyncEvent event) {
        UpdateNotifier.showUpdateNotification(this);
    }

    public static void initServices() {
        // When the activity manager cannot list processes, none of the steps below run, not even
        // crash reporting.
        if (!BrowserApp.canQueryProcesses()) {
            return;
        }

        // Initialize crashlytics.
        io.fabric.sdk.android.Fabric.with(appContext,  new com.crashlytics.android.Crashlytics(),
                new com.crashlytics.android.ndk.CrashlyticsNdk());

        initCache(appContext);
        // Configures the shared ImageLoader singleton that BaseActivity.getImageLoader later hands
        // out.
        initImageLoader(appContext);
        DownloadsInitializer.init(appContext);
        initFlurry(appContext);
        initAnalytics(appContext);
        // Starts SyncService, which syncs records, checks for a newer version and may post the
        // RecordSyncEvent handled by onEvent.
        startSyncService(appContext);
        initCore(appContext);
        // After initCore, which makes the AppPreferences the alarm reads its interval from.
        new PushAlarmReceiver().setAlarm(appContext);
        initLockPattern();
        initVlc(appContext);
    }

    public static void initAnalytics(Context appContext) {
        getAnalyticsTracker();

        if (analyticsTracker != null) {
            // Wraps the current default uncaught-exception handler so crashes reach the tracker
            // and are then passed on to the previous handler; because this runs after initFlurry,
            // it wraps whichever handler was installed at that point.
            ExceptionReporter handler = new ExceptionReporter(
                    analyticsTracker, Thread.getDefaultUncaughtExceptionHandler(), appContext);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }
    private static void initVlc(Context appContext){
        VLCAppHelper.setAppContext(appContext);
        VLCAppHelper.init();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards the low-memory signal to the media helper after the base handling.
        VLCAppHelper.onLowMemory();
    }

    private static void initLockPattern() {
        haibison.android.lockpattern.utils.AlpSettings.Security.setAutoSavePattern(getAppContext(), true);
        // Integer.MAX_VALUE as the retry limit means wrong patterns never run out of attempts in
        // practice.
        haibison.android.lockpattern.utils.AlpSettings.Display.setMaxRetries(getAppContext(), Integer.MAX_VALUE);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Sandboxed processes skip MultiDex.
        if (!isSandboxProcess(this)) {
            MultiDex.install(this);
        }
    }

    private static void initCache(Context appContext) {
        String country = null;

        if (Locale.getDefault() != null) {
            country = Locale.getDefault().getCountry();
        }

        // Falls back to "EN" when the default locale has an empty country code; for example, a
        // language-only locale such as "en" gives "" and so ends up as "EN".
        if (country == null || "".equals(country)) {
            country = "EN";
        }

        CacheManager.init(appContext, String.valueOf(100001020), country);
    }

    public static void initImageLoader(Context context) {

        // Defaults for every display call: resource id 0 for the loading image, caching in memory
        // and on disk, EXIF orientation ignored, and the target view reset before each load.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(true)
                .build();

        // Three loader threads; the disk cache is capped at 20971520 bytes (20 × 1024 × 1024),
        // cache files are named by an MD5 hash, and LIFO order loads the most recently requested
        // images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .diskCacheSize(20971520) // 20Mb
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Tracker getAnalyticsTracker() {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(
                    appContext);
            if (analytics != null && appContext != null) {
                // The id comes from the ga_trackingId string resource; an empty value leaves the
                // tracker null, so callers must handle a null return.
                String trackerid = appContext.getString(R.string.ga_trackingId);
                if (!TextUtils.isEmpty(trackerid)) {
                    analyticsTracker = analytics.newTracker(trackerid);
                }
            }
        }
        return analyticsTracker;
    }

    public static void startSyncService(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        // Public, so it can also be called outside initServices; IntentService queues repeated
        // start intents and handles them one at a time.
        context.startService(intent);
    }

    private static void initCore(Context context) {
        CoreModule.init(context);
    }

    /**
     * Returns true when the process list is empty or unreadable, or when this process's name
     * contains "sandbox".
     */
    public static boolean isSandboxProcess(Context context) {
        String packageName = context.getPackageName();
        try {
            List<ActivityManager.RunningAppProcessInfo> appList = ((ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

            // A missing or empty process list counts as sandboxed, so attachBaseContext then skips
            // MultiDex.
            if (appList == null || appList.size() == 0) {
                return true;
            }

            if (appList != null) {
                for (ActivityManager.RunningAppProcessInfo process : appList) {
                    // Only this process is matched, by pid; a name such as
                    // "pkg:sandboxed_process0" contains "sandbox" and so matches.
                    if (process.pid == android.os.Process.myPid() && process.processName.contains("sandbox")) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private static void initFlurry(Context appContext) {
        FlurryAgent.init(appContext, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setCaptureUncaughtExceptions(true);
    }

    // Returns false where the running processes cannot be listed.
    private static boolean canQueryProcesses() {
        try {
            ActivityManager activityManager =
                    (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

            // The returned list is discarded; only whether the call throws matters.
            activityManager.getRunningAppProcesses();
        } catch (Exception ex) {
            return false;
        }

        return true;
    }
}
