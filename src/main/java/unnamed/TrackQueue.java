/*
 * Holds the ordered track list and the index of the one playing, drives a YouTubePlayer through
 * it, and sends MainActivity a copy of the list and the current track after every change.
 * Selecting a track starts a TrackLoadTask, which resolves it to a PlaybackSource and calls
 * showItem. The listeners installed by setPlayer call playNext when a video ends or no playable id
 * remains. setPlayer must be called before anything can play.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.draravel.tube.MainActivity;
import com.draravel.tube.R;
import com.draravel.tube.model.Track;
import com.draravel.tube.view.VideoFrame;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to control list based playing
 */
public final class TrackQueue {

    private final List<Track> queue = new ArrayList<>();

    /**
     * -1 when nothing is selected; getCurrentTrack bounds-checks it, so an index past the end also
     * reads as no track.
     */
    private int index = -1;

    /**
     * Set by showItem and cleared by playNext; the player listeners write position and videoId
     * into it.
     */
    PlaybackSource currentItem;

    private final VideoFrame videoFrame;

    YouTubePlayer player;

    /**
     * Only the latest load task is kept, so a newer selection can cancel it.
     */
    private TrackLoadTask loadTask;

    final MainActivity activity;

    public TrackQueue(MainActivity activity, VideoFrame videoFrame) {
        this.activity = activity;
        this.videoFrame = videoFrame;
    }

    public PlaybackSource getCurrentItem() {
        return currentItem;
    }

    public void playSingle(Track single) {
        queue.clear();
        queue.add(single);
        index = 0;
        loadCurrent();
        notifyChanged();
    }

    public void jumpTo(Track track) {
        // Finds the first element equal to track; a track not in the queue changes nothing.
        int index = queue.indexOf(track);
        if (index != -1) {
            this.index = index;
            loadCurrent();
            notifyChanged();
        }
    }

    public int getSize() {
        return queue.size();
    }

    public void setPlaylist(List<Track> playlist) {
        queue.clear();
        queue.addAll(playlist);
        index = 0;
        loadCurrent();
        notifyChanged();
    }

    /**
     * Inserts right after the current track without reloading. An empty queue starts playback
     * instead.
     */
    public void addNext(Track track) {
        if (queue.isEmpty()) {
            playSingle(track);
        } else {
            // E.g. with index 2 the track goes to slot 3; after the queue has finished (index -1)
            // it goes to the front.
            queue.add(index + 1, track);
            notifyChanged();
        }
    }

    public void addTrack(Track track) {
        if (queue.contains(track)) {
            // A track already queued is added through track.copy() instead of as the same
            // instance.
            queue.add(track.copy());
        } else {
            queue.add(track);
        }
        notifyChanged();
    }

    public void removeTrack(Track track) {
        int i = queue.indexOf(track);
        if (i != -1) {
            queue.remove(i);

            // E.g. index 3 and removing slot 1 makes it 2, still the same track. Removing the
            // current track leaves index on the following one without reloading playback.
            if (i < index) {
                // Next music will be named as index, so decrease the index if the removed one is located before current item
                index--;
            }

            notifyChanged();
        }
    }

    public void keepOnlyCurrent() {
        // Read before clearing, since clear() would make it unreachable.
        Track track = getCurrentTrack();
        queue.clear();
        if (track != null) {
            queue.add(track);
            index = 0;
        } else {
            index = -1;
        }
        notifyChanged();
    }

    private void loadCurrent() {
        Track track = getCurrentTrack();
        // A superseded load is cancelled so its result can't reach showItem.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
        loadTask = new TrackLoadTask(this, track);
        loadTask.executeOnExecutor(ThreadPools.executor);
    }

    final void playNext() {
        index++;
        // Cleared first so the player listeners no longer write into the finished item.
        currentItem = null;
        // Running past the end resets to no selection and tells the activity the queue has
        // finished.
        if (index >= queue.size()) {
            index = -1;
            activity.onQueueFinished();
        } else {
            loadCurrent();
        }
        notifyChanged();
    }

    public Track getCurrentTrack() {
        return index >= 0 && index < queue.size() ? queue.get(index) : null;
    }

    private void notifyChanged() {
        // A copy is sent, so later changes to the queue do not alter what the activity holds.
        activity.updateQueue(new ArrayList<>(queue), getCurrentTrack());
    }

    void showItem(PlaybackSource item) {
        // Without a player the resolved item is dropped and currentItem stays unset.
        if (player != null) {
            videoFrame.setVisibility(View.VISIBLE);

            this.currentItem = item;
            try {
                player.loadVideo(item.videoId);
            } catch (Throwable t) {
                AppUtils.showErrorResource(activity, R.string.error_playing, t, true);
            }
        }
    }

    public void setPlayer(YouTubePlayer player) {
        this.player = player;

        // Both listeners read and update this queue's currentItem and call back into it.
        this.player.setPlaybackEventListener(new PlaybackStateListener(this));

        this.player.setPlayerStateChangeListener(new PlayerCallback(this));
    }
}
