/*
 * Shows the messages of one category and level, loaded from the database, as swipeable pages, and
 * lets the user copy the visible message, open it in the SMS app, share it, step back and forth or
 * jump to a random page. onCreate reads the "category" and "level" extras and starts intitialData,
 * whose worker thread fills arrSMS through getQuestionByLevel and then posts SUCCESS or FAILURE to
 * handler. The handler runs on the main thread and attaches MyAdapter over arrSMS to the pager.
 * From then on onPageSelected keeps index and the page counter in step with the visible page, and
 * onClick reads index to pick the message. A checkbox stores the "isshow" preference, which hides
 * the help overlay on later launches.
 */
package com.belviren.software.sms.english;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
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
import com.belviren.software.sms.english.model.PracticeModel;
import com.belviren.software.sms.english.model.QuestionModel;
import com.belviren.software.sms.english.model.SMSModel;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class SMSScreen extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";
	/**
	 * Starts in test mode. setDisplayMode switches it to result mode, which changes what
	 * showDialog does.
	 */
	private int diplayMode = DISPLAY_MODE_TEST;
	private PracticeModel practice = new PracticeModel();
	private MyAdapter mAdapter;
	private ViewPager mPager;
	private ViewPager mResultPager;
	private ProgressBar prgLoading;
	private ArrayList<SMSModel> arrSMS = new ArrayList<SMSModel>();
	private ArrayList<Integer> arrUserAnswer = new ArrayList<Integer>();
	private TextView lblTime, lblHeader;
	private ImageView btnClose, btnRefresh, btnDone, btnSMS, btnShare, btnPrevious, btnNext;

	private RelativeLayout layoutHelp;
	private CheckBox cbxDontShow;

	private AdView adView;
	private LinearLayout mainLayout;

	private int index;

	public static final int DISPLAY_MODE_TEST = 0;
	public static final int DISPLAY_MODE_RESULT = 1;
	/**
	 * Static, so one timer is shared by every instance of this screen. The exit paths in onKeyDown
	 * cancel it and clear it, so later null checks skip it.
	 */
	private static Timer t;
	/**
	 * time, question and selectedCategory are read only by retest, which passes them as extras to
	 * a new instance.
	 */
	private int time = 5;
	private int question = 15;
	private String selectedCategory = "";
	long starttime = 0;
	int count = 0;

	String category = "";
	String level = "";

	int numberQuestions1 = 15;
	int numberQuestions2 = 15;
	int numberQuestions3 = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_paractice_screen);

		lblHeader = (TextView) findViewById(R.id.lbl_header);
		prgLoading = (ProgressBar) findViewById(R.id.prg_loading);
		btnClose = (ImageView) findViewById(R.id.btn_close);
		btnDone = (ImageView) findViewById(R.id.btn_done);
		btnRefresh = (ImageView) findViewById(R.id.btn_refresh);

		cbxDontShow = (CheckBox) findViewById(R.id.cbxDontShow);
		lblTime = (TextView) findViewById(R.id.lbl_clock);
		btnSMS = (ImageView) findViewById(R.id.btn_sms);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		btnPrevious = (ImageView) findViewById(R.id.btn_previous);
		btnNext = (ImageView) findViewById(R.id.btn_next);

		Bundle b = getIntent().getExtras();

		if (b != null) {
			 // Bundle.getString returns null for a missing key, so level can be null here. The
			 // null check below skips the header, and in the worker a null level throws inside the
			 // try and is reported as FAILURE.
			 category = b.getString("category");
			 level = b.getString("level");
		}

		if (level != null && level.trim().length() > 0) {
			lblHeader.setText(level);
		}

		cbxDontShow.setOnCheckedChangeListener(this);

		btnDone.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnSMS.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		layoutHelp = (RelativeLayout) findViewById(R.id.layout_help);
		mResultPager = (ViewPager) findViewById(R.id.pager_result);

		// Defaults to false, so the help overlay shows until the user ticks the checkbox.
		boolean isShowHelp = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isshow", false);
		if (isShowHelp) {
			layoutHelp.setVisibility(View.INVISIBLE);
		}

		// index follows the visible page and selects which message the copy, SMS and share buttons
		// act on. It starts from the "index" extra, or 0 if that extra is absent, and the pager
		// opens on that page.
		index = this.getIntent().getIntExtra("index", 0);

		// Loading runs on a worker thread. The pager is only set up when the handler receives
		// SUCCESS, so mPager stays null until then and the paging buttons do nothing.
		intitialData();
		addGoogleAdmod();
	}

	private void addGoogleAdmod() {
		// Builds a banner ad and adds it into ad_layout. The request marks the emulator as a test
		// device, and onDestroy releases the view.
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

		mainLayout = (LinearLayout) findViewById(R.id.ad_layout);
		mainLayout.addView(adView);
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
	 * Created on the main thread, so handleMessage runs there and can change views, which the
	 * worker thread must not do. The progress bar is hidden for both outcomes.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			prgLoading.setVisibility(View.INVISIBLE);
			if (msg.what == SUCCESS) {
				// The adapter holds the same arrSMS list the worker filled, so the pager, the
				// counter and the buttons all read one list.
				mAdapter = new MyAdapter(SMSScreen.this.getSupportFragmentManager(), arrSMS, SMSScreen.this, SMSFragment.QUESTION_ANSWER);
				mPager = (ViewPager) findViewById(R.id.pager);
				mPager.setAdapter(mAdapter);
				mPager.setCurrentItem(index);
				mPager.setOnPageChangeListener(SMSScreen.this);

				// Counter text: index 2 with 10 messages gives "3", then the "of" string, then
				// "10".
				lblTime.setText(String.valueOf(index + 1) + " " + getResources().getString(R.string.of) + " " + String.valueOf(arrSMS.size()));

			} else {
				// FAILURE means the worker threw, for example from the database query or on a null
				// level.
				Toast.makeText(SMSScreen.this, getResources().getString(R.string.there_is_enough_question), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	private void intitialData() {

		// Shown here and hidden by the handler once the worker reports back.
		prgLoading.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {
			public void run() {
				try {

					// With an empty level no query runs and SUCCESS is still posted. The pager
					// then opens with zero pages and the counter reads "1", the "of" string, then
					// "0".
					if (!level.equals("")) {
						getQuestionByLevel(category, level);
					}

					Message mesg = new Message();
					mesg.what = SUCCESS;
					handler.sendMessage(mesg);

				} catch (Exception ex) {
					Message mesg = new Message();
					mesg.what = FAILURE;
					handler.sendMessage(mesg);
				}
			}

		}).start();
	}

	private void getQuestionByLevel(String category, String level) {
		MyDatabase myData = new MyDatabase(getApplicationContext());
		myData.open();

		// Replaces the list reference rather than filling the old list. This runs before SUCCESS
		// is posted, so the handler sees the new list.
		arrSMS = (ArrayList<SMSModel>) myData.getAllSMSByLevel(category, level);

		myData.close();

	}

	public void onPageScrollStateChanged(int arg0) {

	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.i("PracticeScreen", "select page: " + String.valueOf(position));
		// Runs both for swipes and for the animated moves the buttons request, which keeps index
		// on the visible page.
		index = position;
		lblTime.setText(String.valueOf(index + 1) + " " + getResources().getString(R.string.of) + " "
				+ String.valueOf(arrSMS.size()));

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each branch is a separate if keyed on the view id. The index < size checks stop the
		// message buttons from reading an empty list.
		if (id == R.id.btn_sms && index < arrSMS.size()) {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			// ACTION_VIEW on an "sms:" URI with no number opens a messaging app, and the
			// "sms_body" extra pre-fills its text.
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", arrSMS.get(index).content);
			startActivity(sendIntent);

		}

		if (id == R.id.btn_share && index < arrSMS.size()) {

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// If the task is later reset from the launcher, the activity picked from the chooser
			// is removed from this task.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			shareIntent.putExtra(Intent.EXTRA_TEXT, arrSMS.get(index).content);

			startActivity(Intent.createChooser(shareIntent, "How do you want to share?"));

		}

		// On page 0 nothing happens. Otherwise the pager animates one page back, which calls
		// onPageSelected.
		if (id == R.id.btn_previous && mPager != null) {

			int currentPage = mPager.getCurrentItem();

			if (currentPage > 0) {
				mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
			}
		}

		if (id == R.id.btn_next && mPager != null) {

			int currentPage = mPager.getCurrentItem();

			// The last page is size - 1. With 10 messages, Next stops at page 9.
			if (currentPage < arrSMS.size() - 1) {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
			}
		}

		if (id == R.id.btn_refresh && mPager != null && arrSMS.size() > 0) {

			Random rand = new Random();
			// nextInt needs a positive bound, so the check above requires at least one message.
			int n = rand.nextInt(arrSMS.size());

			// n can equal the current page. In that case the pager does not move and no page
			// change is reported.
			mPager.setCurrentItem(n, true);

		}

		// Hides the overlay for this session only. The saved preference comes from the checkbox
		// alone.
		if (id == R.id.btn_close) {
			layoutHelp.setVisibility(View.INVISIBLE);
		}

		if (id == R.id.btn_done && index < arrSMS.size()) {

			// Uses the older android.text.ClipboardManager, whose setText places plain text on the
			// system clipboard.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(arrSMS.get(index).content);
			Toast.makeText(SMSScreen.this, getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A missing or blank category asks for confirmation before leaving, and any other
			// category exits at once. Both exits cancel and clear the static timer.
			if (category == null || category.trim().length() == 0) {
				new AlertDialog.Builder(SMSScreen.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.confirm_test_title)
						.setMessage(R.string.confirm_test_content)
						.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();

								if (t != null) {
									t.cancel();
									t = null;
								}

								SMSScreen.this.finish();

							}
						}).setNeutralButton(R.string.resume, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			} else {

				if (t != null) {
					t.cancel();
					t = null;
				}

				this.finish();
			}
			// Returning true consumes the back key, so the default handling does not also finish
			// the activity.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void showDialog(Context context, int type, int content, int btnResult, int btnRetest, int btnExit, int numCorrect,
			int numInCorrect, int numNoAnswer) {

		// In test mode a summary dialog opens. Its btnResult button switches to the result pager
		// and hides the clock, btnExit finishes, and btnRetest only closes the dialog. In result
		// mode the screen finishes straight away.
		if (diplayMode == DISPLAY_MODE_TEST) {
			// Setting Dialog Title
			new AlertDialog.Builder(context)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(type)
					.setMessage(
							getResources().getString(content) + "\n" + getResources().getString(R.string.correct) + numCorrect
									+ "\n" + getResources().getString(R.string.incorrect) + numInCorrect + "\n"
									+ getResources().getString(R.string.noanswer) + numNoAnswer)
					.setPositiveButton(btnResult, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							setDisplayMode(DISPLAY_MODE_RESULT);

							if (t != null) {
								t.cancel();
							}
							lblTime.setVisibility(View.INVISIBLE);

						}
					}).setNegativeButton(btnExit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();

							SMSScreen.this.finish();

						}
					}).setNeutralButton(btnRetest, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					}).show();
		} else {
			this.finish();
		}

	}

	/**
	 * Builds the same counts message as showDialog, with a single button that only closes the
	 * dialog.
	 */
	private void showDialogFinishPractice(Context context, int numCorrect, int numInCorrect, int numNoAnswer, int type, int content, int btnResult) {
		// Setting Dialog Title
		new AlertDialog.Builder(context)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(type)
				.setMessage(
						getResources().getString(content) + "\n" + getResources().getString(R.string.correct) + numCorrect
								+ "\n" + getResources().getString(R.string.incorrect) + numInCorrect + "\n"
								+ getResources().getString(R.string.noanswer) + numNoAnswer)
				.setPositiveButton(btnResult, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).show();
	}

	private void setFavorite(boolean isChecked, int questionIndex) {
		MyDatabase myDB = new MyDatabase(this);
		myDB.open();

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, and both ticking and unticking are saved. onCreate reads
		// this value on the next launch.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("isshow", isChecked);
		editor.commit();

	}

	/**
	 * Message codes that the worker threads post to handler.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;

	public int getAnswer(int questionIndex) {
		// Returns the stored answer at that position, or NO_ANSWER where the list holds null.
		return (arrUserAnswer.get(questionIndex) != null) ? arrUserAnswer.get(questionIndex) : QuestionModel.NO_ANSWER;
	}

	/**
	 * Builds one SMSFragment per message. displayMode is passed to every fragment: QUESTION_ANSWER
	 * on the main pager and USER_ANSWER on the result pager.
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		private ArrayList<SMSModel> arrSMS = new ArrayList<SMSModel>();
		private int displayMode = 0;
		private SMSScreen parent;

		public MyAdapter(FragmentManager fm, ArrayList<SMSModel> arr, SMSScreen parent, int displayMode) {
			super(fm);
			this.arrSMS = arr;
			this.parent = parent;
			this.displayMode = displayMode;
		}

		@Override
		public int getCount() {

			// A null list is treated as zero pages.
			return (arrSMS != null) ? arrSMS.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so
			// this runs only the first time a position is needed.
			return new SMSFragment(parent, parent, arrSMS.get(position), position, arrSMS.size(), displayMode);
		}
	}

	private void setDisplayMode(int displayMode) {
		diplayMode = displayMode;

		// Puts a new adapter over the same list, in USER_ANSWER mode, on the result pager. The
		// result pager is shown and the main pager hidden. mPager must already have been set by
		// the handler.
		mAdapter = new MyAdapter(SMSScreen.this.getSupportFragmentManager(), arrSMS, SMSScreen.this, SMSFragment.USER_ANSWER);
		mResultPager.setAdapter(mAdapter);

		mResultPager.setVisibility(View.VISIBLE);
		mPager.setVisibility(View.INVISIBLE);

	}

	private void retest() {
		this.finish();

		Intent intent = new Intent(getApplicationContext(), SMSScreen.class);

		// Integer division: with time 5 this extra is 0.
		intent.putExtra("time", time / 60);
		intent.putExtra("question", question);
		intent.putExtra("selected_category", selectedCategory);
		startActivity(intent);

	}

}
