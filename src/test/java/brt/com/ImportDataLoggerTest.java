/*
 * Records a log, exports it from Data Logger, reads the written workbook with jxl, clears the log
 * and imports it again through ImportDataLogger's picker; the other tests show export saving
 * nothing when JUKEN can't be a folder and import refusing a sheet with a cell that is no whole
 * number.
 */
package brt.com;

import static org.junit.Assert.*;

import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Logger Export / Clear and import: a log goes out as Lo_<name>.xls and comes back through the file picker. */
@RunWith(RobolectricTestRunner.class)
public class ImportDataLoggerTest {

	StartApp app = new StartApp();

	@After
	public void stop() throws Exception {
		app.close();
	}

	/**
	 * Reads the logger database back as its values in stored order, so two logs compare as plain
	 * lists.
	 */
	List<Double> logged() {
		return RunTest.values(new DatabaseHandlerLogger(RuntimeEnvironment.getApplication()).getAllData());
	}

	/** Presses labels that leave the screen as it is. */
	void click(String... labels) throws Exception {
		for (String label : labels) {
			assertTrue(app.click(label));
			// A 100 ms await after each click lets its work run before the next label is pressed.
			app.ecu.await(null, 100);
		}
	}

	@Test
	public void exportedLogComesBackThroughTheFilePicker() throws Exception {
		DataLoggerTest.record(3);
		List<Double> log = logged();
		app.quiet = true;
		app.launch();
		app.press("Data Logger");
		click("Export", "=trip.xls", "OK");
		assertEquals("file saved", ShadowToast.getTextOfLatestToast());

		// header row, then one row per record: its number and its nine values
		File dir = new File(Environment.getExternalStorageDirectory(), "JUKEN");
		Sheet sheet = Workbook.getWorkbook(new File(dir, "Lo_trip.xls")).getSheet(0);
		assertEquals("Data Logger", sheet.getCell(0, 0).getContents());
		String[] header = new String[9];
		for (int c = 1; c <= 9; c++)
			header[c - 1] = sheet.getCell(c, 1).getContents();
		assertArrayEquals(new String[] {"TPS", "BATTERY", "RPM", "TEMP", "FUEL", "AFR", "BASE", "INJECTOR", "IGNITION"}, header);
		// Two header rows plus three records make 5 rows.
		assertEquals(5, sheet.getRows());
		for (int r = 0; r < 3; r++) {
			assertEquals("" + (r + 1), sheet.getCell(0, r + 2).getContents());
			for (int c = 1; c <= 9; c++)
				assertEquals(log.get(r * 9 + c - 1), Double.parseDouble(sheet.getCell(c, r + 2).getContents()), 1e-9);
		}
		// A copy without the Lo_ prefix, used below to show the picker refuses it.
		Files.copy(new File(dir, "Lo_trip.xls").toPath(), new File(dir, "Trip.xls").toPath());

		click("Clear", "CLEAR");
		assertEquals(Arrays.asList(), logged());
		assertEquals("00:00", ((data_logger) app.current().get()).waktu.getText().toString());
		// a cleared log exports as the header alone
		click("Export", "=empty.xls", "OK");
		assertEquals("file saved", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Workbook.getWorkbook(new File(dir, "Lo_empty.xls")).getSheet(0).getRows());

		app.press("Open");
		assertTrue(app.current().get() instanceof ImportDataLogger);
		app.press("JUKEN");
		click("Trip.xls");
		// Trip.xls holds the same workbook as the export, so only its name without Lo_ is refused;
		// the log stays empty.
		assertEquals("File type not supported", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(), logged());
		app.press("Lo_trip.xls");
		assertTrue(app.current().get() instanceof data_logger);
		// The imported log equals the one recorded before export, value for value.
		assertEquals(log, logged());
		// Three records at 500 ms make 1.5 s, shown as 0:1.
		assertEquals("0:1", ((data_logger) app.current().get()).waktu.getText().toString());
	}

	@Test
	public void exportWithNoFolderToWriteToSavesNothing() throws Exception {
		DataLoggerTest.record(3);
		// createNewFile returns false if something is already there, so the assert also proves the
		// path was free.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "JUKEN").createNewFile()); // a file where the folder goes
		app.quiet = true;
		app.launch();
		app.press("Data Logger");
		click("Export", "=trip.xls", "OK");
		assertNotEquals("file saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sheetWithACellThatIsNoWholeNumberImportsNothing() throws Exception {
		DataLoggerTest.record(3);
		File dir = new File(Environment.getExternalStorageDirectory(), "JUKEN");
		dir.mkdir();
		WritableWorkbook edited = Workbook.createWorkbook(new File(dir, "Lo_edit.xls"));
		WritableSheet sheet = edited.createSheet("Data Logger", 0);
		// Two records of nine; the tenth value, record two's TPS, is 12.5, which is no whole
		// number.
		String[] records = {"10", "12.5", "3000", "853", "-5", "13.2", "2.25", "300", "15.5", "12.5", "12.5", "3100", "853", "-4", "13.2", "2.25", "301", "15.5"};
		for (int i = 0; i < records.length; i++)
			sheet.addCell(new Label(1 + i % 9, 2 + i / 9, records[i]));
		edited.write();
		edited.close();
		app.quiet = true;
		app.launch();
		app.press("Data Logger");
		app.press("Open");
		app.press("JUKEN");
		app.press("Lo_edit.xls");
		assertEquals("File type not supported", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current().get() instanceof ImportDataLogger);
		// The three records stored before launch are gone too, so the refused import leaves an
		// empty log.
		assertEquals(Arrays.asList(), logged());
	}
}
