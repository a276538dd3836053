/*
 * Extends the Google JSON client base class; the root URL and service path come in through the
 * builder. search() returns a new SearchResource bound to this client on each call.
 */
package unnamed;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;

/**
 * Client of the YouTube Data API v3.
 */
public class YouTubeClient extends AbstractGoogleJsonClient {

	public static final String DEFAULT_ROOT_URL = "https://www.googleapis.com/";

	public static final String DEFAULT_SERVICE_PATH = "youtube/v3/";

	/**
	 * Package-private, so instances come only from YouTubeClientBuilder.build().
	 */
	YouTubeClient(YouTubeClientBuilder builder) {
		super(builder);
	}

	public SearchResource search() {
		return new SearchResource(this);
	}
}
