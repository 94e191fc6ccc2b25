package fuel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide mutable state in static fields. ExportData writes out listNilai as it stands when
 * called.
 */
public class StaticClass {
	public static ArrayList<Nilai> listNilai = new ArrayList<Nilai>(); // menyimpan nilai dari memory
	public static boolean currentStatus = true; // menyimpan current status
	public static ArrayList<position> listPosition = new ArrayList<position>(); // menyimpan list position
	public static HashMap<Integer,Integer> P_Hash = new HashMap<Integer,Integer>(); // menyimpan hashmap	
	public static ArrayList<Integer> position = new ArrayList<Integer>(); // menyimpan posisi untuk graph
	public static boolean selectionStatus = false; // false = auto, true = man
	public static ArrayList<String> data = new ArrayList<String>(); // menyimpan data brt
	public static ArrayList<Integer> letak = new ArrayList<Integer>(); // menyimpan urutan valid untuk data
	
	
	
}
