/*
 * Robolectric tests for the practice setup screen. Each case starts the activity, types values
 * into the time field and the three question-count fields through submit, and taps the done image.
 * It then checks the toast, the next started activity and whether the screen finishes. Refused
 * input must leave the screen open with nothing started. Accepted input must start the message
 * screen with the four numbers as int extras, and keep them for the next start.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatePracticeScreenTest {
	/**
	 * Order matters: submit writes values[i] into FIELDS[i], so the first value is always the time
	 * and the next three are the question counts.
	 */
	private static final int[] FIELDS = { R.id.edt_time, R.id.edt_number_of_question1, R.id.edt_number_of_question2,
			R.id.edt_number_of_question3 };

	private static CreatePracticeScreen open() {
		return Robolectric.setupActivity(CreatePracticeScreen.class);
	}

	private static EditText field(CreatePracticeScreen screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	/** Fills the four fields in the order time, question1..3, then taps done. */
	private static void submit(CreatePracticeScreen screen, String... values) {
		// Needs at least four values; fewer throws ArrayIndexOutOfBoundsException, and any extra
		// values are ignored.
		for (int i = 0; i < FIELDS.length; i++) {
			field(screen, FIELDS[i]).setText(values[i]);
		}
		screen.findViewById(R.id.img_done).performClick();
	}

	private static void assertRefused(String toast, String... values) {
		CreatePracticeScreen screen = open();
		submit(screen, values);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void emptyZeroAndTooLargeValuesAreRefusedWithTheirToasts() {
		String empty = "Please enter the time and the number of questions";
		String limit = "Enter fewer than 300 questions and at most 60 minutes";
		assertRefused(empty, "10", "", "", "");
		assertRefused(empty, "", "5", "5", "5");
		assertRefused(empty, "10", "5", "", "5");
		// All three counts at zero are treated like empty fields, and a zero time gets the same
		// message.
		assertRefused(empty, "10", "0", "0", "0");
		assertRefused(empty, "0", "5", "5", "5");
		// The question limit is exclusive and the time limit inclusive: 300 questions and 61
		// minutes are refused here, while the valid case below accepts 299 and 60.
		assertRefused(limit, "10", "300", "5", "5");
		assertRefused(limit, "61", "5", "5", "5");
	}

	@Test
	public void validValuesAreSavedAndHandedToTheMessages() {
		CreatePracticeScreen screen = open();
		for (int id : FIELDS) {
			assertEquals("15", field(screen, id).getText().toString());
		}
		submit(screen, "60", "299", "1", "2");
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(SMSScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals(60, intent.getIntExtra("time", 0));
		assertEquals(299, intent.getIntExtra("question1", 0));
		assertEquals(1, intent.getIntExtra("question2", 0));
		assertEquals(2, intent.getIntExtra("question3", 0));
		assertTrue(screen.isFinishing());

		// A second start must show the values just submitted, so they outlive the finished
		// activity.
		CreatePracticeScreen again = open();
		assertEquals("60", field(again, R.id.edt_time).getText().toString());
		assertEquals("299", field(again, R.id.edt_number_of_question1).getText().toString());
	}
}
