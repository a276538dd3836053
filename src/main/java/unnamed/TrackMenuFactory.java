/*
 * Gives each track card two listeners, one that plays the track and one that opens its menu. Both
 * keep this factory, whose public flags the menu reads when it opens.
 */
package unnamed;

import android.view.View;

import com.draravel.tube.model.Track;

public class TrackMenuFactory implements CardClickListeners<Track> {

    /**
     * Read on each menu click, so a change affects menus opened afterwards.
     */
    public boolean showAlbumOption = true;
    public boolean showArtistOption = true;
    public boolean showQueueOption = false;

    @Override
    public View.OnClickListener getOpenListener(Track data) {
        return new TrackPlayClickListener(this, data);
    }

    @Override
    public View.OnClickListener getMenuListener(Track track) {
        return new MenuButtonClickListener(this, track);
    }
}
