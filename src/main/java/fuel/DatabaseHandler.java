/*
 * Stores values with their positions in one SQLite table, DATA, and rebuilds them as Nilai
 * objects. Each row has a STATUS flag. addData writes rows, and getAllData and findLastData read
 * back only the rows whose STATUS is 1. getCount runs a query and counts its cursor rows for both
 * readers. The constructor opens the database at once and keeps the handle in a static field that
 * every instance shares; deleteAllData reuses that handle. addData and deleteAllData close the
 * connection when they finish, so the next call has to reopen it.
 */
package fuel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
	 
    // Logcat tag
    private static final String LOG = "DatabaseHelper";
 
    // Database Version
    private static final int DATABASE_VERSION = 3;
 
    // Database Name
    private static final String DATABASE_NAME = "JUKENDB";
    
    // Database Object
    private static SQLiteDatabase dbJUKEN;
    
    // Table creation statement
    private static final String CREATE_TABLE_NILAI = "CREATE TABLE DATA(id INTEGER PRIMARY KEY AUTOINCREMENT, NILAI DOUBLE, POSITION INTEGER, STATUS INTEGER)";

    
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate or onUpgrade at construction and stores the handle that
        // deleteAllData reuses.
        dbJUKEN = getWritableDatabase();
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
 
        // creating required tables
        db.execSQL(CREATE_TABLE_NILAI);
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS DATA");
 
        // create new tables
        onCreate(db);
    }
 
    /**
     * Creating a Nilai
     */
    public void addData(Nilai nilai) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put("NILAI", nilai.getNilai());
        values.put("POSITION", nilai.getPosisi());
        // The boolean true is stored as the integer 1, which is the value the readers' STATUS = 1
        // filters match.
        values.put("STATUS", true);

 
        // insert row
        db.insert("DATA", null, values);
        // This closes the helper's cached connection, which can be the same object as dbJUKEN;
        // that is why deleteAllData checks isOpen first.
        db.close();
 
    }
 
    /**
     * Returns every STATUS 1 row as a Nilai with value, position and status, in cursor order. It
     * returns null instead of an empty list when no row matches or reading throws, so callers must
     * check for null before iterating.
     */
    public ArrayList<Nilai> getAllData() {
        String selectQuery = "SELECT * FROM DATA WHERE STATUS = 1";
         String query = "select count(*) from DATA WHERE STATUS = 1 ";
        SQLiteDatabase db;
        
        if(getCount(query)!=0)
        {
        	ArrayList<Nilai> listNilai = new ArrayList<Nilai>();
        	db = this.getReadableDatabase();
            Log.e(LOG, selectQuery);
    		Cursor c = db.rawQuery(selectQuery , null);
			 // looping through all rows and adding to list
			
        	try{            
            if (c.moveToFirst()) {
                do {
                	Nilai selectedData = new Nilai();
                	int position = c.getInt(2);
                	double nilai = c.getDouble(1);
                	int status = c.getInt(3);
                	
                	selectedData.setNilai(nilai);
                	selectedData.setPosisi(position);
                	selectedData.setStatus(status);

                    // adding to list
                	listNilai.add(selectedData);
                } while (c.moveToNext());
                return listNilai;
            }
            return null;
        	
        	}
        	catch (Exception e)
        	{
        		System.out.println(e.getMessage());	
        	}
        	finally
        	{
        		// The finally block closes the cursor even when one of the returns above leaves
        		// the try.
        		c.close();
        	}
        	return null;

        
        }
        return null;
        
    }
	public void deleteAllData() 
	{
		// The static handle may already be closed by addData, by an earlier call here or by
		// another instance, so it is reopened before use.
		if(!dbJUKEN.isOpen())	
			dbJUKEN = this.getWritableDatabase();
		// Removes every row whatever its STATUS. AUTOINCREMENT keeps new ids rising past the
		// deleted ones.
		dbJUKEN.execSQL("delete from DATA");
		dbJUKEN.close();
	}
	
	/**
	 * Returns NILAI and POSITION of the last STATUS 1 row the query yields, with status left
	 * unset. Returns null when no such row exists.
	 */
	public Nilai findLastData() 
	{
		Nilai nilai=null;
		String selQuery = "SELECT * from DATA where STATUS = 1";
   		if(getCount("select count(*) from DATA")!=0)
   		{
   			SQLiteDatabase db = this.getReadableDatabase();
   			Cursor c = db.rawQuery(selQuery, null);  	
   			// This count runs the same STATUS = 1 query as the open cursor, so a nonzero result
   			// means moveToLast lands on a real row.
   			if(getCount(selQuery) != 0)
   			{
   				c.moveToLast();
   				nilai = new Nilai();				
   				nilai.setNilai(c.getDouble(1));
   				nilai.setPosisi(c.getInt(2));			
   			}	
   			c.close();

   		} 
   		return nilai;
	}
    
    /**
     * getting Data count
     */
    public int getCount( String query) {
        // Returns how many rows the query yields, not a value inside them. For example, "SELECT *
        // FROM DATA WHERE STATUS = 1" over three matching rows returns 3.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor mCount= db.rawQuery(query, null);
        
		int count = mCount.getCount();
		mCount.close();
		return count;
    }
}
