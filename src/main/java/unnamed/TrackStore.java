/*
 * Persists tracks in the track_library table, keyed by id, logging and swallowing database errors.
 * saveTrack inserts only after hasTrack finds no row. Because a failed lookup reports true, a
 * database error results in no insert.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.draravel.tube.model.Track;

import java.util.ArrayList;
import java.util.List;

public final class TrackStore {

	/**
	 * Synchronized on the class together with deleteTrack, so concurrent saves cannot both pass
	 * the existence check; a null track or helper does nothing.
	 */
	public static synchronized void saveTrack(SQLiteOpenHelper db, Track track){
		try{
			if(track != null && db != null){
				if(!hasTrack(db, track.id)){
					ContentValues values = new ContentValues();
					values.put("id", track.id);
					values.put("name", track.name);
					values.put("image", track.imageUrl);
					values.put("album", track.album);
					values.put("albumId", track.albumId);
					values.put("artist", track.artist);
					values.put("artistId", track.artistId);
					values.put("duration", track.duration);

					db.getWritableDatabase().insert("track_library", null, values);
				}
			}
		} catch (Throwable t){
			Logger.logException(t);
		}
	}

	public static synchronized void deleteTrack(SQLiteOpenHelper db, String id){
		if(!TextUtils.isEmpty(id) && db != null){
			try{
				// The escaped id is quoted inside the clause, so quotes in it cannot end the
				// string literal.
				String selection = "id=" + DatabaseUtils.sqlEscapeString(id);
				db.getWritableDatabase().delete("track_library", selection, null);
			} catch (Throwable t){
				Logger.logException(t);
			}
		}
	}

	// Reports true when the lookup itself fails.
	public static boolean hasTrack(SQLiteOpenHelper db, String id){
		Cursor cursor = null;
		// A null or empty id, or a null helper, reports false without querying.
		if(!TextUtils.isEmpty(id) && db != null){
			try{
				String selection = "id=" + DatabaseUtils.sqlEscapeString(id);

				cursor = db.getReadableDatabase().query("track_library",
						new String[]{"id"}, selection, null, null, null, null);

				if(cursor != null){
					return cursor.getCount() > 0;
				}
			} catch (Throwable t){
				Logger.logException(t);
				return true;
			} finally{
				if(cursor != null){
					cursor.close();
				}
			}
		}

		return false;
	}

	/**
	 * Returns null for a null helper; otherwise returns a list sorted by name, empty or partial if
	 * the query fails. Columns are passed in the order 0, 2, 1, 3, 5, 7, 4, 6, that is id, image,
	 * name, album, artist, duration, albumId, artistId, with duration read as an int.
	 */
	public static List<Track> loadTracks(SQLiteOpenHelper db){
		if(db == null) return null;

		List<Track> tracks = new ArrayList<Track>();
		Cursor cursor = null;
		try{
			String[] columns = new String[]{"id", "name", "image", "album", "albumId",
					"artist", "artistId", "duration"};
			cursor = db.getReadableDatabase().query("track_library",
					columns, null, null, null, null, "name ASC");
			if(cursor != null){
				while(cursor.moveToNext()){
					tracks.add(new Track(
							cursor.getString(0),
							cursor.getString(2),
							cursor.getString(1),
							cursor.getString(3),
							cursor.getString(5),
							cursor.getInt(7),
							cursor.getString(4),
							cursor.getString(6)
					));
				}
			}
		} catch (Throwable t){
			Logger.logException(t);
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return tracks;
	}
}
