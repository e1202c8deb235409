/*
 * Robolectric tests for the favourites path: the idiom list opened with the favourite category,
 * its search box, the detail pager reached by clicking a row, and the star that clears a
 * favourite. openList and openDetail build activities from the same intents the app sends, then
 * poll with Screens.waitUntil until loading has ended. Both tests depend on the seeded data
 * holding exactly the favourites FRIEND, NIGHT and LOVE in that order. The second test clears one
 * of them, so its last check expects two rows.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	private static final String FRIEND = "A good friend is like a star: not always seen, but always there.";
	private static final String NIGHT = "Close your eyes and let the day go. Sweet dreams!";
	private static final String LOVE = "Every moment with you is my favourite moment.";

	/** Opened as the level list's favourite menu item opens it. */
	private static ListIdiomsScreen openList() throws Exception {
		// These extras match what the level list's favourite menu item sends, which
		// ListCategoryScreenTest checks with the same keys and values.
		Intent intent = new Intent().putExtra("categoryID", ListCategoryScreen.CATEGORY_FAVORITE)
				.putExtra("categoryName", "Favorite");
		final ListIdiomsScreen screen = Robolectric.buildActivity(ListIdiomsScreen.class, intent).setup().get();
		// The count label stays empty until loading ends, so a non-empty label marks the list as
		// ready.
		Screens.waitUntil(() -> ((TextView) screen.findViewById(R.id.lbl_count)).length() > 0);
		return screen;
	}

	private static List<String> rows(ListIdiomsScreen screen) {
		ListView list = (ListView) screen.findViewById(R.id.list_idioms);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter rather than read from the ListView's
			// children, so every row is seen even when none has been laid out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.lbl_idiom_name)).getText().toString());
			// Every row in the favourite list must show the filled star drawable; any other icon
			// fails the helper itself.
			assertEquals(R.drawable.favorite,
					shadowOf(((ImageView) row.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId());
		}
		return rows;
	}

	/** Opened as a click on a row of the list opens it, and waited for until its pages are loaded. */
	private static IdiomScreen openDetail(ListIdiomsScreen list, int row) throws Exception {
		((ListView) list.findViewById(R.id.list_idioms)).performItemClick(null, row, 0);
		// Robolectric only records the started intent, so it is replayed into a new activity built
		// here.
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(IdiomScreen.class.getName(), intent.getComponent().getClassName());
		return loaded(Robolectric.buildActivity(IdiomScreen.class, intent).setup());
	}

	private static IdiomScreen loaded(ActivityController<IdiomScreen> controller) throws Exception {
		final IdiomScreen screen = controller.get();
		// The pager has no adapter until its pages are loaded, which serves as the readiness
		// signal.
		Screens.waitUntil(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
		return screen;
	}

	private static View page(IdiomScreen screen, int position) {
		// FragmentPagerAdapter tags each page fragment with android:switcher:, the pager id and
		// the position, so this finds a page by position. If that page's fragment was never
		// created, getView is called on null and throws.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static int star(IdiomScreen screen) {
		return shadowOf(((ImageView) screen.findViewById(R.id.img_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsTheFavouritesAndTheirCountAndSearchNarrowsIt() throws Exception {
		ListIdiomsScreen screen = openList();
		assertEquals(Arrays.asList(FRIEND, NIGHT, LOVE), rows(screen));
		assertEquals("(3)", ((TextView) screen.findViewById(R.id.lbl_count)).getText().toString());
		EditText search = (EditText) screen.findViewById(R.id.edt_search);
		// Search ignores case and matches anywhere in the text: YOU keeps NIGHT (your) and LOVE
		// (you) but drops FRIEND.
		search.setText("YOU");
		assertEquals(Arrays.asList(NIGHT, LOVE), rows(screen));
		search.setText("moment");
		assertEquals(Arrays.asList(LOVE), rows(screen));
		// With the list narrowed to LOVE alone, row 0 must open LOVE, so the click is resolved
		// against the filtered rows, not the full list.
		IdiomScreen detail = openDetail(screen, 0);
		View page = page(detail, ((ViewPager) detail.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(LOVE, ((TextView) page.findViewById(R.id.lblIdiomName)).getText().toString());
		search.setText("");
		assertEquals(3, rows(screen).size());

		// RoboMenu lets the test build and select the options menu without a real action bar.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onMenuItemSelected(0, menu.findItem(R.id.menu_practice));
		assertEquals(CreatePracticeScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aClickOpensTheMessageAndItsStarClearsTheFavourite() throws Exception {
		IdiomScreen screen = openDetail(openList(), 1);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		// Row 1 must open the pager at the same position, with its page counter reading 2 of 3.
		assertEquals(1, pager.getCurrentItem());
		View page = page(screen, 1);
		assertEquals(NIGHT, ((TextView) page.findViewById(R.id.lblIdiomName)).getText().toString());
		assertEquals("2 of 3", ((TextView) page.findViewById(R.id.lbl_page_number)).getText().toString());
		assertEquals(R.drawable.favorite, star(screen));
		// A rebuilt activity, recreated after setup, must load its pages again and still show
		// NIGHT at page 1.
		IdiomScreen again = loaded(Robolectric.buildActivity(IdiomScreen.class, screen.getIntent()).setup().recreate());
		assertEquals(NIGHT, ((TextView) page(again, 1).findViewById(R.id.lblIdiomName)).getText().toString());
		screen.findViewById(R.id.btn_close).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_help).getVisibility());

		// The star clears only the current page's favourite: page 2 keeps its filled star, and
		// returning to page 1 shows the cleared one, so the star follows the pager's current item.
		screen.findViewById(R.id.img_favorite).performClick();
		assertEquals(R.drawable.favorite_normal, star(screen));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.favorite, star(screen));
		pager.setCurrentItem(1);
		assertEquals(R.drawable.favorite_normal, star(screen));

		// A freshly opened list omits NIGHT, so clearing the favourite was stored rather than kept
		// only in the detail screen.
		assertEquals(Arrays.asList(FRIEND, LOVE), rows(openList()));
	}
}
