/*
 * JSON model for one thumbnail image: its url plus its height and width as Long values, each left
 * null when absent from the JSON.
 */
package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Thumbnail extends GenericJson {

	@Key
	private Long height;

	@Key
	private String url;

	@Key
	private Long width;

	/**
	 * set and clone route through these typed methods, which call super, so a Thumbnail is
	 * returned.
	 */
	public Thumbnail setProperty(String fieldName, Object value) {
		return (Thumbnail) super.set(fieldName, value);
	}

	public Thumbnail copy() {
		return (Thumbnail) super.clone();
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
