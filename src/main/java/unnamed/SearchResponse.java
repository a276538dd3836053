package unnamed;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * The answer of a search list request.
 */
public final class SearchResponse extends GenericJson {

	@Key
	private List<SearchResult> items;

	public List<SearchResult> getItems() {
		return items;
	}
}
