package brt.com;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The capture table sends an edited cell into the ECU map column of its row. */
@RunWith(RobolectricTestRunner.class)
public class RunTableTest {

	StartApp app = new StartApp();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/**
	 * Reads the run database fresh each time; a null from getAllData becomes an empty list.
	 */
	static List<Double> stored() {
		List<Double> out = new ArrayList<>();
		ArrayList<Nilai1> all = new DatabaseHandlerRun(RuntimeEnvironment.getApplication()).getAllData();
		for (int i = 0; all != null && i < all.size(); i++)
			out.add(all.get(i).getNilai());
		return out;
	}

	/** Taps cell id. */
	TextView touch(int id) {
		TextView cell = (TextView) app.current().get().findViewById(id);
		// Only ACTION_DOWN is dispatched, which is enough here to select the cell.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return cell;
	}

	/** Taps cell id, types text into it and picks the menu item. */
	void edit(int id, String text, String menu) throws Exception {
		TextView cell = touch(id);
		if (text != null)
			cell.setText(text);
		assertTrue(app.click(menu));
	}

	/** Edits a cell and saves it; waits for the map line sent back and the ECU's answer. */
	void save(int id, String text, String sent) throws Exception {
		edit(id, text, "Save");
		// sent is a prefix of the line the table writes. await waits up to 4 s for it, and a
		// further 400 ms lets the reply and the toast arrive.
		assertTrue(app.ecu.await(sent, 4000));
		app.ecu.await(null, 400);
	}

	@Test
	public void editedCellsGoIntoTheEcuColumnOfTheirRow() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// four captured rows: TPS, RPM, F, AFR, B, IT, IG
		double[][] rows = {{10, 6500, 10, 13.2, 2.5, 300, 15}, {45, 3000, -5, 12.8, 4, 200, 20}, {100, 12000, 0, 14, 1, 100, 5},
				{2, 1000, 1, 13, 0.5, 90, 8}};
		DatabaseHandlerRun db = new DatabaseHandlerRun(c);
		// Index i holds row i/7, field i%7 and is stored at position i+1, so ids 1 to 7 are the
		// first row and 8 to 14 the second.
		for (int i = 0; i < 28; i++)
			db.addDataDouble(rows[i / 7][i % 7], i + 1);
		app.quiet = true;
		app.launch();
		app.press("Select Device");
		app.press("BRT ECU");
		// the memories the table writes (no live frame yet, so band 2)
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("f_c2", "3").putString("b_c2", "4")
				.putString("it_c2", "5").putString("ig_c2", "6").commit();
		// Fuel memory 3, column 3 holds its own row numbers, so the test can see which row a save
		// replaced and that the others are unchanged.
		for (int r = 0; r < 61; r++)
			app.ecu.fuel[3][3][r] = "" + r;
		app.press("Run");
		app.press("Read");
		Activity t = app.current().get();
		assertTrue(t instanceof RunTable);
		String[] shown = new String[28];
		for (int i = 0; i < 28; i++)
			shown[i] = ((TextView) t.findViewById(i + 1)).getText().toString();
		// TPS, RPM, F and IT show whole numbers, while AFR, B and IG show doubles: 14 appears as
		// "14.0" and 15 as "15.0".
		assertArrayEquals(new String[] {"10", "6500", "10", "13.2", "2.5", "300", "15.0", "45", "3000", "-5", "12.8", "4.0", "200", "20.0",
				"100", "12000", "0", "14.0", "1.0", "100", "5.0", "2", "1000", "1", "13.0", "0.5", "90", "8.0"}, shown);

		// Delete the third row: the table and the database keep the others
		edit(17, null, "Delete");
		app.ecu.await(null, 1000);
		assertEquals("", ((TextView) t.findViewById(15)).getText().toString());
		assertEquals(21, stored().size());

		// Fuel 25 at TPS 10 (column 3), 6500 rpm (row 22) of fuel memory 3; the rest of the column comes back as read
		save(3, "25", "2602");
		// Row 22 is 6500 rpm: rows start at 1000 rpm and step 250, so (6500-1000)/250 = 22, and
		// the 61 rows reach 16000.
		for (int r = 0; r < 61; r++)
			assertEquals(r == 22 ? "25" : "" + r, app.ecu.fuel[3][3][r]);
		assertTrue(ShadowToast.showedToast("send done"));
		// Base, injector and ignition use memories 4, 5 and 6 from preferences. Ignition's row is
		// 11 because its 31 rows step 500 rpm: (6500-1000)/500 = 11.
		save(5, "3.75", "2601");
		save(6, "350", "2603");
		save(7, "12.5", "2605");
		assertEquals("3.75", app.ecu.base[4][3][22]);
		assertEquals("350", app.ecu.injector[5][3][22]);
		assertEquals("12.5", app.ecu.ignition[6][3][11]);
		// TPS 2 is column 1, 1000 rpm row 0
		save(24, "33", "2602;3;1;33;");
		// ignition goes in steps of 0.5: nothing is sent
		edit(14, "12.3", "Save");
		app.ecu.await(null, 300);
		assertTrue(ShadowToast.showedToast("Value is not valid"));
		// Five saves went through, so exactly five lines starting with 16 reached the ECU; the
		// refused 12.3 added none.
		assertEquals(5, app.ecu.received.stream().filter(l -> l.startsWith("16")).count());
		// saved rows leave the table's database; the second row stays
		assertEquals(List.of(45.0, 3000.0, -5.0, 12.8, 4.0, 200.0, 20.0), stored());

		assertTrue(app.click("Clear Database"));
		// Clear Database empties the shown cells, the run database and StaticClass1.listNilai1
		// together.
		assertEquals("", ((TextView) t.findViewById(8)).getText().toString());
		assertEquals(List.of(), stored());
		assertTrue(StaticClass1.listNilai1.isEmpty());
	}

	@Test
	public void aResumedTableStillSendsAndAChangedCellKeepsTheLogger() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		double[] row = {10, 6500, 10, 13.2, 2.5, 300, 15};
		// A single captured row. Each handler is new, but all write to the same database.
		for (int i = 0; i < 7; i++)
			new DatabaseHandlerRun(c).addDataDouble(row[i], i + 1);
		// Nine logger values, one frame's worth, which the table must leave as they are.
		List<Double> logged = List.of(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0);
		for (int i = 0; i < 9; i++)
			new DatabaseHandlerLogger(c).addDataDouble(logged.get(i), i + 1);
		app.quiet = true;
		app.launch();
		app.press("Select Device");
		app.press("BRT ECU");
		// Only fuel memory 3 is set, because only a fuel cell is saved here.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString("f_c2", "3").commit();
		app.press("Run");
		app.press("Read");
		// screen off and on
		app.pauseResume();
		// fuel 25, a look at base (which marks the fuel cell red), then Save on the fuel cell
		touch(3).setText("25");
		touch(5);
		save(3, null, "2602");
		assertEquals("25", app.ecu.fuel[3][3][22]);
		assertTrue(ShadowToast.showedToast("send done"));
		List<Double> now = new ArrayList<>();
		for (Nilai1 n : new DatabaseHandlerLogger(c).getAllData())
			now.add(n.getNilai());
		assertEquals(logged, now);
	}
}
