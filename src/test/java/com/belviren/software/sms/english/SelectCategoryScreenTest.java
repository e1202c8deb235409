/*
 * Robolectric tests for the category picker. Its rows each show a tick when selected, a select-all
 * image shows whether every row is ticked, and the back button saves the choice into the default
 * shared preferences. start waits until the list has an adapter, and row builds a row straight
 * from the adapter.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoryScreenTest {
	private SelectCategoryScreen screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		screen = Robolectric.setupActivity(SelectCategoryScreen.class);
		list = (ListView) screen.findViewById(R.id.lv_category);
		Screens.waitUntil(() -> list.getAdapter() != null);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private int selectAllImage() {
		return shadowOf(((ImageView) screen.findViewById(R.id.btn_select_all)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsAreTheDatabaseCategoriesAndBackSavesTheSelectedOnes() {
		// The seeded database gives 18 categories, all ticked when the screen opens, with the
		// select-all image checked.
		assertEquals(18, list.getAdapter().getCount());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 18; i++) {
			names.add(((TextView) row(i).findViewById(R.id.lbl_category)).getText().toString());
			assertEquals(View.VISIBLE, row(i).findViewById(R.id.img_selected).getVisibility());
		}
		assertEquals("Birthday", names.get(0));
		assertEquals("Thank You", names.get(17));
		assertEquals(R.drawable.checkbox_checked, selectAllImage());

		// Unticking row 0 hides its tick and turns select-all to unchecked, since not every row is
		// ticked any more.
		list.performItemClick(null, 0, 0);
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.img_selected).getVisibility());
		assertEquals(R.drawable.checkbox_unchecked, selectAllImage());

		screen.findViewById(R.id.btn_back).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		StringBuilder ids = new StringBuilder();
		StringBuilder saved = new StringBuilder();
		// The expected strings list the 17 rows still ticked, each followed by a newline. The ids
		// are row position plus 1, so row 1 gives "2\n" and row 17 gives "18\n", and the names
		// follow in row order.
		for (int i = 1; i < 18; i++) {
			ids.append(i + 1).append('\n');
			saved.append(names.get(i)).append('\n');
		}
		assertEquals(ids.toString(), prefs.getString("selected_categories", null));
		assertEquals(saved.toString(), prefs.getString("selected_categories_name", null));
		// Saving returns RESULT_OK to the caller and finishes the screen.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyChoiceIsRefused() {
		// With every row ticked, tapping select-all clears them all; row 5 stands for any row.
		screen.findViewById(R.id.btn_select_all).performClick();
		assertEquals(View.INVISIBLE, row(5).findViewById(R.id.img_selected).getVisibility());
		screen.findViewById(R.id.btn_back).performClick();
		assertEquals("Please select at least one category", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
