/*
 * Stores albums in the album_library table through a given SQLiteOpenHelper and reads them back.
 * insertAlbum calls albumExists first and skips any album whose id is already present. deleteAlbum
 * removes the row matching an id, and getAllAlbums rebuilds Album objects sorted by name. Ids are
 * escaped with DatabaseUtils.sqlEscapeString before they go into WHERE clauses. Database errors
 * are caught and passed to Logger rather than thrown to the caller.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.draravel.tube.model.Album;

import java.util.ArrayList;
import java.util.List;

public final class AlbumLibrary {

	/**
	 * Static synchronized, so it locks the class and the exists check and insert run as one step
	 * against deleteAlbum and other inserts; without the lock two callers could both see the id
	 * missing and both insert. A null album or helper is ignored.
	 */
	public static synchronized void insertAlbum(SQLiteOpenHelper helper, Album album) {
		try {
			if (album == null || helper == null) {
				return;
			}

			// albumExists reports true when its query throws, so a failed lookup also skips the
			// insert.
			if (albumExists(helper, album.id)) {
				return;
			}

			ContentValues values = new ContentValues();
			values.put("id", album.id);
			values.put("name", album.name);
			values.put("image", album.imageUrl);
			values.put("artist", album.artistName);
			values.put("artistId", album.artistId);

			SQLiteDatabase db = helper.getWritableDatabase();
			db.insert("album_library", null, values);
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	public static synchronized void deleteAlbum(SQLiteOpenHelper helper, String id) {
		if (TextUtils.isEmpty(id) || helper == null) {
			return;
		}

		try {
			final String where = "id=" + DatabaseUtils.sqlEscapeString(id);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete("album_library", where, null);
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	/**
	 * Returns false for a null or empty id or a null helper, and true if the query throws.
	 */
	public static boolean albumExists(SQLiteOpenHelper helper, String id) {
		if (TextUtils.isEmpty(id) || helper == null) {
			return false;
		}

		Cursor cursor = null;
		try {
			final String where = "id=" + DatabaseUtils.sqlEscapeString(id);
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query("album_library", new String[] { "id" }, where, null,
					null, null, null);
			return cursor != null && cursor.getCount() > 0;
		} catch (Throwable t) {
			Logger.logException(t);
			return true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns null only when helper is null; if reading fails partway, the rows read before the
	 * error are returned, possibly an empty list.
	 */
	public static List<Album> getAllAlbums(SQLiteOpenHelper helper) {
		if (helper == null) {
			return null;
		}

		List<Album> result = new ArrayList<Album>();
		Cursor cursor = null;

		try {
			final String[] resultCols = new String[] { "id", "name", "image", "artist", "artistId" };

			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query("album_library", resultCols, null, null, null, null,
					"name ASC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String name = cursor.getString(1);
					String image = cursor.getString(2);
					String artist = cursor.getString(3);
					String artistId = cursor.getString(4);
					// The constructor takes image before name, unlike the column order read above.
					result.add(new Album(id, image, name, artist, artistId));
				}
			}
		} catch (Throwable t) {
			Logger.logException(t);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

}
