/*
 * Keeps artists in the artist_library table. insertArtist adds an artist only when artistExists
 * finds no row with its id, deleteArtist removes a row by escaped id, and getAllArtists reads
 * every row sorted by name. The two writing methods are static synchronized, so a
 * check-then-insert cannot interleave with another write. Database errors are logged and not
 * rethrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.draravel.tube.model.Artist;

import java.util.ArrayList;
import java.util.List;

public final class ArtistLibrary {

	/**
	 * artistExists returns true on a query error, so a failed check also skips the insert; a null
	 * artist or helper is ignored.
	 */
	public static synchronized void insertArtist(SQLiteOpenHelper helper, Artist artist) {
		try {
			if (artist == null || helper == null) {
				return;
			}

			if (artistExists(helper, artist.id)) {
				return;
			}

			ContentValues values = new ContentValues();
			values.put("id", artist.id);
			values.put("name", artist.name);
			values.put("image", artist.imageUrl);

			SQLiteDatabase db = helper.getWritableDatabase();
			db.insert("artist_library", null, values);
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	public static synchronized void deleteArtist(SQLiteOpenHelper helper, String id) {
		if (TextUtils.isEmpty(id) || helper == null) {
			return;
		}

		try {
			final String where = "id=" + DatabaseUtils.sqlEscapeString(id);
			SQLiteDatabase db = helper.getWritableDatabase();
			db.delete("artist_library", where, null);
		} catch (Throwable t) {
			Logger.logException(t);
		}
	}

	/**
	 * False for an empty id or a null helper; true when the query throws.
	 */
	public static boolean artistExists(SQLiteOpenHelper helper, String id) {
		if (TextUtils.isEmpty(id) || helper == null) {
			return false;
		}

		Cursor cursor = null;
		try {
			final String where = "id=" + DatabaseUtils.sqlEscapeString(id);
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query("artist_library", new String[] { "id" }, where, null,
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
	 * Returns null only for a null helper; after a read error, the rows read so far are returned.
	 */
	public static List<Artist> getAllArtists(SQLiteOpenHelper helper) {
		if (helper == null) {
			return null;
		}

		List<Artist> result = new ArrayList<Artist>();
		Cursor cursor = null;

		try {
			final String[] resultCols = new String[] { "id", "name", "image" };

			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query("artist_library", resultCols, null, null, null, null,
					"name ASC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(0);
					String name = cursor.getString(1);
					String image = cursor.getString(2);
					// The table stores no fourth value, so each Artist gets -1 for it.
					result.add(new Artist(id, name, image, -1));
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
