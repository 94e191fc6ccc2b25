package brt.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

import java.util.*;

/**
 * Starts the app from its launcher with the ECU stand-in and prints each screen:
 *   mvn -q test -Dtest=StartApp -Dpress="Label1,Label2" [-Dframe="tps,vbat,icore,rpm,temp,fuel,afr,base,inj,ign"]
 * A label presses the shown button with that text (an ImageButton by its id name) or the options-menu
 * item with that title (or else a list row showing that text); with a dialog shown it picks the item
 * starting with it or presses its button of that text, and "=text" types into the dialog's field.
 * -Dframe has the ECU send that live frame after each press that leaves the run screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Set by launch; press, pauseResume and close wait on it or stop it, so launch must run before
	 * them.
	 */
	EcuStandIn ecu;
	/**
	 * The activity stack, bottom first; its last entry is the shown screen.
	 */
	List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * The dialog and toast that show already printed, so each is printed only once.
	 */
	Object shownDialog, shownToast;

	@Test
	public void start() throws Exception {
		launch();
		// Labels from -Dpress are pressed in order, stopping at the first label that is not on
		// screen.
		for (String label : press.isEmpty() ? new String[0] : press.split(","))
			if (!press(label.trim())) {
				System.out.println("no \"" + label + "\" on this screen");
				break;
			}
		System.out.println("ECU stored: " + ecu.stored);
		ecu.stop();
	}

	/**
	 * Both are read from system properties at construction; empty means no presses and no frame.
	 */
	String press = System.getProperty("press", ""), frame = System.getProperty("frame", "");
	/**
	 * Set by the other tests to keep press and show from printing.
	 */
	boolean quiet;

	/** Pairs the ECU stand-in and opens the launcher. */
	void launch() {
		ecu = EcuStandIn.install();
		screens.add(Robolectric.buildActivity(main1.class).setup());
		show();
	}

	/** Presses a label as a user would and follows the screens it starts or closes; false when it isn't shown. */
	boolean press(String label) throws Exception {
		if (!quiet)
			System.out.println("> press " + label);
		if (!click(label))
			return false;
		ecu.await(null, 1000);
		// as a user waits while a progress dialog shows (e.g. an import that then opens a screen), up to 20 s
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++)
			ecu.await(null, 100);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A finishing screen goes; CLEAR_TOP (standard launch mode) also ends that class's screen and all above
		int at = current().get().isFinishing() ? screens.size() - 1 : screens.size();
		for (int i = 0; next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < at; i++)
			if (screens.get(i).get().getClass().getName().equals(next.getComponent().getClassName()))
				at = i;
		boolean left = false;
		// Only the first screen removed, the top one, is paused and stopped before destroy, since
		// the screens below were stopped when they were covered.
		for (; screens.size() > at; left = true) {
			ActivityController<? extends Activity> c = screens.remove(screens.size() - 1);
			(left ? c : c.pause().stop()).destroy();
		}
		// With nothing removed, the old top is paused and stopped before the new screen is built
		// over it. With screens removed and no new one, the uncovered screen restarts and resumes.
		if (next != null) {
			if (!left)
				current().pause().stop();
			Class<?> cls = Class.forName(next.getComponent().getClassName());
			screens.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup());
		} else if (left)
			current().restart().resume();
		// The -Dframe frame is sent only when the run screen ends up on top.
		if (!frame.isEmpty() && current().get() instanceof run)
			ecu.sendFrame(frame.split(","));
		// The 1.5 s wait lets the new screen link and draw before it is printed.
		ecu.await(null, 1500);
		show();
		return true;
	}

	/** Screen off and on (pause, resume), as a user may; fails on anything that crashed a thread meanwhile. */
	void pauseResume() throws InterruptedException {
		// Crashes on other threads go to the default handler and are collected in a thread-safe
		// list. The old handler is restored in finally even if pause or resume throws.
		List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			current().pause().resume();
			ecu.await(null, 1500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		// Comparing the list's text puts any crash into the failure message.
		org.junit.Assert.assertEquals("[]", crashes.toString());
	}

	/** Leaves every screen, top first, so that each closes its link and its reader ends; then stops the ECU. */
	void close() throws InterruptedException {
		// Only the top screen is paused and stopped, since lower ones were stopped when covered;
		// every screen is destroyed so each closes its link.
		for (boolean top = true; !screens.isEmpty(); top = false) {
			ActivityController<? extends Activity> c = screens.remove(screens.size() - 1);
			(top ? c.pause().stop() : c).destroy();
		}
		ecu.stop();
	}

	ActivityController<? extends Activity> current() {
		return screens.get(screens.size() - 1);
	}

	boolean click(String label) {
		// A shown alert dialog takes the label first, in this order: "=text" types into its field,
		// then a list item starting with the label, then a button whose text equals it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			if (label.startsWith("=") && shadowOf(d).getView() instanceof EditText) {
				((EditText) shadowOf(d).getView()).setText(label.substring(1));
				return true;
			}
			CharSequence[] items = items(d);
			for (int i = 0; i < items.length; i++)
				if (items[i].toString().startsWith(label)) {
					shadowOf(d).clickOnItem(i);
					return true;
				}
			// BUTTON_NEUTRAL to BUTTON_POSITIVE is the range -3 to -1, which covers all three
			// buttons.
			for (int b = AlertDialog.BUTTON_NEUTRAL; b <= AlertDialog.BUTTON_POSITIVE; b++)
				if (d.getButton(b) != null && d.getButton(b).isShown() && label.equals(d.getButton(b).getText().toString()))
					return d.getButton(b).performClick();
		}
		Activity a = current().get();
		// Otherwise the shown views are searched in tree order, and the first matching button
		// wins.
		for (View v : shown(a.getWindow().getDecorView(), new ArrayList<View>()))
			if ((v instanceof Button && label.equals(((Button) v).getText().toString()))
					|| (v instanceof ImageButton && label.equals(idName(v))))
				return v.performClick();
		// The options menu is built fresh into a RoboMenu each time, then the item is clicked by
		// its id through the activity's shadow.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (label.equals(String.valueOf(menu.getItem(i).getTitle())))
				return shadowOf(a).clickMenuItem(menu.getItem(i).getItemId());
		// a list row (e.g. a file picker's) showing that text
		for (View v : shown(a.getWindow().getDecorView(), new ArrayList<View>()))
			if (v instanceof TextView && label.equals(((TextView) v).getText().toString()))
				for (View row = v; row.getParent() instanceof View; row = (View) row.getParent())
					if (row.getParent() instanceof ListView) {
						// Climbs from the matching text view until its parent is a ListView, then
						// clicks that row at its position as a tap would.
						ListView l = (ListView) row.getParent();
						int p = l.getPositionForView(row);
						return l.performItemClick(row, p, l.getItemIdAtPosition(p));
					}
		return false;
	}

	CharSequence[] items(AlertDialog d) {
		// A dialog without a list view has no items.
		return d.getListView() == null ? new CharSequence[0] : shadowOf(d).getItems();
	}

	List<View> shown(View v, List<View> out) {
		// Hidden views and their whole subtrees are skipped, since isShown is false under any
		// hidden parent.
		if (v.isShown()) {
			out.add(v);
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
				shown(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	String idName(View v) {
		// Views without an id give "", so getResourceEntryName is never called with NO_ID.
		return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
	}

	void show() {
		if (quiet)
			return;
		System.out.println("== " + current().get().getClass().getSimpleName());
		for (View v : shown(current().get().getWindow().getDecorView(), new ArrayList<View>()))
			if (v instanceof TextView)
				System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText().toString().replace("\n", " "));
			else if (v instanceof ImageButton)
				System.out.println("ImageButton #" + idName(v));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog is printed only when it differs from the one printed last.
		if (d != null && d.isShowing() && d != shownDialog) {
			shownDialog = d;
			CharSequence m = shadowOf(d).getMessage();
			System.out.println("Dialog: " + shadowOf(d).getTitle() + (TextUtils.isEmpty(m) ? "" : ": " + m));
			for (CharSequence item : items(d))
				System.out.println("  item: " + item.toString().replace("\n", " "));
		}
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
			shownToast = ShadowToast.getLatestToast();
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
