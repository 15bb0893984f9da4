/*
 * Routes dictionary requests by a type code: 0 and 1 go to two DictHelper instances opened on
 * en_sr.db and sr_en.db in the app files folder, 2 and 3 go to the HisHelper history and favorite
 * lists. checkDB must run first, since it fills the shared word counts that GetItemCount reports
 * for codes 0 and 1. Lookup and listen counters are restored in onResume and saved in onPause, and
 * each fifteenth increment may open the rating prompt once.
 */
package alnoria.common.code;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import en.sr.alnoria.R;

import java.io.File;

public class BisObject {
	Activity mParent;
    WordInfo mCurrentWord;
	DictHelper mDict1Helper, mDict2Helper;
	/**
	 * Static, so shared by every instance; written only by checkDB, so codes 0 and 1 count as 0
	 * until it runs.
	 */
	static int DICT1_COUNT, DICT2_COUNT;
	HisHelper mHisHelper;
	public int miLookupCount = 0;
	public int miListenCount = 0;
	/**
	 * mbRated stops a second rating prompt; mbShared is only stored and restored here.
	 */
	public boolean mbRated = false, mbShared = false;

	public BisObject(Activity parent) {
		mParent = parent;
		mDict1Helper = new DictHelper(mParent, mParent.getFilesDir().getAbsolutePath() + "/en_sr.db", this);
		mDict2Helper = new DictHelper(mParent, mParent.getFilesDir().getAbsolutePath() + "/sr_en.db", this);
		mHisHelper = new HisHelper(mParent);

		showSigner();
	}

	/**
	 * Codes 0 and 1 stamp the list code on the entry; history and favorite entries keep the source
	 * dictionary they carry; other codes return null.
	 */
	public WordInfo getItemFromID(int iId, int iDictType) {
		WordInfo wordInfo = null;
		switch (iDictType) {
		case 0:
			wordInfo = mDict1Helper.getWordFromID(iId);
			wordInfo.iDictType = iDictType;
			break;
		case 1:
			wordInfo = mDict2Helper.getWordFromID(iId);
			wordInfo.iDictType = iDictType;
			break;
		case 2:
			wordInfo = mHisHelper.getHistoryFromID(iId);
			break;
		case 3:
			wordInfo = mHisHelper.getFavoriteFromID(iId);
			break;
		}
		return wordInfo;
	}
	
	/**
	 * Codes 2, 3 and unknown codes return 0 and leave bQueried untouched.
	 */
	public long lookUpWord(String strWord, int iDictType, boolean[] bQueried) {
		long lPos = 0;
		switch (iDictType) {
		case 0:
			lPos = mDict1Helper.lookUpWord(strWord, bQueried);
			break;
		case 1:
			lPos = mDict2Helper.lookUpWord(strWord, bQueried);
			break;
		case 2:
		case 3:
			break;
		}		
		return lPos;
	}
	
	public String getDetail(String strWord, int iDictType) {
		return getDetail(strWord, iDictType, true);
	}
	
	/**
	 * Only codes 0 and 1 produce text; any other code gives an empty string, so nothing is added
	 * to history, yet the lookup counter still rises.
	 */
	public String getDetail(String strWord, int iDictType, boolean bAddHis) {
		String strDetail = "";
		switch (iDictType) {
		case 0:
			strDetail = mDict1Helper.getDetail(strWord, false, false);
			break;
		case 1:
			strDetail = mDict2Helper.getDetail(strWord, false, false);
			break;
		}
		if (strDetail.length() > 0 && bAddHis)
			mHisHelper.AddHistory(strWord, iDictType);

		if (strDetail.length() > 0)
			strDetail += "<br><br><br><br><br>";

		// From 14 to 15 the prompt is asked for; at 30 it is skipped because mbRated is already
		// true.
		miLookupCount += 1;
		if (miLookupCount % 15 == 0) {
			openRateDialog();
		}

		return strDetail;
	}
	
	/**
	 * Code 3 falls to the default branch and is added to history under the entry's own dictionary
	 * type.
	 */
	public String getDetailOfPosition(int iPosition, int iDictType) {
		mCurrentWord = getItemFromID(iPosition, iDictType);
		String strHtml = "";
		boolean isAddHis = true;
		switch (iDictType) {
		case 0:
		case 1:
			strHtml = getDetail(mCurrentWord.getWord(), iDictType);
			mCurrentWord.iDictType = iDictType;
			break;
		case 2:
			// Items opened from the history are not added to it again
			isAddHis = false;
		default:
			// Uses the entry's stored dictionary type, not the list code 2 or 3.
			strHtml = getDetail(mCurrentWord.getWord(), mCurrentWord.iDictType, isAddHis);
			break;
		}
		return strHtml;
	}
	
