/*
 * Opens the full album search results in a new fragment when the more button is clicked. It passes
 * every album found so far as the "data" argument and the next-page URL as the "text" argument.
 * Nothing happens while the fragment holds no results.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.SearchAlbumFragment;
import com.draravel.tube.fragment.SearchFragment;

class SearchMoreAlbumsListener implements View.OnClickListener {

	final SearchLoadTask parent;

	SearchMoreAlbumsListener(SearchLoadTask searchLoadTask) {
		parent = searchLoadTask;
	}

	@Override
	public void onClick(View v) {
		if (SearchFragment.getResults(parent.fragment) != null) {
			final SearchAlbumFragment albumFragment = new SearchAlbumFragment();
			final Bundle args = new Bundle();
			args.putParcelableArrayList("data", SearchFragment.getResults(parent.fragment).albums);
			args.putString("text", SearchFragment.getResults(parent.fragment).albumsNextUrl);
			albumFragment.setArguments(args);

			// The title comes from the more_tracks string, with the query wrapped in double quote
			// marks.
			parent.fragment.navigateTo(parent.fragment.getString(R.string.more_tracks, "\"" + SearchFragment.getQuery(parent.fragment) + "\""), albumFragment);
		}
	}
}
