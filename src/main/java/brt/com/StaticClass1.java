/*
 * Holds static lists that the rest of the program shares, so every caller works on the same
 * instances; nothing here synchronizes or clears them.
 */
package brt.com;

import java.util.ArrayList;

public class StaticClass1 {
	/**
	 * Every field starts empty at class initialization and, being public and non-final, can be
	 * reassigned as well as modified.
	 */
	public static ArrayList<Nilai1> listNilai1 = new ArrayList<Nilai1>();
	public static ArrayList<Nilai1> data_sementara = new ArrayList<Nilai1>();
	public static ArrayList<Nilai1> data_logger = new ArrayList<Nilai1>();
	public static ArrayList<Nilai1> data_logger_sementara = new ArrayList<Nilai1>();
	public static ArrayList<NilaiInt> tabel_logger = new ArrayList<NilaiInt>();
	public static ArrayList<Nilai1> data_logger_diubah = new ArrayList<Nilai1>();

	public static ArrayList<Integer> posisi_tabel = new ArrayList<Integer>();
	public static ArrayList<Integer> jumlah_blok = new ArrayList<Integer>();
	public static ArrayList<Integer> start = new ArrayList<Integer>();
}
