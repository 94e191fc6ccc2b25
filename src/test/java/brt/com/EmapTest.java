/*
 * Opens EMAP against app.ecu and checks the three values it sends under 3603, the 3602 reset, the
 * range screen's check, its 3606 send and stored preferences, how emap derives its rpm bands from
 * those ranges, a send after pause and resume, and that a failed link sends nothing.
 */
package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.bluetooth.BluetoothAdapter;

/** The emap screen sends its three values and resets; its range screen sets the band sizes. */
@RunWith(RobolectricTestRunner.class)
public class EmapTest extends FromLauncher {

	@Test
	public void sendResetAndOpenRange() throws Exception {
		open("EMAP");
		assertEquals("1", text(R.id.memory));
		type(R.id.low, "5");
		type(R.id.mid, "-3");
		type(R.id.high, "10");
		// Values are bounded to -100..100 as they are typed
		field(R.id.high).getText().append("1");
		assertEquals("10", text(R.id.high));
		app.press("Send");
		assertEquals("5;-3;10", app.ecu.stored.get("3603"));

		app.press("Reset");
		assertTrue(app.ecu.stored.containsKey("3602"));

		app.press("Range");
		assertTrue(shown() instanceof emap_range);
	}

	@Test
	public void rangeStoresSendsAndEmapUsesIt() throws Exception {
		open("EMAP", "Range");
		assertEquals("20", text(R.id.jeda_bawah));
		assertEquals("20", text(R.id.jeda_tengah));
		assertEquals("21", text(R.id.jeda_atas));

		// 30 steps each: more than the 61 rpm rows
		type(R.id.jeda_bawah, "30");
		type(R.id.jeda_tengah, "30");
		type(R.id.jeda_atas, "30");
		app.press("Save");
		assertEquals("each range at least 1, total at most 61", ShadowToast.getTextOfLatestToast());
		assertNull(app.ecu.stored.get("3606"));

		type(R.id.jeda_bawah, "10");
		type(R.id.jeda_tengah, "20");
		app.press("Save");
		assertEquals("10;20;30", app.ecu.stored.get("3606"));
		assertEquals("10", prefs().getString("range_lo", null));
		assertEquals("20", prefs().getString("range_mid", null));
		assertEquals("30", prefs().getString("range_hi", null));

		app.press("back");
		emap e = (emap) shown();
		assertEquals("1", text(R.id.memory));
		// Bands from 1000 rpm in 250 rpm steps: low to 3250, mid 3500..8250, high 8500..15750
		assertEquals("3250", e.low_high);
		assertEquals("3500", e.mid_low);
		assertEquals("8250", e.mid_high);
		assertEquals("8500", e.high_low);
		assertEquals("15750", e.high_high);
	}

	/** Screen off and on: emap connects again on resume, and still sends and hears the replies. */
	@Test
	public void sendsAfterResume() throws Exception {
		open("EMAP");
		app.pauseResume();
		type(R.id.low, "7");
		app.press("Send");
		// Only low was typed, so mid and high go out as empty fields between the semicolons.
		assertEquals("7;;", app.ecu.stored.get("3603"));
		assertEquals("data saved", ShadowToast.getTextOfLatestToast());
	}

	/** The ECU out of reach: the link fails, so Reset claims nothing and Send writes nothing. */
	@Test
	public void failedLinkSendsNothing() throws Exception {
		launch();
		// An RFCOMM socket to the ECU's address and SPP service is created and closed before the
		// screen opens; the test then expects no saved toast and nothing received.
		BluetoothAdapter.getDefaultAdapter().getRemoteDevice(EcuStandIn.ADDRESS).createRfcommSocketToServiceRecord(EcuStandIn.SPP).close();
		open("EMAP");
		app.press("Reset");
		assertFalse(ShadowToast.showedToast("saved"));
		app.press("Send");
		assertTrue(app.ecu.received.isEmpty());
	}
}
