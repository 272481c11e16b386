/*
 * Inflates every file under src/main/res/layout with the app theme and checks each entry listed
 * for it in VIEWS. check resolves an entry's id path and compares the view found, and optionally
 * its parent, against the named types; id and type turn those names into resource ids and classes.
 * A layout is skipped when inflation fails with a ClassNotFoundException naming a PENDING class
 * that is still absent. The closing loop then requires every VIEWS key to have been inflated or to
 * be skippable in that way. A second test checks that fixed-number id holders still point at
 * resources named like their fields.
 */
package com.nornevex.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates every layout and checks that the views the code looks up are there, of the types it
 * casts them to. An entry is "path:Type" or "path:Type<ParentType"; a path is ids joined by "/"
 * (each looked up inside the one before), "android:x" is android.R.id.x and "^id" (or "^") is the
 * root. Types without a package are android.widget or android.view classes.
 * Layouts naming a class that is not written yet are skipped while it is missing:
 * activity_tabs and viewpager_layout (com.nornevex.lite.view.PagerSlidingTabStrip), toolbar_main and
 * toolbar_main_for_fragment (com.nornevex.lite.view.AnimatedProgressBar), activity_chrome_browser
 * and fragment_chrome_browser (org.chromium.content_shell.ShellManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    /**
     * A name counts as pending only while Class.forName fails for it, so once the class exists its
     * layouts are checked again.
     */
    private static final List<String> PENDING = Arrays.asList("com.nornevex.lite.view.PagerSlidingTabStrip",
            "com.nornevex.lite.view.AnimatedProgressBar", "org.chromium.content_shell.ShellManager",
            "com.beldavia.ads.core.PlayCardClusterViewContentAd");

    /**
     * The trailing space lets further entries be appended to it; the combined string is later
     * split on single spaces.
     */
    private static final String TOOLBAR = "toolbar_widget:android.support.v7.widget.Toolbar ";
    private static final String BROWSER = "shell_container:org.chromium.content_shell.ShellManager "
            + "toolbar_layout:LinearLayout action_layout:RelativeLayout back_button:RelativeLayout "
            + "forward_button:RelativeLayout home_button:RelativeLayout refresh_button:RelativeLayout back:ImageView "
            + "forward:ImageView reload_layout:LinearLayout btn_reload:Button warning_text:TextView "
            + "search_history_layout:LinearLayout search_history_lv:ListView ";
    /**
     * No trailing space, because it is used only after each entry has been given a parent prefix.
     */
    private static final String STORAGE_ROW = "choose_download_path_item_radio:RadioButton storage_sdcard_type:TextView "
            + "storage_sdcard_pb:ProgressBar storage_sdcard_usage_size:TextView storage_sdcard_available_size:TextView "
            + "current_storage_sdcard_path:TextView";
    private static final String VIDEO = "video_image_layout:RelativeLayout video_image:ImageView video_title:TextView "
            + "video_views:TextView video_tag:ImageView video_shadow:ImageView video_duration:TextView";
    private static final String SEARCH_BAR = "search:AutoCompleteTextView search_delete:ImageView "
            + "progress_view:com.nornevex.lite.view.AnimatedProgressBar ";

    /**
     * Layouts with no entry here are still inflated but have no views checked.
     */
    private static final Map<String, String> VIEWS = new HashMap<String, String>();
    static {
        VIEWS.put("about_activity", TOOLBAR + "version:TextView officail_website:TextView terms_of_use:View privacy_policy:View");
        VIEWS.put("activity_category", TOOLBAR + "fragment_frame:FrameLayout");
        VIEWS.put("activity_chrome_browser", TOOLBAR + BROWSER
                + "web_container_layout:LinearLayout content:FrameLayout search_hot_fragment:View");
        VIEWS.put("activity_tabs", "tabs:com.nornevex.lite.view.PagerSlidingTabStrip viewPager:android.support.v4.view.ViewPager");
        VIEWS.put("dir_list_row", "item_layout:LinearLayout<LinearLayout dir_name:TextView");
        VIEWS.put("download_item", "download_item_icon:ImageView download_new:ImageView download_item_btn:RelativeLayout "
                + "download_item_btn/download_item_btn_icon:ImageView<RelativeLayout download_item_option:RelativeLayout "
                + "download_item_option/download_item_option_icon:ImageView downloading_layout:LinearLayout "
                + "downloading_layout/downloading_name:TextView downloading_layout/downloading_state:TextView "
                + "downloading_layout/downloading_size:TextView "
                + "downloading_layout/downloading_pro:fr.castorflex.android.smoothprogressbar.SmoothProgressBar "
                + "downloaded_layout:LinearLayout downloaded_layout/downloaded_name:TextView downloaded_layout/downloaded_info:TextView");
        VIEWS.put("download_storage_chooser_layout", TOOLBAR + "primary_sdcard_item_layout:LinearLayout "
                + "second_sdcard_item_layout:LinearLayout "
                + STORAGE_ROW.replace(" ", " primary_sdcard_item_layout/").replaceFirst("^", "primary_sdcard_item_layout/") + " "
                + STORAGE_ROW.replace(" ", " second_sdcard_item_layout/").replaceFirst("^", "second_sdcard_item_layout/"));
        VIEWS.put("fragment_chrome_browser", TOOLBAR + BROWSER + "web_container_layout:RelativeLayout");
        VIEWS.put("fragment_download_guide", TOOLBAR);
        VIEWS.put("fragment_list", TOOLBAR + "android:list:ListView sd_info:RelativeLayout sd_info/sd_bar:ProgressBar "
                + "sd_info/sd_used:TextView sd_info/sd_available:TextView");
        // The toolbar is looked up inside toolbar_layout, so TOOLBAR's top-level form is not used
        // here.
        VIEWS.put("fragment_refreshable_list", "refreshLayout:android.support.v4.widget.SwipeRefreshLayout android:list:ListView "
                + "toolbar_layout/toolbar_widget:android.support.v7.widget.Toolbar");
        VIEWS.put("fragment_website_nav_grid", "asset_grid:com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView");
        VIEWS.put("home_list_item_channel", "item_content:LinearLayout item_content/header_image:ImageView "
                + "header_name:TextView header_birthday:TextView header_birthplace:TextView header_videos_count:TextView");
        // "^:LinearLayout" checks only the type of the root and not its id.
        VIEWS.put("home_list_item_channel_videos", "^:LinearLayout video1:View video2:View "
                + VIDEO.replace(" ", " video1/").replaceFirst("^", "video1/") + " "
                + VIDEO.replace(" ", " video2/").replaceFirst("^", "video2/"));
        VIEWS.put("list_child_footer", "footer_progress:ProgressBar footer_main_text:TextView btn_reload:Button reload_group:View");
        VIEWS.put("main_category_fragment", "loading_layout:View gridView:GridView loading_layout/reload_layout:LinearLayout "
                + "loading_progress:View reload_layout/warning_text:TextView reload_layout/btn_reload:Button");
        VIEWS.put("main_category_grid_item", "gv_icon:ImageView gv_name:TextView gv_num:TextView");
        VIEWS.put("my_settings", TOOLBAR + "setting_path:RelativeLayout setting_wifi:RelativeLayout setting_update:RelativeLayout "
                + "setting_share:RelativeLayout setting_feedback:RelativeLayout setting_about:RelativeLayout "
                + "setting_privacy:RelativeLayout setting_help:RelativeLayout setting_path_text:TextView "
                + "setting_update_text:TextView settings_update_new:ImageView "
                + "setting_switch_wifi:com.kyleduo.switchbutton.SwitchButton");
        VIEWS.put("pop_window_download", "downloaded_sort:LinearLayout downloading_sort:LinearLayout download_control:LinearLayout "
                + "action_downloaded_date:RelativeLayout action_downloaded_new:RelativeLayout "
                + "action_downloaded_size:RelativeLayout action_downloaded_name:RelativeLayout "
                + "action_downloading_date:RelativeLayout action_downloading_status:RelativeLayout "
                + "action_all_pause:RelativeLayout action_all_start:RelativeLayout");
        // With an id after "^", the root's own id must be search_history_footer_layout.
        VIEWS.put("search_history_footer", "^search_history_footer_layout:RelativeLayout");
        VIEWS.put("search_history_item", "search_history_title:TextView search_history_url:TextView");
        VIEWS.put("search_hot_layout", "search_hot_group:LinearLayout search_hot_view:View search_recommand_gv:GridView "
                + "loading_view:LinearLayout loading_view/reload_layout:View loading_view/btn_reload:Button "
                + "loading_view/loading_layout:LinearLayout");
        VIEWS.put("search_hot_play_header", "title:TextView");
        VIEWS.put("search_recommand_item", "search_recommand_item_tv:TextView");
        VIEWS.put("search_recommand_item_icon", "search_recommand_item_icon:ImageView search_recommand_item_tv:TextView");
        VIEWS.put("search_result_layout", "android:list:ListView android:empty:LinearLayout android:empty/search_google:TextView "
                + "loading_layout:LinearLayout reload_layout:LinearLayout reload_layout/warning_text:TextView "
                + "reload_layout/btn_reload:Button");
        VIEWS.put("toolbar_file_search", "toolbar_search_layout:LinearLayout");
        VIEWS.put("toolbar_main", SEARCH_BAR + "cancel_button:TextView browse_close_button:RelativeLayout");
        VIEWS.put("toolbar_main_for_fragment", SEARCH_BAR + "layout_operate:RelativeLayout btn_operate:ImageView");
        VIEWS.put("toolbar_title", "toolbar_title:TextView action_order:RelativeLayout action_control:RelativeLayout");
        // "<RelativeLayout" requires the direct parent of item_content to be a RelativeLayout.
        VIEWS.put("top_list_item", "item_content:LinearLayout<RelativeLayout image:ImageView tag:ImageView flag_hq:ImageView "
                + "shadow:ImageView duration:TextView title:TextView time:TextView views:TextView source:TextView flag_top:TextView");
        VIEWS.put("viewpager_layout", TOOLBAR + "tabs:com.nornevex.lite.view.PagerSlidingTabStrip "
                + "viewPager:android.support.v4.view.ViewPager divider:View");
        VIEWS.put("website_nav_grid_item", "title:TextView icon:ImageView");
        VIEWS.put("website_nav_grid_title", "title:TextView");
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        // Themed wrapper so that attributes in the layouts resolve against AppTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The factory is installed on this clone rather than on the inflater that
        // LayoutInflater.from returns for the context.
        LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
        // A <fragment> tag inflates only inside its activity; here it stands as a plain view.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context c, AttributeSet attrs) {
                return onCreateView(name, c, attrs);
            }

            @Override
            public View onCreateView(String name, Context c, AttributeSet attrs) {
                // Null for every other tag leaves its creation to the inflater's normal path.
                return "fragment".equals(name) ? new FrameLayout(c, attrs) : null;
            }
        });
        List<String> checked = new ArrayList<String>();
        // Resolved against the working directory, so the test must run from the module root.
        for (String file : new File("src/main/res/layout").list()) {
            // Drops the ".xml" suffix, for example "download_item.xml" becomes "download_item",
            // which is then looked up by reflection as an R.layout field.
            String layout = file.substring(0, file.length() - ".xml".length());
            View root;
            try {
                root = inflater.inflate(R.layout.class.getField(layout).getInt(null), null);
            } catch (InflateException e) {
                // Any other inflation failure is rethrown and fails the test.
                if (namesPendingClass(e)) {
                    continue;
                }
                throw e;
            }
            checked.add(layout);
            String views = VIEWS.get(layout);
            for (String entry : views == null ? new String[0] : views.split(" ")) {
                check(context, layout, root, entry);
            }
        }
        for (String name : VIEWS.keySet()) {
            // Every listed layout exists and was either checked or skipped for a missing class.
            assertTrue(name, checked.contains(name) || pendingIn(VIEWS.get(name)));
        }
    }

    @Test
    public void pinnedStringIdsNameTheirStrings() throws Exception {
        // com.easy.downloader.ResourceIds and the content shell's R$string hold fixed numbers.
        for (String holder : new String[] {"com.easy.downloader.ResourceIds", "org.chromium.content_shell_apk.R$string"}) {
            // Every public field must hold an id whose entry name equals the field's name;
            // getResourceEntryName throws for an id that names no resource.
            for (Field field : Class.forName(holder).getFields()) {
                assertEquals(holder, field.getName(),
                        RuntimeEnvironment.getApplication().getResources().getResourceEntryName(field.getInt(null)));
            }
        }
    }

    private static void check(Context context, String layout, View root, String entry) throws Exception {
        // The colon search starts past an "android:" prefix, so "android:list:ListView" gives the
        // path "android:list"; "^:LinearLayout" gives "^".
        String path = entry.substring(0, entry.indexOf(':', entry.startsWith("android:") ? 8 : 0));
        // Splits the text after the colon into the view type and, when "<" is present, the parent
        // type.
        String[] typeAndParent = entry.substring(path.length() + 1).split("<");
        View view = root;
        // For the root, view stays as root; its id is compared only when a name follows "^".
        if (path.startsWith("^")) {
            if (path.length() > 1) {
                assertEquals(layout + " root", id(context, path.substring(1)), root.getId());
            }
        } else {
            // Each segment is looked up inside the view found before it, so "sd_info/sd_bar" finds
            // sd_bar under sd_info.
            for (String name : path.split("/")) {
                view = view.findViewById(id(context, name));
                assertNotNull(layout + ": " + path, view);
            }
        }
        // isInstance lets subclasses of the named type pass.
        assertTrue(layout + ": " + path + " is " + view.getClass().getName(), type(typeAndParent[0]).isInstance(view));
        if (typeAndParent.length > 1) {
            // Only the immediate parent is checked.
            assertTrue(layout + ": parent of " + path, type(typeAndParent[1]).isInstance(view.getParent()));
        }
    }

    private static int id(Context context, String name) {
        // "android:list" becomes "android:id/list" in the framework package; other names are ids
        // in the app's package.
        int id = name.startsWith("android:")
                ? context.getResources().getIdentifier("android:id/" + name.substring(8), null, null)
                : context.getResources().getIdentifier(name, "id", context.getPackageName());
        // getIdentifier returns 0 when nothing matches; asserting here names the missing id.
        assertTrue(name, id != 0);
        return id;
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        // A dotted name is fully qualified; otherwise android.widget is tried before android.view,
        // so "View" resolves to android.view.View.
        if (name.indexOf('.') >= 0) {
            return Class.forName(name);
        }
        try {
            return Class.forName("android.widget." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("android.view." + name);
        }
    }

    private static boolean namesPendingClass(Throwable e) {
        // Walks the whole cause chain, since the ClassNotFoundException may sit several levels
        // below the InflateException.
        for (Throwable t = e; t != null; t = t.getCause()) {
            // String.valueOf guards against a null message.
            if (t instanceof ClassNotFoundException && pendingIn(String.valueOf(t.getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private static boolean pendingIn(String text) {
        for (String name : PENDING) {
            // A substring match is enough; a listed name counts only while its class still cannot
            // be loaded.
            if (text.contains(name)) {
                try {
                    Class.forName(name);
                } catch (ClassNotFoundException e) {
                    return true;
                }
            }
        }
        return false;
    }
}
