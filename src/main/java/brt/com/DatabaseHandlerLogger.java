/*
 * Stores readings, each a NILAI value with a POSITION, in one SQLite table, DATA, of the
 * JUKENDBLOGGER database and returns them as Nilai1 objects. Every insert method writes one row
 * marked STATUS true and then closes the helper's connection; reads reopen it through
 * getReadableDatabase. getAllData returns all STATUS = 1 rows, findLastData one of them, and
 * deleteAllData empties the table through a static connection it reopens when needed.
 */
package brt.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandlerLogger extends SQLiteOpenHelper {

    private static final String LOG = "DatabaseHelper";
    /**
     * Shared by all instances; the constructor sets it, and deleteAllData reopens and closes it.
     */
    private static SQLiteDatabase dbJUKENLogger;
    //deklarasi nama database yang akan digunakan
    private static final String DATABASE_NAME = "JUKENDBLOGGER";
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Query pembuatan table DATA
    private static final String CREATE_TABLE_NILAI = "CREATE TABLE DATA(id INTEGER PRIMARY KEY AUTOINCREMENT, NILAI DOUBLE, POSITION INTEGER, STATUS INTEGER)";

    public DatabaseHandlerLogger(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Opening here runs onCreate or onUpgrade during construction, not on first use.
        dbJUKENLogger = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the cursor indices used below: id 0, NILAI 1, POSITION 2, STATUS 3.
        db.execSQL(CREATE_TABLE_NILAI);
    }

    // pada saat terjadi update versi, table sebelumnya dihapus dan ganti dengan table yang baru
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //hapus tabel lama
        db.execSQL("DROP TABLE IF EXISTS " + "DATA");
        //buat tabel baru
        onCreate(db);
    }

    //---------------------- CRUD DATABASE ------------------------------


    /**
     * menambahkan data operasi kedalam database
     */

    public void addData(Nilai1 nilai) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NILAI", nilai.getNilai());
        values.put("POSITION", nilai.getPosisi());
        // Android stores the boolean true as 1, which is what the STATUS = 1 queries match.
        values.put("STATUS", true);
        // insert baris
        db.insert("DATA", null, values);
        // Closes the helper's shared connection; deleteAllData therefore checks isOpen before using
        // the static field.
        db.close(); // tutup koneksi dari database
    }

    public void addDataDouble(double nilai, int posisi) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("NILAI", nilai);
        values.put("POSITION", posisi);
        values.put("STATUS", true);
        // insert baris
        db.insert("DATA", null, values);
        db.close(); // tutup koneksi dari database
    }

    /**
     * An int NILAI lands in the DOUBLE column and is read back with getDouble, so 5 returns as
     * 5.0.
     */
    public void addDataInt(int nilai, int posisi) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("NILAI", nilai);
        values.put("POSITION", posisi);
        values.put("STATUS", true);
        // insert baris
        db.insert("DATA", null, values);
        db.close(); // tutup koneksi dari database
    }

    /**
     * ambil semua data dengan STATUS = 1
     */
    public ArrayList<Nilai1> getAllData() {
        String selectQuery;
        String query = "select count(*) from DATA WHERE STATUS = 1 ";
        selectQuery = "SELECT * FROM DATA WHERE STATUS = 1";
        // Returns null, not an empty list, when no row matches, the cursor is empty or reading
        // throws.
        if (getCount(query) != 0) {
            ArrayList<Nilai1> listNilai = new ArrayList<Nilai1>();
            SQLiteDatabase db = this.getReadableDatabase();
            Log.e(LOG, selectQuery);
            Cursor c = db.rawQuery(selectQuery, null);

            try {
                // looping melalui semua baris dan tambahkan ke list
                if (c.moveToFirst()) {
                    do {
                        Nilai1 selectedData = new Nilai1();

                        // For a row (7, 2.5, 4, 1) this reads position 4, nilai 2.5, status 1; id
                        // is skipped.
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
            } catch (Exception e) {
                // The exception is swallowed, so after finally closes the cursor the method
                // returns null.
                System.out.println(e.getMessage());
            } finally {
                c.close();
            }

        }
        return null;
    }

    public int getCount(String query) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The result is the cursor's row count; no column value is read.
        Cursor mCount = db.rawQuery(query, null);
        int count = mCount.getCount();
        mCount.close();
        return count;
    }

    public void deleteAllData() {
        // The insert methods close the helper's connection, and execSQL on a closed database
        // throws, so it is reopened first.
        if (!(dbJUKENLogger.isOpen())) {
            dbJUKENLogger = this.getWritableDatabase();
        }
        dbJUKENLogger.execSQL("delete from " + "DATA");
        dbJUKENLogger.close();
    }


    public Nilai1 findLastData() {
        String selectQuery;
        String query = "select count(*) from DATA";
        selectQuery = "SELECT * from DATA where STATUS = 1";
        Nilai1 nilai;
        if (getCount(query) != 0) {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(selectQuery, null);
            // Counts the STATUS = 1 rows with a separate query; the cursor is read only when that
            // count is nonzero.
            if (getCount(selectQuery) != 0) {
                // moveToFirst picks the first STATUS = 1 row in query order; STATUS is not copied
                // into the result.
                c.moveToFirst();

                nilai = new Nilai1();
                nilai.setNilai(c.getDouble(1));
                nilai.setPosisi(c.getInt(2));
            } else {
                nilai = null;
            }
            c.close();
        } else {

            nilai = null;
        }

        return nilai;
    }
}
