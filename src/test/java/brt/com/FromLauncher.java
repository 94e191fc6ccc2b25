/*
 * Each screen test inherits one StartApp: open launches on first use, picks the ECU under Select
 * Device and presses its labels, the accessors read views of the shown activity, and stopEcu
 * closes the app after each test that launched it.
 */
package brt.com;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Base of the screen tests: the app from its launcher with the ECU stand-in chosen. */
abstract class FromLauncher {

	StartApp app = new StartApp();

	/** Launches (if not yet), chooses the ECU from the paired devices and presses the labels in turn. */
	Activity open(String... labels) throws Exception {
		// app.ecu is null until a launch, so open launches once per test and never relaunches
		// after a test's own launch call.
		if (app.ecu == null)
			launch();
		app.press("Select Device");
		app.press(EcuStandIn.NAME);
		for (String label : labels)
			assertTrue(label, app.press(label));
		return shown();
	}

	void launch() {
		app.quiet = true;
		app.launch();
	}

	Activity shown() {
		return app.current().get();
	}

	String text(int id) {
		return ((TextView) shown().findViewById(id)).getText().toString();
	}

	EditText field(int id) {
		return (EditText) shown().findViewById(id);
	}

	void type(int id, String text) {
		field(id).setText(text);
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopEcu() throws Exception {
		if (app.ecu != null)
			app.close();
	}
}
