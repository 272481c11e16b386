/*
 * Runs the app once under Robolectric as a device launch would, then records what ended up on
 * screen. start() chains the steps in a fixed order: the stub servers are started and installed as
 * the JVM's HTTP proxy, the manifest's permissions are granted, the launcher activity is set up,
 * the services it queued are run, and the main looper is pumped. If the launcher then asked for
 * another activity of the app, or a start URL was given, that activity replaces it and the same
 * steps repeat. The front activity's decor view is then drawn to a PNG and walked into an indented
 * text tree. The proxy system properties and default ProxySelector set by startServers are
 * JVM-wide and are never reset here.
 */
package com.nornevex.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start command (README, Start): starts the servers of stubs/stubserver, launches the
 * manifest's LAUNCHER activity (with -Dstart.action when given; -Dstart.url then opens in the
 * browser screen), grants the manifest's permissions, runs the services the app starts, lets the
 * main looper run and writes target/start/screen.png and target/start/views.txt. Run with
 * {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers and proxy selector must be in place before any activity exists, because the
        // app may begin network requests during setup.
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is null when the manifest requests none, hence the check before
        // granting.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // A LAUNCHER activity in this package is a precondition: with none, found is empty and
        // get(0) throws.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // The copy keeps ACTION_MAIN and the LAUNCHER category and adds the explicit class, which
        // launch() needs to load the activity by name.
        intent = new Intent(intent).setClassName(app, found.get(0).activityInfo.name);
        // Only the action is replaced, so the same launcher activity receives the given action
        // with the category and class unchanged.
        if (System.getProperty("start.action") != null) {
            intent.setAction(System.getProperty("start.action"));
        }
        // Runs the activity through create, start and resume, so a service or activity it starts
        // from there is queued before runServices and the next-activity check below.
        Activity activity = launch(intent);
        // Services started during setup are only recorded by Robolectric until they are run here.
        runServices(app);
        // Two seconds of real time lets background threads finish and post to the main looper
        // before the screen is checked.
        idle(2000);

        // An activity the launcher starts at once (such as the lock screen) is what shows; else a
        // given URL opens in the app's browser screen, started from the launcher as the app does.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // start.url is used only when the launcher started nothing itself; the browser class name
        // is built from the package name.
        if (next == null && System.getProperty("start.url") != null) {
            next = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("start.url")))
                    .setClassName(app, app.getPackageName() + ".activity.ChromeBrowserActivity");
        }
        // Only an explicit intent into the app's own package is followed, since launch() loads the
        // class by name; anything else leaves the launcher activity as the one written out.
        if (next != null && next.getComponent() != null
                && app.getPackageName().equals(next.getComponent().getPackageName())) {
            activity = launch(next);
            runServices(app);
            idle(1000);
        }
        write(activity.getWindow().getDecorView());
    }

    /**
     * Loads the intent's component class and drives it through setup(); the intent must name an
     * explicit component, and a class that is not an Activity makes asSubclass throw
     * ClassCastException.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the services the app has started (SyncService, the download service), as the system would. */
    private static void runServices(Application app) throws ClassNotFoundException {
        Intent service;
        // The loop drains Robolectric's queue of started services, so a service started by
        // another's onStartCommand is also run; each gets a new instance, created and given one
        // start command with flags 0 and startId 1.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName())
                    .asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /** Runs the main looper for the given time, so background work can post its results. */
    private static void idle(long millis) throws InterruptedException {
        // The loop is timed by the wall clock because background threads run in real time; with
        // millis 2000 the looper is idled about 40 times, 50 ms apart.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts each server class of stubs/stubserver on a free port (its static start(int)); a
     * server's static HOST is routed to it, other hosts go to the first server.
     */
    private static void startServers() throws Exception {
        // listFiles returns null when the directory is missing; then no server starts and the
        // proxy settings are left untouched.
        File[] files = new File("stubs/stubserver").listFiles();
        if (files == null) {
            return;
        }
        // Sorting by name fixes which server is the first one, and so which one becomes the
        // fallback for every other host.
        Arrays.sort(files);
        final Map<String, Integer> ports = new HashMap<String, Integer>();
        for (File file : files) {
            if (!file.getName().endsWith(".java")) {
                continue;
            }
            // The class name is derived from the file name in the stubserver package; the class
            // must be on the test classpath or ClassNotFoundException ends the run.
            Class<?> server = Class.forName("stubserver." + file.getName().replace(".java", ""));
            java.lang.reflect.Method start;
            try {
                // Files without a public start(int) are skipped, so helper classes in the
                // directory are not run.
                start = server.getMethod("start", int.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            int port = freePort();
            // Invoked with a null target, so start must be static.
            start.invoke(null, port);
            System.out.println(server.getSimpleName() + " answers on 127.0.0.1:" + port);
            // Only the first server started sets the proxy port, and a port already given with
            // -Dhttp.proxyPort is kept.
            if (System.getProperty("http.proxyPort") == null) {
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(port));
            }
            try {
                // HOST must be a public static String field; with two servers naming the same
                // HOST, the later one in name order wins.
                ports.put((String) server.getField("HOST").get(null), port);
            } catch (NoSuchFieldException e) {
                // answers any host
            }
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // For example, with the first server on port 40000 and one whose HOST is
                // api.example on 40001, a request to api.example goes to 40001 and any other host
                // goes to 40000.
                Integer port = ports.get(uri.getHost());
                if (port == null) {
                    port = Integer.valueOf(System.getProperty("http.proxyPort"));
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", port)));
            }

            // A failed connection is ignored, so no other proxy or direct route is tried.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    private static int freePort() throws IOException {
        // Port 0 lets the system pick a free port, which is read and released for the server to
        // bind.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    private static void write(View decor) throws IOException {
        File dir = new File("target/start");
        dir.mkdirs();
        // Width and height are kept at least 1 because createBitmap rejects zero sizes, which is
        // what a decor view that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode this drawing produces real pixels rather than an empty
        // bitmap.
        decor.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        PrintWriter views = new PrintWriter(new File(dir, "views.txt"), "UTF-8");
        dump(decor, "", views);
        views.close();
        System.out.println("Wrote " + new File(dir, "screen.png").getAbsolutePath() + " and views.txt");
    }

    /**
     * Writes one line per shown view, with the class name, resource entry name, text, checked
     * state and selection; each level of nesting adds two spaces.
     */
    private static void dump(View view, String indent, PrintWriter out) {
        // Hidden views and views outside the screen (other pager pages) are not shown.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            // Returning before the recursion skips the whole subtree of a hidden or off-screen
            // view.
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids created in code have no resource entry, so the lookup throws and the number
                // is written instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [checked]" : " [unchecked]");
        }
        // Selection passes from a group to its children, so only the topmost of a chain of
        // selected views is marked.
        if (view.isSelected() && !(view.getParent() instanceof View && ((View) view.getParent()).isSelected())) {
            line.append(" [selected]");
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
