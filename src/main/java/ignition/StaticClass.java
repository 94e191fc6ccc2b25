/*
 * Holds static state that the whole package shares for the life of the process, not per instance.
 * ExportData.writeToFile reads listNilai and writes one line per element, so filling that list
 * decides what gets exported.
 */
package ignition;

import java.util.ArrayList;
import java.util.HashMap;

public class StaticClass
{
	public static ArrayList<Nilai> listNilai = new ArrayList<Nilai>();
	public static boolean currentStatus = true;
	public static ArrayList<position> listPosition = new ArrayList<position>();
	public static HashMap<Integer,Integer> P_Hash = new HashMap<Integer,Integer>();	
	public static ArrayList<Integer> position = new ArrayList<Integer>();
	public static boolean selectionStatus = false; // false = auto, true = man
	public static ArrayList<String> data = new ArrayList<String>();
	public static ArrayList<Integer> letak = new ArrayList<Integer>();
	
}
