package alnoria.common.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class MainActivity extends Activity {
	BisObject mBisObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBisObject = new BisObject(this);
		mBisObject.checkDB();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mBisObject.onResume();
	}

	@Override
	protected void onPause() {
		mBisObject.onPause();
		super.onPause();
	}

	// Stands in for the store's in-app review, which can't be had here: a plain dialog asks for a rating.
	public void showRateApp() {
		new AlertDialog.Builder(this).setMessage("Please rate this app.").setPositiveButton(android.R.string.ok, null).show();
	}
}
