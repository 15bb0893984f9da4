package alnoria.common.code;

/**
 * Pairs a word with the integer type of its dictionary.
 */
public class WordInfo {
	String mWord;
	public int iDictType;

	public WordInfo(String strWord, int iDictType) {
		mWord = strWord;
		this.iDictType = iDictType;
	}

	public String getWord() {
		return mWord;
	}
}
