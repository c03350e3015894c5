/*
 * Creates and opens the SQLite database that holds saved favourites in one table at schema version
 * 1. getFavourite looks up one row by id, and fromCursor turns the current cursor row into a
 * Favourite by column position.
 */
package khronos.andqr.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import khronos.andqr.model.Favourite;

public final class FavouritesDatabase extends SQLiteOpenHelper {
	
	
	
	public FavouritesDatabase(Context context) {
		super(context, "FavouritesDB", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// DateCreated is filled by SQLite when the row is inserted; only dataToRegenerate may be
		// null.
		String sql = "CREATE TABLE favourites (\n" +
				"      id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
				"      name VARCHAR(255) NOT NULL,\n" +
				"      image BLOB NOT NULL,\n" +
				"      DateCreated DATETIME DEFAULT CURRENT_TIMESTAMP NOT NULL,\n" +
				"      type INTEGER NOT NULL,\n" +
				"      dataToRegenerate TEXT NULL\n" +
				");";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Selects the five columns in the order fromCursor expects; id is the primary key, so at most
	 * one row matches, and null is returned when none does. Both the cursor and the database are
	 * closed before returning.
	 */
	public Favourite getFavourite(int id){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("favourites", 
				new String[] { "id","name","image","dateCreated","type" }, 
				"id=?",
				new String[] { String.valueOf(id)}, null, null, null, null);
		Favourite fav = null;
		while(cursor.moveToNext()){
			fav = fromCursor(cursor);
		}
		cursor.close();
		db.close();
		return fav;
	}

	public static Favourite fromCursor(Cursor cursor) {
		// This pattern matches the text that SQLite writes for CURRENT_TIMESTAMP, which is in UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d;
		try {
			// Column 3 must be the creation date; text that fails to parse gives a Favourite with
			// a null date rather than an exception.
			d = sdf.parse(cursor.getString(3));
		} catch (ParseException e) {
			Crashlytics.log(Log.ERROR, "AndQR", "Error in parsing date. Received: "+cursor.getString(3));
			d = null;
		}
		Favourite returnData = new Favourite(cursor.getInt(0),cursor.getString(1),cursor.getBlob(2),d,cursor.getInt(4));
		return returnData;
	}
	
}
