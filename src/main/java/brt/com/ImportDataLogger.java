/*
 * Lets the user browse external storage for a log spreadsheet and imports its values into the
 * logger database and the shared list StaticClass1.data_logger. fill shows one directory in the
 * list view. Tapping a folder or the parent entry refills the view, and tapping a file goes to
 * onFileClick, which opens the workbook and starts the Import task. That task empties both stores,
 * reads the first sheet cell by cell and gives each stored value the next position from
 * jumlah_rekaman. On success it closes this screen and opens data_logger.
 */
package brt.com;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ImportDataLogger extends ListActivity {
	private File currentDir;
	private FileArrayAdapterLogger adapter;
	/**
	 * Static, so all instances share one handler, which onCreate replaces on each creation.
	 */
	private static DatabaseHandlerLogger db_log;
    /**
     * Set by onFileClick just before the task starts and closed in the task's finally block, so
     * each import needs a freshly opened workbook.
     */
    private Workbook wrk1;
    /**
     * Every stored value takes the next position, starting at 1. A failed import starts it at 1
     * again.
     */
    int jumlah_rekaman=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db_log = new DatabaseHandlerLogger(getApplicationContext());
        // Browsing starts at the root of external storage.
        currentDir = Environment.getExternalStorageDirectory();
        fill(currentDir);
    }
    private void fill(File f)
    {
    	// listFiles gives null for an unreadable path; the loop then throws and the catch below
    	// leaves both lists empty.
    	File[]dirs = f.listFiles();
		 this.setTitle("Directory: "+f.getName());
		 List<OptionLogger> dir = new ArrayList<OptionLogger>();
		 List<OptionLogger> fls = new ArrayList<OptionLogger>();
		try{
			for(File ff: dirs)
			{
				if(ff.isDirectory())
					dir.add(new OptionLogger(ff.getName(),"Folder",ff.getAbsolutePath()));
				else
				{
					fls.add(new OptionLogger(ff.getName(),"File Size: "+ff.length()+" bytes",ff.getAbsolutePath()));
				}
			}
		}catch(Exception e)
		{    
			// an unreadable directory just shows no entries
		}
		// Folders and files are each sorted by OptionLogger's own ordering, and folders are listed
		// first.
		Collections.sort(dir);
		Collections.sort(fls);
		dir.addAll(fls);
		// The parent entry is left out only when the shown folder is named sdcard, in any letter
		// case; every other folder gets it at the top.
		if(!f.getName().equalsIgnoreCase("sdcard"))
			dir.add(0,new OptionLogger("","Parent Directory",f.getParent()));
		adapter = new FileArrayAdapterLogger(ImportDataLogger.this,R.layout.file_view,dir);
		this.setListAdapter(adapter);
    }
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	super.onListItemClick(l, v, position, id);
    	OptionLogger o = adapter.getItem(position);
		// Only the data texts fill sets for folders and the parent entry match here; file entries
		// carry a size text and go to onFileClick.
		if(o.getData().equalsIgnoreCase("folder")||o.getData().equalsIgnoreCase("parent directory"))
		{
			currentDir = new File(o.getPath());
			fill(currentDir);
		}
		else
		{
			onFileClick(o);
		}
    }
    /**
     * Remainder that is never negative for positive y, e.g. mod(-2, 9) gives 7 where -2 % 9 gives
     * -2; for a column it gives its place in a group of nine, e.g. column 10 gives 1.
     */
    private int mod(int x, int y)
    {
        int result = x % y;
        if (result < 0) result += y;
        return result;
    }
    protected void onFileClick(OptionLogger o)
    {
    	// Keeps the substring and charAt calls below in range.
    	if (o.getName().length() < 3)
    	{
    		 Toast.makeText(this, "File type not supported",Toast.LENGTH_SHORT).show();
    		 return;
    	}
    	String ekstensi = o.getName().substring(o.getName().length() - 3);
    	char cek = o.getName().charAt(0);
    	char cek1 = o.getName().charAt(1);
    	// Accepted only when the last three characters are xls in any case and the name starts
    	// with exactly L then o, so Log1.xls passes but log1.xls does not.
    	if(ekstensi.toLowerCase().equals("xls")&&cek =='L'&&cek1 =='o')
    	{			
    		try {
    			// The workbook is opened here on the UI thread. On a parse or read error no import
    			// task starts, and the user is told the file is not taken.
    			wrk1 = Workbook.getWorkbook(new File(o.getPath()));
    			Import task = new Import();
                task.execute();
            } catch (BiffException | IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "File type not supported",Toast.LENGTH_SHORT).show();
            }    			
    	}
    	else
    	{
    		 Toast.makeText(this, "File type not supported",Toast.LENGTH_SHORT).show();
    	}
	}
    /**
     * Runs the import off the UI thread behind an indeterminate progress dialog.
     */
    public class Import extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ImportDataLogger.this,"Program loading","Please wait..",true);
        }
        @Override
        protected Boolean doInBackground(Void... params) {
        	// Both stores are emptied first, so an import replaces earlier data instead of adding
        	// to it.
        	db_log.deleteAllData();
        	StaticClass1.data_logger.clear();
            Sheet sheet1 = wrk1.getSheet(0);
            try {
            // Rows start at index 2 and columns at index 1, so the first two rows and the first
            // column are never read; positions run row by row, left to right.
            for (int baris = 2; baris < sheet1.getRows() ; baris++) {              
                for (int kolom = 1; kolom < sheet1.getColumns(); kolom++) {
                	Cell cell = sheet1.getCell(kolom, baris);
                    String data_mentah = cell.getContents();
                    // Commas become dots, so a value written as 3,5 parses as 3.5.
                    String data = data_mentah.replaceAll(",", ".");
                    // Empty cells are skipped and use up no position.
                    if(!data.equals(""))
                    {
                    	// the column's place in each group of nine decides whether it is stored as int or double
                    	int cek_posisi = mod((kolom),9);
                    	// Every case keeps the value in the list as a double; places 1, 3, 5 and 8
                    	// go to the database through Integer.parseInt, so 3.5 there ends the
                    	// import, while places 0, 2, 4, 6 and 7 are stored as doubles, e.g. column
                    	// 9 as double and column 10 as int.
                    	switch (cek_posisi) {
						case 0:
							Nilai1 nilaiignition = new Nilai1();
							nilaiignition.setNilai(Double.parseDouble(data));
							nilaiignition.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaiignition);
							db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 1:
							Nilai1 nilaitps = new Nilai1();
							nilaitps.setNilai(Double.parseDouble(data));
							nilaitps.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaitps);
							db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 2:	
							Nilai1 nilaibatt = new Nilai1();
							nilaibatt.setNilai(Double.parseDouble(data));
							nilaibatt.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaibatt);
							db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 3:
							Nilai1 nilairpm = new Nilai1();
							nilairpm.setNilai(Double.parseDouble(data));
							nilairpm.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilairpm);
							db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 4:
							Nilai1 nilaitemp = new Nilai1();
							nilaitemp.setNilai(Double.parseDouble(data));
							nilaitemp.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaitemp);
							db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 5:
							Nilai1 nilaifuel = new Nilai1();
							nilaifuel.setNilai(Double.parseDouble(data));
							nilaifuel.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaifuel);
							db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 6:
							Nilai1 nilaiafr = new Nilai1();
							nilaiafr.setNilai(Double.parseDouble(data));
							nilaiafr.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaiafr);
							db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 7:
							Nilai1 nilaibase = new Nilai1();
							nilaibase.setNilai(Double.parseDouble(data));
							nilaibase.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaibase);
							db_log.addDataDouble(Double.parseDouble(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;
						case 8:
							Nilai1 nilaiinjector = new Nilai1();
							nilaiinjector.setNilai(Double.parseDouble(data));
							nilaiinjector.setPosisi(jumlah_rekaman);
							StaticClass1.data_logger.add(nilaiinjector);
							db_log.addDataInt(Integer.parseInt(data), jumlah_rekaman);
							jumlah_rekaman++;
							break;	
						
						default:
							break;
						}
                    }
                }}
            } catch (NumberFormatException e) {
            	// A cell that is no number (or no whole number where one is needed) ends the import,
            	// and nothing of it is kept.
            	db_log.deleteAllData();
            	StaticClass1.data_logger.clear();
            	jumlah_rekaman=1;
            	return false;
            } finally {
            	// Runs on success and on a number error alike.
            	wrk1.close();
            }
                return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(!result)
            {
            	// On failure the dialog is dismissed and the user stays on this screen.
            	progressDialog.dismiss();
            	Toast.makeText(getBaseContext(), "File type not supported", Toast.LENGTH_SHORT).show();
            	return;
            }
            // On success this screen is finished, data_logger is started with request code 100,
            // and the dialog is dismissed last.
            finish();
            Intent intentDataLogger = new Intent(ImportDataLogger.this,data_logger.class);
    		ImportDataLogger.this.startActivityForResult(intentDataLogger, 100);
            Toast.makeText(getBaseContext(), "File Imported", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
