/*
 * Persists playlists in the playlist_library table, keyed by id, logging and swallowing database
 * errors. savePlaylist inserts only after hasPlaylist finds no row. Because a failed lookup
 * reports true, a database error means nothing is inserted.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.draravel.tube.model.Playlist;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistStore {

	/**
	 * Synchronized on the class, so two saves cannot both pass the existence check; a null
	 * playlist or helper does nothing.
	 */
	public static synchronized void savePlaylist(SQLiteOpenHelper db, Playlist playlist){
		try{
			if(playlist != null && db != null){
				if(!hasPlaylist(db, playlist.id)){
					ContentValues values = new ContentValues();
					values.put("id", playlist.id);
					values.put("name", playlist.name);
					values.put("image", playlist.imageUrl);
					values.put("userId", playlist.userId);

					db.getWritableDatabase().insert("playlist_library", null, values);
				}
			}
		} catch (Throwable t){
			Logger.logException(t);
		}
	}

	public static synchronized void deletePlaylist(SQLiteOpenHelper db, String id){
		if(!TextUtils.isEmpty(id) && db != null){
			try{
				// sqlEscapeString quotes the id, so a value like O'Neil becomes 'O''Neil' in the
				// clause.
				String selection = "id=" + DatabaseUtils.sqlEscapeString(id);
				db.getWritableDatabase().delete("playlist_library", selection, null);
			} catch (Throwable t){
				Logger.logException(t);
			}
		}
	}

	// Reports true when the lookup itself fails.
	public static boolean hasPlaylist(SQLiteOpenHelper db, String id){
		Cursor cursor = null;
		// A null or empty id, or a null helper, reports false without querying.
		if(!TextUtils.isEmpty(id) && db != null){
			try{
				String selection = "id=" + DatabaseUtils.sqlEscapeString(id);

				cursor = db.getReadableDatabase().query("playlist_library",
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
	 * the query fails. Columns are passed in the order id, image, name, userId, that is indices 0,
	 * 2, 1, 3.
	 */
	public static List<Playlist> loadPlaylists(SQLiteOpenHelper db){
		if(db == null) return null;

		List<Playlist> playlists = new ArrayList<Playlist>();
		Cursor cursor = null;
		try{
			String[] columns = new String[]{"id", "name", "image", "userId"};

			cursor = db.getReadableDatabase().query("playlist_library",
					columns, null, null, null, null, "name ASC");
			if(cursor != null){
				while(cursor.moveToNext()){
					playlists.add(new Playlist(cursor.getString(0), cursor.getString(2),
							cursor.getString(1), cursor.getString(3), -1));
				}
			}
		} catch (Throwable t){
			Logger.logException(t);
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return playlists;
	}
}
