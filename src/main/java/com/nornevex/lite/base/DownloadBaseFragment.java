/*
 * Base for the two download list screens, with a toolbar holding a title plus order and control
 * buttons, and a storage bar for the download location. It also builds one popup view with three
 * sections: downloaded sort, downloading sort and download control. A toolbar click opens the
 * popup through showSortPopup with only the matching section visible. A row click reaches one of
 * three listeners, which call applyDownloadedSort, applyDownloadingSort or DownloadHelper and then
 * dismiss the popup. The sort methods flip or set the SortOption saved in AppPreferences and
 * reload the fragment. The popup view is built in onCreate, and each show wraps it in a new
 * PopupWindow.
 */
package com.nornevex.lite.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.fragment.DownloadsFragment;
import com.nornevex.lite.fragment.DownloadsFragment2;
import com.nornevex.lite.model.SortOption;
import com.nornevex.lite.util.StorageUtils;
import com.nornevex.lite.view.ActionMenu;
import com.easy.downloader.settings.Settings2;
import com.easy.downloader.util.FileUtils;
import com.easy.downloader.util.SizeFormatter;

import java.io.File;

public abstract class DownloadBaseFragment extends ListBaseFragment implements View.OnClickListener {
    protected LinearLayout controlLayout;
    protected LinearLayout downloadedSortLayout;
    protected LinearLayout downloadingSortLayout;
    /**
     * These listeners are made by the field initializers, before onCreate, so initPopupWindow can
     * attach them. Each listener serves all rows of its section and switches on the row id.
     */
    protected View.OnClickListener downloadedSortListener = new SortDownloadedClickListener(this);
    protected View.OnClickListener downloadingSortListener = new SortDownloadingClickListener(this);
    public ActionMenu actionMenu;
    /**
     * Null until the first showSortPopup; each call replaces it, and the row listeners dismiss
     * whichever window is current.
     */
    public PopupWindow popupWindow;
    /**
     * Inflated once in initPopupWindow and reused as the content of every PopupWindow.
     */
    protected View popupView;
    protected RelativeLayout sdInfoLayout;
    protected ProgressBar sdProgress;
    protected TextView sdUsedText;
    protected TextView sdAvailableText;
    protected TextView titleText;

    protected RelativeLayout orderAction;
    protected RelativeLayout controlAction;


