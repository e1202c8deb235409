/*
 * Helpers shared by the screen tests that drive the main looper by hand. waitUntil polls a
 * condition, and the dialog and back helpers idle the looper after acting, so posted work has run
 * before the test checks.
 */
package com.belviren.software.sms.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The screens load on worker threads and post to the main looper. */
final class Screens {
	static void waitUntil(Callable<Boolean> done) throws Exception {
		// Gives the condition ten seconds; between checks it sleeps 10 ms so worker threads can
		// post, then runs whatever they posted.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen to load");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void clickDialogButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pressBack(Activity activity) {
		// Down then up, as a real key press sends them, because back handling may react to either
		// event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
