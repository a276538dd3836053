/*
 * Shows the artist popup menu, whose item clicks go to an ArtistMenuItemListener. No item is
 * hidden, because the menu listener only exists when removal is allowed.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.model.Artist;

class ArtistMenuClickListener implements View.OnClickListener {
	final ArtistListeners listeners;
	final Artist artist;

	ArtistMenuClickListener(ArtistListeners listeners, Artist artist) {
		this.listeners = listeners;
		this.artist = artist;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity context = (MainActivity) v.getContext();
			PopupMenu popupMenu = new PopupMenu(context, v);
			popupMenu.inflate(R.menu.menu_artist);
			popupMenu.setOnMenuItemClickListener(new ArtistMenuItemListener(this, context));
			// A failure to show the popup is reported through Logger.logException instead of
			// escaping the click.
			try {
				popupMenu.show();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
