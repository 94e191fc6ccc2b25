/*
 * Sets up the shared grid for the base map and points its read and write hooks at
 * base_map.StaticClass.listNilai, because the parent's hooks use the fuel package's list.
 */
package base_map;

import android.content.Context;

import brt.com.SignedDecimalKeyListener2;
import brt.com.range2;
import fuel.TableMainLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base map: 61 rows of 250 rpm from 1000 (cells 1..1281), 0 to 20.00, kept in
 * base_map.StaticClass.listNilai.
 */
public class table_base_map extends TableMainLayout {
	public table_base_map(Context context) {
		// Step 0.01 with 2 decimals; the key listener allows no minus sign, and range2(2) stops a
		// third decimal digit while it is typed.
		super(context, 61, 250, 0, 20, 0.01, 2, SignedDecimalKeyListener2.getInstance(), new range2(2));
	}

	@Override
	protected HashMap<Integer, Double> bacaNilai() {
		HashMap<Integer, Double> peta = new HashMap<Integer, Double>();
		for (Nilai nilai : StaticClass.listNilai)
			peta.put(nilai.getPosisi(), nilai.getNilai());
		return peta;
	}

	@Override
	protected void tulisNilai(Double[] isi) {
		ArrayList<Nilai> list = new ArrayList<Nilai>();
		for (int i = 0; i < isi.length; i++)
			if (isi[i] != null)
				list.add(new Nilai(i + 1, isi[i], 1));
		StaticClass.listNilai = list;
	}
}
