package brt.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher asks for the ECU among the paired devices, then each button starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends FromLauncher {

	@Test
	public void asksForTheEcuFirstThenEachButtonStartsItsScreen() throws Exception {
		launch();
		// Fresh install: a screen button asks for the device instead of opening the screen
		assertTrue(app.press("EMAP"));
		assertTrue(shown() instanceof main1);
		assertEquals("Select device", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		app.press(EcuStandIn.NAME);
		assertEquals(EcuStandIn.ADDRESS, prefs().getString(BluetoothDevice.EXTRA_DEVICE, null));

		// labels and screens are parallel arrays, so a new button needs an entry at the same index
		// in both.
		String[] labels = {"Fuel Mapping", "Ignition Timing", "Base Map", "Run", "Data Logger", "Diagnostic Tools",
				"TPS Calibration", "Set Dual Band", "Immobilizer", "TPS", "EMAP"};
		Class<?>[] screens = {fuel_mapping.class, ignition_timing.class, base_map_2.class, run.class, data_logger.class,
				diagnostic_tools.class, calibration.class, set_dual_band.class, imob.class, tps.class, emap.class};
		for (int i = 0; i < labels.length; i++) {
			assertTrue(labels[i], app.click(labels[i]));
			// getNextStartedActivity takes the queued intent off the queue, so each pass sees only
			// the intent its own click started.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(labels[i], screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
