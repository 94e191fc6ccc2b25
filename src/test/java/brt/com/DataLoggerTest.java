/*
 * Fills the logger database with known records and drives the three replay screens: playing at
 * each speed, stopping, replaying from the start, moving with Next and Back, and tapping a chart
 * to copy the shown record into StaticClass1.listNilai1 and the run database. played reads the
 * screen's i_semua field by reflection to count records, and captured gives the seven values a tap
 * is expected to store.
 */
package brt.com;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The three logger replay screens. */
@RunWith(RobolectricTestRunner.class)
public class DataLoggerTest {

	StartApp app = new StartApp();

	/** A recorded log of n frames as run's logger stores it: record i has TPS 10+i and RPM 3000+100*i. */
	static void record(int n) {
		DatabaseHandlerLogger log = new DatabaseHandlerLogger(RuntimeEnvironment.getApplication());
		// p numbers the values across records, so record i takes positions 9i + 1 to 9i + 9.
		int p = 1;
		for (int i = 0; i < n; i++) {
			// The nine adds follow the logger's column order TPS, BATTERY, RPM, TEMP, FUEL, AFR,
			// BASE, INJECTOR, IGNITION, as the export header in ImportDataLoggerTest shows.
			log.addDataInt(10 + i, p++);
			log.addDataDouble(12.5, p++);
			log.addDataInt(3000 + 100 * i, p++);
			log.addDataDouble(853, p++);
			log.addDataInt(-5 + i, p++);
			log.addDataDouble(13.2, p++);
			log.addDataDouble(2.25, p++);
			log.addDataInt(300 + i, p++);
			log.addDataDouble(15.5, p++);
		}
	}

	@Before
	public void start() throws Exception {
		StaticClass1.listNilai1 = new ArrayList<Nilai1>(); // as in a fresh process: the statics outlive a test
		app.quiet = true;
		app.launch();
	}

	@After
	public void stop() throws Exception {
		app.close();
	}

