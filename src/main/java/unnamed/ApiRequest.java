/*
 * Adds the alt, fields and key query parameters to a Google API client JSON request. The @Key
 * annotation makes the client library send each field that is set under its own name, and each
 * setter returns this, so calls can be chained.
 */
package unnamed;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.util.Key;

/**
 * Base of the YouTube requests, with the parameters every request takes.
 */
public abstract class ApiRequest<T> extends AbstractGoogleJsonClientRequest<T> {

	public ApiRequest(YouTubeClient client, String method, String uriTemplate, Object content, Class<T> responseClass) {
		super(client, method, uriTemplate, content, responseClass);
	}

	@Key
	private String alt;

	public ApiRequest<T> setAlt(String alt) {
		this.alt = alt;
		return this;
	}

	@Key
	private String fields;

	public ApiRequest<T> setFields(String fields) {
		this.fields = fields;
		return this;
	}

	@Key
	private String key;

	public ApiRequest<T> setKey(String key) {
		this.key = key;
		return this;
	}
}
