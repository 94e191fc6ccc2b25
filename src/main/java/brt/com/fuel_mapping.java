/*
 * Shows an editable grid of values in a TableMainLayout and moves it between the local database,
 * an export file and a device reached over a Bluetooth RFCOMM socket. At start an AsyncTask starts
 * a thread that connects to the address saved in default preferences, and a successful connect
 * starts _utama, which polls the socket and posts each parsed reply to the UI thread. Sending is a
 * chain: kirim writes one group of 61 cells, and each 1A00 reply triggers the next until 21 groups
 * are sent. Receiving is a similar chain driven by terima and the alamat cursor. The fields cek,
 * hitung_tps, tps_terima, alamat and keadaan are shared by the menu handlers, the posted runnables
 * and the read loop.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import fuel.DatabaseHandler;
import fuel.ExportData;
import fuel.FileArrayAdapter;
import fuel.ImportData;
import fuel.Nilai;
import fuel.StaticClass;
import fuel.TableMainLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class fuel_mapping extends Activity {

	/**
	 * Opened in onCreate and used by the save tasks on background threads; being public and
	 * static, it holds the most recently created instance.
	 */
	public static DatabaseHandler db;
	private FileArrayAdapter adapter;
	ArrayList<Nilai> listNilaiAwal;
	String posisi_memory;
	
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	
	TableMainLayout mainLayout;
	/**
	 * Both handlers are created with the activity on the main thread, so runnables posted from the
	 * read loop run there and may touch views; _handler carries receive results and _Handler
	 * carries send replies.
	 */
	private Handler _handler = new Handler();
	private Handler _Handler = new Handler();
	/**
	 * Worker for the read loop, started by connect once the socket is connected.
	 */
	private Thread _utama = new Thread() {
		public void run() {
			utama1();
		}
	};
	
	volatile boolean stopWorker;
	/**
	 * View ID of the next cell to fill while receiving; it starts at 1 and steps by 21 per token.
	 */
	int alamat = 1;
	int hitung = 1;
	Thread workerThread;
	byte[] readBuffer;
	int readBufferPosition;
	
	String data = "";
	int kode = 1;
	String srt;
	/**
	 * Index of the next group to send, 0 to 20; reaching 21 ends the send chain.
	 */
	int hitung_tps = 0;
	/**
	 * Receive requests sent so far in the current get; the chain stops once it reaches 21.
	 */
	int tps_terima = 0;
	/**
	 * Parsing mode of the read loop: 0 after kirim (replies ended by a newline), 1 after terima
	 * (tokens ended by ';' or a newline).
	 */
	int cek = 0;
	/**
	 * 1 while the connection may be used. resetConnection or a failed connect sets it to 0.
	 */
	volatile int nyambung = 1;
	/**
	 * Failure toasts shown since the last Send or Get MAP dialog, capped at two so repeated bad
	 * replies stay quiet.
	 */
	int keadaan = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// db must exist before getInit reads from it, and the shared list is filled before the
		// grid is built.
		db = new DatabaseHandler(getApplicationContext());
		getInit();
		
		mainLayout = new TableMainLayout(this);
		setContentView(mainLayout);
		// The connection is set up off the UI thread behind a progress dialog.
		BackgroundTask task = new BackgroundTask(this);
		task.execute(new Void[] {});
	}

	/**
	 * Loads every stored row into the shared StaticClass.listNilai, replacing a null result with
	 * an empty list so later size() calls work.
	 */
	public void getInit() {
		StaticClass.listNilai = db.getAllData();
		if (StaticClass.listNilai==null) {
			StaticClass.listNilai =new ArrayList<Nilai>();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Add value");
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "Set value");
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "Save");
		menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "Back");
		menu.add(Menu.NONE, Menu.FIRST + 4, Menu.NONE, "Top");		
		menu.add(Menu.NONE, Menu.FIRST + 5, Menu.NONE, "Import");
		menu.add(Menu.NONE, Menu.FIRST + 6, Menu.NONE, "Export");
		menu.add(Menu.NONE, Menu.FIRST + 7, Menu.NONE, "Send MAP");
		menu.add(Menu.NONE, Menu.FIRST + 8, Menu.NONE, "Get MAP");
		menu.add(Menu.NONE, Menu.FIRST + 9, Menu.NONE, "Copy");
		menu.add(Menu.NONE, Menu.FIRST + 10, Menu.NONE, "Paste");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Add Value");
			alert.setMessage("Enter Your Value Here");
            final EditText inputNilaiAdd = new EditText(this);
            // Accepts a signed decimal through a range filter built with the bounds -100 and 100;
            // the text goes unchanged to AddValue.
            inputNilaiAdd.setKeyListener(SignedDecimalKeyListener.getInstance());
            inputNilaiAdd.setFilters(new InputFilter[]{ new range("-100","100")});
			alert.setView(inputNilaiAdd);
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = inputNilaiAdd.getEditableText().toString();
					mainLayout.AddValue(value);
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
		case Menu.FIRST + 1:
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
			alert1.setTitle("Set Value");
			alert1.setMessage("Enter Your Value Here");
            final EditText inputNilai = new EditText(this);
            inputNilai.setKeyListener(SignedDecimalKeyListener.getInstance());
            inputNilai.setFilters(new InputFilter[]{ new range("-100","100")});
			alert1.setView(inputNilai);
			alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					String value = inputNilai.getEditableText().toString();
					mainLayout.SetValue(value);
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
		case Menu.FIRST + 2:
			LoadData dataLoad = new LoadData();
			dataLoad.execute();
			break;
		// Back closes the link only if it is still marked open, then sleeps 700 ms on the UI
		// thread before finishing.
		case Menu.FIRST + 3:
			if (bluetooth.isEnabled()){
				try {
					if (nyambung==1){
					resetConnection();
					Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			fuel_mapping.this.finish();
			break;
		// Top does the same teardown as Back, then starts main1 with FLAG_ACTIVITY_CLEAR_TOP so
		// activities above it in the task are cleared.
		case Menu.FIRST + 4:
			if (bluetooth.isEnabled()){
				try {
					if (nyambung==1){
					resetConnection();
					Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent1 = new Intent();
			setResult(RESULT_OK, intent1);
			fuel_mapping.this.finish();
			startActivity(new Intent(getApplicationContext(), main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;			
		// finish is called before ImportData is started with request code 100; any exception is
		// only printed.
		case Menu.FIRST + 5:
			try{
			fuel_mapping.this.finish();
			Intent intentImportData = new Intent(this, ImportData.class);
			startActivityForResult(intentImportData, 100);
			}catch (Exception x){
				System.out.println(x.getMessage());
				} 
			break;
		case Menu.FIRST + 6:
			AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
			alert2.setTitle("Save File");
			alert2.setMessage("Enter Your File Name Here");
			
            final EditText input = new EditText(this);
			alert2.setView(input);
			alert2.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					// srt is read by SaveDataExt on its background thread, so it must be set
					// before execute.
					srt = input.getEditableText().toString();
					SaveDataExt dataLoad = new SaveDataExt();
					dataLoad.execute();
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
		case Menu.FIRST + 7:
			AlertDialog.Builder alert3 = new AlertDialog.Builder(this);
			alert3.setTitle("Send MAP");
			alert3.setMessage("Send to Memory : ");
			
            final EditText input1 = new EditText(this);
            input1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            // The memory position is digits only, passed through a range filter built from 1 and
            // 10; the raw text goes into every request of the chain.
            input1.setFilters(new InputFilter[]{ new range("1","10")});
			alert3.setView(input1);
			alert3.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (bluetooth.isEnabled()){
						if (nyambung==1){
							// Resets the failure-toast count and restarts from group 0 before the
							// first kirim; each later group is sent from the read loop on a 1A00
							// reply.
							keadaan = 0;
							posisi_memory = input1.getEditableText().toString();
							if (hitung_tps>0){
								hitung_tps = 0;
								}
								kirim(posisi_memory);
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
		case Menu.FIRST + 8:
			AlertDialog.Builder alert4 = new AlertDialog.Builder(this);
			alert4.setTitle("Get MAP");
			alert4.setMessage("Get from Memory : ");
			
            final EditText input11 = new EditText(this);
            input11.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            input11.setFilters(new InputFilter[]{ new range("1","10")});
			alert4.setView(input11);
			alert4.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					if (bluetooth.isEnabled()){
						if (nyambung==1){
							keadaan = 0;
						posisi_memory = input11.getEditableText().toString();
						// Every get starts again from column 0, filling from the first cell.
						if (tps_terima>0){
						tps_terima = 0;
						}
						alamat = 1;
						// Only the first request is sent here; each later one is sent by the
						// receive runnable after the last cell of a group is filled.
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
			
		case Menu.FIRST + 9:
			mainLayout.Copy();
			break;
			
		case Menu.FIRST + 10:
			mainLayout.Paste();
			break;
		}
		return true;
	}
	
	/**
	 * Switches the read loop to token mode, sends one request line "1602;<position>;<count>" ended
	 * by CR LF, then raises the count. The count sent is the group index, 0 on the first call; a
	 * write failure is only printed and the count still rises.
	 */
	public void terima(String posisi){
		cek = 1;
		String ack = "1602;"+posisi+";" + tps_terima + "\r\n";
		byte[] msgAck = ack.getBytes();
		try {
			outputStream = socket.getOutputStream();
			outputStream.write(msgAck);
		} catch (IOException e) {
			e.printStackTrace();
		}		
		if (tps_terima==0){
			Toast.makeText(getApplicationContext(),"Receiving data", Toast.LENGTH_SHORT).show();
			}
	    tps_terima++;
	}
	
	/**
	 * Bytes build up in a 1024-byte buffer until a delimiter, then the text is decoded as US-ASCII
	 * and handed to the UI thread; bytes past the buffer's end are dropped until the next
	 * delimiter.
	 */
	protected void utama1() {	

		stopWorker = false;
		readBufferPosition = 0;
		readBuffer = new byte[1024];

		// The loop runs on _utama until nyambung is cleared by resetConnection or a read fails. It
		// polls available() so read() never blocks. resetConnection may null the field meanwhile.
		final BluetoothSocket soket = socket;
		while (!_utama.isInterrupted() && !stopWorker && nyambung==1) {

			try {
				inputStream = soket.getInputStream();
				int bytesAvailable = inputStream.available();
				if (bytesAvailable > 0) {
					byte[] packetBytes = new byte[bytesAvailable];
					inputStream.read(packetBytes);
					for (int i = 0; i < bytesAvailable; i++) {
						byte b = packetBytes[i];
						if (cek==0){
						// In line mode a newline ends a reply, and CR and LF are removed so the
						// reply compares exactly with 1A00.
						if (b == 10) {
							byte[] encodedBytes = new byte[readBufferPosition];
							System.arraycopy(readBuffer, 0, encodedBytes, 0,
									encodedBytes.length);
							data = new String(encodedBytes, "US-ASCII");							
							data = data.replaceAll("\\n", "");
							data = data.replaceAll("\\r", "");							
							readBufferPosition = 0;
							// Each runnable keeps its own line; the field is overwritten by the next one.
							final String balasan = data;
							_Handler.post(new Runnable() {
								public void run() {
									// A 1A00 reply sends the next group while fewer than 21 have
									// gone out; after the 21st kirim, hitung_tps is 21, so the
									// toast shows and the counter returns to 0.
									if (balasan.equals("1A00")){
										if (hitung_tps<21){
										kirim(posisi_memory);
										}else{
											Toast.makeText(getApplicationContext(),"send done", Toast.LENGTH_SHORT).show();
											hitung_tps = 0;
											}
									}else{
										// Any other reply shows the failure toast at most twice
										// per dialog, and the chain stops because kirim is not
										// called.
										if (keadaan<2){
											Toast.makeText(getApplicationContext(),"failed to send", Toast.LENGTH_SHORT).show();
											keadaan++;
											}
									}
								}
							});
						
						} else if (readBufferPosition < readBuffer.length) {
							readBuffer[readBufferPosition++] = b;
						}
						}else if(cek==1){
						// In receive mode ';' (59) and a newline (10) both end a token, so each
						// value of a reply line becomes one token; a carriage return before the
						// newline stays in the last token.
						if (b == 59 || b==10) {
							byte[] encodedBytes = new byte[readBufferPosition];
							
							System.arraycopy(readBuffer, 0, encodedBytes, 0,
									encodedBytes.length);
							
							final String data = new String(encodedBytes, "US-ASCII");
							
							readBufferPosition = 0;

							_handler.post(new Runnable() {
								public void run() {
									// Tokens equal to 9602 are skipped without moving alamat;
									// every other token fills the cell whose view ID is alamat.
									if(!data.equals("9602")){
									EditText edit=(EditText)findViewById(alamat);
									edit.setText(data);
									// Past 1260 the token was the last cell of a group: group 0
									// fills IDs 1, 22, ... 1261, and 1261 - 1259 = 2 starts group
									// 1. Group 20 ends at 1281, and 1281 - 1259 = 22 wraps back to
									// 1. Only here is the trailing CR stripped and the next
									// request sent.
									if (alamat>1260){
										String s2 = data.replaceAll("\\r", "");
										edit.setText(s2);
										alamat = alamat - 1259;
										if (alamat==22){
											alamat = 1;
										}
										if (tps_terima<21){
										terima(posisi_memory);
										}									
									}else{
										alamat=alamat+21;
										}
									}
									}
							});
						} else if (readBufferPosition < readBuffer.length) {
							readBuffer[readBufferPosition++] = b;
						}
						}else {
							if (keadaan<2){
								Toast.makeText(getApplicationContext(),"failed to send", Toast.LENGTH_SHORT).show();
								keadaan++;
								}
							}
					}
				}
			} catch (IOException ex) {
				// A read error ends the loop for good, since the thread runs utama1 only once.
				stopWorker = true;
			}
		}	
	}
	
	/**
	 * Sends group hitung_tps as a header "2602;<position>;<index>;" followed by the texts of 61
	 * cells whose view IDs start at index+1 and step by 21, joined by ';' and ended by CR LF. For
	 * index 0 the IDs are 1, 22, ... 1261; for index 20 they end at 1281. Line mode is set first,
	 * and the index advances even if the write fails.
	 */
	public void kirim(String posisi){
		cek = 0;
		String tps = String.valueOf(hitung_tps);
		String ack = "2602;"+posisi+";" + tps + ";";
		byte[] msgAck = ack.getBytes();		
		String data = "";
		hitung = hitung_tps+1;
		for (int i = 1;i<=61;i++){
			EditText txtTmp = (EditText)findViewById(hitung);
			String teks = String.valueOf(txtTmp.getText());
			if (i==61){
			data = data + teks;
			}else{
				data = data + teks+";";
			}
			hitung = hitung + 21;
		}
		data = data + "\r\n";
		byte[] msgKirim = data.getBytes();
	
		try {
			outputStream = socket.getOutputStream();
			outputStream.write(msgAck);
			outputStream.write(msgKirim);
		} catch (IOException e) {
			e.printStackTrace();
		}
		hitung_tps++;
	}
	
	/**
	 * Tears down the link as Back does, but after super.onDestroy; this is skipped if Bluetooth is
	 * off or the link is already closed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bluetooth.isEnabled()){
		try {
			if (nyambung==1){
			resetConnection();
			Thread.sleep(700);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		}
	}
	
	/**
	 * Clearing nyambung first makes the read loop stop at its next check, and the 200 ms pause
	 * comes before the streams and socket are closed and their fields nulled. Close errors are
	 * ignored, and a later call does nothing while nyambung is 0.
	 */
	private void resetConnection() {
		if (nyambung==1){
		nyambung = 0;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
			}
			inputStream = null;
		}

		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (Exception e) {
			}
			outputStream = null;
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
		}
	}
	
	/**
	 * Reads the saved device address from default preferences and connects on a new thread,
	 * because connect blocks.
	 */
	private void LoadPreferences() {
		String data = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getString(BluetoothDevice.EXTRA_DEVICE,"rame");
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
		new Thread() {
			@Override
			public void run() {
				connect(perangkat);
			}
		}.start();
	}
	
	/**
	 * socket.connect blocks until the RFCOMM link to the service UUID is made or fails.
	 */
	protected void connect(BluetoothDevice device) {
		try {
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			socket.connect();
			// A Thread can be started only once, so connect must not run twice in one activity. An
			// IOException here leaves the worker unstarted and the link marked closed.
			_utama.start();
		} catch (IOException ex) {
			nyambung = 0;
		}
	}
	
	/**
	 * Since LoadPreferences only starts the connect thread, doInBackground returns at once and the
	 * dialog is dismissed before the connection is made.
	 */
	private class BackgroundTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		public BackgroundTask(fuel_mapping activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Initializing, please wait...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		protected Void doInBackground(final Void... args) {

			// connect to the saved bluetooth device and start listening
			if (bluetooth.isEnabled()){
				LoadPreferences();			
			}
			return null;
		}

	}

	/**
	 * Save replaces all stored rows with the grid's current values, then shows a toast on the UI
	 * thread.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(fuel_mapping.this,
					"Program loading", "Please wait..", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			db.deleteAllData();
			// getListNilai must run before the loop, which writes StaticClass.listNilai after
			// deleteAllData.
			mainLayout.getListNilai();
			for (int i = 0; i < StaticClass.listNilai.size(); i++) {
				db.addData(StaticClass.listNilai.get(i));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Toast.makeText(getApplicationContext(), "Data Saved",
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

	}

	/**
	 * Export does the same database rewrite as LoadData, then writes to a file named by srt
	 * through ExportData.
	 */
	public class SaveDataExt extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(fuel_mapping.this,
					"Program loading", "Please wait..", true);

		}

		@Override
		protected Void doInBackground(Void... params) {
			db.deleteAllData();
			mainLayout.getListNilai();

			for (int i = 0; i < StaticClass.listNilai.size(); i++) {
				db.addData(StaticClass.listNilai.get(i));

			}

			ExportData saveExt = new ExportData(fuel_mapping.this);

			saveExt.writeToFile(srt);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Toast.makeText(getApplicationContext(), "Data Saved",
					Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}

	}

}
