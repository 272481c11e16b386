/*
 * Hosts a Chromium content shell as an in-app browser whose address bar either loads a URL or
 * shows keyword search results. onCreate loads the native library, inflates the layout, binds
 * views and the toolbar, then starts the browser processes asynchronously, handing the saved state
 * to BrowserStartupCallback. Three panes share the screen: webContainer holds the shell,
 * contentLayout holds a HotPlayFragment with search results, and searchHistoryLayout lists stored
 * entries; the show/hide methods switch between them and the back key walks back through them.
 * Shell progress and URL callbacks keep the toolbar, navigation buttons and analytics in step, and
 * a VideoPlayEvent on the EventBus opens the video player using this activity's intent extras.
 */
package com.nornevex.lite.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.nornevex.lite.history.HistoryAdapter;
import com.nornevex.lite.history.HistoryDatabase;
import com.nornevex.lite.event.HomeExitEvent;
import com.nornevex.lite.fragment.HotPlayFragment;
import com.nornevex.lite.fragment.SearchHotPagerFragment;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.DeviceUtils;
import com.nornevex.lite.util.DownloadHelper;
import com.nornevex.lite.view.AnimatedProgressBar;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.chromium.base.library_loader.LibraryLoader;
import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.content.browser.BrowserStartupController;
import org.chromium.content.browser.ContentViewCore;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_shell.Shell;
import org.chromium.content_shell.ShellManager;
import org.chromium.eventbus.VideoPlayEvent;
import org.chromium.ui.base.ActivityWindowAndroid;
import org.chromium.ui.base.WindowAndroid;

public class ChromeBrowserActivity extends BaseActivity implements View.OnClickListener, Shell.ProgressListener {

    private static final String TAG = "ChromeBrowserActivity";


    /**
     * Footer row under the history list that clears all history when tapped; it is inflated
     * without a parent and attached to the list in showSearchHistory.
     */
    private RelativeLayout historyFooter;

    private WindowAndroid windowAndroid;

    ShellManager shellManager;

    LinearLayout webContainer;

    private LinearLayout toolbarLayout;

    private RelativeLayout actionLayout;

    private RelativeLayout backButton;

    private RelativeLayout forwardButton;

    private RelativeLayout refreshButton;

    private RelativeLayout homeButton;

    LinearLayout reloadLayout;

    private Button reloadButton;

    private ListView searchHistoryList;

    LinearLayout searchHistoryLayout;

    private ImageView backIcon;

    private ImageView forwardIcon;

    private FrameLayout contentLayout;

    private SearchHotPagerFragment searchHotFragment;

    /**
     * URL the shell showed before currentUrl; both are shifted in onUpdateUrl and passed to the
     * video player in onEvent.
     */
    private String previousUrl;

    private String currentUrl;

    /**
     * Set by the back and forward buttons and cleared by the next non-blank onUpdateUrl, so the
     * analytics event carries the page that was reached rather than the one left.
     */
    private boolean webBackPending = false;

    private boolean webForwardPending = false;

    /**
     * True when the launching intent carries no data URL.
     */
    private boolean startWithoutUrl;

    private BrowserWebContentsObserver navigationHelper;

    /**
     * Last sanitized URL handed to the shell by loadUrlInShell.
     */
    String loadedUrl;

    private LayoutInflater inflater;

    private HistoryAdapter historyAdapter;

    RelativeLayout browseCloseButton;

    AutoCompleteTextView searchInput;

    private AnimatedProgressBar progressBar;

    TextView cancelButton;

    ImageView searchDeleteButton;


    /**
     * The order matters: initViews calls setupToolbar, which assigns searchInput, and initBrowser
     * then writes the startup URL into that field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the Chromium library is loaded before the layout's shell
        // views are inflated.
        initNativeLibrary();

        setContentView(R.layout.activity_chrome_browser);

        initViews();

        initBrowser(savedInstanceState);

        // Registration lets onEvent(VideoPlayEvent) receive play requests; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        AnalyticsHelper.sendScreen(this, "WebView");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Closes the shared history database when the activity goes away.
        if (HistoryDatabase.getInstance(this) != null)
            HistoryDatabase.getInstance(this).close();
    }


    /**
     * Loads the Chromium native library; a failure is logged and the whole process exits, since
     * the browser can't work without it.
     */
    private void initNativeLibrary() {
        // Initializing chromium library loader.
        try {
            LibraryLoader.ensureInitialized();
        } catch (ProcessInitException e) {
            Log.e(TAG, "ContentView initialization failed.", e);
            System.exit(-1);
        }

    }

