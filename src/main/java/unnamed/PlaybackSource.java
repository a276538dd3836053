package unnamed;

import com.draravel.tube.model.Track;

/**
 * The video found for a track: the video playing and the other videos the search returned.
 */
public class PlaybackSource {

	public final Track track;

	public String videoId;

	public final String[] alternativeIds;

	/**
	 * The player position in the video, in milliseconds.
	 */
	public int position;

	public PlaybackSource(Track track, String videoId, String[] alternativeIds) {
		this.track = track;
		this.videoId = videoId;
		this.alternativeIds = alternativeIds;
	}
}
