/*
 * Checks the injector code without any screen. ExportData writes StaticClass.listNilai to an
 * encrypted file, and DatabaseHandler2 stores, reads and clears the same Nilai values. ExportData
 * reads the shared static list, so the list must be set before writeToFile runs. The decrypted
 * fields are then compared with that list in order.
 */
package brt.com;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import injector.DatabaseHandler2;
import injector.EncodeDecodeAES;
import injector.ExportData;
import injector.Nilai;
import injector.StaticClass;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Injector values exported to an encrypted file and kept in DB_INJECTOR (library calls, no screen). */
@RunWith(RobolectricTestRunner.class)
public class InjectorTest {

	@Test
	public void injectorExportAndDatabase() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		StaticClass.listNilai = new ArrayList<Nilai>(Arrays.asList(new Nilai(5, 1.25, 1), new Nilai(1281, 300.0, 1)));
		new ExportData(caller).writeToFile("inj.brt");
		assertEquals("file saved", ShadowToast.getTextOfLatestToast());
		// The file name gains the INJ_ prefix inside the JUKEN folder. The file holds one line per
		// Nilai, each with two encrypted fields split by a colon: position first, value second.
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "JUKEN/INJ_inj.brt").toPath());
		assertEquals(2, lines.size());
		for (int i = 0; i < 2; i++) {
			String[] f = lines.get(i).split(":");
			// the key ExportData encrypts with
			assertEquals(String.valueOf(StaticClass.listNilai.get(i).getPosisi()), EncodeDecodeAES.decrypt("ENCRYPTION_KEY_PLACEHOLDER", f[0]));
			// String.valueOf(double) gives "1.25" and "300.0", so the decrypted field must hold
			// the value in exactly that text form.
			assertEquals(String.valueOf(StaticClass.listNilai.get(i).getNilai()), EncodeDecodeAES.decrypt("ENCRYPTION_KEY_PLACEHOLDER", f[1]));
		}

		DatabaseHandler2 db = new DatabaseHandler2(caller);
		// An empty table gives null rather than an empty list, both before the adds and after
		// deleteAllData.
		assertNull(db.getAllData());
		for (Nilai n : StaticClass.listNilai)
			db.addData(n);
		// The rows are read through a fresh handler on the same context. They come back in
		// insertion order, so index 1 is the 1281 row.
		List<Nilai> rows = new DatabaseHandler2(caller).getAllData();
		assertEquals(2, rows.size());
		assertEquals(1281, rows.get(1).getPosisi());
		assertEquals(300.0, rows.get(1).getNilai(), 0);
		// the last of the rows added
		assertEquals(300.0, db.findLastData().getNilai(), 0);
		db.deleteAllData();
		assertNull(db.getAllData());
	}
}
