/*
 * Sends three values typed into the low, mid and high fields to a device over a Bluetooth RFCOMM
 * serial link, and reports the device's replies as toasts. Each resume reloads preferences, shows
 * a stored memory label, derives range boundary strings and opens the link on a background thread.
 * The only thing started after the link is the listen reader. Save sends the three values in one
 * ';'-joined message, and Reset sends a fixed one. listen toasts on each '\n'-ended reply line,
 * telling a "1A00" acknowledgement from anything else, and nyambung, shared between threads, is
 * cleared by resetConnection before anything closes.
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
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fuel.DatabaseHandler;
import fuel.Nilai;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class emap extends Activity {	
	
    String baseValue,low_high,mid_low,mid_high,high_low,high_high;
    private BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();  
    private BluetoothSocket socket = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    private Handler _handler = new Handler();  
    private Thread _serverWorker = new Thread() {
        public void run(){
            listen();
        }       
    };
    private EditText low,mid,high;
    /**
     * nyambung is 1 while the link is usable. keadaan lets "failed to send" show at most once per
     * save press, with 0 meaning not yet shown.
     */
    volatile int nyambung=1, keadaan=0;
    double bawah,atas,tengah;
    private TextView memory;
    int nilai_high,nilai_low,nilai_mid;
    public static final String PROTOCOL_SCHEME_RFCOMM = "btspp";
    Thread workerThread;
    byte[] readBuffer;
	int readBufferPosition;
	volatile boolean stopWorker;
	public static DatabaseHandler db;
	String nilai1,nilai2,nilai3;
	ArrayList<Nilai1> listNilaiAwal1;
	ArrayList<Nilai> listNilaiAwal;
	
    /**
     *onCreate adalah method yang langsung dipanggil ketika aktivitas (activity) akan dibuat. 
     *@param savedInstanceState adalah data-data bundle dari Intent sebelumnya	
     *@see Activity#onCreate
     */ 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emap);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        low = (EditText) findViewById(R.id.low);		       					
		// Each field gets a range input filter built from "-100" and "100".
		low.setFilters(new InputFilter[]{new range("-100","100")});
		mid = (EditText) findViewById(R.id.mid);		       					
		mid.setFilters(new InputFilter[]{new range("-100","100")});		 
		high = (EditText) findViewById(R.id.high);		       					
		high.setFilters(new InputFilter[]{new range("-100","100")});
		
        
        // Closes the link and waits 700 ms on the UI thread before opening emap_range for a
        // result. On the return, onResume reconnects and recomputes the range strings from the
        // preferences.
        Button emap_range = (Button) findViewById(R.id.emap_range);
        emap_range.setOnClickListener (new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
			Intent myIntent = new Intent(v.getContext(),emap_range.class);
			startActivityForResult(myIntent, 0);
		}	
	});
     
        // Closes the link, returns RESULT_OK, finishes, and brings up main1.
        // FLAG_ACTIVITY_CLEAR_TOP reuses a main1 already in the task and closes the activities
        // above it.
        Button top = (Button) findViewById(R.id.top);
        top.setOnClickListener (new View.OnClickListener() {
		@Override
		public void onClick(View view) {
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
			Intent intent = new Intent();
      		setResult(RESULT_OK, intent);
      		finish();
      		startActivity(new Intent(view.getContext(),main1.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));					
		}
	});
     
        Button save_emap = (Button) findViewById(R.id.save_emap);
        save_emap.setOnClickListener (new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (bluetooth.isEnabled()) {		
				// keadaan goes back to 0 before each save, so the next non-acknowledging reply can
				// show "failed to send" again.
				keadaan=0;   
				kirim_emap();
			}							
		}
	});

        Button reset_emap = (Button) findViewById(R.id.reset_emap);
        reset_emap.setOnClickListener (new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (bluetooth.isEnabled()) {		  
				reset_emap(); 
			}							
		}
	});

    }  
    
    /**
     * Sends the fixed message "3602\r\n". The "saved" toast shows as soon as the write returns
     * without IOException, not when a reply arrives; listen still toasts whatever reply comes
     * back.
     */
    public void reset_emap() {
    	if (nyambung==1) {    		    	
    		String ack="3602";    	    
    		String code = ack + "\r\n";
    		byte[] msgBuffer = code.getBytes();
    		try {
    			outputStream = socket.getOutputStream();
    			outputStream.write(msgBuffer);
    			Toast.makeText(getApplicationContext(), "saved", Toast.LENGTH_LONG).show();	
    		} catch (IOException e) {
    			e.printStackTrace();		        	
    		}		        
    	}
    }    
    
	private void LoadPreferences()
	{					
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		String data1 = sharedPreferences.getString("f_c1", "f_c11");	
		String data2 = sharedPreferences.getString("f_c2", "f_c21");
		String lihat = sharedPreferences.getString("tss", "tss1");		
		
		memory = (TextView) findViewById(R.id.memory);
		// memory shows f_c1 when tss is "0", and f_c2 for any other value.
		if (lihat.equals("0")){					
			memory.setText(data1);
 		}	
		else{
			memory.setText(data2); 
		}
		String range_lower = sharedPreferences.getString("range_lo", "range_lo1");
		String range_middle = sharedPreferences.getString("range_mid", "range_mid1");
		String range_higher = sharedPreferences.getString("range_hi", "range_hi1");

		int range_bawah = Integer.parseInt(range_lower);					
		int range_tengah = Integer.parseInt(range_middle);
		int range_atas = Integer.parseInt(range_higher);
		// Bands of 250 steps start at 1000, and each band begins 250 above the end of the one
		// before. With range_lo 3, range_mid 2 and range_hi 4, the bounds are 1500, 1750, 2000,
		// 2250 and 3000.
		int bawah_atas = ((range_bawah-1)*250)+1000;
		int tengah_bawah = bawah_atas+250;
		int tengah_atas = tengah_bawah+((range_tengah-1)*250);
		int atas_bawah = tengah_atas+250;
		int atas_atas = atas_bawah + ((range_atas-1)*250);
		baseValue = "1000";
		low_high = String.valueOf(bawah_atas);
		mid_low = String.valueOf(tengah_bawah);
		mid_high = String.valueOf(tengah_atas);
		high_low = String.valueOf(atas_bawah);
		high_high = String.valueOf(atas_atas);		
		// Get value
		String data = sharedPreferences.getString(BluetoothDevice.EXTRA_DEVICE, "rame");			
		
		// Connecting runs on a new thread because BluetoothSocket.connect blocks.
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
			// The link of an earlier resume is closed first and given 700 ms, as on leaving.
			if (socket != null) {
				resetConnection();
				Thread.sleep(700);
			}
			socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
			socket.connect();	
			nyambung=1;
			// Only the reader is started, on a new thread each time since a Thread runs once.
			// Nothing polls, and messages go out only on button presses.
			new Thread(_serverWorker).start();			
		} catch (java.io.IOException e) {	
			// Without a link save and reset send nothing.
			nyambung=0;
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} 	
	}	
			
	/**
	 * Polls available() and reads only the bytes already there. Frames end only at '\n', so a ';'
	 * stays inside a frame, and the '\r' before each '\n' is stripped in the posted runnable. The
	 * loop ends on interrupt, stopWorker or nyambung 0.
	 */
	protected void listen(){		      
		 stopWorker = false;
		 readBufferPosition = 0;		    
		 readBuffer = new byte[1024];	 
		 // resetConnection may null the field while this loop runs.
		 final BluetoothSocket soket = socket;
		 while(!Thread.currentThread().isInterrupted() && !stopWorker && (nyambung==1)){
	    	   byte data;
	    	   try {
	    		 inputStream = soket.getInputStream();		 	    		       
	     	     int bytesAvailable = inputStream.available();
	    		 if (bytesAvailable > 0){
	    			byte[] packetBytes = new byte[bytesAvailable];
	    			inputStream.read(packetBytes);
	    			for(int ai=0;ai<bytesAvailable;ai++){
	    				data=packetBytes[ai];						
	    				if(data!='\n'){
	    					 readBuffer[readBufferPosition++] = data;
	    				}else{
							byte[] encodedBytes = new byte[readBufferPosition];
							System.arraycopy(readBuffer, 0, encodedBytes, 0,
									encodedBytes.length);
							final String data0 = new String(encodedBytes, "US-ASCII");

							readBufferPosition = 0;
							_handler.post(new Runnable() {
								public void run() {									
									String balasan = data0.replaceAll("\\n","").replaceAll("\\r","");
									// Each "1A00" line toasts "data saved". Of all other lines,
									// only the first since keadaan was last set to 0 toasts
									// "failed to send". keadaan starts at 0, so this also holds
									// before any save and for replies to reset_emap.
									if(balasan.equals("1A00")) {
										Toast.makeText(getApplicationContext(), "data saved", Toast.LENGTH_SHORT).show();
									}else{
										if (keadaan==0) {
											Toast.makeText(getApplicationContext(), "failed to send", Toast.LENGTH_SHORT).show();
											keadaan=1;
										}										
									}									
								}			
							});			        					
	    				}	    										    				
	    			}   	    				  		    			   		    				    			
	    		}      
	    	   }catch (IOException e) {  
	        	   // A failed read ends the loop; only the next connect starts a new reader.
	        	   stopWorker = true;  
	    	   }  		  
	     }
	}	
	
    /**
     * Acts only while nyambung is 1, so a second call does nothing. Clearing it first ends
     * listen's loop and stops further writes from kirim_emap and reset_emap. The 200 ms pause
     * comes before the closes, whose exceptions are ignored.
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
     * Runs on every resume, the first one included, so each return to this screen reconnects;
     * connect first closes any link still open.
     */
    protected void onResume() {
        super.onResume();
        LoadPreferences();  
    }

	/**
	 * Closes the link if it is up and waits 700 ms on the UI thread; nothing polls here, so there
	 * is nothing else to stop.
	 */
	protected void onDestroy() {
		super.onDestroy();
			if (bluetooth.isEnabled()) {
				try {
					if (nyambung==1) {
	                	resetConnection();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}	
			}}
	
	/**
	 * Reads the three fields again and sends them in the order low, mid, high: -5, 10 and 20 give
	 * "3603;-5;10;20\r\n". An empty field leaves nothing between its semicolons, and nothing is
	 * sent while nyambung is 0.
	 */
	public void kirim_emap() {
		low = (EditText) findViewById(R.id.low);		       					
		mid = (EditText) findViewById(R.id.mid);		       					
		high = (EditText) findViewById(R.id.high);		       					
			
		if (nyambung==1) {    		    	
			String ack="3603";  
			String isi_atas = high.getText().toString();
			String isi_bawah = low.getText().toString();
			String isi_tengah = mid.getText().toString();
			String code = ack + ";" + isi_bawah + ";" + isi_tengah + ";" + isi_atas + "\r\n";
			byte[] msgBuffer = code.getBytes();
			try {
				outputStream = socket.getOutputStream();
				outputStream.write(msgBuffer);		
			} catch (IOException e) {
				e.printStackTrace();		        	
			}		        
		}
	}
    
}
