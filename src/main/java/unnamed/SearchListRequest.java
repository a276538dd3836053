/*
 * Builds a GET request to the search endpoint whose JSON response is parsed into SearchResponse.
 * Each @Key field is sent as a query parameter of the same name, and null fields are left out.
 * Only part is required and is set in the constructor; maxResults, order, q, type and
 * videoDuration have chainable setters, and any other parameter can be supplied by name through
 * set.
 */
package unnamed;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

public class SearchListRequest extends ApiRequest<SearchResponse> {

	protected SearchListRequest(SearchResource initializer, String part) {
		// Hands the resource's client, the HTTP method, the relative path, no request body and the
		// response class to the base request.
		super(initializer.client, "GET", "search", null, SearchResponse.class);
		this.initializer = initializer;
		// A null part throws NullPointerException with this message, so the request is never built
		// without it.
		this.part = Preconditions.checkNotNull(part, "Required parameter part must be specified.");
	}

	@Key
	private String part;

	@Key
	private String channelId;

	@Key
	private String channelType;

	@Key
	private String eventType;

	@Key
	private Boolean forContentOwner;

	@Key
	private Boolean forDeveloper;

	@Key
	private Boolean forMine;

	@Key
	private String location;

	@Key
	private String locationRadius;

	@Key
	private Long maxResults;

	/**
	 * Each setter returns this so calls chain, for example
	 * setQ(text).setType(kind).setMaxResults(25L).
	 */
	public SearchListRequest setMaxResults(Long maxResults) {
		this.maxResults = maxResults;
		return this;
	}

	@Key
	private String onBehalfOfContentOwner;

	@Key
	private String order;

	public SearchListRequest setOrder(String order) {
		this.order = order;
		return this;
	}

	@Key
	private String pageToken;

	@Key
	private DateTime publishedAfter;

	@Key
	private DateTime publishedBefore;

	@Key
	private String q;

	public SearchListRequest setQ(String q) {
		this.q = q;
		return this;
	}

	@Key
	private String regionCode;

	@Key
	private String relatedToVideoId;

	@Key
	private String relevanceLanguage;

	@Key
	private String safeSearch;

	@Key
	private String topicId;

	@Key
	private String type;

	public SearchListRequest setType(String type) {
		this.type = type;
		return this;
	}

	@Key
	private String videoCaption;

	@Key
	private String videoCategoryId;

	@Key
	private String videoDefinition;

	@Key
	private String videoDimension;

	@Key
	private String videoDuration;

	public SearchListRequest setVideoDuration(String videoDuration) {
		this.videoDuration = videoDuration;
		return this;
	}

	@Key
	private String videoEmbeddable;

	@Key
	private String videoLicense;

	@Key
	private String videoSyndicated;

	@Key
	private String videoType;

	/**
	 * The resource this request was created from, kept after its client was handed to the base
	 * request.
	 */
	final SearchResource initializer;

	/**
	 * These overrides only narrow the return type, so chained calls keep the SearchListRequest
	 * type.
	 */
	@Override
	public SearchListRequest set(String parameterName, Object value) {
		return (SearchListRequest) super.set(parameterName, value);
	}

	@Override
	public SearchListRequest setAlt(String alt) {
		return (SearchListRequest) super.setAlt(alt);
	}

	@Override
	public SearchListRequest setFields(String fields) {
		return (SearchListRequest) super.setFields(fields);
	}
}
