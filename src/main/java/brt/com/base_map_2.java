/*
 * Edits a grid of numeric cells with view ids 1 to 1281, read by the id arithmetic here as 21
 * columns of 61 rows, and moves it between the database, a file and a Bluetooth serial link. On
 * create it loads stored values into StaticClass.listNilai and builds the table. If Bluetooth is
 * on, it also connects in the background to the device address kept in preferences, and a
 * successful connect starts the reader thread running utama1. Sending and getting go column by
 * column: kirim or terima sends one request, and the reader, through UI-thread handlers, triggers
 * the next after each reply until 21 columns are done. The shared fields cek, nyambung and status
 * choose the read mode, gate the link actions, and gate save, export and send on the range check
 * in getListNilai.
 */
package brt.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import base_map.DatabaseHandler3;
import base_map.ExportData;
import base_map.FileArrayAdapter;
import base_map.ImportData;
import base_map.Nilai;
import base_map.StaticClass;
import base_map.table_base_map;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class base_map_2 extends Activity {
	table_base_map mainLayout;
	private FileArrayAdapter adapter;
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;  
	private OutputStream outputStream = null;  
	private InputStream inputStream = null;  
	/**
	 * Both handlers are created with the activity on the main thread, so the runnables the reader
	 * posts run on the UI thread, where they may touch the cells.
	 */
	private Handler _handler = new Handler();
	private Handler _Handler = new Handler();
	/**
	 * A single reader thread object; a Thread can be started only once, and a second start would
	 * throw IllegalThreadStateException.
	 */
	private Thread _utama = new Thread() {
		public void run() {
			utama1();
		}
	};


	volatile boolean stopWorker;
	int readBufferPosition;
	byte[] readBuffer;
	/**
	 * View id of the cell the next received value goes into; it steps down a column by 21 and
	 * jumps to the next column's top after row 61.
	 */
	int alamat = 1;
	/**
	 * View id of the cell kirim is reading, stepping by 21 per row.
	 */
	int hitung = 1;
	String data = "";
	int kode = 1;
	/**
	 * Reader mode: 0 parses send acknowledgements line by line, 1 splits received values on ';'
	 * and newline.
	 */
	int cek = 0;
	/**
	 * Index 0..20 of the next column kirim sends; it goes back to 0 after the 21st is
	 * acknowledged.
	 */
	int hitung_tps = 0;
	/**
	 * Number of column requests terima has sent in the current get.
	 */
	int tps_terima = 0;
	/**
	 * 1 while the link may be used; set to 0 when connect fails or by resetConnection, which also
	 * ends the reader loop. Volatile because both the reader and UI threads read it.
	 */
	volatile int nyambung = 1;
	/**
	 * Set to 1 after the first "failed to send" toast, so one send shows it only once.
	 */
	int keadaan = 0;
	/**
	 * Result of getListNilai: 0 when every filled cell is in range, 1 otherwise.
	 */
	int status = 0;
	/**
	 * Export gate set by SaveDataExt from status.
	 */
	int key=0;
	
	public static DatabaseHandler3 db;
	String pertama,posisi_memory,srt;
	ArrayList<Nilai> listNilaiAwal;
	Thread workerThread;

	@Override  
	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getInit();
		mainLayout = new table_base_map(this);    
		setContentView(mainLayout);		

		// The task only starts the connection thread; its dialog closes when doInBackground
		// returns, without waiting for the connect to finish.
		BackgroundTask task = new BackgroundTask (this);
		task.execute ();

	}

	/**
	 * A null result is replaced by an empty list, so StaticClass.listNilai is never null once
	 * onCreate has run.
	 */
	public void getInit() {
		db = new DatabaseHandler3(getApplicationContext());
		StaticClass.listNilai = db.getAllData();
		if(StaticClass.listNilai == null) {
			StaticClass.listNilai =  new ArrayList<Nilai>();
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1,Menu.NONE,"Add value");    
		menu.add(Menu.NONE, 2,Menu.NONE,"Set value");    
		menu.add(Menu.NONE, 3,Menu.NONE,"Save");    
		menu.add(Menu.NONE, 4,Menu.NONE,"Back");	   
		menu.add(Menu.NONE, 5,Menu.NONE,"Top");
		menu.add(Menu.NONE, 6,Menu.NONE,"Import");
		menu.add(Menu.NONE, 7,Menu.NONE,"Export");
		menu.add(Menu.NONE, 8,Menu.NONE,"Send MAP");
		menu.add(Menu.NONE, 9,Menu.NONE,"Get MAP");
		menu.add(Menu.NONE, 10,Menu.NONE,"Copy");
		menu.add(Menu.NONE, 11,Menu.NONE,"Paste");
		return super.onCreateOptionsMenu(menu);
	}

	private class BackgroundTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		public BackgroundTask(base_map_2 activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Initializing, please wait...");
			dialog.show();
		}

		@Override
		protected void onPostExecute (final Void success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// With Bluetooth off no connection is tried, and socket stays null; send, get, back
			// and top all check isEnabled before touching the link.
			if(bluetooth.isEnabled()) {
				LoadPreferences();
			}
			return null;
		}
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {    
		switch(item.getItemId()) {    
		case 1:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Add Value");
			alert.setMessage("Enter Your Value Here");

			// Set an EditText view to get user input
			final EditText inputNilaiAdd = new EditText(this);
			inputNilaiAdd.setKeyListener(SignedDecimalKeyListener1.getInstance());
			inputNilaiAdd.setFilters(new InputFilter[]{new range2(2)});
			alert.setView(inputNilaiAdd);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					// The '-' is stripped only for the range test, so "-1.5" checks as 150 and
					// passes, while the text handed to AddValue still holds the sign.
					String nilai_diuji = inputNilaiAdd.getEditableText().toString().replaceAll("-", "");
					// An empty field, or one with only a sign or point, stays -1 and is refused.
					float val = -1;
					try {
						val = Float.parseFloat(nilai_diuji);
					} catch (NumberFormatException e) {
					}
					// The cast truncates toward zero: 20.009 gives 2000 and passes, while 20.01
					// gives 2001 and fails.
					int value =  (int) (val*100);
					if(value <= 2000 && value >= 0) {
						String kepake = inputNilaiAdd.getEditableText().toString();
						mainLayout.AddValue(kepake);
					} else {
						Toast.makeText(getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
					}
				}
			});

			alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});

			alert.create().show();
			break;

		case 2:
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);

			alert1.setTitle("Set Value");
			alert1.setMessage("Enter Your Value Here");

			// Set an EditText view to get user input 
			final EditText inputNilai = new EditText(this);
			inputNilai.setKeyListener(SignedDecimalKeyListener2.getInstance());
			inputNilai.setFilters(new InputFilter[]{new range2(2)});
			alert1.setView(inputNilai);

			alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					// Here '-' is not removed, so any negative entry gives a value below 0 and is
					// rejected.
					// An empty field, or one with only a sign or point, stays -1 and is refused.
					float val = -1;
					try {
						val = Float.parseFloat(inputNilai.getEditableText().toString());
					} catch (NumberFormatException e) {
					}
					int value =  (int) (val*100);
					if(value <= 2000 && value >= 0) {
						String kepake = inputNilai.getEditableText().toString();
						mainLayout.SetValue(kepake);
					} else {
						Toast.makeText(getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
					}
				}
			});

			alert1.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});

			alert1.create().show();
			break;


		case 3:
			// Save: re-runs the range check, then rewrites the database from the table on a
			// background task.
			LoadData task = new LoadData();
			task.execute ();
			break;

		case 4:
			// An open link is closed before leaving, then the UI thread pauses 700 ms before the
			// activity finishes.
			if(bluetooth.isEnabled()) {
				try {
					if(nyambung == 1) {
						resetConnection();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		case 5:
			if(bluetooth.isEnabled()) {
				try {
					if(nyambung == 1) {
						resetConnection();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent1 = new Intent();
			setResult(RESULT_OK, intent1);
			finish();
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing main1 in the task forward and clears the
			// activities above it.
			startActivity(new Intent(getApplicationContext(), main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		case 6:
			try {
				finish();
				Intent intentImportData = new Intent(this, ImportData.class);
				startActivityForResult(intentImportData, 100);
			} catch (Exception x) {
				System.out.println(x.getMessage());
			}
			break;

		case 7:
			AlertDialog.Builder alert2 = new AlertDialog.Builder(this);

			alert2.setTitle("Save File");
			alert2.setMessage("Enter Your File Name Here");

			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alert2.setView(input);

			alert2.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					// The file name is kept in srt for SaveDataExt, which reads it on its
					// background thread.
					srt = input.getEditableText().toString();
					SaveDataExt task = new SaveDataExt();
					task.execute ();
				}
			});

			alert2.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});

			alert2.create().show();
			break;

		case 8:
			AlertDialog.Builder alert3 = new AlertDialog.Builder(this);
			alert3.setTitle("Send MAP");  
			alert3.setMessage("Send to Memory : ");

			final EditText input1 = new EditText(this);
			// Only the digits 1 to 5 can be typed, choosing the device memory position.
			input1.setKeyListener(DigitsKeyListener.getInstance("12345"));
			input1.setFilters(new InputFilter[]{new range("1","5")});
			alert3.setView(input1);


			alert3.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					if(bluetooth.isEnabled()) {
						// The range check runs first; status 1 skips the send and shows the error
						// toast.
						getListNilai();
						if(status == 0) {
							if(nyambung == 1) {
								keadaan=0;
								posisi_memory = input1.getEditableText().toString();
								// Each send starts again from column 0.
								if(hitung_tps > 0) {
									hitung_tps = 0;
								}
								// Sends column 0; the reader sends each following column when it
								// receives "1A00".
								kirim(posisi_memory);
							}
						}
						else {
							Toast.makeText(getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			alert3.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});
			alert3.create().show();
			break;

		case 9:
			AlertDialog.Builder alert4 = new AlertDialog.Builder(this);
			alert4.setTitle("Get MAP");  
			alert4.setMessage("Get from Memory : ");

			final EditText input11 = new EditText(this);
			input11.setKeyListener(DigitsKeyListener.getInstance("12345"));
			input11.setFilters(new InputFilter[]{new range("1","5")});
			alert4.setView(input11);

			alert4.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {  
					if(bluetooth.isEnabled()) {
						if(nyambung == 1) {
							keadaan=0;
							posisi_memory = input11.getEditableText().toString();
							if(tps_terima > 0) {
								tps_terima = 0;
							}
							// A new get fills the grid again from the first cell.
							alamat = 1;
							// Requests column 0; the reader requests the next column after placing
							// each column's last value.
							terima(posisi_memory);
						}
					}
				}
			});
			alert4.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Canceled.
					dialog.cancel();
				}
			});
			alert4.create().show();
			break;
			
		case 10:
			mainLayout.Copy();
			break;
			
		case 11:
			mainLayout.Paste();
			break;



		}   
		return true;
	}

	/**
	 * Save task: if every cell is in range it clears the database, calls mainLayout.getListNilai,
	 * then adds each entry of StaticClass.listNilai. onPostExecute reports from status as the
	 * check left it.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		private DatabaseHandler3 db;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(base_map_2.this, "Program loading", "Please wait..", true);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			db = new DatabaseHandler3(getApplicationContext());
			getListNilai();
			if(status == 0) {
				// Clearing first makes the save replace the stored grid rather than append to it.
				db.deleteAllData();
				mainLayout.getListNilai();
				for(int i = 0;i < StaticClass.listNilai.size(); i++) {
					db.addData(StaticClass.listNilai.get(i));
				}
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if(status == 0) {
				Toast.makeText(getApplicationContext(),"Data Saved", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),"Value is not valid", Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}

	}

	/**
	 * Export task: the same database save as LoadData, then a file named by srt is written through
	 * ExportData, but only when the check passed.
	 */
	public class SaveDataExt extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		private DatabaseHandler3 db;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(base_map_2.this, "Program loading", "Please wait..", true);
		}

		@Override
		protected Void doInBackground(Void... unused) {
			db = new DatabaseHandler3(getApplicationContext());
			getListNilai();
			if(status == 0) {
				db.deleteAllData();
				mainLayout.getListNilai();
				for(int i = 0;i < StaticClass.listNilai.size(); i++) {
					db.addData(StaticClass.listNilai.get(i));
				}
				key =0;
			} else {
				key=1;
			}
			// The file is written only when every cell passed the range check; otherwise onPostExecute
			// shows "Value is not valid" (a toast here, off the main thread, would throw).
			if(key==0){
				ExportData export = new ExportData(base_map_2.this);
				export.writeToFile(srt);
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			if(status == 0) {
				Toast.makeText(getApplicationContext(),"Data Saved", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),"Value is not valid", Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}

	}

	/**
	 * Switches the reader to value mode and asks the device for one column; after the 21st
	 * request, tps_terima is 21 and the reader stops asking.
	 */
	public void terima(String posisi) {
		cek = 1;
		String ack = "1601;"+posisi+";"+tps_terima+"\r\n";
		byte[] msgAck = ack.getBytes();
		try {
			outputStream = socket.getOutputStream();
			outputStream.write(msgAck);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(tps_terima == 0) {
			Toast.makeText(getApplicationContext(), "Receiving data", Toast.LENGTH_SHORT).show();
		}
		tps_terima++;
	}

	/**
	 * Sends the column numbered hitung_tps as a header 2601;<memory>;<column>; followed by its 61
	 * values joined by ';' and ended by CRLF. The range check runs here as well, since the reader
	 * calls kirim for every later column.
	 */
	public void kirim(String posisi) {
		getListNilai();
		// send to memory
		if(status == 0) {
			cek = 0;
			String tps = String.valueOf(hitung_tps);
			String ack = "2601;"+posisi+";"+tps+";";
			byte[] msgAck = ack.getBytes();
			String data="";
			// Column c starts at id c+1 and steps by 21 per row: for c = 2 the ids are 3, 24, ...,
			// 1263.
			hitung = hitung_tps+1;

			for(int i =1;i<=61;i++) {
				EditText editText = (EditText) findViewById(hitung);
				String teks = String.valueOf(editText.getText());
				// No ';' follows the 61st value, so the line holds exactly 61 fields; an empty
				// cell still sends an empty field.
				if(i ==61) {
					data +=teks;
				} 
				else {
					data +=teks+";";
				}
				hitung=hitung+21;
			}
			data = data+"\r\n";
			byte[] msgKirim = data.getBytes();
			// Header and values go out as two writes; the header has no line end, so the device
			// receives them as one CRLF-ended line.
			try {
				outputStream = socket.getOutputStream();
				outputStream.write(msgAck);
				outputStream.write(msgKirim);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Advanced after the write so the next "1A00" sends the following column.
			hitung_tps++;
		} else {
			Toast.makeText(getApplicationContext(), "Value is not valid", Toast.LENGTH_SHORT).show();
		}
	}

	// Reads the socket: cek == 0 waits for send acknowledgements, cek == 1 fills the cells with received values
	protected void utama1() {
		// Runs on _utama. It polls available() and handles bytes one at a time, so a line split
		// across reads is rebuilt in readBuffer.
		stopWorker = false;
		readBufferPosition = 0;
		// Bytes beyond 1024 in one value or line are dropped by the length checks below.
		readBuffer = new byte[1024];
		// The loop ends on interrupt, on stopWorker (set after a read error), or once
		// resetConnection sets nyambung to 0, and may null the field meanwhile.
		final BluetoothSocket soket = socket;
		while(!_utama.isInterrupted() && !stopWorker && nyambung == 1) {
			try {	
				inputStream = soket.getInputStream();
				int bytesAvailable = inputStream.available();
				if(bytesAvailable > 0) {
					byte[] packetBytes = new byte[bytesAvailable];
					inputStream.read(packetBytes);
					for(int i=0;i<bytesAvailable;i++) {

						byte b = packetBytes[i];
						if(cek == 0) {
							// A newline ends an acknowledgement; CR and LF are stripped before it
							// is compared.
							if(b=='\n') {
								byte[] encodedBytes = new byte[readBufferPosition];
								System.arraycopy(readBuffer, 0, encodedBytes, 0,encodedBytes.length);
								data = new String(encodedBytes,"US-ASCII");
								data = data.replaceAll("\\n","");
								data = data.replaceAll("\\r","");
								readBufferPosition = 0;
								// Each runnable keeps its own line; the field is overwritten by the next one.
								final String balasan = data;
								_Handler.post(new Runnable() { 
									public void run() { 
										// "1A00" acknowledges a column: below 21 sent, the next
										// goes out; at 21 the send is reported done and the
										// counter reset. Any other reply reports failure once per
										// send.
										if(balasan.equals("1A00")) {
											if(hitung_tps <21) {
												kirim(posisi_memory);
											} else {
												Toast.makeText(getApplicationContext(), "send done", Toast.LENGTH_SHORT).show();
												hitung_tps=0;
											}
										} else {
											if(keadaan == 0) {
												Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
												keadaan = 1;
											}
										}
									} 
								});
							}   
							else if(readBufferPosition < readBuffer.length) {
								readBuffer[readBufferPosition++] = b;
							}
						}
						else if(cek == 1) {
							if(b==';' || b=='\n') { 
								byte[] encodedBytes = new byte[readBufferPosition];
								System.arraycopy(readBuffer, 0, encodedBytes, 0,encodedBytes.length);
								final String data = new String(encodedBytes,"US-ASCII");
								readBufferPosition = 0;
								_handler.post(new Runnable() { 
									public void run() { 
										// The value "9601" is ignored and does not move alamat.
										if(!data.equals("9601")) {
											EditText edit = (EditText) findViewById(alamat);
											edit.setText(data);
											// Ids above 1260 are row 61, the last of a column,
											// whose value still carries the CR sent before the
											// newline. alamat then jumps to the next column's top,
											// e.g. 1261 - 1259 = 2; after the last column 1281
											// gives 22, which wraps to 1.
											if(alamat > 1260) {
												String s2 = data.replaceAll("\\r","");
												edit.setText(s2);
												alamat = alamat-1259;
												if(alamat == 22) {
													alamat=1;
												}
												// The next column is requested only after a column's
												// last value, and only until 21 requests have gone
												// out.
												if(tps_terima < 21) {
													terima(posisi_memory);
												}
											} else {
												// Any other cell moves one row down the same column.
												alamat = alamat +21;
											}
										} 
									} 
								});
							}   
							else if(readBufferPosition < readBuffer.length) {
								readBuffer[readBufferPosition++] = b;
							}
						}
						else {
							Toast.makeText(getApplicationContext(), "process failed", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (IOException ex) { 
				// A read error ends the loop; the streams and socket stay open until
				// resetConnection closes them.
				stopWorker=true;
			}
		}
	}

	/**
	 * status becomes 1 if any non-empty cell is no number or lies outside 0.00–20.00, where the
	 * cell value ×100 must be in 0..2000. Save, export and send all refuse to proceed unless status
	 * is 0.
	 */
	public void getListNilai() {
		EditText allTextView;
		status = 0;
		// Every id is scanned; ids with no view are skipped and empty cells are allowed.
		for(int i =1;i<=21*61;i++) {
			allTextView = (EditText) findViewById(i);
			if(allTextView != null) {
				String teks = String.valueOf(allTextView.getText());

				if(!teks.equals("")) {
					// A cell holding only a point stays -1 and is invalid.
					float val = -1;
					try {
						val = Float.parseFloat(teks);
					} catch (NumberFormatException e) {
					}
					// Truncation toward zero lets -0.005 through as 0 and 20.009 as 2000, while
					// 20.01 gives 2001 and sets status.
					int value =  (int) (val*100);
					if(value > 2000 || value < 0) {
						status = 1;
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bluetooth.isEnabled()) {
			try {
				if(nyambung == 1) {
					resetConnection();
					Thread.sleep(700);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void resetConnection()
	{  
		// Clearing nyambung first makes the reader loop exit at its next check and stops further
		// sends and gets; the streams and socket are closed after a 200 ms pause. Close errors are
		// ignored, each field is nulled, and the guard makes a second call do nothing.
		if(nyambung == 1) {
			nyambung = 0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (inputStream != null) {  
				try { inputStream.close(); } catch (Exception e) {}
				inputStream = null;  
			}

			if (outputStream != null) {  
				try { outputStream.close(); } catch (Exception e) {}  
				outputStream = null;  
			}

			if (socket != null) {  
				try{ socket.close(); } catch (Exception e) {}
				socket = null;  
			}
		}
	}

	private void LoadPreferences()  
	{  
		// The device address is read from the key BluetoothDevice.EXTRA_DEVICE; connect runs on a
		// new thread because it blocks.
		SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());  
		String data=sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");  
		pertama=sharedPreferences.getString("b_c1", "b_c11");
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);  
		new Thread() {  
			public void run() {  
				connect(perangkat);  
				}  
			}.start();
	}  

	protected void connect(BluetoothDevice device) {  
		try { 
			// This UUID is the standard Serial Port Profile id, so the socket opens an RFCOMM
			// serial channel.
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));  
			// connect() blocks until the link is up or throws IOException.
			socket.connect();
			// The reader starts only after connect() succeeds. On failure nyambung goes to 0,
			// so send and get do nothing.
			_utama.start();
		} catch (IOException e) {
			nyambung = 0;
		}  
	}
}
