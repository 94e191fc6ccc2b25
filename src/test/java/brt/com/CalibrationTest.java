/*
 * Opens TPS Calibration and checks, against app.ecu's values, the current, initial and WOT
 * readings, the percent between them with its clamp at zero, and that both saves, also one pressed
 * near a poll, store the current reading; a second test reads and saves after pause and resume.
 */
package brt.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** TPS calibration shows the ECU's readings and percent; Save initial / Save WOT take the current reading. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest extends FromLauncher {

	/**
	 * Presses just after a poll was answered: one parser reads both replies, switched by the last
	 * request sent, so the save's reply is read as one (a reply read after the next poll is skipped).
	 */
	void pressAfterPoll(String label) throws Exception {
		// Clearing first makes the await wait for a new 4601 request rather than one already
		// received; the short idle await then lets that request's reply arrive before the press.
		app.ecu.received.clear();
		app.ecu.await("4601", 1500);
		app.ecu.await(null, 100);
		app.press(label);
	}

	@Test
	public void readingsPercentAndSaves() throws Exception {
		open("TPS Calibration");
		// Stand-in: current 2.5, initial 0.5, WOT 4.5 -> (2.5 - 0.5) * 100 / (4.5 - 0.5)
		assertEquals("2.5", text(R.id.current_tps));
		assertEquals("0.5", text(R.id.initial));
		assertEquals("4.5", text(R.id.wot));
		assertEquals("50.0", text(R.id.tps_percent));

		pressAfterPoll("Save initial");
		assertEquals("2.5", app.ecu.tpsInitial);
		assertEquals("2.5", text(R.id.initial));
		// With initial now 2.5 and current 2.5, (2.5 - 2.5) * 100 / (4.5 - 2.5) gives 0.0.
		assertEquals("0.0", text(R.id.tps_percent));

		app.ecu.tps = "4.0";
		pressAfterPoll("Save WOT");
		assertEquals("4.0", app.ecu.tpsWot);
		assertEquals("4.0", text(R.id.wot));
		// Current 4.0 now equals WOT 4.0, so (4.0 - 2.5) * 100 / (4.0 - 2.5) gives 100.0.
		assertEquals("100.0", text(R.id.tps_percent));

		// A reading below the initial one shows 0, not -100
		app.ecu.tps = "1.0";
		app.ecu.await(null, 1200);
		assertEquals("1.0", text(R.id.current_tps));
		assertEquals("0.0", text(R.id.tps_percent));

		// Save just before a poll: its reply comes in with the readings and is no reading
		shown().findViewById(R.id.save_calibration).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		app.ecu.await(null, 1200);
		assertEquals("1.0", app.ecu.tpsInitial);
		assertEquals("1.0", text(R.id.current_tps));
		assertEquals("1.0", text(R.id.initial));
	}

	@Test
	public void readsAndSavesAfterComingBack() throws Exception {
		open("TPS Calibration");
		app.pauseResume();
		app.ecu.tps = "3.5";
		app.ecu.await(null, 1200);
		assertEquals("3.5", text(R.id.current_tps));
		pressAfterPoll("Save WOT");
		assertEquals("3.5", app.ecu.tpsWot);
	}
}
