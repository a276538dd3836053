package unnamed;

import com.draravel.tube.model.Album;
import com.draravel.tube.model.Artist;
import com.draravel.tube.model.Track;

import java.util.ArrayList;

/**
 * The tracks, albums and artists a search found, each with the link to its next page (null on
 * the last page).
 */
public class SearchResults {

	public final ArrayList<Track> tracks = new ArrayList<>();

	public final ArrayList<Album> albums = new ArrayList<>();

	public final ArrayList<Artist> artists = new ArrayList<>();

	public String tracksNextUrl;

	public String albumsNextUrl;

	public String artistsNextUrl;
}
