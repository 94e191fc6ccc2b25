package brt.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The fuel, ignition and base map screens from the launcher, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	/**
	 * A new StartApp for each test: its screen list starts empty and launch fills it and sets ecu.
	 */
	StartApp app = new StartApp();
	/**
	 * The activity that cell and touch read. open sets it to the top screen, and the direct grid
	 * tests set it to a bare Activity.
	 */
	Activity screen;

	@Before
	public void start() {
		app.quiet = true;
		app.launch();
	}

	@After
	public void stop() throws Exception {
		app.close();
	}

	@Test
	public void fuelMap() throws Exception {
		mapScreen("Fuel Mapping", 61, "F_", app.ecu.fuel, 0, "2.5", null);
	}

	@Test
	public void ignitionMap() throws Exception {
		mapScreen("Ignition Timing", 31, "IT_", app.ecu.ignition, 1, "12.3", "95");
	}

	@Test
	public void baseMap() throws Exception {
		mapScreen("Base Map", 61, "BM_", app.ecu.base, 2, "20.01", "25");
	}

	/**
	 * Edits, sends, exports, saves and gets one map, reopens it to see the saved values, then imports the
	 * export after a file of another kind is refused. decimals: how cells show values; bad: a value out of
	 * the map's bounds or steps; typedBad: such a value typed into a cell, which Export and Send refuse
	 * (null where the screen has no such check).
	 */
	void mapScreen(String button, int rows, String prefix, String[][][] ecuMap, int decimals, String bad, String typedBad)
			throws Exception {
		// A device must be chosen first; otherwise the map button opens the device picker instead
		// of the map.
		tap("Select Device");
		tap("BRT ECU");
		open(button);
		File juken = new File(Environment.getExternalStorageDirectory(), "JUKEN");
		if (typedBad != null) {
			// Cell 2's text is kept so it can be put back afterwards, which keeps the later column
			// checks unaffected.
			String zero = cell(2);
			((EditText) screen.findViewById(2)).setText(typedBad);
			menu("Export", "bad", "SAVE");
			waitToast("Value is not valid");
			// Export refuses before writing, so no file with the map's prefix appears.
			assertFalse(new File(juken, prefix + "bad.brt").exists());
			menu("Send MAP", "3", "SAVE");
			assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
			// received stays empty because the refusal comes before any line reaches the ECU.
			assertTrue(app.ecu.received.isEmpty());
			// so is a cell holding only a point
			((EditText) screen.findViewById(2)).setText(".");
			ShadowToast.reset();
			menu("Send MAP", "3", "SAVE");
			assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
			((EditText) screen.findViewById(2)).setText(zero);
		}
		// Two taps select cells 1 and 23, so Set value and Add value act on both: 12 then -3
		// leaves 9 in each.
		touch(1);
		touch(23);
		menu("Set value", "12", "OK");
		menu("Add value", "-3", "OK");
		// an empty or sign-only entry is refused like one out of bounds
		ShadowToast.reset();
		menu("Set value", "", "OK");
		assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		menu("Add value", "-", "OK");
		assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
		menu("Set value", bad, "OK");
		assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
		// With decimals 0, 1 or 2 this gives "9", "9.0" or "9.00", the form in which each grid
		// shows its values.
		String nine = String.format(Locale.US, "%." + decimals + "f", 9.0);
		assertEquals(nine, cell(1));
		assertEquals(nine, cell(23));
		menu("Copy", null, null);
		touch(43);
		touch(64);
		menu("Paste", null, null);
		assertEquals(nine, cell(64));
		// Send MAP: all 21 columns, column c holding cells c+1, c+22, ... top to bottom
		menu("Send MAP", "3", "SAVE");
		waitToast("send done");
		for (int c = 0; c < 21; c++)
			for (int r = 0; r < rows; r++)
				assertEquals(cell(r * 21 + c + 1), ecuMap[3][c][r]);
		menu("Export", "run", "SAVE");
		waitToast("Data Saved");
		assertTrue(new File(juken, prefix + "run.brt").exists());
		// Cells 43 and 64 become 20, which Save stores but the earlier export lacks. The reopened
		// screen therefore shows 20 in cell 64, and the later import brings back 9.
		menu("Set value", "20", "OK"); // cells 43 and 64 are still selected
		menu("Save", null, null);
		waitToast("Data Saved");
		// Get MAP fills every cell by the same column order
		for (int c = 0; c < 21; c++)
			for (int r = 0; r < rows; r++)
				ecuMap[4][c][r] = String.valueOf((c * 7 + r) % 19 + 1);
		// a get without a memory is refused after one reply; the next get still fills from cell 1
		menu("Get MAP", "", "SAVE");
		ShadowToast.reset();
		menu("Get MAP", "4", "SAVE");
		assertTrue(ShadowToast.showedToast("Receiving data"));
		// Waits up to 200 × 50 ms for the last cell, id 21*rows (the bottom of column 20), which
		// is filled last in column order.
		for (int i = 0; i < 200 && !cell(21 * rows).equals(ecuMap[4][20][rows - 1]); i++)
			app.ecu.await(null, 50);
		for (int c = 0; c < 21; c++)
			for (int r = 0; r < rows; r++)
				assertEquals(ecuMap[4][c][r], cell(r * 21 + c + 1));
		assertTrue(app.press("Top"));
		// Top returns to the launcher, so reopening the map builds a fresh screen that must read
		// the saved values back.
		assertTrue(app.current().get() instanceof main1);
		open(button);
		assertEquals(nine, cell(1));
		assertEquals(String.format(Locale.US, "%." + decimals + "f", 20.0), cell(64));
		// An empty file named for the other map kind, which the import must refuse.
		new FileWriter(new File(juken, (prefix.equals("F_") ? "IT_" : "F_") + "x.brt")).close();
		assertTrue(app.press("Import"));
		tap("JUKEN");
		tap(prefix.equals("F_") ? "IT_x.brt" : "F_x.brt");
		assertEquals("File type not supported", ShadowToast.getTextOfLatestToast());
		// The file list is still open, so the export is picked from it; it was made before cell 64
		// was set to 20, so 9 comes back.
		open(prefix + "run.brt");
		assertEquals(nine, cell(64));
		assertEquals(nine, cell(23));
		assertTrue(app.press("Back"));
		assertTrue(app.current().get() instanceof main1);
	}

	/** Each map's grid takes values within its bounds on its steps, and Add value stays within them. */
	@Test
	public void valueBoundsPerMap() throws Exception {
		// A bare Activity hosts each grid, so these checks need no launcher, device or ECU.
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Arguments are min, max, an accepted value and refused values. Fuel refuses 2.5 inside
		// its -100..100 range, ignition refuses 12.3 inside 0..90, and base refuses 20.01 above
		// 20.00 and -1 below 0.00.
		bounds(new fuel.TableMainLayout(screen), "-100", "100", "7", "100.5", "2.5");
		bounds(new ignition.table_ignition_mapping(screen), "0.0", "90.0", "12.5", "-0.5", "12.3");
		bounds(new base_map.table_base_map(screen), "0.00", "20.00", "0.05", "20.01", "-1");
	}

	/**
	 * The ignition and base grids are passed as fuel.TableMainLayout, so they extend it and share
	 * its SetValue and AddValue.
	 */
	void bounds(fuel.TableMainLayout grid, String min, String max, String inStep, String... refused) {
		screen.setContentView(grid);
		// Only cell 5 is selected, so every SetValue and AddValue below acts on it alone.
		touch(5);
		grid.SetValue(inStep);
		assertEquals(inStep, cell(5));
		for (String v : refused) {
			ShadowToast.reset();
			grid.SetValue(v);
			assertEquals(v, "Value is not valid", ShadowToast.getTextOfLatestToast());
			assertEquals(inStep, cell(5));
		}
		grid.SetValue(max);
		// Adding 1 at max leaves the cell at max, for example fuel stays at 100; the same check at
		// min follows with -1.
		grid.AddValue("1");
		assertEquals(max, cell(5));
		grid.AddValue("1000");
		assertEquals("Value is not valid", ShadowToast.getTextOfLatestToast());
		grid.SetValue(min);
		grid.AddValue("-1");
		assertEquals(min, cell(5));
	}

	/**
	 * Export writes each value as two AES blocks in Base64 (no plain text); the import screen brings them
	 * into the map's database and opens the map. A damaged file of the right prefix is refused and leaves
	 * the stored map as it was.
	 */
	@Test
	public void exportImportRoundTrip() throws Exception {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		ignition.StaticClass.listNilai = new ArrayList<ignition.Nilai>(Arrays.asList(
				new ignition.Nilai(1, 12.5, 1), new ignition.Nilai(651, 90.0, 1)));
		new ignition.ExportData(screen).writeToFile("trip.brt");
		File juken = new File(Environment.getExternalStorageDirectory(), "JUKEN");
		List<String> lines = Files.readAllLines(new File(juken, "IT_trip.brt").toPath());
		assertEquals(2, lines.size());
		// Neither value's text appears in the file, for example "12.5".
		assertFalse(lines.toString().contains("12.5"));
		for (String part : lines.get(1).split(":"))
			assertEquals(16, Base64.decode(part, Base64.DEFAULT).length);
		// IT_bad.brt keeps a good first line and a damaged second one. Afterwards the database
		// must still hold exactly the two rows from IT_trip.brt.
		Files.write(new File(juken, "IT_bad.brt").toPath(), Arrays.asList(lines.get(0), "AAAA:BBBB"));
		// The import activity is pushed straight onto StartApp's stack, so tap and click act on
		// it.
		app.screens.add(Robolectric.buildActivity(ignition.ImportData.class).setup());
		tap("JUKEN");
		tap("IT_trip.brt");
		// The import runs in the background; this waits up to 100 × 50 ms for the screen to
		// finish, by which time it has started the ignition screen.
		for (int i = 0; i < 100 && !app.current().get().isFinishing(); i++)
			app.ecu.await(null, 50);
		assertEquals(ignition_timing.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		app.screens.add(Robolectric.buildActivity(ignition.ImportData.class).setup());
		tap("JUKEN");
		tap("IT_bad.brt");
		app.ecu.await(null, 500);
		assertEquals("File type not supported", ShadowToast.getTextOfLatestToast());
		List<ignition.Nilai> db = new ignition.DatabaseHandler1(screen).getAllData();
		assertEquals(2, db.size());
		assertEquals(651, db.get(1).getPosisi());
		assertEquals(90.0, db.get(1).getNilai(), 0);
	}

	/** The ECU out of reach: each map screen's link fails, so Get and Send MAP write nothing. */
	@Test
	public void failedLinkSendsNothing() throws Exception {
		BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EcuStandIn.ADDRESS).createRfcommSocketToServiceRecord(EcuStandIn.SPP).close();
		tap("Select Device");
		tap("BRT ECU");
		for (String button : new String[] { "Fuel Mapping", "Ignition Timing", "Base Map" }) {
			open(button);
			menu("Get MAP", "1", "SAVE");
			menu("Send MAP", "1", "SAVE");
			// No "Receiving data" toast shows that Get MAP never started, and an empty received
			// list shows that Send MAP wrote nothing.
			assertFalse(ShadowToast.showedToast("Receiving data"));
			assertTrue(app.ecu.received.isEmpty());
			assertTrue(app.press("Back"));
		}
	}

	void open(String label) throws Exception {
		assertTrue(app.press(label));
		screen = app.current().get();
	}

	void tap(String label) throws Exception {
		assertTrue(label, app.click(label));
		app.ecu.await(null, 300);
	}

	/**
	 * Picks a menu item and, when text is given, types it into the dialog's field through
	 * StartApp's "=" prefix, then presses the named button.
	 */
	void menu(String item, String text, String button) throws Exception {
		tap(item);
		if (text != null) {
			tap("=" + text);
			tap(button);
		}
	}

	void waitToast(String text) throws Exception {
		// Polls up to 200 × 50 ms, then resets the toasts, so a later waitToast cannot match a
		// toast seen earlier.
		for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++)
			app.ecu.await(null, 50);
		assertTrue(text, ShadowToast.showedToast(text));
		ShadowToast.reset();
	}

	String cell(int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	/** Selects or unselects a cell as a finger does. */
	void touch(int id) {
		EditText e = screen.findViewById(id);
		// DOWN and UP at the same time and point make one tap; a second touch on the same cell
		// unselects it.
		long now = SystemClock.uptimeMillis();
		e.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		e.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
