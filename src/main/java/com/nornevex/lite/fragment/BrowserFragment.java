/*
 * Hosts a Chromium content-shell page inside a fragment, with a search box in the action bar,
 * back/forward/home/refresh buttons, a reload panel and a search-history dropdown. onCreate loads
 * the native library and joins the EventBus; onCreateView binds views and starts the browser
 * processes asynchronously, and BrowserStartupCallback later calls openShell. The package-private
 * fields and methods are shared with the listener classes beside it, which read searchInput,
 * historyLayout, reloadLayout and loadedUrl and call back into submitInput, showSearchHistory and
 * the show/hide helpers. loadedUrl, written by loadUrl and PageLoadObserver, is what load results
 * are compared against to decide whether the reload panel appears.
 */
package com.nornevex.lite.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.BackPressHandler;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.event.HomeExitEvent;
import com.nornevex.lite.history.HistoryAdapter;
import com.nornevex.lite.history.HistoryDatabase;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.DeviceUtils;
import com.nornevex.lite.util.DownloadHelper;
import com.nornevex.lite.view.AnimatedProgressBar;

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

/**
 * Serves TabsActivity as a back-press handler and the shell as its progress listener, in addition
 * to handling clicks for every button it wires up.
 */
public class BrowserFragment extends Fragment implements View.OnClickListener, BackPressHandler, Shell.ProgressListener {

    private static final String TAG = "ChromeBrowserActivity";
    /**
     * Bundle key for the active page URL. onSaveInstanceState writes it and openShell reads it.
     */
    private static final String ACTIVE_URL = "activeUrl";

    /**
     * Package-private so PageLoadObserver can show or hide it as loads fail or finish.
     */
    LinearLayout reloadLayout;
    /**
     * Lives in the action bar's custom view and is assigned in setupToolbar, not in the fragment
     * layout.
     */
    AutoCompleteTextView searchInput;
    ImageView searchDeleteButton;

    LinearLayout historyLayout;
    /**
     * Read directly by BrowserStartupCallback to set the startup URL before the shell opens.
     */
    ShellManager shellManager;

    /**
     * Stays null until the first showSearchHistory call creates it; the footer click that uses it
     * only exists once that call has added the footer.
     */
    private HistoryAdapter historyAdapter;

    private RelativeLayout webContainer;

    private LinearLayout toolbarLayout;
    private RelativeLayout backButtonLayout, forwardButtonLayout, homeButtonLayout, refreshButtonLayout, actionLayout;
    private ImageView backIcon, forwardIcon;
    private Button reloadButton;
    private ListView historyListView;
    private RelativeLayout historyFooter;
    private LayoutInflater layoutInflater;
    private RelativeLayout operateLayout;
    private ImageView operateButton;
    private AnimatedProgressBar progressBar;

    private WindowAndroid windowAndroid;

    /**
     * onUpdateUrl shifts the old value into previousUrl; both are handed to the video player in
     * onEvent.
     */
    private String currentUrl;
    private String previousUrl;
    /**
     * Set by a back or forward click and cleared by the next non-blank onUpdateUrl, which logs the
     * navigation with the new URL.
     */
    private boolean goBackPending = false;
    private boolean goForwardPending = false;

    /**
     * Replaced whenever openShell finds an active shell with a ContentViewCore.
     */
    private PageLoadObserver pageObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must succeed before onCreateView starts the browser processes; on failure the process
        // exits.
        initChromeLibrary();
        // Registered once per fragment, as onDestroy unregisters it; a recreated view must not
        // register again.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_chrome_browser, container, false);

        // Has to run before initBrowser, because bindViews calls setupToolbar, which assigns
        // searchInput, and initBrowser writes the startup URL into it.
        bindViews(view);

        initBrowser(savedInstanceState);

