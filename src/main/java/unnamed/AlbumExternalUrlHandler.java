/*
 * Receives the album JSON during the album fetch and stores the "spotify" entry of its
 * external_urls object as the fragment's URL; a response without external_urls leaves the URL
 * unchanged.
 */
package unnamed;

import com.draravel.tube.fragment.AlbumFragment;

import org.json.JSONException;
import org.json.JSONObject;

class AlbumExternalUrlHandler implements JsonResponseListener {


    AlbumExternalUrlHandler(AlbumLoadTask task) {
        this.task = task;
    }

    final AlbumLoadTask task;

    @Override
    public void process(JSONObject json) throws JSONException {
        if (json.has("external_urls")) {
            AlbumFragment.setUrl(task.fragment, json.getJSONObject("external_urls").optString("spotify"));
        }
    }
}
