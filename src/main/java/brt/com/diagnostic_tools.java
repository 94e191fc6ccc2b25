/*
 * Shows a live diagnostic readout from a device reached over a Bluetooth RFCOMM serial link. On
 * resume, LoadPreferences reads a stored device address and four settings. connect then opens the
 * socket on a background thread and starts the listen reader and the sendData poll, which writes a
 * request through kirim_awal every second. listen splits incoming bytes into frames at '\n' or ';'
 * and posts each frame to the UI thread, where the posisi counter picks which of seven frames in a
 * reply is shown and where. The nyambung flag is shared by all threads: resetConnection clears it
 * before closing the streams and socket, and Next, Top and onDestroy call it.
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
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class diagnostic_tools extends Activity {
	
	/**
	 * Settings read by LoadPreferences and shown only when the seventh frame (posisi 6) of a reply
	 * arrives.
	 */
	String cek_turbo,cek_imob,cek_dwell,cek_type;
    private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();  
    private BluetoothSocket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    /**
     * Both handlers are created with the activity on the UI thread, so what they run runs there.
     * _handler takes the frame runnables from listen, which may touch views; handler drives the
     * sendData poll.
     */
    private Handler _handler = new Handler();  
    private Handler handler = new Handler();
    /**
     * A Thread can be started only once, so each connect runs it on a fresh Thread; onResume
     * uses flag so that connect runs on the first resume and again only once Next closed the link.
     */
    private Thread _serverWorker = new Thread() {
        public void run(){
            listen();
        }       
    };
    public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
    Thread workerThread;
    /**
     * Bytes of the frame being assembled by listen; readBufferPosition counts them and goes back
     * to 0 after each frame is handed off.
     */
    byte[] readBuffer;
	int readBufferPosition;
	/**
	 * Set by listen when a read throws IOException, which ends its loop.
	 */
	volatile boolean stopWorker;
	/**
	 * posisi is the index of the next expected frame in the 0..6 cycle. nyambung stays 1 until
	 * resetConnection runs, and a new link on the return to this screen sets it back.
	 */
	int posisi=0,flag=0;
	volatile int nyambung=1;
	
	/**
	 * Reposts itself every 1000 ms, so one post starts a poll that lasts until
	 * handler.removeCallbacks(sendData) runs. It runs on the UI thread because handler belongs to
	 * it, so each kirim_awal write happens there. An exception escaping kirim_awal is printed and
	 * skips the repost, which ends the poll.
	 */
	private final Runnable sendData = new Runnable(){
		public void run(){ 	
		 try{		 	
			 //mengirim kode untuk meminta data ke bluetooth serial
			 kirim_awal();
			 handler.postDelayed(this, 1000);
		 }catch (Exception e) {
				e.printStackTrace();
		 }		 
		} 		 
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnostic_tools);        
        // Keeps the screen on while this activity's window is shown, so the readout stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        
        // Next closes the link if it is up, waits 200 ms on the UI thread, then opens
        // diagnostic_core for a result. nyambung is 0 afterwards, so onResume reconnects on the
        // return.
        ImageButton next = (ImageButton) findViewById(R.id.next);
		next.setOnClickListener (new View.OnClickListener() {
			public void onClick(View v) {
				// With Bluetooth off nothing is closed and the next screen still opens.
				if (bluetooth.isEnabled()) {
					try {
						if (nyambung==1) {
		                	resetConnection();
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}
				Intent myIntent = new Intent(v.getContext(),diagnostic_core.class);
				startActivityForResult(myIntent, 0);	
			}
		});
		
		// Top closes the link in the same way, then returns RESULT_OK with an empty intent to the
		// caller and finishes.
		ImageButton top = (ImageButton) findViewById(R.id.top);
		top.setOnClickListener (new View.OnClickListener() {
			public void onClick(View view) {
				if (bluetooth.isEnabled()) {
					try {
						if (nyambung==1) {
		                	resetConnection();
							Thread.sleep(200);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
				}
				Intent intent = new Intent();
	      		setResult(RESULT_OK, intent);
	      		finish();		
			}
		});
    }        
       
	@Override
	protected void onResume() {
		super.onResume();
		// The connection starts on the first resume, and again on a return after Next closed it.
		if (flag==0 || nyambung==0) {
			if (bluetooth.isEnabled()) {		
				// flag becomes 1 even when Bluetooth is off and nothing connects. nyambung then
				// stays at its initial 1, so later resumes do not try again.
				LoadPreferences();								
			}	
			flag=1;
		}							
	}
	
	/**
	 * Stops the poll first so no further kirim_awal runs, then closes the link and waits 700 ms on
	 * the UI thread.
	 */
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(sendData);	
		if (bluetooth.isEnabled()) {
			try {
				if (nyambung==1) {
                	resetConnection();
					Thread.sleep(700);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}	
		}	
	}
	
    /**
     * Runs its body only while nyambung is 1, so repeated calls from the buttons and onDestroy
     * close things once. nyambung drops to 0 before anything closes, since listen's loop and
     * kirim_awal both check it, and the 200 ms pause comes before the closes. Each close ignores
     * its exception and nulls its field. Before any connect all three fields are null, and only
     * nyambung changes.
     */
    private void resetConnection() {
        if (nyambung==1) { 
        	nyambung=0;
        	try {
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
	 * Reads the device address saved under the BluetoothDevice.EXTRA_DEVICE key and the four
	 * settings from the default shared preferences. It then connects on a new thread, because
	 * BluetoothSocket.connect blocks until the link is up or fails.
	 */
	private void LoadPreferences()
	{					
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// Get value
		String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");	
		cek_turbo=sharedPreferences.getString("turbo_en", "turbo_en1");
		cek_imob=sharedPreferences.getString("imob_en", "imob_en1");
		cek_dwell=sharedPreferences.getString("dwell_time", "dwell_time1");
		cek_type=sharedPreferences.getString("ecu_digunakan", "ecu_digunakan1");
		
		
		final BluetoothDevice perangkat = bluetooth.getRemoteDevice(data); 	
		Thread thread = new Thread() {
	            @Override
	            public void run() {
	            	connect(perangkat);
	            }
	    };
	    	            
        thread.start();       
	}		
	
	protected void connect(BluetoothDevice device)
	{
		try {
			// The UUID is the standard Serial Port Profile one. connect() blocks here on the
			// background thread.
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));	
			socket.connect();	
			// The reader and the poll start only after connect succeeds (the poll anew, with no
			// earlier one left). On IOException neither starts and nothing is shown.
			nyambung=1;
			new Thread(_serverWorker).start();
			handler.removeCallbacks(sendData);
			handler.post(sendData);				
		} catch (java.io.IOException e) {	
			
		} 	
	}
		
	/**
	 * Sends the request "4602\r\n"; the reply's fields come back through listen. Nothing is
	 * written while nyambung is 0, and a failed write is only printed. The stream is kept in
	 * outputStream so resetConnection can close it.
	 */
	public void kirim_awal(){
	 if (nyambung==1){
		String code = "4602\r\n";
		byte[] msgBuffer = code.getBytes();
		try {
			outputStream = socket.getOutputStream();
			outputStream.write(msgBuffer);
		} catch (IOException e) {
			e.printStackTrace();		        	
		}		        
	    }
	}
	
	/**
	 * Polls available() and reads only the bytes already there, so read never waits. The loop ends
	 * when the thread is interrupted, stopWorker is set, or nyambung goes to 0.
	 */
	protected void listen(){
		  stopWorker = false;
		  // The socket is read once: resetConnection may null the field while this loop runs.
		  BluetoothSocket sambungan = socket;
		  readBufferPosition = 0;		    
		  readBuffer = new byte[1024];	 
		  while(!Thread.currentThread().isInterrupted() && !stopWorker && (nyambung==1)){
	    	   byte data;
	    	   try {
	    		 inputStream = sambungan.getInputStream();
	     	     int bytesAvailable = inputStream.available();
	    		 if (bytesAvailable > 0){
	    			byte[] packetBytes = new byte[bytesAvailable];
	    			inputStream.read(packetBytes);
	    			for(int ai=0;ai<bytesAvailable;ai++){
	    				data=packetBytes[ai];						
	    				// '\n' and ';' both end a frame and are not stored. A reply of seven
	    				// fields joined by ';' and ended by "\r\n" thus yields seven frames, and
	    				// only the last still ends in '\r'.
	    				if(data!='\n' && data!=';'){
	    					 readBuffer[readBufferPosition++] = data;
	    				}else{
							// The bytes are copied out because readBuffer is refilled by the next
							// frame before the posted runnable runs on the UI thread.
							final byte[] encodedBytes = new byte[readBufferPosition];
							System.arraycopy(readBuffer, 0, encodedBytes, 0,
									encodedBytes.length);
							final String data0 = new String(encodedBytes, "US-ASCII");
							readBufferPosition = 0;
							_handler.post(new Runnable() {
								public void run() {
									// posisi steps 0→1→…→6→0, one step per frame; frames 0, 3 and
									// 4 only advance it. posisi is read and written only in these
									// runnables on the UI thread, so the count follows frame
									// order.
									switch (posisi) {			
										case 0 :
											posisi=1;
						
										break;
										case 1 :
											posisi=2;
						
											String data1=null;
											
								    		try {
												data1 = new String(encodedBytes, "UTF-8");
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
											// A trailing '\r' is dropped. A frame that is still
											// not decimal digits (a shifted cycle) leaves the
											// fields as they are.
											int record_data_1;
											try { record_data_1=Integer.parseInt(data1.replaceAll("\\r", "")); } catch (NumberFormatException e) { break; }
								    		
								    		// Only the low 8 bits count, split into four 2-bit
								    		// fields, and masking after the byte cast drops any
								    		// sign extension. For 77 (01001101), map gives
								    		// 00000001 → error, tps gives 00001100 → reserved, iat
								    		// gives 00000000 → ok, and eot gives 01000000 → error.
								    		byte value_data_1 = (byte)(record_data_1 & 0xFF);
											// toBinaryString drops leading zeros, so %8s pads with
											// spaces that then become '0': 1 → "       1" →
											// "00000001".
											String map = String.format("%8s", Integer.toBinaryString(value_data_1 & 0x03)).replace(' ', '0');	
											String tps = String.format("%8s", Integer.toBinaryString(value_data_1 & 0x0C)).replace(' ', '0');	
											String iat = String.format("%8s", Integer.toBinaryString(value_data_1 & 0x30)).replace(' ', '0');	
											String eot = String.format("%8s", Integer.toBinaryString(value_data_1 & 0xC0)).replace(' ', '0');	
											
											TextView map1  = (TextView) findViewById(R.id.map);
											TextView tps1  = (TextView) findViewById(R.id.tps_status);
											TextView iat1  = (TextView) findViewById(R.id.iat);
											TextView eot1  = (TextView) findViewById(R.id.eot);
											
											// Each 2-bit field can hold four values and each value
											// has a branch, so every label is set on each parsed
											// frame.
											if (map.equals("00000000")){							
												map1.setText("ok");
											}					
											else if (map.equals("00000001")){										
												map1.setText("error");
											}
											else if (map.equals("00000010")){										
												map1.setText("na");
											}
											else if (map.equals("00000011")){										
												map1.setText("reserved");
											}
											
											if (tps.equals("00000000")){							
												tps1.setText("ok");
											}					
											else if (tps.equals("00000100")){										
												tps1.setText("error");
											}
											else if (tps.equals("00001000")){										
												tps1.setText("na");
											}
											else if (tps.equals("00001100")){										
												tps1.setText("reserved");
											}
											
											if (iat.equals("00000000")){							
												iat1.setText("ok");
											}					
											else if (iat.equals("00010000")){										
												iat1.setText("error");
											}
											else if (iat.equals("00100000")){										
												iat1.setText("na");
											}
											else if (iat.equals("00110000")){										
												iat1.setText("reserved");
											}
											
											if (eot.equals("00000000")){							
												eot1.setText("ok");
											}					
											else if (eot.equals("01000000")){										
												eot1.setText("error");
											}
											else if (eot.equals("10000000")){										
												eot1.setText("na");
											}
											else if (eot.equals("11000000")){										
												eot1.setText("reserved");
											}
										break;
										case 2 :
											posisi=3;
						
											String data2=null;
											
								    		try {
												data2 = new String(encodedBytes, "UTF-8");
											} catch (UnsupportedEncodingException e1) {
												e1.printStackTrace();
											}
											int record_data_2;
											try { record_data_2=Integer.parseInt(data2.replaceAll("\\r", "")); } catch (NumberFormatException e) { break; }
								    		
								    		// Same layout as the frame before: pump, inj, coil and
								    		// choke take bits 0–1, 2–3, 4–5 and 6–7. For 200 the
								    		// cast gives -56, and masking still yields 00000000,
								    		// 00001000, 00000000 and 11000000: ok, na, ok,
								    		// reserved.
								    		byte value_data_2 = (byte)(record_data_2 & 0xFF);
											String pump = String.format("%8s", Integer.toBinaryString(value_data_2 & 0x03)).replace(' ', '0');
											String inj = String.format("%8s", Integer.toBinaryString(value_data_2 & 0x0C)).replace(' ', '0');
											String coil = String.format("%8s", Integer.toBinaryString(value_data_2 & 0x30)).replace(' ', '0');
											String choke = String.format("%8s", Integer.toBinaryString(value_data_2 & 0xC0)).replace(' ', '0');
											
											TextView pump1  = (TextView) findViewById(R.id.pump);
											TextView inj1  = (TextView) findViewById(R.id.inj);
											TextView coil1  = (TextView) findViewById(R.id.coil);
											TextView choke1  = (TextView) findViewById(R.id.choke);
											
											if (pump.equals("00000000")){							
												pump1.setText("ok");
											}					
											else if (pump.equals("00000001")){										
												pump1.setText("error");
											}
											else if (pump.equals("00000010")){										
												pump1.setText("na");
											}
											else if (pump.equals("00000011")){										
												pump1.setText("reserved");
											}
											
											if (inj.equals("00000000")){							
												inj1.setText("ok");
											}					
											else if (inj.equals("00000100")){										
												inj1.setText("error");
											}
											else if (inj.equals("00001000")){										
												inj1.setText("na");
											}
											else if (inj.equals("00001100")){										
												inj1.setText("reserved");
											}
											
											if (coil.equals("00000000")){							
												coil1.setText("ok");
											}					
											else if (coil.equals("00010000")){										
												coil1.setText("error");
											}
											else if (coil.equals("00100000")){										
												coil1.setText("na");
											}
											else if (coil.equals("00110000")){										
												coil1.setText("reserved");
											}
											
											if (choke.equals("00000000")){							
												choke1.setText("ok");
											}					
											else if (choke.equals("01000000")){										
												choke1.setText("error");
											}
											else if (choke.equals("10000000")){										
												choke1.setText("na");
											}
											else if (choke.equals("11000000")){										
												choke1.setText("reserved");
											}
										break;
										case 3 :
											posisi=4;
						
										break;
										case 4 :
											posisi=5;
						
										break;
										case 5 :
											posisi=6;
											
											TextView tps11  = (TextView) findViewById(R.id.tps);
											// The sixth frame is shown as received, with no
											// parsing.
											tps11.setText(data0);	
										break;
										case 6 :
											posisi=0;
											
											TextView battery  = (TextView) findViewById(R.id.battery);
											// The battery frame, the last of the reply, keeps the reply's '\r'; it is
											// dropped before "V" is appended.
											battery.setText(data0.replaceAll("\\r", "")+"V");
											
											TextView turbo  = (TextView) findViewById(R.id.turbo);
											// ON shows only for the exact string "1"; any other
											// stored value, the preference default included, shows
											// OFF.
											if (cek_turbo.equals("1")){										
												turbo.setText("ON");
											}
											else{										
												turbo.setText("OFF");
											}
											
											TextView imob  = (TextView) findViewById(R.id.imob);
											if (cek_imob.equals("1")){										
												imob.setText("ON");
											}
											else{										
												imob.setText("OFF");
											}
											
											TextView dwell  = (TextView) findViewById(R.id.dwell);
											// A comma decimal separator becomes a point, then the
											// value is divided by ten: "25" → 2.5 ms, and "2,5" →
											// 0.25 ms.
											String dwell1 = cek_dwell.replaceAll(",",".");
											String yang_dipake=String.valueOf(Double.parseDouble(dwell1)/10);
											dwell.setText(yang_dipake+" ms");
											
											TextView ecu_terpakai  = (TextView) findViewById(R.id.ecu_type);
											// The stored ECU setting is shown unchanged.
											ecu_terpakai.setText(cek_type);
										break;
									}									
								}			
							});			        					
	    				}	    										    				
	    			}   	    				  		    			   		    				    			
	    		}      
	    	   }catch (IOException e) {  
	        	   // A failed read ends the loop, and the thread exits; only the next connect
	        	   // starts a new reader.
	        	   stopWorker = true;  
	    	   }  		  
	      }
	}
	
	
}