        // for analytics
        AnalyticsHelper.sendScreen(getActivity(), "WebView");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Closes the shared history database when the fragment goes away.
        if (HistoryDatabase.getInstance(getActivity()) != null) {
            HistoryDatabase.getInstance(getActivity()).close();
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException unless getActivity() returns a TabsActivity. This
        // registration is paired with the removal in onDetach().
        super.onAttach(context);
        ((TabsActivity) getActivity()).addBackPressListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((TabsActivity) getActivity()).removeBackPressListener(this);
    }


    /**
     * Loads the Chromium native library; a ProcessInitException ends the whole process with exit
     * code -1 rather than running without native code.
     */
    private void initChromeLibrary() {
        try {
            LibraryLoader.ensureInitialized();
        } catch (ProcessInitException e) {
            Log.e(TAG, "ContentView initialization failed.", e);
            System.exit(-1);
        }
    }

    /**
     * Looks up the fragment-layout views, routes their clicks to onClick, and leaves back/forward
     * disabled until updateNavButtons finds history to move through.
     */
    private void bindViews(View view) {

        webContainer = ((RelativeLayout) view.findViewById(R.id.web_container_layout));
        shellManager = ((ShellManager) view.findViewById(R.id.shell_container));

        toolbarLayout = (LinearLayout) view.findViewById(R.id.toolbar_layout);
        actionLayout = (RelativeLayout) view.findViewById(R.id.action_layout);

        // Action bar.
        backButtonLayout = ((RelativeLayout) view.findViewById(R.id.back_button));
        forwardButtonLayout = (RelativeLayout) view.findViewById(R.id.forward_button);
        homeButtonLayout = (RelativeLayout) view.findViewById(R.id.home_button);
        refreshButtonLayout = (RelativeLayout) view.findViewById(R.id.refresh_button);
        backIcon = (ImageView) view.findViewById(R.id.back);
        forwardIcon = (ImageView) view.findViewById(R.id.forward);

        // Reload layout.
        reloadLayout = (LinearLayout) view.findViewById(R.id.reload_layout);
        reloadButton = (Button) view.findViewById(R.id.btn_reload);

        TextView warningText = (TextView) view.findViewById(R.id.warning_text);
        warningText.setText(R.string.browser_no_result);

        // History layout.
        actionLayout.setVisibility(View.GONE);
        historyLayout = (LinearLayout) view.findViewById(R.id.search_history_layout);
        historyListView = (ListView) view.findViewById(R.id.search_history_lv);

        layoutInflater = getLayoutInflater();
        // Inflated with no parent; showSearchHistory attaches it to the list when the adapter is
        // first created.
        View footer = layoutInflater.inflate(R.layout.search_history_footer, null);
        historyFooter = (RelativeLayout) footer.findViewById(R.id.search_history_footer_layout);
        historyFooter.setOnClickListener(this);

        historyLayout.setOnTouchListener(new SearchHistoryTouchListener(this));

        reloadButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        forwardButtonLayout.setOnClickListener(this);
        homeButtonLayout.setOnClickListener(this);
        refreshButtonLayout.setOnClickListener(this);


        backButtonLayout.setEnabled(false);
        forwardButtonLayout.setEnabled(false);
        shellManager.setToolbarLayout(toolbarLayout);
        setupToolbar(view);
    }

