/*
 * Copies a playlist info JSON response into the fragment: the follower total, the track total, and
 * an external URL when present.
 */
package unnamed;

import com.draravel.tube.fragment.PlaylistFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistInfoCallback implements JsonResponseListener {

	final PlaylistFragment fragment;

	public PlaylistInfoCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void process(JSONObject json) throws JSONException {
		// getJSONObject and getInt throw JSONException if followers or tracks is missing, which
		// leaves later fields unset; optString does not throw for a missing key.
		PlaylistFragment.setFollowerCount(fragment, json.getJSONObject("followers").getInt("total"));
		PlaylistFragment.setSongCount(fragment, json.getJSONObject("tracks").getInt("total"));
		if (json.has("external_urls")) {
			PlaylistFragment.setExternalUrl(fragment, json.getJSONObject("external_urls").optString("spotify"));
		}
	}
}
