/*
 * Edits a grid of ignition-timing values held by table_ignition_mapping, with cell view ids 1 to
 * 651 laid out as 31 rows of 21 columns. Every cell must be a multiple of 0.5 between 0 and 90. A
 * valid grid can be saved to DatabaseHandler1, written to an export file, or sent over Bluetooth
 * to one of five device memory slots and read back from one. onCreate loads the stored rows and
 * starts a background connect to the device address saved in preferences; once connected, a reader
 * thread runs utama1. Send MAP and Get MAP move one column per exchange: kirim or terima writes a
 * request, and the reader thread, steered by cek, posts each reply to the main thread, which goes
 * on to the next column until all 21 are done. resetConnection stops the reader and closes the
 * socket before the screen closes.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import ignition.DatabaseHandler1;
import ignition.ExportData;
import ignition.FileArrayAdapter;
import ignition.ImportData;
import ignition.Nilai;
import ignition.StaticClass;
import ignition.table_ignition_mapping;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class ignition_timing extends Activity {

	private FileArrayAdapter adapter;
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	/**
	 * Set true when reading the socket throws, which ends the reader loop.
	 */
	volatile boolean stopWorker;
	/**
	 * Write position in readBuffer for the reply line or token being collected; reset to 0 after
	 * each one is posted.
	 */
	int readBufferPosition;
	byte[] readBuffer;
	Thread workerThread;
	ArrayList<Nilai> listNilaiAwal;
	table_ignition_mapping mainLayout;
	public static DatabaseHandler1 db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the display on while this window is showing.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// getInit runs first, so StaticClass.listNilai is loaded and non-null before
		// table_ignition_mapping is constructed.
		getInit();
		mainLayout = new table_ignition_mapping(this);
		setContentView(mainLayout);
		
		// The progress dialog covers only the start of LoadPreferences, which starts its own
		// connect thread and returns at once.
		BackgroundTask bgTask = new BackgroundTask(this);
		bgTask.execute();
	}

	/**
	 * Opens the database and replaces StaticClass.listNilai with all stored rows, falling back to
	 * an empty list when getAllData returns null so later loops need no null check.
	 */
	public void getInit() {
		db = new DatabaseHandler1(getApplicationContext());
		
		StaticClass.listNilai = db.getAllData();
		if (StaticClass.listNilai == null) {
			StaticClass.listNilai = new ArrayList<Nilai>();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 11 are the case labels matched in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "Add value");
		menu.add(Menu.NONE, 2, Menu.NONE, "Set value");
		menu.add(Menu.NONE, 3, Menu.NONE, "Save");
		menu.add(Menu.NONE, 4, Menu.NONE, "Back");
		menu.add(Menu.NONE, 5, Menu.NONE, "Top");
		menu.add(Menu.NONE, 6, Menu.NONE, "Import");
		menu.add(Menu.NONE, 7, Menu.NONE, "Export");
		menu.add(Menu.NONE, 8, Menu.NONE, "Send MAP");
		menu.add(Menu.NONE, 9, Menu.NONE, "Get MAP");
		menu.add(Menu.NONE, 10, Menu.NONE, "Copy");
		menu.add(Menu.NONE, 11, Menu.NONE, "Paste");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle("Add Value");
			alert.setMessage("Enter Your Value Here");

			// Set an EditText view to get user input
			final EditText inputNilaiAdd = new EditText(this);
			inputNilaiAdd
					.setKeyListener(SignedDecimalKeyListener1.getInstance());
			inputNilaiAdd.setFilters(new InputFilter[] { new range2(1) });
			alert.setView(inputNilaiAdd);

			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Minus signs are removed only for the check, so "-2.5" is tested as 2.5 and
					// passes, and AddValue then receives the original text "-2.5".
					String nilai_diuji = inputNilaiAdd.getEditableText()
							.toString().replaceAll("-", "");
					// An empty field, or one with only a sign or point, stays -1 and is refused.
					float val = -1;
					try {
						val = Float.parseFloat(nilai_diuji);
					} catch (NumberFormatException e) {
					}
					// val*10 must divide by 5, a step of 0.5: 12.5 gives 125, mod 5 is 0,
					// accepted; 12.3 gives 123, mod 5 is 3, refused; an empty field gives -1, then
					// -10, mod 0, so only val >= 0 refuses it.
					int value = (int) (val * 10);
					int hasil = mod(value, 5);
					if ((hasil == 0) && (val <= 90.0) && (val >= 0)) {
						String kepake = inputNilaiAdd.getEditableText()
								.toString();
						mainLayout.AddValue(kepake);

					} else {
						Toast.makeText(getApplicationContext(),
								"Value is not valid", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			alert.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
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
			inputNilai.setFilters(new InputFilter[] { new range2(1) });
			alert1.setView(inputNilai);

			alert1.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// An empty field, or one with only a sign or point, stays -1 and is
							// refused.
							float val = -1;
							try {
								val = Float.parseFloat(inputNilai
										.getEditableText().toString());
							} catch (NumberFormatException e) {
							}
							// Unlike Add value, the '-' is not stripped here, so any negative
							// entry fails val >= 0.
							int value = (int) (val * 10);
							int hasil = mod(value, 5);
							if ((hasil == 0) && (val <= 90.0) && (val >= 0)) {
								String kepake = inputNilai.getEditableText()
										.toString();
								mainLayout.SetValue(kepake);
							} else {
								Toast.makeText(getApplicationContext(),
										"Value is not valid",
										Toast.LENGTH_SHORT).show();
							}
						}
					});

			alert1.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alert1.create().show();
			break;
		case 3:
			// Save validates the grid and writes it to the database on a worker thread, then
			// reports the result with a toast.
			LoadData task = new LoadData();
	        task.execute();
			break;

		case 4:
			// Back and Top first stop the reader and close the socket, then pause 700 ms on the
			// main thread before finishing; both steps are skipped when Bluetooth is off or
			// nyambung is already 0.
			if (bluetooth.isEnabled()) {
				try {
					if (nyambung == 1) {
						resetConnection();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		case 5:
			if (bluetooth.isEnabled()) {
				try {
					if (nyambung == 1) {
						resetConnection();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Intent intent1 = new Intent();
			setResult(Activity.RESULT_OK, intent1);
			finish();
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing main1 and brings it
			// to the front.
			startActivity(new Intent(getApplicationContext(), main1.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;

		case 6:
			try {
				finish();
				Intent intentImportData = new Intent(this, ImportData.class);
				startActivityForResult(intentImportData, 100);
			}
			catch (Exception x) {
				System.out.println(x.getMessage());
			}
			break;
		case 7:
			
		
			AlertDialog.Builder alert111 = new AlertDialog.Builder(this);

			alert111.setTitle("Save File");
			alert111.setMessage("Enter Your File Name Here");

			// Set an EditText view to get user input
			final EditText input = new EditText(this);
			
			alert111.setView(input);

			alert111.setPositiveButton("SAVE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// srt must be set before SaveDataExt starts, because its
							// doInBackground passes it to writeToFile.
							srt = input.getEditableText().toString();
	
							SaveDataExt task = new SaveDataExt();
							task.execute();

						}
					});

			alert111.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alert111.create().show();

			break;
		case 8:
			AlertDialog.Builder alert11 = new AlertDialog.Builder(this);
			alert11.setTitle("Send MAP");
			alert11.setMessage("Send to Memory : ");

			// Set an EditText view to get user input
			final EditText input1 = new EditText(this);
			// Only the digits 1 to 5 can be typed; the text is passed unchanged as the slot field
			// of every request.
			input1.setKeyListener(DigitsKeyListener.getInstance("12345"));
			input1.setFilters(new InputFilter[] { new range("1", "5") });
			alert11.setView(input1);

			alert11.setPositiveButton("SAVE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (bluetooth.isEnabled()) {
								getListNilai();
								// getListNilai sets status, so one invalid cell blocks the whole
								// send. Nothing happens when nyambung is 0.
								if (status == 0) {
									if (nyambung == 1) {
										// Resetting keadaan re-arms the two "failed to send"
										// toasts, and hitung_tps is set back to 0 so the send
										// starts at column 0.
										keadaan = 0;
										posisi_memory = input1
												.getEditableText().toString();
										if (hitung_tps > 0) {
											hitung_tps = 0;
										}
										kirim(posisi_memory);
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"Value is not valid",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

			alert11.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alert11.create().show();
			break;
		case 9:
			AlertDialog.Builder alertGetMap = new AlertDialog.Builder(this);
			alertGetMap.setTitle("Get MAP");
			alertGetMap.setMessage("Get from Memory : ");

			// Set an EditText view to get user input
			final EditText input11 = new EditText(this);
			input11.setKeyListener(DigitsKeyListener.getInstance("12345"));
			input11.setFilters(new InputFilter[] { new range("1", "5") });
			alertGetMap.setView(input11);

			alertGetMap.setPositiveButton("SAVE",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

							if (bluetooth.isEnabled()) {
								if (nyambung == 1) {
									keadaan = 0;
									posisi_memory = input11.getEditableText()
											.toString();
									// Restarts the request, and the cell it fills, from the
									// first column.
									if (tps_terima > 0) {
										tps_terima = 0;
									}
									alamat = 1;
									terima(posisi_memory);
								}
							}
						}
					});

			alertGetMap.setNegativeButton("CANCEL",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});

			alertGetMap.create().show();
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
	 * Both handlers are created with the activity on the main thread, so runnables that the reader
	 * thread posts run there and may touch views and call kirim or terima.
	 */
	private Handler _handler = new Handler();
	private Handler _Handler = new Handler();
	/**
	 * Reader thread; connect starts it once, after the socket opens.
	 */
	private Thread _utama = new Thread() {
		public void run() {
			utama1();
		}
	};
	/**
	 * Cell id for the next received token; 1 is row 0, column 0.
	 */
	int alamat = 1;
	/**
	 * Cell id that kirim walks while collecting a column.
	 */
	int hitung = 1;
	String data = "";
	String posisi_memory;
	int kode = 1;
	/**
	 * Reader mode: 0 after kirim, where each newline-ended line is an acknowledgement; 1 after
	 * terima, where each token ended by ';' or newline is a cell value.
	 */
	int cek = 0;
	/**
	 * 0 when getListNilai found no invalid cell, 1 when it did; read by the send and save paths.
	 */
	int status = 0;
	/**
	 * Next column to send, from 0 to 21; it equals the number of columns already written.
	 */
	int hitung_tps = 0;
	/**
	 * Next column to request during Get MAP.
	 */
	int tps_terima = 0;
	/**
	 * 1 while the link counts as open; a failed connect or resetConnection sets it to 0, which
	 * also ends the reader loop. It is volatile because the reader thread polls it.
	 */
	volatile int nyambung = 1;
	/**
	 * Counts "failed to send" toasts; at most two are shown per Send or Get.
	 */
	int keadaan = 0;

	/**
	 * Requests column tps_terima of slot posisi with "1605;slot;column\r\n". cek is set before the
	 * write so that the reply is read in token mode. For example, slot 2 on the first call sends
	 * "1605;2;0\r\n".
	 */
	public void terima(String posisi) {

		cek = 1;
		String tps = String.valueOf(tps_terima);
		String ack = "1605" + ";" + posisi + ";" + tps + "\r\n";
		byte[] msgAck = ack.getBytes();
		try {
			outputStream = socket.getOutputStream();
			outputStream.write(msgAck);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast appears only for the first column. After the increment, tps_terima equals the
		// number of columns requested.
		if (tps_terima == 0) {
			Toast.makeText(getApplicationContext(), "Receiving data",
					Toast.LENGTH_SHORT).show();
		}
		++tps_terima;
	}

	/**
	 * Sends column hitung_tps to slot posisi as the header "2605;slot;column;" followed by the
	 * column's 31 cell texts joined by ';' and ended by "\r\n". For slot 1, column 0, that is
	 * "2605;1;0;" and then cells 1, 22, ..., 631. A "1A00" reply, handled in utama1, triggers the
	 * next column.
	 */
	public void kirim(String posisi) {
		getListNilai();
		if (status == 0) {
			cek = 0;
			String tps = String.valueOf(hitung_tps);
			String ack = "2605" + ";" + posisi + ";" + tps + ";";
			byte[] msgAck = ack.getBytes();
			String data = "";
			// Cell ids of column c are c+1, c+22, up to c+1+21*30; for c = 20 the last id is 651.
			hitung = hitung_tps + 1;
			for (int i = 1; i <= 31; i++) {
				EditText editText = (EditText) findViewById(hitung);

				String teks = String.valueOf(editText.getText());

				// No ';' follows the 31st value; the line ends with "\r\n" instead.
				if (i == 31) {
					data = data + teks;
				} else {
					data = data + teks + ";";
				}
				hitung += 21;
			}
			data = data + "\r\n";
			byte[] msgKirim = data.getBytes();
			try {

				outputStream = socket.getOutputStream();
				outputStream.write(msgAck);
				outputStream.write(msgKirim);
			}

			catch (IOException e) {
				e.printStackTrace();
			}
			// This runs even when the write threw, so a failed write still advances to the next
			// column number.
			++hitung_tps;
		} else {
			Toast.makeText(getApplicationContext(), "Value is not valid",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reader loop on the _utama thread. It polls available(), splits the bytes according to cek
	 * and posts each complete reply to a main-thread handler. It keeps running until the thread is
	 * interrupted, a read error sets stopWorker, or nyambung drops to 0. When no bytes are waiting
	 * it loops again at once.
	 */
	protected void utama1() {
		stopWorker = false;
		readBufferPosition = 0;
		readBuffer = new byte[1024];
		// resetConnection may null the field while this loop runs.
		final BluetoothSocket soket = socket;

		while (!_utama.isInterrupted() && !stopWorker
				&& nyambung == 1) {
			try {
				inputStream = soket.getInputStream();
				int bytesAvailable = inputStream.available();

				if (bytesAvailable > 0) {
					byte[] packetBytes = new byte[bytesAvailable];

					inputStream.read(packetBytes);

					for (int i = 0; i < bytesAvailable; i++) {
						byte b = packetBytes[i];
						// cek is checked per byte, so a mode switch made on the main thread by
						// kirim or terima applies from the next byte read.
						if (cek == 0) {
							if (b == '\n')
							{
								byte[] encodedBytes = new byte[readBufferPosition];

								System.arraycopy(readBuffer, 0, encodedBytes, 0,
										encodedBytes.length);

								data = new String(encodedBytes, "US-ASCII");

								data = data.replaceAll("\\n", "");

								data = data.replaceAll("\\r", "");

								readBufferPosition = 0;
								// Each runnable keeps its own line; the field is overwritten by
								// the next one.
								final String balasan = data;

								_Handler.post(new Runnable() {
									public void run() {
										// "1A00" acknowledges a column. The next column is sent
										// until hitung_tps reaches 21, then the counter resets so
										// a new Send starts at column 0. Any other line counts as
										// a failure, toasted at most twice.
										if (balasan.equals("1A00")) {
											if (hitung_tps < 21) {
												kirim(posisi_memory);
											} else {
												Toast.makeText(
														getApplicationContext(),
														"send done",
														Toast.LENGTH_SHORT)
														.show();
												hitung_tps = 0;
											}
										} else {
											if (keadaan < 2) {
												Toast.makeText(
														getApplicationContext(),
														"failed to send",
														Toast.LENGTH_SHORT)
														.show();
												keadaan++;
											}
										}
									}
								});
							} else {
								// Bytes past 1024 in one line or token are dropped.
								if (readBufferPosition < readBuffer.length) {
									readBuffer[readBufferPosition++] = b;
								}
							}
						} else if (cek == 1) {
							// Values end at ';' and the last one of a column ends at '\n', so only
							// that last token can still hold a '\r', which is stripped in the
							// last-row branch.
							if ((b == ';') || (b == '\n'))
							{
								byte[] encodedBytes = new byte[readBufferPosition];

								System.arraycopy(readBuffer, 0, encodedBytes, 0,
										encodedBytes.length);

								String data = new String(encodedBytes,
										"US-ASCII");

								readBufferPosition = 0;
								_handler.post(new Runnable() {
									public void run() {
										// "9605" tokens are skipped without moving alamat.
										if (!data.equals("9605")) {
											EditText edit = (EditText) findViewById(alamat);

											edit.setText(data);

											// Ids 631 to 651 form the last row. After writing
											// there, alamat -= 629 jumps to the first row of the
											// next column: 631 becomes 2 and 650 becomes 21, while
											// 651 gives 22, which wraps to 1. The next column is
											// then requested while fewer than 21 have been asked
											// for.
											if (alamat > 630) {
												String s2 = data.replaceAll(
														"\\r", "");
												edit.setText(s2);
												alamat -= 629;
												if (alamat == 22) {
													alamat = 1;
												}
												if (tps_terima < 21) {
													terima(posisi_memory);
												}
											} else {
												// Otherwise the next token goes one row down: 1, 22,
												// 43, and so on.
												alamat += 21;
											}
										}
									}
								});
							} else {

								if (readBufferPosition < readBuffer.length) {
									readBuffer[readBufferPosition++] = b;
								}

							}
						} else {
							if (keadaan < 2) {
								Toast.makeText(getApplicationContext(),
										"failed to send", Toast.LENGTH_SHORT)
										.show();
								keadaan++;
							}
						}
					}
				}
			} catch (IOException ex) {
				// A read error ends the loop; the socket is left for resetConnection to close.
				stopWorker = true;
			}
		}
	}

	/**
	 * Scans cell ids 1 to 651, skipping missing views and empty cells. Each valid value sets
	 * status to 0, and the first invalid one sets it to 1 and stops the scan. When every cell is
	 * empty, status is not written and keeps its previous value.
	 */
	public void getListNilai() {
		for (int i = 1; i <= 651; i++) {
			EditText editText = (EditText) findViewById(i);
			if (editText != null) {

				String teks = String.valueOf(editText.getText());

				if (!teks.equals("")) {
					// A cell holding only a point stays -1 and is invalid.
					float val = -1;
					try {
						val = Float.parseFloat(teks);
					} catch (NumberFormatException e) {
					}
					int value = (int) (val * 10);
					int hasil = mod(value, 5);
					if ((hasil == 0) && (val <= 90.0) && (val >= 0)) {
						status = 0;

					} else {
						status = 1;
						break;
					}

				}
			}
		}
	}

	/**
	 * Returns a remainder in 0..y-1 for positive y, even for negative x: mod(-7, 5) is -2 + 5 = 3.
	 */
	private int mod(int x, int y) {
		int result = x % y;
		return result < 0 ? result + y : result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same shutdown as Back and Top; skipped if that already ran, since resetConnection set
		// nyambung to 0.
		if (bluetooth.isEnabled()) {
			try {
				if (nyambung == 1) {
					resetConnection();
					Thread.sleep(700);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setting nyambung to 0 first ends the reader loop, and the 200 ms pause gives it time to
	 * finish its current pass before the streams and socket close. Close errors are ignored, each
	 * field is nulled, and the body runs only while nyambung is still 1.
	 */
	private void resetConnection() {
		if (nyambung == 1) {
			nyambung = 0;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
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
	 * Reads the device address saved under the key BluetoothDevice.EXTRA_DEVICE and connects on a
	 * new thread, because socket.connect blocks.
	 */
	private void LoadPreferences() {
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		String data = sharedPrefs.getString(BluetoothDevice.EXTRA_DEVICE,
				"rame");
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
		new Thread() {
			public void run() {
				connect(perangkat);
			}
		}.start();
	}

	/**
	 * Opens an RFCOMM socket to a fixed service UUID and starts the reader once connect returns.
	 */
	protected void connect(BluetoothDevice device) {

		UUID uuid = UUID
				.fromString("00001101-0000-1000-8000-00805F9B34FB");

		try {

			socket = device.createRfcommSocketToServiceRecord(uuid);

			socket.connect();

			// _utama can be started only once; connect runs once per onCreate.
			_utama.start();

		} catch (IOException i) {
			// Without a link Send and Get MAP do nothing.
			nyambung = 0;
		}

	}

	/**
	 * Shows a progress dialog while doInBackground runs on a worker thread, and calls
	 * LoadPreferences only when Bluetooth is enabled.
	 */
	private class BackgroundTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		public BackgroundTask(ignition_timing activity) {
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
		protected Void doInBackground(Void... params) {
			if (bluetooth.isEnabled()) {
				LoadPreferences();
			}
			return null;
		}
	}

	/**
	 * Runs the Save path and reports its result from status in onPostExecute.
	 */
	public class LoadData extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		private DatabaseHandler1 db;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ignition_timing.this,
					  "Program loading","Please wait..", true);
		}
		
	

		@Override
		protected Void doInBackground(Void... arg0) {

			// Each run opens its own DatabaseHandler1 instead of using the static db.
			db = new DatabaseHandler1(getApplicationContext());
			getListNilai();
			// The stored data is replaced only when every cell is valid. deleteAllData runs before
			// the current grid rows are added.
			if (status == 0) {
				db.deleteAllData();
				
				// StaticClass.listNilai is read only after mainLayout.getListNilai, and each of
				// its entries is then added to the emptied table.
				mainLayout.getListNilai();
				for (int i = 0; i < StaticClass.listNilai.size(); i++) {
					db.addData(StaticClass.listNilai.get(i));
				} 

			} 
			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (status == 0) {
				Toast.makeText(getApplicationContext(), "Data Saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Value is not valid",
						Toast.LENGTH_SHORT).show();
			}
			
			progressDialog.dismiss();

		}

	}
	
	int key = 0;

	/**
	 * Export path: runs the same database save as LoadData, then writes the file named by srt
	 * through ExportData when the grid is valid.
	 */
	public class SaveDataExt extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		private DatabaseHandler1 db;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(ignition_timing.this,
					  "Program loading","Please wait..", true);
		}
		
	

		@Override
		protected Void doInBackground(Void... arg0) {

			db = new DatabaseHandler1(getApplicationContext());
			getListNilai();
			if (status == 0) {
				db.deleteAllData();
				
				mainLayout.getListNilai();
				for (int i = 0; i < StaticClass.listNilai.size(); i++) {
					db.addData(StaticClass.listNilai.get(i));
				} 

				key = 0;
			} else {
				key = 1;
			}
			// Writes the file only after the grid has been stored. srt holds the name entered in
			// the Export dialog. Otherwise onPostExecute shows "Value is not valid" (a toast here,
			// off the main thread, would throw).
			if (key == 0) {
				ExportData exportData = new ExportData(ignition_timing.this);
				exportData.writeToFile(srt);
			}
			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (status == 0) {
				Toast.makeText(getApplicationContext(), "Data Saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "Value is not valid",
						Toast.LENGTH_SHORT).show();
			}
			
			progressDialog.dismiss();

		}

	}

	/**
	 * Export file name entered in the Export dialog; set before SaveDataExt starts.
	 */
	String srt;
	
}
