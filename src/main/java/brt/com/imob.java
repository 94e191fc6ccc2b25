/*
 * Drives one setting on a Bluetooth serial device through three buttons that send text commands,
 * and mirrors that setting in shared preferences and on-screen labels. On each resume the code
 * reads the stored device address and state, paints the labels, and connects on a background
 * thread. A successful connect sets nyambung to 1 and starts a reader thread, which turns each
 * newline-terminated reply into a toast on the UI thread. The send methods act only while nyambung
 * is 1, and leaving the screen first tears the link down through resetConnection; nyambung is the
 * flag shared by the UI, connector and reader threads.
 */
package brt.com;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class imob extends Activity {
	
	/**
	 * The default adapter is fetched once, when the activity object is built; its isEnabled state
	 * gates every button action and the teardown on leaving.
	 */
	private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
     /**
      * Set by connect and nulled by resetConnection; the send methods fetch a new output stream
      * from it before each write.
      */
     private BluetoothSocket socket = null;
     private OutputStream outputStream = null;
     private InputStream inputStream = null;
     /**
      * Created during construction on the UI thread, so runnables the reader posts through it run
      * there and may show toasts.
      */
     private Handler _handler = new Handler();
     /**
      * Used only as a Runnable: connect wraps it in a new Thread on each successful connect, so
      * every reconnect gets its own reader.
      */
     private Thread _serverWorker = new Thread() {
    	 @Override
            public void run() {
    		 listen();
    	 }
     };
     
     public final static String PROTOCOL_SCHEME_RFCOMM = "btspp";
     String status, secure, ecu_tipe;
     TextView kondisi; 
     Thread workerThread;
     byte[] readBuffer;
     int readBufferPosition;
     /**
      * Set by the reader when a read throws, which ends that reader's loop.
      */
     volatile boolean stopWorker;
     Button imob_enable,imob_disable,imob_register;
     SharedPreferences sharedPreferences;
     /**
      * 1 while a connected socket exists, 0 otherwise; volatile because the UI, connector and
      * reader threads all read or write it.
      */
     volatile int nyambung = 0;
     /**
      * Starts at 0 and becomes 1 after the first unmatched reply shows its toast; nothing here
      * sets it back, so that toast appears once per activity instance.
      */
     int keadaan = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imob);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		kondisi = (TextView)findViewById(R.id.status);
		 
		imob_enable = (Button) findViewById(R.id.imob_enable);
		imob_enable.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Status is read again on each click because jadi, batal and register change the
        		// stored value; enabling is allowed only while it is "0".
        		status = sharedPreferences.getString("imob_en", "imob_en1");
        		// For ECU models "00", "128" and "192" the click does nothing; LoadPreferences
        		// shows N/A for the same three values.
        		if (ecu_tipe.equals("00") || ecu_tipe.equals("128") || ecu_tipe.equals("192")) {
				} else {
					if(status.equals("0") && bluetooth.isEnabled()) {
		        		jadi();
	        		}
				}
        	}
        });
		
		imob_disable = (Button) findViewById(R.id.imob_disable);
		imob_disable.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		status = sharedPreferences.getString("imob_en", "imob_en1");
        		if (ecu_tipe.equals("00") || ecu_tipe.equals("128") || ecu_tipe.equals("192")) {
				} else {
					if(status.equals("1") && bluetooth.isEnabled()) {
		        		batal();
	        		}
				}
        	}
        });
		
		imob_register = (Button) findViewById(R.id.imob_register);
		imob_register.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		status = sharedPreferences.getString("imob_en", "imob_en1");
        		secure = sharedPreferences.getString("secure", "secure1");
        		if (ecu_tipe.equals("00") || ecu_tipe.equals("128") || ecu_tipe.equals("192")) {
				} else {
					// Registering needs the stored status "1", secure "2" and an enabled adapter.
					if(status.equals("1") && secure.equals("2") && bluetooth.isEnabled()) {
		        		register();
	        	}
				}
        	}
        });
		
		ImageButton  top = (ImageButton ) findViewById(R.id.top);
	    top.setOnClickListener(new View.OnClickListener() {
	     	public void onClick(View v) {
	     		if(bluetooth.isEnabled()) {
	     			try {
	     				// The link is closed and the UI thread waits 700 ms for the teardown to
	     				// settle before leaving.
	     				if (nyambung == 1) {
	     					resetConnection();
		     				Thread.sleep(700);
		    			} } 
	     			catch (InterruptedException e) {
				e.printStackTrace();
				} }
				// Either way the result is RESULT_OK with an empty intent; main1 is then started
				// with CLEAR_TOP, which removes any activities above an existing main1 in the
				// task.
				Intent i = new Intent(); 
	     		setResult(RESULT_OK , i);
	    		finish();
	    		(imob.this).startActivity(new Intent(v.getContext(), main1.class)
	    				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	     	} });
	    
	    ImageButton  back = (ImageButton) findViewById(R.id.back);
	    back.setOnClickListener(new View.OnClickListener() {
	     	public void onClick(View v) {
	     		if(bluetooth.isEnabled()) {
	     			try {
	     				if (nyambung == 1) {
	     					resetConnection();
		     				Thread.sleep(700);
		    			} } 
	     			catch (InterruptedException e) {
				e.printStackTrace();
				} }
	     		// Unlike top, back only finishes and returns to whatever started this screen.
	     		Intent i = new Intent();
	     		setResult(RESULT_OK, i);
	    		finish();
	     	} });
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Preferences are reloaded and a new connection is made on every resume, so the labels and
        // link follow the latest stored device and state.
        LoadPreferences();
    }
	
	@Override
    protected void onDestroy() {
    super.onDestroy();
    // The same teardown as the two navigation buttons, run only while the adapter is enabled.
    if(bluetooth.isEnabled()) {
    	try {
    		if (nyambung == 1) {
    			resetConnection();
    			Thread.sleep(700);
		} } 
    	catch (InterruptedException e) {
    		e.printStackTrace();
    		} }
    }

	 private void LoadPreferences()
	    {
	    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    	// The stored device address; the given default is used when none was saved.
	    	String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");
	        status = sharedPreferences.getString("imob_en", "imob_en1");
	        secure = sharedPreferences.getString("secure", "secure1");
	        ecu_tipe = sharedPreferences.getString("ecu_model", "ecu_model1");
	        // Example: status "1" with secure "0" gives "REGISTER", enable white, disable black
	        // and register white; status "1" with secure "2" gives "ON" with register black.
	        if(status.equals("0")) {
	 			kondisi.setText("OFF");
	 			imob_enable.setTextColor(Color.BLACK);
	 			imob_disable.setTextColor(Color.WHITE);
	 			imob_register.setTextColor(Color.WHITE);	
	 		} else { 
	 			kondisi.setText("ON");
	 			imob_enable.setTextColor(Color.WHITE);
	 			imob_disable.setTextColor(Color.BLACK);
	 			if(secure.equals("2")) { 	
	 				imob_register.setTextColor(Color.BLACK);
	 			} else { kondisi.setText("REGISTER");
	 			imob_register.setTextColor(Color.WHITE);
	 		} }
	        // This check runs last, so for these ECU models it overrides whatever text and colours
	        // were set above.
	        if (ecu_tipe.equals("00") || ecu_tipe.equals("128") || ecu_tipe.equals("192")) { kondisi.setText("N/A");
				imob_enable.setTextColor(Color.WHITE);
				imob_disable.setTextColor(Color.WHITE);
				imob_register.setTextColor(Color.WHITE);	
		  }
	         final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data);
	         // connect blocks in socket.connect, so it runs off the UI thread.
	         Thread connectorThread = new Thread() {
	            public void run() {
	                    connect(perangkat); } };
	                    connectorThread.start();
	    }
	      
	 protected void connect(final BluetoothDevice device) {
			try {
	    		// A link left from an earlier resume is closed first and given 700 ms to go.
	    		if (nyambung == 1) {
	    			resetConnection();
	    			Thread.sleep(700);
	    		}
	    		// The well-known Serial Port Profile UUID, used to open an RFCOMM serial channel.
	    		socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	    		socket.connect();
	    		// nyambung becomes 1 and a fresh reader thread starts only after connect() returns
	    		// without throwing. If connecting fails, the error is printed, nyambung stays 0 and no
	    		// reader runs.
	    		nyambung = 1;
	    		new Thread(_serverWorker).start();
	    	} catch (IOException | InterruptedException e) { e.printStackTrace(); }
	    }
		
	    private void resetConnection() {
	    	// nyambung is cleared first, so the send methods stop and the listener loop, which
	    	// tests it on each pass, can exit before its stream is closed. Teardown runs at most
	    	// once per link.
	    	if (nyambung == 1) {
	    		nyambung = 0;
	    		try {
	    			// The 200 ms pause gives the reader time to see nyambung at 0 before its
	    			// stream is closed under it.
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
	    
	    public void jadi() { if(nyambung == 1) {
	    	// Each command is one text line, "3609;" plus an argument and CR LF: 1 here, 0 in
	    	// batal, 2 in register.
	    	final String msg = "3609"+";"+"1"+"\r\n";
	    	byte[] msgBuffer = msg.getBytes();
	    	try {
	    		outputStream = socket.getOutputStream();
	    		outputStream.write(msgBuffer);        
	    	} catch (IOException e) { e.printStackTrace();
	    		Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show(); return; }
	    	// The preference and labels are updated only after the write went out; a failed write
	    	// leaves them as they are and says so.
	    	SavePreferences("imob_en", "1");
        	kondisi.setText("ON");
        	imob_enable.setTextColor(Color.WHITE);
	 		imob_disable.setTextColor(Color.BLACK);
	 		// secure is read again from storage so the register label follows its current stored
	 		// value.
	 		secure = sharedPreferences.getString("secure", "secure1");
	 		if(secure.equals("2")) {
	 			imob_register.setTextColor(Color.BLACK);
	 		} else {
	 			kondisi.setText("REGISTER");
	 			imob_register.setTextColor(Color.WHITE);
	 		}
	    } }
	    
	    public void batal() { if(nyambung == 1) {
	    	final String msg = "3609"+";"+"0"+"\r\n";
	    	byte[] msgBuffer = msg.getBytes();
	    	try {
	    		outputStream = socket.getOutputStream();
	    		outputStream.write(msgBuffer);        
	    	} catch (IOException e) { e.printStackTrace();
	    		Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show(); return; }
	    	// Disabling stores "0" and paints every label as LoadPreferences does for status "0".
	    	SavePreferences("imob_en", "0");
	 		kondisi.setText("OFF");
	 		imob_enable.setTextColor(Color.BLACK);
	 		imob_disable.setTextColor(Color.WHITE);
	 		imob_register.setTextColor(Color.WHITE);
	 }  }
	    
	    public void register() { if(nyambung == 1) {
	    	final String msg = "3609"+";"+"2"+"\r\n";
	    	byte[] msgBuffer = msg.getBytes();
	    	try {
	    		outputStream = socket.getOutputStream();
	    		outputStream.write(msgBuffer);        
	    	} catch (IOException e) { e.printStackTrace();
	    		Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show(); return; }
	    	// Registering stores status "1" and always shows "REGISTER", whatever secure holds;
	    	// only the register colour depends on it.
	    	SavePreferences("imob_en", "1");
        	kondisi.setText("REGISTER");
        	imob_enable.setTextColor(Color.WHITE);
	 		imob_disable.setTextColor(Color.BLACK);
	 		secure = sharedPreferences.getString("secure", "secure1");
	 		if(secure.equals("2")) {
	 			imob_register.setTextColor(Color.BLACK);
	 		} else {
	 			imob_register.setTextColor(Color.WHITE);
	 		}
	 }  }
	    
	 private void SavePreferences(String key, String value)
	    {
		    // A local preferences instance is fetched here, so this also works before
		    // LoadPreferences has set the field.
		    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putString(key, value);
		    // commit writes synchronously before returning, so the next click or resume reads the
		    // new value.
		    editor.commit();
	    }
	    
	 // Read from Data
	    protected void listen() {
	  	              
	         stopWorker = false;
	         // The socket is read once: resetConnection may null the field while this loop runs.
	         BluetoothSocket sambungan = socket;
	         // Each reader starts with an empty line buffer of 1024 bytes.
	         readBufferPosition = 0;
	         readBuffer = new byte[1024];
	         while (!Thread.currentThread().isInterrupted() && !stopWorker && nyambung == 1) 
	         { 
	        	 try
	             {
	        		 inputStream = sambungan.getInputStream();
	                 // available() is polled, so the loop keeps spinning without blocking while no
	                 // bytes are pending.
	                 int bytesAvailable = inputStream.available(); 
	                 if(bytesAvailable > 0)
	                 {
	                	 byte[] packetBytes = new byte[bytesAvailable];
	                	 inputStream.read(packetBytes);
	                	 for(int i=0;i<bytesAvailable;i++)
	                     {
	                		 byte b = packetBytes[i];
	                     	if(b == '\n')
	                     	{
	                     		// Example: the bytes "1A00\r\n" store five bytes before the
	                     		// newline, so a five-byte copy gives "1A00\r" and the position
	                     		// resets to 0 for the next line.
	                     		byte[] encodedBytes = new byte[readBufferPosition];
	                     		System.arraycopy(readBuffer, 0, encodedBytes, 0, encodedBytes.length);
	                     		final String data = new String(encodedBytes, "US-ASCII");
	                     		readBufferPosition = 0;
	                     		_handler.post(new Runnable() { public void run() {
	                     			// CR and LF are stripped before the comparison, so "1A00\r"
	                     			// matches "1A00"; any other reply counts as a failure.
	                     			if(data.replaceAll("\\n", "").replaceAll("\\r", "").equals("1A00")) {
	                     				Toast.makeText(getApplicationContext(), "data saved", Toast.LENGTH_SHORT).show();
	       			    	    } else { if (keadaan == 0) {
	       			    	    Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show(); keadaan=1;
	       			    	}  }
	                     		
	                     		} });
	                     	}
		                     else if (readBufferPosition < readBuffer.length) {
		                    	 // Bytes beyond the 1024-byte buffer are dropped until the next
		                    	 // newline ends the line.
		                    	 readBuffer[readBufferPosition++] = b;
		                     	}
	                     }	
	                 		}
	             	} catch (IOException e) {
	            	 // A read error, such as the one raised when resetConnection closes the
	            	 // stream, ends this reader's loop.
	            	 stopWorker = true;
	             	} 	
	         		}
	    	}
}
