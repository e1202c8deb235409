/*
 * Lists SMS entries for the category named in the launching Intent, whose categoryID and
 * categoryName extras onCreate reads. Loading runs on a worker thread; only the CATEGORY_FAVORITE
 * id fetches data, the favorite SMS, and that id also switches screenType to TYPE_FAVORITE. The
 * worker replaces arrIdioms and posts to handler, which rebuilds the adapter and shows the count.
 * Typing filters arrIdioms into arrSearch, and status then tells onItemClick how to turn a tapped
 * row into the index passed to IdiomScreen.
 */
package com.belviren.software.sms.english;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.software.sms.english.adapter.IdiomsAdapter;
import com.belviren.software.sms.english.database.MyDatabase;
import com.belviren.software.sms.english.model.IdiomsDTO;
import com.belviren.software.sms.english.model.SMSModel;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ListIdiomsScreen extends Activity implements
		AdapterView.OnItemClickListener, TextWatcher {
	/**
	 * Entries shown when not searching; starts empty and is replaced by the loader thread.
	 */
	private ArrayList<SMSModel> arrIdioms = new ArrayList<SMSModel>();
	/**
	 * Holds the same SMSModel references as arrIdioms, not copies, which lets onItemClick find a
	 * match's position with indexOf.
	 */
	private ArrayList<SMSModel> arrSearch = new ArrayList<SMSModel>();
	private ArrayList<SMSModel> arrAll = new ArrayList<SMSModel>();
	private TextView lblHeader;
	private ListView lstIdioms;
	private ProgressBar prgLoading;

	private TextView lblCount;
	private int categoryId;
	private String categoryName;

	private EditText edtSearch;
	private int status;
	public final static int STATUS_VIEW = 0;
	public final static int STATUS_SEARCHING = 1;
	/**
	 * Becomes TYPE_FAVORITE only when the favorites id is loaded; decides how onItemClick builds
	 * its extras.
	 */
	private int screenType = TYPE_NORMAL;
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_FAVORITE = 1;

	private AdView adView;
	/* Your ad unit id. Replace with your actual ad unit id. */
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private LinearLayout mainLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_list_idioms_screen);

		lstIdioms = (ListView) findViewById(R.id.list_idioms);
		prgLoading = (ProgressBar) findViewById(R.id.prg_loading);
		lblHeader = (TextView) findViewById(R.id.lbl_header);
		lblCount = (TextView) findViewById(R.id.lbl_count);
		edtSearch = (EditText) findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(this);

		lstIdioms.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		categoryId = intent.getIntExtra("categoryID", -1);
		// The categoryName extra must be present, since toString is called on it directly; the
		// favorites menu in ListCategoryScreen supplies it.
		categoryName = intent.getCharSequenceExtra("categoryName").toString();
		lblHeader.setText(categoryName);
		// -1 is the default when no categoryID was passed; then nothing loads and rows get no
		// click listener.
		if (categoryId != -1) {
			intitialData(categoryId);
			// This adapter wraps the initial empty list; handler replaces it once loading
			// finishes.
			IdiomsAdapter adapt = new IdiomsAdapter(this, arrIdioms);
			lstIdioms.setAdapter(adapt);
			lstIdioms.setOnItemClickListener(this);
		}
		// Hidden at once, before the worker has finished.
		prgLoading.setVisibility(View.INVISIBLE);
		
		addGoogleAdmod();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.option_menu_practice, menu);
		return true;
	}
	
	/**
	 * Only the practice item is handled; every item still reaches the default handling.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Intent intent;
		// Handle menu item click
		switch (item.getItemId()) {

		
		case R.id.menu_practice:
			intent = new Intent(this, CreatePracticeScreen.class);
			startActivity(intent);
			break;

		}

		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Appends a banner to main_layout and requests an ad with the emulator registered as a test
	 * device.
	 */
	private void addGoogleAdmod(){
		// Create an ad.
	    adView = new AdView(this, AdSize.BANNER, ADMOB_ID);

	    // Add the adView to it
	    mainLayout = (LinearLayout)findViewById(R.id.main_layout);
	    mainLayout.addView(adView);

	    // Initiate a generic request to load it with an ad
	    AdRequest adRequest = new AdRequest();
	    adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	    adView.loadAd(adRequest);
	}
	
	@Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	}

	/**
	 * For any id other than CATEGORY_FAVORITE the list is left as it was, but what 1 is still
	 * sent, so handler shows the existing list and its count. arrIdioms is set before the message,
	 * so handler reads the new list.
	 */
	private void intitialData(final int categoryID) {
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					MyDatabase db = new MyDatabase(ListIdiomsScreen.this);
					db.open();
					if (categoryID == ListCategoryScreen.CATEGORY_FAVORITE) {
						screenType = TYPE_FAVORITE;
						arrIdioms = (ArrayList<SMSModel>) db.getAllFavoriteSMS();
					}

					Message msg = new Message();
					msg.what = 1;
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
	 * Handled on the UI thread: what 1 rebinds arrIdioms and writes its size in parentheses,
	 * "(12)" for twelve entries; what 0, sent when loading throws, shows a toast.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			prgLoading.setVisibility(View.INVISIBLE);
			if (msg.what == 1) {
				IdiomsAdapter adapt = new IdiomsAdapter(
						ListIdiomsScreen.this, arrIdioms);
				lstIdioms.setAdapter(adapt);
				lstIdioms.setVisibility(View.VISIBLE);
				lblCount.setText("(" + String.valueOf(arrIdioms.size()) + ")");
			} else {
				Toast.makeText(ListIdiomsScreen.this, "There is no data",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Reads a whole asset into a String sized from available() with one read; returns null on
	 * IOException.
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
	 * Parses idioms.xml into an IdiomsDTO with Simple XML, returning null on any failure.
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

	/**
	 * Normal screens pass the tapped index, or 0 while a search is active. Favorites map a search
	 * hit back to its arrIdioms position: with arrIdioms [a, b, c] and only c matching, tapping
	 * row 0 gives indexOf(c) = 2. Every branch also passes a category name and id.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
		Intent intent = new Intent(this, IdiomScreen.class);

		if (screenType == TYPE_NORMAL) {
			if (status == STATUS_VIEW) {
				intent.putExtra("index", index);
				intent.putExtra("category", this.categoryName);
				intent.putExtra("categoryid", this.categoryId);
			} else {
				intent.putExtra("index", 0);
				intent.putExtra("category", this.categoryName);
				intent.putExtra("categoryid", this.categoryId);
			}
		} else {
			intent.putExtra("index", status == STATUS_SEARCHING ? arrIdioms.indexOf(arrSearch.get(index)) : index);
			intent.putExtra("category", getResources().getString(
					R.string.favorite));
			intent.putExtra("categoryid", ListCategoryScreen.CATEGORY_FAVORITE);
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * A non-empty key filters; clearing the box rebuilds an adapter over the full arrIdioms.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		Log.i("search", key);
		if (key.length() > 0) {
			status = STATUS_SEARCHING;
			search(key);
		} else {
			status = STATUS_VIEW;
			IdiomsAdapter adapt = new IdiomsAdapter(this, arrIdioms);
			lstIdioms.setAdapter(adapt);
		}
	}

	/**
	 * Case-insensitive substring match on each entry's content; matches keep their order from
	 * arrIdioms.
	 */
	private void search(String key) {
		arrSearch = new ArrayList<SMSModel>();

		for (SMSModel model : arrIdioms) {
			if (model.content.toLowerCase().contains(key.toLowerCase())) {
				arrSearch.add(model);
			}
		}

		IdiomsAdapter adapt = new IdiomsAdapter(this, arrSearch);
		lstIdioms.setAdapter(adapt);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}
}
