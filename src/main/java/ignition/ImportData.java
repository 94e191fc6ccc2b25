/*
 * Reuses fuel.ImportData's file reading and changes only where values go: the constructor sets the
 * IT_ prefix and the screen to show, mulai empties DatabaseHandler1 and the list, and tambah adds
 * each value to both.
 */
package ignition;

import brt.com.ignition_timing;

import java.util.ArrayList;

/**
 * The fuel import screen for IT_ files, loading the ignition map.
 */
public class ImportData extends fuel.ImportData {
	private DatabaseHandler1 db;

	public ImportData()
	{
		prefix = "IT_";
		layar = ignition_timing.class;
	}
	@Override
	protected void mulai()
	{
		db = new DatabaseHandler1(getApplicationContext());
		db.deleteAllData();
		StaticClass.listNilai = new ArrayList<Nilai>();
	}
	@Override
	protected void tambah(int posisi, double nilai)
	{
		Nilai baru = new Nilai(posisi, nilai, 1);
		StaticClass.listNilai.add(baru);
		db.addData(baru);
	}
}
