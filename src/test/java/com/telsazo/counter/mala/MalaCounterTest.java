/*
 * Robolectric tests drive the launcher activity malacounter through its buttons, title and options
 * menu, then check the tally view and the number box. Most tests first store a count under
 * "PREF_COUNTER" in the "USER_PREFERENCES" preferences and then launch, so the activity opens at a
 * known value. The expected values assume 108 beads to a mala: 250 shows as "2 + 34" because 250 =
 * 2 × 108 + 34.
 */
package com.telsazo.counter.mala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MalaCounterTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 opens the preferences file privately; the restart test shows it is the file the
	 * activity reads and writes.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("USER_PREFERENCES", 0);

	/** Starts malacounter as the launcher does. */
	private malacounter start() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the launcher entry resolves to this activity.
		assertEquals(malacounter.class.getName(), launch.getComponent().getClassName());
		// setup runs create, start and resume; visible attaches the window so clicks reach the
		// views.
		return Robolectric.buildActivity(malacounter.class, launch).setup().visible().get();
	}

	private malacounter start(int stored) {
		// commit writes synchronously, so the value is stored before the activity reads it.
		prefs.edit().putInt("PREF_COUNTER", stored).commit();
		return start();
	}

	private static void click(malacounter activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void assertShows(malacounter activity, String tally, String box) {
		assertEquals(tally, ((TextView) activity.findViewById(R.id.text1)).getText().toString());
		assertEquals(box, ((TextView) activity.findViewById(R.id.edittext1)).getText().toString());
	}

	/** Picks the options menu's item titled with the given string. */
	private static void select(malacounter activity, int titleId) {
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			// The loop does not stop at a match, so every item with that title is selected.
			if (menu.getItem(i).getTitle().equals(activity.getString(titleId))) {
				activity.onOptionsItemSelected(menu.getItem(i));
			}
		}
	}

	@Test
	public void startShowsZeroAndEmptyBox() {
		assertShows(start(), "0", "");
	}

	@Test
	public void plusAddsAMalaShowingLeftOverBeadsOnlyWhenThereAreSome() {
		malacounter activity = start(142);
		click(activity, R.id.button1);
		// 142 + 108 = 250, which is two malas plus 34 beads.
		assertShows(activity, "2 + 34", "250");
		activity = start(108);
		click(activity, R.id.button1);
		// 108 + 108 = 216 is exactly two malas, so no remainder is shown.
		assertShows(activity, "2", "216");
	}

	@Test
	public void minusTakesAMalaAwayBelowZero() {
		malacounter activity = start(-142);
		click(activity, R.id.button2);
		// -142 - 108 = -250; both parts keep the minus sign.
		assertShows(activity, "-2 + -34", "-250");
	}

	@Test
	public void titleAddsABead() {
		malacounter activity = start(250);
		click(activity, R.id.title);
		assertShows(activity, "2 + 35", "251");
	}

	@Test
	public void equalsTakesTypedNumberAndZeroForAnythingElse() {
		malacounter activity = start(5);
		TextView box = activity.findViewById(R.id.edittext1);
		// Spaces around the number are accepted.
		box.setText(" 250 ");
		click(activity, R.id.button3);
		assertShows(activity, "2 + 34", "250");
		box.setText("abc");
		click(activity, R.id.button3);
		// Text that is not a number resets the count to zero and empties the box.
		assertShows(activity, "0", "");
	}

	@Test
	public void clearSetsZero() {
		malacounter activity = start(7);
		select(activity, R.string.menu_clear);
		assertShows(activity, "0", "");
	}

	@Test
	public void aboutShowsVersionAndUnknownItemIsLeftToSystem() {
		malacounter activity = start(7);
		select(activity, R.string.menu_help);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Mala Counter", shadowOf(dialog).getTitle().toString());
		assertEquals("Version 1.0 from counterapps.example", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// Item 999 is not handled, so false is returned and the count stays at 7.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(999)));
		assertShows(activity, "0 + 7", "7");
	}

	@Test
	public void eachChangeIsStoredAndShownOnRestart() {
		click(start(0), R.id.button1);
		// The -1 default tells a missing key apart from a stored value.
		assertEquals(108, prefs.getInt("PREF_COUNTER", -1));
		assertShows(start(), "1", "108");
	}
}
