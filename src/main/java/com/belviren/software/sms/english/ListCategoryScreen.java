/*
 * Shows the levels of one fixed SMS category, read from an SQLite database on a worker thread,
 * with a search box that filters them in memory. onCreate binds the views and calls intitialData,
 * which runs checkDB to copy the bundled database out of the assets when it cannot be opened, then
 * stores the category's levels in arrLevel and posts a Message to handler, which builds the
 * LevelAdapter on the UI thread. The status field, set by afterTextChanged, tells onItemClick
 * whether a tapped index refers to arrSearch or arrLevel before SMSScreen opens.
 */
package com.belviren.software.sms.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.software.sms.english.adapter.IdiomsAdapter;
import com.belviren.software.sms.english.adapter.LevelAdapter;
import com.belviren.software.sms.english.database.MyDatabase;
import com.belviren.software.sms.english.model.CategoryDTO;
import com.belviren.software.sms.english.model.IdiomsDTO;
import com.belviren.software.sms.english.model.LevelModel;
import com.belviren.software.sms.english.model.SMSModel;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Home screen of app
 * 
 */
public class ListCategoryScreen extends Activity implements
		AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {
	/**
	 * Full level list for the current category; the loader thread replaces it wholesale, and
	 * handler, search and onItemClick read it.
	 */
	private ArrayList<LevelModel> arrLevel = new ArrayList<LevelModel>();
	private TextView lblTitle;
	private ListView lstLevel;
	private ProgressBar prgLoading;
	private LevelAdapter adapt;
	private ImageView btnCategory;
	/**
	 * Category name used both as the database query key and as the extra passed to SMSScreen;
	 * onCreate fixes it to one value.
	 */
	private String category;
	private int icon = R.drawable.love;

	private IdiomsAdapter adaptIdioms;
	private ArrayList<SMSModel> arrIdioms;
	private ArrayList<SMSModel> arrSearchIdioms;

	private ListView lstIdioms;
	/**
	 * Holds STATUS_VIEW or STATUS_SEARCHING; its default of 0 equals STATUS_VIEW.
	 */
	private int status;
	private int categoryID;
	public final static int STATUS_VIEW = 0;
	public final static int STATUS_SEARCHING = 1;

	public final static int MODE_LISTVIEW = 0;
	public final static int MODE_CATEGORY = 1;
	/**
	 * Negative sentinel ids sent as the categoryID extra in place of a real category;
	 * ListIdiomsScreen loads favorites only when it receives CATEGORY_FAVORITE.
	 */
	public final static int CATEGORY_FAVORITE = -1000;
	public final static int CATEGORY_SEARCH_IDIOMS = -2000;
	public final static int CATEGORY_LIST_ALL_IDIOMS = -3000;

	/**
	 * Filtered copies of arrLevel built by search; onItemClick indexes into it only while status
	 * is STATUS_SEARCHING.
	 */
	private ArrayList<LevelModel> arrSearch = new ArrayList<LevelModel>();

	private int displayMode = MODE_CATEGORY;
	private ImageView btnDisplayMode;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	public static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private LinearLayout mainLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the keyboard closed on entry even though the screen has a search field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_home_screen);

		lblTitle = (TextView) findViewById(R.id.lbl_title);

		btnCategory = (ImageView) findViewById(R.id.btn_category);
		btnCategory.setOnClickListener(this);

		category = "Cute SMS";
		// Overrides the field's initial drawable; every LevelAdapter built here, in handler and in
		// search, gets this icon.
		icon = R.drawable.sms_icon;
		lblTitle.setText(category);

		lstLevel = (ListView) findViewById(R.id.list_category);
		prgLoading = (ProgressBar) findViewById(R.id.prg_loading);
		lstLevel.setOnItemClickListener(this);
		((EditText) findViewById(R.id.edt_search)).addTextChangedListener(this);

		// The header button is reused as a link to the publisher's other apps, see onClick.
		btnCategory.setImageResource(R.drawable.more_app);
		// Loading starts before the ad is added; results arrive later through handler.
		intitialData();
		
		addGoogleAdmod();
	}

	/**
	 * Copies the english_test.db asset into f in 1024-byte chunks, stopping when read returns 0 or
	 * -1.
	 */
	private void copyDatabase(File f) throws IOException {
		InputStream is = getAssets().open("english_test.db");
		OutputStream fs = new FileOutputStream(f);

		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) > 0) {
			fs.write(buffer, 0, length);
		}

		fs.flush();
		fs.close();
		is.close();
	}

	/**
	 * Appends a banner to main_layout, so it sits after the layout's existing children, and
	 * requests an ad with the emulator registered as a test device.
	 */
	private void addGoogleAdmod() {
		// Create an ad.
		adView = new AdView(this, AdSize.BANNER, ADMOB_ID);

		// Add the adView to it
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mainLayout.addView(adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {

		// The null check covers an activity destroyed before addGoogleAdmod set the view.
		if (adView != null)
			adView.destroy();

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.layout.option_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent i;
		Resources res;
		String categoryName;
		int categoryId;

		// Handle menu item click
		switch (item.getItemId()) {

		case R.id.menu_favorite:
			// Show favorite idioms
			categoryId = CATEGORY_FAVORITE;
			res = getResources();
			categoryName = res.getString(R.string.favorite);

			i = new Intent(this, ListIdiomsScreen.class);
			i.putExtra("categoryID", categoryId);
			i.putExtra("categoryName", categoryName);

			startActivity(i);
			break;

		// share this app to other's friend
		case R.id.menu_share:
			// Plain-text send intent, wrapped below in a chooser so the user picks the target app.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			// Get content of this app from string.xml
			String shareBody = getResources().getString(
					R.string.share_content);

			// get subject and body of app
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
					.getString(R.string.share_subject));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			// share app
			startActivity(Intent.createChooser(sharingIntent, getResources()
					.getString(R.string.share_via)));

			break;

		// Practice this application
		case R.id.menu_practice:
			Intent intent = new Intent(this, CreatePracticeScreen.class);
			startActivity(intent);
			break;

		}

		// Every branch still falls through to the default handling after acting.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Alert with a single button that only dismisses it; title, message and button text are string
	 * resource ids.
	 */
	private void showDialog(int title, int mess, int buttonName) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(android.R.drawable.ic_dialog_alert);
		alert.setTitle(title);
		alert.setMessage(mess);
		alert.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows the rate dialog; the screen closes only through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialogConfirm(R.string.title_rate, R.string.content_rate,
					R.string.rate, R.string.no_thank);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rate prompt: the negative button opens this package's store listing and leaves the activity
	 * open, while the positive button dismisses and calls finish.
	 */
	private void showDialogConfirm(int title, int content, int btnRate,
			int btnNoThank) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton(btnRate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				// Open in store to rate this app
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.belviren.software.sms.english"));
				startActivity(intent);
			}
		});

		builder.setPositiveButton(btnNoThank, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				finish();
			}
		});

		builder.show();
	}

	/**
	 * doInBackground delegates to importDB, which opens and closes a MyDatabase on a further
	 * thread of its own; onPostExecute then reloads the list through intitialData.
	 */
	private class ImportDBAsynctask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			importDB();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected void onPostExecute(String result) {

			intitialData();

		}

	}

	/**
	 * Opens and immediately closes a MyDatabase on a new thread, ignoring any exception; the
	 * method returns as soon as the thread starts.
	 */
	private void importDB() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					MyDatabase db = new MyDatabase(ListCategoryScreen.this);
					synchronized (db) {
						db.open();
						db.close();

					}
				} catch (Exception e) {

				}

			}
		}).start();
	}

	/**
	 * arrLevel is assigned before the message is sent, so handler sees the new list when it
	 * handles what 1; any failure, including one from checkDB, sends what 0, which only hides the
	 * progress bar.
	 */
	public void intitialData() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					checkDB();
					MyDatabase db = new MyDatabase(ListCategoryScreen.this);
					db.open();
					Message msg = new Message();
					msg.what = 1;
					arrLevel = (ArrayList<LevelModel>) db
							.getAllLevelByCategory(category);
					handler.sendMessage(msg);
					db.close();
				} catch (Exception e) {

					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * Created along with the activity on the UI thread, so handleMessage runs there. what 1 shows
	 * arrLevel; what 1000 shows a toast and, from a background thread, waits 3000 ms before
	 * calling intitialData again; other values only hide the progress bar.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			prgLoading.setVisibility(View.INVISIBLE);
			if (msg.what == 1) {
				adapt = new LevelAdapter(ListCategoryScreen.this, arrLevel,
						icon);
				// The field adapt keeps this full-list adapter so afterTextChanged can restore it
				// when the search box is cleared.
				lstLevel.setAdapter(adapt);
				lstLevel.setVisibility(View.VISIBLE);

			}
			if (msg.what == 1000) {
				Toast.makeText(ListCategoryScreen.this, "import end",
						Toast.LENGTH_SHORT).show();

				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						intitialData();
					}
				});

				th.start();
			}
		}
	};

	/**
	 * Any failure to open the database read-write at the fixed path counts as a missing file.
	 * getDir names its folder app_databases, matching that path's last directory, and the sms.db
	 * asset is streamed into it in 100-byte chunks; a failure during the copy propagates to
	 * intitialData.
	 */
	void checkDB() throws Exception {
		try {
			String path = "/data/data/com.belviren.software.sms.english/app_databases/";

			String name = "sms.db";
			String myPath = path + name;

			SQLiteDatabase dbe = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);

			Log.d("opendb", "EXIST");
			dbe.close();

		} catch (Exception e) {

			// Database missing: copy it from the assets
			File directory = this.getApplicationContext().getDir("databases",
					Context.MODE_PRIVATE);
			File dbFile = new File(directory, "sms.db");

			AssetManager am = getApplicationContext().getAssets();
			OutputStream os = new FileOutputStream(dbFile);
			byte[] b = new byte[100];
			int r;

			InputStream is = am.open("sms.db");
			while ((r = is.read(b)) != -1)
				os.write(b, 0, r);

			Log.i("DATABASE_HELPER", "Copying the database ");

			is.close();
			os.close();// close the stream
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int index, long row) {
		String level;
		if (status == STATUS_SEARCHING) {
			level = arrSearch.get(index).category;
		} else {
			// Both lists hold LevelModel values with category set, so the same field serves either
			// mode.
			level = arrLevel.get(index).category;
		}
		Intent intent = new Intent(this, SMSScreen.class);
		intent.putExtra("category", category);
		// SMSScreen receives the category name, and the level's category value as the level.
		intent.putExtra("level", level);
		startActivity(intent);

	}

	/**
	 * Sizes the buffer from available() and fills it with a single read, then decodes it with the
	 * platform default charset; returns null if opening or reading throws.
	 */
	private String readAssetFile(String path) {
		AssetManager assetManager = getAssets();
		String buf = null;
		try {
			InputStream is = assetManager.open(path);
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			// Convert the buffer into a string.
			buf = new String(buffer);

		} catch (IOException e) {

			e.printStackTrace();
		}
		return buf;
	}

	/**
	 * Parses categories.xml with Simple XML into a CategoryDTO; any failure, including a null
	 * string from readAssetFile, yields null.
	 */
	private CategoryDTO getArrCategories() {
		CategoryDTO result = null;
		try {
			Serializer serializer = new Persister();
			String data = readAssetFile("categories.xml");

			result = serializer.read(CategoryDTO.class, data);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same parsing for idioms.xml into an IdiomsDTO, logging the raw text first; returns null on
	 * failure.
	 */
	private IdiomsDTO getArrIdioms() {
		IdiomsDTO result = null;
		try {
			Serializer serializer = new Persister();
			String data = readAssetFile("idioms.xml");
			Log.i("data", data);
			result = serializer.read(IdiomsDTO.class, data);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void afterTextChanged(Editable s) {

		String key = s.toString();
		Log.i("search", key);
		// A non-empty key switches to search mode; an empty one reinstalls the stored full-list
		// adapter without rebuilding it.
		if (key.length() > 0) {

			status = STATUS_SEARCHING;
			search(key);
		} else {
			status = STATUS_VIEW;
			lstLevel.setAdapter(adapt);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Case-insensitive substring match on each level's category: the key "Lo" matches "love".
	 * Matches are new LevelModel copies holding name and category, and the local adapter shadows
	 * the field, so the full-list adapter stays available for restoring.
	 */
	private void search(String key) {
		arrSearch = new ArrayList<LevelModel>();

		for (LevelModel model : arrLevel) {
			if (model.category.toLowerCase().contains(key.toLowerCase())) {
				LevelModel item = new LevelModel();
				item.name = model.name;
				item.category = model.category;
				arrSearch.add(item);
			}
		}

		LevelAdapter adapt = new LevelAdapter(this, arrSearch, icon);
		lstLevel.setAdapter(adapt);
	}

	@Override
	public void onClick(View v) {
		// The header button opens a store search for the publisher's apps.
		if (v.getId() == R.id.btn_category) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("http://play.google.com/store/search?q=pub:Example Apps"));
			startActivity(intent);
		}
	}
}
