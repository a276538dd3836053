package unnamed;

/**
 * The "search" collection of the YouTube Data API.
 */
public class SearchResource {

	final YouTubeClient client;

	SearchResource(YouTubeClient client) {
		this.client = client;
	}

	public SearchListRequest list(String part) {
		return new SearchListRequest(this, part);
	}
}
