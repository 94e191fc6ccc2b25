/*
 * Sets status bits, TPS and battery on app.ecu, opens Diagnostic Tools and checks each decoded
 * field and the settings from defaults, that a tap on Next's word starts diagnostic_core, that its
 * memory pairs show 1/2, and that Back reads the ECU again; a second test sends an unasked frame
 * and checks the screen is still shown.
 */
package brt.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Diagnostics decode the ECU's 4602 reply; Next shows the memory pairs, also when tapped on its word; Back reads again. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest extends FromLauncher {

	@Test
	public void statusBitsTpsBatteryAndSettingsThenMemoryPairs() throws Exception {
		launch();
		// Two bits per part, low bits first: map ok, tps error, iat reserved, eot na
		app.ecu.sensors = 0b10_11_01_00;
		// pump reserved, inj na, coil error, choke ok
		app.ecu.actuators = 0b00_01_10_11;
		app.ecu.tps = "3.1";
		app.ecu.battery = "12.6";
		open("Diagnostic Tools");
		int[] ids = {R.id.map, R.id.tps_status, R.id.iat, R.id.eot, R.id.pump, R.id.inj, R.id.coil, R.id.choke};
		String[] want = {"ok", "error", "reserved", "na", "reserved", "na", "error", "ok"};
		for (int i = 0; i < ids.length; i++)
			assertEquals(want[i], text(ids[i]));
		assertEquals("3.1", text(R.id.tps));
		assertEquals("12.6V", text(R.id.battery));
		// From the default settings: turbo and imob "0", dwell 25 tenths of ms, ECU type 64
		assertEquals("OFF", text(R.id.turbo));
		assertEquals("OFF", text(R.id.imob));
		assertEquals("2.5 ms", text(R.id.dwell));
		assertEquals("64", text(R.id.ecu_type));

		// Next shows its word over the button, and a tap on the word lands on the button
		TextView word = (TextView) ((ViewGroup) shown().findViewById(R.id.next).getParent()).getChildAt(1);
		assertEquals("Next", word.getText().toString());
		int[] at = new int[2];
		word.getLocationInWindow(at);
		// The tap hits the word's centre in window coordinates; the next started activity shows
		// which screen it launched.
		tap(at[0] + word.getWidth() / 2, at[1] + word.getHeight() / 2);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(diagnostic_core.class.getName(), started.getComponent().getClassName());

		app.press("next");
		assertTrue(shown() instanceof diagnostic_core);
		for (int id : new int[] {R.id.fuel, R.id.base_map, R.id.injector_timing, R.id.ignition})
			assertEquals("1/2", text(id));

		// Back from the memory pairs, the diagnostics read the ECU again
		app.ecu.tps = "4.2";
		app.press("back");
		assertEquals("4.2", text(R.id.tps));
	}

	/** A line the screen did not ask for (here a live frame, "A603;12" CR LF) shifts the frames; the screen goes on. */
	@Test
	public void anUnaskedLineDoesNotStopTheScreen() throws Exception {
		open("Diagnostic Tools");
		assertEquals("12.6V", text(R.id.battery));
		app.ecu.sendFrame("12");
		// 2.5 s lets several polls pass after the extra line, so the check sees the screen after
		// the shifted replies.
		app.ecu.await(null, 2500);
		assertTrue(shown() instanceof diagnostic_tools);
	}

	/**
	 * Dispatches a down then an up at (x, y) on the shown activity, then idles the main looper so
	 * the resulting click and launch run.
	 */
	void tap(float x, float y) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			shown().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
