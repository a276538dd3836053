/*
 * Maps a Card to its pair of listeners by runtime type, using one static helper per model kind.
 */
package unnamed;

import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Card;
import com.draravel.tube.model.Category;
import com.draravel.tube.model.Playlist;

public final class CardListenerFactory {
	/**
	 * Shared by all cards. Nothing here sets their allowRemove flags, so they stay false: album
	 * menus hide the remove item and artist cards get no menu listener.
	 */
	private static final AlbumListeners albumHelper = new AlbumListeners();
	private static final ArtistListeners artistHelper = new ArtistListeners();
	private static final PlaylistListener playlistHelper = new PlaylistListener();
	private static final CategoryListeners categoryHelper = new CategoryListeners();

	public static CardListeners createCardListeners(Card card) {
		// The instanceof checks run in this order, so a type matching several branches gets the
		// first one.
		if (card instanceof Album) {
			return new CardListeners(albumHelper.getMenuListener((Album) card),
					albumHelper.getOpenListener((Album) card));
		} else if (card instanceof Artist) {
			return new CardListeners(artistHelper.getMenuListener((Artist) card),
					artistHelper.getOpenListener((Artist) card));
		} else if (card instanceof Playlist) {
			return new CardListeners(playlistHelper.getMenuListener((Playlist) card),
					playlistHelper.getOpenListener((Playlist) card));
		} else if (card instanceof Category) {
			return new CardListeners(categoryHelper.getMenuListener((Category) card),
					categoryHelper.getOpenListener((Category) card));
		}
		// A card of any other type, or a null card (instanceof is false for null), yields null.
		return null;
	}
}
