package unnamed;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Both methods return null whenever anything throws, including a null URL or a null parameter
 * value.
 */
public final class HttpHelper {

	private static final HttpClient client = new HttpClient();

	static {
		client.a(3L, TimeUnit.SECONDS);
		client.b(5L, TimeUnit.SECONDS);
		client.c(5L, TimeUnit.SECONDS);
	}

	public static String get(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			// Add params if it's not null or empty
			if (params != null && !params.isEmpty()) {
				StringBuilder basic = new StringBuilder(url);
				// Only values are URL-encoded; keys go in as given. Example: "a?x=1" with {y: "b
				// c"} becomes "a?x=1&y=b+c".
				if (url.contains("?")) {
					basic.append('&');
				} else {
					basic.append('?');
				}

				Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
				// The first pair is written outside the loop so that no separator comes before it.
				Map.Entry<String, String> entry = it.next();
				basic.append(entry.getKey()).append('=').append(
						URLEncoder.encode(
								entry.getValue(), "UTF-8"));

				while (it.hasNext()) {
					entry = it.next();
					basic.append('&').append(entry.getKey()).append('=').append(
							URLEncoder.encode(
									entry.getValue(), "UTF-8"));
				}

				url = basic.toString();
			}

			RequestBuilder builder = new RequestBuilder().a(url);
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					builder.b(entry.getKey(), entry.getValue());
				}
			}

			return client.a(builder.a()).a().g().f();
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}

	public static String post(String url, Map<String, String> params, Map<String, String> headers) {
		try {
			RequestBuilder builder = new RequestBuilder().a(url);
			if (headers != null && !headers.isEmpty()) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					builder.b(entry.getKey(), entry.getValue());
				}
			}

			// Keys and values are joined as given, without encoding. With no params no body is
			// set.
			if (params != null && !params.isEmpty()) {
				StringBuilder itemStr = new StringBuilder();
				for (String key : params.keySet()) {
					itemStr.append(itemStr.length() == 0 ? "" : "&");
					itemStr.append(key).append("=").append(params.get(key));
				}

				RequestBody body = RequestBody.a(MediaType.a("application/x-www-form-urlencoded; charset=utf-8"), itemStr.toString().getBytes("UTF-8"));
				builder.a(body);
			}

			return client.a(builder.a()).a().g().f();
		} catch (Exception e) {
			// Ignore
		}
		return null;
	}
}
