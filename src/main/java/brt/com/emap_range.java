/*
 * onCreate wires the buttons, fills the three fields from settings and opens the Bluetooth link on
 * a separate thread. Once connected, a reader thread runs listen and watches for reply lines,
 * while simpan checks, stores and sends the ranges. The flag nyambung is shared by the UI, connect
 * and reader threads: it starts at 1, is cleared when connect fails or resetConnection runs, and
 * gates both sending and the reader loop. Back, the top button and onDestroy all go through tutup,
 * so the link is closed before another screen connects.
 */
package brt.com;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Screen that sets the sizes of emap's low, mid and high bands, each a count of 250 rpm steps from
 * 1000 rpm (see emap.LoadPreferences), stores them as range_lo, range_mid and range_hi and sends
 * them as "3606;lo;mid;hi\r\n" over a Bluetooth RFCOMM link.
 */
public class emap_range extends Activity {

	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private Handler _handler = new Handler();
	/**
	 * A Thread object can be started only once; a second start throws IllegalThreadStateException.
	 */
	private Thread _serverWorker = new Thread() {
		public void run() {
			listen();
		}
	};
	EditText jeda_bawah, jeda_tengah, jeda_atas;
	/**
	 * Bytes of the reply line being built up. listen drops bytes past 1024 until the next newline.
	 */
	byte[] readBuffer;
	int readBufferPosition;
	volatile boolean stopWorker;
	/**
	 * nyambung stays 1 until the link is known to be gone. keadaan 0 means the current save has
	 * not yet shown a failure toast. Both are volatile because the connect thread, the reader
	 * thread and the UI thread read and write them.
	 */
	volatile int nyambung = 1, keadaan = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emap_range);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		jeda_bawah = (EditText) findViewById(R.id.jeda_bawah);
		jeda_tengah = (EditText) findViewById(R.id.jeda_tengah);
		jeda_atas = (EditText) findViewById(R.id.jeda_atas);

		Button save_emap_range = (Button) findViewById(R.id.save_emap_range);
		save_emap_range.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				simpan();
			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kembali();
			}
		});

		ImageButton top = (ImageButton) findViewById(R.id.top);
		top.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the link first, then finishes and returns to the launcher; CLEAR_TOP
				// removes the screens stacked above main1.
				tutup();
				setResult(RESULT_OK, new Intent());
				finish();
				startActivity(new Intent(v.getContext(), main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		});

		// Connected once here, not on every resume, so a second resume cannot start the reader
		// thread twice.
		LoadPreferences();
	}

	@Override
	public void onBackPressed() {
		// Back is not left to the default, so the emap restart in kembali also runs here.
		kembali();
	}

	/**
	 * emap closed its link before opening this screen, so it is started again as a new instance
	 * (CLEAR_TOP without SINGLE_TOP finishes the old one and creates another) instead of being
	 * resumed; it is started before this screen finishes so the old one is not resumed first.
	 */
	private void kembali() {
		tutup();
		startActivity(new Intent(emap_range.this, emap.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onDestroy() {
		// Often runs after kembali or the top button has already called tutup; because
		// resetConnection cleared nyambung, the second call does nothing and does not wait.
		super.onDestroy();
		tutup();
	}

	/**
	 * Closes the link and gives it 700 ms, like the other screens, before the next screen connects.
	 */
	private void tutup() {
		if (bluetooth.isEnabled()) {
			try {
				// The 700 ms wait runs on the calling thread, usually the UI thread, and only when
				// a link was open.
				if (nyambung == 1) {
					resetConnection();
					Thread.sleep(700);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void LoadPreferences() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// main1's device picker writes this key; main1 treats "rame" as no device chosen.
		String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");
		// The fallback texts are not numbers, so with no stored range simpan refuses to save until
		// all three fields are typed.
		jeda_bawah.setText(sharedPreferences.getString("range_lo", "range_lo1"));
		jeda_tengah.setText(sharedPreferences.getString("range_mid", "range_mid1"));
		jeda_atas.setText(sharedPreferences.getString("range_hi", "range_hi1"));

		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
		// Opened off the UI thread, because connect blocks until the device answers or the attempt
		// fails.
		new Thread() {
			public void run() {
				connect(perangkat);
			}
		}.start();
	}

	protected void connect(BluetoothDevice device) {
		try {
			// Standard Serial Port Profile UUID.
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			// Only a successful connect reaches the next line and starts the reader thread.
			socket.connect();
			_serverWorker.start();
		} catch (IOException e) {
			// Without a link Save only stores the ranges.
			nyambung = 0;
			e.printStackTrace();
		}
	}

	/**
	 * Each band needs at least one step, and the three together at most 61, the rpm rows from
	 * 1000 to 16000. emap parses the stored values as integers, so nothing else is stored.
	 */
	public void simpan() {
		int bawah, tengah, atas;
		try {
			// parseInt rejects empty text, a decimal point and the non-numeric fallback texts, and
			// each of these ends in the toast below.
			bawah = Integer.parseInt(jeda_bawah.getText().toString());
			tengah = Integer.parseInt(jeda_tengah.getText().toString());
			atas = Integer.parseInt(jeda_atas.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "fill in all three ranges", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, 20, 20 and 21 pass (61 in all), but 20, 20 and 22 are refused (62).
		if (bawah < 1 || tengah < 1 || atas < 1 || bawah + tengah + atas > 61) {
			Toast.makeText(getApplicationContext(), "each range at least 1, total at most 61", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.putString("range_lo", String.valueOf(bawah));
		editor.putString("range_mid", String.valueOf(tengah));
		editor.putString("range_hi", String.valueOf(atas));
		// commit writes before the send, so the settings keep the ranges even if the send fails.
		editor.commit();

		if (bluetooth.isEnabled() && nyambung == 1) {
			// Reset so that a reply other than success to this send can show the failure toast
			// once more.
			keadaan = 0;
			// For example, ranges 10, 20 and 30 send "3606;10;20;30" followed by CR LF.
			String code = "3606;" + bawah + ";" + tengah + ";" + atas + "\r\n";
			try {
				// Fetched again on each save; resetConnection closes whichever stream was fetched
				// last.
				outputStream = socket.getOutputStream();
				outputStream.write(code.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the input stream, the output stream and then the socket, ignores errors from close
	 * and nulls each field. A second call does nothing because nyambung is already 0.
	 */
	private void resetConnection() {
		if (nyambung == 1) {
			// Clearing the flag first lets the reader loop leave before its streams close.
			nyambung = 0;
			try {
				// 200 ms gives the reader loop, which polls without blocking, time to see the
				// cleared flag.
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			if (inputStream != null) {
				try {inputStream.close();} catch (Exception e) {}
				inputStream = null;
			}
			if (outputStream != null) {
				try {outputStream.close();} catch (Exception e) {}
				outputStream = null;
			}
			if (socket != null) {
				try {socket.close();} catch (Exception e) {}
				socket = null;
			}
		}
	}

	/**
	 * Polls available() instead of blocking in read, so the loop can notice nyambung going to 0.
	 * Bytes are gathered until a newline, and each complete line is handed to the UI thread.
	 */
	protected void listen() {
		stopWorker = false;
		readBufferPosition = 0;
		readBuffer = new byte[1024];
		// resetConnection may null the field while this loop runs.
		final BluetoothSocket soket = socket;
		while (!Thread.currentThread().isInterrupted() && !stopWorker && nyambung == 1) {
			try {
				// Read again on every pass and stored in the field, so resetConnection can close
				// it.
				inputStream = soket.getInputStream();
				int bytesAvailable = inputStream.available();
				if (bytesAvailable > 0) {
					byte[] packetBytes = new byte[bytesAvailable];
					inputStream.read(packetBytes);
					for (int i = 0; i < bytesAvailable; i++) {
						byte b = packetBytes[i];
						if (b == '\n') {
							// The line is decoded as US-ASCII; a CR before the newline stays in
							// data and is stripped when the line is compared.
							final String data = new String(readBuffer, 0, readBufferPosition, "US-ASCII");
							readBufferPosition = 0;
							// Toasts must be shown on the UI thread, so the line is posted through
							// the handler created with the activity.
							_handler.post(new Runnable() {
								public void run() {
									// Only the exact reply 1A00 counts as success; other lines
									// show one failure toast per save.
									if (data.replaceAll("\\r", "").equals("1A00")) {
										Toast.makeText(getApplicationContext(), "data saved", Toast.LENGTH_SHORT).show();
									} else if (keadaan == 0) {
										Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
										keadaan = 1;
									}
								}
							});
						} else if (readBufferPosition < readBuffer.length) {
							readBuffer[readBufferPosition++] = b;
						}
					}
				}
			} catch (IOException e) {
				// A read failure ends the loop, and nothing starts it again.
				stopWorker = true;
			}
		}
	}
}
