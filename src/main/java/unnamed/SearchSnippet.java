package unnamed;

import com.google.api.client.json.GenericJson;

/**
 * The snippet of a search hit.
 */
public final class SearchSnippet extends GenericJson {
}