	/** Taps a chart near its right edge, where the newest point shown is. */
	void tap(int holder) {
		View chart = ((ViewGroup) app.current().get().findViewById(holder)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, chart.getHeight() / 2f, 0));
		chart.performClick();
	}

	/** Waits (up to 3 s) until the shown screen has played n records; the number played. */
	int played(int n) throws Exception {
		Object a = app.current().get();
		java.lang.reflect.Field f = a.getClass().getDeclaredField("i_semua");
		// 75 waits of 20 ms make the 3 s limit; it stops early once i_semua reaches n, and with n
		// = 0 it returns the current count at once.
		for (int i = 0; i < 75 && f.getInt(a) < n; i++)
			app.ecu.await(null, 20);
		return f.getInt(a);
	}

	/** Plays until n records are shown, stops; the number shown. */
	int playTo(int n) throws Exception {
		assertTrue(app.click("Start / Stop"));
		played(n);
		assertTrue(app.click("Start / Stop"));
		app.ecu.await(null, 100); // a tick already on its way still lands
		// played(0) never waits, so this is the count once the late tick has landed.
		return played(0);
	}

	/** What a tap on record r's point captures: TPS with the record's number in the thousands, RPM on the 250 grid. */
	static List<Double> captured(int r) {
		// For r = 2: TPS 10 + 2 + 1000 * 3 = 3012, RPM 3200 / 250 = 12.8 rounds to 13, giving
		// 3250, then 3, 13.2, 2.25, 302 and 15.5; the battery 12.5 and the 853 are not among the
		// seven.
		return Arrays.asList(10.0 + r + 1000 * (r + 1), Math.floor((3000 + 100 * r) / 250.0 + 0.5) * 250, -5.0 + r, 13.2, 2.25, 300.0 + r, 15.5);
	}

	@Test
	public void replayPlaysAtThreeSpeedsAndTapCapturesTheRecord() throws Exception {
		record(20);
		app.press("Data Logger");
		data_logger d = (data_logger) app.current().get();
		// The time counts 500 ms a record: 20 records give 10 s, shown as 0:10.
		assertEquals("0:10", d.waktu.getText().toString());
		assertTrue(app.click("Start / Stop"));
		assertEquals(1, played(1));
		assertTrue(app.click("Faster"));
		assertTrue(app.click("Faster"));
		assertEquals(100, d.kecepatan);
		app.ecu.await(null, 1700);
		// 1.7 s at 100 ms would allow about 17 records; asking for at least 5 leaves room for
		// timing slack.
		assertTrue("100 ms a record", d.i_semua >= 5);
		assertTrue(app.click("Slower"));
		assertEquals(500, d.kecepatan);
		assertTrue(app.click("Start / Stop"));
		// The 100 ms wait lets a tick already queued land before the count is taken, so it then
		// stays put.
		app.ecu.await(null, 100);
		int shown = d.i_semua;
		app.ecu.await(null, 1200);
		assertEquals(shown, d.i_semua);
		// Remaining time stays at 500 ms a record whatever the speed: with 6 shown, 10 - 6 / 2
		// gives 0:7.
		assertEquals("0:" + (10 - shown / 2), d.waktu.getText().toString());

		// a tap on the newest point captures that record into the table and its database
		tap(R.id.tps);
		// Record shown - 1 is the newest one played, the point a tap at the right edge hits.
		assertEquals(captured(shown - 1), RunTest.values(StaticClass1.listNilai1));
		assertEquals(captured(shown - 1), RunTest.values(new DatabaseHandlerRun(RuntimeEnvironment.getApplication()).getAllData()));
		for (int i = 1; i < 30; i++)
			tap(R.id.rpm);
		// Thirty captures of seven values make 210; the thirty-first, on the afr chart, is refused
		// with a toast and adds nothing.
		assertEquals(210, StaticClass1.listNilai1.size());
		tap(R.id.afr);
		assertEquals("maximum data is 30", ShadowToast.getTextOfLatestToast());
		assertEquals(210, StaticClass1.listNilai1.size());

		replayFromTheStart();
		// From 500, the two Faster presses in replayFromTheStart pass 100 and wrap to 1000.
		assertEquals(1000, d.kecepatan);
	}

	/** A long press (the lift then clicks) plays again from the first record, to the end. */
	void replayFromTheStart() throws Exception {
		ShadowToast.reset();
		Button startstop = (Button) app.current().get().findViewById(R.id.startstop);
		startstop.performLongClick();
		// played(0) returns at once, so 0 shows the long press reset the count.
		assertEquals(0, played(0));
		startstop.performClick();
		assertTrue(app.click("Faster"));
		assertTrue(app.click("Faster"));
		for (int i = 0; i < 200 && !ShadowToast.showedToast("finished"); i++)
			app.ecu.await(null, 20);
		assertTrue(ShadowToast.showedToast("finished"));
		// Once the finished toast shows, the count is back at 0.
		assertEquals(0, played(0));
	}

	@Test
	public void nextAndBackMoveThroughTheFuelAndIgnitionReplays() throws Exception {
		record(4);
		app.press("Data Logger");
		app.press("Next");
		assertTrue(app.current().get() instanceof data_logger1);
		int shown = playTo(2);
		tap(R.id.fuel);
		assertEquals(captured(shown - 1), RunTest.values(StaticClass1.listNilai1));
		replayFromTheStart();
		app.press("Next");
		assertTrue(app.current().get() instanceof data_logger2);
		shown = playTo(3);
		tap(R.id.ignition);
		// The ignition tap appends to the fuel tap's seven values, so its own are entries 7 to 13.
		assertEquals(captured(shown - 1), RunTest.values(StaticClass1.listNilai1).subList(7, 14));
		replayFromTheStart();
		app.press("Back");
		assertTrue(app.current().get() instanceof data_logger1);
		app.press("Back");
		assertTrue(app.current().get() instanceof data_logger);
	}

	@Test
	public void leavingAPlayingScreenEndsItsPlayback() throws Exception {
		record(20);
		app.press("Data Logger");
		data_logger d = (data_logger) app.current().get();
		assertTrue(app.click("Start / Stop"));
		played(1);
		app.press("Open");
		assertTrue(app.current().get() instanceof ImportDataLogger);
		// Counted after leaving, the value stays the same through 1.5 s, so no tick played on.
		int shown = d.i_semua;
		app.ecu.await(null, 1500);
		assertEquals(shown, d.i_semua);
	}
}
