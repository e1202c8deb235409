/*
 * Robolectric tests for the message pager screen. It shows a level's messages one per page with a
 * counter, has previous, next and refresh buttons, copy, SMS and share tools, and a help overlay.
 * It also has to handle empty and level-less starts. open builds the activity with the intent the
 * level list sends, then waits until the pager has an adapter, which marks the messages as loaded.
 * page reads a message from the fragment tagged for a pager position, and counter reads the
 * lbl_clock label, which shows the position in a level view.
 */
package com.belviren.software.sms.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSScreenTest {
	private static final String FIRST = "Happy birthday! May your day be as sweet as you are.";
	private static final String SECOND = "Another year older, another year wiser. Enjoy every minute today!";

	/** Started as the level list starts it, and waited for until its pages are loaded. */
	private SMSScreen open() throws Exception {
		return open(Robolectric.buildActivity(SMSScreen.class, level("Birthday")).setup());
	}

	private static Intent level(String level) {
		// Category and level are string extras here; a level with no rows, such as Nothing, gives
		// an empty pager.
		return new Intent().putExtra("category", "Cute SMS").putExtra("level", level);
	}

	private static SMSScreen open(ActivityController<SMSScreen> controller) throws Exception {
		final SMSScreen screen = controller.get();
		Screens.waitUntil(() -> ((ViewPager) screen.findViewById(R.id.pager)).getAdapter() != null);
		return screen;
	}

	private static String counter(SMSScreen screen) {
		return ((TextView) screen.findViewById(R.id.lbl_clock)).getText().toString();
	}

	private static String page(SMSScreen screen, int position) {
		// Page fragments are found by the tag FragmentPagerAdapter gives them, and a missing
		// fragment makes getView throw.
		View view = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
		return ((TextView) view.findViewById(R.id.lbl_question)).getText().toString();
	}

	private static void click(SMSScreen screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Without messages every tool leaves the screen as it is. */
	private static void clickToolsWithoutMessages(SMSScreen screen) {
		// With no messages loaded, every tool is tapped; the helper passes only if none throws and
		// none starts an activity.
		for (int id : new int[] { R.id.btn_previous, R.id.btn_next, R.id.btn_refresh, R.id.btn_done, R.id.btn_sms,
				R.id.btn_share }) {
			click(screen, id);
		}
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void pagesShowTheDecodedMessagesAndTheCounterFollowsPreviousAndNext() throws Exception {
		SMSScreen screen = open();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
		assertEquals(FIRST, page(screen, 0));
		assertEquals("1 of 3", counter(screen));
		// Previous on the first page stays at 0 instead of wrapping to the last page.
		click(screen, R.id.btn_previous);
		assertEquals(0, pager.getCurrentItem());
		click(screen, R.id.btn_next);
		assertEquals("2 of 3", counter(screen));
		assertEquals(SECOND, page(screen, 1));
		// Next on the last page stays put too: two taps from page 1 end at page 2, the last of
		// three.
		click(screen, R.id.btn_next);
		click(screen, R.id.btn_next);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("3 of 3", counter(screen));
		click(screen, R.id.btn_previous);
		assertEquals("2 of 3", counter(screen));
		// Refresh is tapped twenty times and must always leave the pager on one of the three
		// pages; which page is not checked.
		for (int i = 0; i < 20; i++) {
			click(screen, R.id.btn_refresh);
			assertTrue(pager.getCurrentItem() >= 0 && pager.getCurrentItem() < 3);
		}
	}

	@Test
	public void anIndexExtraOpensThatPageAndARecreatedScreenShowsItsPagesAgain() throws Exception {
		ActivityController<SMSScreen> controller = Robolectric.buildActivity(SMSScreen.class,
				level("Birthday").putExtra("index", 1)).setup();
		SMSScreen screen = open(controller);
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("2 of 3", counter(screen));
		// recreate destroys and rebuilds the activity, which must load its pages again before page
		// 1 can be read.
		assertEquals(SECOND, page(open(controller.recreate()), 1));
	}

	@Test
	public void anEmptyLevelShowsNoPagesAndItsToolsDoNothing() throws Exception {
		SMSScreen screen = open(Robolectric.buildActivity(SMSScreen.class, level("Nothing")).setup());
		// A level with no messages still gets an adapter, with zero pages, so the wait in open
		// ends.
		assertEquals(0, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
		clickToolsWithoutMessages(screen);
	}

	@Test
	public void copySmsAndShareTakeTheCurrentMessage() throws Exception {
		SMSScreen screen = open();
		click(screen, R.id.btn_next);
		// btn_done copies the current message to the clipboard and toasts Copied; after one tap on
		// next that message is SECOND.
		click(screen, R.id.btn_done);
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(SECOND, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());

		// The SMS tool opens a view intent on an sms: URI with no number, carrying the message in
		// sms_body.
		click(screen, R.id.btn_sms);
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals(SECOND, sms.getStringExtra("sms_body"));

		click(screen, R.id.btn_share);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(SECOND, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void helpClosesAndDontShowIsRememberedAtTheNextStart() throws Exception {
		SMSScreen screen = open();
		View help = screen.findViewById(R.id.layout_help);
		assertEquals(View.VISIBLE, help.getVisibility());
		click(screen, R.id.btn_close);
		assertEquals(View.INVISIBLE, help.getVisibility());
		((CheckBox) screen.findViewById(R.id.cbxDontShow)).setChecked(true);
		assertEquals(View.INVISIBLE, open().findViewById(R.id.layout_help).getVisibility());
	}

	@Test
	public void aStartWithoutALevelSaysSoAndBackAsksBeforeQuitting() throws Exception {
		// Started with only a time extra and no level, the screen toasts that there are not enough
		// messages; the toast appears asynchronously, so the test waits for it.
		SMSScreen screen = Robolectric.buildActivity(SMSScreen.class, new Intent().putExtra("time", 15)).setup().get();
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("There are not enough messages", ShadowToast.getTextOfLatestToast());
		clickToolsWithoutMessages(screen);
		// Here back asks first: the neutral button keeps the screen open and the negative one
		// finishes it, while a level start finishes on back with no dialog.
		Screens.pressBack(screen);
		Screens.clickDialogButton(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(screen.isFinishing());
		Screens.pressBack(screen);
		Screens.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backWithACategoryClosesTheScreen() throws Exception {
		SMSScreen screen = open();
		Screens.pressBack(screen);
		assertTrue(screen.isFinishing());
	}
}
