/*
 * JSON model for one search result: an etag, a kind, a ResourceId naming the matched item and a
 * snippet, with a getter only for the id.
 */
package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class SearchResult extends GenericJson {

	@Key
	private String etag;

	@Key
	private ResourceId id;

	public ResourceId getId() {
		return id;
	}

	@Key
	private String kind;

	@Key
	private SearchSnippet snippet;

	public SearchResult setProperty(String fieldName, Object value) {
		return (SearchResult) super.set(fieldName, value);
	}

	public SearchResult copy() {
		return (SearchResult) super.clone();
	}

	/**
	 * set and clone route through the typed methods, which call super, so a SearchResult is
	 * returned.
	 */
	@Override
	public GenericJson set(String fieldName, Object value) {
		return setProperty(fieldName, value);
	}

	@Override
	public GenericJson clone() {
		return copy();
	}

}
