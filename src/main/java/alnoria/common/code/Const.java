package alnoria.common.code;

public class Const {
	// Nothing maps resource ids here: the icon is the resource given.
	public static int GetResource(int iResId) {
		return iResId;
	}
}