    /**
     * Binds every view and click listener; back and forward start disabled until updateNavButtons
     * finds history to move through.
     */
    private void initViews() {
        startWithoutUrl = TextUtils.isEmpty(getStartUrl(getIntent()));

        webContainer = (LinearLayout) findViewById(R.id.web_container_layout);

        shellManager = (ShellManager) findViewById(R.id.shell_container);
        toolbarLayout = (LinearLayout) findViewById(R.id.toolbar_layout);
        actionLayout = (RelativeLayout) findViewById(R.id.action_layout);
        backButton = (RelativeLayout) findViewById(R.id.back_button);
        forwardButton = (RelativeLayout) findViewById(R.id.forward_button);
        homeButton = (RelativeLayout) findViewById(R.id.home_button);
        refreshButton = (RelativeLayout) findViewById(R.id.refresh_button);
        backIcon = (ImageView) findViewById(R.id.back);
        forwardIcon = (ImageView) findViewById(R.id.forward);

        reloadLayout = (LinearLayout) findViewById(R.id.reload_layout);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        ((TextView) findViewById(R.id.warning_text)).setText(R.string.browser_no_result);

        searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        searchHistoryList = (ListView) findViewById(R.id.search_history_lv);

        inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.search_history_footer, null);
        historyFooter = (RelativeLayout) view.findViewById(R.id.search_history_footer_layout);
        historyFooter.setOnClickListener(this);

        searchHistoryLayout.setOnTouchListener(new BrowserTouchListener(this));

        contentLayout = (FrameLayout) findViewById(R.id.content);

        reloadButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        backButton.setEnabled(false);
        forwardButton.setEnabled(false);

        shellManager.setToolbarLayout(toolbarLayout);

        setupToolbar();

