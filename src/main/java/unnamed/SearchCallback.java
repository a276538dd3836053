/*
 * Request initializer handed to the YouTube client builder; it keeps its VideoSearcher and leaves
 * each request unchanged.
 */
package unnamed;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

class SearchCallback implements HttpRequestInitializer {
	final VideoSearcher searcher;

	SearchCallback(VideoSearcher searcher) {
		this.searcher = searcher;
	}

	@Override
	public void initialize(HttpRequest request) {
	}
}
