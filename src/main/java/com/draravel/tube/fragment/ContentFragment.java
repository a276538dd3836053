/*
 * Base for the app's content screens. It keeps the last seen country preference and gives
 * subclasses shortcuts to the hosting MainActivity's track queue, database helper, navigation and
 * options menu. Each shortcut goes through getMainActivity, so when there is no MainActivity host
 * it does nothing or returns null.
 */
package com.draravel.tube.fragment;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.draravel.tube.MainActivity;

import unnamed.TrackQueue;

public abstract class ContentFragment extends Fragment {

    /**
     * Read in onCreate from the default shared preferences, with "global" as the fallback when no
     * value is stored.
     */
    private String country;

    public final MainActivity getMainActivity() {
        // Null while the fragment is not attached, or when the host activity is not a
        // MainActivity.
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("country", "global");
    }

    public final TrackQueue getTrackQueue() {
        MainActivity activity = getMainActivity();
        return activity != null ? activity.getTrackQueue() : null;
    }

    public final void refreshCountry() {
        String newCountry = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("country", "global");
        // TextUtils.equals also handles null. For example, with stored "global" and preference
        // "us", the field is updated and the hook runs once; a second call still seeing "us" does
        // nothing.
        if (!TextUtils.equals(newCountry, country)) {
            country = newCountry;
            onCountryChanged();
        }
    }

    // Called when the country preference differs from the one last seen.
    protected void onCountryChanged() {
    }

    public final void navigateTo(int titleId, ContentFragment fragment) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.showFragment(activity.getString(titleId), fragment);
        }
    }

    public final void navigateTo(String title, ContentFragment fragment) {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.showFragment(title, fragment);
        }
    }

    public final SQLiteOpenHelper getDatabase() {
        MainActivity activity = getMainActivity();
        return activity != null ? activity.getDatabaseHelper() : null;
    }

    public final void refreshOptionsMenu() {
        MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.refreshOptionsMenu();
        }
    }

    /**
     * -1 means no drawer item.
     */
    public int getDrawerItemId() {
        return -1;
    }

    public boolean showsAds() {
        return true;
    }

}
