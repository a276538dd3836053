package unnamed;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Picasso's downloader on OkHttp 3, which Picasso 2.5.2 does not ship.
 */
final class OkHttp3Downloader implements Downloader {
	private final OkHttpClient client;

	OkHttp3Downloader(OkHttpClient client) {
		this.client = client;
	}

	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		okhttp3.Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
		}
		return new Response(response.body().byteStream(), response.cacheResponse() != null, response.body().contentLength());
	}

	@Override
	public void shutdown() {
	}
}
