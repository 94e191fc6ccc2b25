package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live run view fed by ECU frames, its logger and its capture. */
@RunWith(RobolectricTestRunner.class)
public class RunTest extends FromLauncher {

	@Override
	String text(int id) {
		// Run screen texts may carry padding, so they are trimmed before comparing.
		return super.text(id).trim();
	}

	/** The ECU sends a frame; waits until the screen shows its last field. */
	void frame(String... v) throws Exception {
		assertTrue(app.ecu.sendFrame(v));
		// Waits up to 50 × 40 ms. The loop ends early but never fails, so a missing frame shows up
		// in the next assertion.
		for (int i = 0; i < 50 && !text(R.id.ignition_timing1).equals(v[9]); i++)
			app.ecu.await(null, 40);
	}

	static List<Double> values(List<Nilai1> list) {
		List<Double> out = new ArrayList<>();
		// A null list counts as empty, since getAllData can give null for an empty table.
		for (Nilai1 n : list == null ? new ArrayList<Nilai1>() : list)
			out.add(n.getNilai());
		return out;
	}

	List<Double> logged() {
		return values(new DatabaseHandlerLogger(RuntimeEnvironment.getApplication()).getAllData());
	}

	List<Double> lastRow() {
		List<Double> all = values(StaticClass1.listNilai1);
		// The last seven values are the newest captured row; fewer than seven stored makes subList
		// throw.
		return all.subList(all.size() - 7, all.size());
	}

	@Test
	public void framesFillTheViewTheLoggerRecordsThemAndCaptureStoresARow() throws Exception {
		open("Run");
		assertTrue(app.click("Logger on/off"));
		assertEquals("ON", text(R.id.logger1));
		frame("12", "12.5", "2", "6380", "853", "10", "13.2", "2.5", "300", "15");
		frame("50", "12.1", "1", "9000", "900", "-5", "14.7", "3.25", "200", "20.5");
		String[] ids = {"tps1", "vbat1", "i_core1", "rpm1", "etemp1", "fuel1", "afr1", "base1", "injector_timing1", "ignition_timing1"};
		String[] shown = new String[10];
		for (int i = 0; i < 10; i++)
			shown[i] = text(RuntimeEnvironment.getApplication().getResources().getIdentifier(ids[i], "id", "brt.com"));
		// vbat gains a V, and temperature 900 shows as "90.0 C", one tenth of the value sent.
		assertArrayEquals(new String[] {"50", "12.1V", "1", "9000", "90.0 C", "-5", "14.7", "3.25", "200", "20.5"}, shown);
		// The gauge target is RPM over 1000: 9000 gives 9.0, and 4000 later gives 4.0.
		assertEquals(9.0f, ((run) app.current().get()).mGaugeView1.targetValue, 1e-6);
		// nine values a frame (all but i_core), temperature as sent
		List<Double> frames = Arrays.asList(12.0, 12.5, 6380.0, 853.0, 10.0, 13.2, 2.5, 300.0, 15.0,
				50.0, 12.1, 9000.0, 900.0, -5.0, 14.7, 3.25, 200.0, 20.5);
		assertEquals(frames, logged());
		assertTrue(app.click("Logger on/off"));
		assertEquals("OFF", text(R.id.logger1));
		// With the logger OFF the frame is shown but not stored, so logged() still equals frames.
		frame("12", "12.5", "2", "6380", "853", "10", "13.2", "2.5", "300", "15");
		assertEquals(frames, logged());

		// Capture snaps TPS and RPM to the table's grid
		assertTrue(app.click("Capture"));
		// The last frame, TPS 12 at 6380 rpm, is stored as 10 and 6500; the other five fields pass
		// through unchanged.
		assertEquals(Arrays.asList(10.0, 6500.0, 10.0, 13.2, 2.5, 300.0, 15.0), values(StaticClass1.listNilai1));
		// with live data shown, Read keeps the table closed
		assertTrue(app.click("Read"));
		assertTrue(app.current().get() instanceof run);
		assertEquals("please back to main menu, capture table cannot open in run mode", ShadowToast.getTextOfLatestToast());

		// a second visit shows the live data too
		app.press("top");
		app.press("Run");
		frame("30", "13", "1", "4000", "700", "0", "12", "1.75", "150", "10");
		assertEquals("4000", text(R.id.rpm1));
		assertEquals(4.0f, ((run) app.current().get()).mGaugeView1.targetValue, 1e-6);
	}

	@Test
	public void captureSnapsTpsAndRpmToTheGridForAtMost31Rows() throws Exception {
		open("Run");
		// before any frame there is nothing to capture
		assertTrue(app.click("Capture"));
		assertTrue(StaticClass1.listNilai1.isEmpty());
		// a token after a frame's last field is skipped until the next "A603"
		frame("5", "12", "2", "2000", "800", "7", "13", "1.5", "250", "9", "77");
		// Each case is TPS sent, RPM sent, TPS stored and RPM stored. RPM rounds to the nearest
		// 250, halves up, within 1000 to 16000: 1124 gives 1000, 1125 gives 1250 and 0 gives 1000.
		// TPS snaps by its own steps: 1 gives 2, 7 gives 5 and 8 gives 10.
		String[][] cases = {{"0", "0", "0", "1000"}, {"1", "1124", "2", "1000"}, {"3", "1125", "5", "1250"}, {"7", "15874", "5", "15750"},
				{"8", "15875", "10", "16000"}, {"95", "6374", "90", "6250"}, {"96", "6375", "100", "6500"}};
		for (String[] c : cases) {
			// The ignition field repeats the case's TPS, so each frame's wait ends on a value that
			// changes from case to case.
			frame(c[0], "12", "2", c[1], "800", "7", "13", "1.5", "250", c[0]);
			assertEquals(c[1], text(R.id.rpm1));
			assertTrue(app.click("Capture"));
			assertEquals(Arrays.asList(Double.valueOf(c[2]), Double.valueOf(c[3]), 7.0, 13.0, 1.5, 250.0, Double.valueOf(c[0])), lastRow());
		}
		// Capture repeats until 31 rows of seven (217 values) are held; the next Capture is
		// refused and the database keeps 217.
		while (StaticClass1.listNilai1.size() < 31 * 7)
			assertTrue(app.click("Capture"));
		assertTrue(app.click("Capture"));
		assertEquals("data is maximum", ShadowToast.getTextOfLatestToast());
		assertEquals(31 * 7, values(new DatabaseHandlerRun(RuntimeEnvironment.getApplication()).getAllData()).size());
	}

	@Test
	public void theViewStillShowsFramesAfterTheScreenGoesOffAndOn() throws Exception {
		open("Run");
		frame("12", "12.5", "2", "6380", "853", "10", "13.2", "2.5", "300", "15");
		// Two pause and resume cycles, each followed by a frame whose RPM (1000, then 2000) must
		// show, so reading survives each resume.
		for (int i = 1; i <= 2; i++) {
			app.pauseResume();
			frame("30", "13", "1", i + "000", "700", "0", "12", "1.75", "150", "1" + i);
			assertEquals(i + "000", text(R.id.rpm1));
		}
	}
}
