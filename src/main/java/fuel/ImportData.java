/*
 * Browsing comes from ImportDataLogger, and onFileClick overrides its hook for a tapped file. An
 * accepted file is read in a background task: each line is split at the colon, both halves are
 * decrypted, and the pairs are collected. Only after the whole file parses does mulai clear the
 * old map and tambah store each pair. Subclasses change the prefix and target screen in their
 * constructors and override the two hooks for their own storage.
 */
package fuel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import brt.com.ImportDataLogger;
import brt.com.OptionLogger;
import brt.com.fuel_mapping;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Picks an exported map file, browsing as the logger import does, and loads it into the fuel map.
 * ignition.ImportData and base_map.ImportData extend it with their own prefix, screen, list and
 * database.
 */
public class ImportData extends ImportDataLogger {
	/**
	 * Set on the UI thread before the task starts and read by the task in the background.
	 */
	private File dipilih;
	/**
	 * Name prefix of the files this screen takes, as ExportData writes them.
	 */
	protected String prefix = "F_";
	/**
	 * Map screen opened after the import.
	 */
	protected Class<?> layar = fuel_mapping.class;
	private DatabaseHandler db;

	@Override
	protected void onFileClick(OptionLogger o)
	{
		// The prefix must match exactly; the extension test ignores case.
		if(o.getName().startsWith(prefix)&&o.getName().toLowerCase().endsWith(".brt"))
		{
			dipilih = new File(o.getPath());
			Import task = new Import();
			task.execute();
		}
		else
		{
			Toast.makeText(this, "File type not supported",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Empties the database and the list before the imported values go in.
	 */
	protected void mulai()
	{
		db = new DatabaseHandler(getApplicationContext());
		db.deleteAllData();
		StaticClass.listNilai = new ArrayList<Nilai>();
	}
	/**
	 * Status is always 1. Each pair goes to both the in-memory list and the database in file
	 * order, duplicates included.
	 */
	protected void tambah(int posisi, double nilai)
	{
		Nilai baru = new Nilai(posisi, nilai, 1);
		StaticClass.listNilai.add(baru);
		db.addData(baru);
	}
	public class Import extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			// The last argument true makes the dialog indeterminate, so it shows no progress
			// amount.
			progressDialog = ProgressDialog.show(ImportData.this,"Program loading","Please wait..",true);
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<Integer> posisi = new ArrayList<Integer>();
			ArrayList<Double> nilai = new ArrayList<Double>();
			// Every line is read before anything is stored, so a damaged file leaves the map as
			// it was.
			try {
				BufferedReader br = new BufferedReader(new FileReader(dipilih));
				String baris;
				while((baris = br.readLine()) != null)
				{
					// Blank lines, such as a trailing one, are skipped rather than failing the
					// parse.
					if(baris.trim().equals(""))
						continue;
					// Base64 text never holds a colon, so a good line splits into exactly two
					// parts; a line without a colon leaves isi with one part, isi[1] throws, and
					// the whole import fails.
					String[] isi = baris.split(":");
					posisi.add(Integer.parseInt(EncodeDecodeAES.decrypt("YOUR_AES_KEY", isi[0])));
					nilai.add(Double.parseDouble(EncodeDecodeAES.decrypt("YOUR_AES_KEY", isi[1])));
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// mulai and tambah run here on the background thread, not on the UI thread.
			mulai();
			for(int i = 0; i < posisi.size(); i++)
				tambah(posisi.get(i), nilai.get(i));
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(!result)
			{
				Toast.makeText(getBaseContext(), "File type not supported", Toast.LENGTH_SHORT).show();
				return;
			}
			// The list closes before the map opens, so Back does not return to it.
			finish();
			Intent intentMain = new Intent(ImportData.this,layar);
			// Started from the activity that is finishing; request code 100 is not read back here.
			ImportData.this.startActivityForResult(intentMain, 100);
			Toast.makeText(getBaseContext(), "File Imported", Toast.LENGTH_SHORT).show();
		}
	}
}
