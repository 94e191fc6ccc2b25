/*
 * Keeps a Bluetooth RFCOMM link to a stored device while this screen is shown, polls it for
 * throttle-position readings, shows them with a computed percentage, and sends two save commands.
 * onResume connects on a background thread, and connect then starts the listen loop on another
 * thread and a once-a-second poll on the main handler. The listener splits incoming bytes into
 * fields and posts each one to the main thread, where posisi steps through the views. The flag
 * nyambung gates every send and stops the listener, while cek, set by the last command sent,
 * chooses how replies are parsed.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class calibration extends Activity {

	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	Button save_calibration,save_wot;
	public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
	/**
	 * Both handlers are made while the activity is built on the main thread, so work posted to
	 * either runs there: _handler carries parsed replies from the listener to the views, and
	 * handler drives the poll that onDestroy clears.
	 */
	private Handler _handler = new Handler();
	private Handler handler = new Handler();

	/**
	 * Serves only as the Runnable handed to a new Thread in connect.
	 */
	private Thread _serverWorker = new Thread() {
        public void run() {
        	listen();
        }
    };
	Thread workerThread;
	/**
	 * Holds the bytes of the current field until a terminator arrives; listen recreates it at 1024
	 * bytes, and bytes past that size are dropped, so a longer field is cut short.
	 */
	byte[] readBuffer;
    int readBufferPosition;
    /**
     * Cleared when listen starts and set true on a read IOException, which ends the loop.
     */
    volatile boolean stopWorker;
    TextView wot,initial,tps_percent,current_tps;
    /**
     * Latest current, initial and wide-open readings, parsed in posisi cases 1, 2 and 3; the
     * percentage uses all three.
     */
    float tps,tps_high,tps_low;

    /**
     * Which field of a reply comes next, 0 to 3; it is read and changed only inside runnables
     * posted to _handler, so only on the main thread.
     */
    int posisi = 0;
    /**
     * 0 while polling and 1 after a save command; the next poll puts it back to 0.
     */
    int cek = 0;
    int cek1 =0;
    /**
     * 1 while a socket is connected; the listener, the connect thread and the main thread all read
     * it, and resetConnection clears it first so the listen loop stops before the streams close.
     */
    volatile int nyambung = 0;
    /**
     * Counts failure toasts since the last save press; each press resets it, so at most two such
     * toasts show per press.
     */
    int keadaan = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ImageButton top = (ImageButton) findViewById(R.id.top);
		top.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick (View v) {
				// The link is closed before finish, and the 700 ms sleep blocks the main thread
				// while it shuts down.
				if(bluetooth.isEnabled()){
					try {
						if(nyambung == 1){
							resetConnection();
							Thread.sleep(700);
						}
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					
				}
				Intent intent = new Intent();
			    setResult(RESULT_OK, intent);
			    finish();
			}
		});
		
		save_calibration = (Button)findViewById(R.id.save_calibration);
		save_calibration.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if(bluetooth.isEnabled()){
					keadaan = 0;
					kirim_initial();
					// "saved" only when there is a link to send on.
					if(nyambung == 1)
						Toast.makeText(getApplicationContext(), "saved", Toast.LENGTH_SHORT).show();
				}
			}
		});

		save_wot = (Button)findViewById(R.id.save_wot);
		save_wot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if(bluetooth.isEnabled()){
					keadaan = 0;
					kirim_wot();
					if(nyambung == 1)
						Toast.makeText(getApplicationContext(), "saved", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(bluetooth.isEnabled()){
			LoadPreferences();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The poll is stopped first so no further write is attempted on a socket that is about to
		// close.
		handler.removeCallbacks(sendData);
		if(bluetooth.isEnabled()){
			try {
				if(nyambung == 1){
					resetConnection();
					Thread.sleep(700);
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing unless linked, so a second call is harmless; close errors are ignored and each
	 * field is nulled so that later null checks skip it.
	 */
	private void resetConnection() {
		if(nyambung == 1)
		{
			nyambung = 0;
			try {
				// The 200 ms pause gives the listen loop, which checks nyambung on each pass, time
				// to leave before its stream is closed.
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				
				e1.printStackTrace();
			}
			if(inputStream != null)
			{
				try {inputStream.close();} catch (Exception e) {}
				inputStream = null;
			}

			if(outputStream != null)
			{
				try {outputStream.close();} catch (Exception e) {}
				outputStream = null;
			}

			if(socket != null)
			{
				try {socket.close();} catch (Exception e) {}
				socket = null;
			}
		}
	}

	private void LoadPreferences(){
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String data = sharedPrefs.getString(BluetoothDevice.EXTRA_DEVICE, "rame");
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
		// socket.connect blocks, so the connection is made off the main thread.
		Thread thread = new Thread() {
			public void run() {
				connect(perangkat);
			}
		};
		thread.start();
	}

	protected void connect(BluetoothDevice device) {
		try {
			// A link left from an earlier resume is closed first and given 700 ms to go.
			if(nyambung == 1){
				resetConnection();
				Thread.sleep(700);
			}
			socket = device.createRfcommSocketToServiceRecord(
					UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			    socket.connect();
			    // A Thread runs only once, so each connect starts the listener on a fresh one, and
			    // the poll is posted anew with no earlier one left. On IOException nyambung stays 0,
			    // nothing starts and the screen stays empty.
			    nyambung = 1;
			    new Thread(_serverWorker).start();
			    handler.removeCallbacks(sendData);
			    handler.post(sendData);
			        
			    }
		catch (IOException | InterruptedException e) {
		}
	}
	
	// Requests fresh TPS values once per second
	private final Runnable sendData = new Runnable() {
		public void run() {
			try {
				kirim_awal();
				// The next run is scheduled only after the send, so each post starts one chain.
				handler.postDelayed(this, 1000);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public void kirim_awal(){
		if(nyambung == 1){
			// Sending the poll returns parsing to field mode, which ends any wait for a save
			// reply.
			cek = 0;
			String code = "4601\r\n";
			byte[] msgBuffer = code.getBytes();
		     try {                 
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer);     
			 }
	         catch (IOException e) {
	         	e.printStackTrace();
	         }
		}
	}
	
	protected void listen() {
		stopWorker = false;
		// The socket is read once: resetConnection may null the field while this loop runs.
		BluetoothSocket sambungan = socket;
		readBufferPosition = 0;
        readBuffer = new byte[1024];
        
        // available() does not block, so the loop ends within one pass after nyambung drops, an
        // interrupt arrives or stopWorker is set.
        while(!Thread.currentThread().isInterrupted() && !stopWorker&& nyambung == 1) {
        	try { 
        		inputStream = sambungan.getInputStream();
        		int bytesAvailable = inputStream.available();
                 if(bytesAvailable > 0){
                        byte[] packetBytes = new byte[bytesAvailable];
                        inputStream.read(packetBytes);

	         	for(int i=0;i<bytesAvailable;i++){
	         		byte b = packetBytes[i]; 
	         		// cek 0: reading TPS values, cek 1: waiting for the reply to a save command
	         		if(cek == 0){
	         			// A line end or ';' closes a field and is not stored, but a '\r' before
	         			// '\n' is kept, which is why cases 0 and 3 strip it.
	         			if(b == '\n' || b == ';') {
	         				byte[] encodedBytes = new byte[readBufferPosition];
	         				System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
	         				// The copy is final and posted because the buffer is reused as soon as
	         				// this field ends.
	         				final String data = new String(encodedBytes, "US-ASCII");
	         				readBufferPosition = 0;
	         				_handler.post(new Runnable() {
	         					public void run() {
	         						// Fields arrive in order: header, current, initial, wide open throttle
	         						switch(posisi){
	         							case 0:
	         								// The first field of each reply is skipped. A save reply
	         								// read after the next poll went out is no header.
	         								if(!data.replaceAll("\\r", "").equals("1A00"))
	         									posisi = 1;
	         								break;

	         							case 1:
	         								current_tps = (TextView)findViewById(R.id.current_tps);
	         								current_tps.setText(data);
	         								tps = Float.parseFloat(data);
	         								posisi = 2;
	         								break;

	         							case 2:
	         								initial = (TextView)findViewById(R.id.initial);
	         								initial.setText(data);
	         								tps_low = Float.parseFloat(data);
	         								posisi = 3;
	         								break;

										case 3:
	         								wot = (TextView)findViewById(R.id.wot);
	         								String nilai_wot = data.replaceAll("\\r", "").replaceAll("\\n", "");
	         								wot.setText(nilai_wot);
	         								tps_high = Float.parseFloat(nilai_wot);
	         								// Example: current 2.0, initial 1.0 and wide open 3.0
	         								// give (2.0-1.0)*100/(3.0-1.0) = 50.0. A reading below
	         								// the initial value gives a negative result, which is
	         								// shown as 0. Equal initial and wide-open values make
	         								// the float division return Infinity or NaN rather
	         								// than throw.
	         								float tps_persen = ((tps-tps_low)*100)/(tps_high-tps_low);
	         								if(tps_persen < 0)
	         									tps_persen = 0;
	         								tps_percent = (TextView)findViewById(R.id.tps_percent); 
	         								tps_percent.setText(Float.toString(tps_persen));
	         								// Back to 0 so that the first field of the next reply
	         								// is skipped again.
	         								posisi = 0;
	         								break;
								}
	         					}
	         				});
	         			}
	         			else { 
	         				if(readBufferPosition < readBuffer.length)
	         					readBuffer[readBufferPosition++] = b;
	         			}
	         		}
	         		else if (cek == 1){
	         			// Only '\n' ends a save reply; in field mode ';' does too.
	         			if(b == '\n') {
	         				byte[] encodedBytes = new byte[readBufferPosition];
	         				System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
	         				final String data = new String(encodedBytes, "US-ASCII");
	         				readBufferPosition = 0;
	         				_handler.post(new Runnable() {
	         					public void run() {
	         						String data1 = data.replaceAll("\\r", "");
	         						if(data1.equals("1A00"))
	         							Toast.makeText(getApplicationContext(), "save success", Toast.LENGTH_SHORT).show();
	         						else{
										if(keadaan < 2 ){
		         							Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
		         							keadaan++;
	         							}
	         						}

	         					}
	         				});
	         			}
	         			else { 
	         				if(readBufferPosition < readBuffer.length)
	         					readBuffer[readBufferPosition++] = b;
		         		}
	         		}
	         		else{
	         			if(keadaan < 2 ){
							Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
							keadaan++;
						}
	         		}
	         	} 
	         }
	         } catch (IOException e) {
	            // Ends this listener without changing nyambung.
	            stopWorker = true;
	    }            
     }
    }
	
	public void kirim_initial(){
		if(nyambung == 1){
			// Switches the listener to reply mode before the command goes out, so the reply is not
			// read as a TPS field.
			cek = 1;
			String code = "3612";
			code += "\r\n";
			byte[] msgBuffer = code.getBytes();
		     try {                 
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer);     
			 }
	         catch (IOException e) {
	         	e.printStackTrace();
	         }
		}
	}
	
	/**
	 * Same as kirim_initial but with a different command code.
	 */
	public void kirim_wot(){
		if(nyambung == 1){
			cek = 1;
			String code = "3613";
			code += "\r\n";
			byte[] msgBuffer = code.getBytes();
		     try {                 
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer);     
			 }
	         catch (IOException e) {
	         	e.printStackTrace();
	         }
		}
	}
	
}
