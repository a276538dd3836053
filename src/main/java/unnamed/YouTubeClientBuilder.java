/*
 * Configures and creates YouTubeClient instances. The constructor fixes the root URL and service
 * path from YouTubeClient's constants, and build() passes this builder on to the client's
 * constructor.
 */
package unnamed;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

public final class YouTubeClientBuilder extends AbstractGoogleJsonClient.Builder {

	public YouTubeClientBuilder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer httpRequestInitializer) {
		super(transport, jsonFactory, YouTubeClient.DEFAULT_ROOT_URL, YouTubeClient.DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
	}

	@Override
	public YouTubeClient build() {
		return new YouTubeClient(this);
	}

	@Override
	public YouTubeClientBuilder setApplicationName(String applicationName) {
		// Overridden only to narrow the return type, so a chained call keeps the
		// YouTubeClientBuilder type and build() still returns a YouTubeClient.
		return (YouTubeClientBuilder) super.setApplicationName(applicationName);
	}
}
