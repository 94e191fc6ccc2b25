/*
 * Reuses the whole fuel import flow with the BM_ prefix and the base map screen. It overrides only
 * the two storage hooks, so imported cells go to base_map's list and DatabaseHandler3 instead of
 * the fuel ones.
 */
package base_map;

import brt.com.base_map_2;

import java.util.ArrayList;

/**
 * The fuel import screen for BM_ files, loading the base map.
 */
public class ImportData extends fuel.ImportData {
	private DatabaseHandler3 db;

	public ImportData()
	{
		prefix = "BM_";
		layar = base_map_2.class;
	}
	@Override
	protected void mulai()
	{
		db = new DatabaseHandler3(getApplicationContext());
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
