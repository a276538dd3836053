/*
 * Records which video was chosen for a track in the search_history table, matching rows on the
 * track's name and artist. findSearchResult reads the first match back as a PlaybackSource.
 * saveSearchResult updates an existing row or inserts a new one, and updateSearchResult changes
 * only the video column.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.draravel.tube.model.Track;

public final class SearchHistoryStore {

	/**
	 * Returns null for null input, no matching row or a failed query. The candidates column is
	 * split on commas, so "a,b" yields {"a", "b"}; a null or empty value gives a null array.
	 */
	public static PlaybackSource findSearchResult(SQLiteOpenHelper db, Track track){
		if(db == null || track == null) return null;

		Cursor cursor = null;
		PlaybackSource source = null;
		try{
			String[] columns = new String[]{"video", "candidates"};
			String selection = "name=" + DatabaseUtils.sqlEscapeString(track.name)
					+ " AND artist=" + DatabaseUtils.sqlEscapeString(track.artist);

			cursor = db.getReadableDatabase().query("search_history",
					columns, selection, null, null, null, null);
			if(cursor != null && cursor.moveToFirst()){
				String video = cursor.getString(0);
				String candidates = cursor.getString(1);

				source = new PlaybackSource(track, video,
						TextUtils.isEmpty(candidates) ? null : candidates.split(","));
			}
		} catch (Throwable t){
			Logger.logException(t);
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return source;
	}

	public static synchronized void saveSearchResult(SQLiteOpenHelper db, PlaybackSource source){
		if(db == null || source == null || source.track == null) return;

		Cursor cursor = null;
		try{
			String whereClause = "name=" + DatabaseUtils.sqlEscapeString(source.track.name)
					+ " AND artist=" + DatabaseUtils.sqlEscapeString(source.track.artist);

			String[] columns = new String[]{"video", "candidates"};

			// If this lookup throws, the method falls through to an insert.
			cursor = db.getReadableDatabase().query("search_history",
					columns, whereClause, null, null, null, null);
			// An existing row gets only its video replaced, and its candidates and date stay as
			// first saved. The finally block still closes the cursor after this return.
			if(cursor != null && cursor.moveToFirst()){
				updateSearchResult(db, source);
				return;
			}
		} catch (Throwable t){
			Logger.logException(t);
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		// No existing row found (or the lookup failed): insert a new one.
		try{
			ContentValues values = new ContentValues();
			values.put("name", source.track.name);
			values.put("artist", source.track.artist);
			values.put("video", source.videoId);
			// Ids are joined with commas and no trailing one, so {"x", "y"} becomes "x,y". With no
			// ids, the column is left out of the row.
			if(source.alternativeIds != null && source.alternativeIds.length > 0){
				int length = source.alternativeIds.length;
				StringBuilder builder = new StringBuilder();
				for(int i = 0; i < length; ++i){
					builder.append(source.alternativeIds[i]);
					if(i != length - 1){
						builder.append(",");
					}
				}
				values.put("candidates", builder.toString());
			}
			// Stored in whole seconds since the epoch.
			values.put("date", System.currentTimeMillis() / 1000);

			db.getWritableDatabase().insert("search_history", null, values);
		} catch (Throwable t){
			Logger.logException(t);
		}
	}

	/**
	 * Not synchronized. Null input does nothing, and every row matching name and artist is
	 * updated.
	 */
	public static void updateSearchResult(SQLiteOpenHelper db, PlaybackSource source){
		if(db == null || source == null || source.track == null) return;

		try{
			String whereClause = "name=" + DatabaseUtils.sqlEscapeString(source.track.name)
					+ " AND artist=" + DatabaseUtils.sqlEscapeString(source.track.artist);
			ContentValues values = new ContentValues();
			values.put("video", source.videoId);

			db.getWritableDatabase().update("search_history", values, whereClause, null);
		} catch (Throwable t){
			Logger.logException(t);
		}
	}


}
