/*
 * Robolectric tests for the home activity: its buttons, its ad slot and the rate prompt shown on
 * back. JUnit builds a new home activity for each test, and click taps a view and returns the next
 * intent the activity started, or null if none.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private final HomeScreen home = Robolectric.setupActivity(HomeScreen.class);

	private Intent click(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void levelAndPracticeButtonsOpenTheLevelListWithTheirCategory() {
		// The button order fixes the expected category extra through i + 1: elementary 1,
		// intermediate 2, advance 3, practice 4.
		int[] buttons = { R.id.elementary_button, R.id.intermediate_button, R.id.advance_button, R.id.practice_button };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(buttons[i]);
			assertEquals(ListCategoryScreen.class.getName(), intent.getComponent().getClassName());
			assertEquals(i + 1, intent.getIntExtra("category", 0));
		}
		// The ad slot must hold exactly one child, and it must be an AdView.
		assertEquals(1, ((LinearLayout) home.findViewById(R.id.ad_layout)).getChildCount());
		assertTrue(((LinearLayout) home.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void otherAppsOpensAStoreSearch() {
		Intent intent = click(R.id.other_app_button);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("http://play.google.com/store/search?q="));
	}

	@Test
	public void backAsksToRateAndRateOpensTheStorePage() {
		// Back opens a rate dialog instead of closing. The negative button opens this package's
		// store page and keeps home alive, while the positive one finishes it, as
		// noThanksClosesTheApp shows.
		Screens.pressBack(home);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Screens.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("market://details?id=com.belviren.software.sms.english",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(home.isFinishing());
	}

	@Test
	public void noThanksClosesTheApp() {
		Screens.pressBack(home);
		Screens.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}
}
