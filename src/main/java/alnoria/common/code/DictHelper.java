/*
 * Wraps one SQLite dictionary file whose words table holds word and detail pairs, and ranks words
 * by their ascending sort order. getWordFromID returns the word at a rank and lookUpWord returns
 * the rank a word has or would take, so the two agree. Each query reopens the database through the
 * helper, even after CloseDataBase.
 */
package alnoria.common.code;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DictHelper extends SQLiteOpenHelper {
	public DictHelper(Context context, String strPath, BisObject bisObject) {
		super(context, strPath, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A dictionary made outside the app keeps user_version 0 and already holds the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS words(word TEXT, detail TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
	}

	public WordInfo getWordFromID(int iId) {
		// With words apple, book and cat, id 2 skips two rows and gives cat. An id past the end
		// yields no row, and stringForQuery then throws. The dictionary type is always 0.
		return new WordInfo(DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT word FROM words ORDER BY word LIMIT 1 OFFSET ?", new String[] {String.valueOf(iId)}), 0);
	}

	public long lookUpWord(String strWord, boolean[] bQueried) {
		String[] args = {strWord};
		// bQueried must have at least one slot, and it reports an exact match.
		bQueried[0] = DatabaseUtils.queryNumEntries(getReadableDatabase(), "words", "word = ?", args) > 0;
		// Counting smaller words gives the insertion rank: "bz" against apple, book and cat gives
		// 2.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "words", "word < ?", args);
	}

	// No caller sets the two flags: they have no effect.
	public String getDetail(String strWord, boolean bFlag1, boolean bFlag2) {
		// IFNULL turns the empty subquery result into '', so a missing word returns an empty
		// string.
		return DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT IFNULL((SELECT detail FROM words WHERE word = ?), '')", new String[] {strWord});
	}

	public int checkDB() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "words");
	}

	public void CloseDataBase() {
		close();
	}

	public void analyseDB() {
		// ANALYZE writes the sqlite_stat1 statistics, so it needs the writable handle.
		getWritableDatabase().execSQL("ANALYZE");
	}
}
