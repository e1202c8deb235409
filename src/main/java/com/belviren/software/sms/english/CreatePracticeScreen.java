/*
 * Lets the user set a time limit and three question counts for a practice session, then starts
 * SMSScreen with them. onCreate fills the four fields from default shared preferences under the
 * keys "time", "question1", "question2" and "question3". Tapping the done image validates the
 * text, shows a toast if it fails, and otherwise writes the same four keys back. It then passes
 * the values as int extras to SMSScreen and closes itself. Saved values become the prefilled
 * defaults the next time this screen opens.
 */
package com.belviren.software.sms.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class CreatePracticeScreen extends Activity implements View.OnClickListener {

	private ImageView btnDone;
	private EditText edtTime;
	private EditText edtQuestion1;
	private EditText edtQuestion2;
	private EditText edtQuestion3;
	/**
	 * These starting values of 20 are replaced in onCreate, where a missing preference falls back
	 * to 15 instead.
	 */
	private int time = 20;
	private int question1 = 20;
	private int question2 = 20;
	private int question3 = 20;

	private String selectedCategory = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_create_pracitce);
		btnDone = (ImageView) findViewById(R.id.img_done);
		btnDone.setOnClickListener(this);
		edtTime = (EditText) findViewById(R.id.edt_time);
		edtQuestion1 = (EditText) findViewById(R.id.edt_number_of_question1);
		edtQuestion2 = (EditText) findViewById(R.id.edt_number_of_question2);
		edtQuestion3 = (EditText) findViewById(R.id.edt_number_of_question3);
		// Each read falls back to 15 when the key has never been saved, so a first run shows 15 in
		// every field.
		time = PreferenceManager.getDefaultSharedPreferences(this).getInt("time", 15);
		question1 = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"question1", 15);
		question2 = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"question2", 15);
		question3 = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"question3", 15);

		edtTime.setText(String.valueOf(time));
		edtQuestion1.setText(String.valueOf(question1));
		edtQuestion2.setText(String.valueOf(question2));
		edtQuestion3.setText(String.valueOf(question3));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.img_done) {

			// The first check rejects input when any question count is empty or all are zero or
			// less, or when the time is empty or zero or less, so the numbers parsed below are
			// never blank.
			if ((edtQuestion1.getText().toString().trim().length() <= 0
					|| edtQuestion2.getText().toString().trim().length() <= 0 || edtQuestion3
					.getText().toString().trim().length() <= 0)
					|| (Integer.valueOf(edtQuestion1.getText().toString()
							.trim()) <= 0
							&& Integer.valueOf(edtQuestion2.getText()
									.toString().trim()) <= 0 && Integer
							.valueOf(edtQuestion3.getText().toString().trim()) <= 0)
					|| edtTime.getText().toString().trim().length() <= 0
					|| Integer.valueOf(edtTime.getText().toString().trim()) <= 0) {
				// Shown for empty fields, for a time of zero or less, or when no question count is
				// above zero; nothing is saved and the screen stays open.
				Toast.makeText(
						this,
						getResources().getString(
								R.string.please_input_time_question),
						Toast.LENGTH_LONG).show();
			} else if (Integer.valueOf(edtQuestion1.getText().toString()
					.trim()) >= 300
					|| Integer.valueOf(edtQuestion2.getText().toString()
							.trim()) >= 300
					|| Integer.valueOf(edtQuestion3.getText().toString().trim()) >= 300
					|| Integer.valueOf(edtTime.getText().toString().trim()) >= 61) {
				Toast.makeText(
						this,
						getResources().getString(
								R.string.please_input_limit_time_question),
						Toast.LENGTH_LONG).show();
			} else {
				// Writing the preferences first means the next visit to this screen starts from
				// the values just entered.
				SharedPreferences pre = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = pre.edit();
				editor.putInt("time",
						Integer.valueOf(edtTime.getText().toString()));
				editor.putInt("question1",
						Integer.valueOf(edtQuestion1.getText().toString()));
				editor.putInt("question2",
						Integer.valueOf(edtQuestion2.getText().toString()));
				editor.putInt("question3",
						Integer.valueOf(edtQuestion3.getText().toString()));
				// commit writes synchronously, so the values are stored before SMSScreen starts.
				editor.commit();
				Intent intent = new Intent(this, SMSScreen.class);
				// The extras use the same key names as the preferences and carry the same parsed
				// values.
				intent.putExtra("time",
						Integer.valueOf(edtTime.getText().toString()));
				intent.putExtra("question1",
						Integer.valueOf(edtQuestion1.getText().toString()));
				intent.putExtra("question2",
						Integer.valueOf(edtQuestion2.getText().toString()));
				intent.putExtra("question3",
						Integer.valueOf(edtQuestion3.getText().toString()));
				startActivity(intent);
				// Finishing removes this form from the back stack, so going back from SMSScreen
				// does not return here.
				finish();
			}
		}
	}
}
