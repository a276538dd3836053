/*
 * JSON model grouping one Thumbnail per size name: default, high, maxres, medium and standard.
 */
package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ThumbnailDetails extends GenericJson {

	@Key(value = "default")
	private Thumbnail defaultThumbnail;

	@Key
	private Thumbnail high;

	@Key
	private Thumbnail maxres;

	@Key
	private Thumbnail medium;

	@Key
	private Thumbnail standard;

	/**
	 * The set and clone overrides route through these typed methods, which call super.
	 */
	public ThumbnailDetails setProperty(String fieldName, Object value) {
		return (ThumbnailDetails) super.set(fieldName, value);
	}

	public ThumbnailDetails copy() {
		return (ThumbnailDetails) super.clone();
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
