/*
 * Screen base class whose subclasses supply the title, layout, type name and settings hooks.
 * Creation comes in two steps: onCreate applies the theme from getThemeStyle, and a subclass later
 * calls initializeActivity, after super.onCreate, to inflate the layout and set up the action bar.
 * Pressing Up is handled here for every subclass.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the screen's theme, inflates its layout, sets its title and
 * shows Up on every screen that is not the root.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClasses();

    protected abstract void inflateLayout();

    protected abstract String getActivityTypeName();

    protected abstract boolean isDefaultSettingsEnabled();

    /**
     * Defaults to false, so every subclass shows Up unless it overrides this to mark itself the
     * root.
     */
    protected boolean isRootActivity() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected int getThemeStyle() {
        return R.style.AppTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because the window and action bar made
        // there take their attributes from it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initializeActivity() {
        inflateLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this check keeps a
        // theme without one from crashing here.
        if (actionBar != null && !isRootActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Screens that show ads load them in their override; the base screen has none. */
    public void loadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen and returns to the one beneath it in the back stack; it does
            // not start a parent screen anew.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {
        /** Tells whether the named settings screen exists; "none" names no screen. */
        public boolean isEnabled(Context context, String settingsName) {
            // A null name also counts as no screen.
            return settingsName != null && !"none".equals(settingsName);
        }
    }
}
