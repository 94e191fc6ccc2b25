/*
 * Global mutable state: public static lists, a map and two flags, created once when the class
 * loads and shared by every class that reads or writes them, so a change made anywhere is seen
 * everywhere.
 */
package base_map;

import java.util.ArrayList;
import java.util.HashMap;

public class StaticClass {
    public static ArrayList<Nilai> listNilai = new ArrayList<>();
    public static boolean currentStatus = true;
    public static ArrayList<position> listPosition = new ArrayList<>();
    public static HashMap<Integer, Integer> P_Hash = new HashMap<>();
   public static ArrayList<Integer> position = new ArrayList<Integer>();
    public static boolean selectionStatus = false;
    public static ArrayList<String> data = new ArrayList<String>();
    public static ArrayList<Integer> letak = new ArrayList<Integer>();
}
