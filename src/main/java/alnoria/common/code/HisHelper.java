/*
 * Keeps the history and favorite lists in history.db, each row a word with an integer dictionary
 * type. Both lists read newest first: position 0 is the highest rowid. A row is found by that
 * position, counted, matched by word and type, or cleared with its whole table. Nothing removes
 * duplicates, so the same word can appear many times.
 */
package alnoria.common.code;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HisHelper extends SQLiteOpenHelper {
	public HisHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when history.db is new, so plain CREATE TABLE is enough here.
		db.execSQL("CREATE TABLE history(word TEXT, type INTEGER)");
		db.execSQL("CREATE TABLE favorite(word TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
	}

	// Newest first; null past the end
	WordInfo getItemFromID(String strTable, int iId) {
		// The table name is concatenated into the SQL, and only the two wrappers below call it,
		// passing fixed names. After inserting book and then pas, offset 0 gives pas.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT word, type FROM " + strTable + " ORDER BY rowid DESC LIMIT 1 OFFSET ?", new String[] {String.valueOf(iId)});
		// The cursor is closed before returning, since only the copied values leave this method.
		WordInfo wordInfo = cursor.moveToFirst() ? new WordInfo(cursor.getString(0), cursor.getInt(1)) : null;
		cursor.close();
		return wordInfo;
	}

	public WordInfo getHistoryFromID(int iId) {
		return getItemFromID("history", iId);
	}

	public WordInfo getFavoriteFromID(int iId) {
		return getItemFromID("favorite", iId);
	}

	public void AddHistory(String strWord, int iDictType) {
		// Every call appends a row, even for a word already listed.
		getWritableDatabase().execSQL("INSERT INTO history VALUES(?, ?)", new Object[] {strWord, iDictType});
	}

	public int getHisCount() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "history");
	}

	public int getFavCount() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorite");
	}

	public boolean isFavorite(String strWord, int iDictType) {
		// The type is bound as text, and the INTEGER column's affinity makes '1' match 1. A word
		// saved under another type does not count.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "favorite", "word = ? AND type = ?", new String[] {strWord, String.valueOf(iDictType)}) > 0;
	}

	public void RemoveAllHistory() {
		// A null where clause deletes every row and keeps the table.
		getWritableDatabase().delete("history", null, null);
	}

	public void RemoveAllFavorite() {
		getWritableDatabase().delete("favorite", null, null);
	}
}
