/*
 * Opens the tube.db SQLite file at schema version 1. On first creation it builds five tables:
 * search history plus libraries of tracks, albums, artists and playlists. Column names here must
 * match the ones the library classes read and write, such as album_library's id, name, image,
 * artist and artistId. Each library table keys rows by a TEXT id, while search_history uses an
 * INTEGER _id. Every statement uses IF NOT EXISTS, so rerunning it leaves existing tables
 * untouched.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LibraryDbHelper extends SQLiteOpenHelper {

	/**
	 * A null CursorFactory makes the database use its default cursors.
	 */
	public LibraryDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * SQLiteOpenHelper calls this only when the database file is first created. A table added here
	 * later reaches existing installs only if VERSION is raised and onUpgrade creates it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		createSearchHistoryTable(db);
		createTrackLibraryTable(db);
		createAlbumLibraryTable(db);
		createArtistLibraryTable(db);
		createPlaylistLibraryTable(db);
	}

	private void createSearchHistoryTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("search_history").append(" (");

		// INTEGER PRIMARY KEY makes this column the rowid, so SQLite fills it on insert when no
		// value is given.
		sb.append("_id").append(" INTEGER PRIMARY KEY,");
		sb.append("name").append(" TEXT,");
		sb.append("artist").append(" TEXT,");
		sb.append("video").append(" TEXT,");
		sb.append("candidates").append(" TEXT,");
		sb.append("date").append(" INTEGER)");

		db.execSQL(sb.toString());
	}

	private void createTrackLibraryTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("track_library").append(" (");
		// TEXT PRIMARY KEY makes a second insert with the same id fail; the exists checks in the
		// library classes avoid that insert.
		sb.append("id").append(" TEXT PRIMARY KEY,");
		sb.append("name").append(" TEXT,");
		sb.append("image").append(" TEXT,");
		sb.append("album").append(" TEXT,");
		sb.append("albumId").append(" TEXT,");
		sb.append("artist").append(" TEXT,");
		sb.append("artistId").append(" TEXT,");
		sb.append("duration").append(" INTEGER)");
		db.execSQL(sb.toString());
	}

	private void createAlbumLibraryTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("album_library").append(" (");
		sb.append("id").append(" TEXT PRIMARY KEY,");
		sb.append("name").append(" TEXT,");
		sb.append("image").append(" TEXT,");
		sb.append("artist").append(" TEXT,");
		sb.append("artistId").append(" TEXT)");
		db.execSQL(sb.toString());
	}

	private void createArtistLibraryTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("artist_library").append(" (");
		sb.append("id").append(" TEXT PRIMARY KEY,");
		sb.append("name").append(" TEXT,");
		sb.append("image").append(" TEXT)");
		db.execSQL(sb.toString());
	}

	private void createPlaylistLibraryTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append("playlist_library").append(" (");
		sb.append("id").append(" TEXT PRIMARY KEY,");
		sb.append("name").append(" TEXT,");
		sb.append("image").append(" TEXT,");
		sb.append("userId").append(" TEXT)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static final String DB_NAME = "tube.db";
	private static final int VERSION = 1;

}
