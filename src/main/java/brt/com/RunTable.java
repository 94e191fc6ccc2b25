/*
 * Shows a grid of values loaded from a run database, lets the user edit, save or delete a row, and
 * sends an edited value to a device over a Bluetooth RFCOMM link. Table cells are views whose ids
 * start at 1, seven per row, and the id mod 7 gives the column: 1 tps, 2 rpm, 3 fuel, 4 afr, 5
 * base, 6 injector, 0 ignition. A Save request runs cek_tabel and then ambil_data, which retags
 * the row, may rebuild the logger through SaveDataLogger, rewrites the run database through
 * SaveData, and calls kirim. onResume connects on a background thread, and listen then reads the
 * device's replies: a "96xx" code sets ack and jenis, and later ';'-separated values fill the
 * sementara arrays until kirim_data or kirim_data_ignition sends them back with the edited value
 * inserted. The flags nyambung, cek, aktif_ignition and eksekusi are shared by the UI thread, the
 * listener and the save tasks, and they control which branch each one takes.
 */
package brt.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class RunTable extends Activity{

	/**
	 * Default adapter; its isEnabled state decides whether ambil_data sends anything after saving.
	 */
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Set by connect on a background thread and set to null by resetConnection or a failed
	 * connect; kirim and kirim_data* write to it only while nyambung is 1.
	 */
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	/**
	 * Kept by listen so that resetConnection can close the stream the listener is reading.
	 */
	private InputStream inputStream = null;
	/**
	 * Set to true when a read fails, which ends the listen loop; volatile so the loop sees writes
	 * from other threads.
	 */
	volatile boolean stopWorker;
	/**
	 * Holds the bytes of the token or line currently being received; at most 1024 bytes, and later
	 * bytes are dropped until a terminator arrives.
	 */
	byte[] readBuffer;
	int readBufferPosition;
	/**
	 * Created with the activity on the UI thread, so the listener posts reply handling through it
	 * to run there.
	 */
	private Handler _handler = new Handler();
	/**
	 * Serves as the Runnable that connect hands to a new Thread for each link; listen also checks
	 * this object's interrupt flag.
	 */
	private Thread _serverWorker = new Thread()
	{
		public void run()
		{
			listen();
		}
	};
	Thread workerThread;
	/**
	 * nyambung is 1 while the link counts as up and gates all sends; keadaan counts "failed to
	 * send" toasts, capped at two; eksekusi becomes 1 when cek_tabel finds a blank, unsaved cell,
	 * and that blocks saving and sending.
	 */
	volatile int nyambung=1,keadaan=0,eksekusi=0;
	public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	table mainLayout;
	/**
	 * fuel, ignition, base and injector hold the memory codes read by LoadPreferences; each is
	 * sent as the second field of a command line.
	 */
	String data="",fuel,ignition,base,injector;
	/**
	 * Reply buffers with 100 slots each; sementara fills slots 0..60 and sementara_ignition fills
	 * slots 0..30.
	 */
	String[] sementara=new String[100];
	String[] sementara_ignition=new String[100];
	/**
	 * letak is the next buffer slot to fill. cek selects the listener mode: 1 splits input on ';'
	 * or '\n', 0 reads whole lines after a data block has been sent.
	 */
	int letak=0,cek=1;
	/**
	 * tps and rpm hold the text of the edited row's first two cells; tps_kirim is the index
	 * derived from tps that goes out on the link.
	 */
	String core,tps="",rpm="",data_dipakai,ack="",tps_kirim="";
	/**
	 * jenis is set from the reply code and picks the memory code used in kirim_data;
	 * aktif_ignition 1 routes reply values into sementara_ignition; maksimum is the highest cell
	 * id the loops visit; save 1 means save and 0 means delete, and it picks the toast text.
	 */
	int jenis = 1,aktif_ignition = 1,maksimum = 1,save = 1;
	/**
	 * Id of the first cell of the edited row; it is matched against the positions in tabel_logger.
	 */
	int posisi_di_tabel_run = 0;
	/**
	 * The edited value, parsed as a double, that save_ke_logger writes into the chosen logger
	 * slot.
	 */
	double nilai_untuk_logger_baru = 0;
	int posisi_logger_baru = 0;
	/**
	 * Static handles, replaced on every onCreate; the save tasks use them from their background
	 * threads.
	 */
	public static DatabaseHandlerRun db;
	public static DatabaseHandlerLogger db_log;
	/**
	 * 1-based logger slot to overwrite; 0 means no slot changes during a rebuild.
	 */
	int posisi_yang_diubah_di_logger = 0;
	/**
	 * Records which column was last edited into the logger: ignition, fuel, base or injector.
	 */
	String pengecekan = "kosong";
	/**
	 * 1-based position given to each entry during a logger rebuild.
	 */
	int jumlah_rekaman = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		   // The databases must exist before getInit reads from them.
		   db = new DatabaseHandlerRun(getApplicationContext());
		   db_log = new DatabaseHandlerLogger(getApplicationContext());
		   getInit();

		   mainLayout = new table(this);
		   setContentView(mainLayout);
		   // Keeps the screen on while this activity is showing.
		   getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  /**
   * Loads the stored run values into StaticClass1. A null result counts as an empty table, and
   * both lists start empty. Otherwise data_sementara gets its own second fetch; save() uses it as
   * the values from load time for cells tagged "Warna RED".
   */
  public void getInit() {

	  StaticClass1.listNilai1 = db.getAllData();
	  
	  if (StaticClass1.listNilai1 == null){
		  StaticClass1.listNilai1 = new ArrayList<Nilai1>();
		  StaticClass1.data_sementara = new ArrayList<Nilai1>();
	  }
	  else{
		  StaticClass1.data_sementara = db.getAllData();
	  }
	  // The entry count is used as the highest view id, so every loop covers ids 1..maksimum.
	  maksimum = StaticClass1.listNilai1.size();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu){
  	// Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected.
  	menu.add(Menu.NONE, 1, Menu.NONE, "Save");
  	menu.add(Menu.NONE, 2, Menu.NONE, "Clear Database");
  	menu.add(Menu.NONE, 3, Menu.NONE, "Delete");
  	return super.onCreateOptionsMenu(menu);
  }

//-------------Method untuk menu item-------------------
  @Override
  public boolean onPrepareOptionsMenu (Menu menu){
      return super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item){
  	 switch(item.getItemId()){
  	 case 1:
  		 
  			 // cek_tabel must run first because ambil_data acts only when it left eksekusi at 0.
  			 cek_tabel();
  			 ambil_data();
  		 
  		 break;
      case 2:
    	  // Blanks and disables each cell according to its column type, then empties the run
    	  // database and both in-memory lists.
    	  for(int i=1;i<=maksimum;i++)
    		{
    			
    			int cek = mod(i, 7);
    			switch(cek)
    			{
    			case 0:
    				EditText ig = (EditText) findViewById(i);
    				ig.setText("");
    				ig.setEnabled(false);
    				break;
    			case 1:
    				TextView tps = (TextView) findViewById(i);
    				tps.setText("");
    				tps.setEnabled(false);
    				break;
    			case 2:
    				TextView rpm = (TextView) findViewById(i);
    				rpm.setText("");
    				rpm.setEnabled(false);
    				break;
    			case 3:
    				EditText a = (EditText) findViewById(i);
    				a.setText("");
    				a.setEnabled(false);
    				break;
    			case 4:
    				TextView afr = (TextView) findViewById(i);
    				afr.setText("");
    				afr.setEnabled(false);
    				break;
    			case 5:
    				EditText b = (EditText) findViewById(i);
    				b.setText("");
    				b.setEnabled(false);
    				break;
    			case 6:
    				EditText it = (EditText) findViewById(i);
    				it.setText("");
    				it.setEnabled(false);
    				
    			}
    		}
    	  
        	db.deleteAllData();
        	StaticClass1.listNilai1.clear();
        	StaticClass1.data_sementara.clear();
    	  
      	break;
         
      case 3:
     	// save = 0 makes SaveData report "Deleted" instead of "Data Saved".
     	save = 0;
     	
     	// Walks back from the selected cell to its row's first cell (id mod 7 == 1) in at most
     	// seven steps; for example 12 → 11 → 10 → 9 → 8.
     	int letak = StaticClass1.posisi_tabel.get(0);
     	int max_isi = 8;
     	for(int i=1;i<max_isi;i++){
     		int cek = mod(letak,7);
     		if(cek!=1){
     			letak = letak - 1;
     		}
     		else
     			break;
     	}
     	
     	// Cells tagged "Save" are skipped by save() and accepted by cek_tabel even when blank, so
     	// the rewrite started below leaves this row out.
     	for(int j = 0;j<2;j++){
     		TextView a1 = (TextView) findViewById(letak+j);
     		a1.setText("");
     		a1.setTag("Save");
     		a1.setEnabled(false);
     	}
     	
     	EditText Fuel = (EditText) findViewById(letak+2);
		Fuel.setText("");
		Fuel.setTag("Save");
		Fuel.setEnabled(false);
		
		TextView afr = (TextView) findViewById(letak+3);
		afr.setText("");
		afr.setTag("Save");
		afr.setEnabled(false);
		
		for(int j = 4;j<7;j++){
     		EditText a1 = (EditText) findViewById(letak+j);
     		a1.setText("");
     		a1.setTag("Save");
     		a1.setEnabled(false);
     	}
     	
		SaveData task = new SaveData();
		task.execute();
  		
   	break;	   
  	
   	}

  	return true;
  }
  
  /**
   * Scans every cell id and sets eksekusi to 1 if a view is missing, or if it is blank and its tag
   * is not "Save". The flag is reset to 0 first so that an earlier failure does not block the next
   * attempt.
   */
  public void cek_tabel(){
	  eksekusi = 0;
	  int k,kendalikan;
	  for(k=1;k<=maksimum;k++)
		{
			kendalikan = mod(k, 7);
			switch(kendalikan)
			{
			
			case 0:
				EditText ignition = (EditText) findViewById(k);
				if(ignition!=null){
					String data_ignition = ignition.getText().toString();
					if(data_ignition.equals("")){
						if(ignition.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;
			case 1:
				TextView tps = (TextView) findViewById(k);
				if(tps!=null){
					String data_tps = tps.getText().toString();
					if(data_tps.equals("")){
						if(tps.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;
			case 2:
				TextView rpm_teks = (TextView) findViewById(k);
				if(rpm_teks!=null){
					String data_rpm = rpm_teks.getText().toString();
					if(data_rpm.equals("")){
						if(rpm_teks.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				
				break;
			case 3:
				EditText a = (EditText) findViewById(k);
				if(a!=null){
					String data_fuel = a.getText().toString();
					if(data_fuel.equals("")){
						if(a.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;
			case 4:
				TextView afr = (TextView) findViewById(k);
				if(afr!=null){
					String data_afr = afr.getText().toString();
					if(data_afr.equals("")){
						if(afr.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;				
			case 5:
				EditText base = (EditText) findViewById(k);
				if(base!=null){
					String data_base = base.getText().toString();
					if(data_base.equals("")){
						if(base.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;
			case 6:
				EditText injector = (EditText) findViewById(k);
				if(injector!=null){
					String data_injector = injector.getText().toString();
					if(data_injector.equals("")){
						if(injector.getTag().equals("Save")){}
						else{
							eksekusi = 1;
						}
					}
				}
				else{
					eksekusi = 1;
				}
				break;
				
			}
		}
  }
  
  /**
   * Acts only when cek_tabel passed. It reads the selected cell, marks it blue, retags its row,
   * updates the logger if needed, starts SaveData, and when Bluetooth is on sends the column's
   * command. If the selected cell is blank, it does nothing.
   */
  public void ambil_data(){
	  if(eksekusi==0){
	  	 save = 1;
	  	 	int posisi = StaticClass1.posisi_tabel.get(0);
			EditText a = (EditText) findViewById(posisi);
			
			if(a!=null){
				data_dipakai = a.getText().toString();
				if(!data_dipakai.equals("")){
					// Blue marks the edited cell; a 1 is inserted at the front of
					// StaticClass1.start.
					a.setBackgroundColor(Color.BLUE);
					StaticClass1.start.add(0, 1);
				 
				// ------------ cari tps dan rpm data------------------
				 int posisi_tps = posisi;
				 // Same walk back to the row's first cell as in delete; for example, id 13 gives
				 // 8.
				 for(int i=1;i<8;i++){
					 int cek = mod(posisi_tps,7);
					 if(cek==1)
						 break;
					 else
						 posisi_tps = posisi_tps-1;
				 }
			 	 if(a.getTag().equals("logger data") || a.getTag().equals("Warna RED")){
			 		
			 		a.setTag("Save_logger");
			 		// The text must parse as a number here, or the handler throws.
			 		nilai_untuk_logger_baru = Double.parseDouble(data_dipakai);
			 		
			 		if(StaticClass1.data_logger_sementara!=null)
			 			StaticClass1.data_logger_sementara.clear();
			 		
			 		// The snapshot is read before deleteAllData runs and before data_logger is
			 		// cleared. So save_ke_logger rebuilds from the state before the reset.
			 		StaticClass1.data_logger_sementara = db_log.getAllData();
			 		
			 		if(StaticClass1.data_logger!=null)	 			
			 			StaticClass1.data_logger.clear();
			 		
			 		db_log.deleteAllData();
			 		// The column picks the row offset: ignition id 14 gives 14 - 6 = 8. For tps,
			 		// rpm and afr ids the default case leaves posisi_di_tabel_run at its previous
			 		// value.
			 		int cek_apa = mod(posisi,7);
			 		switch(cek_apa){
			 		case 0:
			 			posisi_di_tabel_run = posisi - 6;
			 			
			 			pengecekan = "ignition";
			 			
			 			break;
			 		case 3:
			 			posisi_di_tabel_run = posisi - 2;
			 			
			 			pengecekan = "fuel";
			 			break;
					 case 5:
							posisi_di_tabel_run = posisi - 4;
							
							pengecekan = "base";
							break;
					 case 6:
						 	posisi_di_tabel_run = posisi - 5;
						 
						 	pengecekan = "injector";
						 	break;
					 default:
						 	break;
			 	 
			 		}
			 		
			 		
			 		// Only a row that tabel_logger lists under its first-cell id gets its new value
			 		// in the logger; any other row gets the logger back unchanged.
			 		posisi_yang_diubah_di_logger = 0;
			 		for(int y = 0;y<StaticClass1.tabel_logger.size();y++){
				 		int cari_posisi_sama = StaticClass1.tabel_logger.get(y).getPosisi();
				 		if(cari_posisi_sama == posisi_di_tabel_run){	
				 			if(cek_apa==3){
				 				// Logger slot = entry value × 9 minus a column offset. For value 3
				 				// and fuel: 27 - 4 = 23, and save_ke_logger replaces index 22,
				 				// whose position 23 mod 9 = 5 is an int slot.
				 				posisi_yang_diubah_di_logger = ((int)StaticClass1.tabel_logger.get(y).getNilai() * 9) - 4;
				 				SaveDataLogger task = new SaveDataLogger();
				 				task.execute();
				 			}
				 			else if(cek_apa==5){
				 				posisi_yang_diubah_di_logger = ((int)StaticClass1.tabel_logger.get(y).getNilai() * 9) - 2;
				 				SaveDataLogger task = new SaveDataLogger();
				 				task.execute();
				 			}
				 			else if(cek_apa==6){
				 				posisi_yang_diubah_di_logger = ((int)StaticClass1.tabel_logger.get(y).getNilai() * 9) - 1;				 				
				 				SaveDataLogger task = new SaveDataLogger();
				 				task.execute();
				 			}
				 			else if(cek_apa==0){
				 				posisi_yang_diubah_di_logger = (int)StaticClass1.tabel_logger.get(y).getNilai() * 9;
				 				SaveDataLogger task = new SaveDataLogger();
				 				task.execute();
				 			}
				 				
				 		}
				 	}
				 	// The rebuild still runs when no row matched, because the logger database and
				 	// data_logger were already emptied above.
				 	if(posisi_yang_diubah_di_logger == 0 && StaticClass1.data_logger_sementara != null){
				 		SaveDataLogger task = new SaveDataLogger();
				 		task.execute();
				 	}
				 	

			 	 }
			 	 
			 	 else
			 		a.setTag("Save");
			 
			 	 // Both tags make save() skip these cells; the "Save_logger" tag keeps logger
			 	 // cells distinct from plain ones.
			 	 for(int k=posisi_tps;k<posisi_tps+7;k++){
			 		 int lop = mod(k,7);
			 		 switch(lop){
			 		 case 0:
			 			 EditText ig = (EditText) findViewById(k);
					 	 if(ig.getTag().equals("logger data")){
					 		 ig.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		 ig.setTag("Save");
					 	 }
			 			 break;
			 		 case 1:
			 			 TextView tps = (TextView) findViewById(k);
					 	 if(tps.getTag().equals("logger data")){
					 		 tps.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		tps.setTag("Save");
					 	 }
			 			 break;
			 		 case 2:
			 			 TextView rpm = (TextView) findViewById(k);
					 	 if(rpm.getTag().equals("logger data")){
					 		 rpm.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		rpm.setTag("Save");
					 	 }
				 	 	 break;
			 			 
			 		 case 3:
			 			 EditText f = (EditText) findViewById(k);
					 	 if(f.getTag().equals("logger data")){
					 		f.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		f.setTag("Save");
					 	 }
				 	 	 break;
			 			 
			 		 case 4:
			 			 TextView afr = (TextView) findViewById(k);
					 	 if(afr.getTag().equals("logger data")){
					 		 afr.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		afr.setTag("Save");
					 	 }
				 	 	 break;
					 
			 		 case 5:
			 			 EditText b = (EditText) findViewById(k);
					 	 if(b.getTag().equals("logger data")){
					 		b.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		b.setTag("Save");
					 	 }
				 	 	 break;
					 
			 		 case 6:
			 			 EditText it = (EditText) findViewById(k);
					 	 if(it.getTag().equals("logger data")){
					 		it.setTag("Save_logger");
					 	 }
					 	 else
					 	 {
					 		it.setTag("Save");
					 	 }
				 	 	 break;			
					 
			 		 }
			 		
			 	 }
			 	 
			 	 TextView b = (TextView) findViewById(posisi_tps);
			 	 tps = b.getText().toString();
			 	
			 	 // The tps text must be an integer. It maps to an index: 0 → "0", 2 → "1", 100 →
			 	 // "20", and 3..90 → tps/5 + 1 (45 → 10, 90 → 19). Any other value, such as 1 or
			 	 // 95, leaves tps_kirim at its previous value.
			 	 int lihat = Integer.parseInt(tps);
				 if(tps.equals("0")){
					 tps_kirim = tps;
				 }
				 else if(tps.equals("2")){
					 tps_kirim = "1";
				 }
				 else if(tps.equals("100")){
					 tps_kirim = "20";
				 }
				 if(lihat>2 && lihat<91){
					 int telah_diubah = (lihat/5) + 1;
					tps_kirim = String.valueOf(telah_diubah);
					
				 }
				 
			     
			     TextView c = (TextView) findViewById(posisi_tps+1);
			     // The rpm text is parsed later by kirim_data or kirim_data_ignition to pick the
			     // reply slot that gets the edited value.
			     rpm = c.getText().toString();
				
				// The column decides the range check and the command code: ignition 1605, fuel
				// 1602, base 1601, injector 1603.
				int kendali = mod(posisi,7);
					 switch(kendali)
				 {
				 case 0:
			//		IGNITION TIMING
					 Log.w("IG", tps);
					 System.out.println(data_dipakai);
					 float val_ignition = Float.parseFloat(data_dipakai);
					 int cek_ignition = (int)(val_ignition* 10);
					 // Accepts 0..90 in steps of 0.5. For example, 12.5 gives 125, whose mod 5 is
					 // 0, so it passes; 12.3 gives 123 and is rejected. The value is truncated, so
					 // 12.55 also gives 125 and passes.
					 if(mod(cek_ignition, 5)==0 && val_ignition<=90.0 && val_ignition>=0.0){
						// The database is saved whether or not Bluetooth is on; only the send
						// needs it. cek = 1 puts the listener into token mode, and aktif_ignition
						// = 1 sends the values that come back into sementara_ignition.
						if(!bluetooth.isEnabled()){
							 SaveData task = new SaveData();
							task.execute();
						}
						else{
							SaveData task = new SaveData();
							task.execute();
							if(eksekusi==0){
								kirim("1605", ignition , tps_kirim);
								cek = 1;
								aktif_ignition = 1;
							}
						}
					}
					else{
						// A rejected value whitens every cell of the row and retags it "WHITE",
						// replacing the Save tags set above, so save() includes these cells again.
						int loop = posisi_tps;
						for(int k=loop;k<loop+7;k++){
							int lop = mod(k,7);
							 switch(lop){
					 		 case 0:
					 			 EditText ig = (EditText) findViewById(k);
					 			 ig.setBackgroundColor(Color.WHITE);
								 ig.setTag("WHITE");
					 			 break;
					 		 case 1:
					 			 TextView tps = (TextView) findViewById(k);
					 			 tps.setBackgroundColor(Color.WHITE);
								 tps.setTag("WHITE");
					 			 break;
					 		 case 2:
					 			 TextView rpm = (TextView) findViewById(k);
					 			 rpm.setBackgroundColor(Color.WHITE);
								 rpm.setTag("WHITE");
					 			 break;
					 		 case 3:
					 			 EditText f = (EditText) findViewById(k);
					 			 f.setBackgroundColor(Color.WHITE);
								 f.setTag("WHITE");
					 			 break;
					 		 case 4:
					 			 TextView afr = (TextView) findViewById(k);
					 			 afr.setBackgroundColor(Color.WHITE);
								 afr.setTag("WHITE");
					 			 break;
					 		 case 5:
					 			 EditText b1 = (EditText) findViewById(k);
								 b1.setBackgroundColor(Color.WHITE);
								 b1.setTag("WHITE");
					 			 break;
					 		 case 6:
					 			 EditText it = (EditText) findViewById(k);
					 			 it.setBackgroundColor(Color.WHITE);
								 it.setTag("WHITE");
								 break;
							 }
						}
						Toast.makeText(this.getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
					}
				 	 break;
	//					FUEL
				 case 3:
					 Log.w("fuel", tps);
					 System.out.println(data_dipakai);
					 // Fuel has no range check; aktif_ignition = 0 routes the reply values into
					 // sementara.
					 if(!bluetooth.isEnabled()){
						 SaveData task = new SaveData();
						 task.execute();
					 }
					 else{
						 SaveData task = new SaveData();
						 task.execute();
						 if(eksekusi==0){
							 aktif_ignition = 0;
							 kirim("1602", fuel, tps_kirim);
							 cek = 1;	}
					 	}
					 break;		
				 	 
				 case 5:
					 Log.w("base", tps);
					 System.out.println(data_dipakai);
					 float val_base = Float.parseFloat(data_dipakai);
					 int loop = posisi_tps;
					 // Base must lie between 0 and 20 after scaling by 100: 15.5 gives 1550 and
					 // passes, 20.5 gives 2050 and is rejected.
					 int cek_base = (int)(val_base* 100);
					 if(cek_base<=2000 && cek_base>=0){
						if(!bluetooth.isEnabled()){
							 SaveData task = new SaveData();
							 task.execute();
						}
						else{
							SaveData task = new SaveData();
							task.execute();
							if(eksekusi==0){
								kirim("1601", base, tps_kirim);
								cek = 1;
								aktif_ignition = 0;
						}
					}
				}
					 else{
						 for(int k=loop;k<loop+7;k++){
							 int lop = mod(k,7);
							 switch(lop){
					 		 case 0:
					 			 EditText ig = (EditText) findViewById(k);
					 			 ig.setBackgroundColor(Color.WHITE);
								 ig.setTag("WHITE");
					 			 break;
					 		 case 1:
					 			 TextView tps = (TextView) findViewById(k);
					 			 tps.setBackgroundColor(Color.WHITE);
								 tps.setTag("WHITE");
					 			 break;
					 		 case 2:
					 			 TextView rpm = (TextView) findViewById(k);
					 			 rpm.setBackgroundColor(Color.WHITE);
								 rpm.setTag("WHITE");
					 			 break;
					 		 case 3:
					 			 EditText f = (EditText) findViewById(k);
					 			 f.setBackgroundColor(Color.WHITE);
								 f.setTag("WHITE");
					 			 break;
					 		 case 4:
					 			 TextView afr = (TextView) findViewById(k);
					 			 afr.setBackgroundColor(Color.WHITE);
								 afr.setTag("WHITE");
					 			 break;
					 		 case 5:
					 			 EditText b1 = (EditText) findViewById(k);
								 b1.setBackgroundColor(Color.WHITE);
								 b1.setTag("WHITE");
					 			 break;
					 		 case 6:
					 			 EditText it = (EditText) findViewById(k);
					 			 it.setBackgroundColor(Color.WHITE);
								 it.setTag("WHITE");
								 break;
								 
							 }
						 }
						Toast.makeText(this.getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
					 }
				 	break;		
				 	
				 case 6:
					 Log.w("IT", tps);
					 System.out.println(data_dipakai);
					 // Injector has no range check either, and its replies also fill sementara.
					 if(!bluetooth.isEnabled()){
						 SaveData task = new SaveData();
						 task.execute();
					 }
					 else{
						 SaveData task = new SaveData();
						 task.execute();
						 if(eksekusi==0){
							 aktif_ignition = 0;
							 kirim("1603", injector, tps_kirim);
							 cek = 1;
						 }
					}
					 break;
				 	
						 }
				 
					}
				 
				}
		}
		
		else{
			// Reached when cek_tabel found a blank cell that is not tagged "Save".
			Toast.makeText(this.getApplicationContext(), "Save Failed, Empty Edit Text", Toast.LENGTH_SHORT).show();
		}
  }
  
  /**
   * Rewrites the whole logger, one entry per element of the data_logger_sementara snapshot in the
   * same order. Only the element chosen in ambil_data is replaced with nilai_untuk_logger_baru
   * (none while posisi_yang_diubah_di_logger is 0).
   * Slots 1, 3, 5 and 8 are written as int and the rest as double, so a new value of 12.7 in an
   * int slot is stored as 12.
   */
  private void save_ke_logger(){
	  
	  jumlah_rekaman = 1;
	  // Entries are appended to data_logger and the logger database, so both must be empty first,
	  // as ambil_data ensures. Every case increments jumlah_rekaman, so it always equals i + 1.
	  for(int i = 0; i < StaticClass1.data_logger_sementara.size();i++){
		  
		  int posisi_save_logger = mod(jumlah_rekaman, 9);
		  
		  switch(posisi_save_logger){
		  case 0:
			  Nilai1 nilaiignition = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaiignition.setNilai(nilai_untuk_logger_baru);
				  nilaiignition.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiignition);
				  db_log.addDataDouble(nilai_untuk_logger_baru, jumlah_rekaman);
				  // Only the slots at mod 0, 5, 7 and 8 also record a replaced entry in
				  // data_logger_diubah; these are the ignition, fuel, base and injector offsets
				  // used by ambil_data.
				  StaticClass1.data_logger_diubah.add(nilaiignition);
				  
			  }
			  
			  else{
				  nilaiignition.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaiignition.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiignition);
				  db_log.addDataDouble(StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
			  
		  case 1:
			  
			  Nilai1 nilaitps = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaitps.setNilai(nilai_untuk_logger_baru);
				  nilaitps.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaitps);
				  db_log.addDataInt((int)nilai_untuk_logger_baru, jumlah_rekaman);
				  
			  }
			  
			  else{
				  nilaitps.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaitps.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaitps);
				  db_log.addDataInt((int)StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 2:
			  
			  Nilai1 nilaibatt = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaibatt.setNilai(nilai_untuk_logger_baru);
				  nilaibatt.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaibatt);
				  db_log.addDataDouble(nilai_untuk_logger_baru, jumlah_rekaman);
				  
			  }
			  
			  else{
				  nilaibatt.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaibatt.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaibatt);
				  db_log.addDataDouble(StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 3:
			  
			  Nilai1 nilairpm = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilairpm.setNilai(nilai_untuk_logger_baru);
				  nilairpm.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilairpm);
				  db_log.addDataInt((int)nilai_untuk_logger_baru, jumlah_rekaman);
				  
			  }
			  
			  else{
				  nilairpm.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilairpm.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilairpm);
				  db_log.addDataInt((int)StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 4:
			  
			  Nilai1 nilaitemp = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaitemp.setNilai(nilai_untuk_logger_baru);
				  nilaitemp.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaitemp);
				  db_log.addDataDouble(nilai_untuk_logger_baru, jumlah_rekaman);
				  
			  }
			  
			  else{
				  nilaitemp.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaitemp.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaitemp);
				  db_log.addDataDouble(StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 5:
			  
			  Nilai1 nilaifuel = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaifuel.setNilai(nilai_untuk_logger_baru);
				  nilaifuel.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaifuel);
				  db_log.addDataInt((int)nilai_untuk_logger_baru, jumlah_rekaman);
				  StaticClass1.data_logger_diubah.add(nilaifuel);
				  
			  }
			  
			  else{
				  nilaifuel.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaifuel.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaifuel);
				  db_log.addDataInt((int)StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 6:
			  
			  Nilai1 nilaiafr = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaiafr.setNilai(nilai_untuk_logger_baru);
				  nilaiafr.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiafr);
				  db_log.addDataDouble(nilai_untuk_logger_baru, jumlah_rekaman);
				  
			  }
			  
			  else{
				  nilaiafr.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaiafr.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiafr);
				  db_log.addDataDouble(StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 7:
			  
			  Nilai1 nilaibase = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaibase.setNilai(nilai_untuk_logger_baru);
				  nilaibase.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaibase);
				  db_log.addDataDouble(nilai_untuk_logger_baru, jumlah_rekaman);
				  StaticClass1.data_logger_diubah.add(nilaibase);
				  
			  }
			  
			  else{
				  nilaibase.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaibase.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaibase);
				  db_log.addDataDouble(StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  case 8:
			  
			  Nilai1 nilaiinjector = new Nilai1();
			  if(i==posisi_yang_diubah_di_logger-1){
				  
				  nilaiinjector.setNilai(nilai_untuk_logger_baru);
				  nilaiinjector.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiinjector);
				  // Position 9n closes each nine-slot record, so ignition offset 0 in ambil_data
				  // lands here through mod 0, not in this slot.
				  db_log.addDataInt((int)nilai_untuk_logger_baru, jumlah_rekaman);
				  StaticClass1.data_logger_diubah.add(nilaiinjector);
				  
			  }
			  
			  else{
				  nilaiinjector.setNilai(StaticClass1.data_logger_sementara.get(i).getNilai());
				  nilaiinjector.setPosisi(jumlah_rekaman);
				  StaticClass1.data_logger.add(nilaiinjector);
				  db_log.addDataInt((int)StaticClass1.data_logger_sementara.get(i).getNilai(), jumlah_rekaman);
			  }
			  
			  
			  jumlah_rekaman++;
			  
			  break;
		  
		  }
	  }
	  
  }
  
  /**
   * Runs in SaveData's background thread and only when eksekusi is 0. It empties the run database
   * and the list, then re-adds each cell not tagged "Save" or "Save_logger", numbering them
   * consecutively from 1 in banyak. For example, if ids 1..7 are skipped, id 8 is stored at
   * position 1.
   */
  public void save(){
  	if(eksekusi==0){
	  int banyak = 1;
	  double b = 0,d;
	  
     	 db.deleteAllData();
   	 StaticClass1.listNilai1.clear();
	  for(int i=1;i<=maksimum;i++)
		{
			int kendalikan = mod(i, 7);
			switch(kendalikan)
			{
			
			case 0:
				Nilai1 nilaiignition = new Nilai1();		 
				Nilai1 a_ignition = null;
				boolean cek_ignition = false;
				EditText ignition = (EditText) findViewById(i);
				if(!ignition.getTag().equals("Save") && !ignition.getTag().equals("Save_logger")){
					// A "Warna RED" cell stores the data_sementara value whose position equals
					// this view id, not its text. If there is no such entry, the cell is skipped
					// and banyak does not advance.
					if(ignition.getTag().equals("Warna RED")){
						for(int o=0;o<StaticClass1.data_sementara.size();o++){
							if(i==StaticClass1.data_sementara.get(o).getPosisi()){
								a_ignition = StaticClass1.data_sementara.get(o);
								cek_ignition = true;
								break;
							}
						}
						
						if(cek_ignition){
							b = a_ignition.getNilai();
							nilaiignition.setPosisi(banyak);
							nilaiignition.setNilai(b);
							StaticClass1.listNilai1.add(nilaiignition);
							db.addDataDouble(b, banyak);
							banyak+=1;
						}
					}
					else{
						String data_ignition = ignition.getText().toString();
						nilaiignition.setPosisi(banyak);
						nilaiignition.setNilai(Double.parseDouble(data_ignition));
						StaticClass1.listNilai1.add(nilaiignition);
						db.addDataDouble(Double.parseDouble(data_ignition), banyak);
						banyak+=1;
					}
				}
				break;
				
				
			case 1:
				Nilai1 nilaitps = new Nilai1();
				TextView tps = (TextView) findViewById(i);
				if(!tps.getTag().equals("Save") && !tps.getTag().equals("Save_logger")){
					String data_tabel = tps.getText().toString();
					// When tabel_logger has an entry at this id, its value × 1000 is added; tps 45
					// with logger value 3 is stored as 3045. Each matching entry adds again.
					int data_tabel_nilai =Integer.parseInt(data_tabel); 
					int nilai_tambahan_logger = 0;
					for(int k=0;k<StaticClass1.tabel_logger.size();k++){
						int cek =  StaticClass1.tabel_logger.get(k).getPosisi();
						
						if(cek == i){
							nilai_tambahan_logger = (int) StaticClass1.tabel_logger.get(k).getNilai();
							data_tabel_nilai = data_tabel_nilai + (nilai_tambahan_logger*1000);
							
						}
					}
						
					
				
					nilaitps.setPosisi(banyak);
					nilaitps.setNilai(data_tabel_nilai);
					StaticClass1.listNilai1.add(nilaitps);
					db.addDataInt(data_tabel_nilai, banyak);
					banyak+=1;
				}
				
				break;
				
				
			case 2:
				Nilai1 nilairpm = new Nilai1();
				TextView rpm = (TextView) findViewById(i);
				if(!rpm.getTag().equals("Save") && !rpm.getTag().equals("Save_logger")){
					String data_rpm = rpm.getText().toString();
					
					
					nilairpm.setPosisi(banyak);
					nilairpm.setNilai(Double.parseDouble(data_rpm));
					StaticClass1.listNilai1.add(nilairpm);
					// The database gets an int and the list a double, so the rpm text must be an
					// integer.
					db.addDataInt(Integer.parseInt(data_rpm), banyak);
					banyak+=1;
				}
				break;
				
				
			case 3:
				Nilai1 a = null;		
				Nilai1 nilaifuel = new Nilai1();
				boolean cek = false;
				EditText f = (EditText) findViewById(i);
				if(!f.getTag().equals("Save") && !f.getTag().equals("Save_logger")){
					if(f.getTag().equals("Warna RED")){
						for(int o=0;o<StaticClass1.data_sementara.size();o++){
							if(i==StaticClass1.data_sementara.get(o).getPosisi()){
								a = StaticClass1.data_sementara.get(o);
								cek = true;
								break;
							}
						}
						
						if(cek){
							b = a.getNilai();
							// A restored fuel value is truncated for the database (12.7 → 12),
							// while the list keeps 12.7.
							d = (int) b;
							nilaifuel.setPosisi(banyak);
							nilaifuel.setNilai(b);
							StaticClass1.listNilai1.add(nilaifuel);
							db.addDataInt((int) d, banyak);
							banyak+=1;
						}
					}
					
					
					else{
						String data_fuel = f.getText().toString();
						
						
						nilaifuel.setPosisi(banyak);
						nilaifuel.setNilai(Double.parseDouble(data_fuel));
						StaticClass1.listNilai1.add(nilaifuel);
						// Typed fuel text must parse as an integer for the database row.
						db.addDataInt(Integer.parseInt(data_fuel), banyak);
						banyak+=1;
					}
				}
				
				
				break;
				
				
			case 4:
				Nilai1 nilaiafr = new Nilai1();
				TextView afr = (TextView) findViewById(i);
				if(!afr.getTag().equals("Save") && !afr.getTag().equals("Save_logger")){
					String data_afr = afr.getText().toString();
					
					nilaiafr.setPosisi(banyak);
					nilaiafr.setNilai(Double.parseDouble(data_afr));
					StaticClass1.listNilai1.add(nilaiafr);
					// afr, like base and ignition, is stored as a double.
					db.addDataDouble(Double.parseDouble(data_afr), banyak);
					banyak+=1;
				}
				
				break;
				
			case 5:
				Nilai1 a_base = null;		
				Nilai1 nilaibase = new Nilai1();
				boolean cek_base = false;
				EditText base = (EditText) findViewById(i);
				if(!base.getTag().equals("Save") && !base.getTag().equals("Save_logger")){
					if(base.getTag().equals("Warna RED")){
						for(int o=0;o<StaticClass1.data_sementara.size();o++){
							if(i==StaticClass1.data_sementara.get(o).getPosisi()){
								a_base = StaticClass1.data_sementara.get(o);
								cek_base = true;
								break;
							}
						}
						
						if(cek_base){
							b = a_base.getNilai();
							nilaibase.setPosisi(banyak);
							nilaibase.setNilai(b);
							StaticClass1.listNilai1.add(nilaibase);
							db.addDataDouble(b, banyak);
							banyak+=1;
						}
					}
					
					else{
						String data_base = base.getText().toString();
						
						nilaibase.setPosisi(banyak);
						nilaibase.setNilai(Double.parseDouble(data_base));
						StaticClass1.listNilai1.add(nilaibase);
						db.addDataDouble(Double.parseDouble(data_base), banyak);
						banyak+=1;
					}
				}
				
				break;
				
			case 6:
				Nilai1 a_injector = null;
				Nilai1 nilaiinjector = new Nilai1();
				boolean cek_injector = false;
				EditText injector = (EditText) findViewById(i);
				if(!injector.getTag().equals("Save") && !injector.getTag().equals("Save_logger")){
					if(injector.getTag().equals("Warna RED")){
						for(int o=0;o<StaticClass1.data_sementara.size();o++){
							if(i==StaticClass1.data_sementara.get(o).getPosisi()){
								a_injector = StaticClass1.data_sementara.get(o);
								cek_injector = true;
								break;
							}
						}
						
						if(cek_injector){
							b = a_injector.getNilai();
							d = (int) b;
							nilaiinjector.setPosisi(banyak);
							nilaiinjector.setNilai(b);
							StaticClass1.listNilai1.add(nilaiinjector);
							// Injector values are stored as int, truncated like fuel.
							db.addDataInt((int) d, banyak);
							banyak+=1;
						}
					}
					
					else{
						String data_injector = injector.getText().toString();
						
						nilaiinjector.setPosisi(banyak);
						nilaiinjector.setNilai(Double.parseDouble(data_injector));
						StaticClass1.listNilai1.add(nilaiinjector);
						db.addDataInt(Integer.parseInt(data_injector), banyak);
						banyak+=1;
					}
				}
				
				
				break;
			}
		}		  
  	}
  }

  /**
   * Returns a remainder in 0..y-1 even for negative x: mod(-3, 7) gives 4, where Java's % gives
   * -3. y must not be 0.
   */
  private int mod(int x, int y)
	{
		int result = x % y;
		return result < 0 ? result + y : result;
	}
  
  @Override
protected void onResume() {
	super.onResume();
	
	// Reconnects every time the activity returns to the foreground.
	LoadPreferences();
}
  
  @Override
  protected void onDestroy() {
  	super.onDestroy();
  	// Empties the shared tabel_logger list, which save() and ambil_data read.
  	StaticClass1.tabel_logger.clear();
  	//hapus socket
  	 if(bluetooth.isEnabled()){
		try {
			if(nyambung==1)
			{
				resetConnection();
				Thread.sleep(500);
			}
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
  	
  }
  
  private void LoadPreferences() 	//ini preferences
  {
	   	//mengambil settingan device bluetooth yg disimpan
	   	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	   	// Reads the device address stored under the BluetoothDevice.EXTRA_DEVICE key;
	   	// getRemoteDevice throws if the stored text is not a valid address.
	   	String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");
	   	core = sharedPreferences.getString("core1", "core");
	   	// "1" selects the c1 keys; any other value, including the default, selects the c2 keys.
	   	if(core.equals("1")){
	   		fuel = sharedPreferences.getString("f_c1", "f_c11");
	   	   	base = sharedPreferences.getString("b_c1", "b_c11");
	   	   	injector = sharedPreferences.getString("it_c1", "it_c11");
	   	   	ignition = sharedPreferences.getString("ig_c1", "ig_c11");
	   	}
	   	else{
	   		fuel = sharedPreferences.getString("f_c2", "f_c21");
	   	   	base = sharedPreferences.getString("b_c2", "b_c21");
	   	   	injector = sharedPreferences.getString("it_c2", "it_c21");
	   	   	ignition = sharedPreferences.getString("ig_c2", "ig_c21");
	   	}
	   	
	   	//melakukan perintah berdasar pada isi dari preferences tersebut
	   	final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
	   	// connect blocks while it connects, so it runs on its own thread.
	   	Thread thread = new Thread()
	   	{
	   		public void run()
	   		{
	   			connect(perangkat);
	   			
	   		}
	   	};
	   	thread.start();  
  }
	
	protected void connect(BluetoothDevice device){
		//		Connect
		try 
		{
			// Closes the link of an earlier resume and pauses, so the device can take the new one.
			if (socket != null) 
			{
				resetConnection();
				Thread.sleep(200);
			}
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			 // Connect the device through the socket. This will block
	        // until it succeeds or throws an exception
			socket.connect();
			// Set before the listener starts, because listen loops only while nyambung is 1.
			nyambung = 1;
			 // Do work to manage the connection (in a separate thread, a fresh one each time,
	        // since a Thread runs only once)
	        {
	        	new Thread(_serverWorker).start();
	        }
		} 
		catch (IOException | InterruptedException e) 
		{
			// The link flag is cleared as resetConnection does, so kirim sends nothing, and the
			// half-made socket is closed.
			e.printStackTrace();
			nyambung = 0;
			if (socket != null) 
			{
				try {socket.close();} catch (Exception e1) {}
				socket = null;
			}
		}
	}
	
	/**
	 * Sends one line "kode;memori;tps\r\n"; for example, kirim("1602", fuel, "10") writes
	 * "1602;<fuel>;10\r\n". It does nothing while nyambung is 0, and a write error is only
	 * printed.
	 */
	public void kirim(String kode,String memori,String tps){
		if(nyambung==1)
		{
			String code = kode + ";" + memori + ";" + tps + "\r\n";
			// getBytes() uses the platform default charset.
			byte[] msgBuffer = code.getBytes();
			try 
			{
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer); 
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears the flag first and waits 200 ms so the listener loop can see it before the streams
	 * close. Close errors are ignored, and each field is set to null.
	 */
	private void resetConnection() 
    {
		if(nyambung==1)
		{
	        nyambung = 0;
	        try 
	        {
	            Thread.sleep(200);
	        } 
	        catch (InterruptedException e1) 
	        {
	            e1.printStackTrace();
	        }
	
	        if (inputStream != null) 
	        {
	            try {inputStream.close();} catch (Exception e) {}
	            inputStream = null;
	        }
	
	        if (outputStream != null) 
	        {
	            try {outputStream.close();} catch (Exception e) {}
	            outputStream = null;
	        }
	
	        if (socket != null) 
	        {
	            try {socket.close();} catch (Exception e) {}
	            socket = null;
	        }
		}
    }
	
	protected void listen(){
		// Reset at the start of every connection so no partial token from an earlier link remains.
		stopWorker = false;
		readBufferPosition = 0;
		readBuffer = new byte[1024];
		
			// Polls available() instead of blocking in read, so the loop can leave when stopWorker
			// or nyambung changes. An IOException ends it.
			// This listener's own link, since resetConnection may null the field from the UI thread.
			BluetoothSocket link = socket;
			while (!_serverWorker.isInterrupted() && !stopWorker && nyambung==1 && link != null) 
			{
				try {
					// Stored in the field so resetConnection can close it.
					InputStream stream = inputStream = link.getInputStream();
					int bytesAvailable = stream.available();               
		            int i;
		            byte b;
		            byte[] packetBytes;
		            // Reads only what is already buffered; if nothing is available, the loop
		            // checks its conditions and polls again at once.
		            if(bytesAvailable > 0)
		            {
		            	packetBytes = new byte[bytesAvailable];
	                    stream.read(packetBytes);
		            	for(i=0;i<bytesAvailable;i++) 
		            	{
		            		b = packetBytes[i];
		            		// Line mode after a data block was sent: "1A00" shows "send done", and
		            		// any other line shows "failed to send". keadaan is only ever
		            		// incremented, so that toast appears at most twice per activity.
		            		if(cek == 0)
		            		{
		            			if (b == '\n')
		            			{
		            				byte[] encodedBytes = new byte[readBufferPosition];
		            				System.arraycopy(readBuffer, 0, encodedBytes,0, encodedBytes.length);
		            				data = new String(encodedBytes, "US-ASCII");
		            				
		            				// Removes any '\r' left before the newline.
		            				data = data.replaceAll("\\n", "");
		            				data = data.replaceAll("\\r", "");
		            				
		            				readBufferPosition = 0;
		            				// A final copy, so the posted Runnable keeps this line.
		            				final String baris = data;
		            				
		            				_handler.post(new Runnable() 
										{
										public void run() 
											{
												if(baris.equals("1A00")){
		            								Toast.makeText(RunTable.this.getApplicationContext(), "send done", Toast.LENGTH_SHORT).show();
		            							}
		            							else if(keadaan<2){
		            								Toast.makeText(RunTable.this.getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
		            								keadaan++;
		            							}
											}
										});
		            				
		            			}
		            			else 
		            			{
		            				if (readBufferPosition < readBuffer.length)
		            				{
		            					readBuffer[readBufferPosition++] = b;
		            				}
		            			}
		            		}
		            		
		            		else if(cek ==1)
		            		{
		            			// Token mode: ';' or '\n' ends a value, and the '\r' of a line
		            			// stays in its last token until it is stripped below.
		            			if ((b == ';') || (b=='\n'))
		            			{
		            				byte[] encodedBytes = new byte[readBufferPosition];
		            				System.arraycopy(readBuffer, 0, encodedBytes,
		                                0, encodedBytes.length);
		            				final String data = new String(encodedBytes, "US-ASCII");
		            				
		            				readBufferPosition = 0;
		            				
		            				_handler.post(new Runnable() 
		            				{
		            					public void run() 
		            						{	            						
		            							// Each reply code sets the code echoed back and
		            							// jenis: 9602 → 2602 and 1, 9605 → 2605 and 2, 9603
		            							// → 2603 and 3, 9601 → 2601 and 4.
		            							if(data.equals("9602")){
		            								ack = "2602";
		            								jenis = 1;
		            							}
		            							
		            							else if(data.equals("9605")){
		            								ack = "2605";
		            								jenis = 2;
		            							}
		            							
		            							else if(data.equals("9603")){
		            								ack = "2603";
		            								jenis = 3;
		            							}
		            							
		            							else if(data.equals("9601")){
		            								ack = "2601";
		            								jenis = 4;
		            							}
		            							
		            							else {
		            								// Other tokens fill sementara slots 0..60; the '\r'
		            								// is stripped from slot 60. The 61st value sends the
		            								// block and resets letak to 0.
		            								if(aktif_ignition==0){
		            									sementara[letak]=data;
		            									if(letak>59){
		            										String s2 = data.replaceAll("\\r", "");
		            										sementara[letak]=s2;
		            									}
		            									
		            									letak++;
		            									if(letak==61)
		            									{
		            										letak = 0;
		            										kirim_data();
		            									}
		            								}
		            								else{
		            									// The ignition path fills slots 0..30 and strips the
		            									// '\r' from slot 30; the 31st value sends the block.
		            									sementara_ignition[letak]=data;
		            									
		            									if(letak>29){
		            										String s2 = data.replaceAll("\\r", "");
		            										sementara_ignition[letak]=s2;
		            									}
		            									
		            									letak++;
		            									if(letak==31)
		            									{
		            										letak = 0;
		            										kirim_data_ignition();
		            									}
		            								}
		            							}
		            						}
		            				});
		            				
		            			}
		            			else
		            			{
		            				if (readBufferPosition < readBuffer.length)
		            				{
		            					readBuffer[readBufferPosition++] = b;
		            				}
		            			}
		            		}
		            		else {
		            			if(keadaan<2){
		            				Toast.makeText(this.getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
		            				keadaan++;
		            			}
		            		}
		            	}
		            }
				}
				catch (IOException e1) {
					// A read error ends the loop; nyambung keeps its value.
					stopWorker = true;
				}
			}
	}

	/**
	 * Replaces one received ignition value with the edited value and sends all 31 back. cek = 0
	 * first, so the listener reads the device's answer as a line.
	 */
	public void kirim_data_ignition()
	{
		if(nyambung==1)
		{
			cek=0;
			int posisi_rpm = Integer.parseInt(rpm);
			// Slot = rpm/500 - 2; rpm 1000 → 0, 3000 → 4, 16000 → 30.
			posisi_rpm = (posisi_rpm/500)-2;
			sementara_ignition[posisi_rpm] = data_dipakai;
			String data_dikirim = sementara_ignition[0]; 
			for(int i=1;i<31;i++){
				data_dikirim = data_dikirim + ";" + sementara_ignition[i];
			}
			// Line format: ack;memory;tps index;31 values joined by ';', ending in "\r\n".
			String code = ack + ";" + ignition + ";" + tps_kirim + ";" +data_dikirim+"\r\n";
			byte[] msgBuffer = code.getBytes();
			try 
			{
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer); 
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			// All 100 slots are cleared for the next round, and later replies go to sementara.
			for(int j=0;j<100;j++)
			{
				sementara_ignition[j]="";
			}
			aktif_ignition = 0;
		}
	}
	
	/**
	 * Same exchange for the 61-value tables; the memory code follows jenis: 1 fuel, 3 injector, 4
	 * base.
	 */
	public void kirim_data()
	{
		if(nyambung==1)
		{
			cek=0;
			int posisi_rpm = Integer.parseInt(rpm);
			// Slot = rpm/250 - 4; rpm 1000 → 0, 5000 → 16, 16000 → 60.
			posisi_rpm = (posisi_rpm/250)-4;
			sementara[posisi_rpm] = data_dipakai;
			String data_dikirim = sementara[0]; 
			for(int i=1;i<61;i++){
				data_dikirim = data_dikirim + ";" + sementara[i];
			}
			String code=null;
			switch(jenis)
			{
			case 1:
				code = ack + ";" + fuel + ";" + tps_kirim + ";" +data_dikirim+"\r\n";
				break;
			case 3:
				code = ack + ";" + injector + ";" + tps_kirim + ";" +data_dikirim+"\r\n";
				break;
			case 4:
				code = ack + ";" + base + ";" + tps_kirim + ";" +data_dikirim+"\r\n";
				break;
			}
			byte[] msgBuffer = code.getBytes();
			try 
			{
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer); 
				
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			for(int j=0;j<100;j++)
			{
				sementara[j]="";
			}
		}
	}

	/**
	 * Shows a modal progress dialog, runs save() off the UI thread, then reports the result and
	 * closes the dialog.
	 */
	public class SaveData extends AsyncTask<Void, Void, Void>{
	ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
	
		progressDialog = ProgressDialog.show(RunTable.this, "Program loading", "Please wait..", true);
	
	}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			save();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// save is set to 1 by ambil_data and to 0 by the Delete item, so the toast names the
		// action; eksekusi picks success or failure.
		if(save==1){
			if(eksekusi==0){
				Toast.makeText(RunTable.this.getApplicationContext(), "Data Saved", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(RunTable.this.getApplicationContext(), "Saved failed", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			if(eksekusi==0){
				Toast.makeText(RunTable.this.getApplicationContext(), "Deleted", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(RunTable.this.getApplicationContext(), "Delete failed", Toast.LENGTH_SHORT).show();
			}
		}
		
		progressDialog.dismiss();
		
		}
	}
	
	/**
	 * Runs save_ke_logger behind a modal progress dialog; it reports nothing.
	 */
	public class SaveDataLogger extends AsyncTask<Void, Void, Void>{
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
	
		progressDialog = ProgressDialog.show(RunTable.this, "Program loading", "Please wait..", true);	
		}
			
		@Override
		protected Void doInBackground(Void... params) {
				
			save_ke_logger();
			return null;
		}
			
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			progressDialog.dismiss();
			
		}
	}
}
