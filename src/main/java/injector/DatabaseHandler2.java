/*
 * Stores readings in a single SQLite table, DATA (value, position, status), and reads them back.
 * addData inserts one row at a time with status set. getAllData returns every STATUS = 1 row, and
 * findLastData returns the last such row; both call getCount first. A static connection opened in
 * the constructor serves deleteAllData, while the other methods fetch the helper's database on
 * each call.
 */
package injector;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler2 extends SQLiteOpenHelper {
 
    // Logcat tag
    private static final String LOG = "DatabaseHelper";
 
    // Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "DB_INJECTOR";
  
    
    
 // Create statement for the DATA table
    private static final String CREATE_TABLE_NILAI = "CREATE TABLE DATA"
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT, NILAI DOUBLE, POSITION INTEGER, STATUS INTEGER)";
 
   
    /**
     * Static, so each new handler replaces the connection kept for deleteAllData. It may already
     * be closed when that method runs, which is why it checks isOpen.
     */
    private static SQLiteDatabase dbINJECTOR;
 
    public DatabaseHandler2(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here makes onCreate or onUpgrade run at construction rather than on the first
        // query.
        dbINJECTOR = this.getWritableDatabase();
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
       
       
 
        // The column order id, NILAI, POSITION, STATUS fixes the cursor indexes 0 to 3 that
        // getAllData and findLastData read.
        db.execSQL(CREATE_TABLE_NILAI);
       
    }

	/**
	 * Drops the table with its data and then recreates it, so any version change loses the stored
	 * readings.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + "DATA");
        
        onCreate(db);
		
	}
	
	/*
     * Inserting Nilai data
     */
    public void addData(Nilai nilai) {
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        
        values.put("NILAI", nilai.getNilai());
        values.put("POSITION", nilai.getPosisi());
        // Boolean true is stored as the integer 1, which is what the STATUS = 1 filters in the
        // read methods match.
        values.put("STATUS", true);
        
 
        // insert row
          db.insert("DATA", null, values);
        // Closing here does not break later calls, because getWritableDatabase and
        // getReadableDatabase reopen the database on demand.
        db.close();
    }

    /**
     * Returns null rather than an empty list whenever nothing is read, including when the cursor
     * loop throws. Otherwise it returns one Nilai per STATUS = 1 row, in cursor order.
     */
    public ArrayList<Nilai> getAllData() {
    	
    	if(getCount("select count(*) from DATA WHERE STATUS = 1 ")!= 0){
    		  ArrayList<Nilai> listNilai = new ArrayList<Nilai>();
           
              SQLiteDatabase db = this.getReadableDatabase();

              String selectQuery = "SELECT * FROM DATA WHERE STATUS = 1";

              Log.e(LOG, selectQuery);

              Cursor c = db.rawQuery(selectQuery, null);

              
              try {
                  if (c.moveToFirst()) {
                      do {

                    	  Nilai selectedData=new Nilai();
                          
                          // Indexes follow the CREATE TABLE order: 1 is NILAI, 2 is POSITION, 3 is
                          // STATUS.
                          int position = c.getInt(2);
                          double nilai = c.getDouble(1);
                          int status = c.getInt(3);
                          selectedData.setNilai(nilai);
                          selectedData.setPosisi(position);
                          selectedData.setStatus(status);
                                                          
                          listNilai.add(selectedData);

                      } while (c.moveToNext());
                      return listNilai;
                  }
                  else{
                      
                      return null;
                  }
              } catch (Exception e) {
                  System.out.println(e.getMessage());
              } finally {
                  // Runs before either return inside the try completes, so the cursor is closed on
                  // every path.
                  c.close();
              }
              return null;
          
    		
    	}else{
    		return null;
    	}
        
		
    }
    
	   /**
	    * Returns how many rows the query's cursor holds; it does not read a column value from
	    * those rows.
	    */
	   public  int getCount(String query) {
			 
		   SQLiteDatabase db = this.getReadableDatabase();
		 
			 Cursor mCount= db.rawQuery(query, null);
			 
			 int count = mCount.getCount();
			 mCount.close();
			  
			 return count;
			 
		 }
	   
	   public void deleteAllData( ) {
	        
	    	// Reopens the shared connection if an earlier close left it shut, then closes it again
	    	// after the delete.
	    	if(!dbINJECTOR.isOpen())
			  {
				  dbINJECTOR=this.getWritableDatabase();
			  }
		
			dbINJECTOR.execSQL("delete from DATA");
			dbINJECTOR.close();
	    	
	    }
		
	  
	   
	   /*
	     * Getting Nilai
	     */
	    public Nilai findLastData() {
	    	// Stays null when the count checks fail. Otherwise it is the last STATUS = 1 row, with
	    	// only value and position set, so status stays at 0.
	    	Nilai nilai = null;
	    	String query = "SELECT * from DATA where STATUS = 1";
		
			        if (getCount("select count(*) from DATA")!= 0) {
		
			            SQLiteDatabase db = this.getReadableDatabase();
		
			            Cursor c = db.rawQuery(query,
			                    null);
		
			            int jumlahdata = getCount(query);
			            if ( jumlahdata != 0) {
			                // Reached only when getCount found rows for this same query, so the
			                // cursor has a last row to read.
			                c.moveToLast();
			                
			                nilai = new Nilai();
			                nilai.setNilai(c.getDouble(1));
			                nilai.setPosisi(c.getInt(2));
		
			            
			            }
			            c.close();
			        }
		return nilai;
			   
			 
		
	}
	   
    
    
}
