/*
 * Same pattern as ThemableActivity, but using the dark settings theme: the preference is sampled
 * in onCreate, and onResume restarts the activity when the preference no longer matches.
 */
package com.nornevex.lite.base;

import android.content.Intent;
import android.os.Bundle;

import com.nornevex.lite.R;
import com.nornevex.lite.prefs.AppPreferences;

public abstract class ThemableSettingsActivity extends BaseActivity {

    private boolean darkThemeEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        darkThemeEnabled = AppPreferences.getInstance().isDarkThemeEnabled();
        if (darkThemeEnabled) {
            setTheme(R.style.Theme_SettingsTheme_Dark);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppPreferences.getInstance().isDarkThemeEnabled() != darkThemeEnabled) {
            recreateActivity();
        }
    }

    protected void recreateActivity() {
        onSaveInstanceState(new Bundle());
        // Restarts by finishing and starting a fresh instance of the same concrete class with no
        // transition animation; the new instance re-reads the preference in onCreate.
        Intent intent = new Intent(ThemableSettingsActivity.this, getClass());
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

}