    private View.OnClickListener controlListener = new ControlClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup is built here rather than in onCreateView, so it is made once per fragment
        // instance and outlives view recreation.
        initPopupWindow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super runs ListBaseFragment's footer setup, but its returned view is not used; this
        // fragment_list layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The toolbar comes first. initSdInfo then fills the storage bar, which needs sdProgress
        // set before updateStorageInfo does anything.
        initToolbar(view);
        initSdInfo(view);
        return view;
    }

    private void initToolbar(View view) {

        // The host must be a TabsActivity. This layout's toolbar becomes its support action bar,
        // with title, home and up turned off and only the custom view shown.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_widget);
        ((TabsActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar ab = ((TabsActivity) getActivity()).getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);

        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);

        ab.setCustomView(R.layout.toolbar_title);
        View customView = ab.getCustomView();
        ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
        // MATCH_PARENT makes the custom title view take the toolbar's full width instead of its
        // content width.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        customView.setLayoutParams(layoutParams);

        titleText = (TextView) ab.getCustomView().findViewById(R.id.toolbar_title);

        orderAction = (RelativeLayout) ab.getCustomView().findViewById(R.id.action_order);
        controlAction = (RelativeLayout) ab.getCustomView().findViewById(R.id.action_control);

        orderAction.setOnClickListener(this);
        controlAction.setOnClickListener(this);

        titleText.setText(R.string.getting);
    }


    private void initSdInfo(View convertView) {
        sdInfoLayout = (RelativeLayout) convertView.findViewById(R.id.sd_info);
        sdInfoLayout.setVisibility(View.VISIBLE);
        sdProgress = (ProgressBar) sdInfoLayout.findViewById(R.id.sd_bar);
        sdUsedText = (TextView) sdInfoLayout.findViewById(R.id.sd_used);
        sdAvailableText = (TextView) sdInfoLayout.findViewById(R.id.sd_available);
        updateStorageInfo();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing menu is kept, so the ActionMenu is built only once until onDestroyView clears it.
        if (actionMenu == null) {
            actionMenu = new ActionMenu(getActivity(), new DialogCallback(this));
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the menu here makes onActivityCreated build a fresh one the next time.
        if (actionMenu != null) {
            actionMenu = null;
        }
    }

    public void showSortPopup(View anchorView, int type) {
        // The true argument makes the window focusable. A new window is made on each call around
        // the same popupView.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable
                .action_popup_bg));

        // 0 shows the downloaded sort rows, 1 the downloading sort rows and 2 the control rows;
        // any other value leaves the sections as they last were.
        switch (type) {
            case 0:
                this.controlLayout.setVisibility(View.GONE);
                this.downloadedSortLayout.setVisibility(View.VISIBLE);
                this.downloadingSortLayout.setVisibility(View.GONE);
                break;
            case 1:
                this.controlLayout.setVisibility(View.GONE);
                this.downloadedSortLayout.setVisibility(View.GONE);
                this.downloadingSortLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.controlLayout.setVisibility(View.VISIBLE);
                this.downloadedSortLayout.setVisibility(View.GONE);
                this.downloadingSortLayout.setVisibility(View.GONE);
                break;
        }
        // A failure to show is only printed, and popupWindow still refers to the unshown window.
        try {
            popupWindow.showAsDropDown(anchorView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the same row again flips the direction: with saved sortId 6 descending, the date row
     * calls reloadAll(false) and saves (6, false). A different row, or no saved sort, uses that
     * row's default and saves it under ids 6, 3, 4 and 5: date reloadAll(true), new
     * reloadByCategory(false), size reloadByType(true), name reloadByStatus(false). Nothing
     * happens unless fragment is a DownloadsFragment, and an unknown sortId changes nothing.
     */
    public void applyDownloadedSort(Fragment fragment, AppPreferences pref, int sortId) {
        if (fragment != null && fragment instanceof DownloadsFragment) {
            String json = pref.getDownloadedSort();
            if (!TextUtils.isEmpty(json)) {
                // SortOption turns the saved JSON into the sortId and descending values compared
                // below.
                SortOption option = new SortOption(json);
                switch (sortId) {
                    case R.id.action_downloaded_date:
                        if (option.sortId == 6) {
                            ((DownloadsFragment) fragment).reloadAll(!option.descending);
                            pref.setDownloadedSort(SortOption.toJson(6, !option.descending));
                        } else {
                            ((DownloadsFragment) fragment).reloadAll(true);
                            pref.setDownloadedSort(SortOption.toJson(6, true));
                        }
                        break;
                    case R.id.action_downloaded_new:
                        if (option.sortId == 3) {
                            ((DownloadsFragment) fragment).reloadByCategory(!option.descending);
                            pref.setDownloadedSort(SortOption.toJson(3, !option.descending));
                        } else {
                            ((DownloadsFragment) fragment).reloadByCategory(false);
                            pref.setDownloadedSort(SortOption.toJson(3, false));
                        }
                        break;
                    case R.id.action_downloaded_size:
                        if (option.sortId == 4) {
                            ((DownloadsFragment) fragment).reloadByType(!option.descending);
                            pref.setDownloadedSort(SortOption.toJson(4, !option.descending));
                        } else {
                            ((DownloadsFragment) fragment).reloadByType(true);
                            pref.setDownloadedSort(SortOption.toJson(4, true));
                        }
                        break;
                    case R.id.action_downloaded_name:
                        if (option.sortId == 5) {
                            ((DownloadsFragment) fragment).reloadByStatus(!option.descending);
                            pref.setDownloadedSort(SortOption.toJson(5, !option.descending));
                        } else {
                            ((DownloadsFragment) fragment).reloadByStatus(false);
                            pref.setDownloadedSort(SortOption.toJson(5, false));
                        }
                        break;
                }
            } else {
                switch (sortId) {
                    case R.id.action_downloaded_date:
                        ((DownloadsFragment) fragment).reloadAll(true);
                        pref.setDownloadedSort(SortOption.toJson(6, true));
                        break;
                    case R.id.action_downloaded_new:
                        ((DownloadsFragment) fragment).reloadByCategory(false);
                        pref.setDownloadedSort(SortOption.toJson(3, false));
                        break;
                    case R.id.action_downloaded_size:
                        ((DownloadsFragment) fragment).reloadByType(true);
                        pref.setDownloadedSort(SortOption.toJson(4, true));
                        break;
                    case R.id.action_downloaded_name:
                        ((DownloadsFragment) fragment).reloadByStatus(false);
                        pref.setDownloadedSort(SortOption.toJson(5, false));
                        break;
                }
            }
        }
    }

    /**
     * The downloading list follows the same toggling rule. The date row uses id 2 and
     * refreshDownloads (default true); the status row uses id 1 and refreshFilteredDownloads
     * (default false). Example: with (1, false) saved, tapping the status row calls
     * refreshFilteredDownloads(true) and saves (1, true). Only a DownloadsFragment2 is handled.
     */
    public void applyDownloadingSort(Fragment fragment, AppPreferences pref, int sortId) {
        if (fragment != null && fragment instanceof DownloadsFragment2) {
            String json = pref.getDownloadingSort();
            if (!TextUtils.isEmpty(json)) {
                SortOption option = new SortOption(json);
                switch (sortId) {
                    case R.id.action_downloading_date:
                        if (option.sortId == 2) {
                            ((DownloadsFragment2) fragment).refreshDownloads(!option.descending);
                            pref.setDownloadingSort(SortOption.toJson(2, !option.descending));
                        } else {
                            ((DownloadsFragment2) fragment).refreshDownloads(true);
                            pref.setDownloadingSort(SortOption.toJson(2, true));
                        }
                        break;
                    case R.id.action_downloading_status:
                        if (option.sortId == 1) {
                            ((DownloadsFragment2) fragment).refreshFilteredDownloads(!option.descending);
                            pref.setDownloadingSort(SortOption.toJson(1, !option.descending));
                        } else {
                            ((DownloadsFragment2) fragment).refreshFilteredDownloads(false);
                            pref.setDownloadingSort(SortOption.toJson(1, false));
                        }
                        break;
                }
            } else {
                switch (sortId) {
                    case R.id.action_downloading_date:
                        ((DownloadsFragment2) fragment).refreshDownloads(true);
                        pref.setDownloadingSort(SortOption.toJson(2, true));
                        break;
                    case R.id.action_downloading_status:
                        ((DownloadsFragment2) fragment).refreshFilteredDownloads(false);
                        pref.setDownloadingSort(SortOption.toJson(1, false));
                        break;
                }
            }
        }
    }


    /**
     * Only the toolbar buttons land here. Order opens the host's sort section (0 for the Files
     * tab, 1 for the Downloading tab) and control opens section 2.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.action_order:
                this.showSortPopup(view, this instanceof DownloadsFragment ? 0 : 1);
                break;
            case R.id.action_control:
                this.showSortPopup(view, 2);
                break;
        }

    }

    private void initPopupWindow(Context context) {
        // The popup view is inflated with no parent and kept for every PopupWindow, and its eight
        // rows are bound once here.
        this.popupView = LayoutInflater.from(context).inflate(R.layout.pop_window_download, null);
        this.downloadedSortLayout = (LinearLayout) this.popupView.findViewById(R.id.downloaded_sort);
        this.downloadingSortLayout = (LinearLayout) this.popupView.findViewById(R.id.downloading_sort);
        this.controlLayout = (LinearLayout) this.popupView.findViewById(R.id.download_control);
        RelativeLayout downloadedDateRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloaded_date);
        RelativeLayout downloadedNewRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloaded_new);
        RelativeLayout downloadedSizeRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloaded_size);
        RelativeLayout downloadedNameRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloaded_name);
        RelativeLayout downloadingDateRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloading_date);
        RelativeLayout downloadingStatusRow = (RelativeLayout) this.popupView.findViewById(R.id.action_downloading_status);
        RelativeLayout pauseAllRow = (RelativeLayout) this.popupView.findViewById(R.id.action_all_pause);
        RelativeLayout startAllRow = (RelativeLayout) this.popupView.findViewById(R.id.action_all_start);
        // The four downloaded rows share downloadedSortListener and the two downloading rows share
        // downloadingSortListener. Pause-all and start-all share controlListener.
        downloadedDateRow.setOnClickListener(this.downloadedSortListener);
        downloadedNewRow.setOnClickListener(this.downloadedSortListener);
        downloadedSizeRow.setOnClickListener(this.downloadedSortListener);
        downloadedNameRow.setOnClickListener(this.downloadedSortListener);
        downloadingDateRow.setOnClickListener(this.downloadingSortListener);
        downloadingStatusRow.setOnClickListener(this.downloadingSortListener);
        pauseAllRow.setOnClickListener(this.controlListener);
        startAllRow.setOnClickListener(this.controlListener);
    }

    /**
     * Skipped until isAdded() is true and initSdInfo has run. stats holds total, used and available at
     * indexes 0, 1 and 2.
     */
    public void updateStorageInfo() {
        if (this.isAdded() && (this.sdProgress != null)) {
            long[] stats = FileUtils.getStorageStats();
            String dirPath = Settings2.getInstance().getDownloadDirectory();
            String secondaryDir = System.getenv("SECONDARY_STORAGE");
            // When SECONDARY_STORAGE names an existing directory that prefixes the download
            // directory, the figures come from that storage instead.
            if ((!TextUtils.isEmpty(secondaryDir)) && (new File(secondaryDir).exists()) && (dirPath.startsWith(secondaryDir))) {
                stats = StorageUtils.getSecondaryStorageStats();
            }
            // A total of 0 leaves the bar unchanged. Example: a total of 64,000,000,000 and used
            // of 16,000,000,000 give 16,000,000,000 / 64,000,000 = 250.
            if (stats[0] != 0L) {
                // used space relative to the total, in thousandths
                this.sdProgress.setProgress((int) (stats[1] / (stats[0] / 1000L)));
            }
            // The text labels are set through SizeFormatter even when the bar update is skipped.
            this.sdUsedText.setText(getString(R.string.sd_used, SizeFormatter.formatSize(stats[1])));
            this.sdAvailableText.setText(getString(R.string.sd_available, SizeFormatter.formatSize(stats[2])));
        }
    }

    /**
     * Called through DialogCallback when the ActionMenu asks to pause or start.
     */
    protected abstract void onPauseRequested();

    protected abstract void onStartRequested();


}
