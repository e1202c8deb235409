/*
 * Main menu that sends the user to a category list, a store search, or a rate prompt. Four buttons
 * open ListCategoryScreen with a "category" extra of 1 to 4, and a fifth opens a store search
 * page. On creation it makes sure the sms.db database file exists by copying it from the assets
 * when it cannot be opened, and it adds a banner ad. The back key opens a rating dialog instead of
 * leaving, and only that dialog's decline button finishes the activity.
 */
package com.belviren.software.sms.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class HomeScreen extends Activity implements View.OnClickListener {

	private RelativeLayout btnElementary;
	private RelativeLayout btnIntermediate;
	private RelativeLayout btnAdvance;
	private RelativeLayout btnPractice;
	private RelativeLayout btnOtherApp;
	private com.google.ads.AdView adView;
	private LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_main_menu);
		btnElementary = (RelativeLayout) findViewById(R.id.elementary_button);
		btnIntermediate = (RelativeLayout) findViewById(R.id.intermediate_button);
		btnAdvance = (RelativeLayout) findViewById(R.id.advance_button);
		btnPractice = (RelativeLayout) findViewById(R.id.practice_button);
		btnOtherApp = (RelativeLayout) findViewById(R.id.other_app_button);

		btnElementary.setOnClickListener(this);
		btnIntermediate.setOnClickListener(this);
		btnAdvance.setOnClickListener(this);
		btnPractice.setOnClickListener(this);
		btnOtherApp.setOnClickListener(this);

		// Any failure to probe or copy the database is only printed, so the menu still opens.
		try {
			checkDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addGoogleAdmod();
	}

	@Override
	public void onClick(View v) {
		int selectedId = v.getId();
		// The category intent is built before the switch. Each of the four category buttons only
		// adds its number to it.
		Intent intent = new Intent(HomeScreen.this, ListCategoryScreen.class);
		switch (selectedId) {
		case R.id.elementary_button:
			intent.putExtra("category", 1);
			break;
		case R.id.intermediate_button:
			intent.putExtra("category", 2);
			break;
		case R.id.advance_button:
			intent.putExtra("category", 3);
			break;
		case R.id.practice_button:
			intent.putExtra("category", 4);
			break;
		}
		// For this button the category intent is replaced with a view intent, so no "category"
		// extra is sent.
		if (selectedId == R.id.other_app_button) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://play.google.com/store/search?q=pub:Sample Apps"));
		}
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity stays open until the user
		// answers the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogConfirm(R.string.title_rate, R.string.content_rate,
					R.string.rate, R.string.no_thank);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void addGoogleAdmod() {
		// The banner is placed in the ad_layout container, and the emulator is registered as a
		// test device for the request.
		adView = new com.google.ads.AdView(this, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");
		mainLayout = (LinearLayout) findViewById(R.id.ad_layout);
		mainLayout.addView(adView);
		com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
		adRequest.addTestDevice(com.google.ads.AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {
		// The null check covers a destroy that happens before the ad view was created.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	private void showDialogConfirm(int title, int content, int btnRate,
			int btnNoThank) {
		// The rate action is wired to the negative button and the decline action to the positive
		// button.
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
				.setMessage(content)
				.setNegativeButton(btnRate, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Rating cancels the dialog and opens the app's store page; the
								// menu activity itself stays open.
								startActivity(new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("market://details?id=com.belviren.software.sms.english")));
							}
						}).setPositiveButton(btnNoThank, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining is the only path here that closes the menu after the back key.
						finish();
					}
				}).show();
	}

	// Copies the bundled database from the assets when it cannot be opened.
	void checkDB() throws Exception {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = "/data/data/com.belviren.software.sms.korean/app_databases/sms.db";
			// Opening read-write only checks that the file exists and is usable; the handle is
			// closed straight away.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
			Log.d("opendb", "EXIST");
			checkDB.close();

		} catch (Exception e) {
			// Any exception from opening leads to a fresh copy from the assets.
			ContextWrapper cw = new ContextWrapper(
					getApplicationContext());

			// getDir("databases") returns the app-private directory named "app_databases",
			// creating it if needed.
			File directory = cw.getDir("databases",
					Context.MODE_PRIVATE);
			File dbFile = new File(directory, "sms.db");

			AssetManager amg = getApplicationContext().getAssets();
			// FileOutputStream truncates any existing sms.db before the copy starts.
			OutputStream os = new FileOutputStream(dbFile);
			byte[] b = new byte[100];
			InputStream is = amg.open("sms.db");
			int r = 0;
			// The loop reads in chunks of at most 100 bytes and writes only the r bytes actually
			// read, so the last chunk is not padded. For example, a 250-byte asset is written as
			// 100, 100 and 50 bytes. A copy failure propagates to the catch in onCreate.
			while ((r = is.read(b)) != -1) {
				os.write(b, 0, r);
			}
			Log.i("DATABASE_HELPER", "Copying the database ");
			is.close();
			os.close();
		}
	}
}
