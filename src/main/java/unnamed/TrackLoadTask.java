/*
 * Resolves a Track to a PlaybackSource off the main thread: first from saved search results,
 * otherwise by a live search whose result is then saved. doInBackground returns the source, a
 * Throwable, or null when nothing was found. onPostExecute plays the source through
 * TrackQueue.showItem, or reports the problem and moves on to the next track.
 */
package unnamed;

import android.os.AsyncTask;

import com.draravel.tube.R;
import com.draravel.tube.model.Track;

class TrackLoadTask extends AsyncTask<Void, Void, Object> {

    final TrackQueue queue;
    private final Track track;

    TrackLoadTask(TrackQueue trackQueue, Track track) {
        queue = trackQueue;
        this.track = track;
    }

    @Override
    protected Object doInBackground(Void... params) {
        PlaybackSource cached = SearchHistoryStore.findSearchResult(queue.activity.getDatabaseHelper(), track);
        if (cached == null) {
            try {
                PlaybackSource result = VideoSearcher.getInstance().searchVideo(track);
                if (result != null) {
                    // Cache the search result
                    SearchHistoryStore.saveSearchResult(queue.activity.getDatabaseHelper(), result);
                    return result;
                }
            } catch (Throwable t) {
                // Returned rather than thrown so onPostExecute can report it on the main thread.
                return t;
            }
        } else {
            return cached;
        }

        // Null here means the search ran but found nothing.
        return null;
    }

    /**
     * After TrackQueue cancels a superseded task, AsyncTask calls onCancelled instead, so its
     * result never reaches the queue.
     */
    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof PlaybackSource) {
            queue.showItem((PlaybackSource) result);
        } else {
            if (result == null) {
                // The track name is wrapped in quotes, e.g. Song becomes "Song".
                String message = queue.activity.getString(R.string.error_music_not_found, "\"" + track.name + "\"");
                AppUtils.showErrorMessage(queue.activity, message, null, false);
            } else if (result instanceof Throwable) {
                AppUtils.showErrorResource(queue.activity, R.string.error_search, (Throwable) result, false);
            }

            // Either failure moves on, so one missing track does not stop the queue.
            queue.playNext();
        }
    }
}
