package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J14: TPS calibration shows the ECU's readings and percent; Save initial / Save WOT take the current reading. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest extends FromLauncher {

	/**
	 * Presses just after a poll was answered: one parser reads both replies, switched by the last
	 * request sent, so a save reply read after the next poll went out would be taken as a reading.
	 */
	void pressAfterPoll(String label) throws Exception {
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
		assertEquals("0.0", text(R.id.tps_percent));

		app.ecu.tps = "4.0";
		pressAfterPoll("Save WOT");
		assertEquals("4.0", app.ecu.tpsWot);
		assertEquals("4.0", text(R.id.wot));
		assertEquals("100.0", text(R.id.tps_percent));

		// A reading below the initial one shows 0, not -100
		app.ecu.tps = "1.0";
		app.ecu.await(null, 1200);
		assertEquals("1.0", text(R.id.current_tps));
		assertEquals("0.0", text(R.id.tps_percent));
	}

	@Test
	public void readsAndSavesAfterComingBack() throws Exception {
		open("TPS Calibration");
		pauseResume();
		app.ecu.tps = "3.5";
		app.ecu.await(null, 1200);
		assertEquals("3.5", text(R.id.current_tps));
		pressAfterPoll("Save WOT");
		assertEquals("3.5", app.ecu.tpsWot);
	}

	/** Leaves the screen and comes back (pause, resume); its reconnect must not crash a thread. */
	void pauseResume() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			app.current().pause().resume();
			app.ecu.await(null, 1500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
		assertEquals("[]", crashes.toString());
	}
}