	public int GetItemCount(int iDictType) {
		int iRet = 0;
		switch (iDictType) {
		case 0:
			iRet = DICT1_COUNT;
			break;
		case 1:
			iRet = DICT2_COUNT;
			break;
		case 2:
			iRet = mHisHelper.getHisCount();
			break;
		case 3:
			iRet = mHisHelper.getFavCount();
			break;
		}
		return iRet;
	}
	
	public boolean isFavorite(String strWord, int iDictType) {
		return mHisHelper.isFavorite(strWord, iDictType);
	}
	
	/**
	 * Returns 0 when no branch matches, such as a list entry whose stored type is neither 0 nor 1.
	 */
	public int getItemIconResource(WordInfo item, int iDictType) {
		int iRet = 0;
		switch (iDictType) {
		case 0:
		case 1:
			// Looking up mode
			if (isFavorite(item.getWord(), iDictType))
				iRet = Const.GetResource(R.animator.favorite);
			else
				iRet = Const.GetResource(R.animator.not_favorite);
			break;
		case 2:
		case 3:
			// Favorite mode or History mode
			if (item.iDictType == 0)
				iRet = Const.GetResource(R.animator.dict_en_sr);
			else if (item.iDictType == 1)
				iRet = Const.GetResource(R.animator.dict_sr_en);
			break;
		}
		return iRet;	
	}
	
	/**
	 * True only when both databases report positive counts and Temp, Temp/en and Temp/sr exist or
	 * can be created; a non-directory at one of those paths makes mkdirs fail.
	 */
	public boolean checkDB() {
		DICT1_COUNT = mDict1Helper.checkDB();
		DICT2_COUNT = mDict2Helper.checkDB();
		boolean bRet = (DICT1_COUNT > 0 && DICT2_COUNT > 0);
		String strFolder = mParent.getFilesDir().getAbsolutePath() + "/Temp";
		File folder = new File(strFolder);
		if (folder.isDirectory() && folder.exists())
		;
		else {
			if ( ! folder.mkdirs()) {
				bRet = false;
			}
		}
		folder = new File(strFolder + "/en");
		if (folder.isDirectory() && folder.exists())
		;
		else {
			if ( ! folder.mkdirs()) {
				bRet = false;
			}
		}
		folder = new File(strFolder + "/sr");
		if (folder.isDirectory() && folder.exists())
		;
		else {
			if ( ! folder.mkdirs()) {
				bRet = false;
			}
		}
		// Both databases are closed before returning, whatever the result.
		CloseDB();
		return bRet;
	}
	
	public void CloseDB() {
		mDict1Helper.CloseDataBase();
		mDict2Helper.CloseDataBase();
	}

	public void AnalyseDB() {
		mDict1Helper.analyseDB();
		mDict2Helper.analyseDB();
	}

	public void onPause() {
		if (mParent != null) {
			SharedPreferences.Editor editor = mParent.getSharedPreferences("MainActivity", Activity.MODE_PRIVATE).edit();
			editor.putInt("TotalLookup", miLookupCount);
			editor.putInt("TotalListen", miListenCount);
			editor.putBoolean("Rated", mbRated);
			editor.putBoolean("Shared", mbShared);
			// commit writes synchronously; the keys must match those read in onResume.
			editor.commit();
			CloseDB();
		}
	}

	protected void onResume() {
		if (mParent != null) {
			SharedPreferences to_sp = mParent.getSharedPreferences("MainActivity", Activity.MODE_PRIVATE);
			miLookupCount = to_sp.getInt("TotalLookup", 0);
			miListenCount = to_sp.getInt("TotalListen", 0);
			mbRated = to_sp.getBoolean("Rated", false);
			mbShared = to_sp.getBoolean("Shared", false);
		}
	}

	/**
	 * Codes 0 and 1 are ignored; dictionaries are never cleared here.
	 */
	public void DeleteAll(int iDictType) {
		switch (iDictType) {
		case 2:
			mHisHelper.RemoveAllHistory();
			break;
		case 3:
			mHisHelper.RemoveAllFavorite();
			break;
		}
	}

	public native void showSigner();
	public native void AESDecrypt(String sEncryptedString, byte[] outByteArray);
	public native String AESEncrypt(String plainTextString);
	public native String AESEncryptHex(String plainText);
	public native int GetSound(String prefix, String audio_folder, String data_folder, String extractedZipName);
	
	static {
		// Runs when the class initializes, before any constructor, so the native showSigner call
		// in the constructor can resolve.
		System.loadLibrary("getData");
	}

	/**
	 * Same fifteen-step rule as lookups, counted separately.
	 */
	public void UpListenCount() {
		miListenCount += 1;
		Log.d("in-app review","miListenCount = " + miListenCount);
		if (miListenCount % 15 == 0)
			openRateDialog();
	}
	/**
	 * The cast requires the parent passed to the constructor to be a MainActivity whenever a
	 * prompt can fire.
	 */
	private void openRateDialog() {
		if (!mbRated) {
			((MainActivity)mParent).showRateApp();
			mbRated = true;
		}
	}
}
