package com.nornevex.lite.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevex.lite.R;
import com.nornevex.lite.activity.TabsActivity;
import com.nornevex.lite.util.BrowserLauncher;

import java.util.List;

/**
 * Base activity that sends toolbar home and hardware BACK through handleBack and hosts fragments
 * in R.id.fragment_frame.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImageLoader imageLoader;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar home acts like BACK. When handleBack returns false, default handling still runs.
        if (item.getItemId() == android.R.id.home) {
            if (handleBack()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * <p> Override this method if you customized hardware BACK button.
     * Remember to call super.onKeyDown()
     *
     * @return true if handled, false otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops the fragment back stack if it has entries, otherwise opens the tabs
     * or finishes this activity.
     *
     * @return true if a back stack entry was popped
     */
    protected boolean handleBack() {

        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();


        // Only this branch reports the event as handled. The other branches act, then return
        // false.
        if (backStackCount > 0) {
            fm.popBackStack();
            return true;
        } else {
            // outside TabsActivity at the task root, open the tabs instead of finishing
            if (this instanceof TabsActivity == false && isTaskRoot()) {
                BrowserLauncher.openTabs(this);
            } else {
                finish();
            }
        }

        return false;
    }

    /**
     * Use this method to replace fragments inside this activity.
     * Please try not to set animation values.
     *
     * @param fragmentClass         class of fragment to be replaced
     * @param bundle                bundle for this fragment
     * @param fragmentTag           to be used to the fragment
     * @param addToBackStack        is to be added to back stack
     * @param transitionType wanted for the fragment replacement
     */
    public void showFragment(Class fragmentClass, Bundle bundle, String fragmentTag,
            boolean addToBackStack, TransitionType transitionType) {

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment =  fm.findFragmentByTag(fragmentTag);

        // An existing fragment with this tag is reused unless isRemoving() is true on it. Otherwise a new
        // instance is built from the class and bundle.
        if (fragment == null || fragment.isRemoving()) {
            try {
                String fragClassName = fragmentClass.getName();
                fragment = Fragment.instantiate(this, fragClassName, bundle);

            } catch (Exception e) {
                // If instantiation throws, nothing is replaced and the error is only logged.
                e.printStackTrace();
                return;
            }
        }

        replaceFragment(fragment, fragmentTag, addToBackStack, transitionType);
    }

    /**
     * <p>Replacing fragment of current activity
     * </p>
     */
    public void replaceFragment(Fragment fragment, String fragmentTag,
            boolean addToBack, TransitionType transitionType) {

        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (addToBack) {
                // The time in milliseconds gives consecutive entries different names, unless they
                // fall in the same millisecond.
                ft.addToBackStack("F#" + System.currentTimeMillis()); // pushing into back stack
            }

            List<Fragment> fragments = fm.getFragments();

            // Animations are set only when fragments already exist, so the first fragment shown
            // appears without a transition.
            if (fragments != null && fragments.size() > 0) {

                switch (transitionType) {
                    case ZOOM:
                        ft.setCustomAnimations(R.anim.zoom_open_enter, R.anim.zoom_open_exit,
                                R.anim.zoom_close_enter, R.anim.zoom_close_exit);
                        break;
                    case FADE:
                        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    // DISABLE lands here and sets no animation.
                    default:
                }
            }

            ft.replace(R.id.fragment_frame, fragment, fragmentTag);
            ft.commit();

        } catch (RuntimeException e) {
            // Runtime exceptions from the transaction are logged and not rethrown, so the caller
            // gets no signal.
            e.printStackTrace();
        }
    }

    public ImageLoader getImageLoader() {
        // Fetched from ImageLoader.getInstance() on first use, then kept in the field.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        return imageLoader;
    }

    /**
     * Propagates the result to the added fragments
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // Only non-null fragments for which isAdded() is true receive the result.
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