        // The hot-search pager is declared in the layout, so it is found by id rather than added
        // here; the show/hide methods below call it directly.
        searchHotFragment = (SearchHotPagerFragment) getSupportFragmentManager().findFragmentById(R.id.search_hot_fragment);
    }

    /**
     * The window wrapper restores its own state from the bundle before the shell manager receives
     * it. A startup URL from the intent is sanitized, given to the shell manager and echoed into
     * the address bar.
     */
    private void initBrowser(Bundle savedInstanceState) {
        windowAndroid = new ActivityWindowAndroid(this);
        windowAndroid.restoreInstanceState(savedInstanceState);
        shellManager.setWindow(windowAndroid);

        String startupUrl = getStartUrl(getIntent());
        if (!TextUtils.isEmpty(startupUrl)) {
            startupUrl = Shell.sanitizeUrl(startupUrl);
            shellManager.setStartupUrl(startupUrl);
            searchInput.setText(startupUrl);
        }

        // Set up the progress bar handling.
        shellManager.setProgressListener(this);

        try {
            // Startup continues on a callback, so the shell is not ready when this method returns;
            // a ProcessInitException here ends the process.
            BrowserStartupController.get(this).startBrowserProcessesAsync(
                    new BrowserStartupCallback(this, savedInstanceState));
        } catch (ProcessInitException e) {
            Log.e(TAG, "Unable to load native library.", e);
            System.exit(-1);
        }
    }

    /**
     * Stores the active page under "activeUrl"; launchShell reads that key back so a recreated
     * activity reopens the same page.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ContentViewCore activeView = getActiveContentView();
        if (activeView != null) {
            outState.putString("activeUrl", activeView.getWebContents().getUrl());
        }
        windowAndroid.saveInstanceState(outState);
    }

    /**
     * With the web pane showing, back steps through shell history and falls through to the default
     * (closing the activity) once none is left. With results showing, it pops the single fragment
     * entry and returns to the hot-search view. With only history showing, it just hides that
     * list.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webContainer.getVisibility() == View.VISIBLE) {
                if (shellManager.getActiveShell() != null && shellManager.canGoBack()) {
                    shellManager.goBack();
                    return true;
                }
            } else if (contentLayout.getVisibility() == View.VISIBLE) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() == 1) {
                    fragmentManager.popBackStack();
                }
                hideSearchResults();
                return true;
            } else if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                searchHistoryLayout.setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces the action bar with a custom view holding the address bar, cancel/go button, close
     * button, progress bar and clear button, and wires the address bar's key, focus, editor and
     * text listeners. The clear button shows only if the field already has text.
     */
    public void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(R.layout.toolbar_main);

        searchInput = (AutoCompleteTextView) bar.getCustomView().findViewById(R.id.search);

        cancelButton = (TextView) bar.getCustomView().findViewById(R.id.cancel_button);
        browseCloseButton = (RelativeLayout) bar.getCustomView().findViewById(R.id.browse_close_button);
        progressBar = (AnimatedProgressBar) bar.getCustomView().findViewById(R.id.progress_view);
        searchDeleteButton = (ImageView) bar.getCustomView().findViewById(R.id.search_delete);
        if (searchInput.getText() != null && searchInput.getText().length() != 0) {
            searchDeleteButton.setVisibility(View.VISIBLE);
        } else {
            searchDeleteButton.setVisibility(View.GONE);
        }

        searchInput.setOnKeyListener(new UrlKeyListener(this));

        searchInput.setOnFocusChangeListener(new UrlFocusChangeListener(this));

        searchInput.setOnEditorActionListener(new UrlEditorActionListener(this));

        searchInput.addTextChangedListener(new UrlTextWatcher(this));

        cancelButton.setOnClickListener(this);

        browseCloseButton.setOnClickListener(this);
        searchDeleteButton.setOnClickListener(this);
    }

    /**
     * A saved "activeUrl" takes precedence over initialUrl; for example, after rotation the page
     * last shown is reopened instead of the intent URL. Once the shell exists, a
     * BrowserWebContentsObserver is attached to its web contents; if the shell or its content view
     * is missing, no observer is made.
     */
    void launchShell(Bundle savedInstanceState, String initialUrl) {
        String shellUrl = null;
        if (savedInstanceState != null && savedInstanceState.containsKey("activeUrl")) {
            shellUrl = savedInstanceState.getString("activeUrl");
        }
        shellManager.launchShell(TextUtils.isEmpty(shellUrl) ? initialUrl : shellUrl);
        Shell activeShell = shellManager.getActiveShell();
        if (activeShell != null) {
            ContentViewCore cvc = activeShell.getContentViewCore();
            if (cvc != null) {
                WebContents webContents = cvc.getWebContents();
                navigationHelper = new BrowserWebContentsObserver(this, webContents);
            }
        }
    }

    /**
     * Logs the failure, shows a short toast and closes the activity.
     */
    final void showInitFailure() {
        Log.e(TAG, "ContentView initialization failed.");
        Toast.makeText(this, R.string.browser_process_initialization_failed, Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    /**
     * Returns the intent's data URL, or null when there is no intent or no data.
     */
    static String getStartUrl(Intent intent) {
        return intent != null ? intent.getDataString() : null;
    }

    /**
     * Returns null before the shell manager is bound or while no shell has been launched.
     */
    public Shell getActiveShell() {
        return shellManager != null ? shellManager.getActiveShell() : null;
    }

    public ContentViewCore getActiveContentView() {
        Shell activeShell = getActiveShell();
        return activeShell != null ? activeShell.getContentViewCore() : null;
    }


    /**
     * Opens the browser without a title or thumbnail, so onEvent falls back to the page title or
     * host.
     */
    public static void startBrowser(Context context, String url, int vid, int requestCode) {
        startBrowserWithVideo(context, url, vid, null, null, requestCode);
    }


    /**
     * The extras put here are read back by onEvent when a video starts playing in the page.
     */
    public static void startBrowserWithVideo(Context context, String url, int vid, String title, String thumbnail, int requestCode) {
        Intent intent = new Intent(context, ChromeBrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("vid", vid);
        intent.putExtra("title", title);
        intent.putExtra("thumbnail", thumbnail);
        // The activity is started only from a BaseActivity; any other Context does nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Forwards shell load progress to the toolbar bar. At 100 the page has finished, so the
     * back/forward buttons are recomputed from the new history and the clear button is hidden.
     */
    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        if (progress == 100) {
            updateNavButtons();
            searchDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the shell's URL in the address bar, showing about:blank as an empty field. Pending
     * back/forward analytics fire only on a real URL, so a blank page leaves them pending.
     */
    @Override
    public void onUpdateUrl(String url) {
        if ("about:blank".equals(url)) {
            searchInput.setText("");
        } else {
            searchInput.setText(url);
            if (webBackPending) {
                AnalyticsHelper.sendEvent(this, "WebView", "Web_Back", "{" + url + "}");
                webBackPending = false;
            }
            if (webForwardPending) {
                AnalyticsHelper.sendEvent(this, "WebView", "Web_Forward", "{" + url + "}");
                webForwardPending = false;
            }
        }
        previousUrl = currentUrl;
        currentUrl = url;
    }

    public boolean isUrl(String url) {
        boolean isNoSpace = !url.contains(" ");
        boolean hasDot = url.contains(".");

        boolean aboutUrl = url.contains("about:");

        boolean isSearch = !(isNoSpace && hasDot || aboutUrl);
        if (isSearch) {
            try {
                URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            if (!url.startsWith("www.") && url.indexOf(":") != -1) {
                return url.startsWith("http:") || url.startsWith("https:");
            } else {
                return true;
            }
        }
    }

    /**
     * Routes the address bar text through isUrl, either to the shell or to the search results
     * pane; empty text does nothing.
     */
    final void loadInputUrl() {
        String url = searchInput.getText().toString();
        if (!TextUtils.isEmpty(url)) {
            if (isUrl(url)) {
                openUrl(url);
            } else {
                showSearchResults(url);
            }
        }
    }

    /**
     * Loads the URL and switches the toolbar into browsing mode: the close button shows, cancel
     * and clear hide, and the web pane comes to the front.
     */
    public void openUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrlInShell(url);
            updateNavButtons();
            browseCloseButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            searchDeleteButton.setVisibility(View.GONE);
            showWebView();
        }
    }

    /**
     * The first load launches a shell, for example when the activity started without a URL; later
     * loads reuse the active shell. The raw text goes into the address bar, but the shell and
     * loadedUrl get the sanitized form.
     */
    private void loadUrlInShell(final String url) {
        Log.i("Brenlow", "loadUrl:" + url);
        if (!TextUtils.isEmpty(url)) {
            searchInput.setText(url);
            String shellUrl = Shell.sanitizeUrl(url);
            if (shellManager.getActiveShell() == null) {
                shellManager.setStartupUrl(shellUrl);
                launchShell(null, shellUrl);
            } else {
                shellManager.getActiveShell().loadUrl(shellUrl);
            }
            loadedUrl = shellUrl;
        }
    }

    /**
     * Switches the toolbar into editing mode and hides the web pane. The whole text is selected so
     * that typing replaces the current URL.
     */
    final void showSearchInput() {
        if (searchInput.getText() != null && searchInput.getText().length() != 0) {
            searchDeleteButton.setVisibility(View.VISIBLE);
        } else {
            searchDeleteButton.setVisibility(View.GONE);
        }
        cancelButton.setVisibility(View.VISIBLE);
        browseCloseButton.setVisibility(View.GONE);

        webContainer.setVisibility(View.GONE);
        searchInput.selectAll();
    }

    /**
     * Leaves editing mode by hiding cancel, clear and history and closing the keyboard; it does
     * not restore the web pane.
     */
    final void hideSearchInput() {
        cancelButton.setVisibility(View.GONE);
        searchDeleteButton.setVisibility(View.GONE);
        searchHistoryLayout.setVisibility(View.GONE);
        DeviceUtils.hideKeyboard(this, searchInput);
    }

    /**
     * Each direction is enabled with a light icon only while a shell exists and has history that
     * way; otherwise it shows the dark icon and ignores clicks. The listener is set again on
     * enable so the button responds after being made unclickable.
     */
    final void updateNavButtons() {
        if (shellManager.getActiveShell() != null && shellManager.canGoForward()) {
            forwardIcon.setImageResource(R.drawable.ic_action_forward);
            forwardButton.setClickable(true);
            forwardButton.setOnClickListener(this);
            forwardButton.setEnabled(true);
        } else {
            forwardIcon.setImageResource(R.drawable.ic_action_forward_dark);
            forwardButton.setClickable(false);
            forwardButton.setEnabled(false);
        }

        if (shellManager.getActiveShell() != null && shellManager.canGoBack()) {
            backIcon.setImageResource(R.drawable.ic_action_back);
            backButton.setClickable(true);
            backButton.setOnClickListener(this);
            backButton.setEnabled(true);
        } else {
            backIcon.setImageResource(R.drawable.ic_action_back_dark);
            backButton.setClickable(false);
            backButton.setEnabled(false);
        }
    }

    /**
     * Dispatches every click wired to this activity by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete:
                searchInput.setText("");
                searchDeleteButton.setVisibility(View.GONE);
                if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                    searchHistoryLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.cancel_button:
                // The same button reads either as cancel or as go, depending on its current text.
                // Cancel closes the browser. Go first stores the typed text in history and then
                // loads it or searches it.
                if (cancelButton.getText() != null) {
                    String content = cancelButton.getText().toString();
                    if (content.equalsIgnoreCase(getString(R.string.action_cancel))) {
                        AnalyticsHelper.sendEvent(this, "WebView", "Cancel", "Cancel");
                        DeviceUtils.hideKeyboard(this, searchInput);
                        finish();
                    } else if (content.equalsIgnoreCase(getString(R.string.action_go))) {
                        saveInputUrl();
                        loadInputUrl();
                        AppUtils.trackBehavior(this, String.valueOf(4001), false, false);
                        if (searchInput.hasFocus()) {
                            searchInput.clearFocus();
                        }
                        DeviceUtils.hideKeyboard(this, searchInput);
                    }
                }
                break;

            case R.id.browse_close_button:
                AnalyticsHelper.sendEvent(this, "WebView", "Web_Exit_Left", "{" + searchInput.getText().toString() + "}");
                finish();
                break;

            case R.id.back_button:
                // With no history left, back closes the browser instead.
                if (shellManager.canGoBack()) {
                    shellManager.goBack();
                } else {
                    finish();
                }
                updateNavButtons();
                webBackPending = true;
                break;
            case R.id.forward_button:
                if (shellManager.canGoForward()) {
                    shellManager.goForward();
                }
                updateNavButtons();
                webForwardPending = true;
                break;
            case R.id.home_button:
                EventBus.getDefault().post(new HomeExitEvent());
                AnalyticsHelper.sendEvent(this, "WebView", "Web_Exit_Home", "{" + searchInput.getText().toString() + "}");
                finish();
                break;
            case R.id.refresh_button:
                // Reloads by reopening whatever is in the address bar, which onUpdateUrl keeps
                // equal to the shell's current URL.
                String url = searchInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                    AnalyticsHelper.sendEvent(this, "WebView", "Web_Refresh", "{" + searchInput.getText().toString() + "}");
                }
                break;
            case R.id.search:
                showSearchInput();
                break;
            case R.id.search_history_footer_layout:
                DeviceUtils.hideKeyboard(this, getWindow().getCurrentFocus());
                // The stored search history is cleared, logged as a full clear. The footer is
                // removed so it doesn't sit under an empty list, but only above KITKAT, where
                // showSearchHistory adds it back.
                HistoryDatabase.getInstance(this).clearHistory(null);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    searchHistoryList.removeFooterView(historyFooter);
                historyAdapter.setItems(HistoryDatabase.getInstance(this).queryHistory(null));
                searchHistoryLayout.setVisibility(View.GONE);
                AnalyticsHelper.sendEvent(this, "WebView", "History_Clear", "ClearAll");
                break;
            case R.id.btn_reload:
                // Reuses the url variable declared in the refresh case. This path brings back the
                // web pane that the no-result page replaced, then reloads.
                url = searchInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    showWebView();
                    openUrl(url);
                }
                break;
        }
    }


    public void onEvent(VideoPlayEvent event) {
        Log.e("Browser", "play:" + event.url);
        int vid = getIntent().getIntExtra("vid", 0);
        String thumbnail = getIntent().getStringExtra("thumbnail");
        String title = shellManager.getTitle();

        if (TextUtils.isEmpty(title)) {

            title = getIntent().getStringExtra("title");
        }

        DownloadHelper.openVideoPlayer(this, TextUtils.isEmpty(title) ? (!TextUtils.isEmpty(currentUrl) ? Uri
                .parse(currentUrl).getHost() : title) : title, event.url, vid, currentUrl, previousUrl, thumbnail);
        AppUtils.trackBehavior(this, String.valueOf(5001), false, false);
    }

    /**
     * The adapter and item listener are created once, on first use. The footer is added before
     * setAdapter, which ListView needs on KITKAT and older; on newer versions it is added or
     * removed each time, because the footer click removes it. An empty or null query result hides
     * the list.
     */
    final void showSearchHistory(String searchQuery) {
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(this, false, false);

            searchHistoryList.addFooterView(historyFooter);
            searchHistoryList.setAdapter(historyAdapter);
            searchHistoryList.setOnItemClickListener(new HistoryItemClickListener(this));
        }
        List historyList = HistoryDatabase.getInstance(this).queryHistory(searchQuery);
        if (historyList != null && historyList.size() > 0) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
            historyAdapter.setItems(historyList);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (historyAdapter.getCount() > 0) {
                    int count = searchHistoryList.getFooterViewsCount();
                    if (count == 0) {
                        searchHistoryList.addFooterView(historyFooter);
                    }
                } else {
                    int count = searchHistoryList.getFooterViewsCount();
                    if (count > 0) {
                        searchHistoryList.removeFooterView(historyFooter);
                    }
                }
            }
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Save input url to db
     */
    public void saveInputUrl() {
        // Stores the raw typed text as both fields of a history entry and reports it to two
        // analytics events; empty text is not saved.
        String value = searchInput.getText().toString();
        if (!TextUtils.isEmpty(value)) {
            HistoryDatabase.getInstance(this).addHistory(value, value);
            AnalyticsHelper.sendEvent(this, "WebView", "InputUrl", "{" + value + "}");
            AnalyticsHelper.sendEvent(this, "website", "address_bar", value);
        }
    }

    /**
     * Makes the shell pane the only visible one: it hides reload, history and search results and
     * removes any HotPlayFragment before collapsing its container.
     */
    final void showWebView() {
        if (webContainer.getVisibility() == View.GONE) {
            webContainer.setVisibility(View.VISIBLE);
        }
        if (reloadLayout.getVisibility() == View.VISIBLE) {
            reloadLayout.setVisibility(View.GONE);
        }
        if (shellManager.getVisibility() == View.GONE) {
            shellManager.setVisibility(View.VISIBLE);
        }
        if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
            searchHistoryLayout.setVisibility(View.GONE);
        }
        if (contentLayout.getVisibility() == View.VISIBLE) {
            HotPlayFragment hotPlayFragment = (HotPlayFragment) getSupportFragmentManager().findFragmentByTag(HotPlayFragment.class.getName());
            if (hotPlayFragment != null && hotPlayFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(hotPlayFragment).commit();
            }
            contentLayout.setVisibility(View.GONE);
        }
        searchHotFragment.setupViewPager();
    }

    /**
     * Shows results for a keyword in place of the web pane; an empty keyword is ignored.
     */
    public void showSearchResults(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
            if (webContainer.getVisibility() == View.VISIBLE) {
                webContainer.setVisibility(View.GONE);
            }
            if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
                searchHistoryLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() == View.GONE) {
                contentLayout.setVisibility(View.VISIBLE);
            }

            showSuggestionFragment(keyword);
            searchHotFragment.setupViewPager();
        }
    }

    /**
     * Returns from results to the hot-search view: all three panes are hidden, the HotPlayFragment
     * is removed and the address bar is cleared before the pager is reopened.
     */
    final void hideSearchResults() {
        if (webContainer.getVisibility() == View.VISIBLE) {
            webContainer.setVisibility(View.GONE);
        }
        if (searchHistoryLayout.getVisibility() == View.VISIBLE) {
            searchHistoryLayout.setVisibility(View.GONE);
        }
        if (contentLayout.getVisibility() == View.VISIBLE) {
            HotPlayFragment hotPlayFragment = (HotPlayFragment) getSupportFragmentManager().findFragmentByTag(HotPlayFragment.class.getName());
            if (hotPlayFragment != null && hotPlayFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(hotPlayFragment).commit();
            }
            contentLayout.setVisibility(View.GONE);
        }

        if (searchInput.getText().length() != 0) {
            searchInput.setText("");
        }
        searchHotFragment.openSearch();
    }

    /**
     * Shows a HotPlayFragment for the keyword under a fixed tag. A fragment that is still attached
     * is removed and a fresh one is added in the same transaction, because arguments can't be
     * changed once a fragment is active. commitAllowingStateLoss lets this run even after the
     * state has been saved, and a failed transaction is dropped.
     */
    private void showSuggestionFragment(final String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentByTag(HotPlayFragment.class.getName());
        // A fragment with this tag that is being removed is not reused; a new instance is built
        // from the class name and keyword, and if that fails nothing is shown.
        if (frag == null || frag.isRemoving()) {
            try {
                frag = Fragment.instantiate(this, HotPlayFragment.class.getName(), args);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            FragmentTransaction ft = fm.beginTransaction();
            if (frag.isAdded()) {
                ft.remove(frag);
                frag = new HotPlayFragment();
                frag.setArguments(args);
                ft.add(R.id.content, frag, HotPlayFragment.class.getName());
            } else {
                ft.replace(R.id.content, frag, HotPlayFragment.class.getName());
            }
            ft.commitAllowingStateLoss();
        } catch (RuntimeException e) {
        }
    }
}
