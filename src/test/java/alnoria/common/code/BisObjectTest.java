/*
 * Robolectric tests run BisObject inside a real MainActivity. Before each test, two dictionary
 * files are written to the app's files directory: en_sr with three words and sr_en with two.
 * start() builds the activity and takes its BisObject. As the assertions show, types 0 and 1 pick
 * the two dictionaries, 2 is history and 3 is favorites.
 */
package alnoria.common.code;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BisObjectTest {
	/**
	 * The assertions expect this suffix after a found detail, and an empty string for a missing
	 * one.
	 */
	static final String BR = "<br><br><br><br><br>";
	File mDir;
	ActivityController<MainActivity> mController;

	// Dictionaries made outside the app, as with sqlite3
	@Before
	public void fill() {
		mDir = RuntimeEnvironment.getApplication().getFilesDir();
		fill("en_sr.db", "cat", "apple", "book");
		fill("sr_en.db", "pas", "kuca");
	}

	void fill(String strFile, String... astrWords) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(mDir, strFile), null);
		// Each detail is the word in bold, so expected strings can be built from the word.
		db.execSQL("CREATE TABLE words(word TEXT, detail TEXT)");
		for (String strWord : astrWords)
			db.execSQL("INSERT INTO words VALUES(?, ?)", new Object[] {strWord, "<b>" + strWord + "</b>"});
		db.close();
	}

	BisObject start() {
		// setup() runs create, start and resume, so onCreate's checkDB and onResume have both run.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		return mController.get().mBisObject;
	}

	void addFavorite(BisObject bis, String strWord, int iDictType) {
		// Writes straight into the favorite table through the helper, without going through a
		// BisObject method.
		bis.mHisHelper.getWritableDatabase().execSQL("INSERT INTO favorite VALUES(?, ?)", new Object[] {strWord, iDictType});
	}

	String icon(BisObject bis, int iId, int iDictType) {
		// Turns the icon id into its entry name, so tests compare readable names.
		return mController.get().getResources().getResourceEntryName(bis.getItemIconResource(bis.getItemFromID(iId, iDictType), iDictType));
	}

	@Test
	public void startChecksBothDictionaries() {
		BisObject bis = start();
		assertEquals(3, bis.GetItemCount(0));
		assertEquals(2, bis.GetItemCount(1));
		// Start is expected to create a Temp/en and a Temp/sr directory.
		assertTrue(new File(mDir, "Temp/en").isDirectory() && new File(mDir, "Temp/sr").isDirectory());
		assertTrue(bis.checkDB());
		// Once sr_en.db is gone, checkDB fails and type 1 counts zero.
		new File(mDir, "sr_en.db").delete();
		assertFalse(bis.checkDB());
		assertEquals(0, bis.GetItemCount(1));
	}

	@Test
	public void lookUpWord() {
		BisObject bis = start();
		boolean[] bQueried = new boolean[1];
		assertEquals(1, bis.lookUpWord("book", 0, bQueried));
		assertTrue(bQueried[0]);
		// "bz" sorts after apple and book, so its rank is 2 and it is not found.
		assertEquals(2, bis.lookUpWord("bz", 0, bQueried));
		assertFalse(bQueried[0]);
		assertEquals(1, bis.lookUpWord("pas", 1, bQueried));
		assertTrue(bQueried[0]);
		// The empty string sorts before every word, so its rank is 0.
		assertEquals(0, bis.lookUpWord("", 1, bQueried));
		assertFalse(bQueried[0]);
	}

	@Test
	public void browseAndShowEntry() {
		BisObject bis = start();
		// Type 0 in sorted order is apple, book, cat, so position 2 is cat.
		WordInfo wordInfo = bis.getItemFromID(2, 0);
		assertEquals("cat", wordInfo.getWord());
		assertEquals(0, wordInfo.iDictType);
		assertEquals("<b>kuca</b>" + BR, bis.getDetailOfPosition(0, 1));
		assertEquals("<b>apple</b>" + BR, bis.getDetail("apple", 0));
		// pas exists only in sr_en, so asking type 0 returns "" with no suffix.
		assertEquals("", bis.getDetail("pas", 0));
		// After the three detail reads above, two history rows are expected.
		assertEquals(2, bis.GetItemCount(2));
	}

	@Test
	public void history() {
		BisObject bis = start();
		bis.getDetail("book", 0);
		bis.getDetail("pas", 1);
		// History reads newest first, so the later pas lookup is at position 0.
		WordInfo wordInfo = bis.getItemFromID(0, 2);
		assertEquals("pas", wordInfo.getWord());
		assertEquals(1, wordInfo.iDictType);
		assertEquals("<b>book</b>" + BR, bis.getDetailOfPosition(1, 2));
		assertEquals(2, bis.GetItemCount(2));
		addFavorite(bis, "cat", 0);
		// Clearing history must leave the favorite row untouched.
		bis.DeleteAll(2);
		assertEquals(0, bis.GetItemCount(2));
		assertEquals(1, bis.GetItemCount(3));
	}

	@Test
	public void favorites() {
		BisObject bis = start();
		addFavorite(bis, "pas", 1);
		assertTrue(bis.isFavorite("pas", 1));
		assertFalse(bis.isFavorite("pas", 0));
		assertEquals(1, bis.GetItemCount(3));
		assertEquals("<b>pas</b>" + BR, bis.getDetailOfPosition(0, 3));
		// Reading the favorite's detail is expected to put pas, with type 1, at the top of
		// history.
		assertEquals(1, bis.getItemFromID(0, 2).iDictType);
		bis.DeleteAll(3);
		assertEquals(0, bis.GetItemCount(3));
	}

	@Test
	public void rowIcons() {
		BisObject bis = start();
		addFavorite(bis, "cat", 0);
		bis.getDetail("kuca", 1);
		bis.getDetail("cat", 0);
		// cat is at sorted position 2 and is a favorite, while apple at position 0 is not.
		assertEquals("favorite", icon(bis, 2, 0));
		assertEquals("not_favorite", icon(bis, 0, 0));
		// In history, cat is newest at position 0 and kuca is at 1, each shown with its own
		// dictionary's icon.
		assertEquals("dict_en_sr", icon(bis, 0, 2));
		assertEquals("dict_sr_en", icon(bis, 1, 2));
	}

	@Test
	public void ratePromptOnceEvery15th() {
		BisObject bis = start();
		// Fourteen lookups show no dialog, and the fifteenth shows one.
		for (int i = 1; i < 15; i++)
			bis.getDetail("zz", 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		bis.getDetail("zz", 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Resetting mbRated lets fifteen listens show a second, different dialog.
		bis.mbRated = false;
		for (int i = 0; i < 15; i++)
			bis.UpListenCount();
		assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
		// After a pause and a fresh activity, both counts of 15 are expected back, and fifteen
		// more listens must show no new dialog.
		mController.pause();
		bis = start();
		assertEquals(15, bis.miLookupCount);
		assertEquals(15, bis.miListenCount);
		for (int i = 0; i < 15; i++)
			bis.UpListenCount();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void closeAndAnalyse() {
		BisObject bis = start();
		bis.CloseDB();
		// A read after CloseDB is expected to still work.
		assertEquals("apple", bis.getItemFromID(0, 0).getWord());
		bis.AnalyseDB();
		bis.CloseDB();
		// Each dictionary file must hold a sqlite_stat1 table after AnalyseDB.
		for (String strFile : new String[] {"en_sr.db", "sr_en.db"})
			assertEquals(1, DatabaseUtils.longForQuery(SQLiteDatabase.openOrCreateDatabase(new File(mDir, strFile), null), "SELECT COUNT(*) FROM sqlite_master WHERE name = 'sqlite_stat1'", null));
	}
}
