/*
 * Shows one playlist, passed in the "data" argument, as a header with cover, title and counts
 * above the paged track grid inherited from TracksFragment. getInitialPage builds the playlist's
 * URL from the owner id and playlist id, then fetches the first page with a PlaylistInfoCallback
 * for this fragment; the static setters let such helpers record the song count, follower count and
 * external URL. onTracksLoaded writes the counts into the header views kept by bindHeader and
 * rebuilds the options menu. That menu offers save or delete, depending on whether PlaylistStore
 * already holds the playlist id, plus "view online" once an external URL is known.
 */
package com.draravel.tube.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draravel.tube.R;
import com.draravel.tube.model.Playlist;
import com.draravel.tube.model.Track;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.PlaylistCoverLoader;
import unnamed.PlaylistStore;
import unnamed.PlaylistInfoCallback;
import unnamed.PluralStrings;
import unnamed.SpotifyClient;

public class PlaylistFragment extends TracksFragment {

	/**
	 * Read from the arguments in onCreateView; if the "data" parcelable is absent it stays null,
	 * and the header, first page and menu code then skip their work.
	 */
	private Playlist playlist;

	/**
	 * Both counts are set from outside through the static setters and stay 0 until then; they
	 * appear on screen only at the next onTracksLoaded.
	 */
	private int songCount;
	private int followerCount;

	private ImageView coverView;
	private TextView songCountView;
	private TextView followerCountView;

	private String externalUrl;

	public static ImageView getCoverView(PlaylistFragment fragment) {
		return fragment.coverView;
	}

	public static void setSongCount(PlaylistFragment fragment, int songCount) {
		fragment.songCount = songCount;
	}

	public static void setFollowerCount(PlaylistFragment fragment, int followerCount) {
		fragment.followerCount = followerCount;
	}

	public static void setExternalUrl(PlaylistFragment fragment, String externalUrl) {
		fragment.externalUrl = externalUrl;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Read before calling super, so the playlist is set before any of the parent's view setup
		// runs.
		playlist = getArguments().getParcelable("data");

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public String getName() {
		return playlist == null ? null : playlist.name;
	}

	@Override
	public Pair<List<Track>, String> getInitialPage() {
		if (playlist != null) {
			try {
				// For example, userId "abc" and id "123" give .../users/abc/playlists/123.
				String playlistUri = MessageFormat.format("https://api.spotify.com/v1/users/{0}/playlists/{1}", playlist.userId, playlist.id);
				// Any Throwable from the fetch is logged and turned into an empty first page with
				// a null next link instead of propagating.
				return SpotifyClient.getInstance().fetchTrackList(playlistUri, new PlaylistInfoCallback(this));
			} catch (Throwable t) {
				Logger.logException(t);
				List<Track> tracks = new ArrayList<>();
				return new Pair<>(tracks, null);
			}
		}
		// With no playlist the result is null, unlike the fetch-failure case, which returns an
		// empty page.
		return null;
	}

	@Override
	public void onTracksLoaded() {
		super.onTracksLoaded();
		// Checked because the load can finish after the fragment is detached, and getResources and
		// getString throw when there is no host.
		if (getActivity() != null) {

			if (songCountView != null) {
				songCountView.setText(PluralStrings.getSongCount(getResources(), songCount));
			}
			if (followerCountView != null) {
				// The follower count goes through AppUtils.formatNumber before it is placed into
				// the track_count string.
				followerCountView.setText(getString(R.string.track_count, AppUtils.formatNumber(followerCount)));
			}

			// Rebuilt here because the "view online" item depends on externalUrl, which may have
			// been set during the load.
			refreshOptionsMenu();
		}
	}

	@Override
	public Pair<List<Track>, String> loadPage(String nextLink) {
		try {
			// Later pages pass no info callback, so only the first-page fetch gets a
			// PlaylistInfoCallback.
			return SpotifyClient.getInstance().fetchTrackList(nextLink, null);
		} catch (Throwable t) {
			Logger.logException(t);
		}

		// Reached only when the fetch threw: the result is an empty page with a null next link.
		List<Track> tracks = new ArrayList<>();
		return new Pair<>(tracks, null);
	}

	@Override
	protected void bindHeader(ImageView coverView, TextView title, TextView songCountView, TextView followerCountView) {

		// The header views are kept so that onTracksLoaded can fill in the song and follower
		// counts later.
		this.coverView = coverView;
		this.songCountView = songCountView;
		this.followerCountView = followerCountView;

		if (playlist != null) {
			title.setText(playlist.name);

			// The cover loads through a PlaylistCoverLoader built for this fragment, which can
			// reach the cover view through getCoverView.
			ImageLoader.load(coverView, new PlaylistCoverLoader(this), playlist.imageUrl, -1);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (playlist != null) {
			// Exactly one of save or delete is added, chosen by whether the database already has
			// this playlist id; both actions call refreshOptionsMenu afterward, so the choice
			// flips after either is used.
			if (PlaylistStore.hasPlaylist(getDatabase(), playlist.id)) {
				MenuItem delete = menu.add(Menu.NONE, R.id.delete_playlist, Menu.NONE, R.string.delete_playlist);
				delete.setIcon(R.drawable.ic_delete);
				delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			} else {
				MenuItem save = menu.add(Menu.NONE, R.id.save_playlist, Menu.NONE, R.string.save);
				save.setIcon(R.drawable.ic_save);
				save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}

			// TextUtils.isEmpty is true for both null and "", so the item stays hidden until a
			// non-empty URL has been set.
			if (!TextUtils.isEmpty(externalUrl)) {
				MenuItem view = menu.add(Menu.NONE, R.id.view_online, Menu.NONE, R.string.view_online);
				view.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Delete and save are added only when playlist is non-null, so playlist is not checked
		// again here.
		if (item.getItemId() == R.id.delete_playlist) {
			PlaylistStore.deletePlaylist(getDatabase(), playlist.id);
			Toast.makeText(getActivity(), R.string.delete_playlist_successfully, Toast.LENGTH_SHORT).show();
			refreshOptionsMenu();
		} else if (item.getItemId() == R.id.save_playlist) {
			PlaylistStore.savePlaylist(getDatabase(), playlist);
			Toast.makeText(getActivity(), R.string.save_playlist_successfully, Toast.LENGTH_SHORT).show();
			refreshOptionsMenu();
		} else if (item.getItemId() == R.id.view_online) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(externalUrl));
			startActivity(intent);
		}

		// Returns true for every item, including ones this method does not handle.
		return true;
	}

}
