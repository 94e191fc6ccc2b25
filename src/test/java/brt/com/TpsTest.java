package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The ti and ki values (in hundredths) go to the ECU with 3604 and show again on the next visit; ki is bounded. */
@RunWith(RobolectricTestRunner.class)
public class TpsTest extends FromLauncher {

	@Test
	public void tiAndKiReachTheEcuAndComeBack() throws Exception {
		open("TPS");
		assertEquals("0", text(R.id.ti));
		assertEquals("0.0", text(R.id.ki));
		type(R.id.ti, "50");

		type(R.id.ki, "1.5");
		app.press("Save");
		assertEquals("maximum value of ki is 1.2", ShadowToast.getTextOfLatestToast());
		assertNull(app.ecu.stored.get("3604"));

		type(R.id.ki, "-0.29");
		app.press("Save");
		assertEquals("50;-29", app.ecu.stored.get("3604"));

		app.press("top");
		app.press("TPS");
		assertEquals("50", text(R.id.ti));
		assertEquals("-0.29", text(R.id.ki));
	}

	@Test
	public void emptyKiIsNotSentAndComingBackStillSends() throws Exception {
		open("TPS");
		for (String ki : new String[] {"", "-"}) {
			type(R.id.ki, ki);
			app.press("Save");
		}
		assertNull(app.ecu.stored.get("3604"));

		app.pauseResume();
		type(R.id.ki, "0.5");
		app.press("Save");
		assertEquals("0;50", app.ecu.stored.get("3604"));
	}
}
