/*
 * Drives Immobilizer: Register is refused until Enable, each action's 3609 value and label are
 * checked, a send works after pause and resume, and a send with the ECU stopped keeps ON and the
 * stored preference.
 */
package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Enable, register and disable send 3609 and change the label; register needs the immobiliser on. */
@RunWith(RobolectricTestRunner.class)
public class ImobTest extends FromLauncher {

	@Test
	public void enableRegisterDisable() throws Exception {
		open("Immobilizer");
		assertEquals("OFF", text(R.id.status));
		app.press("Register");
		// While the status is OFF, Register sends nothing, so no 3609 is stored.
		assertNull(app.ecu.stored.get("3609"));

		app.press("Enable");
		assertEquals("1", app.ecu.stored.get("3609"));
		assertEquals("ON", text(R.id.status));

		app.press("Register");
		assertEquals("2", app.ecu.stored.get("3609"));
		assertEquals("REGISTER", text(R.id.status));

		app.press("Disable");
		assertEquals("0", app.ecu.stored.get("3609"));
		assertEquals("OFF", text(R.id.status));
	}

	@Test
	public void sendsAfterComingBackAndTellsAFailedSend() throws Exception {
		open("Immobilizer");
		app.pauseResume();
		app.press("Enable");
		assertEquals("1", app.ecu.stored.get("3609"));
		assertEquals("data saved", ShadowToast.getTextOfLatestToast());

		// The ECU goes off: Disable does not reach it, so the screen keeps ON and says so
		app.ecu.stop();
		app.press("Disable");
		assertEquals("ON", text(R.id.status));
		// The imob_en preference stays 1 as well, so a failed send changes nothing stored.
		assertEquals("1", prefs().getString("imob_en", null));
		assertEquals("failed to send", ShadowToast.getTextOfLatestToast());
	}
}
