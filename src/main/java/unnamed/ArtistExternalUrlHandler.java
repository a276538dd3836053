/*
 * Receives the artist JSON during the artist fetch and stores the "spotify" entry of its
 * external_urls object as the fragment's URL; without external_urls the URL is left unchanged.
 */
package unnamed;

import com.draravel.tube.fragment.ArtistFragment;

import org.json.JSONException;
import org.json.JSONObject;

class ArtistExternalUrlHandler implements JsonResponseListener {


    ArtistExternalUrlHandler(ArtistLoadTask task) {
        this.task = task;
    }

    final ArtistLoadTask task;

    @Override
    public void process(JSONObject json) throws JSONException {
        if (json.has("external_urls")) {
            ArtistFragment.setUrl(task.fragment, json.getJSONObject("external_urls").optString("spotify"));
        }
    }
}
