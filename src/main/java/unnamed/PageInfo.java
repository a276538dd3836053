/*
 * JSON model for paging counts, results per page and total results, each mapped by @Key to the
 * JSON name of the same spelling.
 */
package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class PageInfo extends GenericJson {

	@Key
	private Integer resultsPerPage;

	@Key
	private Integer totalResults;

	public PageInfo setProperty(String fieldName, Object value) {
		return (PageInfo) super.set(fieldName, value);
	}

	public PageInfo copy() {
		return (PageInfo) super.clone();
	}

	/**
	 * set and clone route through the typed methods, which call super, so callers get a PageInfo
	 * back either way.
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
