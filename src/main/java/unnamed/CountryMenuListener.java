/*
 * Handles picks from the country popup. The chosen title is shown on the toolbar's country item.
 * The title is mapped to a code, or to "global" for the global entry, and stored in default shared
 * preferences under "country". Content is reloaded and an analytics event is sent only when the
 * stored value actually changes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;

public class CountryMenuListener implements PopupMenu.OnMenuItemClickListener {
	final MainActivity activity;

	public CountryMenuListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		String title = item.getTitle().toString();

		// The toolbar title is updated even when the country stays the same.
		if (MainActivity.getToolbar(activity) != null) {
			MainActivity.getToolbar(activity).getMenu().findItem(R.id.action_country)
					.setTitle(title);
		}

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		String lastCountry = preferences.getString("country", "global");
		// The title is compared with the localized "global" string. Any other title is mapped
		// through CountryCodes.
		String country = activity.getString(R.string.global).equals(title) ? "global" : CountryCodes.getCountryCode(title);
		// With no saved preference the previous value is "global", so picking global first time
		// triggers no reload.
		if (!TextUtils.equals(country, lastCountry)) {
			preferences.edit().putString("country", country).apply();
			MainActivity.reloadContent(activity);
			Analytics.sendEvent("action", "change_country", title);
		}
		return true;
	}
}
