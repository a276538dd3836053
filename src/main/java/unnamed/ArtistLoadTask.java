/*
 * Runs one load of the artist screen: the progress view is shown, then off the main thread the
 * artist, its top tracks, up to 6 albums and its related artists are fetched, and finally the
 * fragment's lists are replaced, the header filled and the three card sections built or updated
 * before the adapter is notified. Handlers passed into the fetches write the fragment's URL and
 * this task's totalCount while the background step runs. Unlike the album load, the fetch results
 * always replace the fragment's lists, even when the artist fetch fails.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.draravel.tube.R;
import com.draravel.tube.fragment.ArtistFragment;
import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.CardsView;
import com.draravel.tube.view.TracksView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtistLoadTask extends AsyncTask<Void, Void, Void> {
    final ArtistFragment fragment;
    /**
     * Album total written by ArtistTotalHandler during the album fetch and shown in the info view;
     * stays 0 when that fetch is skipped or the handler does not run.
     */
    int totalCount;

    /**
     * Next-page link from the album result; a non-empty value shows the albums section's more
     * button.
     */
    private String nextUrl;

    /**
     * Filled in doInBackground. The fragment's lists, which the adapter reads, are replaced with
     * them in onPostExecute, on the main thread.
     */
    private final List<Track> loadedTracks = new ArrayList<>();
    private final List<Album> loadedAlbums = new ArrayList<>();
    private final List<Artist> loadedArtists = new ArrayList<>();

    public ArtistLoadTask(ArtistFragment fragment) {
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
        // get artist
        ArtistFragment.setArtist(fragment, SpotifyClient.getInstance().fetchArtist(ArtistFragment.getArtistId(fragment),
                new ArtistExternalUrlHandler(this)));

        if (ArtistFragment.getArtist(fragment) != null) {
            // Only a fetched artist updates the stored name; on failure the earlier name stays.
            ArtistFragment.setArtistName(fragment, ArtistFragment.getArtist(fragment).name);
        }

        // top tracks
        List<Track> tracks = SpotifyClient.getInstance().getArtistTopTracks(ArtistFragment.getArtist(fragment));
        // A null result adds nothing, leaving loadedTracks empty.
        if (tracks != null) {
            loadedTracks.addAll(tracks);
        }

        // get albums
        if (ArtistFragment.getArtist(fragment) != null) {
            // Requests at most 6 albums; ArtistTotalHandler reads the response's total, which can
            // exceed the albums returned, for the count text.
            Pair result = SpotifyClient.getInstance().fetchArtistAlbums(ArtistFragment.getArtist(fragment).name, ArtistFragment.getArtist(fragment).id, null, new ArtistTotalHandler(this), 6);

            if (result != null) {
                if (result.first != null) {
                    loadedAlbums.addAll((Collection) result.first);
                }

                nextUrl = (String) result.second;
            }
        }

        // get related artists
        List<Artist> artists = SpotifyClient.getInstance().getRelatedArtists(ArtistFragment.getArtist(fragment));
        if (artists != null) {
            loadedArtists.addAll(artists);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The loaded lists are never null, so these always replace the fragment's lists, emptying
        // them after a failed fetch.
        ArtistFragment.getTracks(fragment).clear();
        ArtistFragment.getTracks(fragment).addAll(loadedTracks);
        ArtistFragment.getAlbums(fragment).clear();
        ArtistFragment.getAlbums(fragment).addAll(loadedAlbums);
        ArtistFragment.getArtists(fragment).clear();
        ArtistFragment.getArtists(fragment).addAll(loadedArtists);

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

        if (ArtistFragment.getArtist(fragment) != null) {
            // The cover is downloaded only when hasArtistData reports false; a failed download
            // shows the placeholder through ArtistCoverTaskCallback.
            if (ArtistFragment.getCoverView(fragment) != null && !ArtistFragment.hasArtistData(fragment)) {
                ImageLoader.load(ArtistFragment.getCoverView(fragment), new ArtistCoverTaskCallback(this), ArtistFragment.getArtist(fragment).getImageUrl(), -1);
            }

            if (ArtistFragment.getNameView(fragment) != null) {
                ArtistFragment.getNameView(fragment).setText(ArtistFragment.getArtist(fragment).name);
            }

            if (ArtistFragment.getInfoView(fragment) != null) {
                // Uses totalCount rather than the number of albums shown, e.g. a total of 40 with
                // 6 cards still passes 40 to the plural text.
                ArtistFragment.getInfoView(fragment).setText(PluralStrings.getAlbumCount(fragment.getResources(), totalCount));
            }

            if (ArtistFragment.getFollowersView(fragment) != null) {
                // The follower count goes through AppUtils.formatNumber before filling the
                // followers string.
                ArtistFragment.getFollowersView(fragment).setText(fragment.getString(R.string.followers, new Object[]{AppUtils.formatNumber(ArtistFragment.getArtist(fragment).followers)}));
            }

            ArtistFragment.setArtistName(fragment, ArtistFragment.getArtist(fragment).name);

            fragment.setActionBarTitle(ArtistFragment.getArtist(fragment).name);
        }

        if (!ArtistFragment.getTracks(fragment).isEmpty()) {
            // Each section view is created on the first run that has items and kept in the
            // fragment; later runs only change its contents.
            if (ArtistFragment.getTracksView(fragment) == null) {
                ArtistFragment.setTracksView(fragment, new TracksView(fragment.getActivity()));
                ArtistFragment.getTracksView(fragment).getMenuFactory().showArtistOption = false;
                ArtistFragment.getTracksView(fragment).setTitle(R.string.top_tracks);
            }
            ArtistFragment.getTracksView(fragment).setTracks(ArtistFragment.getTracks(fragment));
            ArtistFragment.getTracksView(fragment).setMoreButtonVisible(false);
        }

        if (!ArtistFragment.getAlbums(fragment).isEmpty()) {
            if (ArtistFragment.getAlbumsView(fragment) == null) {
                ArtistFragment.setAlbumsView(fragment, new CardsView(fragment.getActivity()));
                ArtistFragment.getAlbumsView(fragment).setTitle(R.string.albums);
                ArtistFragment.getAlbumsView(fragment).setCardButtonVisible(false);
            }
            ArtistFragment.getAlbumsView(fragment).setCards(ArtistFragment.getAlbums(fragment), new AlbumListeners());

            ArtistFragment.getAlbumsView(fragment).setMoreButtonVisible(!TextUtils.isEmpty(nextUrl));
            ArtistFragment.getAlbumsView(fragment).setOnMoreClicked(new ArtistAlbumsClickListener(this));
        }

        if (!ArtistFragment.getArtists(fragment).isEmpty()) {
            if (ArtistFragment.getArtistsView(fragment) == null) {
                ArtistFragment.setArtistsView(fragment, new CardsView(fragment.getActivity()));
                ArtistFragment.getArtistsView(fragment).setTitle(R.string.related_artists);
            }

            // Shows at most 6 related artists; with more, the more button appears. Example: 20
            // related artists give 6 cards, and RelatedArtistsClickListener passes all 20.
            ArtistFragment.getArtistsView(fragment).setCards(AppUtils.takeFirst(ArtistFragment.getArtists(fragment), 6), new ArtistListeners());
            ArtistFragment.getArtistsView(fragment).setMoreButtonVisible(ArtistFragment.getArtists(fragment).size() > 6);
            ArtistFragment.getArtistsView(fragment).setOnMoreClicked(new RelatedArtistsClickListener(this));
        }

        // Notified after every list and view is set, since the adapter derives its sections from
        // them.
        if (ArtistFragment.getAdapter(fragment) != null) {
            ArtistFragment.getAdapter(fragment).notifyDataSetChanged();
        }

        fragment.updateEmptyState();
        fragment.showFab();
        fragment.refreshOptionsMenu();

        if (fragment.hasItems()) {
            AppRater.promptIfDue(fragment.getActivity());
        }
    }
}
