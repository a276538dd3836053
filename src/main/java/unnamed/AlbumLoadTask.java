/*
 * Drives one load of the album screen in AsyncTask order: onPreExecute shows the progress view,
 * doInBackground writes the fetched album onto the fragment and then asks for its tracks and up to
 * 12 of the artist's albums, and onPostExecute fills the header, builds or reuses the tracks and
 * cards views, then notifies the adapter. AlbumExternalUrlHandler sets the fragment's URL while
 * the album is fetched.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.AlbumFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Loads an album, its tracks and other albums by the same artist off the main thread, then fills
 * the fragment's views. The tracks and albums are fetched into this task's lists in doInBackground,
 * and the fragment's lists, which the adapter reads, are replaced with them in onPostExecute.
 */
public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
    final AlbumFragment fragment;

    /**
     * Next-page link taken from the artist-albums result; when non-empty the cards section shows
     * its more button. Stays null when that fetch returns null.
     */
    private String moreUrl;

    /**
     * Stay null when the album fetch returns null, so the fragment's lists keep their earlier
     * contents.
     */
    private List<Track> loadedTracks;
    /**
     * Created alongside loadedTracks, so it is non-null whenever loadedTracks is, which
     * onPostExecute relies on.
     */
    private List<Album> loadedAlbums;

    public AlbumLoadTask(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        if (fragment.progressView != null) {
            fragment.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // get album
        AlbumFragment.setAlbum(fragment, SpotifyClient.getInstance().fetchAlbum(AlbumFragment.getAlbumId(fragment),
                new AlbumExternalUrlHandler(this)));

        // A null album stops the load here: no tracks or other albums are requested and both lists
        // stay null.
        if (AlbumFragment.getAlbum(fragment) != null) {
            // Replaces the fragment's stored name and id with the values from the fetched album.
            AlbumFragment.setAlbumName(fragment, AlbumFragment.getAlbum(fragment).name);
            AlbumFragment.setAlbumId(fragment, AlbumFragment.getAlbum(fragment).id);

            // get tracks
            loadedTracks = new ArrayList<>();
            // A null result leaves the list empty rather than null, so onPostExecute still clears
            // the fragment's old tracks.
            List<Track> tracks = SpotifyClient.getInstance().getAlbumTracks(AlbumFragment.getAlbum(fragment));
            if (tracks != null) {
                loadedTracks.addAll(tracks);
            }

            // albums of the same artist
            loadedAlbums = new ArrayList<>();
            // Asks for at most 12 albums by the same artist; the result pair holds the album
            // collection first and the next-page link second.
            Pair result = SpotifyClient.getInstance().fetchArtistAlbums(AlbumFragment.getAlbum(fragment).artistName, AlbumFragment.getAlbum(fragment).artistId, null, null, 12);
            if (result != null) {
                if (result.first != null) {
                    loadedAlbums.addAll((Collection) result.first);
                }

                moreUrl = (String) result.second;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Replaces the fragment's lists only after a successful album fetch; on failure the
        // earlier contents remain and the adapter keeps showing them.
        if (loadedTracks != null) {
            AlbumFragment.getTracks(fragment).clear();
            AlbumFragment.getTracks(fragment).addAll(loadedTracks);
            AlbumFragment.getAlbums(fragment).clear();
            AlbumFragment.getAlbums(fragment).addAll(loadedAlbums);
        }

        // The task can finish after the screen is gone. No view is touched when getActivity() is null or
        // finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (fragment.progressView != null) {
            fragment.progressView.setVisibility(View.GONE);
        }

        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        if (AlbumFragment.getSongCountView(fragment) != null) {
            // Counts the fragment's list, so after a failed fetch it shows the earlier track
            // count.
            AlbumFragment.getSongCountView(fragment).setText(PluralStrings.getSongCount(fragment.getResources(), AlbumFragment.getTracks(fragment).size()));
        }

        // Fills the header and starts the cover download only when hasAlbumData reports false and
        // an album was fetched; a failed cover load shows the placeholder through
        // AlbumCoverTaskCallback.
        if (!AlbumFragment.hasAlbumData(fragment) && AlbumFragment.getAlbum(fragment) != null) {
            AlbumFragment.getNameView(fragment).setText(AlbumFragment.getAlbum(fragment).name);
            AlbumFragment.getInfoView(fragment).setText(AlbumFragment.getAlbum(fragment).artistName);

            String coverUrl = AlbumFragment.getAlbum(fragment).imageUrl;
            ImageLoader.load(AlbumFragment.getCoverView(fragment), new AlbumCoverTaskCallback(this), coverUrl, -1);

            fragment.setActionBarTitle(AlbumFragment.getAlbum(fragment).name);
        }

        if (!AlbumFragment.getTracks(fragment).isEmpty()) {
            // Created on the first run that has tracks and kept in the fragment, so the adapter's
            // tracks section appears only from then on.
            if (AlbumFragment.getTracksView(fragment) == null) {
                AlbumFragment.setTracksView(fragment, new TracksView(fragment.getActivity()));
                AlbumFragment.getTracksView(fragment).getMenuFactory().showAlbumOption = false;
                AlbumFragment.getTracksView(fragment).setTitle(R.string.songs);
            }
            AlbumFragment.getTracksView(fragment).setTracks(AlbumFragment.getTracks(fragment));
            AlbumFragment.getTracksView(fragment).setMoreButtonVisible(false);
        }

        if (!AlbumFragment.getAlbums(fragment).isEmpty() && AlbumFragment.getAlbum(fragment) != null) {
            if (AlbumFragment.getCardsView(fragment) == null) {
                AlbumFragment.setCardsView(fragment, new CardsView(fragment.getActivity()));
                AlbumFragment.getCardsView(fragment).setTitle(fragment.getResources().getString(R.string.more_from_artist, AlbumFragment.getAlbum(fragment).artistName));
                AlbumFragment.getCardsView(fragment).setCardButtonVisible(false);
            }
            AlbumFragment.getCardsView(fragment).setCards(AlbumFragment.getAlbums(fragment), new AlbumListeners());

            AlbumFragment.getCardsView(fragment).setMoreButtonVisible(!TextUtils.isEmpty(moreUrl));
            AlbumFragment.getCardsView(fragment).setOnMoreClicked(new AlbumArtistClickListener(this));
        }

        // The adapter decides its sections from these lists and views, so it is notified only
        // after both are updated.
        if (AlbumFragment.getAdapter(fragment) != null) {
            AlbumFragment.getAdapter(fragment).notifyDataSetChanged();
        }

        fragment.updateEmptyState();
        fragment.showFab();
        fragment.refreshOptionsMenu();

        if (fragment.hasItems()) {
            AppRater.promptIfDue(fragment.getActivity());
        }
    }
}
