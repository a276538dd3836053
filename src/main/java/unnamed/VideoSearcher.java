/*
 * Finds a video for a track with the YouTube Data API client. One shared instance builds the
 * client once. searchVideo queries the artist and track name, keeps the top result as the main
 * video and returns the others as fallbacks in a PlaybackSource.
 */
package unnamed;

import com.draravel.tube.model.Track;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoSearcher {

	private static final VideoSearcher INSTANCE = new VideoSearcher();

	private YouTubeClient youtube;

	private VideoSearcher() {
		youtube = new YouTubeClientBuilder(new NetHttpTransport(), new GsonFactory(), new SearchCallback(this))
				.setApplicationName("Music Video Discovery").build();
	}

	public static VideoSearcher getInstance() {
		return INSTANCE;
	}

	public PlaybackSource searchVideo(Track track) throws IOException {
		String query = track.artist + " " + track.name;
		SearchListRequest search = youtube.search().list("id");

		search.setKey("YOUR_API_KEY");
		search.setQ(query);
		search.setType("video");
		search.setOrder("relevance");
		search.setFields("items(id/videoId)");
		search.setMaxResults(10L);

		// Maps track length to the API's duration filter: over 20 minutes is long, 4 to 20 minutes
		// is medium and under 4 is short; e.g. a 210,000 ms track searches short videos.
		if (track.duration > 20 * 60 * 1000) {
			search.setVideoDuration("long");
		} else if (track.duration >= 4 * 60 * 1000) {
			search.setVideoDuration("medium");
		} else {
			search.setVideoDuration("short");
		}

		// Network and API errors from execute reach the caller as IOException.
		SearchResponse response = search.execute();
		List<SearchResult> items = response.getItems();
		if (items.size() == 0) {
			return null;
		}

		String videoId = items.get(0).getId().getVideoId();
		int size = items.size();
		List<String> candidates = new ArrayList<String>();
		// Example: 10 results give the first id as the main video and 9 candidates, kept in rank
		// order.
		if (size > 1) {
			for (int i = 1; i < size; i++) {
				candidates.add(items.get(i).getId().getVideoId());
			}
		}

		return new PlaybackSource(track, videoId, candidates.toArray(new String[candidates.size()]));
	}

}
