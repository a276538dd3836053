/*
 * Makes blocking HTTP GET and POST calls through one shared OkHttp client with a 3 second connect
 * and 5 second read and write timeout, returning the body as a string. get puts the params into
 * the URL query, post sends them as a form body, and both add the given headers. execute() holds
 * the calling thread until the response arrives or a timeout throws, which ends in null.
 */
package unnamed;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Both methods return null for a response that is not 2xx and whenever anything throws, including a
 * null URL or a null parameter value.
 */
public final class HttpHelper {

	/**
	 * Shared by both methods, so they share its timeouts and connection pool.
	 */
	private static final OkHttpClient client;

	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(3L, TimeUnit.SECONDS);
		builder.readTimeout(5L, TimeUnit.SECONDS);
		builder.writeTimeout(5L, TimeUnit.SECONDS);
		client = builder.build();
	}

	public static String get(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			// Add params if it's not null or empty
			if (params != null && !params.isEmpty()) {
				StringBuilder urlBuilder = new StringBuilder(url);
				// An existing query is extended with &; e.g. "path?a=1" with {b: "x y"} becomes
				// "path?a=1&b=x+y", since URLEncoder turns a space into +.
				if (url.contains("?")) {
					urlBuilder.append('&');
				} else {
					urlBuilder.append('?');
				}

				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				// The first pair is written apart so & only goes between pairs; the non-empty
				// check above makes this next() call safe.
				Map.Entry<String, String> entry = it.next();
				urlBuilder.append(entry.getKey()).append('=').append(
						URLEncoder.encode(
								entry.getValue(), "UTF-8"));

				while (it.hasNext()) {
					entry = it.next();
					urlBuilder.append('&').append(entry.getKey()).append('=').append(
							URLEncoder.encode(
									entry.getValue(), "UTF-8"));
				}

				url = urlBuilder.toString();
			}

			Request.Builder builder = new Request.Builder().url(url);
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					// header() replaces any earlier value with the same name; pairs are added in
					// the map's own iteration order.
					builder.header(entry.getKey(), entry.getValue());
				}
			}

			Response response = client.newCall(builder.build()).execute();
			// string() reads the whole body into memory.
			return response.isSuccessful() ? response.body().string() : null;
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}

	public static String post(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			Request.Builder builder = new Request.Builder().url(url);
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					builder.header(entry.getKey(), entry.getValue());
				}
			}

			// As in get, only values are URL-encoded; keys go in as given. With no params no body is
			// set.
			if (params != null && !params.isEmpty()) {
				StringBuilder form = new StringBuilder();
				for (String key : params.keySet()) {
					// Adds & before every pair except the first.
					form.append(form.length() == 0 ? "" : "&");
					form.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
				}

				RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), form.toString().getBytes("UTF-8"));
				// Without params no post() is called, so the request goes out as a GET.
				builder.post(body);
			}

			Response response = client.newCall(builder.build()).execute();
			return response.isSuccessful() ? response.body().string() : null;
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}
}
