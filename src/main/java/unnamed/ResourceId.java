/*
 * JSON model naming the resource a search result points to, by its kind and a video, channel or
 * playlist id; only the video id has a getter.
 */
package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ResourceId extends GenericJson {

	@Key
	private String kind;

	@Key
	private String videoId;

	public String getVideoId() {
		return videoId;
	}

	@Key
	private String channelId;

	@Key
	private String playlistId;

	/**
	 * setProperty and copy call super directly, while the set and clone overrides route through
	 * them so a ResourceId is returned.
	 */
	public ResourceId setProperty(String fieldName, Object value) {
		return (ResourceId) super.set(fieldName, value);
	}

	public ResourceId copy() {
		return (ResourceId) super.clone();
	}

	@Override
	public GenericJson set(String fieldName, Object value) {
		return setProperty(fieldName, value);
	}

	@Override
	public GenericJson clone() {
		return copy();
	}

}
