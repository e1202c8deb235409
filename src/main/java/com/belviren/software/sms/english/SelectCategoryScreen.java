/*
 * Lets the user choose which categories are included and saves the choice as preferences. onCreate
 * sets the select-all icon from "is_selected_all" and starts intitialData. Its worker thread loads
 * every category, marks them from the saved "selected_categories" list (or marks all when nothing
 * is saved), stores the recomputed all-selected flag and posts to handler, which shows the list.
 * Row taps and the select-all button change the selected flags and keep isSelectedAll and its icon
 * in step. The back button writes the selection as newline-separated ids and names and returns
 * RESULT_OK, or refuses while nothing is selected.
 */
package com.belviren.software.sms.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belviren.software.sms.english.adapter.SelectCategoryAdapter;
import com.belviren.software.sms.english.database.MyDatabase;
import com.belviren.software.sms.english.model.CategoryModel;

import java.util.ArrayList;

public class SelectCategoryScreen extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView btnBack, btnSelectAll;
	private ListView lvCategory;
	private SelectCategoryAdapter adapt;
	private ArrayList<CategoryModel> arrCategory;
	private ProgressBar prgLoading;
	/**
	 * When true, back() saves every category, whatever its own flag.
	 */
	private boolean isSelectedAll = false;
	/**
	 * Category ids parsed from the saved preference. The list is built only when that preference
	 * is non-blank.
	 */
	private ArrayList<String> arrSelectedCategory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.select_category_screen);

		btnBack = (ImageView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);

		btnSelectAll = (ImageView) findViewById(R.id.btn_select_all);
		// Defaults to true, which matches the loader selecting every category when no list has
		// been saved.
		isSelectedAll = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_selected_all", true);
		if (isSelectedAll) {
			btnSelectAll.setImageResource(R.drawable.checkbox_checked);
		} else {
			btnSelectAll.setImageResource(R.drawable.checkbox_unchecked);
		}
		btnSelectAll.setOnClickListener(this);

		lvCategory = (ListView) findViewById(R.id.lv_category);
		lvCategory.setOnItemClickListener(this);
		prgLoading = (ProgressBar) findViewById(R.id.prg_loading);

		intitialData();
	}

	private static final int SUCCESS = 1;
	private static final int FAILURE = 0;

	/**
	 * Runs on the main thread, where the list view may be changed. The progress bar hides for both
	 * outcomes.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			prgLoading.setVisibility(View.INVISIBLE);
			if (msg.what == SUCCESS) {
				adapt = new SelectCategoryAdapter(SelectCategoryScreen.this, arrCategory);
				lvCategory.setAdapter(adapt);
				lvCategory.setVisibility(View.VISIBLE);

			} else {
				Toast.makeText(SelectCategoryScreen.this, "There is no data", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private void intitialData() {

		new Thread(new Runnable() {
			public void run() {
				try {
					MyDatabase myData = new MyDatabase(SelectCategoryScreen.this);
					myData.open();
					arrCategory = (ArrayList<CategoryModel>) myData.getAllQuestions();
					Message mesg = new Message();
					mesg.what = SUCCESS;

					String selectedCategories = PreferenceManager.getDefaultSharedPreferences(SelectCategoryScreen.this)
							.getString("selected_categories", "");
					if (selectedCategories.trim().length() > 0) {
						// Ids are stored one per line with a trailing newline. split drops the
						// trailing empty entry, so "3\n5\n" gives "3" and "5".
						String[] temp = selectedCategories.split("\n");
						arrSelectedCategory = new ArrayList<String>();
						for (int i = 0; i < temp.length; i++) {
							arrSelectedCategory.add(temp[i]);
						}

						// Ids are compared as strings. With "3\n5\n" saved and categories 3, 5 and
						// 7, the first two are marked and 7 sets isSelectedAll to false. This
						// branch never sets the flag true, so when every category is listed the
						// flag keeps the value read in onCreate.
						for (CategoryModel category : arrCategory) {
							if (arrSelectedCategory.contains(String.valueOf(category.getId()))) {
								category.setSelect(true);
							} else {
								isSelectedAll = false;
							}
						}

					} else {
						for (CategoryModel category : arrCategory) {
							category.setSelect(true);

						}

						isSelectedAll = true;
					}

					// The recomputed flag is saved before the list is shown.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectCategoryScreen.this);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("is_selected_all", isSelectedAll);
					editor.commit();

					handler.sendMessage(mesg);

					myData.close();

				} catch (Exception ex) {
					Message mesg = new Message();
					mesg.what = FAILURE;
					handler.sendMessage(mesg);
				}
			}

		}).start();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			back();

		}

		if (id == R.id.btn_select_all) {

			// Flips the flag and copies it onto every category, so one press selects all and the
			// next clears all.
			isSelectedAll = !isSelectedAll;

			for (CategoryModel category : arrCategory) {
				category.setSelect(isSelectedAll);

			}
			
			if (isSelectedAll) {
				((ImageView) view).setImageResource(R.drawable.checkbox_checked);
			} else {
				((ImageView) view).setImageResource(R.drawable.checkbox_unchecked);
			}

			// Redraws the rows so their checkboxes follow the new flags.
			adapt.notifyDataSetChanged();

			return;

		}

	}

	private void back() {

		String selectedCategories = "";
		String selectedCategoriesName = "";

		for (CategoryModel category : arrCategory) {

			// With isSelectedAll every category is saved. Ids 3, 5 and 7 become "3\n5\n7\n", and
			// the names are saved in the same order.
			if (isSelectedAll) {

				selectedCategories += String.valueOf(category.getId()) + "\n";
				selectedCategoriesName += category.getName() + "\n";

			} else {
				if (category.isSelect()) {
					selectedCategories += String.valueOf(category.getId()) + "\n";
					selectedCategoriesName += category.getName() + "\n";

				}
			}

		}

		// An empty result means nothing was selected. The screen stays open with a toast and
		// nothing is saved.
		if (selectedCategories.trim().length() <= 0) {
			Toast.makeText(this, getResources().getString(R.string.select_atleat_one_category), Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("selected_categories", selectedCategories);
			editor.putString("selected_categories_name", selectedCategoriesName);
			editor.putBoolean("is_selected_all", isSelectedAll);
			editor.commit();

			// The result intent carries no data. The caller reads the choice from the preferences
			// written above.
			Intent returnIntent = new Intent();
			setResult(RESULT_OK, returnIntent);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// Toggles the tapped row. If the row became selected, all rows are scanned, and the flag
		// and icon are set only when none is left unselected. If it became unselected, select-all
		// is cleared at once.
		arrCategory.get(position).setSelect(!arrCategory.get(position).isSelect());

		if (arrCategory.get(position).isSelect()) {

			boolean allSelected = true;
			for (int i = 0; i < arrCategory.size(); i++) {
				if (!arrCategory.get(i).isSelect()) {
					allSelected = false;
				}
			}

			if (allSelected) {
				isSelectedAll = true;
				btnSelectAll.setImageResource(R.drawable.checkbox_checked);
			}
		} else {
			isSelectedAll = false;
			btnSelectAll.setImageResource(R.drawable.checkbox_unchecked);
		}

		adapt.notifyDataSetChanged();

	}

}
