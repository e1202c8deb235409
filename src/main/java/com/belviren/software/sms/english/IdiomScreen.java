/*
 * Shows SMS entries one per page in a ViewPager and lets the user toggle the favorite state of the
 * visible entry. onCreate reads the category name, id and start index from the intent, then starts
 * a worker thread. For the favorites category, that thread loads every favorite entry into
 * arrIdioms, then signals the handler. The handler runs on the main thread: it builds the pager,
 * jumps to the start index, and sets the favorite icon. The shared index field starts from the
 * intent, follows page changes, and selects the entry that the favorite button toggles. A help
 * overlay is hidden when the "isshow" preference, written by its checkbox, is true.
 */
package com.belviren.software.sms.english;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.software.sms.english.database.MyDatabase;
import com.belviren.software.sms.english.model.SMSModel;
import com.google.ads.AdSize;

import java.util.ArrayList;

public class IdiomScreen extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, android.widget.CompoundButton.OnCheckedChangeListener{
	private TextView lblHeader;
	private ProgressBar prgLoading;
	private ViewPager mPager;
	private MyAdapter mAdapter; 
	private int screenType = 0;
	private ImageView imgFavorite;
	private ImageView btnClose;
	private RelativeLayout layoutHelp;
    /**
     * Replaced by the worker thread with the loaded list; the adapter shares this same list
     * reference.
     */
    private ArrayList<SMSModel> arrIdioms = new ArrayList<SMSModel>();
    private com.google.ads.AdView adView;
    private LinearLayout mainLayout;
    private CheckBox cbxDontShow;
    private String categoryName;
    private int categoryId;
    private int index;
    private int idiomsId;
    
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_idiom_detail);
        lblHeader = (TextView) findViewById(R.id.lbl_header);
   		prgLoading = (ProgressBar) findViewById(R.id.prg_loading);
   		imgFavorite = (ImageView) findViewById(R.id.img_favorite);
   		btnClose = (ImageView) findViewById(R.id.btn_close);
   		cbxDontShow = (CheckBox) findViewById(R.id.cbxDontShow);
   		cbxDontShow.setOnCheckedChangeListener(this);
   		imgFavorite.setOnClickListener(this);
   		btnClose.setOnClickListener(this);
   		layoutHelp = (RelativeLayout) findViewById(R.id.layout_help);
   		// The default of false means the help overlay stays visible until the user ticks its
   		// checkbox.
   		boolean isShowHelp = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isshow", false);
   		if(isShowHelp)
   		{
   			layoutHelp.setVisibility(View.INVISIBLE);
   		}
		Intent intent = getIntent();
		categoryName = intent.getStringExtra("category");
		categoryId = intent.getIntExtra("categoryid", 0);
		index = intent.getIntExtra("index", 0);
		idiomsId = intent.getIntExtra("idiomid", -1);
		lblHeader.setText(categoryName);
		// The intent extra defaults to 0 when absent, so only an explicit -1 skips loading.
		if(categoryId!=-1)
		{
			intitialData(categoryId);
		}
		addGoogleAdmod();
    }
	
	private void addGoogleAdmod()
	{
		adView = new com.google.ads.AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		// The banner is appended to main_layout, and the emulator is registered as a test device
		// for the request.
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		mainLayout.addView(adView);
		com.google.ads.AdRequest adRequest = new com.google.ads.AdRequest();
		adRequest.addTestDevice(com.google.ads.AdRequest.TEST_EMULATOR);
		adView.loadAd(adRequest);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Opening the practice screen falls through to the superclass call, so default handling
		// still runs.
		switch(item.getItemId())
		{
		 case R.id.menu_practice:
			 Intent intent = new Intent(this, CreatePracticeScreen.class);
			 startActivity(intent);
			 break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true makes the inflated practice menu visible.
		getMenuInflater().inflate(R.layout.option_menu_practice, menu);
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * The handler is created during activity construction on the main thread, so handleMessage
	 * runs there and may touch views.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// The progress bar is hidden for both success and failure.
			prgLoading.setVisibility(View.INVISIBLE);
			if (msg.what == 1) {
				mAdapter = new MyAdapter(getSupportFragmentManager(), arrIdioms);
				Log.i("Idiom Screen: number of idioms : ",
						String.valueOf(arrIdioms.size()));
				mPager = (ViewPager) findViewById(R.id.pager);
				mPager.setAdapter(mAdapter);
				// The start page is set before the listener is attached, so onPageSelected does
				// not fire for it. That is why the icon is updated directly on the next lines.
				mPager.setCurrentItem(index);
				mPager.setOnPageChangeListener(IdiomScreen.this);
				updateFavoriteStatus(arrIdioms.get(index).isFavorite == 1);
			} else {
				Toast.makeText(IdiomScreen.this, "There is no data", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Opens the database on a worker thread and reports back through handler. Any exception sends
	 * what 0, and then the database is not closed. A category id of
	 * ListCategoryScreen.CATEGORY_FAVORITE sets screenType to 1.
	 */
	private void intitialData(final int categoryID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyDatabase db = new MyDatabase(getApplicationContext());
                    db.open();
                    if (categoryID == ListCategoryScreen.CATEGORY_FAVORITE) {
                    	 screenType = 1;
                    	 // The list is assigned before the message is sent, so the handler reads
                    	 // the loaded list.
                    	 arrIdioms = (ArrayList<SMSModel>) db.getAllFavoriteSMS();
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // The database is closed after the message is queued, so the pager can be
                    // built while the connection is still closing.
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
	 * Static, so it holds no reference to the activity, only to the list passed in.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {

		private ArrayList<SMSModel> arrIdiom = new ArrayList<SMSModel>();

		public MyAdapter(FragmentManager fm, ArrayList<SMSModel> arr) {
			super(fm);
			arrIdiom = arr;
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return arrIdiom != null ? arrIdiom.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions that have no fragment yet, and
			// each new page gets its position and the current list size for its label.
			return new DetailFragment(arrIdiom.get(position), position, arrIdiom.size());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeping index in sync makes the favorite button act on the page now on screen.
		index = position;
		updateFavoriteStatus(arrIdioms.get(position).isFavorite == 1);
	}
   
    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.btn_close)
    	{
    		layoutHelp.setVisibility(View.INVISIBLE);
    	}
    	// The bound check makes a click before loading finishes, or on an empty list, do nothing.
    	if(v.getId() == R.id.img_favorite && index < arrIdioms.size())
    	{
    		SMSModel model = arrIdioms.get(index);
    		// Toggles 1 to 0 and any other value to 1. For example, an entry with isFavorite 0
    		// becomes 1, and setFavorite(true, id) is called. The in-memory flip keeps the icon
    		// right when the user pages back to this entry.
    		model.isFavorite = model.isFavorite == 1 ? 0 : 1;
    		setFavorite(model.isFavorite == 1, model.id);
    		updateFavoriteStatus(model.isFavorite == 1);
    	}
    }
    
    private void setFavorite(boolean isFavorite, int idiomId)
    {
    	// Opens and closes its own database connection on the calling thread for each toggle.
    	MyDatabase database = new MyDatabase(this);
    	database.open();
    	database.setFavorite(idiomId, isFavorite);
    	database.close();
    }
    
    private void updateFavoriteStatus(boolean isFavorite)
    {
    	if(isFavorite)
    	{
    		imgFavorite.setImageResource(R.drawable.favorite);
    	}
    	else
    	{
    		imgFavorite.setImageResource(R.drawable.favorite_normal);
    	}
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pre.edit();
		// The stored flag is read only in onCreate, so ticking the box hides the overlay from the
		// next launch, not now.
		editor.putBoolean("isshow", isChecked);
		editor.commit();
	}
}
