/*
 * Turns a submitted search query into a new SearchFragment that the activity shows under a title
 * built from the quoted query. Text typed before submitting is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.fragment.SearchFragment;

public class SearchQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty or null queries show nothing, yet true is still returned, so the submit counts as
        // handled either way.
        if (!TextUtils.isEmpty(query)) {
            SearchFragment fragment = new SearchFragment();

            Bundle args = new Bundle();
            // The query is stored under the key "data" in the fragment's arguments.
            args.putString("data", query);
            fragment.setArguments(args);

            // For the query cats, the search_for string is formatted with "cats", quotes included.
            String title = activity.getString(R.string.search_for, "\"" + query + "\"");
            activity.showFragment(title, fragment);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return true;
    }
}
