/*
 * Types eight memories into Set Dual Band, checks the typed upper limit, the 3607 payload order
 * and that the values reload on return, and checks a send after pause and resume.
 */
package brt.com;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The dual-band memories are stored and sent (3607) in the code's wire order. */
@RunWith(RobolectricTestRunner.class)
public class DualBandTest extends FromLauncher {

	/**
	 * IDS follows the screen's layout, band 1 then band 2, each as F, IT, INJ, BM; the payload
	 * reorders these.
	 */
	static final int[] IDS = {R.id.F1, R.id.IT1, R.id.INJ1, R.id.BM1, R.id.F2, R.id.IT2, R.id.INJ2, R.id.BM2};

	@Test
	public void setStoresAndSendsTheEightMemories() throws Exception {
		open("Set Dual Band");
		assertEquals("1", text(R.id.F1));
		assertEquals("2", text(R.id.F2));
		String[] memories = {"3", "4", "5", "6", "7", "8", "9", "10"};
		for (int i = 0; i < IDS.length; i++)
			type(IDS[i], memories[i]);
		// A memory above fuel_mem_max (10) is refused as it is typed
		field(R.id.F1).getText().append("1");
		assertEquals("3", text(R.id.F1));

		app.press("Send");
		// Per band F, BM, INJ, IT
		assertEquals("3;6;5;4;7;10;9;8", app.ecu.stored.get("3607"));

		app.press("back");
		app.press("Set Dual Band");
		for (int i = 0; i < IDS.length; i++)
			assertEquals(memories[i], text(IDS[i]));
	}

	@Test
	public void sendsAfterComingBack() throws Exception {
		open("Set Dual Band");
		app.pauseResume();
		type(R.id.F1, "5");
		app.press("Send");
		// Untouched fields keep their defaults, 1 on band 1 and 2 on band 2, as F1 and F2 show at
		// open.
		assertEquals("5;1;1;1;2;2;2;2", app.ecu.stored.get("3607"));
	}
}
