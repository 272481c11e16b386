/*
 * Abstract activity base that applies the dark theme when the preference is on, and on each resume
 * recreates itself if the preference changed since onCreate.
 */
package com.nornevex.lite.base;

import android.content.Intent;
import android.os.Bundle;

import com.nornevex.lite.R;
import com.nornevex.lite.prefs.AppPreferences;

public abstract class ThemableActivity extends BaseActivity {

    private boolean darkThemeEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the theme is in effect when the activity's
        // views are built.
        darkThemeEnabled = AppPreferences.getInstance().isDarkThemeEnabled();
        if (darkThemeEnabled) {
            setTheme(R.style.Theme_DarkTheme);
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
        Intent intent = new Intent(ThemableActivity.this, getClass());
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

}
