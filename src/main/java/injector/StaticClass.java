/*
 * Process-wide mutable state in public static fields shared by all classes. ExportData reads
 * listNilai from here, so that list has to be filled before an export.
 */
package injector;

import java.util.ArrayList;
import java.util.HashMap;

public class StaticClass {
	public  static  ArrayList<Nilai> listNilai= new ArrayList<Nilai>();
	
	public static	boolean currentStatus = true;
	public static  ArrayList<position>  listPosition = new ArrayList<position>();
	
	public static HashMap<Integer, Integer>  P_Hash = new HashMap<Integer, Integer>();
	public static ArrayList<Integer> position = new ArrayList<Integer>();
	public static boolean selectionStatus=false;
	public static ArrayList<String> data= new ArrayList<String>();
	public static ArrayList<Integer> letak= new ArrayList<Integer>();
}