    private void initBrowser(Bundle savedInstanceState) {
        // Restores window state saved by onSaveInstanceState through the same Bundle.
        windowAndroid = new ActivityWindowAndroid(getActivity());
        windowAndroid.restoreInstanceState(savedInstanceState);
        shellManager.setWindow(windowAndroid);

        // Intent data if present, else the saved home URL, passed through Shell.sanitizeUrl.
        String startupUrl = getStartupUrl(getActivity().getIntent());

        if (!TextUtils.isEmpty(startupUrl)) {
            shellManager.setStartupUrl(startupUrl);
            searchInput.setText(startupUrl);
        }

        shellManager.setProgressListener(this);

        try {
            // Returns immediately; BrowserStartupCallback opens the shell on success or calls
            // onStartupFailed on failure, while a synchronous ProcessInitException here exits the
            // process.
            BrowserStartupController.get(getActivity()).startBrowserProcessesAsync(
                    new BrowserStartupCallback(this, startupUrl, savedInstanceState));
        } catch (ProcessInitException e) {
            Log.e(TAG, "Unable to load native library.", e);
            System.exit(-1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The URL is saved only when a shell is active; openShell prefers it to the startup URL
        // after recreation.
        ContentViewCore view = getActiveContentView();
        if (view != null) {
            outState.putString(ACTIVE_URL, view.getWebContents().getUrl());
        }
        windowAndroid.saveInstanceState(outState);
    }

    @Override
    public boolean consumeBackPress() {
        return handleBack();
    }

    /**
     * @return true if back press handled; false otherwise
     */
    public boolean handleBack() {
        // Example: with focus in the search box, back moves focus to the shell and returns true,
        // so the activity stays; with no focus and no history it returns false and the activity
        // handles the press.
        boolean result = true;
        if (searchInput.hasFocus()) {
            shellManager.requestFocus();
        } else if (shellManager.canGoBack()) {
            shellManager.goBack();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Installs the fragment's toolbar as the activity's support action bar with a custom view in
     * place of title and home, then wires the search bar views found inside it.
     */
    public void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_widget);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.toolbar_main_for_fragment);

        // The search bar views are looked up inside actionBar.getCustomView(), not inside the fragment's view.
        searchInput = (AutoCompleteTextView) actionBar.getCustomView().findViewById(R.id.search);
        operateLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.layout_operate);
        operateButton = (ImageView) actionBar.getCustomView().findViewById(R.id.btn_operate);

        progressBar = (AnimatedProgressBar) actionBar.getCustomView().findViewById(R.id.progress_view);
        searchDeleteButton = (ImageView) actionBar.getCustomView().findViewById(R.id.search_delete);


        // The delete button starts visible only if the box already holds text.
        if (searchInput.getText() == null || searchInput.getText().length() == 0) {
            searchDeleteButton.setVisibility(View.GONE);
        } else {
            searchDeleteButton.setVisibility(View.VISIBLE);
        }

        searchInput.setOnKeyListener(new SearchKeyListener(this));
        searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchWatcher(this));
        searchDeleteButton.setOnClickListener(this);
        operateLayout.setOnClickListener(this);
    }

    /**
     * Launches the shell with the saved ACTIVE_URL when one is non-empty, otherwise with
     * startupUrl; for example a restored bundle holding a page URL reopens that page, while
     * BrowserStartupCallback passes a null startupUrl and relies on setStartupUrl. A
     * PageLoadObserver is then attached to the new page's WebContents.
     */
    void openShell(Bundle savedInstanceState, String startupUrl) {
        String activeUrl = null;
        if (savedInstanceState != null && savedInstanceState.containsKey(ACTIVE_URL)) {
            activeUrl = savedInstanceState.getString(ACTIVE_URL);
        }
        shellManager.launchShell(TextUtils.isEmpty(activeUrl) ? startupUrl : activeUrl);
        if (shellManager.getActiveShell() != null) {
            ContentViewCore contentViewCore = shellManager.getActiveShell().getContentViewCore();
            if (contentViewCore != null) {
                WebContents webContents = contentViewCore.getWebContents();
                pageObserver = new PageLoadObserver(this, webContents);
            }
        }
    }

    /**
     * Reached from BrowserStartupCallback.onFailure. It shows a short toast, then calls
     * getActivity().finish().
     */
    final void onStartupFailed() {
        Log.e(TAG, "ContentView initialization failed.");
        Toast.makeText(getActivity(),
                R.string.browser_process_initialization_failed,
                Toast.LENGTH_SHORT)
                .show();
        getActivity().finish();
    }

    /**
     * Returns the intent's data URI as a string, or null when there is no intent or no data.
     */
    private static String getIntentUrl(Intent intent) {
        if (intent == null) return null;
        String url = intent.getDataString();
        return url;
    }

    private static String getStartupUrl(Intent intent) {
        String startupUrl = getIntentUrl(intent);
        // An empty intent URL falls back to the home URL from preferences.
        if (TextUtils.isEmpty(startupUrl)) startupUrl = AppPreferences.getInstance().getHomeUrl();
        return Shell.sanitizeUrl(startupUrl);
    }

    /**
     * Null-safe for calls made before bindViews has assigned shellManager.
     */
    public Shell getActiveShell() {
        return shellManager != null ? shellManager.getActiveShell() : null;
    }

    public ContentViewCore getActiveContentView() {
        Shell activeShell = getActiveShell();
        return activeShell != null ? activeShell.getContentViewCore() : null;
    }

    @Override
    public void onProgress(int progress) {
        progressBar.setProgress(progress);
        // Only a finished load refreshes the navigation buttons and hides the delete button.
        if (progress == 100) {
            updateNavButtons();
            searchDeleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpdateUrl(String url) {
        // A blank page clears the box and leaves the pending back/forward flags set for the next
        // real URL.
        if ("about:blank".equals(url)) {
            searchInput.setText("");
        } else {
            searchInput.setText(url);
            if (goBackPending) {
                AnalyticsHelper.sendEvent(getActivity(), "WebView", "Web_Back", "{" + url + "}");
                goBackPending = false;
            }
            if (goForwardPending) {
                AnalyticsHelper.sendEvent(getActivity(), "WebView", "Web_Forward", "{" + url + "}");
                goForwardPending = false;
            }
        }
        // Example: loading page A then page B leaves currentUrl at B and previousUrl at A.
        previousUrl = currentUrl;
        currentUrl = url;
    }

    /**
     * Sends the box's current text to searchUrl; empty text does nothing.
     */
    final void submitInput() {
        String input = searchInput.getText().toString();
        if (!TextUtils.isEmpty(input)) searchUrl(input);
    }

    /**
     * Loads the URL, refreshes the navigation buttons, hides the delete button and brings the web
     * view forward over the reload and history panels.
     */
    public void searchUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
            updateNavButtons();
            searchDeleteButton.setVisibility(View.GONE);
            showWebView();
        }
    }

    /**
     * Last URL requested, compared by PageLoadObserver with the URLs reported by load events.
     */
    String loadedUrl;

    /**
     * Writes the raw text to the box, then loads the sanitized form: with no active shell it opens
     * one for that URL with no saved state, otherwise the existing shell navigates.
     */
    private void loadUrl(String url) {
        Log.i("Avery", "loadUrl:" + url);
        if (!TextUtils.isEmpty(url)) {
            searchInput.setText(url);
            String sanitizedUrl = Shell.sanitizeUrl(url);
            if (shellManager.getActiveShell() == null) {
                shellManager.setStartupUrl(sanitizedUrl);
                openShell(null, sanitizedUrl);
            } else {
                shellManager.getActiveShell().loadUrl(sanitizedUrl);
            }
            loadedUrl = sanitizedUrl;
        }

    }

    /**
     * Only reached from onClick after isLoading returned true, which requires an active shell.
     */
    private void stopLoading() {
        shellManager.getActiveShell().stopLoading();
    }

    /**
     * selectAll lets the next keystroke replace the whole address, and the empty query lists the
     * stored history.
     */
    final void onSearchFocused() {
        if (searchInput.getText() == null || searchInput.getText().length() == 0) {
            searchDeleteButton.setVisibility(View.GONE);
        } else {
            searchDeleteButton.setVisibility(View.VISIBLE);
        }

        searchInput.selectAll();

        showSearchHistory("");
    }

    final void onSearchUnfocused() {
        searchDeleteButton.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        // Hide the soft keyboard.
        DeviceUtils.hideKeyboard(getActivity(), searchInput);
    }

    /**
     * Each button gets the bright icon and becomes clickable only when a shell is active and it
     * can move in that direction; otherwise it shows the dark icon and ignores taps.
     */
    final void updateNavButtons() {
        // Updates the navigation back/forward buttons.
        if (shellManager.getActiveShell() != null && shellManager.canGoForward()) {
            forwardIcon.setImageResource(R.drawable.ic_action_forward);
            forwardButtonLayout.setClickable(true);
            forwardButtonLayout.setOnClickListener(this);
            forwardButtonLayout.setEnabled(true);

        } else {
            forwardIcon.setImageResource(R.drawable.ic_action_forward_dark);
            forwardButtonLayout.setClickable(false);
            forwardButtonLayout.setEnabled(false);
        }

        if (shellManager.getActiveShell() != null && shellManager.canGoBack()) {
            backIcon.setImageResource(R.drawable.ic_action_back);
            backButtonLayout.setClickable(true);
            backButtonLayout.setOnClickListener(this);
            backButtonLayout.setEnabled(true);
        } else {
            backIcon.setImageResource(R.drawable.ic_action_back_dark);
            backButtonLayout.setClickable(false);
            backButtonLayout.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // With no back history, the back button calls getActivity().finish() instead. goBackPending
                // is still set.
                if (shellManager.canGoBack()) {
                    shellManager.goBack();
                } else {
                    getActivity().finish();
                }
                updateNavButtons();
                // The flag is set even when the activity is finishing because there was nothing to
                // go back to.
                goBackPending = true;
                break;
            case R.id.forward_button:
                if (shellManager.canGoForward()) {
                    shellManager.goForward();
                }
                updateNavButtons();
                // Set even when there was no forward entry, so the next URL change is logged as a
                // forward move.
                goForwardPending = true;
                break;
            case R.id.refresh_button: {
                // Refresh re-submits whatever text is in the box through searchUrl, so edited but
                // unsubmitted text is loaded in place of the current page.
                String activeUrl = searchInput.getText().toString();
                if (!TextUtils.isEmpty(activeUrl)) {
                    searchUrl(activeUrl);
                    AnalyticsHelper.sendEvent(getActivity(), "WebView", "Web_Refresh", "{" + searchInput.getText().toString() + "}");
                }
            }
            break;
            case R.id.home_button:
                // HomeExitEvent is posted before the activity finishes.
                de.greenrobot.event.EventBus.getDefault().post(new HomeExitEvent());
                AnalyticsHelper.sendEvent(getActivity(), "WebView", "Web_Exit_Home", "{" + searchInput.getText().toString() + "}");
                getActivity().finish();
                break;
            case R.id.btn_reload: {
                String text = searchInput.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    showWebView();
                    searchUrl(text);
                }
            }
            break;
            case R.id.layout_operate:
                // The same button stops a load in progress and otherwise submits the box; the
                // setOperateIcon methods keep its image in step.
                if (isLoading()) {
                    stopLoading();
                } else {
                    // History is recorded before submitting so the typed text, not the sanitized
                    // URL, is stored.
                    recordSearch();
                    submitInput();
                    AppUtils.trackBehavior(getActivity(), String.valueOf(4001), false, false);
                    if (searchInput.hasFocus()) {
                        searchInput.clearFocus();
                    }

                    DeviceUtils.hideKeyboard(getActivity(), searchInput);
                }
                break;
            case R.id.search:
                onSearchFocused();
                break;
            case R.id.search_history_footer_layout:
                DeviceUtils.hideKeyboard(getActivity(), getActivity().getWindow().getCurrentFocus());
                // Clears all history, drops the footer (only above KITKAT, where showSearchHistory
                // adds it back) and reloads the adapter with queryHistory(null).
                HistoryDatabase.getInstance(getActivity()).clearHistory(null);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                    historyListView.removeFooterView(historyFooter);
                historyAdapter.setItems(HistoryDatabase.getInstance(getActivity()).queryHistory(null));
                historyLayout.setVisibility(View.GONE);
                AnalyticsHelper.sendEvent(getActivity(), "WebView", "History_Clear", "ClearAll");
                break;
            case R.id.search_delete:
                searchInput.setText("");
                searchDeleteButton.setVisibility(View.GONE);
                if (historyLayout.getVisibility() == View.VISIBLE) {
                    historyLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.browse_close_button:
                AnalyticsHelper.sendEvent(getActivity(), "WebView", "Web_Exit_Left", "{" + searchInput.getText().toString() + "}");
                getActivity().finish();
                break;
        }
    }


    /**
     * Called by EventBus for VideoPlayEvent. The title is taken from the shell, else the intent's
     * "title" extra, else the host part of currentUrl; the intent's "vid" extra defaults to 0.
     */
    public void onEvent(VideoPlayEvent event) {
        Log.e("Browser", "play:" + event.url);
        int videoId = getActivity().getIntent().getIntExtra("vid", 0);
        String extraThumbnail = getActivity().getIntent().getStringExtra("thumbnail");

        String title = shellManager.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = getActivity().getIntent().getStringExtra("title");
        }

        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(currentUrl)) {
            Uri uri = Uri.parse(currentUrl);
            title = uri.getHost();
        }

        DownloadHelper.openVideoPlayer(getActivity(), title, event.url, videoId, currentUrl, previousUrl, extraThumbnail);
        AppUtils.trackBehavior(getActivity(), String.valueOf(5001), false, false);
    }

    /**
     * The footer is added before setAdapter because ListView up to KITKAT accepts footers only at
     * that point; adding and removing it afterwards is limited to newer releases.
     */
    void showSearchHistory(String query) {
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(getActivity(), false, false);
            historyListView.addFooterView(historyFooter);
            historyListView.setAdapter(historyAdapter);
            historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
        }
        // An empty or null result hides the dropdown and leaves the adapter's previous items in
        // place.
        List items = HistoryDatabase.getInstance(getActivity()).queryHistory(query);
        if (items != null && items.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter.setItems(items);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (historyAdapter.getCount() > 0) {
                    if (historyListView.getFooterViewsCount() == 0) {
                        historyListView.addFooterView(historyFooter);
                    }
                } else {
                    if (historyListView.getFooterViewsCount() > 0) {
                        historyListView.removeFooterView(historyFooter);
                    }
                }
            }
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the text as both title and URL, so a later history tap submits the same text; empty
     * text is neither stored nor logged.
     */
    public void recordSearch() {
        String content = searchInput.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            HistoryDatabase.getInstance(getActivity()).addHistory(content, content);
            AnalyticsHelper.sendEvent(getActivity(), "WebView", "InputUrl", "{" + content + "}");
            AnalyticsHelper.sendEvent(getActivity(), "website", "address_bar", content);
        }
    }

    /**
     * Each view changes only if it is not already in the wanted state.
     */
    final void showWebView() {
        if (webContainer.getVisibility() == View.GONE) webContainer.setVisibility(View.VISIBLE);
        if (reloadLayout.getVisibility() == View.VISIBLE) reloadLayout.setVisibility(View.GONE);
        if (shellManager.getVisibility() == View.GONE) shellManager.setVisibility(View.VISIBLE);
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the box triggers SearchWatcher, which acts only if the box has focus.
     */
    final void hideWebView() {
        if (webContainer.getVisibility() == View.VISIBLE) webContainer.setVisibility(View.GONE);
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
        }

        if (searchInput.getText().length() != 0) {
            searchInput.setText("");
        }
    }

    /**
     * False when there is no shell manager or no active shell.
     */
    private boolean isLoading() {
        if (shellManager != null && shellManager.getActiveShell() != null) {
            return shellManager.getActiveShell().isLoading();
        } else {
            return false;
        }
    }

    /**
     * Forward is shown while typing, close while a page loads, and refresh once a load stops,
     * fails or finishes.
     */
    final void setOperateIconForward() {
        operateButton.setImageResource(R.drawable.ic_action_forward2_nor);
    }

    final void setOperateIconClose() {
        operateButton.setImageResource(R.drawable.ic_action_close);
    }

    final void setOperateIconRefresh() {
        operateButton.setImageResource(R.drawable.ic_action_refresh_white);
    }

}
