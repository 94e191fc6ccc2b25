/*
 * Connects the shared TableMainLayout grid to ignition.StaticClass.listNilai: bacaNilai turns the
 * list into a cell-to-value map for the grid to show, and tulisNilai rebuilds the whole list from
 * the grid's cells.
 */
package ignition;

import android.content.Context;

import brt.com.SignedDecimalKeyListener2;
import brt.com.range2;
import fuel.TableMainLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Ignition map: 31 rows of 500 rpm from 1000 (cells 1..651), 0 to 90 in steps of 0.5, kept in
 * ignition.StaticClass.listNilai.
 */
public class table_ignition_mapping extends TableMainLayout {
	public table_ignition_mapping(Context context) {
		super(context, 31, 500, 0, 90, 0.5, 1, SignedDecimalKeyListener2.getInstance(), new range2(1));
	}

	@Override
	protected HashMap<Integer, Double> bacaNilai() {
		HashMap<Integer, Double> peta = new HashMap<Integer, Double>();
		// A position listed twice keeps its later value.
		for (Nilai nilai : StaticClass.listNilai)
			peta.put(nilai.getPosisi(), nilai.getNilai());
		return peta;
	}

	@Override
	protected void tulisNilai(Double[] isi) {
		ArrayList<Nilai> list = new ArrayList<Nilai>();
		// Cells are numbered from 1, so isi[0] becomes position 1; null cells are dropped rather
		// than stored as zero.
		for (int i = 0; i < isi.length; i++)
			if (isi[i] != null)
				list.add(new Nilai(i + 1, isi[i], 1));
		StaticClass.listNilai = list;
	}
}
