/*
 * Robolectric tests for the level list of one category. start opens it with category extra 1 and
 * treats it as ready once its list has an adapter. rows reads the name label of every adapter row,
 * so checks see the current filtered content rather than what is laid out. The cases cover search
 * and click, which levels belong to the category, the store button, the options menu and the back
 * prompt.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListCategoryScreenTest {
	private ListCategoryScreen screen;
	private ListView list;

	@Before
	public void start() throws Exception {
		// Category 1 is what HomeScreenTest expects the first level button to send.
		screen = Robolectric.buildActivity(ListCategoryScreen.class, new Intent().putExtra("category", 1)).setup().get();
		list = (ListView) screen.findViewById(R.id.list_category);
		Screens.waitUntil(() -> list.getAdapter() != null);
	}

	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.lbl_category_name)).getText().toString());
		}
		return names;
	}

	@Test
	public void searchFiltersTheLevelsAndAClickOpensTheMessagesOfThatLevel() {
		// The seeded levels of this category are expected in name order.
		assertEquals(Arrays.asList("Birthday", "Friendship", "Good Morning", "Good Night", "Love", "Thank You"), rows());
		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		search.setText("GOOD");
		assertEquals(Arrays.asList("Good Morning", "Good Night"), rows());
		// Position 1 is counted in the filtered list, so it opens Good Night rather than
		// Friendship; level and category both travel as string extras.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(SMSScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals("Good Night", intent.getStringExtra("level"));
		assertEquals("Cute SMS", intent.getStringExtra("category"));
		search.setText("");
		assertEquals(6, rows().size());
	}

	@Test
	public void onlyTheLevelsOfItsCategoryAreListed() throws Exception {
		// Writes straight into the app's sms.db, adding a level under another category, then
		// restarts through start; the count staying at 6 shows the list is limited to its own
		// category.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(screen.getDatabasePath("sms.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("insert into level (name, category) values ('Jokes', 'Funny SMS')");
		db.close();
		start();
		assertEquals(6, rows().size());
	}

	@Test
	public void moreAppsOpensAStoreSearch() {
		// Only the prefix of the data string is checked, not the search terms.
		screen.findViewById(R.id.btn_category).performClick();
		assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/search"));
	}

	@Test
	public void menuItemsOpenFavouritesShareAndPractice() {
		Menu menu = new RoboMenu(screen);
		// onCreateOptionsMenu must return true for the menu to be shown.
		assertTrue(screen.onCreateOptionsMenu(menu));
		screen.onMenuItemSelected(0, menu.findItem(R.id.menu_favorite));
		Intent favourites = shadowOf(screen).getNextStartedActivity();
		assertEquals(ListIdiomsScreen.class.getName(), favourites.getComponent().getClassName());
		assertEquals(ListCategoryScreen.CATEGORY_FAVORITE, favourites.getIntExtra("categoryID", 0));
		assertEquals("Favorite", favourites.getStringExtra("categoryName"));

		screen.onMenuItemSelected(0, menu.findItem(R.id.menu_share));
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser, so its text is read from the chooser's
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(screen.getString(R.string.share_content), share.getStringExtra(Intent.EXTRA_TEXT));

		screen.onMenuItemSelected(0, menu.findItem(R.id.menu_practice));
		assertEquals(CreatePracticeScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToRateAndKeepsTheScreenOpen() {
		// Back shows the rate dialog, and the screen stays open until a button is pressed.
		Screens.pressBack(screen);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}
}
