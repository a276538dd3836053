/*
 * Shows the album popup menu when a card's menu button is tapped. It inflates the album menu and
 * routes item clicks to an AlbumMenuItemListener. It hides the remove entry unless the owning
 * AlbumListeners has allowRemove set.
 */
package unnamed;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.model.Album;

class AlbumMenuClickListener implements View.OnClickListener {
	final AlbumListeners listeners;
	final Album album;

	AlbumMenuClickListener(AlbumListeners listeners, Album album) {
		this.listeners = listeners;
		this.album = album;
	}

	@Override
	public void onClick(View v) {
		// Does nothing unless the view's context is the MainActivity, because both the popup and
		// the item listener need it.
		if (v != null && v.getContext() instanceof MainActivity) {
			MainActivity context = (MainActivity) v.getContext();
			PopupMenu popupMenu = new PopupMenu(context, v);
			popupMenu.inflate(R.menu.menu_album);
			popupMenu.setOnMenuItemClickListener(new AlbumMenuItemListener(this, context));
			Menu menu = popupMenu.getMenu();
			if (!listeners.allowRemove) {
				menu.findItem(R.id.action_remove).setVisible(false);
			}
			// A failure to show the popup is passed to Logger.logException instead of escaping
			// from the click handler.
			try {
				popupMenu.show();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
}
